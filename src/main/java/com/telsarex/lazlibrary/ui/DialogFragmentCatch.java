package com.telsarex.lazlibrary.ui;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A DialogFragment whose show() does nothing, instead of throwing, once the state is saved.
 */
public class DialogFragmentCatch extends DialogFragment {
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // the dialog is simply not shown
        }
    }
}
