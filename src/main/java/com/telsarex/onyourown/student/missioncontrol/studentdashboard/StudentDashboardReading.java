package com.telsarex.onyourown.student.missioncontrol.studentdashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telsarex.onyourown.core.beans.IntermediateLevelUpProgress;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.databinding.StudentDashboardReadingBinding;

/**
 * The dashboard's reading page: the student's reading level and progress towards the next one, when
 * the student has them, and the all-time counts of reads, listens, quizzes and worksheets. The
 * student's data holds no weekly counts, so the current reads stay hidden.
 */
public class StudentDashboardReading extends StudentDashboardPageParentFragment {
	private StudentDashboardReadingBinding mBinding;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = StudentDashboardReadingBinding.inflate(inflater, container, false);
		mBinding.dashboardCurrentReadsContainer.setVisibility(View.GONE);
		return mBinding.getRoot();
	}

	@Override
	public void updateActivityOptions(StudentBean student) {
		boolean levelUp = student.showIntermediateLevelUpProgress();
		mBinding.currentReadingLevel.setVisibility(levelUp ? View.VISIBLE : View.GONE);
		mBinding.dashboardLevelUpContainer.setVisibility(levelUp ? View.VISIBLE : View.GONE);
		if (levelUp) {
			IntermediateLevelUpProgress progress = student.getIntermediateLevelUpProgress();
			mBinding.currentReadingLevel.setText(progress.getCurrentReadingLevel().levelName);
			mBinding.dashboardLevelUpProgressBar.setProgress(progress.getPercentProgress());
			mBinding.dashboardTasksRemaining.setText(String.valueOf(progress.getTotalTasks() - progress.getCompletedTasks()));
		}
		mBinding.dashboardBooksRead.setText(String.valueOf(student.totalBooksRead));
		mBinding.dashboardBooksListened.setText(String.valueOf(student.totalBooksHeard));
		mBinding.dashboardQuizzesCompleted.setText(String.valueOf(student.totalQuizzesTaken));
		mBinding.dashboardWorksheetsCompleted.setText(String.valueOf(student.totalWorksheetsCompleted));
	}
}
