/*
 * Shows one student's reading assignment in the class chart: the current and next level badges, a
 * progress ring with a task count, an on/off switch, and a horizontal list of reading levels to
 * pick from. Picking a level other than the current one opens the inherited confirm dialog with a
 * proposed level, and cancelling it moves the list back to currentAssignmentIndex. The proposed
 * level, index and warning flag are saved across recreation so onResume can reopen the dialog. A
 * server result for a level change replaces the student's reading beans and moves the index, while
 * toggling on or off updates the list and the student's on/off flags.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.LevelIconBean;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.adapters.ReadingAssignmentAdapter;
import com.telsarex.onyourown.teacher.classchart.beans.ReadingAssignmentBean;
import com.telsarex.onyourown.teacher.classchart.beans.ReadingLevelIconBean;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherClassChartStudentBean;

/**
 * Reading level assignment fragment of the Class Chart.
 */
public class StudentReadingAssignmentFragment extends StudentAssignmentFragment implements AnalyticsTrackable,
        TeacherModeInterfaces.ReadingAssignmentSelectedInterface {

    /**
     * Packs the student and the pane mode into the arguments bundle under "selectedStudent" and
     * "isTwoPane"; arguments survive the system recreating the fragment, unlike constructor
     * parameters.
     */
    public static StudentReadingAssignmentFragment newInstance(TeacherClassChartStudentBean student, boolean twoPane) {
        Bundle args = new Bundle();
        args.putParcelable("selectedStudent", student);
        args.putBoolean("isTwoPane", twoPane);
        StudentReadingAssignmentFragment studentReadingAssignmentFragment = new StudentReadingAssignmentFragment();
        studentReadingAssignmentFragment.setArguments(args);
        return studentReadingAssignmentFragment;
    }

    private RecyclerView readingLevelList;

    /**
     * Position within availableReadingLevels of the student's current level; the list scrolls to
     * it, and a cancelled dialog returns the selection to it.
     */
    private int currentAssignmentIndex;

    /**
     * Level picked in the list and awaiting confirmation, kept so onResume can reopen the dialog
     * with it.
     */
    private LevelIconBean proposedLevelIcon;

    private String currentEpisodeProduct;

    private String currentEpisodeProductName;

    /**
     * True when the student has completed any activity at the current level; passed to the dialog
     * as its warning flag.
     */
    private boolean showDialogWarning;

    /*
    ##################################################################################################
     LIFECYCLE METHODS
     ##################################################################################################
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh creation there is no bundle and the fields keep their defaults; after
        // recreation they come back under the same keys onSaveInstanceState writes.
        if (savedInstanceState != null) {
            proposedLevelIcon = savedInstanceState.getParcelable("proposedLevelIcon");
            currentAssignmentIndex = savedInstanceState.getInt("currentAssignmentIndex");
            currentEpisodeProduct = savedInstanceState.getString("currentEpisodeProduct");
            currentEpisodeProductName = savedInstanceState.getString("currentEpisodeProductName");
            showDialogWarning = savedInstanceState.getBoolean("showDialogWarning");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.teacher_mode_student_reading_assignment_layout, container, false);

        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView currentLevelTxt = (TextView) rootView.findViewById(R.id.txt_assignment_background);
        TextView nextLevelTxt = (TextView) rootView.findViewById(R.id.txt_next_assignment);
        ProgressBar assignmentProgress = (ProgressBar) rootView.findViewById(R.id.progress_ring);
        TextView levelsProgress = (TextView) rootView.findViewById(R.id.progress_text);
        TextView levelProgressDesc = (TextView) rootView.findViewById(R.id.level_progress);
        FrameLayout assignmentMetaDataFrame = (FrameLayout) rootView.findViewById(R.id.assignment_metadata_container);

        // The student bean must already carry a readingAssignmentBean with a current level; only
        // nextReadingLevel is checked for null below.
        ReadingAssignmentBean assignmentBean = getSelectedStudent().readingAssignmentBean;
        ReadingLevelIconBean currentLevel = assignmentBean.currentReadingLevel;
        ReadingLevelIconBean nextLevel = assignmentBean.nextReadingLevel;

        title.setText("Reading Assignment");
        levelProgressDesc.setText("Level Progress");
        assignmentSwitch = (Switch) rootView.findViewById(R.id.assignment_switch);
        switchStateTextView = (TextView) rootView.findViewById(R.id.assignment_state_text);
        levelProgressDesc.setText("Level Progress");
        title.setText("Reading Assignment");

        TeacherModeUtils.setupAssignmentIcon(currentLevelTxt, currentLevel.levelName,
                R.drawable.teacher_class_chart_assignment_background_square, currentLevel.colorBg);

        // With no next level, the next-level badge is left as the layout defines it.
        if (nextLevel != null) {
            TeacherModeUtils.setupAssignmentIcon(nextLevelTxt, nextLevel.levelName,
                    R.drawable.teacher_class_chart_assignment_background_square, nextLevel.colorBg);
        }

        assignmentProgress.setProgress(assignmentBean.completedActivityCount);
        assignmentProgress.setMax(assignmentBean.totalActivityCount);

        // For example, 3 completed of 10 total at level J reads "3 out of 10 Level J Tasks
        // Completed".
        levelsProgress.setText(assignmentBean.completedActivityCount + " out of " + assignmentBean.totalActivityCount
                + " Level " + currentLevel.levelName + " Tasks Completed");

        // With a non-null root, inflate attaches the layout to the metadata frame and returns the
        // frame itself, so the lookup below searches inside it.
        View readingAssignmentLevelLayout = inflater.inflate(R.layout.teacher_mode_student_reading_actual_assignment_layout, assignmentMetaDataFrame);
        readingLevelList = (RecyclerView) readingAssignmentLevelLayout.findViewById(R.id.reading_assignment_level_list);

        // Finds the current level by id: levels with ids 4, 7, 9 and a current id of 7 give index
        // 1. With no match the index keeps its previous value, 0 or the one restored from saved
        // state.
        for (int i = 0; i < assignmentBean.availableReadingLevels.size(); i++) {
            ReadingLevelIconBean levelIcon = assignmentBean.availableReadingLevels.get(i);
            if (currentLevel.id == levelIcon.id) {
                currentAssignmentIndex = i;
                break;
            }
        }

        // The adapter reports picks back through onReadingAssignmentSelected on this fragment,
        // starting with the current index highlighted and the current level's on/off flag.
        readingLevelList.setAdapter(new ReadingAssignmentAdapter(assignmentBean.availableReadingLevels, this, currentAssignmentIndex,
                currentLevel.isTurnedOn));
        readingLevelList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Brings the current level into view in the horizontal list.
        readingLevelList.getLayoutManager().scrollToPosition(currentAssignmentIndex);

        if (currentLevel.isTurnedOn) {
            switchStateTextView.setText("ON");
        } else {
            // When the assignment is off, toggleAssignment is posted to the view's queue so it
            // runs after this method returns and the view is attached, with the list and switch
            // already set up.
            assignmentMetaDataFrame.post(new Runnable() {
                @Override
                public void run() {
                    toggleAssignment(false, 0);
                }
            });
        }

        // The switch state is set before the listener is attached, so this initial setting does
        // not trigger the listener.
        assignmentSwitch.setChecked(currentLevel.isTurnedOn);
        setSwitchListener();

        ViewCompat.setElevation(currentLevelTxt, 3f);
        ViewCompat.setElevation(nextLevelTxt, 3f);
        ViewCompat.setElevation(assignmentProgress, 1f);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves what onCreate reads back; proposedLevelIcon and showDialogWarning are what
        // onResume needs to reopen the dialog.
        outState.putParcelable("proposedLevelIcon", proposedLevelIcon);
        outState.putInt("currentAssignmentIndex", currentAssignmentIndex);
        outState.putString("currentEpisodeProduct", currentEpisodeProduct);
        outState.putString("currentEpisodeProductName", currentEpisodeProductName);
        outState.putBoolean("showDialogWarning", showDialogWarning);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mWasDialogOpen is inherited state; it is cleared before reopening so the dialog is
        // restored only once.
        if (mWasDialogOpen) {
            mWasDialogOpen = false;
            openUpdateStudentAssignmentDialog(proposedLevelIcon, true, showDialogWarning);
        }
    }

    /*
    ##################################################################################################
     LEVEL SELECTION INTERFACE METHODS
     ##################################################################################################
     */

    /**
     * This method handles the processing of level selection
     */
    @Override
    public void onReadingAssignmentSelected(ReadingLevelIconBean readingLevel) {
        // Recomputed on every pick: any completed activity at the current level turns the warning
        // on.
        showDialogWarning = getSelectedStudent().readingAssignmentBean.completedActivityCount != 0;
        // Choosing the level already assigned only shows a message; no dialog opens and nothing is
        // sent.
        if (readingLevel.id == getSelectedStudent().readingAssignmentBean.currentReadingLevel.id && getView() != null) {
            Snackbar.make(getView(), "No changes to be made", Snackbar.LENGTH_LONG).show();
        } else {

            // The reading level is copied into the generic LevelIconBean that the shared dialog
            // takes.
            proposedLevelIcon = new LevelIconBean(readingLevel.id, readingLevel.levelName, readingLevel.colorBg, readingLevel.colorBorder);

            openUpdateStudentAssignmentDialog(proposedLevelIcon, true, showDialogWarning);
            // This listener is set after openUpdateStudentAssignmentDialog because that call
            // supplies updateAssignmentDialog; a cancel resets the adapter highlight and scroll to
            // the unchanged current index, provided the list is still in the view.
            updateAssignmentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Move the selection back to the current level
                    if (getView() != null && getView().findViewById(R.id.reading_assignment_level_list) != null) {
                        ((ReadingAssignmentAdapter) readingLevelList.getAdapter()).updateReadingLevelPosition(currentAssignmentIndex);
                        readingLevelList.getLayoutManager().smoothScrollToPosition(readingLevelList, null, currentAssignmentIndex);
                    }
                }
            });
        }
    }


    /*
    ##################################################################################################
     OVERRIDE ASSIGNMENT UPDATE METHODS
     ##################################################################################################
    */

    @Override
    public void toggleAssignmentSelectionUI(boolean isOn) {
        ((ReadingAssignmentAdapter) readingLevelList.getAdapter()).setAssignmentOn(isOn); // if on/off = true/false
        // While off, the list's layout and scrolling are frozen.
        readingLevelList.setLayoutFrozen(!isOn);
        // Both the assignment bean's current level and the student's readingLevel hold an on/off
        // flag, and both are kept in step.
        getSelectedStudent().readingAssignmentBean.currentReadingLevel.isTurnedOn = isOn;
        getSelectedStudent().readingLevel.isTurnedOn = isOn;
    }

    @Override
    public void updateStudentBean(Object serverResult) {
        ReadingAssignmentBean updatedBean = (ReadingAssignmentBean) serverResult;
        // Both readingLevel and readingAssignmentBean are replaced from the server result, and
        // currentAssignmentIndex is moved to the new current level.
        getSelectedStudent().readingLevel = updatedBean.currentReadingLevel;
        getSelectedStudent().readingAssignmentBean = updatedBean;
        // If the new current level is not in the list, the index keeps its old value.
        for (int i = 0; i < updatedBean.availableReadingLevels.size(); i++) {
            if (updatedBean.currentReadingLevel.id == updatedBean.availableReadingLevels.get(i).id) {
                currentAssignmentIndex = i;
                break;
            }
        }
    }

    /*
    ##################################################################################################
     OVERRIDE ASSIGNMENT METHODS
     ##################################################################################################
    */

    @Override
    public String buildActionBarTitle() {
        return "Reading Assignment";
    }


    @Override
    public String getToggleOnURL() {
        // The on and off paths differ only in the action segment, each with one _TOKEN_ segment
        // after student_id.
        return "/main/TeacherMobileRequestService/action/self_pace_assignment_on/student_id/_TOKEN_";
    }


    @Override
    public String getToggleOffURL() {
        return "/main/TeacherMobileRequestService/action/self_pace_assignment_off/student_id/_TOKEN_";
    }


    @Override
    public String getUpdateAssignmentURL() {
        // Has two _TOKEN_ segments, matching the two values getAssignmentParams returns in order:
        // student id, then level id.
        return "/main/TeacherMobileRequestService/action/assign_reading_level/student_id/_TOKEN_/level_id/_TOKEN_";
    }

    @Override
    public String[] getAssignmentParams(String assignmentIdentifier) {
        return new String[] {getSelectedStudent().studentId, assignmentIdentifier};
    }

    @Override
    public Class getAssignmentBeanClass() {
        // updateStudentBean casts its server result to this type.
        return ReadingAssignmentBean.class;
    }

    @Override
    public String getProduct() {
        return "reading";
    }

}
