/*
 * Handles the reply to the student-login request started by CollectionFragment.launchCollection.
 * If the fragment that made the request is still attached and the reply carries a student id, the
 * class-chart names are copied onto the student and CollectionActivity is started with it. Bad
 * replies and request failures show error toasts.
 */
package com.telsarex.onyourown.activityfragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils.WebRunnable;
import com.telsarex.onyourown.activities.CollectionActivity;
import com.telsarex.onyourown.beans.ClassChartStudentBean;
import com.telsarex.onyourown.beans.StudentBean;

import java.lang.ref.WeakReference;

class CollectionRunnable implements WebRunnable {

	/**
	 * Weak, so a slow login does not keep a closed fragment alive; once the fragment is collected,
	 * the reply is dropped silently.
	 */
	private WeakReference<Fragment> mFragmentRef;
	private ClassChartStudentBean mClassChartStudent;
	
	public CollectionRunnable(Fragment f, ClassChartStudentBean classChartStudentBean) {
		mFragmentRef = new WeakReference<Fragment>(f);
		mClassChartStudent = classChartStudentBean;
	}

	@Override
	public void run(final Object result) {
		final Fragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
		if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
			final StudentBean studentBean = (StudentBean)result;
			if (studentBean != null && !OyoUtils.empty(studentBean.studentId)) {
				// The names come from the class-chart entry and replace whatever the reply holds.
				studentBean.firstName = mClassChartStudent.firstName;
				studentBean.lastName = mClassChartStudent.lastName;
				final FragmentActivity activity = fragment.getActivity();
				if (activity != null) {
					Intent i = new Intent(activity, CollectionActivity.class);
					// CLEAR_TOP removes any screens above an existing CollectionActivity in the
					// back stack.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    	fragment.startActivity(i.putExtra("student", studentBean));
				}
			} else {
				OyoUtils.showErrorToast(R.string.login_student_error);
			}
		}
	}

	@Override
	public void fail(final OyoException e) {
		if (e != null) {
			OyoUtils.showErrorToast(e);
		}
	}
}
