/*
 * Turns one student's entry on a teacher's class chart from server JSON into a flat bean, and
 * carries that bean between Android components as a Parcelable. The static factories and the
 * interface overload unwrap the "student_info" object and pass it to populateFromJson. That method
 * fills the identity and password fields, derives the permission flags, descriptions and option
 * beans from the optional "action_options" object, then works out the display name and reads the
 * teacher and group lists. writeToParcel and the private Parcel constructor must use exactly the
 * same field order. Equality rests on the student id alone, and compareForListSorting orders
 * students by display name, comparing the digits inside names as numbers.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.onyourown._legacy.framework.KazTextUtils;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.beans.GuiConfigBean;
import com.telsarex.onyourown.teacher.classchart.beans.SharedTeacherBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.model.FazActionOptionBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.headsproutassignment.EpisodeIconBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.headsproutassignment.HeadsproutAssignmentBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.readingassignment.ReadingAssignmentBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.readingassignment.ReadingLevelIconBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment.ScienceActionOptionBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment.ScienceAssignmentBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.WritingActionOptionBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.WritingAssignmentBean;
import com.telsarex.onyourown.teacher.studentinfo.studentgroups.StudentGroupBean;
import com.telsarex.onyourown.teacher.studentinfo.studentportal.StudentInterfaceDataBean;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One student row of the class chart. The can* flags say which teacher actions the server offered
 * for this student, and the *Enabled flags hold each toggle's current state. The assignment beans
 * (readingAssignmentBean and the others) are never set by populateFromJson; they only arrive
 * through a Parcel or from callers that assign them.
 */
@SuppressWarnings("unused")
public class TeacherClassChartStudentBean implements Parcelable, LazJsonBean {
    public String studentId;
    public String screenName;
    public String firstName;
    public String lastName;
    public String fullName;
    public String displayName; // fullName when the student has a class chart name, otherwise screenName
    public String classChartIcon;
    /**
     * Each of the three password fields is "" rather than null when the JSON value is missing or
     * null, so callers can test it without a null check.
     */
    public String passwordText;
    public String passwordIcon1;
    public String passwordIcon2;
    public String passwordOption;
    /**
     * Read with a null fallback, so it stays null when the key is absent. It is carried through
     * the Parcel but has no getter here.
     */
    private String studentAccountId;
    private String readingAccountId;
    /**
     * -1 when "available_stars" is absent or cannot be read as an int, so -1 means unknown rather
     * than zero stars.
     */
    public int starsAvailable;
    public StudentInterfaceDataBean selectedInterface;
    /**
     * Created with the object and only ever appended to. Populating the same instance twice
     * therefore adds the incentives twice, unlike the teacher and group lists, which are replaced.
     */
    public List<GuiConfigBean> incentives = new ArrayList<GuiConfigBean>();
    public ReadingLevelIconBean readingLevel;
    public ReadingLevelIconBean espanolReadingLevel;
    public EpisodeIconBean headsproutEpisode;
    public ScienceActionOptionBean scienceActionOption;
    public WritingActionOptionBean writingActionOption;
    public ReadingAssignmentBean readingAssignmentBean;
    public ReadingAssignmentBean espanolReadingAssignmentBean;
    public HeadsproutAssignmentBean headsproutAssignmentBean;
    public ScienceAssignmentBean scienceAssignmentBean;
    public WritingAssignmentBean writingAssignmentBean;
    public SharedTeacherBean homeroomTeacher;
    public List<SharedTeacherBean> sharedTeacherList;
    public List<StudentGroupBean> studentGroupList;
    public String classroomId;
    public String startRunningRecordDescription;
    public String startEspanolRunningRecordDescription;
    public String reviewRunningRecordDescription;
    public String reviewEspanolRunningRecordDescription;
    public String readingLevelDescription;
    public String espanolReadingLevelDescription;
    public String bookroomDescription;
    public String espanolBookroomDescription;
    public String espanolAccessDescription;
    public String waltSpellcheckDescription;
    public boolean hasClassChartName;
    /**
     * True when the screen name equals the first name ignoring case and the last name is empty. It
     * is only stored and parcelled.
     */
    private boolean hasSameName;
    public boolean canStartRunningRecord;
    public boolean canReviewRunningRecord;
    public boolean canReviewEspanolRunningRecord;
    public boolean canUpdateReadingLevel;
    public boolean canUpdateEspanolReadingLevel;
    public boolean canUpdateHeadsproutEpisode;
    public boolean canUpdateScienceAssignment;
    public boolean canUpdateWritingAssignment;
    public boolean canSendTeacherMessage;
    public boolean canToggleBookroom;
    public boolean bookroomEnabled;
    public boolean canToggleEspanolBookroom;
    public boolean espanolBookroomEnabled;
    public boolean canToggleEspanolAccess;
    /**
     * Defaults to true in populateFromJson whenever "action_options" is present, even if the
     * server sends no "espanol_access" entry. It stays false only when "action_options" is missing
     * altogether.
     */
    public boolean espanolAccessEnabled;
    public boolean canStartEspanolRunningRecord;
    public boolean canToggleWaltSpellcheck;
    public boolean waltSpellcheckEnabled;
    public String fazAssignmentDescription;
    public FazActionOptionBean fazActionOptionBean;
    public boolean hasRecentlyLoggedIn;
    public boolean canUpdateFazAssignment;

    /**
     * Leaves every field at its Java default apart from the empty incentives list. Used by code
     * that calls the interface populateFromJson afterwards.
     */
    public TeacherClassChartStudentBean() {}

    /**
     * Expects the inner student object itself, not the wrapper holding "student_info". Any missing
     * required key throws OyoException.JsonException.
     */
    public TeacherClassChartStudentBean(JSONObject studentInfo) throws OyoException.JsonException {
        populateFromJson(studentInfo);
    }

    /**
     * Builds one bean per array element, skipping elements whose "student_info" is missing or JSON
     * null. For example, an array of three elements whose middle one has "student_info": null
     * gives a list of two beans, in the original order. An empty array gives an empty list.
     */
    public static ArrayList<TeacherClassChartStudentBean> getList(Object rawData) throws OyoException.JsonException {
        ArrayList<TeacherClassChartStudentBean> result = new ArrayList<TeacherClassChartStudentBean>();

        try {
            if (rawData instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) rawData).length(); i++) {
                    // isNull is true for an absent key as well as an explicit null, so both cases
                    // are skipped instead of failing in getJSONObject.
                    if (!(((JSONArray) rawData).getJSONObject(i).isNull("student_info"))) {
                        result.add(new TeacherClassChartStudentBean(((JSONArray) rawData).getJSONObject(i).getJSONObject("student_info")));
                    }
                }
            } else {
                // The rejected value is passed into the exception so the caller can see what
                // actually arrived.
                throw new OyoException.JsonException("Not a JSONArray", rawData);
            }
        } catch (JSONException e) {
            // Any element that is not an object, or whose "student_info" is not an object, lands
            // here. The partly built list is thrown away.
            throw new OyoException.JsonException(e);
        }

        return result;
    }

    /**
     * Single-object counterpart of getList. Unlike getList, a missing or null "student_info" is an
     * error here rather than being skipped.
     */
    public static TeacherClassChartStudentBean makeStudentBean(Object rawData) throws OyoException.JsonException {
        TeacherClassChartStudentBean result;

        try {
            if (rawData instanceof JSONObject) {
                JSONObject rawJson = (JSONObject) rawData;
                result = new TeacherClassChartStudentBean(rawJson.getJSONObject("student_info"));
            } else {
                throw new OyoException.JsonException("Not a JSONObject", rawData);
            }
        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }

        return result;
    }

    /**
     * LazJsonBean entry point for code that sees the outer wrapper object. The extras array is
     * ignored.
     */
    @Override
    public void populateFromJson(JSONObject data, Object[] extras) throws LazException.LazJsonException {
        try {
            populateFromJson(data.getJSONObject("student_info"));
        } catch (OyoException.JsonException e) {
            // Copies the title and raw data out of the OyoException so the message survives the
            // switch to the library's exception type.
            throw new LazException.LazJsonException(e.getTitle(), e.getRawData());
        } catch (JSONException e) {
            throw new LazException.LazJsonException(e);
        }
    }

    /**
     * Fills the fields in a fixed order: identity, then action options, then the name logic, then
     * the teacher and group lists. "rk_student_id", "screen_name", "first_name", "last_name",
     * "login_icon", "homeroom_teacher", "shared_teacher_list" and "student_group_list" are all
     * required. If one is missing the method throws, possibly after some fields have already been
     * set.
     */
    public void populateFromJson(JSONObject studentJson) throws OyoException.JsonException {
        try {
            this.studentId = studentJson.getString("rk_student_id");
            this.screenName = studentJson.getString("screen_name");
            this.firstName = studentJson.getString("first_name");
            this.lastName = studentJson.getString("last_name");
            // Built before hasClassChartName is known. displayName below picks between this value
            // and the screen name.
            this.fullName = this.firstName + " " + this.lastName;
            this.classChartIcon = studentJson.getString("login_icon");
            this.passwordText = studentJson.isNull("password_text")? "" : studentJson.getString("password_text");
            this.passwordIcon1 = studentJson.isNull("password_icon1")? "" : studentJson.getString("password_icon1");
            this.passwordIcon2 = studentJson.isNull("password_icon2")? "" : studentJson.getString("password_icon2");
            this.passwordOption = studentJson.optString("password_option");
            this.starsAvailable = studentJson.optInt("available_stars", -1);
            // has() is true even for an explicit JSON null, and getJSONObject then throws. So the
            // key must be either absent or an object.
            this.selectedInterface = studentJson.has("selected_interface")? new StudentInterfaceDataBean(studentJson.getJSONObject("selected_interface")) : null;
            if (studentJson.has("incentives")) {
                final JSONArray incentivesArray = studentJson.getJSONArray("incentives");
                for (int i = 0; i < incentivesArray.length(); i++) {
                    this.incentives.add(new GuiConfigBean((JSONObject) incentivesArray.getJSONObject(i)));
                }
            }
            this.studentAccountId = studentJson.optString("student_account_id", null);
            this.readingAccountId = studentJson.optString("reading_account_id", null);



            // optJSONObject gives null when the key is absent or the value is not an object. In
            // that case every action flag below keeps its default, mostly false.
            JSONObject actionOptions = studentJson.optJSONObject("action_options");

            if (actionOptions != null) {
                JSONObject runningRecord = actionOptions.optJSONObject("allow_running_record");
                if(runningRecord != null) {
                    String runningRecordString = runningRecord.optString("description", "");
                    // With a fallback, optString returns the text "null" for a JSON null value, so
                    // that text is mapped to "" here. The start flag is then set only if a real
                    // description remains. The same pattern is repeated for the three blocks
                    // below.
                    this.startRunningRecordDescription = runningRecordString.equals("null") ? "" : runningRecord.optString("description", "");
                    if (!KazTextUtils.isEmpty(this.startRunningRecordDescription)) {
                        this.canStartRunningRecord = true;
                    }
                }

                JSONObject espanolRunningRecord = actionOptions.optJSONObject("allow_espanol_running_record");
                if(espanolRunningRecord != null) {
                    String espanolRunningRecordString = espanolRunningRecord.optString("description", "");
                    this.startEspanolRunningRecordDescription = espanolRunningRecordString.equals("null") ? "" : espanolRunningRecord.optString("description", "");
                    if (!KazTextUtils.isEmpty(this.startEspanolRunningRecordDescription)) {
                        this.canStartEspanolRunningRecord = true;
                    }
                }

                JSONObject completeRunningRecord = actionOptions.optJSONObject("complete_running_record");
                if(completeRunningRecord != null) {
                    String completeRunningRecordString = completeRunningRecord.optString("description", "");
                    this.reviewRunningRecordDescription = completeRunningRecordString.equals("null") ? "" : completeRunningRecord.optString("description", "");
                    if (!KazTextUtils.isEmpty(this.reviewRunningRecordDescription)) {
                        this.canReviewRunningRecord = true;
                    }
                }

                JSONObject completeEspanolRunningRecord  = actionOptions.optJSONObject("complete_espanol_running_record");
                if(completeEspanolRunningRecord != null) {
                    String completeEspanolRunningRecordString = completeEspanolRunningRecord.optString("description", "");
                    this.reviewEspanolRunningRecordDescription= completeEspanolRunningRecordString.equals("null") ? "" : completeEspanolRunningRecord.optString("description", "");
                    if (!KazTextUtils.isEmpty(this.reviewEspanolRunningRecordDescription)) {
                        this.canReviewEspanolRunningRecord = true;
                    }
                }

                // isNull covers both an absent key and a JSON null, so the flag is true only when
                // a value is actually present. getJSONObject and getString below then require an
                // object with a "description" string, or the whole parse fails.
                this.canUpdateReadingLevel = !actionOptions.isNull("reading_level");
                if (this.canUpdateReadingLevel) {
                    this.readingLevelDescription = actionOptions.getJSONObject("reading_level").getString("description");
                }

                this.canUpdateEspanolReadingLevel = !actionOptions.isNull("espanol_reading_level");
                if (this.canUpdateEspanolReadingLevel) {
                    this.espanolReadingLevelDescription = actionOptions.getJSONObject("espanol_reading_level").getString("description");
                }

                // These four flags record only whether the option is present. Their option beans
                // are built after this block.
                this.canUpdateHeadsproutEpisode = !actionOptions.isNull("headsprout_episode");
                this.canUpdateScienceAssignment = !actionOptions.isNull("science_assignment");
                this.canUpdateWritingAssignment = !actionOptions.isNull("grammar_pack_assignment");
                this.canUpdateFazAssignment = !actionOptions.isNull("foundations_assignment");


                // Needs an object with a boolean "active" field. The && short-circuits, so
                // getJSONObject is reached only when the key holds a value, and a missing "active"
                // fails the whole parse.
                this.canSendTeacherMessage = !actionOptions.isNull("allow_teacher_messages") &&
                        actionOptions.getJSONObject("allow_teacher_messages").getBoolean("active");

                this.canToggleBookroom = !actionOptions.isNull("bookroom");
                JSONObject bookroom;
                if (this.canToggleBookroom) {
                    bookroom = actionOptions.getJSONObject("bookroom");
                    // The three toggles below differ in their defaults when "is_enabled" is
                    // missing: the bookrooms default to off, while Español access and spell check
                    // default to on.
                    this.bookroomEnabled = bookroom.optBoolean("is_enabled", false);
                    this.bookroomDescription = bookroom.getString("description");
                }

                this.canToggleEspanolBookroom = !actionOptions.isNull("espanol_bookroom");
                if (this.canToggleEspanolBookroom) {
                    JSONObject espanolBookroom;
                    espanolBookroom = actionOptions.getJSONObject("espanol_bookroom");
                    this.espanolBookroomEnabled = espanolBookroom.optBoolean("is_enabled", false);
                    this.espanolBookroomDescription = espanolBookroom.getString("description");
                }

                this.canToggleEspanolAccess = !actionOptions.isNull("espanol_access");
                // Set before the check so that, when the server sends no "espanol_access" option,
                // Español access counts as enabled rather than disabled.
                this.espanolAccessEnabled = true;
                if (this.canToggleEspanolAccess) {
                    JSONObject espanolAccess;
                    espanolAccess = actionOptions.getJSONObject("espanol_access");
                    this.espanolAccessEnabled = espanolAccess.optBoolean("is_enabled", true);
                    this.espanolAccessDescription = espanolAccess.getString("description");
                }

                this.canToggleWaltSpellcheck = !actionOptions.isNull("walt_spell_check");
                JSONObject waltSpellcheck;
                if (this.canToggleWaltSpellcheck) {
                    waltSpellcheck = actionOptions.getJSONObject("walt_spell_check");
                    this.waltSpellcheckEnabled = waltSpellcheck.optBoolean("is_enabled", true);
                    this.waltSpellcheckDescription = waltSpellcheck.getString("description");
                }

            }
            //end of action options

            if (actionOptions != null && this.canUpdateReadingLevel) {
                final JSONObject readingIconData = actionOptions.getJSONObject("reading_level");
                this.readingLevel = new ReadingLevelIconBean(readingIconData);
            }

            if (actionOptions != null && this.canUpdateEspanolReadingLevel) {
                final JSONObject espanolReadingIconData = actionOptions.getJSONObject("espanol_reading_level");
                this.espanolReadingLevel = new ReadingLevelIconBean(espanolReadingIconData);
            }

            if (actionOptions != null && this.canUpdateHeadsproutEpisode) {
                final JSONObject headsproutIconData = actionOptions.getJSONObject("headsprout_episode");
                this.headsproutEpisode = new EpisodeIconBean(headsproutIconData);
            }


            if (actionOptions != null && this.canUpdateScienceAssignment) {
                // optJSONObject gives the bean null if the value is present but not an object,
                // instead of throwing as getJSONObject would.
                final JSONObject scienceActionOptionData = actionOptions.optJSONObject("science_assignment");
                this.scienceActionOption = new ScienceActionOptionBean(scienceActionOptionData);
            }

            if (actionOptions != null && this.canUpdateWritingAssignment) {
                final JSONObject writingActionOptionData = actionOptions.optJSONObject("grammar_pack_assignment");
                this.writingActionOption = new WritingActionOptionBean(writingActionOptionData);
            }

            if (actionOptions != null && this.canUpdateFazAssignment) {
                final JSONObject fazActionOptionData = actionOptions.optJSONObject("foundations_assignment");
                this.fazActionOptionBean = new FazActionOptionBean(fazActionOptionData);
                // The Faz description comes from the bean, not from the raw JSON as the other
                // descriptions do, so it follows whatever the bean extracts.
                this.fazAssignmentDescription = this.fazActionOptionBean.getDescription();
            }


            // True when both names are non-empty, or when the first name is non-empty and differs
            // from the screen name. The second test is case-sensitive: screen name "ann", first
            // name "Ann" and an empty last name give true here and true for hasSameName too. With
            // screen name "Ann" and first name "Ann", both conditions fail and the screen name is
            // shown.
            this.hasClassChartName = (!KazTextUtils.isEmpty(firstName) && !KazTextUtils.isEmpty(lastName)) || (!KazTextUtils.isEmpty(firstName) && !firstName.equals(screenName));

            // screenName is required above, so it is non-null here, while firstName may be
            // compared against it even if empty.
            this.hasSameName = (screenName.equalsIgnoreCase(firstName) && KazTextUtils.isEmpty(lastName));
            // Must come after hasClassChartName. compareForListSorting sorts on this value, so it
            // also decides the chart order.
            this.displayName = this.hasClassChartName ? this.fullName : this.screenName;



            //homeroom teacher
            this.homeroomTeacher = new SharedTeacherBean(studentJson.getJSONObject("homeroom_teacher"));

            //shared teacher list
            this.sharedTeacherList = new ArrayList<SharedTeacherBean>();
            // Required even when empty; an absent key throws. The length check only skips an empty
            // loop.
            final JSONArray sharedTeacherArray = studentJson.getJSONArray("shared_teacher_list");
            if (sharedTeacherArray.length() > 0) {
                for (int i = 0; i < sharedTeacherArray.length(); i++) {
                    this.sharedTeacherList.add(new SharedTeacherBean(sharedTeacherArray.getJSONObject(i)));
                }
            }

            //student group list
            this.studentGroupList = new ArrayList<StudentGroupBean>();
            final JSONArray studentGroupArray = studentJson.getJSONArray("student_group_list");
            if (studentGroupArray.length() > 0) {
                for (int i = 0; i < studentGroupArray.length(); i++) {
                    this.studentGroupList.add(new StudentGroupBean(studentGroupArray.getJSONObject(i)));
                }
            }

            // Falls back to "" rather than null when the key is absent.
            this.classroomId = studentJson.optString("classroom_id", "");

        } catch (JSONException e) {
            throw new OyoException.JsonException(e);
        }
    }

    /************
     * Parcelable implementation
     ************/

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method without the other shifts every later read.
     */
    private TeacherClassChartStudentBean(Parcel source) {
        this.studentId = source.readString();
        this.screenName = source.readString();
        this.firstName = source.readString();
        this.lastName = source.readString();
        this.fullName = source.readString();
        this.displayName = source.readString();
        this.classChartIcon = source.readString();
        this.passwordText = source.readString();
        this.passwordIcon1 = source.readString();
        this.passwordIcon2 = source.readString();
        this.passwordOption = source.readString();
        this.studentAccountId = source.readString();
        this.readingAccountId = source.readString();
        this.starsAvailable = source.readInt();
        this.selectedInterface = source.readParcelable(StudentInterfaceDataBean.class.getClassLoader());
        // Appends into the list that the field initializer already created, so the decoded bean
        // starts from an empty list.
        source.readList(this.incentives, GuiConfigBean.class.getClassLoader());
        this.readingLevel = source.readParcelable(ReadingLevelIconBean.class.getClassLoader());
        this.espanolReadingLevel = source.readParcelable(ReadingLevelIconBean.class.getClassLoader());
        this.headsproutEpisode = source.readParcelable(EpisodeIconBean.class.getClassLoader());
        this.scienceActionOption = source.readParcelable(ScienceActionOptionBean.class.getClassLoader());
        this.writingActionOption = source.readParcelable(WritingActionOptionBean.class.getClassLoader());
        this.readingAssignmentBean = source.readParcelable(ReadingAssignmentBean.class.getClassLoader());
        this.espanolReadingAssignmentBean = source.readParcelable(ReadingAssignmentBean.class.getClassLoader());
        this.headsproutAssignmentBean = source.readParcelable(HeadsproutAssignmentBean.class.getClassLoader());
        this.scienceAssignmentBean = source.readParcelable(ScienceAssignmentBean.class.getClassLoader());
        this.writingAssignmentBean = source.readParcelable(WritingAssignmentBean.class.getClassLoader());
        this.homeroomTeacher = source.readParcelable(SharedTeacherBean.class.getClassLoader());
        // Both lists are created fresh before readList fills them, because readList only adds to
        // an existing list.
        this.sharedTeacherList = new ArrayList<SharedTeacherBean>();
        source.readList(this.sharedTeacherList, SharedTeacherBean.class.getClassLoader());
        this.studentGroupList = new ArrayList<StudentGroupBean>();
        source.readList(this.studentGroupList, StudentGroupBean.class.getClassLoader());
        this.classroomId = source.readString();
        this.startRunningRecordDescription = source.readString();
        this.startEspanolRunningRecordDescription = source.readString();
        this.reviewRunningRecordDescription = source.readString();
        this.reviewEspanolRunningRecordDescription = source.readString();
        this.readingLevelDescription = source.readString();
        this.espanolReadingLevelDescription = source.readString();
        this.bookroomDescription = source.readString();
        this.espanolBookroomDescription = source.readString();
        this.espanolAccessDescription = source.readString();
        this.waltSpellcheckDescription = source.readString();
        // The length must match the 20 flags writeToParcel packs, since Parcel.readBooleanArray
        // throws when the stored length differs. A new flag means changing both methods and this
        // size together.
        final boolean[] booleans = new boolean[20];
        source.readBooleanArray(booleans);
        this.hasClassChartName = booleans[0];
        this.hasSameName = booleans[1];
        this.canStartRunningRecord = booleans[2];
        this.canReviewRunningRecord = booleans[3];
        this.canReviewEspanolRunningRecord = booleans[4];
        this.canUpdateReadingLevel = booleans[5];
        this.canUpdateEspanolReadingLevel = booleans[6];
        this.canUpdateHeadsproutEpisode = booleans[7];
        this.canUpdateScienceAssignment = booleans[8];
        this.canUpdateWritingAssignment = booleans[9];
        this.canSendTeacherMessage = booleans[10];
        this.canToggleBookroom = booleans[11];
        this.bookroomEnabled = booleans[12];
        this.canToggleEspanolBookroom = booleans[13];
        this.espanolBookroomEnabled = booleans[14];
        this.canToggleEspanolAccess = booleans[15];
        this.espanolAccessEnabled = booleans[16];
        this.canStartEspanolRunningRecord = booleans[17];
        this.canToggleWaltSpellcheck = booleans[18];
        this.waltSpellcheckEnabled = booleans[19];
        this.fazAssignmentDescription = source.readString();
        // Read with readValue to match writeValue, which records the value's type along with it
        // and allows null.
        this.fazActionOptionBean = (FazActionOptionBean) source.readValue(FazActionOptionBean.class.getClassLoader());
        // Stored as an int after the other fields rather than inside the boolean array, so the
        // array size stays 20.
        this.canUpdateFazAssignment = source.readInt() != 0;
    }

    /**
     * flags is not passed on: each nested Parcelable is written with 0. A null nested bean is
     * written as a null marker and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.studentId);
        dest.writeString(this.screenName);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.fullName);
        dest.writeString(this.displayName);
        dest.writeString(this.classChartIcon);
        dest.writeString(this.passwordText);
        dest.writeString(this.passwordIcon1);
        dest.writeString(this.passwordIcon2);
        dest.writeString(this.passwordOption);
        dest.writeString(this.studentAccountId);
        dest.writeString(this.readingAccountId);
        dest.writeInt(this.starsAvailable);
        dest.writeParcelable(this.selectedInterface, 0);
        dest.writeList(this.incentives);
        dest.writeParcelable(this.readingLevel, 0);
        dest.writeParcelable(this.espanolReadingLevel, 0);
        dest.writeParcelable(this.headsproutEpisode, 0);
        dest.writeParcelable(this.scienceActionOption, 0);
        dest.writeParcelable(this.writingActionOption, 0);
        dest.writeParcelable(this.readingAssignmentBean, 0);
        dest.writeParcelable(this.espanolReadingAssignmentBean, 0);
        dest.writeParcelable(this.headsproutAssignmentBean, 0);
        dest.writeParcelable(this.scienceAssignmentBean, 0);
        dest.writeParcelable(this.writingAssignmentBean, 0);
        dest.writeParcelable(this.homeroomTeacher, 0);
        dest.writeList(this.sharedTeacherList);
        dest.writeList(this.studentGroupList);
        dest.writeString(this.classroomId);
        dest.writeString(this.startRunningRecordDescription);
        dest.writeString(this.startEspanolRunningRecordDescription);
        dest.writeString(this.reviewRunningRecordDescription);
        dest.writeString(this.reviewEspanolRunningRecordDescription);
        dest.writeString(this.readingLevelDescription);
        dest.writeString(this.espanolReadingLevelDescription);
        dest.writeString(this.bookroomDescription);
        dest.writeString(this.espanolBookroomDescription);
        dest.writeString(this.espanolAccessDescription);
        dest.writeString(this.waltSpellcheckDescription);
        // The position of each flag is its index in the constructor's booleans array, so the two
        // lists must keep the same order.
        dest.writeBooleanArray(new boolean[]{this.hasClassChartName,
                this.hasSameName,
                this.canStartRunningRecord,
                this.canReviewRunningRecord,
                this.canReviewEspanolRunningRecord,
                this.canUpdateReadingLevel,
                this.canUpdateEspanolReadingLevel,
                this.canUpdateHeadsproutEpisode,
                this.canUpdateScienceAssignment,
                this.canUpdateWritingAssignment,
                this.canSendTeacherMessage,
                this.canToggleBookroom,
                this.bookroomEnabled,
                this.canToggleEspanolBookroom,
                this.espanolBookroomEnabled,
                this.canToggleEspanolAccess,
                this.espanolAccessEnabled,
                this.canStartEspanolRunningRecord,
                this.canToggleWaltSpellcheck,
                this.waltSpellcheckEnabled
        });
        dest.writeString(this.fazAssignmentDescription);
        dest.writeValue(this.fazActionOptionBean);
        dest.writeInt(this.canUpdateFazAssignment ? 1 : 0);
    }

    /**
     * Android looks up this public static field by name to rebuild the bean, and the private
     * Parcel constructor does the actual reading.
     */
    public static final Parcelable.Creator<TeacherClassChartStudentBean> CREATOR = new Parcelable.Creator<TeacherClassChartStudentBean>() {
        @Override
        public TeacherClassChartStudentBean createFromParcel(Parcel source) {
            return new TeacherClassChartStudentBean(source);
        }

        @Override
        public TeacherClassChartStudentBean[] newArray(int size) {
            return new TeacherClassChartStudentBean[size];
        }
    };


    /**
     * Two beans are equal when their student ids are equal, whatever their other fields. This lets
     * a reloaded copy match the one already held in a list.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object != null && object instanceof TeacherClassChartStudentBean) {
            final TeacherClassChartStudentBean teacherClassChartStudentBean = (TeacherClassChartStudentBean) object;
            result = this.studentId.equals(teacherClassChartStudentBean.studentId);
        }
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.studentId == null) ? 0 : this.studentId.hashCode());
        return result;
    }

    /**
     * Returns 0 for null or for any object of another type. Names that differ only in their digits
     * are ordered by the number inside them. For example, "Student2" and "Student10" both strip to
     * "Student", and 2 minus 10 is negative, so the result is -1. A plain text comparison would
     * instead put "Student10" first, because the character '1' sorts before '2'.
     */
    public int compareForListSorting(Object another) {
        int result = 0;
        if (another != null && another instanceof TeacherClassChartStudentBean) {
            TeacherClassChartStudentBean otherStudent = (TeacherClassChartStudentBean) another;

            // Removing every digit and ignoring case decides whether the two names count as the
            // same name with a different number. For example, "team 3" and "Team 12" both reduce
            // to "team ", so they are compared by number.
            if (this.displayName.replaceAll("\\d", "").equalsIgnoreCase(otherStudent.displayName.replaceAll("\\d", ""))) {
                final BigInteger thisNumber = TeacherModeUtils.extractBigIntegerFromString(this.displayName);
                final BigInteger otherNumber = TeacherModeUtils.extractBigIntegerFromString(otherStudent.displayName);
                // Subtracting BigIntegers avoids the overflow that int or long values would hit
                // with very long runs of digits. Only the sign of the difference is used.
                final BigInteger comparison = thisNumber.subtract(otherNumber);

                if (comparison.compareTo(BigInteger.ZERO) < 0) {
                    result = -1;
                } else if (comparison.compareTo(BigInteger.ZERO) > 0) {
                    result = 1;
                } else {
                    result = 0; // They are equal numerically, so it doesn't matter anyway.
                }
            } else {
                // Names that differ apart from their digits fall back to a case-insensitive text
                // order.
                result = this.displayName.compareToIgnoreCase(otherStudent.displayName);
            }
        }
        return result;
    }

}
