/*
 * Holds the signed-in student's profile, filled from a server JSON response by populateFromJson
 * and carried between Android components as a Parcelable. Parsing stores counters, the
 * activityOptions map (top-level options with nested options and extraInfo), teacher, backgrounds,
 * interface skin and level-up progress, then derives productList from which activities exist. The
 * query methods read activityOptions without changing it, while the clear methods remove entries
 * and notify the global state via triggerOnUpdateStudent. writeToParcel and the private Parcel
 * constructor must keep exactly the same field order. The static mock factories build beans from
 * JSON files for tests.
 */
package com.telsarex.onyourown.core.beans;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.core.mockresponse.MockResponseFileReader;
import com.telsarex.onyourown.core.setting.AppSettings;
import com.telsarex.onyourown.core.testrunner.TestRunner;
import com.telsarex.onyourown.domain.student.model.legacy.ProductLine;
import com.telsarex.onyourown.domain.student.model.legacy.StudentInterface;
import com.telsarex.onyourown.student.gallery.utils.GalleryBackgroundBean;
import com.telsarex.onyourown.student.gallery.utils.GalleryBackgroundUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/******************
 * <p/>
 * This bean holds settings and information about the currently signed in student, such as their name, star counts,
 * backgrounds and which activities are available to them.
 */
public class StudentBean implements Parcelable, LazJsonBean {
    /**
     * Directory joined with a file name in createMockData, e.g.
     * "core/beans/studentbean/student_bean_mock_primary_1_product.json".
     */
    private static final String MOCK_DIR = "core/beans/studentbean";

    /**
     * Taken from student_id when present, otherwise from rk_student_id.
     */
    public String studentId;
    public String screenName;
    /**
     * Set from require_password; when it is non-null, populateFromJson returns right after reading
     * it and leaves the other fields untouched.
     */
    public String requirePassword;
    /**
     * The counters default to 0 when their key is absent; the matching show flags record whether
     * the key was present, so an absent count and a real 0 can be told apart.
     */
    public int totalBooksRead;
    public int totalBooksHeard;
    public int totalQuizzesTaken;
    public int totalVideosWatched;
    public int totalLessonsCompleted;
    public int totalEpisodesCompleted;
    public int totalWorksheetsCompleted;
    public int totalStarsEarned;
    public int availableStars;
    /**
     * Zero-based: login_icon minus one, so a missing login_icon (default 1) gives 0 and login_icon
     * 5 gives 4.
     */
    public int seatPosition;
    /**
     * Keyed by activity key and built by ActivityOptionBean.getMap; null until parsed, so every
     * reader below checks it for null first.
     */
    public Map<String, ActivityOptionBean> activityOptions;
    /**
     * Each show flag is true only when the response carried the matching total_* key, whatever its
     * value.
     */
    public boolean showBooksRead;
    public boolean showBooksHeard;
    public boolean showQuizzesTaken;
    public boolean showVideosWatched;
    public boolean showLessonsCompleted;
    public boolean showEpisodesCompleted;
    public boolean showWorksheetsCompleted;
    /**
     * Read from faz_15_sub_planet_enabled, false when absent.
     */
    public boolean fazSubPlanetEnabled;
    /**
     * Not set by populateFromJson; it changes only through direct assignment or unparcelling.
     */
    public boolean useIntermediateServices=false;

    /**
     * From new_message_count, and totalBadges from earned_badge_count; both are copied from the
     * current student instead when the skin changes.
     */
    public int totalMessages;
    public int totalBadges;
    /**
     * The active background resolved by id through GalleryBackgroundUtils; null when the id is
     * absent or unknown.
     */
    public GalleryBackgroundBean background;
    /**
     * A LinkedHashSet keeps the order the ids arrived in and drops repeated backgrounds.
     */
    public LinkedHashSet<GalleryBackgroundBean> availableBackgrounds;
    /**
     * The full background catalogue from the "backgrounds" array, handed to GalleryBackgroundUtils
     * after each rebuild.
     */
    public List<GalleryBackgroundBean> backgroundsList;

    /**
     * Built by createProductList in a fixed order; a product's index here is its navigation
     * position.
     */
    private ArrayList<ProductLine> productList;
    public TeacherBean teacher;
    /**
     * Parsed from the "skin" field; drives the is*Interface checks below.
     */
    public StudentInterface interfaceType;
    public IntermediateLevelUpProgress intermediateLevelUpProgress;

    // transient data set at runtime elsewhere, not parsed
    public transient Bitmap avatarPic;

    /**
     * True for either classic variant, with or without the new reading room.
     */
    public boolean isClassicInterface() {
        return interfaceType == StudentInterface.CLASSIC
                || interfaceType == StudentInterface.CLASSIC_WITH_NEW_READING_ROOM;
    }

    public boolean isNewHomeScreenInterfaceButNotFullIntermediate() {
        return interfaceType == StudentInterface.NEW_HOME_SCREEN
                || interfaceType == StudentInterface.NEW_HOME_SCREEN_WITH_NEW_READING_ROOM;
    }

    public boolean isFullIntermediateWithBottomNav() {
        return interfaceType == StudentInterface.FULL_INTERMEDIATE_WITH_BOTTOM_NAV;
    }

    /**
     * True for the reading-room variant of both classic and new home screen, but not for the
     * bottom-nav interface.
     */
    public boolean isNewReadingRoom() {
        return interfaceType == StudentInterface.CLASSIC_WITH_NEW_READING_ROOM
                || interfaceType == StudentInterface.NEW_HOME_SCREEN_WITH_NEW_READING_ROOM;
    }

    /**
     * The bottom-nav interface enables every key, even one missing from activityOptions; otherwise
     * the key must be present and mapped to a non-null option, whose enabled flag is returned.
     */
    public boolean activityEnabled(String key) {
        if (isFullIntermediateWithBottomNav()) {
            return true;
        }
        if (hasActivity(key)) {
            ActivityOptionBean option = activityOptions.get(key);
            if (option != null) {
                return option.enabled;
            }
        }
        return false;
    }

    /**
     * Check to determine if a certain sub-activity is enabled for the student.
     *
     * @param parentKey        The key of the activity that acts as the parent.
     * @param subActivityKey   The key of the nested sub-activity that you are checking enabled on the activity.
     */
    public boolean activityEnabled(String parentKey, String subActivityKey) {
        // Unlike the one-key version, the interface type does not matter here; a missing parent,
        // nested map or child all give false.
        ActivityOptionBean parent = activityOptions == null ? null : activityOptions.get(parentKey);
        if (parent != null && null != parent.nestedActivityOptions) {
            ActivityOptionBean child = parent.nestedActivityOptions.get(subActivityKey);
            if (null != child && child.enabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns if the category is available in a student. Even if the {@link ActivityOptionBean#enabled} state is false.
     *
     * @param key a lower case of the category name. See {@link ActivityOptionBean}.
     */
    public boolean hasActivity(String key) {
        // Presence only; an option with enabled false still counts.
        return activityOptions != null && activityOptions.containsKey(key);
    }

    /**
     * True as soon as one top-level option has a non-empty nested map; an empty nested map counts
     * as none.
     */
    public boolean hasNestedActivityOptions() {
        if (activityOptions != null) {
            for (ActivityOptionBean option : activityOptions.values()) {
                if (option.nestedActivityOptions != null && option.nestedActivityOptions.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Override the 'enabled' flag for the activity.
     *
     * @param key String 'key' value for the ActivityOptionBean
     * @param enabled true if the activity should be enabled, false to disable it
     */
    public void setActivityEnabled(String key, boolean enabled) {
        // A missing key does nothing, and no update listener is notified here, unlike the clear
        // methods.
        if (hasActivity(key)) {
            ActivityOptionBean option = activityOptions.get(key);
            if (option != null) {
                option.enabled = enabled;
            }
        }
    }

    /**
     * Check to see how many different products are available for this student.
     */
    public int numProducts() {
        // 0 until createProductList has run at least once.
        return productList == null ? 0 : productList.size();
    }

    /**
     * Returns true if exactly one product is available for this student.
     */
    public boolean hasOneProduct() {
        return numProducts() == 1;
    }

    /**
     * Returns true if the student has new messages they haven't read yet. Can be cleared with
     * {@link #clearHasNewMessages()}.
     */
    public boolean hasNewMessages() {
        // The two-argument lookup reads the top-level "message" option's extraInfo, not a nested
        // option.
        Object o = getActivityExtra("message",
                "hasNewMessage");
        // Only a real Boolean true counts; a string "true" or any other value gives false.
        return o != null && o instanceof Boolean && Boolean.TRUE.equals(o);
    }

    /**
     * Clears the 'new messages' flag from the message activity option.
     */
    public void clearHasNewMessages() {
        clearActivityExtra("message",
                "hasNewMessage");
    }

    /**
     * Returns true when the reading assignment option flags a reading level placement for the student.
     */
    public boolean hasReadingLevelPlacement() {
        // The three-argument lookup walks "reading" then its nested "assignment" option before
        // reading extraInfo.
        Object o = getActivityExtra("reading", "assignment",
                "hasReadingLevelPlacement");
        return o != null && o instanceof Boolean && Boolean.TRUE.equals(o);
    }

    /**
     * Clears the reading level placement flag from the reading assignment activity option.
     */
    public void clearHasReadingLevelPlacement() {
        clearActivityExtra("reading", "assignment",
                "hasReadingLevelPlacement");
    }

    /**
     * Removes the nested activity option key of parentKey, as when the student has done its last
     * assignment; listeners are notified when it was there.
     */
    public void clearActivity(String parentKey, String key) {
        // Map.remove returns non-null only when the key held a value, so listeners are notified
        // only on an actual removal.
        ActivityOptionBean parent = activityOptions == null ? null : activityOptions.get(parentKey);
        if (parent != null && parent.nestedActivityOptions != null && parent.nestedActivityOptions.remove(key) != null) {
            AppSettings.getInstance().getGlobalStateBean().triggerOnUpdateStudent();
        }
    }

    /**
     * Returns null when the parent, its nested map or the child is missing; a present child is
     * expected to have a non-null extraInfo.
     */
    private Object getActivityExtra(String parentKey, String key, String extraKey) {
        ActivityOptionBean parent = activityOptions == null ? null : activityOptions.get(parentKey);
        if (parent != null && null != parent.nestedActivityOptions) {
            ActivityOptionBean child = parent.nestedActivityOptions.get(key);
            return child == null ? null : child.extraInfo.get(extraKey);
        } else {
            return null;
        }
    }

    /**
     * Listeners are notified whenever the child exists, even if extraKey was not in extraInfo.
     */
    private void clearActivityExtra(String parentKey, String key, String extraKey) {
        ActivityOptionBean parent = activityOptions == null ? null : activityOptions.get(parentKey);
        if (parent != null && null != parent.nestedActivityOptions) {
            ActivityOptionBean child = parent.nestedActivityOptions.get(key);
            if (child != null) {
                child.extraInfo.remove(extraKey);
                AppSettings.getInstance().getGlobalStateBean().triggerOnUpdateStudent();
            }
        }
    }

    private Object getActivityExtra(String parentKey, String key) {
        ActivityOptionBean parent = activityOptions == null ? null : activityOptions.get(parentKey);
        return parent == null ? null : parent.extraInfo.get(key);
    }

    /**
     * Notifies whenever the parent option exists, whether or not the key was there.
     */
    private void clearActivityExtra(String parentKey, String key) {
        ActivityOptionBean parent = activityOptions == null ? null : activityOptions.get(parentKey);
        if (parent != null) {
            parent.extraInfo.remove(key);
            AppSettings.getInstance().getGlobalStateBean().triggerOnUpdateStudent();
        }
    }

    /**
     * This two-argument form checks a nested key under knownKey, not a top-level key.
     */
    public boolean hasActivity(String knownKey, String activityKey) {
        return hasAnyOfActivities(knownKey, activityKey);
    }

    /**
     * Returns on the first nested key found; with no keys passed the loop never runs and the
     * result is false.
     */
    public boolean hasAnyOfActivities(String knownKey,String... activityKey) {
        ActivityOptionBean option = activityOptions == null ? null : activityOptions.get(knownKey);
        if (option !=null && null != option.nestedActivityOptions){
            for(String key :activityKey) {
                if(option.nestedActivityOptions.containsKey(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An existing option returns its description even if that is null; the default is used only
     * when the option is absent.
     */
    public String getActivityTitle(String key, String defaultValue) {
        ActivityOptionBean option = activityOptions == null ? null : activityOptions.get(key);
        return option != null ? option.description : defaultValue;
    }

    /**
     * The default covers a missing parent, a missing nested map or a missing child.
     */
    public String getActivityTitle(String parentKey, String key, String defaultValue) {
        ActivityOptionBean parentOption = activityOptions == null ? null : activityOptions.get(parentKey);
        return parentOption != null && parentOption.nestedActivityOptions != null &&
                parentOption.nestedActivityOptions.get(key) != null
                ? parentOption.nestedActivityOptions.get(key).description
                : defaultValue;
    }

    /**
     * Rebuilds the list from scratch in the fixed order reading, espanol, science, vocabulary,
     * writing, foundations, based on presence not enabled state; e.g. only reading and science
     * present gives [RAZKIDS, SCIENCE], so SCIENCE has navigation index 1.
     */
    public void createProductList() {

        boolean rl = hasActivity("reading");
        boolean el = hasActivity("espanol");
        boolean sl = hasActivity("science");
        boolean vl = hasActivity("vocabulary");
        boolean wl = hasActivity("writing");
        boolean fl = hasActivity("foundations");


        productList = new ArrayList<>();
        if (rl) {
            productList.add(ProductLine.RAZKIDS);
        }

        if (el) {
            productList.add(ProductLine.ESPANOL);
        }
        if (sl) {
            productList.add(ProductLine.SCIENCE);
        }

        if (vl) {
            productList.add(ProductLine.VOCAB);
        }
        if (wl) {
            productList.add(ProductLine.WRITING);
        }
        if (fl) {
            productList.add(ProductLine.FOUNDATIONS);
        }
    }

    public int getNavIndexFromProduct(ProductLine product) {
        // -1 when the list was never built or the product is not in it.
        return null == productList ? -1 : productList.indexOf(product);
    }

    public ProductLine getNavProductFromIndex(int index) {
        // Any index outside 0..size-1, or no list yet, gives null.
        if (productList != null && index >= 0 && index < productList.size()) {
            return productList.get(index);
        }
        return null;
    }

    public IntermediateLevelUpProgress getIntermediateLevelUpProgress() {
        return intermediateLevelUpProgress;

    }

    /**
     * All three reading-level strings must be non-null and non-empty and the task total non-zero;
     * getCurrentReadingLevel is used without a null check once progress exists.
     */
    public boolean showIntermediateLevelUpProgress() {
        return intermediateLevelUpProgress != null
                && intermediateLevelUpProgress.getTotalTasks() != 0
                && intermediateLevelUpProgress.getCurrentReadingLevel().levelName != null
                && !intermediateLevelUpProgress.getCurrentReadingLevel().levelName.isEmpty()
                && intermediateLevelUpProgress.getCurrentReadingLevel().colorBg != null
                && !intermediateLevelUpProgress.getCurrentReadingLevel().colorBg.isEmpty()
                && intermediateLevelUpProgress.getCurrentReadingLevel().colorBorder != null
                && !intermediateLevelUpProgress.getCurrentReadingLevel().colorBorder.isEmpty();
    }

    /**
     * Unwraps the payload, stops early for password-protected or id-less responses, reads counters
     * and activity options, then either copies the current student's display data when the skin
     * differs or parses backgrounds, skin and level-up progress from the response.
     */
    @Override
    public void populateFromJson(JSONObject jsonObject, Object... params) throws LazException.LazJsonException {
        try {
            // the student info may be wrapped in a "current_student_info" object
            JSONObject json;
            // Accepts both a wrapped and a bare student object.
            if (jsonObject.has("current_student_info")) {
                json = jsonObject.getJSONObject("current_student_info");
            } else {
                json = jsonObject;
            }

            requirePassword = json.optString("require_password", null);
            // Returns with only requirePassword set when there is no id field at all or a password
            // is required.
            if ((!json.has("student_id") && !json.has("rk_student_id"))
                    || requirePassword != null) {
                return;
            }

            // the current student, used below to keep fields this response may not carry
            StudentBean currentStudentBean = !TestRunner.isTest()
                    ? AppSettings.getInstance().getGlobalStateBean().getStudent() : null;

            // student_id wins when both id keys are present.
            if (json.has("student_id")) {
                this.studentId = json.getString("student_id");
            } else {
                this.studentId = json.getString("rk_student_id");
            }

            // "(Name)" is shown when the response has no screen_name.
            this.screenName = json.optString("screen_name", "(Name)");
            this.totalBooksRead = json.optInt("total_books_read", 0);
            this.totalBooksHeard = json.optInt("total_books_heard", 0);
            this.totalQuizzesTaken = json.optInt("total_quizzes_taken", 0);
            this.totalVideosWatched = json.optInt("total_videos_watched", 0);
            this.totalLessonsCompleted = json.optInt("total_lessons_completed", 0);
            this.totalEpisodesCompleted = json.optInt("total_episodes_completed", 0);
            this.totalWorksheetsCompleted = json.optInt("total_worksheets_completed", 0);
            this.totalStarsEarned = json.optInt("total_stars_earned", 0);
            this.seatPosition = json.optInt("login_icon", 1) - 1;
            this.availableStars = json.optInt("available_stars", 0);
            // getJSONArray throws when activity_options is missing; that is wrapped as
            // LazJsonException and the fields set above stay set.
            this.activityOptions = ActivityOptionBean.getMap(json.getJSONArray("activity_options"));
            // Has to follow the activityOptions assignment because createProductList reads it
            // through hasActivity.
            createProductList();
            this.showBooksRead = json.has("total_books_read");
            this.showBooksHeard = json.has("total_books_heard");
            this.showQuizzesTaken = json.has("total_quizzes_taken");
            this.showVideosWatched = json.has("total_videos_watched");
            this.showLessonsCompleted = json.has("total_lessons_completed");
            this.showEpisodesCompleted = json.has("total_episodes_completed");
            this.showWorksheetsCompleted = json.has("total_worksheets_completed");

            JSONObject teacherJson = json.optJSONObject("teacher_info");
            // teacher is replaced only when teacher_info is present; otherwise a reused instance
            // keeps its previous teacher.
            if (teacherJson != null) {
                this.teacher = new TeacherBean();
                // Passes a single null as the params argument.
                this.teacher.populateFromJson(teacherJson, new Object[]{null});
            }

            // An absent skin is passed to fromValue as an empty string.
            StudentInterface skin = StudentInterface.Companion.fromValue(json.optString("skin", ""));

            // if the skin differs from the current student's, keep the current student's values
            // for the fields below instead of reading them from this response
            if (currentStudentBean != null && !skin.equals(currentStudentBean.interfaceType)) {
                // On a skin change the counters, ids and activity options parsed above are kept,
                // but the display fields and interfaceType come from the current student, so the
                // response's skin is discarded.
                totalMessages = currentStudentBean.totalMessages;
                totalBadges = currentStudentBean.totalBadges;
                background = currentStudentBean.background;
                availableBackgrounds = currentStudentBean.availableBackgrounds;
                backgroundsList = currentStudentBean.backgroundsList;
                // The copied list is handed to GalleryBackgroundUtils again, as in the normal
                // path.
                GalleryBackgroundUtils.setDataForBackgrounds(backgroundsList);
                interfaceType = currentStudentBean.interfaceType;
                intermediateLevelUpProgress = currentStudentBean.intermediateLevelUpProgress;
                fazSubPlanetEnabled = currentStudentBean.fazSubPlanetEnabled;
                return;
            }

            totalMessages = json.optInt("new_message_count", 0);
            totalBadges = json.optInt("earned_badge_count", 0);

            // The catalogue is rebuilt only when the array is present; otherwise backgroundsList
            // keeps its previous value.
            JSONArray backgroundJsonArray = json.optJSONArray("backgrounds");
            if (null != backgroundJsonArray) {
                backgroundsList = new ArrayList<>();
                for (int i = 0; i < backgroundJsonArray.length(); i++) {
                    JSONObject backgroundJson = backgroundJsonArray.getJSONObject(i);
                    String id = backgroundJson.getString("id");
                    String lightImageName = backgroundJson.getString("image");
                    String darkImageName = backgroundJson.optString("dark_image", "");
                    // Price arrives as a string and goes through Integer.parseInt; a
                    // NumberFormatException is not a JSONException, so it is not wrapped by the
                    // catch below.
                    String price = backgroundJson.getString("price");
                    String description = backgroundJson.optString("description", "");
                    backgroundsList.add(new GalleryBackgroundBean(id, lightImageName, darkImageName,
                            Integer.parseInt(price), description));
                }
                GalleryBackgroundUtils.setDataForBackgrounds(backgroundsList);
            }

            // A missing active_background_id passes null to the lookup.
            String bgImg = json.optString("active_background_id", null);
            background = GalleryBackgroundUtils.getKnownBackgroundById(bgImg);

            availableBackgrounds = new LinkedHashSet<>();
            {
                // Each id is looked up through GalleryBackgroundUtils; unknown ids are skipped,
                // and toString lets numeric ids match too.
                JSONArray avaiBgNamesJsonArray = json.optJSONArray("available_background_ids");
                boolean gotBaseBg = false;
                if (null != avaiBgNamesJsonArray) {
                    for (int i = 0; i < avaiBgNamesJsonArray.length(); i++) {
                        String theirBgId = avaiBgNamesJsonArray.get(i).toString();
                        GalleryBackgroundBean ourBg = GalleryBackgroundUtils.getKnownBackgroundById(theirBgId);
                        if (null != ourBg) {
                            availableBackgrounds.add(ourBg);
                            // e.g. ids [a, b] with active background b sets gotBaseBg, so b is not
                            // added a second time.
                            if (null != background && background.id.equals(ourBg.id)) {
                                gotBaseBg = true;
                            }
                        }
                    }
                }
                // the active background is always available
                if (!gotBaseBg) {
                    // Appended last, so ids [a, b] with active background c give the set order a,
                    // b, c.
                    availableBackgrounds.add(background);
                }
            }

            interfaceType = skin;

            // Reset first so progress from an earlier parse is not kept when reading_level_up is
            // absent.
            intermediateLevelUpProgress = null;
            if (json.optJSONObject("reading_level_up") != null) {
                intermediateLevelUpProgress = new IntermediateLevelUpProgress(json.optJSONObject("reading_level_up"));
            }

            // FAZ+15 Sub-Planet flag
            fazSubPlanetEnabled = json.optBoolean("faz_15_sub_planet_enabled", false);

        } catch (JSONException e) {
            // Every JSON access failure surfaces as the library's checked JSON exception.
            throw new LazException.LazJsonException(e);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor field by field;
        // avatarPic is not written.
        dest.writeString(this.studentId);
        dest.writeString(this.screenName);
        dest.writeString(this.requirePassword);
        dest.writeInt(this.totalBooksRead);
        dest.writeInt(this.totalBooksHeard);
        dest.writeInt(this.totalQuizzesTaken);
        dest.writeInt(this.totalVideosWatched);
        dest.writeInt(this.totalLessonsCompleted);
        dest.writeInt(this.totalEpisodesCompleted);
        dest.writeInt(this.totalWorksheetsCompleted);
        dest.writeInt(this.totalStarsEarned);
        dest.writeInt(this.availableStars);
        dest.writeInt(this.seatPosition);
        dest.writeMap(this.activityOptions);
        dest.writeList(this.productList);
        dest.writeParcelable(this.teacher, 0);
        // Nine flags packed into one array; the constructor reads them back by the same positions
        // 0 to 8.
        dest.writeBooleanArray(new boolean[]{this.showBooksRead, this.showBooksHeard, this.showQuizzesTaken,
                this.showVideosWatched, this.showLessonsCompleted, this.showEpisodesCompleted,
                this.showWorksheetsCompleted, this.fazSubPlanetEnabled, this.useIntermediateServices});

        dest.writeInt(this.totalMessages);
        dest.writeInt(this.totalBadges);
        dest.writeParcelable(this.background, 0);
        // The set is written as a list, with null written as an empty list, and rebuilt into a
        // LinkedHashSet on read.
        dest.writeList(availableBackgrounds == null ? new ArrayList<GalleryBackgroundBean>()
                : new ArrayList<GalleryBackgroundBean>(availableBackgrounds));
        dest.writeList(backgroundsList);
        // The interface enum travels as a Serializable.
        dest.writeSerializable(interfaceType);
        dest.writeParcelable(intermediateLevelUpProgress, 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; avatarPic stays null.
     */
    private StudentBean(Parcel in) {
        studentId = in.readString();
        screenName = in.readString();
        requirePassword = in.readString();
        totalBooksRead = in.readInt();
        totalBooksHeard = in.readInt();
        totalQuizzesTaken = in.readInt();
        totalVideosWatched = in.readInt();
        totalLessonsCompleted = in.readInt();
        totalEpisodesCompleted = in.readInt();
        totalWorksheetsCompleted = in.readInt();
        totalStarsEarned = in.readInt();
        availableStars = in.readInt();
        seatPosition = in.readInt();
        // readMap fills an existing map, so a fresh one is created first.
        activityOptions = new HashMap<String, ActivityOptionBean>();
        in.readMap(activityOptions, ActivityOptionBean.class.getClassLoader());
        productList = new ArrayList<ProductLine>();
        in.readList(productList, String.class.getClassLoader());
        teacher = (TeacherBean)in.readParcelable(TeacherBean.class.getClassLoader());
        // The array length must equal the nine values written, or readBooleanArray fails.
        boolean[] boolValues = new boolean[9];
        in.readBooleanArray(boolValues);
        showBooksRead = boolValues[0];
        showBooksHeard = boolValues[1];
        showQuizzesTaken = boolValues[2];
        showVideosWatched = boolValues[3];
        showLessonsCompleted = boolValues[4];
        showEpisodesCompleted = boolValues[5];
        showWorksheetsCompleted = boolValues[6];
        fazSubPlanetEnabled = boolValues[7];
        useIntermediateServices = boolValues[8];

        totalMessages = in.readInt();
        totalBadges = in.readInt();
        background = in.readParcelable(GalleryBackgroundBean.class.getClassLoader());
        List<GalleryBackgroundBean> list = new ArrayList<>();
        in.readList(list, GalleryBackgroundBean.class.getClassLoader());
        // Adding the list in order keeps the written order in the LinkedHashSet.
        availableBackgrounds = new LinkedHashSet<>();
        availableBackgrounds.addAll(list);

        backgroundsList = new ArrayList<>();
        in.readList(backgroundsList, GalleryBackgroundBean.class.getClassLoader());
        // Hands the restored catalogue to GalleryBackgroundUtils, as parsing does.
        GalleryBackgroundUtils.setDataForBackgrounds(backgroundsList);
        interfaceType = (StudentInterface) in.readSerializable();
        intermediateLevelUpProgress = in.readParcelable(IntermediateLevelUpProgress.class.getClassLoader());

    }

    /**
     * Required by Parcelable so Android can rebuild StudentBean instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<StudentBean> CREATOR = new Parcelable.Creator<StudentBean>() {
        public StudentBean createFromParcel(Parcel in) {
            return new StudentBean(in);
        }

        public StudentBean[] newArray(int size) {
            return new StudentBean[size];
        }
    };

    /**
     * Used before populateFromJson, as in createMockData.
     */
    public StudentBean() {}

    /**
     * Each factory loads one fixed mock file; the name states how many products its activity
     * options yield.
     */
    public static StudentBean createMockDataAllProducts() throws OyoException.JsonException {
        return createMockData("student_bean_mock_primary_all_products.json");
    }

    public static StudentBean createMockData0Products() throws OyoException.JsonException {
        return createMockData("student_bean_mock_primary_0_products.json");
    }

    public static StudentBean createMockData1Product() throws OyoException.JsonException {
        return createMockData("student_bean_mock_primary_1_product.json");
    }

    public static StudentBean createMockData3Products() throws OyoException.JsonException {
        return createMockData("student_bean_mock_primary_3_products.json");
    }

    public static StudentBean createMockData4Products() throws OyoException.JsonException {
        return createMockData("student_bean_mock_primary_4_products.json");
    }

    /**
     * A failing parse returns the bean with whatever fields were set before the failure.
     */
    private static StudentBean createMockData(String jsonFileName) throws OyoException.JsonException {
        MockResponseFileReader mockFile = new MockResponseFileReader(MOCK_DIR + "/" + jsonFileName);
        StudentBean student = new StudentBean();
        try {
            student.populateFromJson(mockFile.getJson());
        } catch (LazException.LazJsonException e) {
            // ignored, this is only mock data
        }
        return student;
    }
}
