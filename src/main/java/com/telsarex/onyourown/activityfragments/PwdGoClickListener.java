/*
 * Handles the Go button of the student password dialog. It logs the login for the student held in
 * the fragment's mCurrentStudentBean, closes the dialog, and opens that student's collection.
 */
package com.telsarex.onyourown.activityfragments;

import android.support.v4.app.DialogFragment;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.components.PasswordDialogFragment.GoClickListener;

class PwdGoClickListener implements GoClickListener {
	
	final ClassChartFragment classChartFragment;
	
	PwdGoClickListener(ClassChartFragment classChartFragment) {
		this.classChartFragment = classChartFragment;
	}
	
	@Override
	public void onGoClick(DialogFragment dialog) {
		// This relies on mCurrentStudentBean being set before the dialog was shown or re-attached.
		OyoUtils.trackStudentLogin(classChartFragment.mCurrentStudentBean.firstName, classChartFragment.mCurrentStudentBean.studentId, classChartFragment.mTeacherName);
		
		try {
			// dismissAllowingStateLoss allows dismissal after state is saved. Any exception is
			// caught so the collection still launches.
			dialog.dismissAllowingStateLoss();
		} catch (Exception e) { }
		
		CollectionFragment.launchCollection(classChartFragment, classChartFragment.mCurrentStudentBean);
	}
	
}
