/*
 * Lets a teacher see a student's current login password and pick a new one, either as typed text
 * or as one or two icons from an 18-icon grid. Touching the text field clears any chosen icons,
 * and choosing an icon clears the text, so at most one mode flag is set at a time. updatePassword
 * checks the input for the active mode, puts the icons in order and passes the result to
 * TeacherModeUtils.openUpdateStudentPasswordDialog. Chosen icons, mode flags, the student and
 * layout flags survive recreation through onSaveInstanceState and onCreate.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.application.KazApplication;
import com.telsarex.onyourown.student.login.classchart.LoginPasswordDialogFragment;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.adapters.PasswordIconAdapter;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherClassChartStudentBean;

public class ChangePasswordFragment
		extends
		LazBaseFragment
		implements
		AnalyticsTrackable,
		PasswordIconAdapter.PasswordIconClickInterface {

	/**
	 * Chosen icon numbers, where 0 means that slot is empty; updatePassword treats two zeros as no
	 * choice.
	 */
	private int selectedPasswordIcon1;
	private int selectedPasswordIcon2;
	private RecyclerView passwordIconRecyclerView;
	private TeacherClassChartStudentBean selectedStudent;
	private Dialog passwordDialog;
	private EditText passwordField;
	/**
	 * True when the fragment is shown beside another pane; the action bar title is then left
	 * alone, and the flag is passed on to the update dialog.
	 */
	private boolean mIsTwoPane;
	private boolean hasAnimated;
	private boolean animate;
	/**
	 * Which input the teacher touched last; updatePassword picks its branch from these, and when
	 * both are false it reports no changes.
	 */
	private boolean isTextPassword;
	private boolean isPicturePassword;

	public static ChangePasswordFragment newInstance(Bundle args) {
		ChangePasswordFragment fragment = new ChangePasswordFragment();

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Saved state wins over the arguments, so chosen icons and mode survive recreation. On
		// first creation the values come from the arguments instead, where the two-pane flag uses
		// the key "isTwoPane" rather than "mIsTwoPane".
		if(savedInstanceState != null) {
			selectedPasswordIcon1 = savedInstanceState.getInt("selectedPasswordIcon1");
			selectedPasswordIcon2 = savedInstanceState.getInt("selectedPasswordIcon2");

			selectedStudent = savedInstanceState.getParcelable("selectedStudent");

			mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
			animate = savedInstanceState.getBoolean("animate");
			hasAnimated = savedInstanceState.getBoolean("hasAnimated");
			isTextPassword = savedInstanceState.getBoolean("isTextPassword");
			isPicturePassword = savedInstanceState.getBoolean("isPicturePassword");
		} else {
			// getArguments() must hold the student here, because updateCurrentPasswordDisplay
			// reads it as soon as the view is built.
			selectedStudent = getArguments().getParcelable("selectedStudent");
			mIsTwoPane = getArguments().getBoolean("isTwoPane");
			animate = getArguments().getBoolean("animate");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View passwordView = inflater.inflate(R.layout.fragment_change_password, container, false);

		// Shows the current password before the edit widgets are wired, using the selectedStudent
		// set in onCreate.
		updateCurrentPasswordDisplay(passwordView);

		passwordField = (EditText) passwordView.findViewById(R.id.passwordEditText);
		passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				// The keyboard's Go action submits exactly as the OK button does.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					updatePassword();
					return true;
				}
				return false;
			}
		});
		passwordField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch switches to text mode and wipes the chosen icons; returning false lets
				// the EditText still handle the touch for focus and cursor.
				clearPicturePassword();
				isTextPassword = true;
				return false;
			}
		});

		passwordIconRecyclerView = (RecyclerView) passwordView.findViewById(R.id.passwordIconRecyclerView);
		passwordIconRecyclerView.setItemAnimator(new DefaultItemAnimator());
		passwordIconRecyclerView.addItemDecoration(new TeacherModeUtils.PasswordItemDecoration());

		// 18 icons in the 6-column grid set in onActivityCreated gives 3 rows.
		PasswordIconAdapter passwordIconAdapter = new PasswordIconAdapter(this, 18);

		// The new adapter is given the icon choices kept from onPause or from saved state, so they
		// reappear after recreation.
		passwordIconRecyclerView.setAdapter(passwordIconAdapter);
		((PasswordIconAdapter) passwordIconRecyclerView.getAdapter()).setSelectedPasswordIcons(
				selectedPasswordIcon1, selectedPasswordIcon2);

		Button okButton = (Button) passwordView.findViewById(R.id.okButton);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updatePassword();
			}
		});

		return passwordView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		passwordIconRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6));

		// In single-pane mode the fragment owns the action bar and sets its title.
		if(!mIsTwoPane) {
			((KazActivity) getActivity()).setActionBarTitle(buildActionBarTitle(), null, false,
					2131427970);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Reads the chosen icons from the adapter while it still exists, so onSaveInstanceState
		// can store them.
		selectedPasswordIcon1 = ((PasswordIconAdapter)
				passwordIconRecyclerView.getAdapter()).getSelectedIcon1();
		selectedPasswordIcon2 = ((PasswordIconAdapter)
				passwordIconRecyclerView.getAdapter()).getSelectedIcon2();

		// An open update dialog is dismissed so it does not stay showing over a paused screen.
		if(passwordDialog != null && passwordDialog.isShowing()) {
			passwordDialog.dismiss();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("selectedPasswordIcon1", selectedPasswordIcon1);
		outState.putInt("selectedPasswordIcon2", selectedPasswordIcon2);

		outState.putParcelable("selectedStudent", selectedStudent);

		outState.putBoolean("mIsTwoPane", mIsTwoPane);
		outState.putBoolean("hasAnimated", hasAnimated);
		outState.putBoolean("animate", animate);
		outState.putBoolean("isTextPassword", isTextPassword);
		outState.putBoolean("isPicturePassword", isPicturePassword);
	}

	@Override
	public void onSelectPasswordIcon(int position) {
		clearTextPassword();
		isPicturePassword = true;
	}

	@SuppressWarnings("deprecation")
	public void updateCurrentPasswordDisplay(View passwordView) {
		TeacherClassChartStudentBean student = selectedStudent;

		TextView textPasswordTextView = (TextView) passwordView.findViewById(R.id.studentPasswordTextView);
		TextView noPasswordTextView = (TextView) passwordView.findViewById(R.id.noPasswordTextView);
		ImageView icon1ImageView = (ImageView) passwordView.findViewById(R.id.studentPasswordIcon1);
		ImageView icon2ImageView = (ImageView) passwordView.findViewById(R.id.studentPasswordIcon2);

		VectorDrawableCompat buttonDrawable = VectorDrawableCompat.create(
				KazApplication.getAppResources(),
				R.drawable.login_class_chart_password_button, null);
		VectorDrawableCompat passDrawable1;
		VectorDrawableCompat passDrawable2;
		LayerDrawable buttonLayerDrawable;

		// "text" shows the typed password, "two" and "one" show icon buttons, and any other value
		// shows the no-password message.
		switch(student.passwordOption) {
			case "text":
				textPasswordTextView.setVisibility(View.VISIBLE);
				textPasswordTextView.setText(selectedStudent.passwordText);
				noPasswordTextView.setVisibility(View.GONE);
				icon1ImageView.setVisibility(View.GONE);
				icon2ImageView.setVisibility(View.GONE);

				break;
			case "two":
				// Stored icon numbers are 1-based, so "3" selects passwordIconIds[2]; each icon is
				// layered over the shared button background.
				passDrawable2 = VectorDrawableCompat.create(
						KazApplication.getAppResources(), LoginPasswordDialogFragment.passwordIconIds[
								Integer.parseInt(student.passwordIcon2) - 1], null);
				buttonLayerDrawable = new LayerDrawable(new Drawable[] {buttonDrawable, passDrawable2});
				icon2ImageView.setImageDrawable(buttonLayerDrawable);
				// falls through: the first icon is shown for both "two" and "one"
			case "one":
				passDrawable1 = VectorDrawableCompat.create(
						KazApplication.getAppResources(), LoginPasswordDialogFragment.passwordIconIds[
								Integer.parseInt(student.passwordIcon1) - 1], null);
				buttonLayerDrawable = new LayerDrawable(new Drawable[] {buttonDrawable, passDrawable1});
				icon1ImageView.setImageDrawable(buttonLayerDrawable);

				textPasswordTextView.setVisibility(View.GONE);
				noPasswordTextView.setVisibility(View.GONE);

				break;
			default:
				textPasswordTextView.setVisibility(View.GONE);
				noPasswordTextView.setVisibility(View.VISIBLE);
				icon1ImageView.setVisibility(View.GONE);
				icon2ImageView.setVisibility(View.GONE);

				break;
		}
	}

	/**
	 * Always returns "Update Password".
	 */
	public String buildActionBarTitle() {
		StringBuilder newTitle = new StringBuilder();

		newTitle.append("Update Password");

		return newTitle.toString();
	}

	private void updatePassword() {
		// Stays empty unless a branch below settles on "text", "one" or "two"; the final check
		// uses it to decide whether to open the dialog.
		String newPasswordOption = "";

		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
		passwordField.clearFocus();

		if(isTextPassword) {
			newPasswordOption = "text";

			// Blank input stops here with a message.
			if(OyoUtils.empty(passwordField.getText().toString()) && getView() != null) {
				Snackbar.make(getView(), "Empty password field", Snackbar.LENGTH_LONG).show();

				return;
			}

			if(!OyoUtils.validStudentPassword(passwordField.getText().toString())) {
				Snackbar.make(getView(), "Invalid password", Snackbar.LENGTH_LONG).show();

				return;
			}

			// Matching the current text means there is nothing to update, so no dialog opens.
			if(selectedStudent.passwordText.equals(passwordField.getText().toString())) {
				if(getView() != null) {
					Snackbar.make(getView(), "No changes to be made", Snackbar.LENGTH_LONG).show();
				}

				return;
			}
		} else if(isPicturePassword) {
			// Reads the adapter fresh, since its choices can differ from the copies kept in
			// onPause.
			selectedPasswordIcon1 = ((PasswordIconAdapter)
					passwordIconRecyclerView.getAdapter()).getSelectedIcon1();
			selectedPasswordIcon2 = ((PasswordIconAdapter)
					passwordIconRecyclerView.getAdapter()).getSelectedIcon2();

			if(selectedPasswordIcon1 == 0 && selectedPasswordIcon2 == 0 && getView() != null) {
				Snackbar.make(getView(), "No password icons selected", Snackbar.LENGTH_LONG).show();

				return;
			}

			// Puts the smaller non-zero icon first and moves a lone icon into slot one; for
			// example 7 and 3 becomes 3 and 7, and 0 and 5 becomes 5 and 0, while 4 and 0 stays as
			// it is.
			if((selectedPasswordIcon1 > selectedPasswordIcon2 && selectedPasswordIcon2 != 0) ||
					(selectedPasswordIcon1 < selectedPasswordIcon2 && selectedPasswordIcon1 == 0)) {
				int icon2 = selectedPasswordIcon2;
				selectedPasswordIcon2 = selectedPasswordIcon1;
				selectedPasswordIcon1 = icon2;
			}

			// Zero becomes "" so it compares with the student's stored icon fields; for example 5
			// and 0 gives "5" and "".
			String icon1 = (selectedPasswordIcon1 == 0 ? "" : selectedPasswordIcon1 + "");
			String icon2 = (selectedPasswordIcon2 == 0 ? "" : selectedPasswordIcon2 + "");

			if(selectedStudent.passwordIcon1.equals(icon1) && selectedStudent.passwordIcon2.equals(icon2)) {
				if(getView() != null) {
					Snackbar.make(getView(), "No changes to be made", Snackbar.LENGTH_LONG).show();
				}

				return;
			} else if((selectedPasswordIcon1 != 0) && (selectedPasswordIcon2 != 0)) {
				newPasswordOption = "two";
			} else if(selectedPasswordIcon1 != 0) {
				newPasswordOption = "one";
			}
		} else {
			if(getView() != null) {
				Snackbar.make(getView(), "No changes to be made", Snackbar.LENGTH_LONG).show();
			}

			return;
		}

		// In picture mode with no icons chosen and no view, newPasswordOption stays empty and
		// nothing opens.
		if(!OyoUtils.empty(newPasswordOption)) {
			// Both the typed text and the icons are passed along with the chosen option; the
			// returned dialog is kept so onPause can dismiss it.
			passwordDialog = TeacherModeUtils.openUpdateStudentPasswordDialog(this, selectedStudent,
					newPasswordOption, passwordField.getText().toString(), selectedPasswordIcon1,
					selectedPasswordIcon2, mIsTwoPane);
		}
	}

	/**
	 * Called when the teacher switches to text; the cleared choices are pushed to the adapter so
	 * the grid shows nothing selected.
	 */
	private void clearPicturePassword() {
		isPicturePassword = false;
		selectedPasswordIcon1 = 0;
		selectedPasswordIcon2 = 0;

		((PasswordIconAdapter) passwordIconRecyclerView.getAdapter()).setSelectedPasswordIcons(
				selectedPasswordIcon1, selectedPasswordIcon2);
	}

	/**
	 * Called when the teacher switches to icons; it hides the keyboard and empties the field so a
	 * stale text password cannot be submitted.
	 */
	private void clearTextPassword() {
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
		isTextPassword = false;

		passwordField.setText(null);
		passwordField.clearFocus();
	}
}
