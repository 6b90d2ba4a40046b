/*
 * Wraps show() so an IllegalStateException, as thrown when state was already saved, is swallowed
 * instead of crashing.
 */
package com.telsarex.onyourown.components;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class DialogFragmentCatch extends DialogFragment {
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			// the dialog is simply not shown
		}
	}
}
