/*
 * Shows a confirmation dialog for removing a saved teacher and reports the choice to the parent
 * fragment. newInstance puts the teacher in the arguments. onCreate restores it, preferring saved
 * state over the arguments, and onAttach picks up whichever listener interfaces the parent
 * fragment implements. The Remove button calls removeTeacher. Every dismissal, whether after
 * Remove, after Cancel or otherwise, calls removeTeacherDialogClosed.
 */
package com.telsarex.onyourown.student.login.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.ui.DialogFragmentCatch;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.TeacherBean;

public class LoginDialogRemoveTeacher extends DialogFragmentCatch {

    /**
     * onCreateDialog reads this teacher's fields without a null check, so it must be set by then,
     * either from the arguments or from saved state.
     */
    public TeacherBean mTeacher;

    /**
     * Set only in onAttach, and only when the parent fragment implements the interface; otherwise
     * it stays null and Remove just closes the dialog.
     */
    public RemoveTeacherListener mRemoveTeacherListener;
    public RemoveTeacherDialogListener mRemoveTeacherDialogListener;

    @Override
    public void onDismiss (DialogInterface dialog) {
        if (mRemoveTeacherDialogListener != null) {
            mRemoveTeacherDialogListener.removeTeacherDialogClosed();
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onAttach (Context context) {
        super.onAttach(context);

        Fragment parent = getParentFragment();

        // Only the parent fragment is checked, not the hosting activity, so this dialog must be
        // shown from a child fragment manager to report anything.
        if (parent instanceof RemoveTeacherListener) {
            mRemoveTeacherListener = (RemoveTeacherListener) parent;
        }
        if (parent instanceof RemoveTeacherDialogListener) {
            mRemoveTeacherDialogListener = (RemoveTeacherDialogListener) parent;
        }
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the same key as the argument, so onCreate can read the teacher from either
        // bundle.
        outState.putParcelable("teacherbean", mTeacher);
    }

    public static LoginDialogRemoveTeacher newInstance (TeacherBean teacher) {
        LoginDialogRemoveTeacher fragment = new LoginDialogRemoveTeacher();
        Bundle args = new Bundle();
        args.putParcelable("teacherbean", teacher);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 

        // Saved state takes priority over the original arguments after recreation.
        if (savedInstanceState != null) {
            mTeacher = savedInstanceState.getParcelable("teacherbean");
        } else if (getArguments() != null) {
            mTeacher = getArguments().getParcelable("teacherbean");
        }
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {
 
        // Builds a label from whichever name parts exist. For example, first "Ana", last "Ruiz"
        // and user "aruiz" give "Ana Ruiz (aruiz)", and a username alone gives "(aruiz)".
        StringBuilder teacherName = new StringBuilder("");
        if (!TextUtils.isEmpty(mTeacher.firstName)) {
            teacherName.append(mTeacher.firstName);
        }
        if (!TextUtils.isEmpty(mTeacher.lastName)) {
            if (teacherName.length() > 0) {
                teacherName.append(" ");
            }
            teacherName.append(mTeacher.lastName);
        }
        if (!TextUtils.isEmpty(mTeacher.userName)) {
            if (teacherName.length() > 0) {
                teacherName.append(" ");
            }
            teacherName.append("(");
            teacherName.append(mTeacher.userName);
            teacherName.append(")");
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OyoTeacherThemeDialog);
        // The label is passed as a format argument, and the formatted string is parsed as HTML
        // before it is shown.
        builder.setMessage(UIUtil.fromHtmlCompat(getString(R.string.login_main_remove_teacher, teacherName)));

        builder.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (mRemoveTeacherListener != null) {
                    mRemoveTeacherListener.removeTeacher(mTeacher);
                }
            }
        });
        // A null listener means Cancel only dismisses the dialog, which still triggers onDismiss.
        builder.setNegativeButton("Cancel", null);
        return builder.create();
    }


    public interface RemoveTeacherDialogListener {
        void removeTeacherDialogClosed ();
    }

    public interface RemoveTeacherListener {
        void removeTeacher (TeacherBean teacher);
    }
}
