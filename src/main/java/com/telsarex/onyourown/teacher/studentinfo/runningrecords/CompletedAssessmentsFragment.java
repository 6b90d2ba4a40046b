/*
 * Lists a student's completed running records and opens a chosen one after its recordings
 * download. State comes from the fragment arguments on first creation and from the saved-instance
 * bundle after that, under different keys. A row tap reaches onRunningRecordSelected, which
 * requests assessment info for that row's assignment. openExistingRunningRecord takes that info
 * and the row's bean, resets the activity's running record state and starts the download.
 * onDownloadComplete then swaps in a RunningRecordWrapperFragment, or sets mPendingOpen so that
 * onResume does the swap later.
 */
package com.telsarex.onyourown.teacher.studentinfo.runningrecords;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.ProductLine;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.SimpleDividerItemDecoration;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordDownloadAsync;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordUtils;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordWrapperFragment;
import com.telsarex.onyourown.teacher.runningrecord.assessment.RunningRecordAssessmentInfoBean;
import com.telsarex.onyourown.teacher.runningrecord.assessment.RunningRecordAssessmentStateBean;
import com.telsarex.onyourown.teacher.runningrecord.beans.TeacherRunningRecordStateBean;

import java.util.List;

public class CompletedAssessmentsFragment extends Fragment  implements AnalyticsTrackable,
		                                                       TeacherModeInterfaces.ReviewedRunningRecordInterface,
		                                                       RunningRecordDownloadAsync.DownloadCompleteCallback {


	/**
	 * Supplies the header text, and is copied onto the fresh running record state before a
	 * download starts.
	 */
	private TeacherClassChartStudentBean mSelectedStudent;
	/**
	 * When true, the action bar title is left alone and the wrapper fragment is placed through the
	 * parent fragment's manager.
	 */
	private boolean                      mIsTwoPane;
	/**
	 * Source of the rows; its list is handed to the adapter by reference.
	 */
	private CompletedRunningRecordListBean mCompletedRunningRecordListBean;
	/**
	 * Chooses which header description is shown, and is forwarded to the wrapper fragment.
	 */
	private ProductLine                    mProduct;
	/**
	 * Set when a download succeeds while the fragment is not resumed; onResume clears it and
	 * replays the success. It is not written in onSaveInstanceState, so it does not survive
	 * recreation.
	 */
	private boolean                        mPendingOpen;

	/**
	 * The arguments are read in onCreate under the keys "selectedStudent", "isTwoPane",
	 * "completedRunningRecordListBean" and "product".
	 */
	public static CompletedAssessmentsFragment newInstance(Bundle args) {
		CompletedAssessmentsFragment fragment = new CompletedAssessmentsFragment();
		fragment.setArguments(args);

		return fragment;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    setRetainInstance(false);

        // Saved state takes priority over arguments. Its keys are the "m"-prefixed names used in
        // onSaveInstanceState, not the argument keys, so the two sets must be kept in step.
        if (savedInstanceState != null) {
	        mSelectedStudent = savedInstanceState.getParcelable("mSelectedStudent");
	        mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
	        mCompletedRunningRecordListBean = savedInstanceState.getParcelable("mCompletedRunningRecordListBean");
	        mProduct = (ProductLine)savedInstanceState.getSerializable("mProduct");
        }  else {

	        // With neither a bundle nor arguments, every field keeps its default. onCreateView
	        // requires mSelectedStudent and mCompletedRunningRecordListBean to be non-null.
	        if(getArguments() != null) {
		        mSelectedStudent = getArguments().getParcelable("selectedStudent");
		        mIsTwoPane = getArguments().getBoolean("isTwoPane");
		        mCompletedRunningRecordListBean = getArguments().getParcelable("completedRunningRecordListBean");
		        mProduct = (ProductLine)getArguments().getSerializable("product");
	        }
        }
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putParcelable("mSelectedStudent", mSelectedStudent);
		outState.putBoolean("mIsTwoPane", mIsTwoPane);
		outState.putParcelable("mCompletedRunningRecordListBean", mCompletedRunningRecordListBean);
		outState.putSerializable("mProduct", mProduct);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.teacher_class_chart_completed_assessments_fragment, container, false);

        TextView headerTextView = view.findViewById(R.id.screen_header);
		RecyclerView mRecyclerView = view.findViewById(R.id.completed_runningrecord_list);
        TextView mListEmptyText = view.findViewById(R.id.completed_runningrecord_list_empty_text);


        String mHeaderText = null;
        // ESPANOL gets its own description; any other product, including a null one, gets the
        // general description.
        if (mProduct == ProductLine.ESPANOL) {
            mHeaderText = mSelectedStudent.reviewEspanolRunningRecordDescription;
        }
        else {
            mHeaderText = mSelectedStudent.reviewRunningRecordDescription;
        }
        headerTextView.setText(mHeaderText);

		List<CompletedRunningRecordBean> dataList = this.mCompletedRunningRecordListBean.completedRunningRecords;

		// An empty or null list hides the list and its table header but leaves the empty-list text
		// showing. With at least one row, only that text is hidden.
		if (dataList != null && dataList.size() > 0) {

			// Initially hide the empty list text
			mListEmptyText.setVisibility(View.GONE);

			// Attach the adapter and configure the recyclerview
			mRecyclerView.setAdapter(new CompletedRunningRecordAdapter(
					this,
					this.mCompletedRunningRecordListBean.completedRunningRecords));
			LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false);
			mRecyclerView.setLayoutManager(layoutManager);
			mRecyclerView.setItemAnimator(new DefaultItemAnimator());
			mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
			// Stops the RecyclerView from dispatching nested scroll events to a scrolling parent.
			mRecyclerView.setNestedScrollingEnabled(false);
		} else {
			mRecyclerView.setVisibility(View.GONE);
			view.findViewById(R.id.completed_runningrecord_tableheader).setVisibility(View.GONE);
		}

		return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

		// Only in single-pane mode does this fragment own the action bar title. The cast requires
		// the host activity to be a KazActivity.
		if (!this.mIsTwoPane) {
			((KazActivity) getActivity()).setActionBarTitle(buildActionBarTitle(), null, false, R.id.nav_none);
		}
    }

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the replay, so a deferred open fires once.
		if (mPendingOpen) {
			mPendingOpen = false;
			onDownloadComplete(true);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

    /**
     * A fixed string, used only for the single-pane action bar title.
     */
    public String buildActionBarTitle() {
    	return "Completed Running Records";
    }

	/**
	 * The earlier recordings are cleaned up first. A new TeacherRunningRecordStateBean holding the
	 * student is installed before the download starts. That way the assessment state returned by
	 * the download is attached to the new bean, not to an older one. This fragment is passed as
	 * both of the last two arguments; it implements DownloadCompleteCallback, whose callback is
	 * onDownloadComplete.
	 */
	public void openExistingRunningRecord(RunningRecordAssessmentInfoBean runningRecordAssessmentInfoBean,
	                                      CompletedRunningRecordBean completedRunningRecordBean) {

		RunningRecordUtils.cleanupRunningRecordRecordings();

		((KazActivity)getActivity()).getTeacherModeStateBean().setRunningRecordStateBean(new TeacherRunningRecordStateBean());
		((KazActivity)getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().setSelectedStudent(mSelectedStudent);

		RunningRecordAssessmentStateBean runningRecordAssessmentStateBean =
				RunningRecordUtils.downloadExistingRunningRecord(runningRecordAssessmentInfoBean, completedRunningRecordBean, this, this);
		((KazActivity)getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().setAssessmentStateBean(runningRecordAssessmentStateBean);
	}

	@Override
	public void onRunningRecordSelected(final CompletedRunningRecordBean completedRunningRecordBean) {
		// Requests RunningRecordAssessmentInfoBean for this row. The row's assignmentId is passed
		// as the single value beside the "_TOKEN_" path. A TeacherModeUtils runnable, built from
		// this fragment and the row's bean, is handed over with the request.
		WebUtils.makeRequest(
				RunningRecordAssessmentInfoBean.class, this,
				"/main/TeacherMobileRequestService/action/get_student_benchmark_assessment/student_assignment_id/_TOKEN_",
				true, false, "Updating Running Record Info", new TeacherModeUtils.RunningRecordContentRunnable(this, completedRunningRecordBean),
				new String[]{completedRunningRecordBean.assignmentId});
	}

	@Override
	public void onDownloadComplete(boolean success) {
		// There are four outcomes. On success while resumed, the fragment navigates now. On
		// success while attached but not resumed, it defers to onResume. On failure while
		// attached, it shows a toast. When detached, a success or failure is dropped.
		if (success && this.getActivity() != null && isResumed()) {
			Bundle args = new Bundle();
			args.putBoolean("isTwoPane", mIsTwoPane);
			args.putBoolean("isNewRunningRecord", false);
			args.putSerializable("product", mProduct);

			RunningRecordWrapperFragment newFragment = RunningRecordWrapperFragment.newInstance(args);

			// In two-pane mode the container belongs to the parent fragment's manager, so a parent
			// fragment must exist whenever mIsTwoPane is true.
			FragmentManager fragmentManager = (mIsTwoPane ? getParentFragment().getFragmentManager() : getFragmentManager());
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			fragmentTransaction.replace(R.id.teachermode_fragment_container, newFragment, RunningRecordWrapperFragment.FRAGMENT_TAG);
			// Adding to the back stack lets Back return to this list from the running record.
			fragmentTransaction.addToBackStack(RunningRecordWrapperFragment.FRAGMENT_TAG);
			fragmentTransaction.commit();
		} else if (success && this.getActivity() != null) {
			// Opened once the fragment resumes.
			mPendingOpen = true;
		} else if (this.getActivity() != null){
			Toast.makeText(getContext(), "Recordings failed to download", Toast.LENGTH_LONG).show();
		}
	}
}
