/*
 * Teacher screen for viewing and changing one student's reading level assignment for the product
 * passed in; reading and espanol pick separate beans on the student. onCreateView fills the
 * current-level progress section, builds the horizontal level selector through
 * ReadingAssignmentAdapter with the current level highlighted, and wires the on/off switch. A tap
 * in the selector comes back through onReadingAssignmentSelected, which either reports no change
 * or opens the update dialog with the proposed level; cancelling the dialog restores the old
 * highlight. The remaining overrides supply request paths with their token values and the bean
 * class, and copy changed state back onto the selected student.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.readingassignment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.beans.LevelIconBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.StudentAssignmentFragment;

public class StudentReadingAssignmentFragment extends StudentAssignmentFragment implements TeacherModeInterfaces.ReadingAssignmentSelectedInterface,
        AnalyticsTrackable {

    private RecyclerView readingLevelList;
    /**
     * Position in the level list of the student's current level, or -1 when there is none. It is
     * recomputed in every onCreateView, so the value restored in onCreate is replaced once the
     * view is built.
     */
    private int currentAssignmentIndex;
    private String product;
    private String currentEpisodeProduct;
    private String currentEpisodeProductName;
    /**
     * Level offered in the open update dialog; it is saved with the instance state so onResume can
     * reopen the same dialog.
     */
    private LevelIconBean proposedLevelIcon;
    /**
     * True when the student has completed activities at the current level; it is passed to the
     * dialog each time the dialog opens.
     */
    private boolean showDialogWarning;

    public static StudentReadingAssignmentFragment newInstance(TeacherClassChartStudentBean selectedStudent,
                                                               boolean isTwoPane, String product) {
        Bundle args = new Bundle();
        args.putParcelable("selectedStudent", selectedStudent);
        args.putBoolean("isTwoPane", isTwoPane);
        args.putString("product", product);
        StudentReadingAssignmentFragment fragment = new StudentReadingAssignmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved product wins over the arguments. On first creation only the
        // product is taken from the arguments, and the other fields keep their defaults.
        if (savedInstanceState != null) {
            proposedLevelIcon = savedInstanceState.getParcelable("proposedLevelIcon");
            currentAssignmentIndex = savedInstanceState.getInt("currentAssignmentIndex");
            currentEpisodeProduct = savedInstanceState.getString("currentEpisodeProduct");
            currentEpisodeProductName = savedInstanceState.getString("currentEpisodeProductName");
            showDialogWarning = savedInstanceState.getBoolean("showDialogWarning");
            product = savedInstanceState.getString("product");
        } else {
            product = getArguments().getString("product");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.teacher_class_chart_studentassignment_fragment, container, false);
        TextView screenHeader = root.findViewById(R.id.screen_header);
        TextView currentLevelIcon = root.findViewById(R.id.current_level_icon);
        TextView nextLevelIcon = root.findViewById(R.id.next_level_icon);
        ProgressBar currentLevelProgressBar = root.findViewById(R.id.current_level_progress_bar);
        TextView currentLevelProgressTasks = root.findViewById(R.id.level_progress_tasks);
        TextView progressHeader = root.findViewById(R.id.level_progress_header);
        FrameLayout selectorContainer = root.findViewById(R.id.assignment_selector_container);
        ReadingAssignmentBean readingAssignment;
        // Only reading selects readingAssignmentBean; any other product, espanol included, falls
        // through to espanolReadingAssignmentBean.
        if (product.equals("reading")) {
            readingAssignment = getSelectedStudent().readingAssignmentBean;
        } else {
            readingAssignment = getSelectedStudent().espanolReadingAssignmentBean;
        }
        ReadingLevelIconBean currentReadingLevel = readingAssignment.currentReadingLevel;
        ReadingLevelIconBean nextReadingLevel = readingAssignment.nextReadingLevel;
        String headerText = getResources().getString(R.string.teacher_student_assignment_progress_header);
        String screenHeaderText = getResources().getString(R.string.teacher_reading_assignment_screen_header);

        if (product.equals("espanol")) {
            screenHeaderText = getResources().getString(R.string.teacher_espanol_reading_assignment_screen_header);
        }

        assignmentSwitchContainer = root.findViewById(R.id.assignment_switch_card);
        assignmentSwitch = (Switch) root.findViewById(R.id.assignment_switch);
        switchStateTextView = (TextView) root.findViewById(R.id.assignment_switch_state);

        // The progress section needs a current level with icon info, and the next-level icon is
        // drawn only when a next level exists.
        if (currentReadingLevel != null && currentReadingLevel.hasIconInfo()) {
            if (nextReadingLevel != null) {
                TeacherModeUtils.setupAssignmentIcon(nextLevelIcon, nextReadingLevel.levelName, R.drawable.assignment_level_icon_reading,
                        nextReadingLevel.colorBg);
            }
            TeacherModeUtils.setupAssignmentIcon(currentLevelIcon, currentReadingLevel.levelName, R.drawable.assignment_level_icon_reading,
                    currentReadingLevel.colorBg);

            // For example, 3 completed of 10 shows the bar at 3/10 and, for level B, the text "3
            // out of 10 Level B Tasks Completed".
            currentLevelProgressBar.setProgress(readingAssignment.completedActivityCount);
            currentLevelProgressBar.setMax(readingAssignment.totalActivityCount);
            currentLevelProgressTasks.setText(readingAssignment.completedActivityCount + " out of " +
                    readingAssignment.totalActivityCount + " Level " + currentReadingLevel.levelName + " Tasks Completed");

        } else {
            // No current level yet: hide the progress section and show the placement tool header
            root.findViewById(R.id.progress_container).setVisibility(View.GONE);
            root.findViewById(R.id.level_progress_tasks).setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressHeader.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            headerText = "Reading Level Placement Tool";
        }
        progressHeader.setText(headerText);
        screenHeader.setText(screenHeaderText);

        // Inflating with selectorContainer as root attaches the selector layout to it and returns
        // the container, so the list is found through the container.
        View assignmentSelector = inflater.inflate(R.layout.teacher_class_chart_studentassignment_selector_reading, selectorContainer);
        readingLevelList = assignmentSelector.findViewById(R.id.reading_level_list);

        currentAssignmentIndex = -1;
        // Linear search by id: with levels whose ids are 5, 7 and 9 and a current id of 7, the
        // index becomes 1. No match, or no current level, leaves -1.
        for (int i = 0; i < readingAssignment.availableReadingLevels.size(); i++) {
            ReadingLevelIconBean readingLevel = readingAssignment.availableReadingLevels.get(i);
            if (currentReadingLevel != null && currentReadingLevel.id == readingLevel.id) {
                currentAssignmentIndex = i;
                break;
            }
        }

        // Without a current level the selector starts enabled; otherwise taps are accepted only
        // when the current level is turned on.
        readingLevelList.setAdapter(new ReadingAssignmentAdapter(readingAssignment.availableReadingLevels, this, currentAssignmentIndex,
                (currentReadingLevel == null) || currentReadingLevel.isTurnedOn));
        readingLevelList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        readingLevelList.getLayoutManager().scrollToPosition(currentAssignmentIndex);

        if (currentReadingLevel != null) {
            assignmentSwitchContainer.setVisibility(View.VISIBLE);
            if (currentReadingLevel.isTurnedOn) {
                switchStateTextView.setText("ON");
            } else {
                // post defers toggleAssignment until after onCreateView has returned, so it runs
                // on the UI thread with the views already in place.
                selectorContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleAssignment(false, 0);
                    }
                });
            }
            // The checked state is set before setSwitchListener is called, so restoring it here
            // does not go through that listener.
            assignmentSwitch.setChecked(currentReadingLevel.isTurnedOn);
            setSwitchListener();
        } else {
            // With no current level there is nothing to turn on or off, so the switch card is
            // hidden.
            assignmentSwitchContainer.setVisibility(View.GONE);
        }

        ViewCompat.setElevation(currentLevelIcon, 3f);
        ViewCompat.setElevation(nextLevelIcon, 3f);
        ViewCompat.setElevation(currentLevelProgressBar, 1f);

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("proposedLevelIcon", proposedLevelIcon);
        outState.putInt("currentAssignmentIndex", currentAssignmentIndex);
        outState.putString("currentEpisodeProduct", currentEpisodeProduct);
        outState.putString("currentEpisodeProductName", currentEpisodeProductName);
        outState.putBoolean("showDialogWarning", showDialogWarning);
        outState.putString("product", product);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so the saved open dialog is reopened only once, using the
        // level and warning kept in the instance state.
        if (mWasDialogOpen) {
            mWasDialogOpen = false;
            openUpdateStudentAssignmentDialog(proposedLevelIcon, true, showDialogWarning);
        }
    }

    @Override
    public void onReadingAssignmentSelected(ReadingLevelIconBean readingLevelIconBean) {
        // Here the reading bean is the default and only espanol switches beans, the reverse of the
        // check in onCreateView.
        ReadingAssignmentBean readingAssignmentBean = getSelectedStudent().readingAssignmentBean;
        if (product.equals("espanol")) {
            readingAssignmentBean = getSelectedStudent().espanolReadingAssignmentBean;
        }

        // For example, 0 completed activities gives no warning, while 4 of 12 done turns the
        // warning on.
        showDialogWarning = readingAssignmentBean.completedActivityCount != 0;
        // Picking the level already assigned only shows a snackbar; getView is checked first
        // because Snackbar.make needs a view.
        if (readingAssignmentBean.currentReadingLevel != null && getView() != null &&
                readingLevelIconBean.id == readingAssignmentBean.currentReadingLevel.id) {
            Snackbar.make(getView(), "No changes to be made", Snackbar.LENGTH_LONG).show();
        } else {
            this.proposedLevelIcon = new LevelIconBean(readingLevelIconBean.id,
                    readingLevelIconBean.levelName, readingLevelIconBean.colorBg, readingLevelIconBean.colorBorder);
            openUpdateStudentAssignmentDialog(proposedLevelIcon, true, showDialogWarning);
            // The cancel listener is set after the open call, on the dialog that
            // updateAssignmentDialog holds at that point.
            updateAssignmentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Restore the previously assigned level in the selector; with none (-1) the
                    // highlight is cleared and the list stays where it is.
                    if (getView() != null && getView().findViewById(R.id.reading_level_list) != null) {
                        ((ReadingAssignmentAdapter) readingLevelList.getAdapter()).updateReadingLevelPosition(currentAssignmentIndex);
                        // smoothScrollToPosition is skipped for -1, which is not a valid list
                        // position.
                        if (currentAssignmentIndex != -1) {
                            readingLevelList.getLayoutManager().smoothScrollToPosition(readingLevelList, null, currentAssignmentIndex);
                        }
                    }
                }
            });
        }
    }

    @Override
    public String buildActionBarTitle() {
        // Uses the same header choice as the screen header in onCreateView: espanol gets its own
        // string, and any other product gets the reading one.
        String readingAssignmentHeader = getResources().getString(R.string.teacher_reading_assignment_screen_header);
        if (product.equals("espanol")) {
            readingAssignmentHeader = getResources().getString(R.string.teacher_espanol_reading_assignment_screen_header);
        }
        return readingAssignmentHeader;
    }

    @Override
    public void toggleAssignmentSelectionUI(boolean assignmentOn) {
        ((ReadingAssignmentAdapter) readingLevelList.getAdapter()).setAssignmentOn(assignmentOn);
        // suppressLayout(true) freezes layout and scrolling of the list while the assignment is
        // off; false resumes them.
        readingLevelList.suppressLayout(!assignmentOn);
        // The on state is copied into both the assignment bean's current level and the student's
        // level field so both copies agree. For a product other than reading or espanol, only the
        // selector is updated.
        if (product.equals("reading")) {
            getSelectedStudent().readingAssignmentBean.currentReadingLevel.isTurnedOn = assignmentOn;
            getSelectedStudent().readingLevel.isTurnedOn = assignmentOn;
        } else if (product.equals("espanol")) {
            getSelectedStudent().espanolReadingAssignmentBean.currentReadingLevel.isTurnedOn = assignmentOn;
            getSelectedStudent().espanolReadingLevel.isTurnedOn = assignmentOn;
        }
    }

    @Override
    public void updateStudentBean(Object bean) {
        // The bean is cast to ReadingAssignmentBean, the class getAssignmentBeanClass reports, and
        // its current level replaces the student's level field for this product.
        ReadingAssignmentBean readingAssignmentBean = (ReadingAssignmentBean) bean;
        if (product.equals("reading")) {
            getSelectedStudent().readingLevel = readingAssignmentBean.currentReadingLevel;
        } else if (product.equals("espanol")) {
            getSelectedStudent().espanolReadingLevel = readingAssignmentBean.currentReadingLevel;
        }
    }

    @Override
    public String[] getAssignmentParams(String levelId) {
        // Order matters: student id, level id and product line up with the three _TOKEN_ slots of
        // the update path.
        return new String[]{getSelectedStudent().studentId, levelId, product};
    }

    @Override
    public Class getAssignmentBeanClass() {
        return ReadingAssignmentBean.class;
    }

    @Override
    public String getProduct() {
        return product;
    }

    @Override
    public String[] getToggleUrlTokens() {
        // Student id then product, matching the order of the _TOKEN_ slots in both toggle paths.
        return new String[]{getSelectedStudent().studentId, getProduct()};
    }

    @Override
    public String getToggleOffURL() {
        return "/main/TeacherMobileRequestService/action/self_pace_assignment_off/student_id/_TOKEN_/product/_TOKEN_";
    }

    @Override
    public String getToggleOnURL() {
        return "/main/TeacherMobileRequestService/action/self_pace_assignment_on/student_id/_TOKEN_/product/_TOKEN_";
    }

    @Override
    public String getUpdateAssignmentURL() {
        return "/main/TeacherMobileRequestService/action/assign_reading_level/student_id/_TOKEN_/level_id/_TOKEN_/product/_TOKEN_";
    }

}
