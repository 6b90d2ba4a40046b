/*
 * The stand-in server's endpoints for the student home (see StubServer): galleries and stats,
 * backgrounds bought and chosen with stars, book lists by level, the avatar builder and its
 * purchases, and star donations. Seeded from stubs/server/data/home.json and library.json; every
 * purchase spends the signed-in student's stars, which the server keeps.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.List;

import server.StubServer.ApiError;
import server.StubServer.Request;
import server.StubState.Book;
import server.StubState.Student;

final class HomeEndpoints {
    private HomeEndpoints() {}

    /** GET .../get_gallery_view/request_id/{id}: the rows of one gallery. */
    static JsonElement galleryView(Request r) throws ApiError {
        StudentLoginEndpoints.signedIn(r);
        JsonArray rows = r.state().galleries.getAsJsonArray(r.path("request_id"));
        if (rows == null) {
            throw new ApiError("There is no gallery \"" + r.path("request_id") + "\".");
        }
        return StubState.wrap("gallery_list", rows.deepCopy());
    }

    /** GET .../get_intermediate_stats: the student's counts, from what the server keeps. */
    static JsonElement intermediateStats(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        JsonArray reading = new JsonArray();
        reading.add(stat("Books Read", s.booksRead, "intermediate-stats-readIcon"));
        JsonArray stars = new JsonArray();
        stars.add(stat("Stars Earned", s.totalStarsEarned, "intermediate-stats-starsIcon"));
        stars.add(stat("Stars Given", s.starsDonated, "intermediate-stats-starsIcon"));
        JsonArray list = new JsonArray();
        list.add(slider("Reading", reading));
        list.add(slider("Stars", stars));
        return StubState.wrap("gallery_list", list);
    }

    /**
     * GET .../get_student_dashboard: the student's badges, each with its progress towards its goal
     * from the counts the server keeps (complete at 100).
     */
    static JsonElement studentDashboard(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        JsonArray badges = new JsonArray();
        badges.add(badge(r, "bookworm", "Bookworm", "Read 10 books.", s.booksRead, 10));
        badges.add(badge(r, "star_collector", "Star Collector", "Earn 100 stars.", s.totalStarsEarned, 100));
        badges.add(badge(r, "giver", "Giver", "Give 50 stars.", s.starsDonated, 50));
        return StubState.wrap("badges", badges);
    }

    private static JsonObject badge(Request r, String id, String name, String description, int count, int goal) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("image", "https://" + r.host + "/content/badges/" + id + (count >= goal ? "" : "-not-earned") + ".png");
        o.addProperty("name", name);
        o.addProperty("description", description);
        o.addProperty("completion_percentage", Math.min(100, count * 100 / goal));
        return o;
    }

    /** GET /content/badges/{id}.png: an earned badge's picture, an orange disc; {id}-not-earned.png: a grey one. */
    static byte[] badgePicture(String path) {
        BufferedImage picture = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(path.endsWith("-not-earned.png") ? Color.LIGHT_GRAY : Color.ORANGE);
        g.fillOval(0, 0, 128, 128);
        return ReadingEndpoints.png(picture);
    }

    /** GET .../update_background/background_id/{id}: shows a background the student owns. */
    static JsonElement updateBackground(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        String id = r.path("background_id");
        if (!s.ownedBackgrounds.contains(id)) {
            throw new ApiError("You don't have that background yet.");
        }
        s.activeBackground = id;
        return status(s);
    }

    /** GET .../purchase_background/background_id/{id}: buys a background with stars and shows it. */
    static JsonElement purchaseBackground(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        String id = r.path("background_id");
        JsonObject background = find(r.state().backgrounds, "id", id);
        if (background == null) {
            throw new ApiError("There is no such background.");
        }
        if (!s.ownedBackgrounds.contains(id)) {
            spend(s, background.get("price").getAsInt());
            s.ownedBackgrounds.add(id);
        }
        s.activeBackground = id;
        return status(s);
    }

    /**
     * GET .../get_book_list/book_list_id/{id}: a book list, "level_X" for level X or "my_level";
     * GET .../get_gallery_book_list/request_id/{id}: a gallery slider, "my_level" or "popular" (most
     * read first), or a level's list. Each lists every level, the one shown marked active and named
     * by the request's id (BookListFragment makes current the range of the collection's id). A
     * collection's list ("{collection}" or "{collection}_level_X") holds its books of one level (the
     * student's, else its first) and lists the levels it has books in. A list answers all its books,
     * and whether it holds more than a gallery slider shows (has_more: the slider's "See all").
     */
    static JsonElement bookList(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        StubState state = r.state();
        String id = r.path("book_list_id") != null ? r.path("book_list_id") : r.path("request_id");
        JsonObject collection = collectionOf(state, id);
        List<String> collectionLevels = new ArrayList<>();
        for (Book b : state.books) {
            if (collection != null && collection.getAsJsonArray("books").contains(new JsonPrimitive(b.id)) && !collectionLevels.contains(b.level)) {
                collectionLevels.add(b.level);
            }
        }
        String level = collection != null ? (id.contains("_level_") ? id.substring(id.lastIndexOf("_level_") + 7)
                        : collectionLevels.contains(s.level) ? s.level : collectionLevels.isEmpty() ? null : collectionLevels.get(0))
                : id == null || id.equals("my_level") || id.equals("popular") ? s.level
                : id.startsWith("level_") ? id.substring("level_".length()) : null;
        if (level == null || !state.levels.containsKey(level)) {
            throw new ApiError("There is no book list \"" + id + "\".");
        }
        List<Book> books = new ArrayList<>();
        for (Book b : state.books) {
            if (b.level.equals(level) && (collection == null ? b.language.equals("english") : collection.getAsJsonArray("books").contains(new JsonPrimitive(b.id)))) {
                books.add(b);
            }
        }
        if ("popular".equals(id)) {
            books.sort((a, b) -> Integer.compare(b.timesRead, a.timesRead));
        }
        JsonObject answer = new JsonObject();
        String prefix = collection == null ? "" : collection.get("collection_id").getAsString() + "_";
        answer.addProperty("book_list_id", prefix + "level_" + level);
        JsonArray list = new JsonArray();
        books.forEach(b -> list.add(ReadingEndpoints.withDelivery(r, s, state.book(b))));
        answer.add("book_list", list);
        JsonArray levels = new JsonArray();
        for (JsonObject l : state.levels.values()) {
            String name = l.get("level").getAsString();
            if (collection != null && !collectionLevels.contains(name)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("book_list_id", name.equals(level) ? id : prefix + "level_" + name);
            o.add("colors", l.get("colors").deepCopy());
            o.addProperty("active", name.equals(level));
            levels.add(o);
        }
        answer.add("levels", levels);
        answer.add("languages", new JsonArray());
        answer.addProperty("has_more", books.size() > SLIDER_BOOKS);
        return answer;
    }

    /** The most books a gallery slider shows (GalleryAdapter reads at most 50 of a list). */
    static final int SLIDER_BOOKS = 50;

    /** The collection a book list id names ("{collection}" or "{collection}_level_X"), or null. */
    private static JsonObject collectionOf(StubState state, String id) {
        for (JsonElement c : state.collections) {
            String collectionId = c.getAsJsonObject().get("collection_id").getAsString();
            if (collectionId.equals(id) || id != null && id.startsWith(collectionId + "_level_")) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * GET .../gallery_slider_content_collections/request_id/{id}: a collections slider, the
     * library's collections in the languages the teacher's reading room settings switch on for the
     * student (English until switched off), each opening its book list.
     */
    static JsonElement sliderCollections(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        JsonArray collections = new JsonArray();
        for (JsonElement c : r.state().collections) {
            String id = c.getAsJsonObject().get("collection_id").getAsString();
            String language = c.getAsJsonObject().has("language") ? c.getAsJsonObject().get("language").getAsString() : "english";
            if (!r.state().teacherMode.readingRoomLanguages.getOrDefault(s.id, java.util.Map.of()).getOrDefault(language, language.equals("english"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("collection_name", c.getAsJsonObject().get("collection_name").getAsString());
            o.addProperty("request_id", id);
            o.addProperty("next_view_type", "book_list");
            o.addProperty("collection_image", "/content/collections/" + id + ".png");
            collections.add(o);
        }
        return StubState.wrap("book_collections", collections);
    }

    /**
     * GET .../download_book_zip/kids_book_id/{id}/resolution/{r}: the book saved for offline reading,
     * a zip of its pages (pages/1, pages/2...) for a signed-in student.
     */
    static byte[] bookZip(Request r) throws ApiError {
        StudentLoginEndpoints.signedIn(r);
        for (Book b : r.state().books) {
            if (b.id.equals(r.path("kids_book_id"))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    for (int i = 0; i < b.pages.size(); i++) {
                        zip.putNextEntry(new ZipEntry("pages/" + (i + 1)));
                        zip.write(b.pages.get(i).getBytes(StandardCharsets.UTF_8));
                        zip.closeEntry();
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return out.toByteArray();
            }
        }
        throw new ApiError(404, "No book " + r.path("kids_book_id") + ".");
    }

    /**
     * GET .../download_listen_zip/kids_book_id/{id}: the audio of a book saved for offline
     * listening, one file a page (audio/page1.mp3...) under the names its word data gives them.
     */
    static byte[] listenZip(Request r) throws ApiError {
        StudentLoginEndpoints.signedIn(r);
        Book b = r.state().book(r.path("kids_book_id"));
        if (b == null) {
            throw new ApiError(404, "No book " + r.path("kids_book_id") + ".");
        }
        java.util.Map<String, byte[]> files = new java.util.LinkedHashMap<>();
        for (int i = 0; i < b.pages.size(); i++) {
            files.put("audio/page" + (i + 1) + ".mp3", b.pages.get(i).getBytes(StandardCharsets.UTF_8));
        }
        return zip(files);
    }

    /** GET .../download_quiz_zip/kids_book_id/{id}: the pictures of a saved book's quiz questions (quiz/...). */
    static byte[] quizZip(Request r) throws ApiError {
        StudentLoginEndpoints.signedIn(r);
        JsonArray quiz = r.state().reading.seed.getAsJsonObject("quizzes").getAsJsonArray(r.path("kids_book_id"));
        if (quiz == null) {
            throw new ApiError(404, "No quiz for book " + r.path("kids_book_id") + ".");
        }
        java.util.Map<String, byte[]> files = new java.util.LinkedHashMap<>();
        files.put("quiz/", new byte[0]);
        for (JsonElement q : quiz) {
            if (q.getAsJsonObject().has("question_image_name")) {
                String name = q.getAsJsonObject().get("question_image_name").getAsString();
                files.put("quiz/" + name, name.getBytes(StandardCharsets.UTF_8));
            }
        }
        return zip(files);
    }

    private static byte[] zip(java.util.Map<String, byte[]> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (java.util.Map.Entry<String, byte[]> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * GET .../book_collections?product_area=...: a book room, one collection a level of the
     * library; a collection's books come from get_gallery_book_list with its id.
     */
    static JsonElement bookCollections(Request r) throws ApiError {
        StudentLoginEndpoints.signedIn(r);
        JsonArray collections = new JsonArray();
        for (JsonObject l : r.state().levels.values()) {
            String level = l.get("level").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("collection_id", "level_" + level);
            o.addProperty("collection_name", "Level " + level);
            o.addProperty("default_level", level);
            collections.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("bookroom_collections", collections);
        return answer;
    }

    /** GET .../get_avatar_data: the catalog and what the student owns and wears. */
    static JsonElement avatarData(Request r) throws ApiError {
        return avatar(r.state(), StudentLoginEndpoints.signedIn(r));
    }

    /**
     * POST .../buy_avatar_items, field item_ids (comma-separated catalog items): buys the ones the
     * student lacks and wears them all, in place of what they wore in the same categories; field
     * remove_item_ids takes items off. Answers the student's new stars and part groups.
     */
    static JsonElement buyAvatarItems(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        JsonObject avatar = r.state().avatar;
        List<JsonObject> items = new ArrayList<>();
        int cost = 0;
        for (String itemId : ids(r.field("item_ids"))) {
            JsonObject item = find(avatar.getAsJsonArray("catalog_section_items"), "id", itemId);
            if (item == null) {
                throw new ApiError("There is no avatar item \"" + itemId + "\".");
            }
            items.add(item);
            if (!ownsAll(s, item)) {
                cost += item.get("price").getAsInt();
            }
        }
        spend(s, cost);
        for (String itemId : ids(r.field("remove_item_ids"))) {
            JsonObject item = find(avatar.getAsJsonArray("catalog_section_items"), "id", itemId);
            if (item != null) {
                item.getAsJsonArray("part_group_ids").forEach(g -> s.avatarInUse.remove(g.getAsString()));
            }
        }
        for (JsonObject item : items) {
            for (JsonElement g : item.getAsJsonArray("part_group_ids")) {
                String groupId = g.getAsString();
                String category = find(avatar.getAsJsonArray("part_groups"), "id", groupId).get("category").getAsString();
                s.avatarInUse.removeIf(inUse -> category.equals(find(avatar.getAsJsonArray("part_groups"), "id", inUse).get("category").getAsString()));
                s.avatarInUse.add(groupId);
                if (!s.avatarOwned.contains(groupId)) {
                    s.avatarOwned.add(groupId);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("available_stars", s.availableStars);
        answer.addProperty("in_use_skin_color", "");
        answer.addProperty("in_use_eye_color", "");
        answer.add("in_use_part_group_ids", strings(s.avatarInUse));
        answer.add("owned_part_group_ids", strings(s.avatarOwned));
        return answer;
    }

    /** GET .../get_donation_data: the causes the student can give stars to. */
    static JsonElement donationData(Request r) throws ApiError {
        StudentLoginEndpoints.signedIn(r);
        return r.state().donation.deepCopy();
    }

    /** GET .../purchase_donation/donation_id/{id}: gives the cause's price in stars. */
    static JsonElement purchaseDonation(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        JsonObject donation = r.state().donation;
        JsonObject item = find(donation.getAsJsonArray("donation_items"), "donation_id", r.path("donation_id"));
        if (item == null) {
            throw new ApiError("There is no such donation.");
        }
        int price = item.get("price").getAsInt();
        spend(s, price);
        s.starsDonated += price;
        JsonObject answer = new JsonObject();
        answer.add("star_donation_message", donation.get("star_donation_message"));
        answer.add("audio", item.get("audio").deepCopy());
        answer.addProperty("available_stars", s.availableStars);
        answer.add("badges_earned", new JsonArray());
        return answer;
    }

    static JsonObject avatar(StubState state, Student s) {
        JsonObject o = state.avatar.deepCopy();
        o.remove("default_part_group_ids");
        o.addProperty("available_stars", s.availableStars);
        o.add("owned_part_group_ids", strings(s.avatarOwned));
        o.add("in_use_part_group_ids", strings(s.avatarInUse));
        o.addProperty("in_use_skin_color", "");
        o.addProperty("in_use_eye_color", "");
        JsonObject data = new JsonObject();
        data.addProperty("id", s.id);
        data.addProperty("is_primary", true);
        JsonArray studentData = new JsonArray();
        studentData.add(data);
        o.add("student_avatar_data", studentData);
        return o;
    }

    private static boolean ownsAll(Student s, JsonObject item) {
        for (JsonElement g : item.getAsJsonArray("part_group_ids")) {
            if (!s.avatarOwned.contains(g.getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static void spend(Student s, int stars) throws ApiError {
        if (stars > s.availableStars) {
            throw new ApiError("You need " + stars + " stars for that. You have " + s.availableStars + ".");
        }
        s.availableStars -= stars;
    }

    private static JsonObject status(Student s) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("available_stars", s.availableStars);
        o.addProperty("active_background_id", s.activeBackground);
        return o;
    }

    private static JsonObject stat(String description, int count, String image) {
        JsonObject o = new JsonObject();
        o.addProperty("description", description);
        o.addProperty("count", count);
        o.addProperty("image", image);
        return o;
    }

    private static JsonObject slider(String header, JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("header", header);
        o.add("items", items);
        return o;
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<String> ids(String commaSeparated) {
        List<String> ids = new ArrayList<>();
        if (commaSeparated != null) {
            for (String id : commaSeparated.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }
}
