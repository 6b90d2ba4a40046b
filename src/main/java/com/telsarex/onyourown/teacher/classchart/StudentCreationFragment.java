/*
 * A form screen where a teacher enters a username, an optional first and last name, and a
 * password, then sends them as an add_student request. The password is either text or one or two
 * picture icons. The form's state lives in the mEntered and mPassword string fields. They are
 * seeded from the arguments that newInstance builds, or from the saved-state bundle after
 * recreation; they are refreshed from the text fields in onPause and before submit, and rewritten
 * by setPassword from the password dialog. setPasswordView draws the current password choice, and
 * the create button runs required-field and validity checks before createStudent builds the
 * form-encoded parameters. On success, onCreateStudentSuccess swaps the activity's student list
 * and asks the class chart fragment to open the new student.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.application.KazApplication;
import com.telsarex.onyourown.student.login.classchart.LoginPasswordDialogFragment;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.adapters.PasswordIconAdapter;
import com.telsarex.onyourown.teacher.classchart.beans.AddStudentResponseBean;

public class StudentCreationFragment extends LazBaseFragment implements AnalyticsTrackable {

	private TextInputLayout mUsernameInput;
	private TextInputLayout mFirstNameInput;
	private TextInputLayout mLastNameInput;
	private AlertDialog mPasswordDialog;

	/**
	 * Set in onPause when the password dialog was showing and had to be dismissed; it is saved
	 * with instance state so onResume can show a fresh dialog.
	 */
	private boolean mWasDialogOpen;
	/**
	 * Read from the arguments on every creation, never from saved state. It decides whether the
	 * action bar title is set and how the class chart fragment is found after success.
	 */
	private boolean mIsTwoPane;

	private String mEnteredUsername;
	private String mEnteredFirstName;
	private String mEnteredLastName;
	/**
	 * Holds "", "text", "one" or "two". An empty value means no password has been chosen yet:
	 * submit is blocked and setPasswordView shows the empty placeholder.
	 */
	private String mPasswordOption = "";
	private String mPasswordText = "";
	/**
	 * Icon choices are 1-based positions kept as decimal strings, with "0" meaning none. They must
	 * stay numeric because openPasswordDialog and setPasswordView run them through
	 * Integer.parseInt.
	 */
	private String mPasswordIcon1 = "0";
	private String mPasswordIcon2 = "0";

	/**
	 * Packs every prefill value into the arguments bundle, under keys that onCreate reads back
	 * only when there is no saved state.
	 */
	public static StudentCreationFragment newInstance(boolean isTwoPane, String username, String firstName, String lastName,
													  String passwordOption, String passwordText, String password1, String password2) {
		Bundle args = new Bundle();
		args.putBoolean("isTwoPane", isTwoPane);
		args.putString("username", username);
		args.putString("firstName", firstName);
		args.putString("lastName", lastName);
		args.putString("passwordOption", passwordOption);
		args.putString("passwordText", passwordText);
		args.putString("passwordIcon1", password1);
		args.putString("passwordIcon2", password2);

		StudentCreationFragment fragment = new StudentCreationFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Not in outState, so the flag is always taken from the arguments, even after recreation.
		mIsTwoPane = getArguments().getBoolean("isTwoPane");

		// On first creation the values come from the arguments. After recreation the saved bundle
		// wins, so edits made since the screen opened survive a rotation. mWasDialogOpen is
		// restored only in this branch.
		if(savedInstanceState == null) {
			mEnteredUsername = getArguments().getString("username");
			mEnteredFirstName = getArguments().getString("firstName");
			mEnteredLastName = getArguments().getString("lastName");
			mPasswordOption = getArguments().getString("passwordOption");
			mPasswordText = getArguments().getString("passwordText");
			mPasswordIcon1 = getArguments().getString("passwordIcon1");
			mPasswordIcon2 = getArguments().getString("passwordIcon2");
		} else {
			mEnteredUsername = savedInstanceState.getString("mEnteredUsername");
			mEnteredFirstName = savedInstanceState.getString("mEnteredFirstName");
			mEnteredLastName = savedInstanceState.getString("mEnteredLastName");
			mPasswordOption = savedInstanceState.getString("mPasswordOption");
			mPasswordText = savedInstanceState.getString("mPasswordText");
			mPasswordIcon1 = savedInstanceState.getString("mPasswordIcon1");
			mPasswordIcon2 = savedInstanceState.getString("mPasswordIcon2");
			mWasDialogOpen = savedInstanceState.getBoolean("mWasDialogOpen");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.teacher_mode_add_student_view, container, false);

		mUsernameInput = (TextInputLayout) rootView.findViewById(R.id.teacher_mode_add_student_username_input_layout);
		final RelativeLayout passwordContainer = (RelativeLayout) rootView.findViewById(R.id.teacher_mode_add_student_password_container);
		mFirstNameInput = (TextInputLayout) rootView.findViewById(R.id.teacher_mode_add_student_first_name_input_layout);
		mLastNameInput = (TextInputLayout) rootView.findViewById(R.id.teacher_mode_add_student_last_name_input_layout);

		passwordContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPasswordDialog();
			}
		});

		// On any editor action the username is copied into state, and an error is shown while it
		// is empty. Returning false lets the keyboard's default action still run.
		mUsernameInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				mEnteredUsername = v.getText().toString();

				if (TextUtils.isEmpty(mEnteredUsername))
					mUsernameInput.setError("Enter a username");
				else
					mUsernameInput.setError(null);

				return false;
			}
		});

		// Prefills each field with the value chosen in onCreate and wires its clear button. This
		// relies on onCreate having run first.
		setupTextField(mUsernameInput,
				rootView.findViewById(R.id.teacher_mode_add_student_username_clear_button), mEnteredUsername);
		setupTextField(mFirstNameInput,	rootView.findViewById(R.id.teacher_mode_add_student_first_name_clear_button),
				mEnteredFirstName);
		setupTextField(mLastNameInput, rootView.findViewById(R.id.teacher_mode_add_student_last_name_clear_button),
				mEnteredLastName);
		setPasswordView(rootView);

		final Button createStudentButton = (Button) rootView.findViewById(R.id.button_create_student_button);
		createStudentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the text fields first, so the checks see what is on screen now rather than
				// the values stored at the last onPause.
				setEnteredUserFields();
				// Required checks come before format checks. A password is missing when no option
				// is set, when option "text" has empty text, or when the icon the option needs is
				// "0". For example, option "two" with mPasswordIcon2 "0" shows "Password field is
				// required".
				if (mEnteredUsername == null || TextUtils.isEmpty(mEnteredUsername)) {
					Toast.makeText(getContext(), "Username field is required", Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(mPasswordOption)
						|| (mPasswordOption.equals("text")
							&& (mPasswordText == null || TextUtils.isEmpty(mPasswordText)))
						|| (mPasswordOption.equals("one")
							&& (mPasswordIcon1 == null || mPasswordIcon1.equals("0")))
						|| (mPasswordOption.equals("two")
								&& (mPasswordIcon2 == null || mPasswordIcon2.equals("0")))) {
					Toast.makeText(getContext(), "Password field is required", Toast.LENGTH_LONG).show();
				} else {
					// Format checks stop at the first failure. Icon passwords skip the password
					// check, and the first and last names are optional, so each is validated only
					// when it is non-empty. createStudent runs only when every check passes.
					if (!OyoUtils.validStudentScreenName(mEnteredUsername)) {
						Toast.makeText(getContext(), "Invalid Username", Toast.LENGTH_LONG).show();
					} else if (mPasswordOption.equals("text")
							&& !OyoUtils.validStudentPassword(mPasswordText)) {
						Toast.makeText(getContext(), "Invalid Password", Toast.LENGTH_LONG).show();
					} else if (!TextUtils.isEmpty(mEnteredFirstName) && !OyoUtils.validStudentName(mEnteredFirstName)) {
						Toast.makeText(getContext(), "Invalid First Name", Toast.LENGTH_LONG).show();
					} else if (!TextUtils.isEmpty(mEnteredLastName) && !OyoUtils.validStudentName(mEnteredLastName)) {
						Toast.makeText(getContext(), "Invalid Last Name", Toast.LENGTH_LONG).show();
					} else {
						createStudent();
					}
				}
			}
		});

        return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only in single-pane mode does this fragment set the hosting activity's title, using
		// buildActionBarTitle.
		if (!mIsTwoPane)
			((KazActivity) getActivity()).setActionBarTitle(buildActionBarTitle(), null, false, 2131427970);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is cleared before reopening so that later resumes do not show the dialog again.
		// The new dialog is rebuilt from the stored password fields, so unapplied edits made
		// inside the old dialog are not carried over.
		if (mWasDialogOpen) {
			mWasDialogOpen = false;
			openPasswordDialog();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// The keyboard is hidden only when the fragment is being removed, not on every pause. The
		// first-name field's window token serves as the window reference.
		if (isRemoving()) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mFirstNameInput.getWindowToken(), 0);
		}

		// Copies the text fields into state here, so the onSaveInstanceState call that may follow
		// saves the current text.
		setEnteredUserFields();

		// An open dialog is dismissed on pause. The flag records that onResume should show a new
		// one.
		if (mPasswordDialog != null && mPasswordDialog.isShowing()) {
			mPasswordDialog.dismiss();
			mWasDialogOpen = true;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreate's saved-state branch.
		outState.putString("mEnteredUsername", mEnteredUsername);
		outState.putString("mEnteredFirstName", mEnteredFirstName);
		outState.putString("mEnteredLastName", mEnteredLastName);
		outState.putString("mPasswordOption", mPasswordOption);
		outState.putString("mPasswordText", mPasswordText);
		outState.putString("mPasswordIcon1", mPasswordIcon1);
		outState.putString("mPasswordIcon2", mPasswordIcon2);
		outState.putBoolean("mWasDialogOpen", mWasDialogOpen);
	}

	/**
	 * Sets the prefill before adding the watcher, so the watcher does not fire for it; that is why
	 * the clear button's first visibility is set explicitly at the end. The button is shown while
	 * the field has text and hidden, but keeps its space, when the field is empty.
	 */
	private void setupTextField(final TextInputLayout editTextParent, final View clearButton, String defaultText) {
		if (editTextParent.getEditText() != null) {
			editTextParent.getEditText().setText(defaultText);
			editTextParent.getEditText().addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (s.length() > 0)
						clearButton.setVisibility(View.VISIBLE);
					else
						clearButton.setVisibility(View.INVISIBLE);
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			clearButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the text fires onTextChanged with length 0, which hides the clear
					// button again.
					editTextParent.getEditText().setText(null);
				}
			});

			if (defaultText.length() > 0)
				clearButton.setVisibility(View.VISIBLE);
			else
				clearButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds a new dialog on each call. Its text input and icon grid are kept mutually exclusive:
	 * touching the text clears the icons, and picking an icon clears the text.
	 */
	private void openPasswordDialog() {
		AlertDialog.Builder passwordDialogBuilder = new AlertDialog.Builder(getContext(), R.style.Kaz_CompatDialog);
		View dialogView = View.inflate(getContext(), R.layout.teacher_mode_add_roster_dialog, null);
		final EditText passwordInput = (EditText) dialogView.findViewById(R.id.teacher_mode_password_input);
		final RecyclerView passwordIconRecyclerView = (RecyclerView) dialogView.findViewById(R.id.teacher_mode_password_icon_list);

		passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// On the Go action the keyboard is hidden and a non-empty text password is applied
				// at once with no icons, while the dialog stays open. Empty text is ignored, and
				// the action is reported as handled.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
					if (v.getText().length() != 0)
						setPassword(v.getText().toString(), null, null);
					return true;
				} else {
					return false;
				}
			}
		});
		// Any touch on the text field resets both icon selections to 0, so a later "set" submits
		// text. Returning false keeps normal touch handling, such as focusing the field.
		passwordInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((PasswordIconAdapter) passwordIconRecyclerView.getAdapter()).setSelectedPasswordIcons(0, 0);
				return false;
			}
		});

		// Posted so it runs after the dialog view is attached. The dialog then opens with no
		// keyboard and no focused field, even when text is prefilled.
		passwordInput.post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
				passwordInput.clearFocus();
			}
		});

		passwordInput.setText(mPasswordText);
		passwordIconRecyclerView.setItemAnimator(new DefaultItemAnimator());
		passwordIconRecyclerView.addItemDecoration(new TeacherModeUtils.PasswordItemDecoration());
		passwordIconRecyclerView.setAdapter(new PasswordIconAdapter(new PasswordIconAdapter.PasswordIconClickInterface() {
			@Override
			public void onSelectPasswordIcon(int position) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
				passwordInput.setText(null);
				passwordInput.clearFocus();
			}
		}, 18));
		// Lays the icon grid out in 6 columns and restores the selection parsed from the stored
		// icon strings, with 0 meaning none.
		passwordIconRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
		((PasswordIconAdapter) passwordIconRecyclerView.getAdapter()).setSelectedPasswordIcons(
			Integer.parseInt(mPasswordIcon1),
			Integer.parseInt(mPasswordIcon2));

		passwordDialogBuilder.setView(dialogView);
		// Passes the text and both selected icons as strings, and setPassword prefers non-empty
		// text. For example, empty text with icons 3 and 0 gives option "one" with icon1 "3".
		passwordDialogBuilder.setPositiveButton("set", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setPassword(
						passwordInput.getText().toString(),
						"" + ((PasswordIconAdapter) passwordIconRecyclerView.getAdapter()).getSelectedIcon1(),
						"" + ((PasswordIconAdapter) passwordIconRecyclerView.getAdapter()).getSelectedIcon2());
			}
		});
		passwordDialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		passwordDialogBuilder.setTitle("Set Password");
		passwordDialogBuilder.setMessage("Create a password using text or pictures.");

		mPasswordDialog = passwordDialogBuilder.create();
		mPasswordDialog.show();
		// Listeners are attached after show(). Both hide the keyboard for the dialog field and for
		// the fragment's view, and they do nothing once the fragment has no activity.
		mPasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (getActivity() != null) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				}
			}
		});
		mPasswordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (getActivity() != null) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				}
			}
		});
	}

	/**
	 * Icon B starts hidden. The "two" case fills B and then falls into "one", so both icons
	 * appear. Each icon is drawn as the shared button background layered under the picked icon,
	 * found at its position minus one; for example, icons "4" and "7" use passwordIconIds[3] and
	 * [6]. Any other option, including "", shows only the empty placeholder.
	 */
	private void setPasswordView(View rootView) {
		TextView passwordText = (TextView)rootView.findViewById(R.id.teacher_mode_add_student_password_text);
		TextView emptyIcon = (TextView) rootView.findViewById(R.id.teacher_mode_add_student_empty_icon);
		ImageView passwordIconA = (ImageView)rootView.findViewById(R.id.teacher_mode_add_student_password_icon_a);
		ImageView passwordIconB = (ImageView)rootView.findViewById(R.id.teacher_mode_add_student_password_icon_b);
		VectorDrawableCompat passwordBackgroundDrawable = VectorDrawableCompat.create(
			KazApplication.getAppResources(), R.drawable.login_class_chart_password_button, null);

		passwordIconB.setVisibility(View.GONE);
		switch (mPasswordOption) {
			case "text":
				passwordText.setVisibility(View.VISIBLE);
				passwordText.setText(mPasswordText);
				emptyIcon.setVisibility(View.GONE);
				passwordIconA.setVisibility(View.GONE);
				passwordIconB.setVisibility(View.GONE);
				break;
			case "two":
				VectorDrawableCompat passwordIconDrawable = VectorDrawableCompat.create(
					KazApplication.getAppResources(), LoginPasswordDialogFragment.passwordIconIds[Integer.parseInt(mPasswordIcon2) - 1], null);
				passwordIconB.setImageDrawable(new LayerDrawable(new Drawable[] { passwordBackgroundDrawable, passwordIconDrawable }));
				passwordIconB.setVisibility(View.VISIBLE);
				// falls through to show the first icon as well
			case "one":
				passwordIconDrawable = VectorDrawableCompat.create(
					KazApplication.getAppResources(), LoginPasswordDialogFragment.passwordIconIds[Integer.parseInt(mPasswordIcon1) - 1], null);
				passwordIconA.setImageDrawable(new LayerDrawable(new Drawable[] { passwordBackgroundDrawable, passwordIconDrawable }));
				passwordText.setVisibility(View.GONE);
				emptyIcon.setVisibility(View.GONE);
				passwordIconA.setVisibility(View.VISIBLE);
				break;
			default:
				passwordText.setVisibility(View.GONE);
				emptyIcon.setVisibility(View.VISIBLE);
				passwordIconA.setVisibility(View.GONE);
				passwordIconB.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Non-empty text wins and resets both icons to "0". Otherwise the icons are applied only when
	 * icon1 is a real choice, and icon2 decides "one" or "two". With no text and icon1 null or
	 * "0", the state is left unchanged, but the view is still redrawn.
	 */
	private void setPassword(String text, String icon1, String icon2) {
		if (!TextUtils.isEmpty(text)) {
			mPasswordText = text;
			mPasswordIcon1 = "0";
			mPasswordIcon2 = "0";
			mPasswordOption = "text";
		} else if (icon1 != null && !icon1.equals("0")) {
			mPasswordText = "";
			mPasswordIcon1 = icon1;
			if (icon2 == null || icon2.equals("0")) {
				mPasswordIcon2 = "0";
				mPasswordOption = "one";
			} else {
				mPasswordIcon2 = icon2;
				mPasswordOption = "two";
			}
		}

		setPasswordView(getView());
	}

	/**
	 * Icon values of "0" are sent as empty strings. The names and username are trimmed, but the
	 * password text is not. Every value is URI-encoded and joined into one form-style string, with
	 * ignore_suggestion always "true". For example, a text password gives password_icon1= and
	 * password_icon2= with empty values. The response runnable is built with this fragment.
	 */
	private void createStudent() {
		//make add_student network request
		AnalyticsTracker.trackEvent("teacher_mode", "add_student", "create");

		String password_icon1 = mPasswordIcon1.equals("0") ? "" : mPasswordIcon1;
		String password_icon2 = mPasswordIcon2.equals("0") ? "" : mPasswordIcon2;

		TeacherModeUtils.AddStudentRunnable runnable = new TeacherModeUtils.AddStudentRunnable(this);

		String encodedDisplayFirstName = HttpUtil.encodeURIComponent(mEnteredFirstName.trim());
		String encodedDisplayLastName = HttpUtil.encodeURIComponent(mEnteredLastName.trim());
		String encodedScreenName = HttpUtil.encodeURIComponent(mEnteredUsername.trim());
		String encodedPasswordText = HttpUtil.encodeURIComponent(mPasswordText);
		String encodedPasswordIcon1 = HttpUtil.encodeURIComponent(password_icon1);
		String encodedPasswordIcon2 = HttpUtil.encodeURIComponent(password_icon2);
		String encodedIgnoreSuggestion = HttpUtil.encodeURIComponent("true");
		String reqURI = "/main/TeacherMobileRequestService/action/add_student";
		String reqParams = "first_name=" + encodedDisplayFirstName +
				"&last_name=" + encodedDisplayLastName +
				"&screen_name=" + encodedScreenName +
				"&password_text=" + encodedPasswordText +
				"&password_icon1=" + encodedPasswordIcon1 +
				"&password_icon2=" + encodedPasswordIcon2 +
				"&ignore_suggestion=" + encodedIgnoreSuggestion;
		WebUtils.makeRequest(AddStudentResponseBean.class, this, reqURI,
				true, false, "Adding student to roster", reqParams, runnable);
	}

	/**
	 * Replaces the students list in the activity's teacher state with the list returned in the
	 * response, then opens the added student by id. In two-pane mode the chart is this fragment's
	 * parent; otherwise it is looked up by the "teacher_class_chart" tag.
	 */
	public void onCreateStudentSuccess(AddStudentResponseBean responseBean) {
		KazActivity teacherModeActivity = (KazActivity)getActivity();
		teacherModeActivity.getTeacherModeStateBean().getTeacherInfoBean().students = responseBean.updatedStudentList;
		if (mIsTwoPane) {
			TeacherClassChartFragment classChartFragment = (TeacherClassChartFragment)getParentFragment();
			classChartFragment.openStudentFromId(responseBean.addedStudentId);
		} else {
			TeacherClassChartFragment classChartFragment = (TeacherClassChartFragment)getFragmentManager()
				.findFragmentByTag("teacher_class_chart");
			classChartFragment.openStudentFromId(responseBean.addedStudentId);
		}
	}

	/**
	 * Copies the three text fields into state. It is called before submit and in onPause, so the
	 * field values stay current for saving and validation.
	 */
	private void setEnteredUserFields() {
		mEnteredUsername = mUsernameInput.getEditText().getText().toString();
		mEnteredFirstName = mFirstNameInput.getEditText().getText().toString();
		mEnteredLastName = mLastNameInput.getEditText().getText().toString();
	}

	/**
	 * Used by onActivityCreated as the action bar title in single-pane mode.
	 */
	public String buildActionBarTitle() {
		return "Create Student";
	}
}
