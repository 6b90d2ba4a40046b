/*
 * Builds an AlertDialog for the student stored in the arguments: a password field with a positive
 * button, or a six-column grid of icon buttons when the student has no text password. Both paths
 * end in check, which runs the go listener on a match and otherwise shows a toast and closes the
 * dialog. The listener is set in code through addGoCLickListener, so a recreated dialog doesn't
 * have it.
 */
package com.telsarex.onyourown.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.beans.ClassChartStudentBean;

import java.util.ArrayList;

/**
 * Asks a class-chart student for the password of the bean: the text password when it has one, else its two
 * password icons in order (1-based indexes into OyoUtils.passwordIconIds). The go listener runs when it matches.
 */
public class PasswordDialogFragment extends DialogFragmentCatch {

	public interface GoClickListener {
		void onGoClick(DialogFragment dialog);
	}

	private GoClickListener mGoClickListener;
	private ClassChartStudentBean mStudent;
	private final ArrayList<String> mIcons = new ArrayList<String>();

	public static PasswordDialogFragment newInstance(ClassChartStudentBean student) {
		PasswordDialogFragment fragment = new PasswordDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable("student", student);
		fragment.setArguments(args);
		return fragment;
	}

	public void addGoCLickListener(GoClickListener listener) {
		mGoClickListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Set by newInstance; a fragment made another way has no arguments here.
		mStudent = getArguments().getParcelable("student");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.password_dialog_title)
				.setNegativeButton(R.string.password_dialog_negative, null);
		// A text password, when present, is used instead of the icons.
		if (!OyoUtils.empty(mStudent.passwordText)) {
			final EditText edit = new EditText(getActivity());
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			builder.setView(edit).setPositiveButton(R.string.password_dialog_positive, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An exact, case-sensitive comparison with the typed text.
					check(mStudent.passwordText.equals(edit.getText().toString()));
				}
			});
		} else {
			GridLayout grid = new GridLayout(getActivity());
			grid.setColumnCount(6);
			for (int i = 0; i < OyoUtils.passwordIconIds.length; i++) {
				final ImageButton button = new ImageButton(getActivity());
				// The icon key is 1-based: the button at index 0 records "1", matching how
				// passwordIcon1 and passwordIcon2 are stored.
				final String icon = String.valueOf(i + 1);
				button.setImageResource(OyoUtils.passwordIconIds[i]);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mIcons.add(icon);
						// parseInt(icon) - 1 gives back i, so the tapped button switches to its
						// "on" image.
						button.setImageResource(OyoUtils.passwordOnIconIds[Integer.parseInt(icon) - 1]);
						// Checked at the second tap: taps on icons 3 then 7 give "3" and "7",
						// compared in order with passwordIcon1 and passwordIcon2; tapping the same
						// icon twice also counts.
						if (mIcons.size() == 2) {
							check(mIcons.get(0).equals(mStudent.passwordIcon1) && mIcons.get(1).equals(mStudent.passwordIcon2));
						}
					}
				});
				grid.addView(button);
			}
			builder.setView(grid);
		}
		return builder.create();
	}

	private void check(boolean matches) {
		if (matches && mGoClickListener != null) {
			mGoClickListener.onGoClick(this);
		} else if (!matches) {
			Toast.makeText(getActivity(), R.string.login_class_chart_password_dialog_enter_password, Toast.LENGTH_LONG).show();
			dismissAllowingStateLoss();
		}
	}
}
