/*
 * Holds the teacher-mode state: the current teacher's info and the running-record state, both
 * written to a Parcel so the state can be saved or passed along. Setting the teacher also updates
 * the Crashlytics user id and the "teacher login" key, and then notifies the registered listeners
 * synchronously. Listeners are not parcelled, so an instance rebuilt from a parcel starts with an
 * empty listener set.
 */
package com.telsarex.onyourown.teacher;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telsarex.onyourown.teacher.runningrecord.beans.TeacherRunningRecordStateBean;

import java.util.HashSet;
import java.util.Set;

/**
 * This bean holds state for the teacher mode
 */
public class TeacherModeStateBean implements Parcelable {
  /**
   * The set is a HashSet, so adding the same listener twice registers it once; the field
   * initializer also runs in the parcel constructor.
   */
  private transient Set<TeacherChangeListener> mTeacherChangeListeners = new HashSet<>();
  private TeacherInfoBean teacherInfoBean;
  private TeacherRunningRecordStateBean runningRecordStateBean;

  public interface TeacherChangeListener {
    void onUpdateTeacher(TeacherInfoBean teacherInfoBean);
  }

  public TeacherModeStateBean() {
    // A new bean has a null teacher and a fresh running-record state.
    runningRecordStateBean = new TeacherRunningRecordStateBean();
  }

  public void addTeacherChangeListener(TeacherChangeListener teacherChangeListener) { mTeacherChangeListeners.add(teacherChangeListener); }
  public void removeTeacherChangeListener(TeacherChangeListener teacherChangeListener) { mTeacherChangeListeners.remove(teacherChangeListener); }

  /** Parcelable */

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // The write order must match the read order in the parcel constructor: teacher first, then
    // running record.
    parcel.writeParcelable(teacherInfoBean, 0);
    parcel.writeParcelable(runningRecordStateBean, 0);
  }

  public static final Creator<TeacherModeStateBean> CREATOR = new Creator<TeacherModeStateBean>() {
    @Override
    public TeacherModeStateBean createFromParcel(Parcel parcel) {
      return new TeacherModeStateBean(parcel);
    }

    @Override
    public TeacherModeStateBean[] newArray(int i) {
      return new TeacherModeStateBean[i];
    }
  };

  private TeacherModeStateBean(Parcel parcel) {
    // Each read uses its class's own loader to find the creator; a null written here is read back
    // as null.
    teacherInfoBean = parcel.readParcelable(TeacherInfoBean.class.getClassLoader());

    runningRecordStateBean = parcel.readParcelable(TeacherRunningRecordStateBean.class.getClassLoader());
  }
  /** end Parcelable */

  public TeacherInfoBean getTeacherInfoBean() {
    return teacherInfoBean;
  }

  /**
   * A null teacher clears the Crashlytics user id and key by setting them to empty strings.
   */
  public void setTeacherInfoBean(TeacherInfoBean teacherInfoBean) {
    this.teacherInfoBean = teacherInfoBean;
    FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
    if (teacherInfoBean != null) {
      // Add teacher login
      firebaseCrashlytics.setCustomKey("teacher login", teacherInfoBean.userName);
      firebaseCrashlytics.setUserId(teacherInfoBean.userName);
    } else {
      // remove any trace of teacher login
      firebaseCrashlytics.setCustomKey("teacher login", "");
      firebaseCrashlytics.setUserId("");
    }
    // Listeners run on the calling thread after Crashlytics is updated, in unspecified HashSet
    // order; adding or removing a listener from inside onUpdateTeacher would throw
    // ConcurrentModificationException.
    for (TeacherChangeListener teacherChangeListener : mTeacherChangeListeners) teacherChangeListener.onUpdateTeacher(teacherInfoBean);
  }

  public TeacherRunningRecordStateBean getRunningRecordStateBean() {
    return runningRecordStateBean;
  }

  /**
   * No listener is notified when the running-record state changes.
   */
  public void setRunningRecordStateBean(TeacherRunningRecordStateBean runningRecordStateBean) {
    this.runningRecordStateBean = runningRecordStateBean;
  }

}
