/*
 * Carries the current Headsprout selection (product, episode and segment, each by index and name),
 * the segment path, accumulated play time, two sets of video-fragment strings, progress and
 * assignment data, and a storage root path. It is Parcelable so fragments can pass it in arguments
 * and saved state, and writeToParcel and the Parcel constructor must list the fields in exactly
 * the same order. Play time is measured with SystemClock.uptimeMillis through initTimeTracking,
 * startTrackingTime and stopTrackingTime, which all share startTime and elapsedTime.
 */
package com.telsarex.onyourown.student.headsprout;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.onyourown.student.headsprout.segmentplayer.ProgressData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class HeadsproutStateBean implements Parcelable {

    private int selectedHeadsproutProductIndex;
    private String selectedHeadsproutProductName;
    private int selectedHeadsproutEpisodeIndex;
    public String selectedHeadsproutEpisodeName;
    private int selectedHeadsproutSegmentIndex;
    private String selectedHeadsproutSegmentName;
    private String currentHeadsproutSegmentPath;
    /**
     * Uptime milliseconds at the last start; uptime does not advance during deep sleep.
     * elapsedTime holds the sum of the finished start-to-stop spans.
     */
    private long startTime;
    private long elapsedTime;
    /**
     * Never null: both constructors create these sets empty, and writeToParcel relies on that when
     * it copies them.
     */
    private Set<String> videoFragmentKeys;
    private Set<String> videoFragmentTags;
    private ProgressData progressObject;
    private StudentHeadsproutAssignmentBean headsproutAssignmentBean;
    private boolean isInputFromUrlBox;
    private String rootFilePath;

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(selectedHeadsproutProductIndex);
        out.writeString(selectedHeadsproutProductName);
        out.writeInt(selectedHeadsproutEpisodeIndex);
        out.writeString(selectedHeadsproutEpisodeName);
        out.writeInt(selectedHeadsproutSegmentIndex);
        out.writeString(selectedHeadsproutSegmentName);
        // The times are written before currentHeadsproutSegmentPath, which differs from the field
        // order, and the Parcel constructor reads them in this same order.
        out.writeLong(startTime);
        out.writeLong(elapsedTime);
        out.writeString(currentHeadsproutSegmentPath);
        // The sets are copied into ArrayLists for writeList and turned back into HashSets on
        // reading, so element order is not kept and no duplicates can appear.
        ArrayList<String> sharedKeysList = new ArrayList<>();
        sharedKeysList.addAll(videoFragmentKeys);
        out.writeList(sharedKeysList);
        ArrayList<String> sharedTagsList = new ArrayList<>();
        sharedTagsList.addAll(videoFragmentTags);
        out.writeList(sharedTagsList);
        // writeParcelable accepts null, and readParcelable then returns null, so unset progress or
        // assignment data comes back as null.
        out.writeParcelable(progressObject, 0);
        out.writeParcelable(headsproutAssignmentBean, 0);
        // The boolean is sent as a one-element array, matched by the one-element array read in the
        // Parcel constructor.
        out.writeBooleanArray(new boolean[]{isInputFromUrlBox});
        out.writeString(rootFilePath);
    }

    public static final Parcelable.Creator<HeadsproutStateBean> CREATOR = new Parcelable.Creator<HeadsproutStateBean>() {
        public HeadsproutStateBean createFromParcel(Parcel in) {
            return new HeadsproutStateBean(in);
        }

        public HeadsproutStateBean[] newArray(int size) {
            return new HeadsproutStateBean[size];
        }
    };

    private HeadsproutStateBean(Parcel in) {
        selectedHeadsproutProductIndex = in.readInt();
        selectedHeadsproutProductName = in.readString();
        selectedHeadsproutEpisodeIndex = in.readInt();
        selectedHeadsproutEpisodeName = in.readString();
        selectedHeadsproutSegmentIndex = in.readInt();
        selectedHeadsproutSegmentName = in.readString();
        startTime = in.readLong();
        elapsedTime = in.readLong();
        currentHeadsproutSegmentPath = in.readString();
        ArrayList<String> keysList = new ArrayList<>();
        in.readList(keysList, String.class.getClassLoader());
        videoFragmentKeys = new HashSet<>();
        videoFragmentKeys.addAll(keysList);
        ArrayList<String> tagsList = new ArrayList<>();
        in.readList(tagsList, String.class.getClassLoader());
        videoFragmentTags = new HashSet<>();
        videoFragmentTags.addAll(tagsList);
        progressObject = in.readParcelable(ProgressData.class.getClassLoader());
        headsproutAssignmentBean = in.readParcelable(StudentHeadsproutAssignmentBean.class.getClassLoader());
        boolean[] bools = new boolean[1];
        in.readBooleanArray(bools);
        isInputFromUrlBox = bools[0];
        rootFilePath = in.readString();
    }

    public String getCurrentHeadsproutSegmentPath() {
        return currentHeadsproutSegmentPath;
    }

    public void setCurrentHeadsproutSegmentPath(String currentHeadsproutSegmentPath) {
        this.currentHeadsproutSegmentPath = currentHeadsproutSegmentPath;
    }

    public StudentHeadsproutAssignmentBean getHeadsproutAssignmentBean() {
        return headsproutAssignmentBean;
    }

    public void setHeadsproutAssignmentBean(StudentHeadsproutAssignmentBean headsproutAssignmentBean) {
        this.headsproutAssignmentBean = headsproutAssignmentBean;
    }

    public boolean isInputFromUrlBox() {
        return isInputFromUrlBox;
    }

    public void setInputFromUrlBox(boolean inputFromUrlBox) {
        isInputFromUrlBox = inputFromUrlBox;
    }

    public ProgressData getProgressObject() {
        return progressObject;
    }

    public void setProgressObject(ProgressData progressObject) {
        this.progressObject = progressObject;
    }

    public int getSelectedHeadsproutProductIndex() {
        return selectedHeadsproutProductIndex;
    }

    public void setSelectedHeadsproutProductIndex(int selectedHeadsproutProductIndex) {
        this.selectedHeadsproutProductIndex = selectedHeadsproutProductIndex;
    }

    public void setSelectedHeadsproutProductName(String selectedHeadsproutProductName) {
        this.selectedHeadsproutProductName = selectedHeadsproutProductName;
    }

    public int getSelectedHeadsproutEpisodeIndex() {
        return selectedHeadsproutEpisodeIndex;
    }

    public void setSelectedHeadsproutEpisodeIndex(int selectedHeadsproutEpisodeIndex) {
        this.selectedHeadsproutEpisodeIndex = selectedHeadsproutEpisodeIndex;
    }

    public String getSelectedHeadsproutEpisodeName() {
        return selectedHeadsproutEpisodeName;
    }

    public void setSelectedHeadsproutEpisodeName(String selectedHeadsproutEpisodeName) {
        this.selectedHeadsproutEpisodeName = selectedHeadsproutEpisodeName;
    }

    public int getSelectedHeadsproutSegmentIndex() {
        return selectedHeadsproutSegmentIndex;
    }

    public void setSelectedHeadsproutSegmentIndex(int selectedHeadsproutSegmentIndex) {
        this.selectedHeadsproutSegmentIndex = selectedHeadsproutSegmentIndex;
    }

    public String getSelectedHeadsproutSegmentName() {
        return selectedHeadsproutSegmentName;
    }

    public void setSelectedHeadsproutSegmentName(String selectedHeadsproutSegmentName) {
        this.selectedHeadsproutSegmentName = selectedHeadsproutSegmentName;
    }

    /**
     * Returns the primitive field boxed as a Long. setStartTime unboxes its argument, so passing
     * null throws NullPointerException.
     */
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(Long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public Set<String> getVideoFragmentKeys() {
        return videoFragmentKeys;
    }

    public Set<String> getVideoFragmentTags() {
        return videoFragmentTags;
    }

    public String getRootFilePath() {
        return rootFilePath;
    }

    public HeadsproutStateBean() {
        videoFragmentKeys = new HashSet<>();
        videoFragmentTags = new HashSet<>();
        elapsedTime = 0L;
        startTime = 0L;

        // getExternalFilesDir returns null when shared storage is unavailable, which leaves
        // rootFilePath null.
        File externalDir = LazApplication.getAppContext().getExternalFilesDir(null);
        if (externalDir != null) {
            rootFilePath = externalDir.getAbsolutePath();
        }
    }

    /**
     * Adds the span since the last start to elapsedTime. For example, initTimeTracking at uptime
     * 1000 and a stop at 4000 give 3000; startTrackingTime at 10000 and a stop at 12000 then give
     * 5000. Start and stop calls must alternate, because a second stop in a row adds the whole
     * time since the same start again.
     */
    public void stopTrackingTime() {
        setElapsedTime(getElapsedTime() + (SystemClock.uptimeMillis() - getStartTime()));
    }

    /**
     * Begins a fresh measurement: the start time becomes now and any earlier total is dropped.
     */
    public void initTimeTracking() {
        setStartTime(SystemClock.uptimeMillis());
        setElapsedTime(0L);
    }

    /**
     * Resumes measuring after a stop without clearing elapsedTime, so the total carries over.
     */
    public void startTrackingTime() {
        setStartTime(SystemClock.uptimeMillis());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
