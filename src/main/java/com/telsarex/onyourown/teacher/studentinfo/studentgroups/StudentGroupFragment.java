/*
 * Lets a teacher manage one student's group memberships: it lists the teacher's groups with the
 * student's groups marked, creates a group from typed text, adds the student to or removes them
 * from a group, and renames or deletes a group through a dialog. Each change goes out through
 * WebUtils.makeRequest with a TeacherModeUtils runnable that is given this fragment. The public
 * success and failure methods then update the teacher's group list in the activity's
 * TeacherModeStateBean, the student's own list and the adapter. The selected student and the group
 * being edited survive recreation through the saved-state bundle, and an open edit dialog is
 * closed on pause and rebuilt on resume.
 */
package com.telsarex.onyourown.teacher.studentinfo.studentgroups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeConst;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeStateBean;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartFragment;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.studentinfo.ToggleStudentInfoBean;

/**
 * It is handed to StudentGroupAdapter as the StudentGroupInterface, and its two overridden methods
 * either start a membership request or open the edit dialog for a group.
 */
public class StudentGroupFragment extends LazBaseFragment implements AnalyticsTrackable, TeacherModeInterfaces.StudentGroupInterface {

    private TeacherClassChartStudentBean selectedStudent;
    /**
     * A new bean built from the original in onStudentGroupEdited; it holds the name typed so far
     * and, after a rename succeeds, the final name.
     */
    private StudentGroupBean selectedStudentGroupEdited;
    /**
     * The group exactly as it was chosen for editing; it is the instance removed from the
     * student's list and the adapter, and its name fills the dialog title and the success message.
     */
    private StudentGroupBean selectedStudentGroupOriginal;
    private StudentGroupAdapter studentGroupAdapter;
    private RecyclerView studentGroupList;
    private TextInputLayout addGroupTextLayout;
    private EditText addGroupTextField;
    private TextInputEditText groupNameEditText;
    /**
     * Checked in onPause, which dismisses it when it is showing.
     */
    public Dialog popUpDialog;
    private boolean mIsTwoPane;
    /**
     * Set in onPause when the edit dialog was open and read in onResume to reopen it; it is also
     * saved in the bundle so the reopen survives recreation.
     */
    private boolean mWasDialogOpen;

    /**
     * The arguments must hold "selectedStudent" and "isTwoPane", and may hold the two group beans.
     * Note that the two-pane key here differs from the "mIsTwoPane" key used for saved state.
     */
    public static StudentGroupFragment newInstance(Bundle args) {

        StudentGroupFragment frag = new StudentGroupFragment();
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments so that edits made before recreation are
        // kept; mWasDialogOpen comes only from saved state and is false on first creation.
        if (savedInstanceState != null) {
            selectedStudent = savedInstanceState.getParcelable("selectedStudent");
            selectedStudentGroupEdited = savedInstanceState.getParcelable("selectedStudentGroupEdited");
            selectedStudentGroupOriginal = savedInstanceState.getParcelable("selectedStudentGroupOriginal");
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
            mWasDialogOpen = savedInstanceState.getBoolean("mWasDialogOpen");
        } else {
            selectedStudent = getArguments().getParcelable("selectedStudent");
            selectedStudentGroupEdited = getArguments().getParcelable("selectedStudentGroupEdited");
            selectedStudentGroupOriginal = getArguments().getParcelable("selectedStudentGroupOriginal");
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
        }
    }

    @Override
    public View onCreateView(LayoutInflater lf, ViewGroup vg,
                             Bundle savedInstanceState) {

        final View rootView = lf.inflate(R.layout.teacher_class_chart_student_group_fragment, vg, false);

        TextView header = rootView.findViewById(R.id.student_group_header);
        studentGroupList = rootView.findViewById(R.id.student_group_list);
        addGroupTextLayout = rootView.findViewById(R.id.student_group_input_layout);
        addGroupTextField = rootView.findViewById(R.id.student_group_edittext);
        Button addButton = rootView.findViewById(R.id.add_button);


        // Tint the header icon with the teacher mode color.
        Drawable relationIcon = VectorDrawableCompat.create(LazApplication.getAppResources(), R.drawable.ic_group_mah_24dp, null);
        // SRC_IN keeps the icon's shape but replaces every pixel's color with the teacher mode
        // color.
        relationIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.teachermode_primary), PorterDuff.Mode.SRC_IN));
        header.setCompoundDrawablesRelativeWithIntrinsicBounds(relationIcon, null, null, null);


        // With no teacher groups the adapter is never built here, so studentGroupAdapter stays
        // null until setUpGroupList runs from onAddGroupSuccess or onEditGroupSuccess.
        if (getTeacherModeBean().getTeacherInfoBean().studentGroupList.size() > 0){
            setUpGroupList();
            rootView.findViewById(R.id.student_group_list_empty_text).setVisibility(View.GONE);
        } else {
            studentGroupList.setVisibility(View.GONE);
            rootView.findViewById(R.id.divider).setVisibility(View.GONE);
        }

        addGroupTextField.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

                // The keyboard is hidden for every editor action, including ones this listener
                // then declines.
                InputMethodManager imm =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(addGroupTextField.getWindowToken(), 0);

                // Ensure that we're checking the "GO" button the soft input keyboard
                if (actionId == EditorInfo.IME_ACTION_GO && validateGroupName()) {
                    // Reached only for the GO action with a name that is new to both the student
                    // and the teacher; otherwise validation may already have cleared the field or
                    // started a membership request.
                    rootView.findViewById(R.id.student_group_list_empty_text).setVisibility(View.GONE);
                    rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                    studentGroupList.setVisibility(View.VISIBLE);

                    addGroupTextField.clearFocus();
                    addGroup();

                    // True consumes the GO action; returning false below lets the field's default
                    // handling run for other actions.
                    return true;
                }

                return false;
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(addGroupTextField.getWindowToken(), 0);

                // The same validation and view changes as the GO path, so the button and the
                // keyboard action behave alike.
                if (validateGroupName()) {
                    rootView.findViewById(R.id.student_group_list_empty_text).setVisibility(View.GONE);
                    rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                    studentGroupList.setVisibility(View.VISIBLE);

                    addGroupTextField.clearFocus();
                    addGroup();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The action bar title is set only in single-pane mode; in two-pane mode the bar is left
        // unchanged.
        if (!mIsTwoPane) {
            ((KazActivity) getActivity()).setActionBarTitle(buildActionBarTitle(), null,false, R.id.nav_none);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before reopening, so later resumes do not reopen the dialog again.
        // The rebuilt dialog reads selectedStudentGroupEdited, so the name typed before the pause
        // returns.
        if (mWasDialogOpen) {
            mWasDialogOpen = false;
            showEditStudentGroupDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard for the add field is hidden only when the fragment is being removed, not on
        // every pause.
        if (isRemoving()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(addGroupTextField.getWindowToken(), 0);
        }

        if (popUpDialog != null && popUpDialog.isShowing()) {

            // Keep the edited name, dismiss the keyboard and dialog, and reopen it on resume
            selectedStudentGroupEdited.groupName = groupNameEditText.getText().toString();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(groupNameEditText.getWindowToken(), 0);
            popUpDialog.dismiss();
            // Because onSaveInstanceState stores this flag, the dialog is reopened even if the
            // fragment is recreated between the pause and the resume.
            mWasDialogOpen = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("selectedStudent", selectedStudent);
        savedInstanceState.putParcelable("selectedStudentGroupEdited", selectedStudentGroupEdited);
        savedInstanceState.putParcelable("selectedStudentGroupOriginal", selectedStudentGroupOriginal);
        savedInstanceState.putBoolean("mIsTwoPane", mIsTwoPane);
        savedInstanceState.putBoolean("mWasDialogOpen", mWasDialogOpen);
    }

    /**
     * The teacher's group list lives in the activity's state bean, so each read goes through here
     * instead of a copy kept in the fragment. The host activity must be a KazActivity.
     */
    private TeacherModeStateBean getTeacherModeBean() {
        return ((KazActivity) getActivity()).getTeacherModeStateBean();
    }

    /**
     *
     * @return If validation passes.
     */
    private boolean validateGroupName() {
        // There are three outcomes. For example, if the student is in "Reading" and the teacher
        // also has "Math", typing "reading" silently clears the field and returns false. Typing
        // "MATH" starts an add-to-group request for Math and returns false. Typing "Art" returns
        // true. Matching ignores case but not surrounding spaces.
        String newGroupName = addGroupTextField.getText().toString();

        // An empty name is flagged and never sent.
        if (newGroupName.isEmpty()) {
            addGroupTextLayout.setError("Empty group name");
            return false;
        } else {
            // Now compare the new group name against all student's groups.
            for (StudentGroupBean studentGroupBean : selectedStudent.studentGroupList) {
                // The student's groups are checked first, so a name the student already has never
                // triggers a second add request.
                if (studentGroupBean.groupName.equalsIgnoreCase(newGroupName)) {
                    // Reset group name so the error prompt goes away.
                    addGroupTextField.setText(null);
                    addGroupTextLayout.setError(null);
                    return false;
                }
            }

            // Now compare the new group name against all teacher's groups.
            for (StudentGroupBean teacherGroupBean : getTeacherModeBean().getTeacherInfoBean().studentGroupList) {
                if (teacherGroupBean.groupName.equalsIgnoreCase(newGroupName)) {
                    // Check the box for this group immediately since it already exists
                    onStudentGroupToggled(true, teacherGroupBean);
                    return false;
                }
            }

            addGroupTextLayout.setError(null);
        }

        return true;
    }

    /**
     * Requests creation of a group with the entered name for the selected student.
     */
    private void addGroup() {
        // The name is read again from the field. The student id fills the first token in the
        // request path and the name fills the second.
        String groupName = addGroupTextField.getText().toString();
        addGroupTextLayout.setError(null);

        WebUtils.makeRequest(AddStudentGroupResponseBean.class, this,
                "/main/TeacherMobileRequestService/action/add_group/student_id/_TOKEN_/group_name/_TOKEN_", true, false, "",
                new TeacherModeUtils.AddStudentGroupRunnable(this),
                new String[]{selectedStudent.studentId, groupName});

        // This event is logged when the request is sent, whether or not it succeeds;
        // onAddGroupSuccess logs the success event.
        AnalyticsTracker.trackEvent("teacher_mode",
                "student_group_management", "create group");
    }

    public void onAddGroupSuccess(AddStudentGroupResponseBean response) {

        // The server's full list replaces the teacher's groups, and the created group is appended
        // to the student's list, which marks it as one of the student's groups.
        getTeacherModeBean().getTeacherInfoBean().studentGroupList = response.updatedListOfTeacherGroups;
        selectedStudent.studentGroupList.add(response.createdGroupBean);
        // In two-pane mode the parent must be a TeacherClassChartFragment; its group filter list
        // is rebuilt because the teacher's set of groups has changed.
        if (mIsTwoPane) {
            ((TeacherClassChartFragment) getParentFragment()).initializeStudentGroupFilterList();
        }

        addGroupTextField.clearFocus();
        addGroupTextField.setText(null);
        addGroupTextLayout.setError(null);

        // The adapter is still null if the screen opened with no teacher groups; it is then built
        // from the lists that were just updated.
        if (studentGroupAdapter == null) {
            setUpGroupList();
        }

        studentGroupAdapter.setGroupsStudentIn(selectedStudent.studentGroupList);
        studentGroupAdapter.add(response.updatedListOfTeacherGroups);

        String message = "Added " + selectedStudent.displayName + " to " +
                response.createdGroupBean.groupName;
        Snackbar.make(addGroupTextField, message, Snackbar.LENGTH_LONG).show();

        AnalyticsTracker.trackEvent("teacher_mode",
                "student_group_management", "create group success");
    }

    @Override
    public void onStudentGroupToggled(boolean isAdding, StudentGroupBean selectedGroup) {

        // The runnable carries isAdding and the group so that the later success or failure call
        // knows which change it reports.
        TeacherModeUtils.ToggleStudentGroupRunnable runnableTask = new TeacherModeUtils.ToggleStudentGroupRunnable(this, isAdding, selectedGroup);
        // The order must match the path tokens: student id first, group id second.
        String[] params = {selectedStudent.studentId, selectedGroup.id};
        String serverUrl;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(addGroupTextField.getWindowToken(), 0);

        // The field is cleared here too, because validateGroupName calls this method when a typed
        // name matches an existing teacher group.
        addGroupTextField.clearFocus();
        addGroupTextField.setText(null);
        addGroupTextLayout.setError(null);

        if (isAdding) {
            serverUrl = "/main/TeacherMobileRequestService/action/add_student_to_group/student_id/_TOKEN_/grouping_id/_TOKEN_";
            AnalyticsTracker.trackEvent("teacher_mode",
                    "student_group_management", "add student");
        } else {
            serverUrl = "/main/TeacherMobileRequestService/action/remove_student_from_group/student_id/_TOKEN_/grouping_id/_TOKEN_";
            AnalyticsTracker.trackEvent("teacher_mode",
                    "student_group_management", "remove student");
        }

        WebUtils.makeRequest(ToggleStudentInfoBean.class, this, serverUrl, true,
                false, "", runnableTask, params);
    }

    public void toggleGroupSuccess(boolean isAdding, StudentGroupBean selectedGroup) {

        if (isAdding) {
            // The student's local list changes only after the server confirms. On failure,
            // toggleGroupFailure resets the checkbox instead.
            selectedStudent.studentGroupList.add(selectedGroup);
            AnalyticsTracker.trackEvent("teacher_mode",
                    "student_group_management", "add student success");
        } else {
            selectedStudent.studentGroupList.remove(selectedGroup);
            AnalyticsTracker.trackEvent("teacher_mode",
                    "student_group_management", "remove student success");

        }

        studentGroupAdapter.setGroupsStudentIn(selectedStudent.studentGroupList);
        // Only the row for this group, found by its position in the adapter's sorted list, is
        // rebound.
        studentGroupAdapter.notifyItemChanged(studentGroupAdapter.getSortedList().indexOf(selectedGroup));

        // In two-pane mode the class chart filters are reapplied without scrolling, since the
        // student's memberships changed.
        if (mIsTwoPane) {
            ((TeacherClassChartFragment) getParentFragment()).applyFilters(TeacherModeConst.CLASSCHART_DO_NOT_SCROLL);
        }

        String message = (isAdding ?
                "Added " + selectedStudent.displayName + " to " + selectedGroup.groupName :
                "Removed " + selectedStudent.displayName + " from " + selectedGroup.groupName);
        Snackbar.make(addGroupTextField, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Handles toggling a student in a group if it fails to update online.  If the update failed,
     * it means the checkbox selection also failed.  This will reset the checkbox state to
     * its local saved state.
     *
     * @param isAdding Adding or removing this student to a group.
     * @param selectedGroup selected group from UI
     */
    public void toggleGroupFailure(boolean isAdding, StudentGroupBean selectedGroup) {

        String message = (isAdding ?
                "Failed to  add " + selectedStudent.displayName + " to " + selectedGroup.groupName :
                "Failed to  remove " + selectedStudent.displayName + " from " + selectedGroup.groupName);
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

        studentGroupAdapter.resetCheckboxState(selectedGroup);
    }

    @Override
    public void onStudentGroupEdited(StudentGroupBean groupSelected) {

        // The original stays untouched for matching later, while the dialog edits a separate bean
        // built from it. The lists keep showing the old name until the server confirms.
        selectedStudentGroupOriginal = groupSelected;
        selectedStudentGroupEdited = new StudentGroupBean(groupSelected);

        showEditStudentGroupDialog();
    }

    public void showEditStudentGroupDialog() {

        // A new dialog and a new groupNameEditText are built on each call, which is what lets
        // onResume reopen it. The title shows the original name, while the field shows the edited
        // name.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity(), R.style.OyoTeacherThemeDialogMinWidth);

        final View dialogLayoutView = View.inflate(
                getActivity(), R.layout.teacher_class_chart_edit_student_group_dialog, null);

        TextView groupTitle = dialogLayoutView.findViewById(R.id.edit_group_title);
        groupNameEditText = dialogLayoutView.findViewById(R.id.edit_group_group_name);
        groupTitle.setText("Edit Group " + selectedStudentGroupOriginal.groupName);
        groupNameEditText.setText(selectedStudentGroupEdited.groupName);

        alertDialogBuilder.setView(dialogLayoutView);
        // weakSelf is this fragment; it is passed to the runnables and used in the dismiss
        // listener.
        final StudentGroupFragment weakSelf = this;
        alertDialogBuilder
                .setPositiveButton(R.string.edit_group_dialog_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(groupNameEditText.getWindowToken(), 0);
                        // The positive button sends a rename with the group id and the text as
                        // typed. The same text reaches the runnable as the new name, and the false
                        // flag marks this as a rename.
                        WebUtils.makeRequest(EditStudentGroupResponseBean.class, StudentGroupFragment.this,
                                "/main/TeacherMobileRequestService/action/edit_student_group/grouping_id/_TOKEN_/group_name/_TOKEN_", true, false, "",
                                new TeacherModeUtils.EditStudentGroupRunnable(weakSelf, groupNameEditText.getText().toString(), false),
                                new String[]{selectedStudentGroupOriginal.id, groupNameEditText.getText().toString()});
                    }
                })
                .setNegativeButton(R.string.edit_group_dialog_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(groupNameEditText.getWindowToken(), 0);
                        // The button set as negative deletes the group. Only the group id is sent;
                        // the empty name and the true flag tell onEditGroupSuccess to treat the
                        // result as a deletion.
                        WebUtils.makeRequest(EditStudentGroupResponseBean.class, StudentGroupFragment.this,
                                "/main/TeacherMobileRequestService/action/remove_student_group/grouping_id/_TOKEN_", true, false, "",
                                new TeacherModeUtils.EditStudentGroupRunnable(weakSelf, "", true),
                                new String[]{selectedStudentGroupOriginal.id});
                    }
                })
                .setNeutralButton(R.string.edit_group_dialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The neutral button only hides the keyboard; the dialog closes and no
                        // request is made.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(groupNameEditText.getWindowToken(), 0);
                    }
                });

        alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dismiss listener can run when the fragment no longer has an activity, so the
                // keyboard is hidden only when one is present.
                Activity activity = getActivity();
                if (activity != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(weakSelf.getView().getWindowToken(), 0);
                }
            }
        });

        popUpDialog = alertDialogBuilder.create();

        popUpDialog.show();

        // Focus is requested after show so that the cursor starts in the name field.
        groupNameEditText.requestFocus();
    }

    public void onEditGroupSuccess(EditStudentGroupResponseBean response, String newGroupName, boolean isDeleting) {

        // On a delete the name is the empty string; it is stored but not used afterwards because
        // the edited bean is not added anywhere.
        selectedStudentGroupEdited.groupName = newGroupName;
        getTeacherModeBean().getTeacherInfoBean().studentGroupList = response.updatedListOfTeacherGroups;

        if (isDeleting) {
            selectedStudent.studentGroupList.remove(selectedStudentGroupOriginal);
        } else {
            // The edited bean replaces the original only if the student was in that group.
            // Renaming a group the student is not in leaves their memberships unchanged.
            if (selectedStudent.studentGroupList.remove(selectedStudentGroupOriginal)) {
                selectedStudent.studentGroupList.add(selectedStudentGroupEdited);
            }
        }

        if (mIsTwoPane) {
            ((TeacherClassChartFragment) getParentFragment()).initializeStudentGroupFilterList();
        }

        // As in onAddGroupSuccess, the adapter may not exist yet and is built from the updated
        // lists.
        if (studentGroupAdapter == null) {
            setUpGroupList();
        }

        // The old row is removed by the original bean before the server's list is added, so a
        // renamed group shows only under its new name.
        studentGroupAdapter.remove(selectedStudentGroupOriginal);
        studentGroupAdapter.add(response.updatedListOfTeacherGroups);
        studentGroupAdapter.setGroupsStudentIn(selectedStudent.studentGroupList);

        // The message uses the original name. For example, renaming "Math" to "Maths" reports
        // "Successfully edited group Math".
        String message = "Successfully " + (isDeleting ? "removed " : "edited ") +
                "group " + selectedStudentGroupOriginal.groupName;
        Snackbar.make(addGroupTextField, message, Snackbar.LENGTH_LONG).show();
    }

    private void setUpGroupList() {

        // The adapter receives both the teacher's groups and the student's groups, and this
        // fragment as the StudentGroupInterface for toggles and edits.
        studentGroupAdapter = new StudentGroupAdapter(
                getTeacherModeBean().getTeacherInfoBean().studentGroupList, selectedStudent.studentGroupList, this);
        studentGroupList.setAdapter(studentGroupAdapter);
        studentGroupList.setLayoutManager(new LinearLayoutManager(getContext()));
        studentGroupList.setItemAnimator(new DefaultItemAnimator());
        studentGroupList.setNestedScrollingEnabled(false);
    }

    /**
     * Used as the action bar title, which is set only in single-pane mode.
     */
    public String buildActionBarTitle() {
        return "Update Student Groups";
    }

}
