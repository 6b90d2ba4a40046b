/*
 * Runs a donation screen: a Compose header with optional audio, a Compose grid of donation cards,
 * one overlay reused both to confirm a donation and to show OK-only messages, and a success
 * overlay. A card click checks the student's stars and either opens the confirmation or an
 * insufficient-stars message. Confirming starts the purchase task, and its result comes back
 * through onPurchaseDonationResult, which updates the star count, shows success or error and
 * rebuilds the cards. Overlay state lives in fields that are saved to the instance-state bundle
 * and re-applied to the views in onViewCreated. The header, the cards and the success overlay all
 * play through the one injected AudioPlayer, and a session counter discards callbacks from
 * playback that has since been stopped.
 */
package com.telsarex.onyourown.student.donation;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.loader.app.LoaderManager;

import com.telsarex.lazlibrary.activity.OnBackPressListener;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.messaging.MessagingUtil;
import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.lazlibrary.setting.AppSettingsBase;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.ui.common.audio.AudioPlayer;
import com.telsarex.onyourown.ui.student.common.ButtonState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Acts as the purchase task's listener: purchaseDonationTask is built with this fragment, so
 * purchase results arrive in onPurchaseDonationResult.
 */
@AndroidEntryPoint
public class DonationFragment extends Hilt_DonationFragment implements AnalyticsTrackable, OnBackPressListener, PurchaseDonationTaskLoader.PurchaseDonationTaskListenerInterface {

	/**
	 * Read by the header and card setup, so it must be set in onCreate before the view is built; a
	 * successful purchase overwrites its starDonationMessage.
	 */
	DonationBean mDonationBean;
	/**
	 * Mirrors the confirmation overlay's visibility; only setConfirmationViewOpen changes it, and
	 * onBackPressed reads it.
	 */
	boolean mConfirmationViewOpen;
	/**
	 * Only changed through setDoneViewOpen and read by onBackPressed; no view in this class
	 * depends on it.
	 */
	boolean mDoneViewOpen;
	ViewHolder mViewHolder;
	/**
	 * Set only when the student can afford the item; confirmButtonClicked does nothing while it is
	 * null, and every purchase result clears it.
	 */
	DonationItemBean mSelectedDonationItemBean = null;
	/**
	 * In normal mode this holds the unstyled template with its '@' placeholder, so a restore can
	 * rebuild the star image; in OK mode it is the plain message text.
	 */
	String mConfirmationCurrentText;
	/**
	 * True while the overlay shows a message with only an OK button, false while it asks to
	 * confirm a donation.
	 */
	boolean mConfirmationOkMode;
	/**
	 * These three let onViewCreated reopen the success overlay with the same message and audio
	 * after recreation.
	 */
	boolean mSuccessViewOpen;
	String mSuccessMessageHtml;
	String mSuccessAudioPath;

	@Inject
	public AudioPlayer audioPlayer;

	/**
	 * neverEqualPolicy makes Compose see every write as a change, even when the same state value
	 * is set again.
	 */
	private final MutableState<AudioPlayer.State> headerAudioPlayerState = SnapshotStateKt.mutableStateOf(AudioPlayer.State.NONE, SnapshotStateKt.neverEqualPolicy());
	private final MutableState<ButtonState> headerAudioButtonState = SnapshotStateKt.mutableStateOf(ButtonState.DEFAULT, SnapshotStateKt.neverEqualPolicy());
	/**
	 * Keyed by donation id as a string, plus the "_success" key used by the success overlay; the
	 * whole map goes to the cards grid, and stopAllAudio resets every entry.
	 */
	private final Map<String, MutableState<AudioPlayer.State>> cardAudioPlayerStates = new HashMap<>();
	private final Map<String, MutableState<ButtonState>> cardAudioButtonStates = new HashMap<>();
	/**
	 * Only stopAllAudio increments it; playback callbacks carry the value from when they started
	 * and are dropped once it has moved on.
	 */
	private long playbackSessionId = 0L;

	/**
	 * findViewById returns null for any id missing from the inflated layout, which is why most
	 * uses of these fields check for null first.
	 */
	public static class ViewHolder {
		public final View root;
		public final ComposeView headerCompose;
		public final ComposeView cardsCompose;
		public final View confirmationContainer;
		public final TextView confirmationText;
		public final Button cancelButton;
		public final Button confirmButton;

		public ViewHolder(@NonNull View rootView) {
			this.root = rootView;
			this.headerCompose = rootView.findViewById(R.id.compose_header_container);
			this.cardsCompose = rootView.findViewById(R.id.compose_cards_container);
			this.confirmationContainer = rootView.findViewById(R.id.donation_confirmation_container);
			this.confirmationText = rootView.findViewById(R.id.donation_confirmation_text_meal);
			this.cancelButton = rootView.findViewById(R.id.donation_confirmation_cancel_button);
			this.confirmButton = rootView.findViewById(R.id.donation_confirmation_confirm_button);
		}
	}

	/**
	 * These argument keys differ from the "m"-prefixed keys used for saved state; onCreate reads
	 * the arguments only when there is no saved state.
	 */
	public static DonationFragment newInstance(DonationBean donationBean) {
		DonationFragment fragment = new DonationFragment();
		Bundle args = new Bundle();
		args.putParcelable("donationBean", donationBean);
		args.putBoolean("confirmationViewOpen", false);
		args.putBoolean("doneViewOpen", false);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onSaveInstanceState (@NonNull  Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mDonationBean", mDonationBean);
		outState.putBoolean("mConfirmationViewOpen", mConfirmationViewOpen);
		outState.putBoolean("mDoneViewOpen", mDoneViewOpen);
		outState.putParcelable("mSelectedDonationItemBean", mSelectedDonationItemBean);
		outState.putString("mConfirmationCurrentText", mConfirmationCurrentText);
		outState.putBoolean("mConfirmationOkMode", mConfirmationOkMode);
		outState.putBoolean("mSuccessViewOpen", mSuccessViewOpen);
		outState.putString("mSuccessMessageHtml", mSuccessMessageHtml);
		outState.putString("mSuccessAudioPath", mSuccessAudioPath);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes precedence over the arguments, so after recreation the overlay fields
		// are restored rather than reset to closed.
		if (savedInstanceState != null) {
			mDonationBean = savedInstanceState.getParcelable("mDonationBean");
			mConfirmationViewOpen = savedInstanceState.getBoolean("mConfirmationViewOpen", false);
			mDoneViewOpen = savedInstanceState.getBoolean("mDoneViewOpen", false);
			mSelectedDonationItemBean = savedInstanceState.getParcelable("mSelectedDonationItemBean");
			mConfirmationCurrentText = savedInstanceState.getString("mConfirmationCurrentText");
			mConfirmationOkMode = savedInstanceState.getBoolean("mConfirmationOkMode", false);
			mSuccessViewOpen = savedInstanceState.getBoolean("mSuccessViewOpen", false);
			mSuccessMessageHtml = savedInstanceState.getString("mSuccessMessageHtml");
			mSuccessAudioPath = savedInstanceState.getString("mSuccessAudioPath");
		} else if (getArguments() != null) {
			mDonationBean = getArguments().getParcelable("donationBean");
			mConfirmationViewOpen = getArguments().getBoolean("confirmationViewOpen", false);
			mDoneViewOpen = getArguments().getBoolean("doneViewOpen", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.donation_fragment, container, false);
		return root;
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		mViewHolder = new ViewHolder(view);
		super.onViewCreated(view, savedInstanceState);

		if (mViewHolder.confirmationContainer != null) {
			// Both overlay containers start non-focusable; setConfirmationViewOpen and
			// setSuccessViewOpen manage focus from here on.
			mViewHolder.confirmationContainer.setFocusable(false);
		}
		View successContainer = mViewHolder.root.findViewById(R.id.donation_success_container);
		if (successContainer != null) {
			successContainer.setFocusable(false);
		}

		// Apply typography for confirmation texts/buttons
		applyConfirmationTypography();

		// Set up compose header and cards
		setupComposeHeader(mViewHolder);
		setupComposeCards(mViewHolder);

		if (mViewHolder.cancelButton != null) {
			mViewHolder.cancelButton.setOnClickListener(v -> cancelButtonClicked());
		}

		if (mViewHolder.confirmButton != null) {
			mViewHolder.confirmButton.setOnClickListener(v -> confirmButtonClicked());
		}

		// Donation confirmation close behavior
		if (mViewHolder.confirmationContainer != null) {
			// Tapping the overlay backdrop closes it the same way Cancel does.
			mViewHolder.confirmationContainer.setOnClickListener(v -> setConfirmationViewOpen(false));
			mViewHolder.confirmationContainer.setVisibility(mConfirmationViewOpen ? View.VISIBLE : View.GONE);
			if (mConfirmationViewOpen) {
				if (mViewHolder.confirmationText != null) {
					// Restores OK mode: plain text, no Cancel, and an OK button that closes the
					// overlay and switches the buttons back to normal confirmation mode.
					if (mConfirmationOkMode) {
					// Hide cancel button for OK mode
					if (mViewHolder.cancelButton != null) {
						mViewHolder.cancelButton.setVisibility(View.GONE);
					}
						if (mConfirmationCurrentText != null) {
							mViewHolder.confirmationText.setText(mConfirmationCurrentText);
						}
						if (mViewHolder.confirmButton != null) {
							mViewHolder.confirmButton.setText(android.R.string.ok);
							mViewHolder.confirmButton.setOnClickListener(v -> {
								setConfirmationViewOpen(false);
								// Reset to normal confirmation mode
								if (mViewHolder.cancelButton != null) {
									mViewHolder.cancelButton.setVisibility(View.VISIBLE);
								}
								mViewHolder.confirmButton.setText(getString(R.string.donation_confirmation_text_confirm));
								mViewHolder.confirmButton.setOnClickListener(v2 -> confirmButtonClicked());
								mConfirmationOkMode = false;
								mConfirmationCurrentText = null;
							});
						}
					} else {
						// Restores normal mode by rebuilding the star span from the saved
						// template, because only the raw string survives in the bundle.
						if (mConfirmationCurrentText != null) {
							SpannableString ss = new SpannableString(mConfirmationCurrentText);
							Drawable starDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.default_star);
							if (starDrawable != null) {
								// Scale star to approximate text line height
								int lineHeight = mViewHolder.confirmationText.getLineHeight();
								int intrinsicW = starDrawable.getIntrinsicWidth();
								int intrinsicH = starDrawable.getIntrinsicHeight();
								// Keeps the star's proportions at line height; for example a 48x32
								// drawable with a 40px line height gives aspect 1.5 and bounds of
								// 60x40.
								float aspect = (float) intrinsicW / (float) intrinsicH;
								int targetH = lineHeight;
								int targetW = (int) (targetH * aspect);
								starDrawable.setBounds(0, 0, targetW, targetH);

								// Find the '@' placeholder
								int idx = mConfirmationCurrentText.indexOf('@');
								if (idx >= 0) {
									ss.setSpan(new ImageSpan(starDrawable, ImageSpan.ALIGN_BOTTOM), idx, idx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
							mViewHolder.confirmationText.setText(ss);
						}
						// Show cancel button for normal confirmation mode
						if (mViewHolder.cancelButton != null) {
							mViewHolder.cancelButton.setVisibility(View.VISIBLE);
						}
						if (mViewHolder.confirmButton != null) {
							mViewHolder.confirmButton.setText(getString(R.string.donation_confirmation_text_confirm));
							mViewHolder.confirmButton.setOnClickListener(v -> confirmButtonClicked());
						}
					}
				}
			}
		}

		// Restore success view if it was open
		if (mSuccessViewOpen && mSuccessMessageHtml != null) {
			// A null saved audio path becomes an empty string, and playAudio ignores empty paths,
			// so the play button then does nothing.
			showSuccessOverlay(mSuccessMessageHtml, mSuccessAudioPath != null ? mSuccessAudioPath : "");
		} else {
			setSuccessViewOpen(false);
		}
	}

	/**
	 * setSuccessViewOpen only changes views, so the flag is cleared here; the confirmation overlay
	 * and its OK-mode fields are reset too, so nothing reopens on restore.
	 */
	private void closeSuccessOverlay() {
		// Close success
		setSuccessViewOpen(false);
		mSuccessViewOpen = false;
		// Also close any open confirmation overlays
		setConfirmationViewOpen(false);
		mConfirmationOkMode = false;
		mConfirmationCurrentText = null;
	}

	/**
	 * The fields are set first so that a state save at any later point can restore this overlay;
	 * the play callback toggles audio through the shared "_success" state entry.
	 */
	private void showSuccessOverlay(@NonNull String messageHtml, @NonNull String audioPath) {
		mSuccessMessageHtml = messageHtml;
		mSuccessAudioPath = audioPath;
		mSuccessViewOpen = true;
		// Ensure only success overlay is visible
		setConfirmationViewOpen(false);
		setSuccessViewOpen(true);
		View success = mViewHolder.root.findViewById(R.id.donation_success_container);
		if (success != null) {
			success.setOnClickListener(v -> {
				closeSuccessOverlay();
			});
		}
		// Set up Compose success content
		ComposeView composeSuccess = mViewHolder.root.findViewById(R.id.compose_success_container);
		if (composeSuccess != null) {
			MutableState<AudioPlayer.State> st = getSuccessAudioState();
			DonationComposeBridgeKt.setDonationSuccessContent(
					composeSuccess,
					messageHtml,
					st,
					() -> {
						playAudio(audioPath, st);
						return Unit.INSTANCE;
					},
					() -> {
						closeSuccessOverlay();
						return Unit.INSTANCE;
					}
			);
		}
	}

	/**
	 * Same OK-only layout as the insufficient-stars overlay; the text is kept in
	 * mConfirmationCurrentText so onViewCreated can show it again after recreation.
	 */
	private void showErrorOverlay(@NonNull String errorMessage) {
		// Use confirmation overlay in OK-only mode to show error
		setConfirmationViewOpen(true);
		mConfirmationCurrentText = errorMessage;
		mConfirmationOkMode = true;

		// Hide cancel button for error display
		if (mViewHolder.cancelButton != null) {
			mViewHolder.cancelButton.setVisibility(View.GONE);
		}

		if (mViewHolder.confirmationText != null) {
			mViewHolder.confirmationText.setText(errorMessage);
		}
		if (mViewHolder.confirmButton != null) {
			mViewHolder.confirmButton.setText(android.R.string.ok);
			// Pressing OK both closes the overlay and restores the Confirm label, the Cancel
			// button and the confirm action, so the next card click starts from normal mode.
			mViewHolder.confirmButton.setOnClickListener(v -> {
				setConfirmationViewOpen(false);
				// Reset to normal confirmation mode
				if (mViewHolder.cancelButton != null) {
					mViewHolder.cancelButton.setVisibility(View.VISIBLE);
				}
				mViewHolder.confirmButton.setText(getString(R.string.donation_confirmation_text_confirm));
				mViewHolder.confirmButton.setOnClickListener(v2 -> confirmButtonClicked());
				mConfirmationOkMode = false;
				mConfirmationCurrentText = null;
			});
		}
	}

	/**
	 * Either font can come back null, and then the matching views keep their default typeface.
	 */
	private void applyConfirmationTypography() {
		// Fonts: Chewy for buttons, Montserrat for body text
		Typeface chewy = ResourcesCompat.getFont(requireContext(), com.telsarex.onyourownui.common.R.font.chewy_regular);
		Typeface montserrat = ResourcesCompat.getFont(requireContext(), com.telsarex.onyourownui.common.R.font.montserrat_regular);

		if (chewy != null) {
			if (mViewHolder.cancelButton != null) {
				mViewHolder.cancelButton.setTypeface(chewy);
			}
			if (mViewHolder.confirmButton != null) {
				mViewHolder.confirmButton.setTypeface(chewy);
			}
		}
		if (montserrat != null) {
			if (mViewHolder.confirmationText != null) {
				mViewHolder.confirmationText.setTypeface(montserrat);
			}
		}
	}

	@Override
	public void updateTitle() {
		// Sets the action bar title and passes the donation navigation id to the hosting
		// KazActivity; it does nothing when the fragment is detached.
		String title = getResources().getString(R.string.screen_title_donation);
		KazActivity activity = ((KazActivity)getActivity());
		if (activity != null) {
			activity.setActionBarTitle(title, null, false, com.telsarex.lazlibrary.R.id.nav_donation);
		}
	}

	@Override
	public boolean onBackPressed(boolean isCalledFromSuper) {

		boolean backWasHandled = true;

		if (mConfirmationViewOpen) {
			setConfirmationViewOpen(false);
		} else if (mDoneViewOpen) {
			setDoneViewOpen(false);
		} else {
			backWasHandled = false;
		}

		return backWasHandled;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Overlay fragments hide the stars item. Otherwise, if a student is loaded, the item shows
		// the available stars with comma separators and a spoken description of the count.
		inflater.inflate(R.menu._legacy_star_menu, menu);
		final MenuItem starsItem = menu.findItem(R.id._legacy_action_stars);
		if (isOverlayFragment())
			starsItem.setVisible(false);
		else {
			if (getStudent() != null) {
				View actionView = starsItem == null ? null : starsItem.getActionView();
				if (actionView != null && starsItem != null) {
					actionView.setFocusable(true);
					starsItem.setVisible(true);
					TextView starsText = actionView.findViewById(R.id.starsText);
					if (starsText != null) {
						starsText.setText(OyoUtils.commaSep(getStudent().availableStars));
						starsText.setContentDescription(getStudent().availableStars+" stars available");
					}
				}
			}
		}
	}

	/**
	 * Compares available stars with the item price. For example, 30 stars against a price of 50
	 * shows the insufficient overlay with 50 - 30 = 20 needed, and Math.max keeps that count from
	 * going negative.
	 */
	private void onDonationButtonClicked(final DonationItemBean donationItemBean) {
		if (getStudent().availableStars >= donationItemBean.price) {
			mSelectedDonationItemBean = donationItemBean;
			// The buttons are reset to normal confirmation mode here, because the previous overlay
			// may have been an OK-only message.
			mConfirmationOkMode = false;
			// Open confirmation overlay
			setConfirmationViewOpen(true);
			// Show cancel button for normal confirmation mode
			if (mViewHolder.cancelButton != null) {
				mViewHolder.cancelButton.setVisibility(View.VISIBLE);
			}
			if (mViewHolder.confirmButton != null) {
				mViewHolder.confirmButton.setText(getString(R.string.donation_confirmation_text_confirm));
				mViewHolder.confirmButton.setOnClickListener(v -> confirmButtonClicked());
			}

			TextView confirmationText = mViewHolder.confirmationText;
			
			// Format the confirmation text with a star image
			String template = getString(R.string.donation_confirmation_text_with_star,
					donationItemBean.price, donationItemBean.description);
			SpannableString ss = new SpannableString(template);

			Drawable starDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.default_star);
			if (starDrawable != null) {
				// Scale star to approximate text line height
				int lineHeight = confirmationText.getLineHeight();
				int intrinsicW = starDrawable.getIntrinsicWidth();
				int intrinsicH = starDrawable.getIntrinsicHeight();
				float aspect = (float) intrinsicW / (float) intrinsicH;
				int targetH = lineHeight;
				int targetW = (int) (targetH * aspect);
				starDrawable.setBounds(0, 0, targetW, targetH);

				// Find the '@' placeholder
				int idx = template.indexOf('@');
				if (idx >= 0) {
					ss.setSpan(new ImageSpan(starDrawable, ImageSpan.ALIGN_BOTTOM), idx, idx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			confirmationText.setText(ss);
			
			// Store the current formatted text for restoration after state loss
			mConfirmationCurrentText = template;
			mConfirmationOkMode = false;
		} else {
			int starsNeeded = Math.max(0, donationItemBean.price - getStudent().availableStars);
			showNotEnoughStarsOverlay(starsNeeded);
		}

	}

	private void cancelButtonClicked() {
		setConfirmationViewOpen(false);
	}

	/**
	 * getQuantityString uses starsNeeded both to pick the plural form and as the format argument.
	 */
	private void showNotEnoughStarsOverlay(int starsNeeded) {
		// Reuse the existing confirmation overlay in an OK-only mode
		setConfirmationViewOpen(true);
		String text = getResources().getQuantityString(R.plurals.donation_insufficient_stars_text, starsNeeded, starsNeeded);
		mConfirmationCurrentText = text;
		mConfirmationOkMode = true;

		// Hide cancel button for OK-only mode
		if (mViewHolder.cancelButton != null) {
			mViewHolder.cancelButton.setVisibility(View.GONE);
		}

		if (mViewHolder.confirmationText != null) {
			mViewHolder.confirmationText.setText(text);
		}

		if (mViewHolder.confirmButton != null) {
			// Switch confirm button to OK and close overlay on click
			mViewHolder.confirmButton.setText(android.R.string.ok);
			mViewHolder.confirmButton.setOnClickListener(v -> {
				setConfirmationViewOpen(false);
				// Reset to normal confirmation mode
				if (mViewHolder.cancelButton != null) {
					mViewHolder.cancelButton.setVisibility(View.VISIBLE);
				}
				mViewHolder.confirmButton.setText(getString(R.string.donation_confirmation_text_confirm));
				mViewHolder.confirmButton.setOnClickListener(v2 -> confirmButtonClicked());
				mConfirmationOkMode = false;
				mConfirmationCurrentText = null;
			});
		}
	}

	/**
	 * Sends the selected donation id as a string in a one-entry bundle to TaskRunner under the
	 * task_purchase_donation id; the outcome comes back through onPurchaseDonationResult.
	 */
	private void confirmButtonClicked() {
		if (mSelectedDonationItemBean != null) {
			final Bundle startArgs;
			startArgs = new Bundle(1);

			startArgs.putString("donationId", String.valueOf(mSelectedDonationItemBean.donationId));
			TaskRunner.execute(R.integer.task_purchase_donation, 0, getParentFragmentManager(), LoaderManager.getInstance(this), purchaseDonationTask, purchaseDonationTask, true, startArgs);
		}
	}

	private void doneButtonClicked() {
		setDoneViewOpen(false);
		setConfirmationViewOpen(false);
	}

	/**
	 * The Cancel button's focusability depends on the current mConfirmationOkMode, so its value at
	 * the moment of this call decides whether Cancel can take focus.
	 */
	private void setConfirmationViewOpen(boolean open) {
		mConfirmationViewOpen = open;
		mViewHolder.confirmationContainer.setVisibility(open ? View.VISIBLE : View.GONE);
		mViewHolder.confirmationText.setFocusable(open);
		if (mViewHolder.confirmButton != null) {
			mViewHolder.confirmButton.setFocusable(open);
		}
		if (mViewHolder.cancelButton != null) {
			// Cancel button is not focusable in OK-only mode
			mViewHolder.cancelButton.setFocusable(open && !mConfirmationOkMode);
		}
	}

	/**
	 * Changes only the views and never mSuccessViewOpen; callers keep that flag in step
	 * themselves.
	 */
	private void setSuccessViewOpen(boolean open) {
		View success = mViewHolder.root.findViewById(R.id.donation_success_container);
		if (success != null) {
			success.setVisibility(open ? View.VISIBLE : View.GONE);
			// Enable accessibility focus navigation: move to Compose content
			ComposeView composeSuccess = mViewHolder.root.findViewById(R.id.compose_success_container);
			if (composeSuccess != null) {
				composeSuccess.setFocusable(open);
				composeSuccess.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			}
		}
	}

	private void setDoneViewOpen(boolean open) {
		mDoneViewOpen = open;
	}

	@Override
	public void onPurchaseDonationResult(@Nullable PurchaseDonationBean purchaseDonationBean, @Nullable Exception e) {
		if (purchaseDonationBean != null && e == null && getActivity() != null) {
			mDonationBean.starDonationMessage = purchaseDonationBean.starDonationMessage;
			// Deducts the price locally instead of reloading the student. For example, 120 stars
			// and a price of 50 leave 70, which the action-bar counter then shows as "70".
			getStudent().availableStars -= mSelectedDonationItemBean.price;
			TextView starsTextView = getActivity().findViewById(R.id.starsText);
			if (starsTextView != null) {
				starsTextView.setText(OyoUtils.commaSep(getStudent().availableStars));
				starsTextView.setContentDescription(getResources().getQuantityString(R.plurals.donation_available_stars, getStudent().availableStars, OyoUtils.commaSep(getStudent().availableStars)));
			}

			// Show success overlay as an in-page view
			AudioBean audioBean = purchaseDonationBean.audio;
			// A missing audio bean gives an empty message and path, and an empty path makes the
			// play button do nothing.
			String successMsg = audioBean != null ? audioBean.text : "";
			String audioUrl = audioBean != null ? audioBean.path : "";
			showSuccessOverlay(successMsg, audioUrl);
			mSelectedDonationItemBean = null;
			updateDonationOptionCards();

			// Badges are shown after the success overlay is opened, through the hosting
			// KazActivity.
			if (purchaseDonationBean.badgesEarned.size() > 0) {
				showBadgesEarned(purchaseDonationBean.badgesEarned);
			}
		} else if (e != null) {
			String message = MessagingUtil.getTextFromError(e);
			// Falls back to the generic error string when no readable message can be taken from
			// the exception.
			if (message == null || message.trim().isEmpty()) {
				message = getString(R.string.donation_error_generic);
			}
			showErrorOverlay(message);
			mSelectedDonationItemBean = null;
			updateDonationOptionCards();
		} else {
			if (mSelectedDonationItemBean != null) {
				// Number of stars needed to make the donation
				int starsNeeded = Math.max(0, mSelectedDonationItemBean.price - getStudent().availableStars);
				showNotEnoughStarsOverlay(starsNeeded);
			} else {
				setConfirmationViewOpen(false);
			}
			mSelectedDonationItemBean = null;
			updateDonationOptionCards();
		}

	}

	private void showBadgesEarned(ArrayList<BadgeEarnedBean> badgesEarned) {
		KazActivity activity = (KazActivity) getActivity();
		if (activity != null) {
			activity.showBadgesEarned(badgesEarned);
		}
	}
	
	private void updateDonationOptionCards() {
		// Recreate compose cards with updated star counts/enabled states
		if (mViewHolder != null) {
			setupComposeCards(mViewHolder);
		}
	}

	// Audio playback functionality
	private void playAudio(@NonNull String audioPath, @NonNull MutableState<AudioPlayer.State> playerStateHolder) {
		if (audioPlayer == null) return;
		if (audioPath == null || audioPath.isEmpty()) return;

		String url = normalizeUrl(audioPath);
		AudioPlayer.State current = playerStateHolder.getValue();
		if (current.isPlaying()) {
			audioPlayer.pause();
			updatePlayerState(playbackSessionId, AudioPlayer.State.PAUSED, playerStateHolder);
		} else if (current.isPaused()) {
			audioPlayer.resume();
			updatePlayerState(playbackSessionId, AudioPlayer.State.PLAYING, playerStateHolder);
		} else {
			stopAllAudio();
			// Captures the session id after stopAllAudio has incremented it, so the three
			// callbacks (set to PLAYING, NONE and PAUSED) count only for this playback.
			long sessionId = playbackSessionId;
			updatePlayerState(sessionId, AudioPlayer.State.PREPARING, playerStateHolder);
			audioPlayer.playAudioUrl(
				url,
				() -> { updatePlayerState(sessionId, AudioPlayer.State.PLAYING, playerStateHolder); return kotlin.Unit.INSTANCE; },
				() -> { updatePlayerState(sessionId, AudioPlayer.State.NONE, playerStateHolder); return kotlin.Unit.INSTANCE; },
				() -> { updatePlayerState(sessionId, AudioPlayer.State.PAUSED, playerStateHolder); return kotlin.Unit.INSTANCE; },
				null
			);
		}
	}

	/**
	 * Unlike stopAllAudio, this leaves playbackSessionId unchanged.
	 */
	private void releaseAllAudio() {
		if (audioPlayer != null) {
			audioPlayer.stop();
		}
		headerAudioPlayerState.setValue(AudioPlayer.State.NONE);
		for (MutableState<AudioPlayer.State> st : cardAudioPlayerStates.values()) {
			st.setValue(AudioPlayer.State.NONE);
		}
	}

	private void stopAllAudio() {
		// Incrementing first makes any callback still pending from the stopped playback fail the
		// session check in updatePlayerState.
		playbackSessionId++;
		if (audioPlayer != null) {
			audioPlayer.stop();
		}
		headerAudioPlayerState.setValue(AudioPlayer.State.NONE);
		for (MutableState<AudioPlayer.State> st : cardAudioPlayerStates.values()) {
			st.setValue(AudioPlayer.State.NONE);
		}
	}

	@NonNull
	private MutableState<AudioPlayer.State> getOrCreateCardAudioState(@NonNull String donationId) {
		MutableState<AudioPlayer.State> st = cardAudioPlayerStates.get(donationId);
		if (st == null) {
			st = SnapshotStateKt.mutableStateOf(AudioPlayer.State.NONE, SnapshotStateKt.neverEqualPolicy());
			cardAudioPlayerStates.put(donationId, st);
		}
		return st;
	}

	private void updatePlayerState(long sessionId, @NonNull AudioPlayer.State newState, @NonNull MutableState<AudioPlayer.State> stateHolder) {
		// Example: playback started with session 3, then a stop raised the counter to 4; a late
		// callback carrying 3 is ignored, so the reset NONE state is not overwritten.
		if (sessionId == playbackSessionId) {
			stateHolder.setValue(newState);
		}
	}

	@NonNull
	private MutableState<AudioPlayer.State> getSuccessAudioState() {
		// Use a fixed key for success overlay state
		MutableState<AudioPlayer.State> st = cardAudioPlayerStates.get("_success");
		if (st == null) {
			st = SnapshotStateKt.mutableStateOf(AudioPlayer.State.NONE, SnapshotStateKt.neverEqualPolicy());
			cardAudioPlayerStates.put("_success", st);
		}
		return st;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stop any playing audio when pausing
		stopAllAudio();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers the purchase task with TaskRunner on every resume, using the same task id,
		// fragment manager, loader manager and listener as execute.
		TaskRunner.init(R.integer.task_purchase_donation, 0, getParentFragmentManager(), LoaderManager.getInstance(this), purchaseDonationTask, purchaseDonationTask, true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stop audio and reset states when leaving the screen
		stopAllAudio();
		headerAudioPlayerState.setValue(AudioPlayer.State.NONE);
		headerAudioButtonState.setValue(ButtonState.DEFAULT);
		cardAudioPlayerStates.clear();
		cardAudioButtonStates.clear();
		mViewHolder = null;
	}

	@Override
	public void onDestroy() {
		// Release all audio resources when fragment is destroyed
		releaseAllAudio();
		super.onDestroy();
	}

	/**
	 * Built with this fragment as its listener, and passed to TaskRunner in both execute and init.
	 */
	private final PurchaseDonationTaskLoader purchaseDonationTask = new PurchaseDonationTaskLoader(this);

	/**
	 * Does nothing without a header container; otherwise sets the header text, the shared header
	 * state holders, and a play action that runs only when the bean has an audio path.
	 */
	private void setupComposeHeader(@NonNull ViewHolder holder) {
		if (holder.headerCompose == null) return;

		// Transparent background
		holder.headerCompose.setBackgroundColor(0x00000000);

		// Ensure compose is disposed when the view tree lifecycle is destroyed
		holder.headerCompose.setViewCompositionStrategy(
				ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE
		);

		DonationComposeBridgeKt.setDonationHeaderContent(
				holder.headerCompose,
				mDonationBean.donationHeader,
				mDonationBean.donationInstruction,
				headerAudioPlayerState,
				headerAudioButtonState,
				() -> {
					AudioBean ab = mDonationBean.audio;
					if (ab != null && ab.path != null) {
						playAudio(ab.path, headerAudioPlayerState);
					}
					return kotlin.Unit.INSTANCE;
				}
		);
	}

	/**
	 * Runs both at view creation and after every purchase result, so the grid always gets the
	 * current star count from getStudent().
	 */
	private void setupComposeCards(@NonNull ViewHolder holder) {
		if (holder.cardsCompose == null) return;

		// Transparent background
		holder.cardsCompose.setBackgroundColor(0x00000000);

		holder.cardsCompose.setViewCompositionStrategy(
				ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE
		);

		final Function1<DonationItemBean,kotlin.Unit> onCardClick = item -> {
			onDonationButtonClicked(item);
			return kotlin.Unit.INSTANCE;
		};

		// Each card's audio uses its own state entry, keyed by the card's donation id.
		final Function1<DonationItemBean,kotlin.Unit> onCardAudio = item -> {
			String id = String.valueOf(item.donationId);
			MutableState<AudioPlayer.State> st = getOrCreateCardAudioState(id);
			AudioBean ab = item.audio;
			if (ab != null && ab.path != null) {
				playAudio(ab.path, st);
			}
			return kotlin.Unit.INSTANCE;
		};

		DonationComposeBridgeKt.setDonationCardsGridContent(
				holder.cardsCompose,
				mDonationBean.donationItems,
				getStudent().availableStars,
				cardAudioPlayerStates,
				cardAudioButtonStates,
				onCardClick,
				onCardAudio
		);
	}

	// Normalize audio URL to absolute
	private String normalizeUrl(String url) {
		if (url == null || url.isEmpty()) return url;
		if (url.startsWith("http://") || url.startsWith("https://")) return url;
		String path = url.startsWith("/") ? url : ("/" + url);
		String redirectedDomain = AppSettingsBase.getInstance().getRedirectedDomain();
		String base = redirectedDomain != null ? "https://" + redirectedDomain : HttpUtil.getBaseUrl();
		return base + path;
	}
}
