/*
 * The stand-in server's endpoints for Foundations (see StubServer): the Explore Zone map of the
 * signed-in student's current mission, its chests and the move to the next mission; and the
 * writing grammar quest map. Seeded from
 * stubs/server/data/foundations.json; node states follow the activities the student has done, a
 * chest pays its stars once, and the next mission opens when every node of this one is done.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StubServer.ApiError;
import server.StubServer.Request;
import server.StubState.Student;

final class ExploreZoneEndpoints {
    private ExploreZoneEndpoints() {}

    private static final String CHEST = "self_paced_reward";

    /** GET .../get_explore_zone: the student's current mission. */
    static JsonElement exploreZone(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        return exploreZone(r, s, 0);
    }

    /** GET .../complete_self_paced_reward/student_assignment_id/{id}/license_delivery_id/{id}: opens an available chest. */
    static JsonElement completeSelfPacedReward(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        String deliveryId = r.path("license_delivery_id");
        String assignmentId = r.path("student_assignment_id");
        for (JsonObject node : nodes(mission(r, s))) {
            JsonObject activity = node.getAsJsonArray("activities").get(0).getAsJsonObject();
            if (CHEST.equals(activity.get("activity_name").getAsString())
                    && activity.get("license_delivery_id").getAsString().equals(deliveryId)
                    && node.get("student_assignment_id").getAsString().equals(assignmentId)) {
                if (!"available".equals(statusOf(s, mission(r, s), node))) {
                    throw new ApiError("This chest can't be opened.");
                }
                int stars = activity.get("stars").getAsInt();
                s.foundationsDone.add(deliveryId);
                s.availableStars += stars;
                s.totalStarsEarned += stars;
                return exploreZone(r, s, stars);
            }
        }
        throw new ApiError("There is no such chest.");
    }

    /** GET .../progress_to_next_mission: moves on once every node of the mission is done. */
    static JsonElement progressToNextMission(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        if (!"enabled".equals(nextMissionButton(r, s))) {
            throw new ApiError("Finish this mission first.");
        }
        s.foundationsMission++;
        return exploreZone(r, s, 0);
    }

    /** GET .../get_grammar_quest_map/product/writing: the writing galaxy's quests, done ones first. */
    static JsonElement grammarQuestMap(Request r) throws ApiError {
        StudentLoginEndpoints.signedIn(r);
        if (!"writing".equals(r.path("product"))) {
            throw new ApiError("There is no quest map for \"" + r.path("product") + "\".");
        }
        JsonObject seed = r.state().foundations.getAsJsonObject("grammar_quest_map");
        int completed = seed.get("completed").getAsInt();
        JsonArray quests = new JsonArray();
        for (int i = 1; i <= seed.get("quests").getAsInt(); i++) {
            JsonObject quest = new JsonObject();
            quest.addProperty("number", i);
            quest.addProperty("state", i <= completed ? "complete" : i == completed + 1 ? "current" : "incomplete");
            quests.add(quest);
        }
        JsonObject map = new JsonObject();
        map.add("galaxy_name", seed.get("galaxy_name"));
        map.add("quests", quests);
        return map;
    }

    private static JsonObject exploreZone(Request r, Student s, int starsEarned) {
        JsonObject mission = mission(r, s).deepCopy();
        JsonObject source = mission(r, s);
        for (JsonElement level : mission.getAsJsonArray("levels")) {
            for (JsonElement n : level.getAsJsonObject().getAsJsonArray("nodes")) {
                JsonObject node = n.getAsJsonObject();
                node.addProperty("status", statusOf(s, source, node));
                for (JsonElement a : node.getAsJsonArray("activities")) {
                    JsonObject activity = a.getAsJsonObject();
                    boolean done = s.foundationsDone.contains(activity.get("license_delivery_id").getAsString());
                    activity.addProperty("status", done ? "complete" : "incomplete");
                    activity.addProperty("active", "true");
                    activity.remove("stars");
                }
            }
        }
        String button = nextMissionButton(r, s);
        mission.addProperty("next_mission_button", button);
        if (!"enabled".equals(button) && !allDone(s, source)) {
            mission.remove("progress_message");
        }
        JsonObject zone = new JsonObject();
        zone.add("mission", mission);
        // the seed gives a mission its alert; the answer carries it beside the mission
        JsonElement alert = mission.remove("alert_message");
        if (alert != null) {
            zone.add("alert_message", alert);
        }
        zone.addProperty("stars_earned", starsEarned);
        return zone;
    }

    /**
     * Done nodes are "passed" ("depleted" for a chest); the first node not done is "current"
     * ("available" for a chest); the rest are "unavailable" ("locked").
     */
    private static String statusOf(Student s, JsonObject mission, JsonObject node) {
        boolean reachedCurrent = false;
        for (JsonObject n : nodes(mission)) {
            boolean chest = CHEST.equals(n.getAsJsonArray("activities").get(0).getAsJsonObject().get("activity_name").getAsString());
            boolean done = nodeDone(s, n);
            String status = done ? (chest ? "depleted" : "passed") : reachedCurrent ? (chest ? "locked" : "unavailable") : (chest ? "available" : "current");
            if (!done) {
                reachedCurrent = true;
            }
            if (n.get("student_assignment_id").equals(node.get("student_assignment_id"))) {
                return status;
            }
        }
        return "unavailable";
    }

    private static boolean nodeDone(Student s, JsonObject node) {
        for (JsonElement a : node.getAsJsonArray("activities")) {
            if (!s.foundationsDone.contains(a.getAsJsonObject().get("license_delivery_id").getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static boolean allDone(Student s, JsonObject mission) {
        for (JsonObject n : nodes(mission)) {
            if (!nodeDone(s, n)) {
                return false;
            }
        }
        return true;
    }

    private static String nextMissionButton(Request r, Student s) {
        boolean hasNext = s.foundationsMission + 1 < r.state().foundations.getAsJsonArray("missions").size();
        return allDone(s, mission(r, s)) && hasNext ? "enabled" : "disabled";
    }

    private static JsonObject mission(Request r, Student s) {
        JsonArray missions = r.state().foundations.getAsJsonArray("missions");
        return missions.get(Math.min(s.foundationsMission, missions.size() - 1)).getAsJsonObject();
    }

    private static Iterable<JsonObject> nodes(JsonObject mission) {
        java.util.List<JsonObject> nodes = new java.util.ArrayList<>();
        for (JsonElement level : mission.getAsJsonArray("levels")) {
            level.getAsJsonObject().getAsJsonArray("nodes").forEach(n -> nodes.add(n.getAsJsonObject()));
        }
        return nodes;
    }
}
