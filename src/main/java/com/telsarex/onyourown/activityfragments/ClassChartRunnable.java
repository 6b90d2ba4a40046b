/*
 * Handles the result of the class chart request made by launchClassChart. On success it records
 * the teacher in the last-teacher list and runs the caller's success callback. If the chart has
 * students, it also starts ClassChartActivity with the chart and teacher name as extras. On
 * failure it shows an error dialog whose cancel runs the fail callback, or else runs the fail
 * callback and shows a toast. The fragment is held weakly, and both paths do nothing once it is
 * collected, detached or has no view.
 */
package com.telsarex.onyourown.activityfragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoException.JsonException;
import com.telsarex.onyourown.OyoSingleton;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils.WebRunnable;
import com.telsarex.onyourown.activities.ClassChartActivity;
import com.telsarex.onyourown.beans.ClassChartBean;
import com.telsarex.onyourown.beans.TeacherBean;
import com.telsarex.onyourown.components.AlertDialogFragment.CancelRunnable;

import java.lang.ref.WeakReference;

class ClassChartRunnable implements WebRunnable
{
    /**
     * The weak reference keeps a pending request from holding the caller fragment alive.
     */
    private WeakReference<Fragment> mFragmentRef;
	private Runnable mRunOnSuccess;
	Runnable mRunOnFail;
	
	private String mTeacherName;
	
	public ClassChartRunnable(Fragment _fragment, Runnable _runOnSuccess, Runnable _runOnFail, String _teacherName)
	{
		mFragmentRef = new WeakReference<Fragment>(_fragment);
		mRunOnSuccess = _runOnSuccess;
		mRunOnFail = _runOnFail;
		mTeacherName = _teacherName;
	}

	@Override
	public void run(Object _result)
	{
		Fragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
        if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
		
			boolean error = false;
			
			ClassChartBean retval = (ClassChartBean) _result;

            // Set this teacher as the "last teacher"
            if (retval != null && !OyoUtils.empty(retval.teacher.userName)) {
                retval.teacher.lastUsedTime = System.currentTimeMillis();
                TeacherBean.add(OyoSingleton.getInstance().getLastTeacherList(), retval.teacher);
            }
			
			// An empty student list counts as an error: a toast is shown and no activity starts.
			error = retval == null || retval.students.size() <= 0;
			if (error)
			{
				OyoUtils.showErrorToast(R.string.error_noclassdata);
			}
			
			// The success callback runs whenever the fragment is alive, including the error case
			// above.
			if (mRunOnSuccess != null)
			{
				mRunOnSuccess.run();
			}
			
			if (!error)
			{
				FragmentActivity activity = fragment.getActivity();
				if (activity != null)
				{
					Intent intent = new Intent(activity, ClassChartActivity.class);
					intent.putExtra("classChart", retval);
					intent.putExtra("teacherName", mTeacherName);
					// With CLEAR_TOP, if a ClassChartActivity is already in the task, the
					// activities above it are closed instead of another copy being stacked.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					fragment.startActivity(intent);
				}
			}

        }
	}

	@Override
	public void fail(OyoException _e)
	{
		// A null exception is ignored entirely, and the fail callback does not run.
		if (_e != null) {
            Fragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                boolean showRunnable = false;
                // Only a JsonException with mFromErrorTag set gets the dialog; every other
                // exception takes the toast path.
                if (_e instanceof JsonException) {
                    JsonException je = (JsonException) _e;
                    showRunnable = je.mFromErrorTag;
                }

                if (showRunnable) {
                    CancelRunnable r = null;
                    // Without a fail callback, the dialog gets a null CancelRunnable.
                    if (mRunOnFail != null) {
                        r = new CancelRunnable() {
                            @Override
                            public void run() {
                                mRunOnFail.run();
                            }
                        };
                    }

                    OyoUtils.showErrorDialog(fragment.getActivity(), _e, r);
                } else {
                    if (mRunOnFail != null) {
                        mRunOnFail.run();
                    }

                    OyoUtils.showErrorToast(_e);
                }
            }
        }
	}
}
