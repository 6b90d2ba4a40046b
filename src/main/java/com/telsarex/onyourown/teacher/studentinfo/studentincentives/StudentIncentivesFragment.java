/*
 * Lets a teacher edit one student's incentives: a master switch sets every incentive on or off at
 * once, and a list toggles each one. selectedStudent.incentives is the shared state from which the
 * master switch, the card's visibility and the request bodies are all derived. Each toggle
 * disables its switch and sends a json_data request. The result handlers then write the outcome
 * back into selectedStudent and the adapter and call updateView, which re-enables the controls.
 * onCreate builds the adapter before onCreateView attaches it.
 */
package com.telsarex.onyourown.teacher.studentinfo.studentincentives;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.cardview.widget.CardView;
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
import com.telsarex.onyourown.teacher.classchart.beans.GuiConfigBean;
import com.telsarex.onyourown.teacher.classchart.beans.SimpleResponseBean;
import com.telsarex.onyourown.teacher.classchart.beans.UpdateGuiConfigBean;

import org.json.JSONObject;

/**
 * A fragment containing an update Reinforcements for Students.
 */
public class StudentIncentivesFragment extends LazBaseFragment implements AnalyticsTrackable, StudentIncentivesCallbackInterface {


    /**
     * Read from "isTwoPane" in the arguments but saved and restored under "mIsTwoPane"; when true,
     * the action bar title is left unchanged.
     */
    private boolean mIsTwoPane;


    /**
     * Its incentives list initially holds the same bean objects as the adapter's rows, so a flag
     * changed in either place shows in both.
     */
    private TeacherClassChartStudentBean selectedStudent;
    private Switch mStudentIncentivesEnableSwitch;
    private CardView mStudentIncentivesListCardView;
    private RecyclerView mStudentIncentivesListRecyclerView;
    private StudentIncentivesAdapter mStudentIncentivesAdapter;

    public static StudentIncentivesFragment newInstance(Bundle arguments) {
        StudentIncentivesFragment fragment = new StudentIncentivesFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.selectedStudent = savedInstanceState.getParcelable("selectedStudent");
            this.mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
        } else {
            // Without saved state, the arguments must contain "selectedStudent"; otherwise
            // building the adapter below dereferences null.
            this.selectedStudent = getArguments().getParcelable("selectedStudent");
            this.mIsTwoPane = getArguments().getBoolean("isTwoPane");
        }

        mStudentIncentivesAdapter = new StudentIncentivesAdapter(this, selectedStudent.incentives);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.teacher_class_chart_student_incentive_fragment, container, false);

        mStudentIncentivesEnableSwitch = rootView.findViewById(R.id.student_incentive_enable);
        mStudentIncentivesListCardView = rootView.findViewById(R.id.student_incentive_list_card);
        mStudentIncentivesListRecyclerView = rootView.findViewById(R.id.student_incentive_list);


        mStudentIncentivesListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mStudentIncentivesListRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mStudentIncentivesListRecyclerView.setAdapter(mStudentIncentivesAdapter);


        // The request body is built from the state before the click, not from the switch's new
        // checked value.
        mStudentIncentivesEnableSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Stays disabled until a result handler or the catch block below calls
                    // updateView.
                    mStudentIncentivesEnableSwitch.setEnabled(false);

                    TeacherModeUtils.UpdateStudentIncentivesRunnable runnable = new TeacherModeUtils.UpdateStudentIncentivesRunnable(StudentIncentivesFragment.this);
                    String[] serviceParams = new String[]{selectedStudent.studentId};


                    // Example: with A enabled and B disabled the current state is true, so the
                    // body sets both A and B to false; if all are off, every incentive is set to
                    // true; an empty list sends {}.
                    boolean enableStudentIncentives = isStudentIncentivesEnabled();

                    JSONObject jsonMessage = new JSONObject();
                    for (GuiConfigBean incentive : selectedStudent.incentives) {
                        jsonMessage.put(incentive.getName(), !enableStudentIncentives);
                    }

                    String jsonString = jsonMessage.toString();

                    WebUtils.makeRequest(StudentIncentivesListBean.class,
                            StudentIncentivesFragment.this,
                            "/main/teacherMobileRequestService/action/update_student_incentives/student_id/_TOKEN_",
                            true,
                            false,
                            "Toggling Student Incentives Enabled",
                            "json_data=" + jsonString,
                            runnable,
                            serviceParams);
                } catch (Exception e) {
                    // Also covers failures while building the body, since JSONObject.put throws
                    // JSONException; updateView re-enables the switch and redraws from the
                    // unchanged state.
                    MessagingUtil.showErrorToast("Unable to update incentives at this time: " + e.getMessage(), null);
                    updateView();
                }

            }
        });


        updateView();
        return rootView;
    }

    /**
     * Needs the views from onCreateView. The card is hidden whenever no incentive is enabled, so
     * turning the last one off collapses the list.
     */
    private void updateView() {
        mStudentIncentivesEnableSwitch.setEnabled(true);

        boolean isStudentIncentivesEnabled = isStudentIncentivesEnabled();
        mStudentIncentivesListCardView.setVisibility(isStudentIncentivesEnabled ? View.VISIBLE : View.GONE);
        mStudentIncentivesEnableSwitch.setChecked(isStudentIncentivesEnabled);
    }

    /**
     * The same list object becomes the student's list and is passed to setData, so the rows are
     * rebuilt from the new beans before updateView recomputes the master switch.
     */
    public void updateStudentIncentives(StudentIncentivesListBean sil) {
        selectedStudent.incentives = sil.getStudentIncentives();

        mStudentIncentivesAdapter.setData(sil.getStudentIncentives());
        updateView();
    }

    public void handleUpdateStudentIncentivesError(OyoException e) {
        MessagingUtil.showErrorToast("Unable to update incentives at this time: " + e.getTitle(), null);
        updateView();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("selectedStudent", selectedStudent);
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
    }


    /**
     * Sends only this one incentive's new flag, e.g. {"A":false}; the position and incentive are
     * also given to the runnable, matching the parameters of updateStudentIncentive.
     */
    @Override
    public void onStudentIncentiveUpdate(int position, UpdateGuiConfigBean incentive) {


        try {
            TeacherModeUtils.UpdateGuiConfigRunnable runnable = new TeacherModeUtils.UpdateGuiConfigRunnable(StudentIncentivesFragment.this, position, incentive);
            String[] serviceParams = new String[]{selectedStudent.studentId};

            JSONObject jsonMessage = new JSONObject();
            jsonMessage.put(incentive.getName(), incentive.isEnabled());

            String jsonString = jsonMessage.toString();

            WebUtils.makeRequest(SimpleResponseBean.class,
                    StudentIncentivesFragment.this,
                    "/main/teacherMobileRequestService/action/update_gui_configuration_for_student/student_id/_TOKEN_",
                    true,
                    false,
                    "Updating Incentive",
                    "json_data=" + jsonString,
                    runnable,
                    serviceParams);
        } catch (Exception e) {
            MessagingUtil.showErrorToast("Unable to update incentives at this time: " + e.getMessage(), null);
            updateView();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mIsTwoPane) {
            ((KazActivity) getActivity()).setActionBarTitle("Update Incentives", null, false, R.id.nav_none);
        }
    }

    /**
     * Only a status of exactly "success" counts as success; any other status text is shown to the
     * user as the error.
     */
    public void updateStudentIncentive(SimpleResponseBean srb, int position, UpdateGuiConfigBean incentive) {

        if (srb.getStatus().equals("success")) {
            // The payload bind runs on a later layout pass, and never for a row that is not bound,
            // so the loop below also writes the flag into the student's beans before updateView
            // reads them.
            mStudentIncentivesAdapter.notifyItemChanged(position, incentive);

            for (GuiConfigBean sci : selectedStudent.incentives) {
                if (sci.getName().equals(incentive.getName())) {
                    sci.setEnabled(incentive.isEnabled());
                }
            }
        } else {
            // A non-bean payload makes the row redraw from its unchanged bean, so the switch
            // reverts and is re-enabled.
            mStudentIncentivesAdapter.notifyItemChanged(position, 0);

            MessagingUtil.showErrorToast(srb.getStatus(), null);
        }
        updateView();
    }

    /**
     * Same revert as a failed status: the row redraws from its unchanged bean, and updateView
     * re-enables the master switch.
     */
    public void handleUpdateStudentIncentiveError(OyoException e, int position) {
        mStudentIncentivesAdapter.notifyItemChanged(position, 0);
        MessagingUtil.showErrorToast("Unable to update incentives at this time: " + e.getTitle(), null);
        updateView();
    }

    // true as soon as any incentive is enabled
    private boolean isStudentIncentivesEnabled() {

        // The loop checks every entry without stopping early; an empty list gives false.
        boolean enabled = false;
        for (GuiConfigBean gcb : selectedStudent.incentives) {

            if (enabled || gcb.isEnabled()) {
                enabled = true;
            }
        }

        return enabled;
    }
}
