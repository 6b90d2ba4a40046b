/*
 * Builds a two-button AlertDialog from arguments that newInstance stores, so the dialog survives
 * re-creation. The positive button sets mSubmitted and calls dialogSubmit on the target. onDismiss
 * then calls dialogDismiss only when the dialog closed without a submit. The target is the parent
 * fragment when there is one, otherwise the activity, and it is looked up again at each call.
 */
package com.telsarex.lazlibrary.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A question with a positive and a negative button. The answer goes to the parent fragment (or
 * the activity) when it implements DialogSubmitRunnable / DialogDismissRunnable, with the request
 * code and extra data given to newInstance.
 */
public class ConfirmationDialogFragment extends DialogFragmentCatch {

    public interface DialogSubmitRunnable {
        void dialogSubmit(int requestCode, Bundle extraData);
    }

    public interface DialogDismissRunnable {
        void dialogDismiss(int requestCode, Bundle extraData);
    }

    /**
     * Tells onDismiss that the positive button already answered, so the target gets only one of
     * the two callbacks.
     */
    private boolean mSubmitted;

    public static ConfirmationDialogFragment newInstance(int requestCode, String questionText, String subText,
                                                         String positiveButtonText, String negativeButtonText,
                                                         int themeResId, Bundle extraData) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putString("questionText", questionText);
        args.putString("subText", subText);
        args.putString("positiveButtonText", positiveButtonText);
        args.putString("negativeButtonText", negativeButtonText);
        args.putInt("themeResId", themeResId);
        args.putBundle("extraData", extraData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws without arguments; newInstance always sets them.
        final Bundle args = requireArguments();
        // A theme id of 0 makes the builder use the default alert dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), args.getInt("themeResId"));
        // A null question or sub text leaves out the title or the message.
        if (args.getString("questionText") != null) {
            builder.setTitle(args.getString("questionText"));
        }
        if (args.getString("subText") != null) {
            builder.setMessage(args.getString("subText"));
        }
        builder.setPositiveButton(args.getString("positiveButtonText"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before the callback; the dismiss that follows the click then skips
                // dialogDismiss.
                mSubmitted = true;
                Object target = getTarget();
                if (target instanceof DialogSubmitRunnable) {
                    ((DialogSubmitRunnable) target).dialogSubmit(args.getInt("requestCode"), args.getBundle("extraData"));
                }
            }
        });
        // The negative button has no listener; its answer reaches the target through onDismiss.
        builder.setNegativeButton(args.getString("negativeButtonText"), null);
        return builder.create();
    }

    private Object getTarget() {
        Fragment parent = getParentFragment();
        // The activity is used only when this fragment is not nested in another.
        return parent != null ? parent : getActivity();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Object target = getTarget();
        // Fires for the negative button, back or an outside touch: any close without a positive
        // answer.
        if (!mSubmitted && target instanceof DialogDismissRunnable && getArguments() != null) {
            ((DialogDismissRunnable) target).dialogDismiss(getArguments().getInt("requestCode"), getArguments().getBundle("extraData"));
        }
    }
}
