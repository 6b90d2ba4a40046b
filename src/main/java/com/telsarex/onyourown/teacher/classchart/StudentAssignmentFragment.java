/*
 * Base screen for one student's assignment in a teacher class chart; subclasses supply the
 * product, request URLs, parameters, the result bean class and the UI changes, while this class
 * handles saved state, requests and the dialog. Flipping the switch sends a toggle request whose
 * result either animates the new state or shows a toast and flips the switch back. Picking a level
 * opens a confirmation dialog; confirming sends an update request, and on success the new bean
 * goes to the subclass and the screen goes back. onCreate must run first, since every path reads
 * mSelectedStudent and mIsTwoPane.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown._legacy.framework.CustomButtonView;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.LevelIconBean;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.beans.ToggleStudentInfoBean;

import java.lang.ref.WeakReference;

public abstract class StudentAssignmentFragment extends LazBaseFragment {
    /**
     * Read from the "selectedStudent" argument on first creation and from the "mSelectedStudent"
     * key after a restore; its studentId is the only parameter of toggle requests and its
     * displayName builds the dialog label.
     */
    private TeacherClassChartStudentBean mSelectedStudent;
    /**
     * In two-pane mode the action bar title is left alone and the dialog uses the other theme.
     */
    private boolean mIsTwoPane;
    public Dialog updateAssignmentDialog;
    /**
     * Set to true in onPause when the dialog was showing and kept across restores; nothing in this
     * class sets it back to false.
     */
    public boolean mWasDialogOpen;
    /**
     * Subclasses must assign this before setSwitchListener or toggleAssignmentFail runs, since
     * both use it directly; likewise switchStateTextView before toggleAssignment.
     */
    public Switch assignmentSwitch;
    public TextView switchStateTextView;
    // Abstract methods
    public abstract void toggleAssignmentSelectionUI(boolean assignOn);
    public abstract String getProduct();
    public abstract String buildActionBarTitle();
    /**
     * Receives the level id as a string, as built by the dialog's confirm button, and returns the
     * parameters of the update request.
     */
    public abstract String[] getAssignmentParams(String levelId);

    public abstract String getToggleOnURL();
    public abstract String getToggleOffURL();
    public abstract String getUpdateAssignmentURL();

    /**
     * The class WebUtils parses the update response into; the parsed object is what
     * updateStudentBean later receives.
     */
    public abstract Class getAssignmentBeanClass();
    public abstract void updateStudentBean(Object bean);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state and arguments use different keys, so a restore never falls back to the
        // arguments; on first creation the arguments must be present.
        if (savedInstanceState != null) {
            mSelectedStudent = savedInstanceState.getParcelable("mSelectedStudent");
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
            mWasDialogOpen = savedInstanceState.getBoolean("mWasDialogOpen");
        } else {
            mSelectedStudent = getArguments().getParcelable("selectedStudent");
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be a KazActivity for this cast to succeed in single-pane mode.
        if (!mIsTwoPane) {
            ((KazActivity)getActivity()).setActionBarTitle(buildActionBarTitle(), null, false, 2131427970);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
        // The dialog is dismissed when the screen pauses, and the flag records that it was open.
        if (updateAssignmentDialog != null && updateAssignmentDialog.isShowing()) {
            mWasDialogOpen = true;
            updateAssignmentDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mSelectedStudent", mSelectedStudent);
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
        outState.putBoolean("mWasDialogOpen", mWasDialogOpen);
    }

    public void toggleAssignment(boolean assignOn, int delay) {
        String selectedStatus;
        AlphaAnimation animation;

        // Turning on fades the views from half to full opacity and turning off does the reverse;
        // setFillAfter keeps the final alpha, so switched-off views stay dimmed.
        if (assignOn) {
            selectedStatus = "ON";
            animation = new AlphaAnimation(0.5f, 1.0f);
        } else {
            selectedStatus = "OFF";
            animation = new AlphaAnimation(1.0f, 0.5f);
        }

        switchStateTextView.setText(selectedStatus);
        // delay is the fade length in milliseconds; the success path passes 500, giving a
        // half-second fade.
        animation.setDuration(delay);
        animation.setFillAfter(true);

        toggleAssignmentSelectionUI(assignOn);

        // Without a view only the state text and the subclass UI change; the four views are
        // animated only while the layout exists.
        if (getView() != null) {
            getView().findViewById(2131428268).startAnimation(animation);
            getView().findViewById(2131427589).startAnimation(animation);
            getView().findViewById(2131427418).startAnimation(animation);
            getView().findViewById(2131427417).startAnimation(animation);
        }
    }

    public void toggleAssignmentSuccess(boolean assignOn, int delay) {
        toggleAssignment(assignOn, delay);
    }

    public void toggleAssignmentFail(boolean assignOn) {
        String failedText;
        if (assignOn) {
            failedText = "Failed to turn " + "on assignment";
        } else {
            failedText = "Failed to turn " + "off assignment";
        }
        Toast.makeText(getActivity(), failedText, Toast.LENGTH_LONG).show();
        // Turn off listener before we reset state
        assignmentSwitch.setOnCheckedChangeListener(null);
        // Setting the switch to !assignOn restores the position it had before the tap; with no
        // listener attached this does not send another request, and the next line reattaches it.
        assignmentSwitch.setChecked(!assignOn);
        setSwitchListener();
    }

    public void setSwitchListener() {
        assignmentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The runnable captures isChecked so the result handler knows which way the toggle
                // went.
                ToggleAssignmentRunnable toggleAssignmentRunnable = new ToggleAssignmentRunnable(StudentAssignmentFragment.this, isChecked);
                String url;

                if (isChecked) {
                    AnalyticsTracker.trackEvent("teacher_mode", "toggle_assignment_on", getProduct());
                    url = getToggleOnURL();
                } else {
                    AnalyticsTracker.trackEvent("teacher_mode", "toggle_assignment_off", getProduct());
                    url = getToggleOffURL();
                }

                // The pending action is set before the request is sent, so it is set even if the
                // request fails.
                setPendingActionString("pending_action_animate_assignment", getProduct());
                WebUtils.makeRequest(ToggleStudentInfoBean.class, StudentAssignmentFragment.this,
                        url, true, false, "", toggleAssignmentRunnable, new String[]{mSelectedStudent.studentId});
            }
        });
    }

    /**
     * Holds the fragment weakly so a pending request does not keep it alive; each callback acts
     * only while the fragment is still added and has a view, otherwise the result is dropped.
     */
    private static class ToggleAssignmentRunnable implements WebUtils.WebRunnable {
        private WeakReference<StudentAssignmentFragment> mFragmentRef;
        private boolean assignmentOn;

        ToggleAssignmentRunnable(StudentAssignmentFragment fragment, boolean assignOn) {
            mFragmentRef = new WeakReference<>(fragment);
            assignmentOn = assignOn;
        }

        @Override
        public void run(Object data) {
            StudentAssignmentFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();

            // The response says whether the server accepted the toggle: if it did, the views
            // animate over 500 ms, and if not, the toast is shown and the switch flips back.
            ToggleStudentInfoBean bean = (ToggleStudentInfoBean) data;
            if (bean.succeeded && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                fragment.toggleAssignmentSuccess(assignmentOn, 500);
            } else if (!bean.succeeded && fragment != null && fragment.isAdded() && fragment.getView() != null) { // Toggle did not succeed; update UI to display error message.
                fragment.toggleAssignmentFail(assignmentOn);
            }
        }

        @Override
        public void fail(OyoException e) {
            // Only a non-null exception is handled, by reporting the error and flipping the switch
            // back.
            if (e != null) {
                StudentAssignmentFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
                if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                    TeacherModeUtils.handleRunnableError(e);
                    fragment.toggleAssignmentFail(assignmentOn);
                }
            }
        }
    }


    /**
     * getActivity is non-null here because SetStudentAssignmentRunnable calls this only while the
     * fragment is added; the back press then leaves this screen.
     */
    public void onUpdateAssignmentSuccess(Object data) {
        updateStudentBean(data);

        setPendingActionString("pending_action_animate_assignment", getProduct());
        getActivity().onBackPressed();
    }

    public boolean isTwoPane() {
        return mIsTwoPane;
    }

    public TeacherClassChartStudentBean getSelectedStudent() {
        return mSelectedStudent;
    }

    /**
     * updateStudentAssignment can be called directly to send the same request without the
     * analytics event.
     */
    public void trackAndUpdateStudentAssignment(String levelName) {
        AnalyticsTracker.trackEvent("teacher_mode", "update_assignment", getProduct());
        updateStudentAssignment(levelName);
    }

    public void updateStudentAssignment(String levelName) {
        SetStudentAssignmentRunnable setStudentAssignmentRunnable = new SetStudentAssignmentRunnable(StudentAssignmentFragment.this);
        WebUtils.makeRequest(getAssignmentBeanClass(), StudentAssignmentFragment.this,
                getUpdateAssignmentURL(), true, false, "", setStudentAssignmentRunnable, getAssignmentParams(levelName));
    }

    /**
     * On failure only the error is reported; the screen stays open and updateStudentBean is not
     * called.
     */
    private static class SetStudentAssignmentRunnable implements WebUtils.WebRunnable {
        private WeakReference<StudentAssignmentFragment> mFragmentRef;

        SetStudentAssignmentRunnable(StudentAssignmentFragment fragment) {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(Object data) {
            StudentAssignmentFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                fragment.onUpdateAssignmentSuccess(data);
            }
        }

        @Override
        public void fail(OyoException e) {
            if (e != null) {
                StudentAssignmentFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
                if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                    TeacherModeUtils.handleRunnableError(e);
                }
            }
        }
    }

    public void openUpdateStudentAssignmentDialog(final LevelIconBean levelIdBean, boolean fromStudentCell, boolean convertImage) {
        // The dialog theme depends only on whether the screen is in two-pane mode.
        int theme = mIsTwoPane ? 2131886258 : 2131886259;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), theme);
        final View dialogView = View.inflate(getActivity(), 2131558635, null);

        TextView updateField = ((TextView)dialogView.findViewById(2131427468));
        CustomButtonView levelIdIcon = ((CustomButtonView)dialogView.findViewById(2131427415));
        String labelText = "Update " + mSelectedStudent.displayName;
        // Picks the possessive form from the last letter: "James" gives "Update James' assignment
        // to" and "Anna" gives "Update Anna's assignment to".
        if (mSelectedStudent.displayName.charAt(mSelectedStudent.displayName.length() - 1) == 's'){
            labelText = labelText + "' assignment to";
        } else {
            labelText = labelText + "'s assignment to";
        }

        // The icon gets a copy of the chosen level's four fields; from a student cell it is drawn
        // at 30 by 30, otherwise at 35 by 35 and made circular.
        if (fromStudentCell) {
            TeacherModeUtils.updateLevelIconView(levelIdIcon, new LevelIconBean(levelIdBean.id, levelIdBean.levelName, levelIdBean.colorBg, levelIdBean.colorBorder), 30, 30);
        } else {
            TeacherModeUtils.updateLevelIconView(levelIdIcon, new LevelIconBean(levelIdBean.id, levelIdBean.levelName, levelIdBean.colorBg, levelIdBean.colorBorder), 35, 35);
            levelIdIcon.makeCircle(true);
        }

        updateField.setText(labelText);

        // When convertImage is false one view of the dialog layout is hidden.
        if (!convertImage) {
            dialogView.findViewById(2131428470).setVisibility(View.GONE);
        }

        builder.setView(dialogView);
        builder.setPositiveButton(2131820759, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The level id becomes a string by concatenation, so id 12 is passed as "12" and
                // reaches getAssignmentParams as levelId.
                trackAndUpdateStudentAssignment("" + levelIdBean.id);
            }});
        builder.setNegativeButton(2131820898, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Cancelling closes the dialog without sending any request.
                dialog.cancel();
            }});

        // The reference is kept so onPause can check and dismiss the dialog.
        updateAssignmentDialog = builder.create();
        updateAssignmentDialog.show();
    }
}
