/*
 * Shows one student's science assignment in teacher mode and lets the teacher change its level.
 * onCreateView reads the selected student's science assignment bean and fills a progress bar, a
 * level spinner, domain/unit/stage labels and an on/off switch card. Picking a spinner level sends
 * an update request through WebUtils.makeRequest with the student id and level id as URL tokens.
 * UpdateStudentScienceLevelRunnable hands the returned bean to onUpdateLevelSuccess only while the
 * fragment is still added and has a view; that method stores the bean on the student and redraws
 * the same views. The overrides below supply the base class with the product name, toggle URLs and
 * tokens, and the model update for the switch.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.StudentAssignmentFragment;

import java.lang.ref.WeakReference;

public class StudentScienceAssignmentFragment extends StudentAssignmentFragment implements AnalyticsTrackable {

    // containers
    public View assignmentContainer;

    // cards
    public CardView assignmentSwitchCardView;

    // textviews
    public TextView assignmentProgress;
    public TextView currentDomainTextView;
    public TextView currentUnitTextView;
    public TextView currentStageTextView;

    // progress bar
    public ProgressBar currentAssignmentProgressBar;

    // spinner
    public Spinner scienceLevelList;

    /**
     * Stores the student under "selectedStudent" and the pane flag under "isTwoPane" in the
     * argument bundle, which Android keeps when it recreates the fragment, so create instances
     * through this factory rather than the bare constructor.
     */
    public static StudentScienceAssignmentFragment newInstance(TeacherClassChartStudentBean selectedStudent, boolean isTwoPane) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("selectedStudent",selectedStudent);
        bundle.putBoolean("isTwoPane",isTwoPane);
        StudentScienceAssignmentFragment fragment = new StudentScienceAssignmentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set to this in onCreateView and passed to UpdateStudentScienceLevelRunnable, which wraps it
     * in a WeakReference; it is null until the view has been created.
     */
    private StudentScienceAssignmentFragment weakSelf;
    /**
     * Kept so onUpdateLevelSuccess can anchor its Snackbar on the inflated layout; a level update
     * can only be started from the spinner inside this view, so it is set by then.
     */
    private View rootView;

    public StudentScienceAssignmentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        weakSelf = this;

        rootView = inflater.inflate(R.layout.teacher_class_chart_student_science_assignment_fragment, container, false);
        currentAssignmentProgressBar = rootView.findViewById(R.id.current_level_progress_bar);
        assignmentProgress = rootView.findViewById(R.id.level_progress_tasks);
        scienceLevelList = rootView.findViewById(R.id.science_level_list);
        assignmentContainer = rootView.findViewById(R.id.assignment_selector_container);
        currentDomainTextView = rootView.findViewById(R.id.current_domain_text);
        currentUnitTextView = rootView.findViewById(R.id.current_unit_text);
        currentStageTextView = rootView.findViewById(R.id.current_stage_text);

        // These three views go into fields the base class declares, and they must be set before
        // the switch logic below reads them.
        assignmentSwitch = rootView.findViewById(R.id.assignment_switch);
        assignmentSwitchCardView = rootView.findViewById(R.id.assignment_switch_card);
        switchStateTextView = rootView.findViewById(R.id.assignment_switch_state);

        // Every view below is filled from this bean, so the student must already carry a non-null
        // science assignment bean.
        ScienceAssignmentBean scienceAssignmentBean = getSelectedStudent().scienceAssignmentBean;

        // progress bar text
        if (scienceAssignmentBean.isUnassigned) {
            currentAssignmentProgressBar.setVisibility(View.INVISIBLE);
            assignmentProgress.setText("");
        } else {
            currentAssignmentProgressBar.setVisibility(View.VISIBLE);
            // The bar's max is the total and its progress the completed count: with 12 total and 5
            // completed the bar is 5/12 full and the label reads "5 out of 12 Tasks Completed".
            currentAssignmentProgressBar.setMax(scienceAssignmentBean.totalActivityCount);
            currentAssignmentProgressBar.setProgress(scienceAssignmentBean.completedActivityCount);
            String progressText = scienceAssignmentBean.completedActivityCount + " out of " + scienceAssignmentBean.totalActivityCount + " Tasks Completed";
            assignmentProgress.setText(progressText);
        }

        // current level spinner
        ArrayAdapter spinnerAdapter = new ArrayAdapter(getContext(), R.layout.teacher_class_chart_science_assignment_listitem,
                scienceAssignmentBean.getLevelOptionsArrayList());
        spinnerAdapter.setDropDownViewResource(R.layout.teacher_class_chart_student_science_assignment_dropdown_item);
        scienceLevelList.setAdapter(spinnerAdapter);
        // getPosition looks the current level's description up in the same option list by equals,
        // so the two strings must match exactly; the false argument sets the position without
        // animation.
        int index = spinnerAdapter.getPosition(scienceAssignmentBean.getCurrentLevelDescription());
        scienceLevelList.setSelection(index, false);
        // The listener is attached after the initial position is set, so later changes go through
        // ScienceLevelItemSelectedListener and send an update request.
        scienceLevelList.setOnItemSelectedListener(new ScienceLevelItemSelectedListener());

        // current level assignment details
        ScienceAssignmentUnitBean scienceAssignmentUnitBean = scienceAssignmentBean.getCurrentUnit();
        // With no current unit, all three labels are cleared instead of showing stale text.
        if (scienceAssignmentUnitBean != null) {
            currentDomainTextView.setText(scienceAssignmentUnitBean.domain);
            currentUnitTextView.setText(scienceAssignmentUnitBean.unit);
            currentStageTextView.setText(scienceAssignmentUnitBean.stage);
        } else {
            currentDomainTextView.setText("");
            currentUnitTextView.setText("");
            currentStageTextView.setText("");
        }
        // Tapping anywhere on the selector container opens the detail fragment for the current
        // assignment.
        assignmentContainer.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                openStudentScienceCurrentAssignmentFragment();
            }
        });

        // switch state
        if (scienceAssignmentBean.isUnassigned) {
            assignmentSwitch.setChecked(true);
            setSwitchListener();
            // the switch is hidden while unassigned
            assignmentSwitchCardView.setVisibility(View.GONE);
        } else {
            assignmentSwitchCardView.setVisibility(View.VISIBLE);
            // Only the ON case sets the label here; the off case sets no text and instead posts
            // toggleAssignment(false, 0).
            if (scienceAssignmentBean.isTurnedOn) {
                switchStateTextView.setText("ON");
            } else {
                // post so the toggle runs after the view is set up
                assignmentContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleAssignment(false,0);
                    }
                });
            }
            // The checked state mirrors isTurnedOn and is applied before setSwitchListener runs,
            // the same order as the unassigned branch.
            assignmentSwitch.setChecked(scienceAssignmentBean.isTurnedOn);
            setSwitchListener();
        }

        // raise the progress bar above the card
        ViewCompat.setElevation(currentAssignmentProgressBar, 1);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
    *                                           helper methods
    **/

    @Override
    public void toggleAssignmentSelectionUI(boolean turnedOn) {
        // Only the student's model flags are written here; no view is updated by this method.
        getSelectedStudent().scienceAssignmentBean.isTurnedOn = turnedOn;

        // keep the action option in sync
        getSelectedStudent().scienceActionOption.isTurnedOn = turnedOn;
    }
    @Override
    public Class getAssignmentBeanClass () {
        return ScienceAssignmentBean.class;
    }

    @Override
    public String getProduct() { return "science"; }

    @Override
    public String[] getToggleUrlTokens() {
        // One token for the one _TOKEN_ placeholder in each of the on and off URLs.
        String studentId = getSelectedStudent().studentId;
        return new String[] {studentId};
    }

    @Override
    public String[] getAssignmentParams(String request) {
        // Returns an empty array whatever request is passed.
        return new String[]{};
    }

    @Override
    public String buildActionBarTitle() {
        return "Science Assignment";
    }


    /**
     * Both branches use the same tag and back-stack name and differ only in the container
     * replaced; addToBackStack lets the back button reverse the replace and bring this fragment
     * back.
     */
    public void openStudentScienceCurrentAssignmentFragment() {

        StudentScienceCurrentAssignmentFragment fragment = StudentScienceCurrentAssignmentFragment.newInstance(getSelectedStudent(), isTwoPane());
        if (isTwoPane()) {
            // two pane: replace the student detail pane
            getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.student_detail, fragment, "student_current_assignment_science")
                    .addToBackStack("student_current_assignment_science").commit();
        } else {
            // one pane: replace the main fragment container
            getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.teachermode_fragment_container, fragment, "student_current_assignment_science")
                    .addToBackStack("student_current_assignment_science").commit();
        }
    }

    // Update Science Level
    public static class UpdateStudentScienceLevelRunnable implements WebUtils.WebRunnable {
        /**
         * A weak reference, so a pending request does not keep a closed fragment in memory; once
         * it is cleared, results are dropped.
         */
        private WeakReference<StudentScienceAssignmentFragment> mFragmentRef;

        public UpdateStudentScienceLevelRunnable(StudentScienceAssignmentFragment instance) {
            mFragmentRef = new WeakReference<StudentScienceAssignmentFragment>(instance);
        }

        @Override
        public void run(Object result) {
            // The result is applied only if the fragment still exists, is added and has a view,
            // because onUpdateLevelSuccess writes to views; the cast relies on makeRequest being
            // given ScienceAssignmentBean.class as the result type.
            final StudentScienceAssignmentFragment fragment = (mFragmentRef == null) ? null : mFragmentRef.get();
            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                fragment.onUpdateLevelSuccess((ScienceAssignmentBean) result);
            }
        }

        @Override
        public void fail(OyoException e) {
            // Errors are passed to TeacherModeUtils only while the fragment is still on screen; a
            // null exception is ignored.
            final Fragment fragment = (mFragmentRef == null) ? null : mFragmentRef.get();
            if (fragment != null && fragment.isAdded() && e != null && fragment.getView() != null) {
                TeacherModeUtils.handleRunnableError(e);
            }
        }
    }

    /**
     * Non-static so it can call the fragment's getSelectedStudent and read weakSelf.
     */
    public class ScienceLevelItemSelectedListener implements AdapterView.OnItemSelectedListener {

        private ScienceLevelItemSelectedListener() {
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The spinner position is mapped back to a level option; a null option sends no
            // request.
            ScienceLevelOptionBean selectedLevel = getSelectedStudent().scienceAssignmentBean.getScienceLevelOptionForIndex(position);
            if (selectedLevel != null) {
                // model token values
                // student_id/_TOKEN_/level_id/_TOKEN_
                WebUtils.makeRequest(
                        ScienceAssignmentBean.class,                                                                        // result bean
                        StudentScienceAssignmentFragment.this,                                                              // fragment
                        "/main/TeacherMobileRequestService/action/update_student_science_level/student_id/_TOKEN_/level_id/_TOKEN_", // url
                        true,
                        false,
                        "",
                        new UpdateStudentScienceLevelRunnable(weakSelf),                                                     // what to do with the results
                        new String[]{getSelectedStudent().studentId, selectedLevel.levelId});                               // the urls model tokens
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // do nothing
        }

    }

    /**
     * Runs only via UpdateStudentScienceLevelRunnable after the checks there, so rootView and the
     * other views are live.
     */
    public void onUpdateLevelSuccess(ScienceAssignmentBean scienceAssignmentBean) {

        // snackbar message
        Snackbar.make(rootView, "Science Level Updated Successfully", Snackbar.LENGTH_LONG).show();

        // unit details
        ScienceAssignmentUnitBean scienceAssignmentUnitBean = scienceAssignmentBean.getCurrentUnit();

        // update the current student and their assignment bean and action option
        getSelectedStudent().scienceAssignmentBean = scienceAssignmentBean;
        if (scienceAssignmentUnitBean != null) {
            // The action option's name becomes "unit (stage)", for example unit "Forces" with
            // stage "2" gives "Forces (2)".
            getSelectedStudent().scienceActionOption.assignmentName = scienceAssignmentUnitBean.unit.concat(" (").concat(scienceAssignmentUnitBean.stage).concat(")");
        } else {
            getSelectedStudent().scienceActionOption.assignmentName = "";
        }

        // The progress and label logic here repeats onCreateView so the screen matches the new
        // bean without being inflated again.
        if (scienceAssignmentBean.isUnassigned) {
            currentAssignmentProgressBar.setVisibility(View.INVISIBLE);
            assignmentProgress.setText("");
        } else {
            currentAssignmentProgressBar.setVisibility(View.VISIBLE);
            currentAssignmentProgressBar.setMax(scienceAssignmentBean.totalActivityCount);
            currentAssignmentProgressBar.setProgress(scienceAssignmentBean.completedActivityCount);
            String progressText = scienceAssignmentBean.completedActivityCount + " out of " + scienceAssignmentBean.totalActivityCount + " Tasks Completed";
            assignmentProgress.setText(progressText);
        }

        // details
        if (scienceAssignmentUnitBean != null) {
            currentDomainTextView.setText(scienceAssignmentUnitBean.domain);
            currentUnitTextView.setText(scienceAssignmentUnitBean.unit);
            currentStageTextView.setText(scienceAssignmentUnitBean.stage);
        } else {
            currentDomainTextView.setText("");
            currentUnitTextView.setText("");
            currentStageTextView.setText("");
        }

        // switch state
        if (scienceAssignmentBean.isUnassigned) {
            // Unlike onCreateView, this path does not set the switch listener again. It relies on
            // the listener left from before.
            assignmentSwitch.setChecked(true);
            // the switch is hidden while unassigned
            assignmentSwitchCardView.setVisibility(View.GONE);
        } else {
            // Same show/hide and ON-label rules as onCreateView, with the checked state following
            // the new bean's isTurnedOn.
            assignmentSwitchCardView.setVisibility(View.VISIBLE);
            if (scienceAssignmentBean.isTurnedOn) {
                switchStateTextView.setText("ON");
            } else {
                // post so the toggle runs after the view is set up
                assignmentContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleAssignment(false,0);
                    }
                });
            }
            assignmentSwitch.setChecked(scienceAssignmentBean.isTurnedOn);
        }
    }

    /**
     * Does nothing; the student's bean is replaced in onUpdateLevelSuccess instead.
     */
    @Override
    public void updateStudentBean(Object newAssignment) {
    }

    @Override
    public String getUpdateAssignmentURL() {
        // Returns an empty string, so this fragment gives the base class no update URL.
        return "";
    }

    @Override
    public String getToggleOnURL() {
        // The single _TOKEN_ is filled from getToggleUrlTokens with the student id.
        return "/main/TeacherMobileRequestService/action/science_assignment_on/student_id/_TOKEN_";
    }

    @Override
    public String getToggleOffURL() {
        // Takes the same single student-id token as the on URL.
        return "/main/TeacherMobileRequestService/action/science_assignment_off/student_id/_TOKEN_";
    }

}
