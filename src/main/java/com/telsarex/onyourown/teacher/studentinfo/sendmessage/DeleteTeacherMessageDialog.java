/*
 * Shows a confirmation dialog for deleting one teacher message and hands the confirmed message to
 * the parent fragment. The message bean arrives through the arguments that newInstance sets.
 * onSaveInstanceState saves it again under the same key, so onCreate can restore it after the
 * fragment is recreated. A message without an id gets only an explanatory text and a Dismiss
 * button.
 */
package com.telsarex.onyourown.teacher.studentinfo.sendmessage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.ui.DialogFragmentCatch;
import com.telsarex.onyourown.R;

public class DeleteTeacherMessageDialog extends DialogFragmentCatch {

  public interface OnDeleteMessageListener {
    void onDeleteMessage(TeacherMessageBean teacherMessageBean);
  }

  /**
   * Stays null unless the parent fragment implements the interface. Only the parent fragment is
   * checked, not the activity.
   */
  private OnDeleteMessageListener mDeleteMessageListener;

  private TeacherMessageBean mTeacherMessageBean;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    Fragment parent = getParentFragment();
    // When the parent does not implement the listener, pressing Delete simply closes the dialog
    // and nothing is reported.
    if (parent instanceof OnDeleteMessageListener) {
      mDeleteMessageListener = (OnDeleteMessageListener) parent;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Uses the same key that newInstance and onCreate use, so any of the three can supply the
    // bean.
    outState.putParcelable("teacherMessageBean", mTeacherMessageBean);
  }

  public static DeleteTeacherMessageDialog newInstance(TeacherMessageBean teacherMessageBean) {
    DeleteTeacherMessageDialog dialogFragment = new DeleteTeacherMessageDialog();
    Bundle bundle = new Bundle();
    bundle.putParcelable("teacherMessageBean", teacherMessageBean);
    dialogFragment.setArguments(bundle);
    return dialogFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Saved state is preferred over the arguments. With neither present, the bean stays null.
    if (savedInstanceState != null) {
      mTeacherMessageBean = savedInstanceState.getParcelable("teacherMessageBean");
    } else if (getArguments() != null) {
      mTeacherMessageBean = getArguments().getParcelable("teacherMessageBean");
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OyoTeacherThemeDialog);
    // Relies on onCreate having already set the bean. Only a message with an id is offered a
    // Delete button.
    if (mTeacherMessageBean.getTeacherMessageId() != null) {
      builder
              .setMessage(getResources().getString(R.string.delete_message_confirmation))
              .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                  if (mDeleteMessageListener != null) {
                    // Passes the bean this dialog was created with. The receiver decides what
                    // deleting means.
                    mDeleteMessageListener.onDeleteMessage(mTeacherMessageBean);
                  }
                }
              })
              .setNegativeButton("Cancel", null);
    } else {
      builder.setMessage(getResources().getString(R.string.message_not_deleteable))
              .setNegativeButton("Dismiss", null);
    }

    return builder.create();
  }

}
