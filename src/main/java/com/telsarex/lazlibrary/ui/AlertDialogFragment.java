/*
 * Builds a message dialog from a Bundle that newInstance fills, so the message, cancelability and
 * dim amount come back when the system re-creates the fragment. onCreate applies the no-title
 * style and cancelability. onCreateView inflates getLayoutId(), dims the window, fills the message
 * view and wires the dismiss button. onDismiss then runs the runnable given to addCancelRunnable,
 * if any.
 */
package com.telsarex.lazlibrary.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsarex.lazlibrary.R;

/**
 * A message with a dismiss button. Subclasses may show another layout holding the same
 * R.id.msg and R.id.dismissbutton views.
 */
public class AlertDialogFragment extends DialogFragmentCatch {

    public interface CancelRunnable extends Runnable {
        @Override
        void run();
    }

    /**
     * Held only in the field, not in the arguments, so after re-creation it is null and nothing
     * runs until it is set again.
     */
    private CancelRunnable mRunOnCancel;

    public static AlertDialogFragment newInstance(CharSequence msg) {
        // Defaults: cancelable, with the window behind dimmed to 0.5.
        return newInstance(msg, true, 0.5f);
    }

    public static AlertDialogFragment newInstance(CharSequence msg, boolean cancelable, float dimAmount) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("msg", msg);
        args.putBoolean("cancelable", cancelable);
        args.putFloat("dimAmount", dimAmount);
        fragment.setArguments(args);
        return fragment;
    }

    public void addCancelRunnable(CancelRunnable runnable) {
        // Replaces any earlier runnable; only one is kept.
        mRunOnCancel = runnable;
    }

    /**
     * Subclasses return another layout here; a view missing from it is skipped by the null checks
     * in onCreateView.
     */
    public int getLayoutId() {
        return R.layout.alert_dialog_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.LazLibraryThemeDialog);
        // Without arguments the dialog stays cancelable.
        setCancelable(getArguments() == null || getArguments().getBoolean("cancelable", true));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // Missing arguments become an empty Bundle, so the lookups below fall back to a 0.5 dim
        // and a null message.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setDimAmount(args.getFloat("dimAmount", 0.5f));
        }

        TextView msgView = root.findViewById(R.id.msg);
        if (msgView != null) {
            msgView.setText(args.getCharSequence("msg"));
            // links in the message are clickable
            msgView.setMovementMethod(new LinkMovementMethod());
        }
        View dismissButton = root.findViewById(R.id.dismissbutton);
        if (dismissButton != null) {
            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Allowing state loss lets the click close the dialog even after the host has
                    // saved its state, where dismiss() would throw.
                    dismissAllowingStateLoss();
                }
            });
        }
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs before super on every dismissal (button, back or outside touch), but only while the
        // fragment is still added.
        if (mRunOnCancel != null && isAdded()) {
            mRunOnCancel.run();
        }
        super.onDismiss(dialog);
    }
}
