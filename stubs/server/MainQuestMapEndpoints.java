/*
 * The stand-in server's Foundations main quest map (see StubServer): the worlds of the seed's
 * "main_quest_map" (stubs/server/data/foundations.json), each with the Explore Zone missions of the
 * seed that lie in it, in the states the signed-in student has reached, and the number of levels
 * the student has completed.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StubServer.ApiError;
import server.StubServer.Request;
import server.StubState.Student;

final class MainQuestMapEndpoints {
    private MainQuestMapEndpoints() {}

    /**
     * GET .../get_main_quest_map/product/foundations: worlds before the current mission's world are
     * "complete", its own "current", later ones "locked" (shown without missions); missions before
     * the current one are "complete", it "current", later ones "incomplete".
     */
    static JsonElement mainQuestMap(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        if (!"foundations".equals(r.path("product"))) {
            throw new ApiError("There is no quest map for \"" + r.path("product") + "\".");
        }
        JsonArray missions = r.state().foundations.getAsJsonArray("missions");
        int current = Math.min(s.foundationsMission, missions.size() - 1);
        int currentWorld = missions.get(current).getAsJsonObject().get("world_number").getAsInt();

        int levelsCompleted = 0;
        for (JsonElement m : missions) {
            for (JsonElement level : m.getAsJsonObject().getAsJsonArray("levels")) {
                if (levelDone(s, level.getAsJsonObject())) {
                    levelsCompleted++;
                }
            }
        }

        JsonArray worlds = new JsonArray();
        for (JsonElement w : r.state().foundations.getAsJsonObject("main_quest_map").getAsJsonArray("worlds")) {
            JsonObject seed = w.getAsJsonObject();
            int number = seed.get("number").getAsInt();
            JsonObject world = new JsonObject();
            world.addProperty("number", number);
            world.add("name", seed.get("name"));
            world.addProperty("state", number < currentWorld ? "complete" : number == currentWorld ? "current" : "locked");
            JsonArray worldMissions = new JsonArray();
            if (number <= currentWorld) {
                for (int i = 0; i < missions.size(); i++) {
                    JsonObject m = missions.get(i).getAsJsonObject();
                    if (m.get("world_number").getAsInt() != number) {
                        continue;
                    }
                    JsonObject mission = new JsonObject();
                    mission.add("number", m.get("mission_number"));
                    mission.add("name", m.get("name"));
                    mission.addProperty("state", i < current ? "complete" : i == current ? "current" : "incomplete");
                    worldMissions.add(mission);
                }
            }
            world.add("missions", worldMissions);
            worlds.add(world);
        }

        JsonObject map = new JsonObject();
        map.addProperty("world_number", currentWorld);
        map.addProperty("levels_completed", levelsCompleted);
        map.add("worlds", worlds);
        return map;
    }

    /** A level is done when the student has done every activity of every node in it. */
    private static boolean levelDone(Student s, JsonObject level) {
        for (JsonElement n : level.getAsJsonArray("nodes")) {
            for (JsonElement a : n.getAsJsonObject().getAsJsonArray("activities")) {
                if (!s.foundationsDone.contains(a.getAsJsonObject().get("license_delivery_id").getAsString())) {
                    return false;
                }
            }
        }
        return true;
    }
}
