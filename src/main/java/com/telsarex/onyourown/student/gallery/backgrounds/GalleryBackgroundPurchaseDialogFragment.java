/*
 * newInstance stores the background and whether it is affordable as fragment arguments, so both
 * survive when the dialog is recreated. onCreateDialog reads them back and builds one of two
 * dialogs. Only the buy button reaches outside the dialog, calling the parent fragment when it
 * implements DialogSubmitRunnable.
 */
package com.telsarex.onyourown.student.gallery.backgrounds;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.student.gallery.utils.GalleryBackgroundBean;

/**
 * Offers a background the student does not own for its price in stars; with too few stars it only
 * says how many the background costs. Buying is left to the parent fragment's dialogSubmit.
 */
public class GalleryBackgroundPurchaseDialogFragment extends DialogFragment {
	/**
	 * Keys that newInstance and onCreateDialog both use.
	 */
	private static final String ARG_BACKGROUND = "background";
	private static final String ARG_CAN_AFFORD = "canAfford";

	public interface DialogSubmitRunnable {
		void dialogSubmit(GalleryBackgroundBean backgroundBean);
	}

	/**
	 * canAfford is worked out by the caller; the dialog never compares the cost with the student's
	 * stars.
	 */
	public static GalleryBackgroundPurchaseDialogFragment newInstance(GalleryBackgroundBean background, boolean canAfford) {
		GalleryBackgroundPurchaseDialogFragment fragment = new GalleryBackgroundPurchaseDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_BACKGROUND, background);
		args.putBoolean(ARG_CAN_AFFORD, canAfford);
		fragment.setArguments(args);
		return fragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		// requireArguments throws if the dialog was made without newInstance, and a missing
		// background fails at background.description.
		final GalleryBackgroundBean background = requireArguments().getParcelable(ARG_BACKGROUND);
		boolean canAfford = requireArguments().getBoolean(ARG_CAN_AFFORD);
		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
				.setTitle(background.description);
		if (canAfford) {
			// cost fills the message's format argument.
			builder.setMessage(getString(R.string.gallery_background_purchase_message, background.cost))
					.setPositiveButton(R.string.gallery_background_purchase_buy, (dialog, which) -> {
						// The parent is looked up at click time, not at creation; a parent without
						// DialogSubmitRunnable leaves the button only closing the dialog.
						Fragment parent = getParentFragment();
						if (parent instanceof DialogSubmitRunnable) {
							((DialogSubmitRunnable) parent).dialogSubmit(background);
						}
					})
					.setNegativeButton(android.R.string.cancel, null);
		} else {
			// The only button has a null listener, so pressing it just dismisses the dialog.
			builder.setMessage(getString(R.string.gallery_background_purchase_not_enough_stars, background.cost))
					.setPositiveButton(android.R.string.ok, null);
		}
		return builder.create();
	}
}
