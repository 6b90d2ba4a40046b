/*
 * Shows an upload progress dialog with a single cancel button, as a retained, non-cancelable
 * dialog fragment. The button logs a tracking event and dismisses; a dismiss runs the registered
 * runnable only while the fragment is still added. setCancelState disables the button and hides
 * the bar, and the flag it sets makes a re-created view start in that state. updateProgress maps a
 * fraction onto the bar's range; 0.25 with a max of 100 shows 25.
 */
package com.telsarex.onyourown.components;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;

public class UploadDialogFragment extends DialogFragmentCatch {
	private boolean mInCancelState;
	private OnDismissRunnable mRunOnDismiss;

	@Override
	public void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);
	}

	public static interface OnDismissRunnable extends Runnable {
		@Override
		void run();
	}

	public void addOnDismissRunnable(OnDismissRunnable run) {
		// Only one runnable is kept; a second call replaces the first.
		mRunOnDismiss = run;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retaining the instance keeps mInCancelState and the dismiss runnable across
		// configuration changes; setCancelable(false) means back and outside touches do not close
		// it.
		setRetainInstance(true);
		setStyle(STYLE_NO_TITLE, R.style.OyoThemeDialog);
		setCancelable(false);
	}

	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance()) {
			// Clearing the dismiss message keeps the teardown of the view on a configuration
			// change from dismissing the retained fragment.
			getDialog().setDismissMessage(null);
		}

		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.upload_dialog, container, false);
		
		Button hide = view.findViewById(R.id.dismiss_button_upload);
		hide.setOnClickListener(new OnOffClickListener() {
			@Override
			public void onOneClick(View v) {
				OyoUtils.trackEvent("recording", "upload_cancel", "");
				dismissAllowingStateLoss();
			}
		});
		
		// if this was going on before we recreated..
		if (mInCancelState) {
			setCancelState(view);
		}

		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mRunOnDismiss != null && this.isAdded()) {
			mRunOnDismiss.run();
		}
		super.onDismiss(dialog);
	}

	public void setCancelState(View v) {
		mInCancelState = true;
		if (v != null) {
			final Button button = ((Button) v.findViewById(R.id.dismiss_button_upload));
			final ProgressBar bar = ((ProgressBar) v.findViewById(R.id.recorder_progress));

			// The UI changes are posted to the view's thread, so this can be called from any
			// thread that has the view.
			v.post(new Runnable() {
				@Override
				public void run() {
					button.setEnabled(false);
					bar.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	public void updateProgress(final float progress) {
		View dialog = getView();
		if (dialog != null) {
			final ProgressBar bar = ((ProgressBar) dialog.findViewById(R.id.recorder_progress));
			dialog.post(new Runnable() {
				@Override
				public void run() {
					// The fraction is scaled by the bar's max and truncated; values outside 0 to 1
					// go outside the bar's range.
					bar.setProgress((int) (progress * bar.getMax()));
				}
			});
		}
	}
}
