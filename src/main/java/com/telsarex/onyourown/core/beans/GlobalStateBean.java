/*
 * Holds the app-wide class chart, current student, time away from the app and selected product
 * line, and notifies registered listeners when the chart, student or background changes. The chart
 * and student setters stamp the current time before notifying, so callers can compare
 * getClassChartTime and getStudentTime to see which was refreshed last. Background listeners come
 * in two kinds: strongly held ones kept until removed, and weakly held ones dropped once they are
 * collected. Only the class chart, student and away time cross a Parcel, so timestamps, product
 * line and all listeners start empty on the receiving side.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telsarex.onyourown.domain.student.model.legacy.ProductLine;
import com.telsarex.onyourown.student.gallery.utils.GalleryBackgroundBean;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class GlobalStateBean implements Parcelable {
	private static final String LOG_TAG = "GlobalStateBean";

	public static final Parcelable.Creator<GlobalStateBean> CREATOR = new Parcelable.Creator<GlobalStateBean>() {
		public GlobalStateBean createFromParcel(Parcel in) {
			return new GlobalStateBean(in);
		}

		public GlobalStateBean[] newArray(int size) {
			return new GlobalStateBean[size];
		}
	};

	/**
	 * The listener sets are transient, so Gson leaves them out of the JSON form. A HashSet ignores
	 * a second add of the same listener, so each listener is notified once per change.
	 */
	private final transient Set<ClassChartChangeListener> mClassChartChangeListeners
			= new HashSet<ClassChartChangeListener>();
	private final transient Set<StudentChangeListener> mStudentChangeListeners
			= new HashSet<StudentChangeListener>();
	private final transient Set<BackgroundChangeListener> mBackgroundChangeListeners
			= new HashSet<BackgroundChangeListener>();
	/**
	 * Weak references compare by identity, so registering the same listener twice here gives two
	 * entries and two callbacks. There is no remove method, so entries leave only when
	 * triggerOnUpdateBackground finds them collected.
	 */
	private final transient Set<WeakReference<BackgroundChangeListener>> mBackgroundChangeListenerRefs
			= new HashSet<WeakReference<BackgroundChangeListener>>();
	private long classChartTime;
	private long studentTime; // see #triggerSoonestStudentUpdate
	private long awayFromAppTime;
	@SerializedName("classChart001")
	private ClassChartBean classChart;
	@SerializedName("student002")
	private StudentBean student;
	private ProductLine selectedProductLine;

	public GlobalStateBean() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so changing one side without
	 * the other misreads the parcel.
	 */
	private GlobalStateBean(Parcel in) {
		this.classChart = in.readParcelable(ClassChartBean.class.getClassLoader());
		this.student = in.readParcelable(StudentBean.class.getClassLoader());
		this.awayFromAppTime = in.readLong();
	}

	public void addClassChangeListener(ClassChartChangeListener classChartChangeListener) {
		this.mClassChartChangeListeners.add(classChartChangeListener);
	}

	public void removeClassChangeListener(ClassChartChangeListener classChartChangeListener) {
		this.mClassChartChangeListeners.remove(classChartChangeListener);
	}

	public void addStudentChangeListener(StudentChangeListener studentChangeListener) {
		this.mStudentChangeListeners.add(studentChangeListener);
	}

	public void removeStudentChangeListener(StudentChangeListener studentChangeListener) {
		this.mStudentChangeListeners.remove(studentChangeListener);
	}

	public void addBackgroundChangeListener(BackgroundChangeListener backgroundChangeListener) {
		this.mBackgroundChangeListeners.add(backgroundChangeListener);
	}

	public void addBackgroundChangeListenerRef(BackgroundChangeListener backgroundChangeListener) {
		this.mBackgroundChangeListenerRefs.add(new WeakReference<BackgroundChangeListener>(backgroundChangeListener));
	}

	public void removeBackgroundChangeListener(BackgroundChangeListener backgroundChangeListener) {
		this.mBackgroundChangeListeners.remove(backgroundChangeListener);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeParcelable(this.classChart, 0);
		out.writeParcelable(this.student, 0);
		out.writeLong(this.awayFromAppTime);
	}

	public ClassChartBean getClassChart() {
		return this.classChart;
	}

	public void setClassChart(ClassChartBean classChart) {
		this.classChart = classChart;
		// The time is stamped before listeners run, so a listener that reads getClassChartTime
		// already sees the new value. Listeners must not add or remove class chart listeners
		// inside the callback, because the loop walks the live set.
		this.classChartTime = System.currentTimeMillis();
		for (ClassChartChangeListener listener : this.mClassChartChangeListeners) {
			listener.onUpdateClassChart(classChart);
		}
	}

	public long getClassChartTime() {
		return this.classChartTime;
	}

	public long getStudentTime() {
		return this.studentTime;
	}

	public StudentBean getStudent() {
		return this.student;
	}

	/**
	 * Jump the queue. The student time will be older than that of any other updated classChart or
	 * student.
	 */
	public void triggerSoonestStudentUpdate() {
		// The zero stays until the next setStudent or triggerOnUpdateStudent stamps a real time.
		this.studentTime = 0L;
	}

	public void setStudent(StudentBean student) {
		this.student = student;
		this.triggerOnUpdateStudent();
	}

	public void triggerOnUpdateStudent() {
		// Can also be called on its own to announce the current student again with a fresh
		// timestamp, without replacing the object.
		this.studentTime = System.currentTimeMillis();
		for (StudentChangeListener statusChangeListener : this.mStudentChangeListeners) {
			statusChangeListener.onUpdateStudent(this.student);
		}
	}

	public void triggerOnUpdateBackground() {
		// Listeners receive null when no student is set, so they must handle a missing background.
		GalleryBackgroundBean background = null;
		if (this.student != null) {
			background = this.student.background;
		}

		for (BackgroundChangeListener backgroundChangeListener : this.mBackgroundChangeListeners) {
			backgroundChangeListener.onUpdateBackground(background);
		}

		// notify weakly held listeners and drop the ones that have been collected
		for (Iterator<WeakReference<BackgroundChangeListener>> it = this.mBackgroundChangeListenerRefs.iterator(); it.hasNext(); ) {
			WeakReference<BackgroundChangeListener> backgroundRef = it.next();
			// A null reference or a collected referent is removed through the iterator, which
			// allows removal during the loop.
			BackgroundChangeListener backgroundChangeListener = backgroundRef == null ? null : backgroundRef.get();
			if (backgroundChangeListener != null) {
				backgroundChangeListener.onUpdateBackground(background);
			} else {
				it.remove();
			}
		}
	}

	public long getAwayFromAppTime() {
		return this.awayFromAppTime;
	}

	public void setAwayFromAppTime(long awayFromAppTime) {
		this.awayFromAppTime = awayFromAppTime;
	}

	public ProductLine getSelectedProductLine() {
		return this.selectedProductLine;
	}

	public void setSelectedProductLine(ProductLine productLine) {
		this.selectedProductLine = productLine;
	}

	public boolean isEspanolTranslationEnabled() {
		// False when no class chart has been set yet.
		return this.classChart != null && this.classChart.espanolTranslationEnabled;
	}

	public interface ClassChartChangeListener {
		public void onUpdateClassChart(ClassChartBean newClassChart);
	}

	public interface StudentChangeListener {
		public void onUpdateStudent(StudentBean newStudent);
	}

	public interface BackgroundChangeListener {
		public void onUpdateBackground(GalleryBackgroundBean backgroundBean);
	}
}
