/*
 * A confirmation dialog for deleting a guardian. newInstance puts the guardian into the arguments,
 * and onSaveInstanceState keeps it across recreation. The listener is the parent fragment, picked
 * up when the dialog attaches, if that fragment implements OnDeleteGuardianListener. Delete hands
 * the guardian to that listener, and Cancel only dismisses the dialog.
 */
package com.telsarex.onyourown.teacher.studentinfo.parentaccess;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.ui.DialogFragmentCatch;
import com.telsarex.onyourown.R;

public class DeleteGuardianDialog extends DialogFragmentCatch {


    private OnDeleteGuardianListener mDeleteGuardainListener;
    private GuardianBean mGuardianBean;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment fragment = getParentFragment();
        // If the dialog is not shown as a child of a fragment that implements the interface, the
        // listener stays null and Delete only closes the dialog.
        if (fragment instanceof OnDeleteGuardianListener) {
            mDeleteGuardainListener = (OnDeleteGuardianListener) fragment;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("guardianBean", mGuardianBean);
    }

    public static DeleteGuardianDialog newInstance(GuardianBean guardianBean) {
        DeleteGuardianDialog fragment = new DeleteGuardianDialog();
        Bundle args = new Bundle();
        args.putParcelable("guardianBean", guardianBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is used first and arguments second; with neither, the guardian stays null
        // and null is what the listener receives.
        if (savedInstanceState != null) {
            mGuardianBean = savedInstanceState.getParcelable("guardianBean");
        } else if (getArguments() != null) {
            mGuardianBean = getArguments().getParcelable("guardianBean");
        }
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OyoTeacherThemeDialog);
        builder.setMessage(getResources().getString(R.string.delete_guardian_confirmation));
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Guards against having no listener, which happens when the parent fragment does
                // not implement the interface.
                if (mDeleteGuardainListener != null) {
                    mDeleteGuardainListener.onDeleteGuardian(mGuardianBean);
                }
            }
        }).setNegativeButton("Cancel", null);
        return builder.create();
    }

    /**
     * Receives the guardian the user confirmed for deletion.
     */
    public interface OnDeleteGuardianListener {
        public void onDeleteGuardian(GuardianBean guardianBean);
    }

}
