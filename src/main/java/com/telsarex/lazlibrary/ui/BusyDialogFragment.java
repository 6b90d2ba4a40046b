/*
 * A blocking spinner dialog configured through arguments that newInstance stores. onCreate reads
 * the id, extras, theme and cancelability. onCreateView sets the optional text as the content
 * description. When the user cancels, onCancel first runs the runnable given to addBusyRunnable,
 * then sends the id and extras to one BusyDialogCancelRunnable: the one passed to newInstance,
 * otherwise the parent fragment, otherwise the activity.
 */
package com.telsarex.lazlibrary.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsarex.lazlibrary.R;
import com.telsarex.lazlibrary.databinding.BusyDialogFragmentBinding;

/**
 * A spinner shown over the screen while work runs; when cancelable, cancelling it tells the runner.
 */
public class BusyDialogFragment extends DialogFragmentCatch {
    public static final int DEFAULT_THEME_RES_ID = R.style.LazLibraryThemeDialog;

    /**
     * Told when the user cancels the dialog, with the dialog's id and extras.
     */
    public interface BusyDialogCancelRunnable {
        void busyDialogCancel(int dialogId, Bundle extras);
    }

    public interface BusyRunnable extends Runnable {
        @Override
        void run();
    }

    private int mDialogId;
    private Bundle mExtras;
    /**
     * Set only by newInstance and not kept in the arguments, so after re-creation it is null and
     * onCancel falls back to the parent fragment or the activity.
     */
    private BusyDialogCancelRunnable mCancelRunnable;
    private BusyRunnable mRunOnCancel;

    public static BusyDialogFragment newInstance(boolean cancelable) {
        // Uses dialog id 0, no text and no extras.
        return newInstance(0, null, null, cancelable, DEFAULT_THEME_RES_ID, null);
    }

    public static BusyDialogFragment newInstance(boolean cancelable, String text) {
        return newInstance(0, text, null, cancelable, DEFAULT_THEME_RES_ID, null);
    }

    public static BusyDialogFragment newInstance(int dialogId, String text, Bundle extras, boolean cancelable, int themeResId, BusyDialogCancelRunnable cancelRunnable) {
        BusyDialogFragment f = new BusyDialogFragment();
        Bundle args = new Bundle();
        args.putInt("dialogId", dialogId);
        args.putString("text", text);
        args.putBundle("extras", extras);
        args.putBoolean("cancelable", cancelable);
        args.putInt("themeResId", themeResId);
        f.setArguments(args);
        f.mCancelRunnable = cancelRunnable;
        return f;
    }

    /**
     * Replaces any earlier runnable; only one is kept.
     */
    public void addBusyRunnable(BusyRunnable runOnCancel) {
        mRunOnCancel = runOnCancel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // With no id stored, getInt gives 0.
        mDialogId = args.getInt("dialogId");
        mExtras = args.getBundle("extras");
        setStyle(STYLE_NO_TITLE, args.getInt("themeResId", DEFAULT_THEME_RES_ID));
        // getBoolean defaults to false, so a dialog with no arguments cannot be cancelled.
        setCancelable(args.getBoolean("cancelable"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BusyDialogFragmentBinding binding = BusyDialogFragmentBinding.inflate(inflater, container, false);
        String text = getArguments() != null ? getArguments().getString("text") : null;
        if (text != null) {
            // The text is only a content description for accessibility services; it is not drawn.
            binding.getRoot().setContentDescription(text);
        }
        return binding.getRoot();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Nothing is notified once the fragment is detached.
        if (isAdded()) {
            if (mRunOnCancel != null) {
                mRunOnCancel.run();
            }
            BusyDialogCancelRunnable cancelRunnable = mCancelRunnable;
            // Only one listener is told: the explicit one first, then the parent fragment, then
            // the activity.
            if (cancelRunnable == null && getParentFragment() instanceof BusyDialogCancelRunnable) {
                cancelRunnable = (BusyDialogCancelRunnable) getParentFragment();
            } else if (cancelRunnable == null && getActivity() instanceof BusyDialogCancelRunnable) {
                cancelRunnable = (BusyDialogCancelRunnable) getActivity();
            }
            if (cancelRunnable != null) {
                cancelRunnable.busyDialogCancel(mDialogId, mExtras);
            }
        }
        super.onCancel(dialog);
    }
}
