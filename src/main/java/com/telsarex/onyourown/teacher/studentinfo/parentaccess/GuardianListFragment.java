/*
 * Lists a student's guardians and lets the teacher open one to change access, add one, or delete
 * one after a long press. The list bean comes from saved state or the arguments. onCreateView
 * first folds in the "pending_action_add_guardian" and "pending_action_access_changed" results,
 * then builds the adapter on the same list. Detail and add screens replace this fragment in the
 * container chosen by mIsTwoPane and go on the back stack, so coming back rebuilds the view and
 * consumes any pending result. Deletes go through a dialog, then a server request, then
 * deleteGuardian or handleDeleteGuardianError.
 */
package com.telsarex.onyourown.teacher.studentinfo.parentaccess;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.messaging.MessagingUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.SimpleDividerItemDecoration;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.beans.SimpleResponseBean;

public class GuardianListFragment extends LazBaseFragment implements AnalyticsTrackable, GuardiansCallbackInterface, DeleteGuardianDialog.OnDeleteGuardianListener {

    private TeacherClassChartStudentBean selectedStudent;

    private boolean mIsTwoPane;
    private View mRootView;
    private TextView mEmptyGuardianListMessageTextView;
    private Button mAddParentGuardianButton;

    private RecyclerView mGuardianListRecyclerView;
    private GuardianListAdapter mGuardianListAdapter;

    /**
     * Owns the guardian list that the adapter also holds, so both see the same appends and
     * removals.
     */
    private GuardianListBean mGuardianListBean;

    public GuardianListFragment() {
    }

    public static GuardianListFragment newInstance(Bundle args) {
        GuardianListFragment guardianListFragment = new GuardianListFragment();
        guardianListFragment.setArguments(args);
        return guardianListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            selectedStudent = savedInstanceState.getParcelable("selectedStudent");
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
            mGuardianListBean = savedInstanceState.getParcelable("mGuardianListBean");

            // On a restore, pending add and access-change results are discarded, so the restored
            // list is used exactly as saved.
            clearPendingAction("pending_action_add_guardian");
            clearPendingAction("pending_action_access_changed");
        }
        else {
            selectedStudent = getArguments().getParcelable("selectedStudent");
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
            mGuardianListBean = getArguments().getParcelable("mGuardianListBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.teacher_class_chart_guardian_list_fragment, container, false);

        mGuardianListRecyclerView = mRootView.findViewById(R.id.guardian_list);
        mGuardianListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Append a guardian returned as a pending action and scroll to the end of the list
        GuardianBean newGuardianBean = (GuardianBean) getAndClearPendingActionParcelable("pending_action_add_guardian");
        if (newGuardianBean != null) {
            // Appended before the adapter is created, so the adapter built below already includes
            // the new row.
            mGuardianListBean.getGuardianBeanList().add(newGuardianBean);
            // Posted because mGuardianListAdapter is only assigned further down, and the runnable
            // runs after that. With three guardians it scrolls to position 2.
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    mGuardianListRecyclerView.scrollToPosition(mGuardianListAdapter.getItemCount() - 1);
                }
            });
        }

        GuardianBean guardianAccessChangeBean = (GuardianBean) getAndClearPendingActionParcelable("pending_action_access_changed");
        if (guardianAccessChangeBean != null) {
            // Every entry with the matching id gets the new permission; the loop does not stop at
            // the first match.
            for (GuardianBean guardianBean : mGuardianListBean.getGuardianBeanList()) {
                if (guardianBean.getGuardianId() == guardianAccessChangeBean.getGuardianId()) {
                    guardianBean.setTeacherPermission(guardianAccessChangeBean.getTeacherPermission());
                }
            }
        }

        mGuardianListAdapter = new GuardianListAdapter(this, mGuardianListBean.getGuardianBeanList());

        mGuardianListRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mGuardianListRecyclerView.setAdapter(mGuardianListAdapter);

        mEmptyGuardianListMessageTextView = mRootView.findViewById(R.id.empty_guardian_list_message);
        mAddParentGuardianButton = mRootView.findViewById(R.id.add_parent_guardian_button);
        mAddParentGuardianButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putParcelable("selectedStudent", selectedStudent);
                args.putBoolean("isTwoPane", mIsTwoPane);
                AddGuardianFragment newFragment = AddGuardianFragment.newInstance(args);

                // In two-pane mode the add screen goes into the detail pane, otherwise into the
                // main container. Both go on the back stack so Back returns here.
                if (mIsTwoPane) {
                    getFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.student_detail, newFragment, "add_guardian")
                            .addToBackStack("add_guardian")
                            .commit();
                } else {
                    getFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .replace(R.id.teachermode_fragment_container, newFragment, "add_guardian")
                            .addToBackStack("add_guardian")
                            .commit();
                }
            }
        });

        updateView();

        return mRootView;
    }

    private void updateView() {
        // Checks only the shared list's size, so once the adapter removes the last guardian this
        // switches to the empty message.
        if (mGuardianListBean.getGuardianBeanList().size() == 0) {
            mEmptyGuardianListMessageTextView.setVisibility(View.VISIBLE);
            mGuardianListRecyclerView.setVisibility(View.GONE);
        }
        else {
            mEmptyGuardianListMessageTextView.setVisibility(View.GONE);
            mGuardianListRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selectedStudent", selectedStudent);
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
        outState.putParcelable("mGuardianListBean", mGuardianListBean);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mIsTwoPane) {
            KazActivity activity = (KazActivity) getActivity();
            activity.setActionBarTitle("Parent Access", null, false, R.id.nav_none);
        }
    }

    @Override
    public void onGuardianItemSelected(GuardianBean g) {
        Bundle newArgs = new Bundle();
        newArgs.putParcelable("selectedStudent", selectedStudent);
        newArgs.putBoolean("isTwoPane", mIsTwoPane);
        // These keys match what GuardianInfoFragment.onCreate reads from its arguments.
        newArgs.putParcelable("mGuardianBean", g);
        GuardianInfoFragment newFragment = GuardianInfoFragment.newInstance(newArgs);

        if (mIsTwoPane) {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.student_detail, newFragment, "guardian_list_item")
                    .addToBackStack("guardian_list_item")
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.teachermode_fragment_container, newFragment, "guardian_list_item")
                    .addToBackStack("guardian_list_item")
                    .commit();
        }
    }

    /**
     * Only an exact "success" status removes the guardian by id through the adapter, which also
     * shrinks mGuardianListBean's list. Any other status is shown in a toast. updateView runs
     * either way so the empty message follows the current size.
     */
    public void deleteGuardian(SimpleResponseBean guardianAccessResponse, int guardianId) {
        if (guardianAccessResponse.getStatus().equals("success")) {
            mGuardianListAdapter.removeGuardian(guardianId);
        }
        else {
            MessagingUtil.showErrorToast("Unable to update guardian access at this time: " + guardianAccessResponse.getStatus(), null);
        }
        updateView();
    }

    public void handleDeleteGuardianError(OyoException err) {
        // Nothing is removed on a request error, so the list stays as it was.
        MessagingUtil.showErrorToast("Unable to delete guardian at this time: " + err.getTitle(), null);
        updateView();
    }

    @Override
    public void onDeleteGuardian(GuardianBean g) {
        // The two trailing strings match the student_id and guardian_id _TOKEN_ segments in order.
        WebUtils.makeRequest(
                SimpleResponseBean.class,
                this,
                "/main/teacherMobileRequestService/action/delete_guardian_for_student/student_id/_TOKEN_/guardian_id/_TOKEN_",
                true,
                false,
                "Deleting Guardian",
                null,
                new TeacherModeUtils.DeleteGuardianRunnable(
                        GuardianListFragment.this,
                        g.getGuardianId()
                ),
                selectedStudent.studentId,
                Integer.toString(g.getGuardianId())
        );
    }

    @Override
    public void onLongClick(GuardianBean g) {
        // A long press while the fragment is not resumed is ignored. The child fragment manager
        // ties the dialog to this fragment.
        if (isResumed()) {
            DeleteGuardianDialog dialog = DeleteGuardianDialog.newInstance(g);
            dialog.show(getChildFragmentManager(), "delete_guardian");
        }
    }
}
