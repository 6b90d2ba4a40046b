/*
 * Shows one student's science assignment: a progress ring and task count, the current domain, unit
 * and stage, an on/off switch, and a spinner of science levels. Choosing a spinner entry sends its
 * own update request, and UpdateStudentScienceLevelRunnable hands the server result back through a
 * weak reference to onUpdateLevelSuccess, which replaces the student's science bean and redraws
 * the widgets onCreateView filled. Tapping the assignment area opens the detail fragment for the
 * current assignment. On/off toggling uses the inherited flow with the URLs given here and only
 * updates the student's flags. An unassigned student gets no progress, blank unit text and a
 * hidden switch card.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.beans.ScienceAssignmentBean;
import com.telsarex.onyourown.teacher.classchart.beans.ScienceAssignmentUnitBean;
import com.telsarex.onyourown.teacher.classchart.beans.ScienceLevelOptionBean;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherClassChartStudentBean;

import java.lang.ref.WeakReference;

public class StudentScienceAssignmentFragment extends StudentAssignmentFragment implements AnalyticsTrackable {

    /**
     * Stores the student and pane mode in the arguments bundle so both are restored if the system
     * recreates the fragment.
     */
    public static StudentScienceAssignmentFragment newInstance(TeacherClassChartStudentBean student, boolean twoPane) {
        Bundle args = new Bundle();
        args.putParcelable("selectedStudent", student);
        args.putBoolean("isTwoPane", twoPane);

        StudentScienceAssignmentFragment studentScienceAssignmentFragment = new StudentScienceAssignmentFragment();
        studentScienceAssignmentFragment.setArguments(args);
        return studentScienceAssignmentFragment;
    }

    /**
     * Holds this fragment so the level listener can hand it to UpdateStudentScienceLevelRunnable,
     * which keeps only a weak reference to it.
     */
    private StudentScienceAssignmentFragment weakSelf;
    private View rootView;
    ProgressBar currentAssignmentProgressBar;
    TextView assignmentProgress;
    Spinner scienceLevelList;
    View assignmentContainer;
    TextView currentDomainTextView;
    TextView currentUnitTextView;
    TextView currentStageTextView;
    CardView assignmentSwitchCardView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        weakSelf = this;
        rootView = inflater.inflate(R.layout.teacher_mode_student_science_assignment_layout, container, false);
        currentAssignmentProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_ring);
        assignmentProgress = (TextView) rootView.findViewById(R.id.progress_text);
        scienceLevelList = (Spinner) rootView.findViewById(R.id.science_level_spinner);
        assignmentContainer = rootView.findViewById(R.id.assignment_metadata_container);
        currentDomainTextView = (TextView) rootView.findViewById(R.id.txt_domain);
        currentUnitTextView = (TextView) rootView.findViewById(R.id.txt_unit);
        currentStageTextView = (TextView) rootView.findViewById(R.id.txt_stage);
        assignmentSwitch = (Switch) rootView.findViewById(R.id.assignment_switch);
        assignmentSwitchCardView = (CardView) rootView.findViewById(R.id.card_assignment_toggle);
        switchStateTextView = (TextView) rootView.findViewById(R.id.assignment_state_text);

        ScienceAssignmentBean scienceAssignmentBean = getSelectedStudent().scienceAssignmentBean;

        // Unassigned hides the ring with INVISIBLE, which keeps its space in the layout, and
        // clears the count text.
        if (scienceAssignmentBean.isUnassigned) {
            currentAssignmentProgressBar.setVisibility(View.INVISIBLE);
            assignmentProgress.setText("");
        } else {
            currentAssignmentProgressBar.setVisibility(View.VISIBLE);
            currentAssignmentProgressBar.setProgress(scienceAssignmentBean.completedActivityCount);
            currentAssignmentProgressBar.setMax(scienceAssignmentBean.totalActivityCount);

            // For 4 of 12 tasks done this reads "4 out of 12 Tasks Completed".
            String assignmentStatusText = scienceAssignmentBean.completedActivityCount + " out of " +
                    scienceAssignmentBean.totalActivityCount + " Tasks Completed";

            assignmentProgress.setText(assignmentStatusText);
        }

        // The spinner lists the bean's level options; getPosition below finds the current one by
        // equals, so getCurrentLevelDescription must return a value equal to one of those entries,
        // and a miss gives -1.
        ArrayAdapter scienceLevelOptionBeanArrayAdapter = new ArrayAdapter<>(
                getContext(),
                R.layout.teacher_mode_science_level_item_selection_view,
                scienceAssignmentBean.getLevelOptionsArrayList());


        scienceLevelOptionBeanArrayAdapter.setDropDownViewResource(R.layout.teacher_mode_science_level_item_dropdown);
        scienceLevelList.setAdapter(scienceLevelOptionBeanArrayAdapter);
        int currentLevelIndex = scienceLevelOptionBeanArrayAdapter.getPosition(scienceAssignmentBean.getCurrentLevelDescription());

        // The current level is preselected without animation before the listener is attached; from
        // then on each selection the listener receives sends an update request.
        scienceLevelList.setSelection(currentLevelIndex, false);
        scienceLevelList.setOnItemSelectedListener(new ScienceLevelItemSelectedListener());

        // A null unit means no current assignment, and the three text fields are blanked.
        ScienceAssignmentUnitBean currentUnit = scienceAssignmentBean.getCurrentUnit();
        if (currentUnit != null) {
            currentDomainTextView.setText(currentUnit.domain);
            currentUnitTextView.setText(currentUnit.unit);
            currentStageTextView.setText(currentUnit.stage);

        } else {
            // Unassigned, no data.
            currentDomainTextView.setText("");
            currentUnitTextView.setText("");
            currentStageTextView.setText("");
        }

        // Tapping the assignment area opens the current-assignment detail fragment.
        assignmentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStudentScienceCurrentAssignmentFragment();
            }
        });

        // For an unassigned student the switch is set checked and its card hidden; otherwise the
        // card shows and the switch mirrors isTurnedOn.
        if (scienceAssignmentBean.isUnassigned) {
            assignmentSwitch.setChecked(true);
            setSwitchListener();

            assignmentSwitchCardView.setVisibility(View.GONE);
        } else {
            assignmentSwitchCardView.setVisibility(View.VISIBLE);

            if (scienceAssignmentBean.isTurnedOn) {
                switchStateTextView.setText("ON");
            } else {
                // When off, toggleAssignment is posted so it runs after this method returns and
                // the view is attached, once the switch state below has been set.
                assignmentContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleAssignment(false, 0);
                    }
                });
            }

            // The checked state is set before setSwitchListener so the initial value does not
            // trigger the listener.
            assignmentSwitch.setChecked(scienceAssignmentBean.isTurnedOn);
            setSwitchListener();

        }

        ViewCompat.setElevation(currentAssignmentProgressBar, 1f);

        return rootView;
    }

    private class ScienceLevelItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // The bean maps the spinner position back to a level option; the request carries the
            // student id and that option's level id, in the order of the two _TOKEN_ segments in
            // the URL.
            ScienceLevelOptionBean levelOptionBean = getSelectedStudent().scienceAssignmentBean.getScienceLevelOptionForIndex(position);
            final String[] requestParams = { getSelectedStudent().studentId,  levelOptionBean.levelId};
            // A new runnable per request, holding the fragment only weakly, so a response arriving
            // after the fragment is gone is dropped.
            UpdateStudentScienceLevelRunnable updateStudentScienceLevelRunnable = new UpdateStudentScienceLevelRunnable(weakSelf);

            WebUtils.makeRequest(ScienceAssignmentBean.class, StudentScienceAssignmentFragment.this,
                    "/main/TeacherMobileRequestService/action/update_student_science_level/student_id/_TOKEN_/level_id/_TOKEN_", true,
                    false, "", updateStudentScienceLevelRunnable, requestParams);
        }

        /**
         * Nothing to do when the selection is cleared.
         */
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
    ##################################################################################################
     OVERRIDE ASSIGNMENT UPDATE METHODS
     ##################################################################################################
    */

    @Override
    public void toggleAssignmentSelectionUI(boolean isOn) {
        // Only model flags change here; the assignment bean and the student's scienceActionOption
        // both carry isTurnedOn and are kept in step.
        getSelectedStudent().scienceAssignmentBean.isTurnedOn = isOn;

        // Update option bean assignment on/off enable
        getSelectedStudent().scienceActionOption.isTurnedOn = isOn;
    }

    /**
     * Left empty: a level change result is applied by onUpdateLevelSuccess instead.
     */
    @Override
    public void updateStudentBean(Object serverResult) {
    }

    /*
    ##################################################################################################
     OVERRIDE ASSIGNMENT METHODS
     ##################################################################################################
    */

    @Override
    public String buildActionBarTitle() {
        return "Science Assignment";
    }

    @Override
    public String getToggleOnURL() {
        return "/main/TeacherMobileRequestService/action/science_assignment_on/student_id/_TOKEN_";
    }

    @Override
    public String getToggleOffURL() {
        return "/main/TeacherMobileRequestService/action/science_assignment_off/student_id/_TOKEN_";
    }


    @Override
    public String getUpdateAssignmentURL() {
        // Level changes use the spinner listener's own request, so this path has no URL and
        // getAssignmentParams returns no values.
        return "";
    }

    @Override
    public String[] getAssignmentParams(String assignmentIdentifier) {

        return new String[] {};
    }

    @Override
    public Class getAssignmentBeanClass() {
        return ScienceAssignmentBean.class;
    }


    @Override
    public String getProduct() {
        return "science";
    }

    public void openStudentScienceCurrentAssignmentFragment() {

        // In two-pane mode the detail replaces only the pane content; otherwise it replaces the
        // whole teacher-mode root. Both use the same tag and back-stack name, so Back returns to
        // this fragment.
        StudentScienceCurrentAssignmentFragment scienceCurrentAssignmentFragment = StudentScienceCurrentAssignmentFragment
                .newInstance(getSelectedStudent(), isTwoPane());

        if (isTwoPane()) {
            getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.teacher_mode_view_pane_content, scienceCurrentAssignmentFragment,
                            "student_current_assignment_science")
                    .addToBackStack("student_current_assignment_science").commit();

        } else {
            getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.teacher_mode_view_root, scienceCurrentAssignmentFragment,
                            "student_current_assignment_science")
                    .addToBackStack("student_current_assignment_science").commit();
        }
    }
    
    /**
     * Called when the science level update request succeeds.
     */
    public void onUpdateLevelSuccess(ScienceAssignmentBean result) {

        // As called from UpdateStudentScienceLevelRunnable, this runs only while the fragment is
        // added and has a view, which every step below needs since each touches the widgets.
        Snackbar.make(rootView, "Science Level Updated Successfully", Snackbar.LENGTH_LONG).show();

        ScienceAssignmentBean scienceAssignmentBean = result;

        ScienceAssignmentUnitBean currentUnit = scienceAssignmentBean.getCurrentUnit();

        // The student's bean is replaced before redrawing, so later reads through
        // getSelectedStudent see the new level.
        getSelectedStudent().scienceAssignmentBean = scienceAssignmentBean;
        if (currentUnit != null) {
            // The action option's name becomes the unit with its stage in brackets, e.g. unit
            // Plants at stage 2 gives "Plants (2)"; with no current unit the old name stays.
            getSelectedStudent().scienceActionOption.assignmentName = currentUnit.unit.concat(" (")
                    .concat(currentUnit.stage).concat(")");
        }

        // The redraw repeats the onCreateView rules for the new bean: hidden ring and blank text
        // when unassigned, otherwise counts.
        if (scienceAssignmentBean.isUnassigned) {
            currentAssignmentProgressBar.setVisibility(View.INVISIBLE);
            assignmentProgress.setText("");
        } else {
            currentAssignmentProgressBar.setVisibility(View.VISIBLE);
            currentAssignmentProgressBar.setProgress(scienceAssignmentBean.completedActivityCount);
            currentAssignmentProgressBar.setMax(scienceAssignmentBean.totalActivityCount);

            String assignmentStatusText = scienceAssignmentBean.completedActivityCount + " out of " +
                    scienceAssignmentBean.totalActivityCount + " Tasks Completed";

            assignmentProgress.setText(assignmentStatusText);
        }

        if (currentUnit != null) {
            currentDomainTextView.setText(currentUnit.domain);
            currentUnitTextView.setText(currentUnit.unit);
            currentStageTextView.setText(currentUnit.stage);

        } else {
            // Unassigned, no data.

            currentDomainTextView.setText("");
            currentUnitTextView.setText("");
            currentStageTextView.setText("");
        }

        // The switch listener is already attached from onCreateView, so it is not set again here.
        if (scienceAssignmentBean.isUnassigned) {
            assignmentSwitch.setChecked(true);
            assignmentSwitchCardView.setVisibility(View.GONE);
        } else {
            assignmentSwitchCardView.setVisibility(View.VISIBLE);
            if (scienceAssignmentBean.isTurnedOn) {
                switchStateTextView.setText("ON");
            } else {
                assignmentContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleAssignment(false, 0);
                    }
                });
            }
            assignmentSwitch.setChecked(scienceAssignmentBean.isTurnedOn);
        }
    }


    /**
     * Static, so it carries no implicit reference to the fragment; only the WeakReference links
     * them, letting the fragment be collected while a request is pending.
     */
    private static class UpdateStudentScienceLevelRunnable implements WebUtils.WebRunnable {

        private WeakReference<StudentScienceAssignmentFragment> mFragmentRef;

        UpdateStudentScienceLevelRunnable(StudentScienceAssignmentFragment scienceCurrentAssignmentFragment) {
            mFragmentRef = new WeakReference<>(scienceCurrentAssignmentFragment);
        }

        @Override
        public void run(Object result) {
            // The result is applied only if the fragment still exists, is added and has a view.
            StudentScienceAssignmentFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                fragment.onUpdateLevelSuccess((ScienceAssignmentBean) result);
            }
        }

        @Override
        public void fail(OyoException ex) {
            // A null exception is ignored, and errors are reported only while the fragment is
            // still added with a view.
            if (ex != null) {
                StudentScienceAssignmentFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
                if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                    TeacherModeUtils.handleRunnableError(ex);
                }
            }
        }
    }
}
