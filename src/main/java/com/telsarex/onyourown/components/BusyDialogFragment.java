/*
 * Shows a modal busy indicator with an optional caption. newInstance() puts the caption and
 * cancelability into arguments, and onCreate() reads them back, or the saved copies after
 * recreation. A caller-supplied BusyRunnable runs when the user cancels the dialog.
 */
package com.telsarex.onyourown.components;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;

public class BusyDialogFragment extends DialogFragmentCatch {
	private boolean mCancelable;
	private String mText;
	private BusyRunnable mRunOnCancel;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved under different keys from the arguments; onCreate() prefers these whenever a saved
		// state exists.
		super.onSaveInstanceState(outState);
		
		outState.putString("mText", mText);
		outState.putBoolean("mCancelable", mCancelable);
	}
	
	public static BusyDialogFragment newInstance(boolean cancelable, String text) {
		BusyDialogFragment f = new BusyDialogFragment();

		Bundle args = new Bundle();
		args.putString("text", text);
		args.putBoolean("cancelable", cancelable);
        f.setArguments(args);

		return f;
	}
	
	public interface BusyRunnable extends Runnable {
		public void run();
	}
	
	public void addBusyRunnable(BusyRunnable runOnCancel) {
		mRunOnCancel = runOnCancel;
	}
	
	public BusyDialogFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes, so mRunOnCancel, which is never written to
		// the bundle, is kept across those changes only.
		setRetainInstance(true);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.OyoThemeDialog);
		
		if (savedInstanceState != null) {
			mText = savedInstanceState.getString("mText");
			mCancelable = savedInstanceState.getBoolean("mCancelable");
		} else if (getArguments() != null) {
			mText = getArguments().getString("text");
			mCancelable = getArguments().getBoolean("cancelable");
		}
		// Applied after both sources are read; with neither present it stays false, so the dialog
		// cannot be cancelled.
		setCancelable(mCancelable);
	}
	
	@Override
	 public void onDestroyView() {
	     // For a retained instance the dialog is destroyed with the view on a configuration
	     // change; clearing its dismiss message stops that from dismissing the fragment itself.
	     if (getDialog() != null && getRetainInstance())
	         getDialog().setDismissMessage(null);
	     super.onDestroyView();
	 }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.busy_fragment, container, false);
		
		if (mText != null) {
			final TextView title = v.findViewById(R.id.busytitle);
			final View line = v.findViewById(R.id.busyline);
			
			title.setText(mText);
			title.setVisibility(View.VISIBLE);
			
			ViewTreeObserver vto = title.getViewTreeObserver();
			// The title has no width until it is laid out, so the underline is sized afterwards to
			// the title width plus 20dp, and the listener removes itself so this runs once.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					if (isAdded()) {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
						layoutParams.width = title.getWidth() + OyoUtils.getPixelsFromDp(20);
						line.setVisibility(View.VISIBLE);
						title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			});
		}

		return v;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Skipped once the fragment is detached.
		if (mRunOnCancel != null && isAdded())
			mRunOnCancel.run();
		
		super.onCancel(dialog);
	}
}
