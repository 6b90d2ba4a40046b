/*
 * Lets a teacher manage which groups one selected student belongs to, and create, rename or delete
 * the teacher's groups. onCreate restores the student and the group being edited from saved state
 * or from the arguments. The view lists all the teacher's groups through a StudentGroupAdapter
 * that also gets the student's own group list. Adding, toggling and editing each send a request
 * through WebUtils.makeRequest with a TeacherModeUtils runnable bound to this fragment. The public
 * success and failure handlers then replace the teacher's group list in the activity's
 * TeacherModeStateBean, change the student's list in place, refresh the adapter and, in two-pane
 * mode, refresh the parent TeacherClassChartFragment. An open edit dialog is dismissed in onPause
 * and rebuilt in onResume.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.application.KazApplication;
import com.telsarex.onyourown.teacher.TeacherModeConst;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeStateBean;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.adapters.StudentGroupAdapter;
import com.telsarex.onyourown.teacher.classchart.beans.AddStudentGroupResponseBean;
import com.telsarex.onyourown.teacher.classchart.beans.EditStudentGroupResponseBean;
import com.telsarex.onyourown.teacher.classchart.beans.StudentGroupBean;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.beans.ToggleStudentInfoBean;

/**
 * Fragment that is used in both tablet and handset to allow a teacher to create/edit student groups
 */
public class StudentGroupFragment extends LazBaseFragment implements AnalyticsTrackable, TeacherModeInterfaces.StudentGroupInterface
{
	/**
	 * Lists every group of the teacher; it is hidden when the teacher has no groups when the view
	 * is built.
	 */
	private RecyclerView studentGroupList;
	private EditText addGroupTextField;
	/**
	 * Name field inside the edit dialog; it is reassigned each time the dialog is built, and
	 * onPause reads it to keep the typed text.
	 */
	private TextInputEditText groupNameEditText;

	private StudentGroupAdapter studentGroupAdapter;

	/**
	 * Student whose memberships are changed; its studentGroupList is changed in place by the
	 * success handlers and is given to the adapter as the groups the student is in.
	 */
	private TeacherClassChartStudentBean	selectedStudent;
	/**
	 * Copy of the group being edited, made in onStudentGroupEdited, so a typed rename can be kept
	 * across a pause without touching the original.
	 */
	private StudentGroupBean				selectedStudentGroupEdited;
	/**
	 * The group as the adapter and the student list hold it; it supplies the request id and is the
	 * object removed from both lists after an edit succeeds.
	 */
	private StudentGroupBean				selectedStudentGroupOriginal;
	/**
	 * True when this fragment sits inside a TeacherClassChartFragment; the success handlers then
	 * cast getParentFragment to that type.
	 */
	private boolean							mIsTwoPane;
	/**
	 * Set by onPause when the edit dialog was showing, and saved in onSaveInstanceState, so
	 * onResume reopens the dialog, also after recreation.
	 */
	private boolean mWasDialogOpen;

	private TextInputLayout	addGroupTextLayout;
	/**
	 * Kept so onPause can check isShowing and dismiss the dialog.
	 */
	public Dialog			popUpDialog;

	/**
	 * The bundle must carry "selectedStudent", "selectedStudentGroupEdited",
	 * "selectedStudentGroupOriginal" and "isTwoPane", the keys onCreate reads when there is no
	 * saved state.
	 */
	public static StudentGroupFragment newInstance(Bundle context)
	{
		StudentGroupFragment fragment = new StudentGroupFragment();
		fragment.setArguments(context);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the arguments, so changes made since creation survive
		// recreation; mWasDialogOpen is read only from saved state, so a new fragment starts with
		// it false.
		if (savedInstanceState != null) {
			selectedStudent = savedInstanceState.getParcelable("selectedStudent");
			selectedStudentGroupEdited = savedInstanceState.getParcelable("selectedStudentGroupEdited");
			selectedStudentGroupOriginal = savedInstanceState.getParcelable("selectedStudentGroupOriginal");
			mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
			mWasDialogOpen = savedInstanceState.getBoolean("mWasDialogOpen");

		} else {
			// Arguments must have been set, as newInstance does; note the two-pane key here is
			// "isTwoPane", while saved state uses "mIsTwoPane".
			selectedStudent = getArguments().getParcelable("selectedStudent");
			selectedStudentGroupEdited = getArguments().getParcelable("selectedStudentGroupEdited");
			selectedStudentGroupOriginal = getArguments().getParcelable("selectedStudentGroupOriginal");
			mIsTwoPane = getArguments().getBoolean("isTwoPane");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View v = inflater.inflate(R.layout.fragment_teachermode_student_groups, container, false);
		TextView dialogTitle = (TextView) v.findViewById(R.id.current_group_list_text);

		studentGroupList = (RecyclerView) v.findViewById(R.id.student_group_recycler_view);
		addGroupTextLayout = (TextInputLayout) v.findViewById(R.id.add_group_text_wrapper);
		addGroupTextField = (EditText) v.findViewById(R.id.add_group_field);
		Button addGroupButton = (Button) v.findViewById(R.id.add_group_button);
		// Tints the group icon with the secondary colour and places it at the start of the list
		// title.
		Drawable drawable = VectorDrawableCompat.create(KazApplication.getAppResources(),R.drawable.ic_group_add_black_48dp, null);
		drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.tm_secondary), PorterDuff.Mode.SRC_IN);
		dialogTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable , null, null, null);
		// The adapter is created only when the teacher already has a group; otherwise
		// studentGroupAdapter stays null until onAddGroupSuccess or onEditGroupSuccess builds it
		// through setUpGroupList.
		if (getTeacherModeBean().getTeacherInfoBean().studentGroupList.size() > 0) {
			setUpGroupList();
			(v.findViewById(R.id.teacher_groups_none)).setVisibility(View.GONE );
		} else {
			// In the empty case, the list and progress bar are hidden, leaving the
			// teacher_groups_none view as it is in the layout.
			studentGroupList.setVisibility(View.GONE);
			(v.findViewById(R.id.progress_bar)).setVisibility(View.GONE);
		}

		// Hides the keyboard on every editor action, but only GO with a valid name starts a
		// request; returning false for other actions leaves them to the default handling.
		addGroupTextField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(addGroupTextField.getWindowToken(), 0);

				if (actionId == EditorInfo.IME_ACTION_GO && validateGroupName()) {
					// Shows the list and progress bar before the request, so a first group has a
					// visible list to appear in.
					v.findViewById(R.id.teacher_groups_none).setVisibility(View.GONE);
					v.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
					studentGroupList.setVisibility(View.VISIBLE);
					addGroupTextField.clearFocus();
					addGroup();
					return true;
				}
				return false;
			}
		});

		// Same steps as the GO action, for a tap on the add button.
		addGroupButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(addGroupTextField.getWindowToken(), 0);
				if (validateGroupName()) {
					v.findViewById(R.id.teacher_groups_none).setVisibility(View.GONE);
					v.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
					studentGroupList.setVisibility(View.VISIBLE);
					addGroupTextField.clearFocus();
					addGroup();
				}
			}
		});

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Only in single-pane mode does this fragment set the action bar title; in two-pane mode
		// the title is left to the host. The numeric last argument is passed through as it is.
		if (! mIsTwoPane) {

			// Just in case the activity title was not set previously (Tablet or popup modal transition).
			((KazActivity) getActivity()).setActionBarTitle(buildActionBarTitle(), null, false, 2131427970);

		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Show the edit modal if it was previously shown
		if(mWasDialogOpen){
			// Cleared before reopening, so that a later onPause decides again whether the dialog
			// was open.
			mWasDialogOpen = false;
			showEditStudentGroupDialog();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Hides the add field's keyboard only when the fragment is being removed, not on every
		// pause.
		if (this.isRemoving()) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(addGroupTextField.getWindowToken(), 0);
		}

		// Copies the typed name into the edited copy before dismissing, so the rebuilt dialog in
		// onResume shows it.
		if (popUpDialog != null && popUpDialog.isShowing()) {
			selectedStudentGroupEdited.groupName = groupNameEditText.getText().toString();
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(groupNameEditText.getWindowToken(), 0);
			popUpDialog.dismiss();
			mWasDialogOpen = true;
		}


	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keys match those read in onCreate's saved-state branch.
		super.onSaveInstanceState(outState);

		// Save any state we want to persist across config changes
		outState.putParcelable("selectedStudent", selectedStudent);
		outState.putParcelable("selectedStudentGroupEdited", selectedStudentGroupEdited);
		outState.putParcelable("selectedStudentGroupOriginal", selectedStudentGroupOriginal);
		outState.putBoolean("mIsTwoPane", mIsTwoPane);
		outState.putBoolean("mWasDialogOpen", mWasDialogOpen);
	}

	/**
	 * The host activity must be a KazActivity; its state bean holds the teacher's group list that
	 * the success handlers replace.
	 */
	private TeacherModeStateBean getTeacherModeBean()
	{
		return ((KazActivity)getActivity()).getTeacherModeStateBean();
	}

	/**
	 * Returns true only for a non-empty name that matches no group, ignoring case. If the student
	 * is already in "Math" and "math" is typed, the field is cleared and false is returned with no
	 * request. If only the teacher has "Math", the student is added to that existing group through
	 * onStudentGroupToggled and false is returned, so no duplicate group is created. An empty name
	 * shows an error and returns false.
	 */
	private boolean validateGroupName() {
		String groupName = addGroupTextField.getText().toString();
		if (groupName.isEmpty()) {
			addGroupTextLayout.setError("Empty group name");
		} else {

			//check if the current student belongs to the group
			for (StudentGroupBean studentGroup : selectedStudent.studentGroupList) {
				if (studentGroup.groupName.equalsIgnoreCase(groupName)) {
					addGroupTextField.setText(null);
					addGroupTextLayout.setError(null);
					return false;
				}
			}

			//check if the group exists
			for (StudentGroupBean group : getTeacherModeBean().getTeacherInfoBean().studentGroupList) {
				if (group.groupName.equalsIgnoreCase(groupName)) {
					onStudentGroupToggled(true, group);
					return false;
				}
			}

			addGroupTextLayout.setError(null);
			return true;
		}
		return false;
	}

	/**
	 * The array supplies the student id and then the new name, the same order as the two _TOKEN_
	 * placeholders in the path.
	 */
	private void addGroup() {
		// create the group then add student to the group
		String newGroupName = addGroupTextField.getText().toString();
		addGroupTextLayout.setError(null);
		WebUtils.makeRequest(AddStudentGroupResponseBean.class, this, "/main/TeacherMobileRequestService/action/add_group/student_id/_TOKEN_/group_name/_TOKEN_", true, false, "", new TeacherModeUtils.AddStudentGroupRunnable(this), new String[]{selectedStudent.studentId, newGroupName});
		AnalyticsTracker.trackEvent("teacher_mode", "student_group_management", "create group");
	}

	/**
	 * The teacher list is replaced by the server's updated list, and the created group is appended
	 * to the student's list. The adapter is built here if the teacher had no groups when the view
	 * was created. The membership list is set before the updated groups are added.
	 */
	public void onAddGroupSuccess(AddStudentGroupResponseBean response) {
		getTeacherModeBean().getTeacherInfoBean().studentGroupList = response.updatedListOfTeacherGroups;
		selectedStudent.studentGroupList.add(response.createdGroupBean);

		if(mIsTwoPane) {
			TeacherClassChartFragment ff = (TeacherClassChartFragment) getParentFragment();
			ff.initializeStudentGroupFilterList();
		}

		addGroupTextField.clearFocus();
		addGroupTextField.setText(null);
		addGroupTextLayout.setError(null);
		if (studentGroupAdapter == null) {
			setUpGroupList();
		}
		studentGroupAdapter.setGroupsStudentIn(selectedStudent.studentGroupList);
		studentGroupAdapter.add(response.updatedListOfTeacherGroups);

		// The Snackbar is anchored on the add field, so it shows within this fragment's view.
		String message = "Added " + selectedStudent.displayName + " to " + response.createdGroupBean.groupName;
		Snackbar.make(addGroupTextField, message, Snackbar.LENGTH_LONG).show();
		AnalyticsTracker.trackEvent("teacher_mode", "student_group_management", "create group success");
	}

	/**
	 * Called from the adapter through StudentGroupInterface and from validateGroupName. The add
	 * field is cleared in both cases, and isAdd selects the add or remove endpoint and its
	 * analytics event.
	 */
	@Override
	public void onStudentGroupToggled(boolean isAdd, StudentGroupBean group) {
		TeacherModeUtils.ToggleStudentGroupRunnable toggleStudent = new TeacherModeUtils.ToggleStudentGroupRunnable(this, isAdd, group);
		String studentId = selectedStudent.studentId;
		String groupId = group.id;
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(addGroupTextField.getWindowToken(), 0);
		addGroupTextField.clearFocus();
		addGroupTextField.setText(null);
		addGroupTextLayout.setError(null);

		String url;
		if (isAdd) {
			url = "/main/TeacherMobileRequestService/action/add_student_to_group/student_id/_TOKEN_/grouping_id/_TOKEN_";
			AnalyticsTracker.trackEvent("teacher_mode", "student_group_management", "add student");
		} else {
			url = "/main/TeacherMobileRequestService/action/remove_student_from_group/student_id/_TOKEN_/grouping_id/_TOKEN_";
			AnalyticsTracker.trackEvent("teacher_mode", "student_group_management", "remove student");
		}
		WebUtils.makeRequest(ToggleStudentInfoBean.class, this, url, true, false, "", toggleStudent, new String[]{studentId, groupId});

	}

	/**
	 * Adds or removes the returned group in the student's list; removal relies on the bean's
	 * equals to find the entry. Only the row at the group's index in the adapter's sorted list is
	 * notified.
	 */
	public void toggleGroupSuccess(boolean isAdd, StudentGroupBean response) {
		setPendingAction("pending_action_animate_student_groups"); //used to animate the change
		if (isAdd) {
			selectedStudent.studentGroupList.add(response);
			AnalyticsTracker.trackEvent("teacher_mode", "student_group_management", "add student success");
		} else {
			selectedStudent.studentGroupList.remove(response);
			AnalyticsTracker.trackEvent("teacher_mode", "student_group_management", "remove student success");
		}
		studentGroupAdapter.setGroupsStudentIn(selectedStudent.studentGroupList);
		// In two-pane mode, the class chart reapplies its filters without scrolling, since group
		// membership can change which students pass them.
		studentGroupAdapter.notifyItemChanged(studentGroupAdapter.getSortedList().indexOf(response));

		//Reapply filters
		if(mIsTwoPane) {
			TeacherClassChartFragment cf = (TeacherClassChartFragment) getParentFragment();
			cf.applyFilters(TeacherModeConst.CLASSCHART_DO_NOT_SCROLL);
		}

		// Builds "Added <name> to <group>" or "Removed <name> from <group>".
		String message = isAdd? "Added " + selectedStudent.displayName + " to " : "Removed " + selectedStudent.displayName + " from ";
		message += response.groupName;
		Snackbar.make(addGroupTextField, message, Snackbar.LENGTH_LONG).show();

	}

	/**
	 * On failure, membership is left unchanged and the adapter is asked to reset that group's
	 * checkbox.
	 */
	public void toggleGroupFailure(boolean isAdd, StudentGroupBean response) {

		String message = isAdd ? "Failed to  add "+ selectedStudent.displayName + " to " : "Failed to  remove "+ selectedStudent.displayName + " from ";
		message += response.groupName;
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		studentGroupAdapter.resetCheckboxState(response);
	}

	/**
	 * Keeps the original reference and edits a copy made with the copy constructor, so the lists
	 * keep the original until the server confirms.
	 */
	@Override
	public void onStudentGroupEdited(StudentGroupBean originalGroup) {
		selectedStudentGroupOriginal = originalGroup;
		selectedStudentGroupEdited = new StudentGroupBean(originalGroup);
		showEditStudentGroupDialog();
	}

	/**
	 * The dialog is built anew on each call. The positive button renames the group, the negative
	 * button deletes it, and the neutral button only hides the keyboard. The title uses the
	 * original's name, while the field shows the edited copy's name, so text typed before a pause
	 * comes back.
	 */
	public void showEditStudentGroupDialog() {
		final StudentGroupFragment weakSelf = this;
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.SCEDialogTheme);
		View alertLayout =  View.inflate(getActivity(), R.layout.alert_dialog, null);
		TextView dialogTitle = (TextView) alertLayout.findViewById(R.id.alert_dialog_title);
		groupNameEditText = (TextInputEditText) alertLayout.findViewById(R.id.alert_dialog_text);

		dialogTitle.setText("Edit Group " + selectedStudentGroupOriginal.groupName);
		groupNameEditText.setText(selectedStudentGroupEdited.groupName);

		dialogBuilder.setView(alertLayout);
		dialogBuilder.setPositiveButton(R.string.edit_student_group_okay_btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(groupNameEditText.getWindowToken(), 0);
				// Sends the original's id with the typed name. The runnable is given the typed
				// name and false for removal.
				WebUtils.makeRequest(EditStudentGroupResponseBean.class, StudentGroupFragment.this, "/main/TeacherMobileRequestService/action/edit_student_group/grouping_id/_TOKEN_/group_name/_TOKEN_", true, false, "", new TeacherModeUtils.EditStudentGroupRunnable(weakSelf, groupNameEditText.getText().toString(), false),
									 new String[]{selectedStudentGroupOriginal.id, groupNameEditText.getText().toString()});
			}
		});
		dialogBuilder.setNegativeButton(R.string.edit_student_group_alert_remove_btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(groupNameEditText.getWindowToken(), 0);
				// Deletion sends only the group id; the runnable gets an empty name and true for
				// removal.
				WebUtils.makeRequest(EditStudentGroupResponseBean.class, StudentGroupFragment.this, "/main/TeacherMobileRequestService/action/remove_student_group/grouping_id/_TOKEN_", true, false, "", new TeacherModeUtils.EditStudentGroupRunnable(weakSelf, "", true), new String[]{selectedStudentGroupOriginal.id});
			}
		});

		dialogBuilder.setNeutralButton(R.string.edit_student_group_alert_cancel_btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(groupNameEditText.getWindowToken(), 0);
			}
		});

		dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// If dismiss occurs while Activity is destroyed.
				Activity fragAct = getActivity();
				if (fragAct == null) {
					return;
				}
				InputMethodManager inputManager = (InputMethodManager) fragAct.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow((weakSelf.getView()).getWindowToken(), 0);
			}
		});

		popUpDialog = dialogBuilder.create();
		popUpDialog.show();
		// Focuses the name field so the teacher can type at once.
		groupNameEditText.requestFocus();
	}	// end edit student group dialog
	
	/**
	 * message first becomes the edited copy's new name, and is later reused for the Snackbar text.
	 * The original is removed from the student's list; on a rename it is replaced by the edited
	 * copy only if the student was in it. The adapter then drops the original, adds the updated
	 * list and gets the new membership. The text uses the old name, so renaming "Math" to
	 * "Algebra" shows "Successfully edited group Math".
	 */
	public void onEditGroupSuccess(EditStudentGroupResponseBean response, String message, boolean removeGroup) {
		selectedStudentGroupEdited.groupName = message;
		getTeacherModeBean().getTeacherInfoBean().studentGroupList = response.updatedListOfTeacherGroups;

		if(removeGroup) {
			selectedStudent.studentGroupList.remove(selectedStudentGroupOriginal);
		} else {
			//replace the original group with the edited one if the student belongs to it
			if (selectedStudent.studentGroupList.remove(selectedStudentGroupOriginal)) {
				selectedStudent.studentGroupList.add(selectedStudentGroupEdited);
			}
		}

		if(mIsTwoPane) {
			TeacherClassChartFragment ff = (TeacherClassChartFragment) getParentFragment();
			ff.initializeStudentGroupFilterList();
		}

		if (studentGroupAdapter == null) {
			setUpGroupList();
		}
		studentGroupAdapter.remove(selectedStudentGroupOriginal);
		studentGroupAdapter.add(response.updatedListOfTeacherGroups);
		studentGroupAdapter.setGroupsStudentIn(selectedStudent.studentGroupList);
		message = "Successfully " + (removeGroup? "removed ": "edited ") + "group " + selectedStudentGroupOriginal.groupName;
		Snackbar.make(addGroupTextField, message, Snackbar.LENGTH_LONG).show();
	}

	/**
	 * The adapter gets the teacher's list and the student's list from the current state. Nested
	 * scrolling is turned off, so the list does not pass scrolls on to an enclosing scrolling
	 * parent.
	 */
	private void setUpGroupList() {
		studentGroupAdapter = new StudentGroupAdapter(getTeacherModeBean().getTeacherInfoBean().studentGroupList, selectedStudent.studentGroupList, this);
		studentGroupList.setAdapter(studentGroupAdapter);
		studentGroupList.setLayoutManager(new LinearLayoutManager(getContext()));
		studentGroupList.setItemAnimator(new DefaultItemAnimator());
		studentGroupList.setNestedScrollingEnabled(false);
	}

	/**
	 * Used by onActivityCreated as the action bar title in single-pane mode.
	 */
	public String buildActionBarTitle()
	{
		return "Update Student Groups";
	}

}//end StudentGroupFragment
