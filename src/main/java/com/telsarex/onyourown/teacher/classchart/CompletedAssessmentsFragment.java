/*
 * Lists a student's completed running records and, when one is picked, starts fetching its
 * assessment info and then opens it in a running record wrapper screen. onCreate copies the
 * student, pane mode and record list from the arguments, and onCreateView either builds the list
 * or hides it. The adapter receives this fragment, and a selection goes to
 * onRunningRecordSelected, which requests the assessment info and hands the response to
 * RunningRecordContentRunnable. openExistingRunningRecord resets the activity's running record
 * state and starts the download, passing this fragment as the callback. onDownloadComplete then
 * swaps in the wrapper fragment or shows an error toast.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.adapters.CompletedRunningRecordAdapter;
import com.telsarex.onyourown.teacher.classchart.beans.CompletedRunningRecordBean;
import com.telsarex.onyourown.teacher.classchart.beans.CompletedRunningRecordListBean;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordAssessmentInfoBean;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordAssessmentStateBean;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordDownloadAsync;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordUtils;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordWrapperFragment;
import com.telsarex.onyourown.teacher.runningrecord.TeacherRunningRecordStateBean;

public class CompletedAssessmentsFragment extends Fragment implements AnalyticsTrackable, TeacherModeInterfaces.ReviewedRunningRecordInterface, RunningRecordDownloadAsync.DownloadCompleteCallback
{
	/**
	 * Read from the arguments in onCreate; onCreateView relies on it being non-null.
	 */
	private CompletedRunningRecordListBean completedRunningRecordListBean;
	private TeacherClassChartStudentBean selectedStudent;
	/**
	 * True when the class chart shows a list and a right panel side by side; it picks the title
	 * behaviour and the fragment manager used for navigation.
	 */
	private boolean mIsTwoPane;

	public static CompletedAssessmentsFragment newInstance(Bundle arguments)
	{
		CompletedAssessmentsFragment fragment = new CompletedAssessmentsFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Not retained, so after recreation the fields are read again from the arguments bundle.
		setRetainInstance(false);
		// The keys must match the bundle the caller passed to newInstance; getArguments() is
		// assumed non-null.
		this.selectedStudent = getArguments().getParcelable("selectedStudent");
		this.mIsTwoPane = getArguments().getBoolean("isTwoPane");
		this.completedRunningRecordListBean = getArguments().getParcelable("completedRunningRecordListBean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.teacher_mode_completed_assessment_layout, container, false);

		TextView curRunningRecordHeaderTextView = (TextView) rootView.findViewById(R.id.current_running_record_header);

		final RecyclerView completedRunningRecordRecyclerView = (RecyclerView) rootView.findViewById(R.id.completedRunningRecordRecyclerView);
		TextView noCompletedRR = (TextView) rootView.findViewById(R.id.no_completed_running_record);

		curRunningRecordHeaderTextView.setText("Completed Running Records");
		// A null or empty list hides the list and the incomplete-record container, which leaves
		// the "no completed" text visible.
		if(this.completedRunningRecordListBean.completedRunningRecords != null && this.completedRunningRecordListBean.completedRunningRecords.size() > 0) {
			noCompletedRR.setVisibility(View.GONE);
			CompletedRunningRecordAdapter adapter = new CompletedRunningRecordAdapter(this, this.completedRunningRecordListBean.completedRunningRecords);
			completedRunningRecordRecyclerView.setAdapter(adapter);
			completedRunningRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
			completedRunningRecordRecyclerView.setItemAnimator(new DefaultItemAnimator());
			completedRunningRecordRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
			// With nested scrolling off, the list does not take part in nested scrolling with an
			// enclosing scrolling view.
			completedRunningRecordRecyclerView.setNestedScrollingEnabled(false);
		} else {
			completedRunningRecordRecyclerView.setVisibility(View.GONE);
			rootView.findViewById(R.id.incomplete_running_record_container).setVisibility(View.GONE);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Only single-pane mode sets the activity's action bar title; in two-pane mode the title
		// is left as it is.
		if (!this.mIsTwoPane) {

			((KazActivity) getActivity()).setActionBarTitle (
					buildActionBarTitle(),
					null,
					false,
					2131427970
			);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	public void openExistingRunningRecord(RunningRecordAssessmentInfoBean assessmentInfoBean, CompletedRunningRecordBean completedRunningRecordBean)
	{
		// Recordings from an earlier running record are cleared before a fresh state bean is
		// installed.
		RunningRecordUtils.cleanupRunningRecordRecordings();
		// This replaces the activity's running record state, so the selected student is set on the
		// new bean only after it is installed.
		TeacherRunningRecordStateBean runningRecrodState = new TeacherRunningRecordStateBean();
		((KazActivity)getActivity()).getTeacherModeStateBean().setRunningRecordStateBean(runningRecrodState);
		((KazActivity)getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().setSelectedStudent(selectedStudent);

		// This fragment is passed in and implements DownloadCompleteCallback, so
		// onDownloadComplete reports how the download ended.
		RunningRecordAssessmentStateBean runningRecordAssessmentStateBean = RunningRecordUtils.downloadExistingRunningRecord(assessmentInfoBean, completedRunningRecordBean, this, this);
		((KazActivity)getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().setAssessmentStateBean(runningRecordAssessmentStateBean);
	}

	@Override
	public void onRunningRecordSelected(CompletedRunningRecordBean runningRecordBean)
	{
		// The record's assignmentId is passed as the value for the _TOKEN_ segment of the path.
		WebUtils.makeRequest(
				RunningRecordAssessmentInfoBean.class,
				this,
				"/main/TeacherMobileRequestService/action/get_student_benchmark_assessment/student_assignment_id/_TOKEN_",
				true,
				false,
				"Updating Running Record Info",
				new TeacherModeUtils.RunningRecordContentRunnable(this, runningRecordBean),
				runningRecordBean.assignmentId
		);
	}

	@Override
	public void onDownloadComplete(boolean success) {
		// Navigation happens only when the download succeeded and the fragment is both attached
		// and resumed. Any other outcome with an attached activity shows the failure toast, and a
		// detached fragment does nothing.
		if (success && this.getActivity() != null && this.isResumed()) {
			Bundle argb = new Bundle();
			argb.putBoolean("isTwoPane", this.mIsTwoPane);
			argb.putBoolean("isNewRunningRecord", false);

			RunningRecordWrapperFragment runningRecordWrapperFragment = RunningRecordWrapperFragment.newInstance(argb);

			// In two-pane mode the parent's manager is used so that the replace targets the right
			// panel owned by the parent; in single-pane mode this fragment's own manager is used.
			FragmentManager fm = this.mIsTwoPane ? getParentFragment().getFragmentManager() : getFragmentManager();

			FragmentTransaction transaction = fm.beginTransaction();
			// Adding to the back stack lets Back return to this list.
			transaction
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.replace(R.id.class_chart_right_panel, runningRecordWrapperFragment, RunningRecordWrapperFragment.FRAGMENT_TAG)
					.addToBackStack(RunningRecordWrapperFragment.FRAGMENT_TAG)
					.commit();
		} else if (this.getActivity() != null) {
			Toast.makeText(this.getContext(), "Recordings failed to download", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same text as the header set in onCreateView.
	 */
	public String buildActionBarTitle()
	{
		return "Completed Running Records";
	}
}
