/*
 * Abstract fragment that lets a teacher switch a selected student's assignment on or off and
 * choose a new level for it. Subclasses supply the URLs, request tokens, product name, response
 * bean class and UI changes. Flipping the switch sends a toggle request, and
 * ToggleAssignmentRunnable reports back to toggleAssignmentSuccess or toggleAssignmentFail.
 * Choosing a level opens a confirmation dialog whose Update button sends an update request;
 * SetStudentAssignmentRunnable passes that response to updateStudentBean and then navigates back.
 * The student and two-pane flag come from arguments on first creation and from saved state
 * afterwards, and both runnables act only while the fragment is added and has a view.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.CustomButtonView;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.beans.LevelIconBean;
import com.telsarex.onyourown.teacher.studentinfo.ToggleStudentInfoBean;

import java.lang.ref.WeakReference;

public abstract class StudentAssignmentFragment extends LazBaseFragment {

    /**
     * Set to true in onPause when a showing update dialog is dismissed, then carried across
     * recreation through saved instance state.
     */
    public boolean mWasDialogOpen;

    /**
     * Holds the last dialog built by openUpdateStudentAssignmentDialog so that onPause can dismiss
     * it.
     */
    public Dialog updateAssignmentDialog;
    /**
     * Must be assigned before setSwitchListener or toggleAssignmentFail runs, because both call it
     * without a null check.
     */
    public Switch assignmentSwitch;
    /**
     * Used by toggleAssignment without a null check, so it must be assigned before any toggle.
     */
    public TextView switchStateTextView;
    public View assignmentSwitchContainer;

    /**
     * Supplies displayName for the dialog message and is saved under "mSelectedStudent".
     */
    private TeacherClassChartStudentBean mSelectedStudent;
    /**
     * When true, the action bar title is left alone and the dialog uses the wider theme.
     */
    private boolean mIsTwoPane;

    abstract public String getToggleOnURL();
    abstract public String getToggleOffURL();
    /**
     * The same tokens are sent with both the on URL and the off URL.
     */
    abstract public String[] getToggleUrlTokens();

    abstract public void toggleAssignmentSelectionUI(boolean isAssignmentOn);

    abstract public String buildActionBarTitle();

    abstract public String getUpdateAssignmentURL();
    abstract public String getProduct();
    /**
     * Builds the request parameters for the level id string produced by the dialog's Update
     * button.
     */
    abstract public String[] getAssignmentParams(String levelId);
    @SuppressWarnings("rawtypes")
    abstract public Class getAssignmentBeanClass();
    /**
     * Receives the successful update response before the fragment navigates back.
     */
    abstract public void updateStudentBean(Object response);

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Saved state and arguments use different keys; on first creation mWasDialogOpen keeps its
        // default of false.
        if (icicle != null) {
            mSelectedStudent = icicle.getParcelable("mSelectedStudent");
            mIsTwoPane = icicle.getBoolean("mIsTwoPane");
            mWasDialogOpen = icicle.getBoolean("mWasDialogOpen");
        } else {
            mSelectedStudent = getArguments().getParcelable("selectedStudent");
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // In single-pane mode the host activity must be a KazActivity, because the cast below is
        // unchecked.
        super.onActivityCreated(savedInstanceState);

        // Set the correct header title depending on layout of class chart
        if (!mIsTwoPane) {
            ((KazActivity) getActivity()).setActionBarTitle(buildActionBarTitle(), null, false, R.id.nav_none);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismiss a showing dialog and remember that it was open
        if(updateAssignmentDialog != null && updateAssignmentDialog.isShowing()) {
            mWasDialogOpen = true;
            updateAssignmentDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in onCreate.
        outState.putParcelable("mSelectedStudent", mSelectedStudent);
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
        outState.putBoolean("mWasDialogOpen", mWasDialogOpen);
    }

    /**
     * Turning on fades from 0.5 to full opacity, and turning off fades from full to 0.5. Because
     * of setFillAfter, the sections stay at the end alpha, so an off screen remains half faded.
     */
    public void toggleAssignment(boolean isAssignmentOn, int duration) {
        Animation anim;
        if (isAssignmentOn) {
            anim = new AlphaAnimation(.5f, 1.0f);
            switchStateTextView.setText("ON");
        } else {
            anim = new AlphaAnimation(1.0f, .5f);
            switchStateTextView.setText("OFF");
        }
        anim.setDuration(duration);
        anim.setFillAfter(true);

        // Enable/disable the assignment selection UI
        toggleAssignmentSelectionUI(isAssignmentOn);

        if (getView() != null) {
            // Fade screen width items
            getView().findViewById(R.id.screen_header).startAnimation(anim);
            // All four views share one Animation instance, so they fade together.
            getView().findViewById(R.id.current_assignment_container).startAnimation(anim);

            // Fade the assignment selector header and container
            getView().findViewById(R.id.assignment_selector_header).startAnimation(anim);
            getView().findViewById(R.id.assignment_selector_container).startAnimation(anim);
        }
    }

    public void toggleAssignmentSuccess(boolean isAssignmentOn, int duration) {
        toggleAssignment(isAssignmentOn, duration);
    }

    /**
     * With isAssignmentOn true the toast reads "Failed to turn on assignment". The switch is then
     * set to !isAssignmentOn, which is the state it had before the user flipped it.
     */
    public void toggleAssignmentFail(boolean isAssignmentOn) {
        String onOff = "Failed to turn ";

        if(isAssignmentOn) {
            onOff += "on assignment";
        } else {
            onOff += "off assignment";
        }

        Toast.makeText(getActivity(), onOff, Toast.LENGTH_LONG).show();

        // Disable switch for calling onCheckedChange() in order to reset switch back to
        // appropriate value
        assignmentSwitch.setOnCheckedChangeListener(null);
        assignmentSwitch.setChecked(!isAssignmentOn);

        // Set switch listener back to regular listener
        setSwitchListener();
    }

    /**
     * Each call replaces the previous listener. Every check change sends one request, and the new
     * state is captured in its own runnable so the callback knows which direction was attempted.
     */
    public void setSwitchListener() {

        // Assignment open switch button
        assignmentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ToggleAssignmentRunnable handler = new ToggleAssignmentRunnable(StudentAssignmentFragment.this, isChecked);
                String URL;
                if (isChecked) {
                	AnalyticsTracker.trackEvent("teacher_mode", "toggle_assignment_on", getProduct());
                	URL = getToggleOnURL();
                } else {
                	AnalyticsTracker.trackEvent("teacher_mode", "toggle_assignment_off", getProduct());
                	URL = getToggleOffURL();
                }
                // ToggleStudentInfoBean is the bean class passed here, and
                // ToggleAssignmentRunnable.run casts the response to it.
                WebUtils.makeRequest(ToggleStudentInfoBean.class, StudentAssignmentFragment.this, URL, true, false, "", handler, getToggleUrlTokens());
            }
        });
    }

    /**
     * updateStudentBean runs before onBackPressed, so the student data is updated before the
     * screen is left.
     */
    public void onUpdateAssignmentSuccess(Object response) {
        updateStudentBean(response);
        getActivity().onBackPressed();
    }

    public boolean isTwoPane() {
        return mIsTwoPane;
    }

    public TeacherClassChartStudentBean getSelectedStudent() {
        return mSelectedStudent;
    }

    /**
     * Function that tracks an analytics event, then calls the updateStudentAssignment()
     * function.
     */
    public void trackAndUpdateStudentAssignment(String levelId) {
    	AnalyticsTracker.trackEvent("teacher_mode", "update_assignment", getProduct());

    	updateStudentAssignment(levelId);
    }

    /**
     * Function that actually updates the student's assignment.
     */
    public void updateStudentAssignment(String levelId) {
        // The subclass's bean class, URL and level parameters define this request, and the result
        // goes to onUpdateAssignmentSuccess through the runnable.
        SetStudentAssignmentRunnable handler = new SetStudentAssignmentRunnable(this);
        WebUtils.makeRequest(getAssignmentBeanClass(), this, getUpdateAssignmentURL(), true, false, "", handler, getAssignmentParams(levelId));
    }

    /**
     * Helper function that opens the dialog to update assignment
     */
    public void openUpdateStudentAssignmentDialog(final LevelIconBean levelIconBean, boolean useMinDialog, boolean checkWarning) {
        // Two-pane layouts use OyoTeacherThemeDialog, and single-pane layouts use the MinWidth
        // variant.
        int dialogTheme = (mIsTwoPane) ? R.style.OyoTeacherThemeDialog : R.style.OyoTeacherThemeDialogMinWidth;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), dialogTheme);

        // Inflate the custom dialog layout
        View customDialogLayout = View.inflate(getActivity(), R.layout.teacher_class_chart_update_assignment_dialog, null);

        // Set dialog message
        TextView messageView = customDialogLayout.findViewById(R.id.base_message);
        CustomButtonView levelIconButtonView = customDialogLayout.findViewById(R.id.assignment_level);
        levelIconButtonView.setTextColor(Color.BLACK);

        // Customize message depending on student name
        String message = "Update " + mSelectedStudent.displayName;

        // A name ending in lowercase 's' gets only an apostrophe: "James" gives "Update James'
        // assignment to", while "Anna" gives "Update Anna's assignment to".
        if(mSelectedStudent.displayName.charAt(mSelectedStudent.displayName.length()-1) == 's') {
            message += "' assignment to";
        } else {
            message += "'s assignment to";
        }

        // Both branches copy the id, name and colors into a new LevelIconBean. The minimal dialog
        // draws a 30x30 icon, and the full dialog draws a 35x35 icon made circular.
        if(useMinDialog) {
            LevelIconBean mainLevelIconBean = new LevelIconBean(levelIconBean.id, levelIconBean.levelName, levelIconBean.colorBg, levelIconBean.colorBorder);
            TeacherModeUtils.updateLevelIconView(levelIconButtonView, mainLevelIconBean, 30, 30);
        } else {
            LevelIconBean mainLevelIconBean = new LevelIconBean(levelIconBean.id, levelIconBean.levelName, levelIconBean.colorBg, levelIconBean.colorBorder);
            TeacherModeUtils.updateLevelIconView(levelIconButtonView, mainLevelIconBean, 35, 35);
            levelIconButtonView.makeCircle(true);
        }

        messageView.setText(message);

        // The warning text appears only when checkWarning is true; otherwise it is removed from
        // layout with GONE.
        if(!checkWarning) {
            customDialogLayout.findViewById(R.id.update_assignment_warning_message).setVisibility(View.GONE);
        }

        builder.setView(customDialogLayout)
        .setPositiveButton(R.string.dialog_update, new DialogInterface.OnClickListener() {
            // The level id is turned into a string by concatenation, so an id of 12 is sent as
            // "12".
            public void onClick(DialogInterface dialog, int id) {
                // Update the assignment!
            	trackAndUpdateStudentAssignment(levelIconBean.id+"");
            }
        })
        .setNegativeButton(R.string.password_dialog_negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.cancel();
            }
        });

        // Stored before show() so that a later onPause can find and dismiss it.
        updateAssignmentDialog = builder.create();
        updateAssignmentDialog.show();
    }

    /**************************************************************************
     * Nested classes                                                         *
     **************************************************************************/

    public static class ToggleAssignmentRunnable implements WebUtils.WebRunnable {
        /**
         * The direction the user attempted, passed to whichever success or failure path runs.
         */
        private boolean assignmentOn;

        /**
         * A WeakReference used to avoid memory leaks. If the Fragment containing this object is
         * destroyed before the request completes, then we want to be sure to release it.
         */
        private WeakReference<StudentAssignmentFragment> mFragmentRef;

        public ToggleAssignmentRunnable(StudentAssignmentFragment fragment, boolean assignmentOn) {
            this.mFragmentRef = new WeakReference<StudentAssignmentFragment>(fragment);
            this.assignmentOn = assignmentOn;
        }

        @Override
        public void run(Object response) {
            // A cleared reference yields null, and both branches below then do nothing.
            StudentAssignmentFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
            // Relies on the request having been made with ToggleStudentInfoBean as its bean class.
            ToggleStudentInfoBean toggleStudentInfoBean = (ToggleStudentInfoBean) response;

            // Success on turning assignment on/off
            if(toggleStudentInfoBean.succeeded && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                // The fade runs for 500 ms.
                fragment.toggleAssignmentSuccess(assignmentOn, 500);
            }
            // Unsuccessful turning assignment on/off
            else if(!toggleStudentInfoBean.succeeded && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                fragment.toggleAssignmentFail(assignmentOn);
            }
        }

        /**
         * A null exception is ignored. Otherwise the error is handled and the switch is reverted,
         * but only while the fragment is still added and has a view.
         */
        @Override
        public void fail(OyoException e) {
            if(e != null) {

                // Are we still viewing this fragment?
                StudentAssignmentFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
                if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                    TeacherModeUtils.handleRunnableError(e);
                    fragment.toggleAssignmentFail(assignmentOn);
                }
            }
        }
    }

    public static class SetStudentAssignmentRunnable implements WebUtils.WebRunnable {
        /**
         * A WeakReference used to avoid memory leaks. If the Fragment containing this object is
         * destroyed before the request completes, then we want to be sure to release it.
         */
        private WeakReference<StudentAssignmentFragment> mFragmentRef;

        public SetStudentAssignmentRunnable(StudentAssignmentFragment fragment) {
            this.mFragmentRef = new WeakReference<StudentAssignmentFragment>(fragment);
        }

        @Override
        public void run(Object response) {
            // The response reaches onUpdateAssignmentSuccess only if the fragment still exists, is
            // added and has a view; otherwise it is dropped.
            StudentAssignmentFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();

            // Make sure we are still in the student information screen
            if(fragment != null && fragment.isAdded() && fragment.getView() != null) {
                ((StudentAssignmentFragment)fragment).onUpdateAssignmentSuccess(response);
            }

        }

        @Override
        public void fail(OyoException e) {
            // Unlike toggle failures, nothing in the UI is reverted here; only the error handler
            // runs.
            if(e != null) {
                // Are we still viewing this fragment?
                Fragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
                if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                    TeacherModeUtils.handleRunnableError(e);
                }
            }
        }
    }

}
