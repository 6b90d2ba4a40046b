package com.telsarex.onyourown._legacy.framework;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.telsarex.lazlibrary.ui.DialogFragmentCatch;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.components.OnOffClickListener;

/**
 * The upload progress dialog of WebUtils' upload tasks: not cancelled by back or an outside touch,
 * kept across configuration changes; its button hides it, and in the cancel state it is disabled.
 */
public class UploadDialogFragment extends DialogFragmentCatch {
	private boolean mInCancelState;
	private OnDismissRunnable mRunOnDismiss;

	public interface OnDismissRunnable extends Runnable {
	}

	public void addOnDismissRunnable(OnDismissRunnable run) {
		mRunOnDismiss = run;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		setStyle(STYLE_NO_TITLE, R.style.OyoThemeDialog);
		setCancelable(false);
	}

	@Override
	public void onDestroyView() {
		// A retained dialog is not dismissed when its view goes on rotation.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.upload_dialog, container, false);
		view.findViewById(R.id.dismiss_button_upload).setOnClickListener(new OnOffClickListener() {
			@Override
			public void onOneClick(View v) {
				OyoUtils.trackEvent("recording", "upload_cancel", "");
				dismissAllowingStateLoss();
			}
		});
		if (mInCancelState) {
			setCancelState(view);
		}
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mRunOnDismiss != null && isAdded()) {
			mRunOnDismiss.run();
		}
		super.onDismiss(dialog);
	}

	public void setCancelState(View v) {
		mInCancelState = true;
		if (v != null) {
			final Button button = v.findViewById(R.id.dismiss_button_upload);
			final ProgressBar bar = v.findViewById(R.id.recorder_progress);
			v.post(() -> {
				button.setEnabled(false);
				bar.setVisibility(View.INVISIBLE);
			});
		}
	}

	/** progress is a fraction from 0 to 1. */
	public void updateProgress(final float progress) {
		View view = getView();
		if (view != null) {
			final ProgressBar bar = view.findViewById(R.id.recorder_progress);
			view.post(() -> bar.setProgress((int) (progress * bar.getMax())));
		}
	}
}
