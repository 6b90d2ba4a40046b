/*
 * Polls on a timer for which students are logged in and passes each result to the registered
 * listeners. A retained, headless fragment found by tag owns a Handler that posts a runnable. That
 * runnable starts the load through TaskRunner, using the comma-joined ids from a static student
 * list that addStudentLoginChangeListener sets. The loader calls back
 * onStudentLoginMonitorReturned, which sets the next run time from the server's
 * nextReloadInSeconds (or two minutes on failure) and posts the runnable again. onResume starts
 * polling and onPause stops it. The next run time is saved with instance state, so a resume waits
 * only the time that remains.
 */
package com.telsarex.onyourown.core.datareloader;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.ActiveStudentsBean;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class StudentLoginMonitorFragment extends Fragment implements StudentLoginMonitorLoader.StudentLoginMonitorListenerInterface {
    /**
     * Fallback wait after a failed load: two minutes, which is 120000 ms.
     */
    private static final long LOADER_INTERVAL_LONG = TimeUnit.MINUTES.toMillis(2L);

    /**
     * A static reference to the currently active TeacherClassChartStudentBean list. This is only
     * meant to tell the AsyncTasks which set of students it should be monitoring login status for.
     * These AsyncTasks should copy these student Ids into their own local storage if required.
     */
    private static List<TeacherClassChartStudentBean> mTeacherClassChart = null;

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that creates the
     * fragment, and the runnable runs on that thread.
     */
    private Handler mRunnableHandler = new Handler();
    /**
     * Wall-clock time in ms of the next scheduled load, or null when none is pending; it is kept
     * across pause and state save.
     */
    private Long mLoaderNextRunTime = null;

    /**
     * The fragment passes itself as the result listener; the loader holds it only weakly.
     */
    private StudentLoginMonitorLoader mLoginMonitorLoader = new StudentLoginMonitorLoader(this);
    private ActiveStudentLoaderRunnable mActiveStudentLoaderRunnable = new ActiveStudentLoaderRunnable();

    /**
     * A HashSet, so adding the same listener twice registers it once, and the notification order
     * is unspecified.
     */
    private Set<StudentLoginChangeListener> mStudentLoginChangeListeners = new HashSet<>();

    public interface StudentLoginChangeListener {
        public void onStudentLoginChange(ActiveStudentsBean activeStudentsBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Bundle.getLong returns 0 when the key is absent. getLoaderRunTimeDelay treats 0 as
            // past due and turns it into a one-second wait.
            mLoaderNextRunTime = savedInstanceState.getLong("mLoaderNextRunTime");
        }

        // Make sure this fragment is retained so that we can maintain our student list and keep
        // loading even if the view changes.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        // Resumes with whatever wait remains of the stored schedule, or one second if that time
        // has passed or none is stored.
        super.onResume();

        // Start running the loader
        reactivateActiveStudentLoader(getLoaderRunTimeDelay());
    }

    @Override
    public void onPause() {
        // Drops the pending run and any load in flight while paused, but leaves mLoaderNextRunTime
        // so onResume can pick up the schedule.
        super.onPause();

        // Cancel the active student loader
        cancelActiveStudentLoader();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved only when a run is scheduled, because a Bundle cannot hold a null long.
        if (mLoaderNextRunTime != null) {
            outState.putLong("mLoaderNextRunTime", mLoaderNextRunTime);
        }
    }

    /**
     * Each run starts at most one load; the next run is posted only when the loader reports back
     * through onStudentLoginMonitorReturned.
     */
    public class ActiveStudentLoaderRunnable implements Runnable {
        private ActiveStudentLoaderRunnable() {
        }

        @Override
        public void run() {
            // Call the asynctask again
            if (StudentLoginMonitorFragment.this.getActivity() != null) {
                // Calls init with the task_active_students id first; only when it returns false is
                // a new execute started, carrying the current student ids in args.
                boolean fitsInCache =  TaskRunner.init(R.integer.task_active_students, 0,
                        StudentLoginMonitorFragment.this.getFragmentManager(),
                        LoaderManager.getInstance(StudentLoginMonitorFragment.this.getActivity()),
                        mLoginMonitorLoader,
                        mLoginMonitorLoader, false);
                if (!fitsInCache) {
                    Bundle args = new Bundle();
                    // Built at run time from the static list, so it reflects the most recently
                    // registered chart.
                    args.putString("student_id_list", compressStudentIdListToSting());
                    TaskRunner.execute(R.integer.task_active_students, 0,
                            StudentLoginMonitorFragment.this.getFragmentManager(),
                            LoaderManager.getInstance(StudentLoginMonitorFragment.this.getActivity()),
                            mLoginMonitorLoader,
                            mLoginMonitorLoader, false, args);
                }
            }

        }
    }

    /**
     * Stores an absolute time rather than a delay, so the remaining wait can be worked out again
     * after a pause or restore.
     */
    private void setLoaderRunTimeDelay(Long loaderRunDelay) {
        mLoaderNextRunTime = System.currentTimeMillis() + loaderRunDelay;
    }

    /**
     * Turns the stored absolute time into a delay. If the next run is 30000 ms ahead it returns
     * 30000; once that time has passed it clears the field and returns 1000, and with no time
     * stored it also returns 1000.
     */
    private Long getLoaderRunTimeDelay() {
        Long loaderDelay = 1000L;
        Long nowInMillis = System.currentTimeMillis();

        if (mLoaderNextRunTime != null) {
            if (nowInMillis >= mLoaderNextRunTime) {
                mLoaderNextRunTime = null;
                loaderDelay = 1000L;
            } else {
                loaderDelay = mLoaderNextRunTime - nowInMillis;
            }
        } else {
            loaderDelay = 1000L;
        }
        return loaderDelay;
    }

    public void cancelActiveStudentLoader() {
        // Destroying the loader keeps a result from an in-flight load from reaching the callbacks,
        // and removing the callback drops any pending run. getActivity must be non-null here.
        LoaderManager.getInstance(getActivity()).destroyLoader(R.integer.task_active_students);
        mRunnableHandler.removeCallbacks(mActiveStudentLoaderRunnable);
    }

    public void reactivateActiveStudentLoader(long delayMillis) {
        // Removing first keeps at most one run queued at a time.
        mRunnableHandler.removeCallbacks(mActiveStudentLoaderRunnable);
        mRunnableHandler.postDelayed(mActiveStudentLoaderRunnable, delayMillis);
    }

    @Override
    public void onStudentLoginMonitorReturned(ActiveStudentsBean activeStudentsBean) {
        // A null result means the load failed, so the two-minute fallback is used and no listener
        // is notified.
        if (activeStudentsBean == null) {
            setLoaderRunTimeDelay(LOADER_INTERVAL_LONG);
        } else {
            // The server sets the interval: nextReloadInSeconds of 45 puts the next run 45000 ms
            // ahead. A value of 0 makes the time already due, so getLoaderRunTimeDelay falls back
            // to 1000 ms.
            setLoaderRunTimeDelay(TimeUnit.SECONDS.toMillis(activeStudentsBean.nextReloadInSeconds));
            notifyStudentLoginMonitorChangeListeners(activeStudentsBean);
        }

        // Reload at the specified number of seconds in the future
        reactivateActiveStudentLoader(getLoaderRunTimeDelay());
    }


    public void addStudentLoginChangeListener(StudentLoginChangeListener studentLoginChangeListener, List<TeacherClassChartStudentBean> teacherClassChartStudentBeans) {
        // Replaces the static student list shared by every instance before registering the
        // listener; the new list is used from the next run onward.
        setTeacherClassChart(teacherClassChartStudentBeans);
        mStudentLoginChangeListeners.add(studentLoginChangeListener);
    }

    public void removeStudentLoginChangeListener(StudentLoginChangeListener studentLoginChangeListener) {
        mStudentLoginChangeListeners.remove(studentLoginChangeListener);
    }

    public void notifyStudentLoginMonitorChangeListeners(ActiveStudentsBean activeStudentsBean) {
        for (StudentLoginChangeListener listener : mStudentLoginChangeListeners) {
            listener.onStudentLoginChange(activeStudentsBean);
        }
    }

    private static List<TeacherClassChartStudentBean> getTeacherClassChart() {
        return mTeacherClassChart;
    }

    private void setTeacherClassChart(List<TeacherClassChartStudentBean> teacherClassChart) {
        mTeacherClassChart = teacherClassChart;
    }

    /**
     * Joins the student ids with commas; ids a, b and c give "a,b,c". A null list contributes no
     * ids.
     */
    private static String compressStudentIdListToSting() {
        List<String> studentIds = new ArrayList<>();
        List<TeacherClassChartStudentBean> teacherClassChart = getTeacherClassChart();
        if (teacherClassChart != null) {
            for (TeacherClassChartStudentBean student : teacherClassChart) {
                studentIds.add(student.studentId);
            }
        }

        return TextUtils.join(",", studentIds);
    }

    /**
     * Looks up a fixed tag so one monitor is reused per FragmentManager; when none is found it
     * adds a new one with no container view.
     */
    public static StudentLoginMonitorFragment findOrCreateLoginMonitorFragment(FragmentManager fragmentManager) {
        String tag = "StudentLoginMonitorFragment";
        StudentLoginMonitorFragment fragment = (StudentLoginMonitorFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = StudentLoginMonitorFragment.newInstance();
            fragmentManager.beginTransaction()
                    .setReorderingAllowed(false)
                    .add(fragment, tag)
                    .commit();
        }
        return fragment;
    }

    private static StudentLoginMonitorFragment newInstance() {
        StudentLoginMonitorFragment fragment = new StudentLoginMonitorFragment();
        Bundle args = new Bundle();

        // Taken from whatever static list is set at the moment of creation.
        String studentIdListArray = compressStudentIdListToSting();
        args.putString("student_id_list", studentIdListArray);

        fragment.setArguments(args);
        return fragment;
    }
}
