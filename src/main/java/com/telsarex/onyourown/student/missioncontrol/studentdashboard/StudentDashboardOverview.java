/*
 * Fills the dashboard's overview page from a StudentBean: onCreateView inflates the view binding,
 * and updateActivityOptions then writes the screen name, both star counts and the avatar into it.
 * updateActivityOptions reads mBinding, so onCreateView must have run first.
 */
package com.telsarex.onyourown.student.missioncontrol.studentdashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.databinding.StudentDashboardOverviewBinding;

/**
 * The dashboard's overview page: the student's avatar (as the drawer draws it), name, lifetime stars
 * and stars to spend.
 */
public class StudentDashboardOverview extends StudentDashboardPageParentFragment {
	private StudentDashboardOverviewBinding mBinding;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = StudentDashboardOverviewBinding.inflate(inflater, container, false);
		return mBinding.getRoot();
	}

	@Override
	public void updateActivityOptions(StudentBean student) {
		mBinding.dashboardStudentName.setText(student.screenName);
		mBinding.lifetimeStarsText.setText(String.valueOf(student.totalStarsEarned));
		mBinding.spendableStarsText.setText(String.valueOf(student.availableStars));
		// A student with no avatar bitmap leaves the image view showing whatever it already shows.
		if (student.avatarPic != null) {
			mBinding.avatarViewDefaultImage.setImageBitmap(student.avatarPic);
		}
	}
}
