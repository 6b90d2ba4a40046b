/*
 * Reads a listen book aloud one page at a time. Each page holds sections, and each section has an
 * audio clip that an AudioStreamPlayer plays. The player's callbacks in MyHandler highlight the
 * word at the current playback position and, when the clip ends, post the Flipper on a main-thread
 * Handler. The Flipper either moves mCurrentSection on and plays again through activatePage, or
 * resets the section and moves the ViewPager one item forward. mSetToFlip records that a flip is
 * owed, so pausing only removes the pending post and unpausing or resuming posts it again.
 * mIsPaused, mSetToFlip and mCurrentSection are kept in the saved-state bundle across recreation.
 */
package com.telsarex.onyourown._legacy.listenbook;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.media.AudioStreamPlayer;
import com.telsarex.lazlibrary.media.AudioStreamPlayerHandlerInterface;
import com.telsarex.lazlibrary.net.AppNetworkStatus;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.ListenBookBean;
import com.telsarex.onyourown._legacy.beans.ListenBookPageBean;
import com.telsarex.onyourown._legacy.beans.ListenBookWordBean;
import com.telsarex.onyourown._legacy.book.BookFragment;
import com.telsarex.onyourown._legacy.book.BookImageFragment;
import com.telsarex.onyourown._legacy.book.BookPagerAdapter;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.TouchListener;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;

/**
 * Listen to a book: the book screen (BookFragment) that reads each page aloud, section by section,
 * highlighting the word being spoken, and turns the page when the page's audio ends. Paused from
 * the menu's play/pause item or the big button over the greyed page.
 */
public class ListenBookFragment extends BookFragment {
	/**
	 * Bound to the main looper, so the Flipper always runs on the UI thread whichever thread posts
	 * it.
	 */
	private final Handler mFlipperHandler = new Handler(Looper.getMainLooper());
	/**
	 * One shared instance, so removeCallbacks(flipper) can drop whatever post is pending.
	 */
	private final Flipper flipper = new Flipper();
	boolean mIsPaused;
	private AudioStreamPlayer mAudioStreamPlayer;
	/**
	 * True once the current section is finished and a flip is owed. pauseFlip keeps it set so the
	 * flip can be posted again later, and only cancelFlip or the Flipper itself clears it.
	 */
	boolean mSetToFlip;
	/**
	 * Index into the current page's sections. It goes back to 0 on a refreshing page change and
	 * after a page's last section.
	 */
	int mCurrentSection;
	private boolean mIsFirstLoad;
	/**
	 * Set by ready() and by each new highlight; update() compares against it to detect a 3 s
	 * stall.
	 */
	long mLastHighlightTime;
	ListenBookWordBean mLastWordHighlighted;
	private TouchListener mBigButtonTouchListener;
	private MenuItem mPlayPauseButton;

	public static ListenBookFragment newInstance(ListenBookBean listenBook, LevelMetaDataBean levelMetaDataBean, int startingPageNum, boolean startLastPage) {
		ListenBookFragment fragment = new ListenBookFragment();
		Bundle args = new Bundle();
		args.putParcelable("listenBookBean", listenBook);
		args.putParcelable("levelMetaDataBean", levelMetaDataBean);
		args.putInt("startingPageNum", startingPageNum);
		args.putBoolean("startLastPage", startLastPage);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public String getAnalyticsClassName() {
		// The offline name needs both conditions: the activity has offline mode on and the network
		// reports offline. Otherwise the name depends only on isSample().
		KazActivity activity = (KazActivity) getActivity();
		if (activity != null && activity.isOfflineModeEnabled() && AppNetworkStatus.getInstance().isOffline()) {
			return "ListenBookFragmentOffline";
		}
		return isSample() ? "ListenBookGuestFragment" : "ListenBookFragment";
	}

	@Override
	public String getDownloadUrl() {
		return "/main/MobileRequestService/action/track_download/type/listen/kids_book_id/_TOKEN_/student_assignment_id/_TOKEN_";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a fresh start. Until setImageReady clears mIsFirstLoad, changePage
		// and onResume do not start playback themselves.
		mIsFirstLoad = (savedInstanceState == null);
		if (!mIsFirstLoad) {
			mIsPaused = savedInstanceState.getBoolean("mIsPaused");
			mSetToFlip = savedInstanceState.getBoolean("mSetToFlip");
			mCurrentSection = savedInstanceState.getInt("mCurrentSection");
		}
		// All player callbacks (ready, update, keepScreenOn, completed) go to this single
		// MyHandler.
		if (mAudioStreamPlayer == null) {
			mAudioStreamPlayer = new AudioStreamPlayer(50);
			mAudioStreamPlayer.addHandler(new MyHandler());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("mIsPaused", mIsPaused);
		outState.putBoolean("mSetToFlip", mSetToFlip);
		outState.putInt("mCurrentSection", mCurrentSection);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu._legacy_listenbook_menu, menu);
		mPlayPauseButton = menu.findItem(R.id.action_playpause);
		// Sets the new menu item's icon and visibility to the current pause state straight after
		// inflation.
		updatePauseButton();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_playpause) {
			updatePauseState(!mIsPaused, true);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final ImageView bigButton = getView().findViewById(R.id.bigPauseButton);
		bigButton.setImageBitmap(OyoUtils.getBitmapFromResource(R.drawable._legacy_play_large));
		final Point size = getPausePlayButtonSize();
		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.x, size.y);
		lp.gravity = Gravity.CENTER;
		bigButton.setLayoutParams(lp);
		// A tap on the big button toggles pause and announces it, just like the menu item. The
		// listener is attached only by updatePauseButton, which leaves it off on the last pane.
		mBigButtonTouchListener = new TouchListener(null, (pageNum, clickedView, listener) -> {
			listener.allowRapidClicks(clickedView);
			updatePauseState(!mIsPaused, true);
		}, true);
		updatePauseButton();
	}

	@Override
	public void onResume() {
		super.onResume();
		// An owed flip is posted again. Otherwise, if playback should be running but isn't, the
		// current section is played. On a first load this is left to setImageReady.
		if (mSetToFlip && !mIsPaused) {
			reinitiateFlip();
		} else if (!mIsPaused && !mAudioStreamPlayer.isPlaying() && !mIsFirstLoad && getListenBook() != null) {
			activatePage(getCurrentPaneNum(), getCurrentPageNum());
		}
	}

	@Override
	public void onPause() {
		// When the fragment is being removed, the flag is cleared and the player shut down. A
		// plain pause only drops the pending post and resets the player, keeping mSetToFlip so
		// onResume can post it again.
		if (isRemoving()) {
			cancelFlip();
			mAudioStreamPlayer.shutdown();
		} else {
			pauseFlip();
			mAudioStreamPlayer.reset();
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateOptionsMenu sets this again when a new menu is built.
		mPlayPauseButton = null;
	}

	/**
	 * The button is always square since ar is 1. Example: landscape 1920x1080 where 227dp is 454px
	 * gives min(454, 540) = 454, so 454x454.
	 */
	public static Point getPausePlayButtonSize() {
		float ar = 1;
		Point size = OyoUtils.getScreenSize();
		Point icon = new Point();
		if (size.x > size.y) {
			icon.y = Math.min(OyoUtils.getPixelsFromDp(227), size.y / 2);
			icon.x = (int) (icon.y * ar);
		} else {
			// Portrait example at density 2: 1080x1920, 300dp is 600px, min(600, 540) = 540,
			// giving 540x540.
			icon.x = Math.min(OyoUtils.getPixelsFromDp(300), size.x / 2);
			icon.y = (int) (icon.x / ar);
		}
		return icon;
	}

	/**
	 * Pauses or plays. announce reads the new state out for accessibility (a student's tap); the
	 * book screen calls it without, when the word data arrives (play) or the app goes offline.
	 */
	public void updatePauseState(boolean pause, boolean announce) {
		// The flag is set before updatePauseButton so the icon and greyout show the new state. The
		// pager stops accepting input while paused.
		mIsPaused = pause;
		showWaitMessage(false);
		updatePauseButton();
		if (getView() != null) {
			final ViewPager pager = getView().findViewById(R.id.bookPager);
			if (pager != null) {
				pager.setEnabled(!mIsPaused);
			}
			if (announce) {
				getView().announceForAccessibility(mIsPaused ? "Book Paused" : "Book Unpaused");
			}
		}
		// Pausing leaves mSetToFlip as it is. On unpause, an owed flip is posted again; otherwise
		// activatePage plays the current section.
		if (mIsPaused) {
			mAudioStreamPlayer.pauseAudio();
			pauseFlip();
		} else if (mSetToFlip) {
			reinitiateFlip();
		} else if (getListenBook() != null) {
			activatePage(getCurrentPaneNum(), getCurrentPageNum());
		}
	}

	@Override
	public void changePage(BookImageFragment src, int paneNum, int pageNum, boolean last, boolean refreshOverlay) {
		// Captured before super changes them, so the highlight reset targets the page being left.
		final int oldPaneNum = getCurrentPaneNum();
		final int oldPageNum = getCurrentPageNum();
		super.changePage(src, paneNum, pageNum, last, refreshOverlay);
		final BookPagerAdapter adapter = getBookPagerAdapter();
		// A refresh clears the highlight, the section index, the player and any pending flip, so
		// the new page starts at its first section.
		if (refreshOverlay) {
			mLastWordHighlighted = null;
			mCurrentSection = 0;
			if (adapter != null) {
				adapter.resetZoomAndHighlight(oldPaneNum, oldPageNum);
			}
			mAudioStreamPlayer.reset();
			cancelFlip();
		}
		// Starts only if the page image is ready, nothing is playing and this is not the first
		// load. Otherwise setImageReady starts it once the image arrives.
		if (adapter != null && adapter.isImageReady(paneNum, pageNum) && !mAudioStreamPlayer.isPlaying() && !mIsFirstLoad) {
			activatePage(paneNum, pageNum);
		}
		updatePauseButton();
	}

	@Override
	public void setImageReady(BookImageFragment src, int paneNum, int pageNum) {
		super.setImageReady(src, paneNum, pageNum);
		// Acts only for the current page while the view is shown. Clearing mIsFirstLoad lets later
		// page changes start playback directly.
		if (pageNum == getCurrentPageNum() && isAdded() && getView() != null && getView().isShown()
				&& !mAudioStreamPlayer.isPlaying() && getListenBook() != null) {
			activatePage(paneNum, pageNum);
			mIsFirstLoad = false;
		}
	}

	/**
	 * Maps the pager index to a key of pages through the book. Returns null when the listen book,
	 * its pages or the book are missing, and also when pages has no entry for that key.
	 */
	private ListenBookPageBean currentPage(int pageNum) {
		if (getListenBook() == null || getListenBook().pages == null || getBook() == null) {
			return null;
		}
		return getListenBook().pages.get(getBook().getPageNumberKeyFromIndex(pageNum, isListenBook(), getListenBook()));
	}

	/** Plays the page's current section, or, on a page with nothing to hear (the stars page), turns on. */
	private void activatePage(int paneNum, int pageNum) {
		showWaitMessage(false);
		final BookPagerAdapter adapter = getBookPagerAdapter();
		// Puts back the last spoken word's highlight. This runs before the early return, so it
		// happens even while paused or when a flip is owed.
		if (adapter != null && mLastWordHighlighted != null) {
			adapter.doListenBookHighlight(null, paneNum, pageNum, mLastWordHighlighted);
		}
		final ListenBookPageBean page = currentPage(pageNum);
		// While paused or owed a flip, nothing starts here; the pending flip decides what comes
		// next.
		if (mSetToFlip || mIsPaused) {
			return;
		}
		// A page with no data gets a flip. In the Flipper a null page falls through to the next
		// pager item.
		if (page == null) {
			initiateFlip();
			return;
		}
		// Drops any stale post so it cannot turn the page while this section's audio plays.
		cancelFlip();
		String audio = null;
		// An out-of-range section or a section without audio also flips, which moves on to the
		// next section or page.
		if (page.sections != null && mCurrentSection < page.sections.size()) {
			audio = page.sections.get(mCurrentSection).sectionAudio;
		}
		if (audio != null) {
			mAudioStreamPlayer.play(audio, true);
		} else {
			initiateFlip();
		}
	}

	public void updatePauseButton() {
		final View view = getView();
		if (view == null) {
			return;
		}
		// With 10 pages, pane 9 is last. There the menu item is hidden and the big button gets no
		// touch listener.
		final boolean isLast = getCurrentPaneNum() == (getTotalPages() - 1);
		if (mPlayPauseButton != null) {
			mPlayPauseButton.setVisible(!isLast);
			mPlayPauseButton.setIcon(mIsPaused ? R.drawable._legacy_ic_action_play_24dp : R.drawable._legacy_ic_action_pause);
		}
		final ImageView bigButton = view.findViewById(R.id.bigPauseButton);
		final View greyout = view.findViewById(R.id.pagergreyout);
		// The big button and the greyout are both visible only while paused.
		if (bigButton != null && greyout != null) {
			bigButton.setOnTouchListener(isLast ? null : mBigButtonTouchListener);
			bigButton.setVisibility(mIsPaused ? View.VISIBLE : View.INVISIBLE);
			greyout.setVisibility(mIsPaused ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private void showWaitMessage(boolean show) {
		if (isAdded() && getView() != null) {
			getView().findViewById(R.id.loadingText).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * The flag is set even while paused, so unpausing or resuming posts it later. The 500 ms delay
	 * separates sections and pages.
	 */
	public void initiateFlip() {
		mSetToFlip = true;
		if (!mIsPaused) {
			mFlipperHandler.postDelayed(flipper, 500);
		}
	}

	/**
	 * Posts only a flip that is already owed and not paused, so it never starts a new one.
	 */
	public void reinitiateFlip() {
		if (mSetToFlip && !mIsPaused) {
			initiateFlip();
		}
	}

	public void cancelFlip() {
		mSetToFlip = false;
		mFlipperHandler.removeCallbacks(flipper);
	}

	/**
	 * Unlike cancelFlip, keeps mSetToFlip so the flip is still owed.
	 */
	public void pauseFlip() {
		mFlipperHandler.removeCallbacks(flipper);
	}

	/** After a section: the page's next section, or the next page. */
	class Flipper implements Runnable {
		@Override
		public void run() {
			// A post that lands after the fragment is detached or loses its view does nothing.
			if (!isAdded() || getView() == null) {
				return;
			}
			// Cleared before acting, otherwise activatePage would return early on the owed flag.
			mSetToFlip = false;
			final ListenBookPageBean page = currentPage(getCurrentPageNum());
			// With 3 sections, indexes 0 and 1 advance and play the next section. At index 2 the
			// section resets to 0 and the pager moves forward; on the last pager item it stays
			// put.
			if (page != null && page.sections != null && mCurrentSection < (page.sections.size() - 1)) {
				mCurrentSection++;
				activatePage(getCurrentPaneNum(), getCurrentPageNum());
			} else {
				mCurrentSection = 0;
				final ViewPager pager = getView().findViewById(R.id.bookPager);
				if (pager != null && pager.getAdapter() != null && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
					pager.setCurrentItem(pager.getCurrentItem() + 1, true);
				}
			}
		}
	}

	/** Follows the section's audio: highlights the word being spoken, and turns on at its end. */
	class MyHandler implements AudioStreamPlayerHandlerInterface {
		@Override
		public void ready() {
			// Restarts the stall timer when audio is ready, so the wait message appears only after
			// 3 s with no new word.
			mLastHighlightTime = System.currentTimeMillis();
		}

		@Override
		public void update(float percentComplete) {
			// The player's position in ms selects the word through findWordByTime. Only a
			// different word object, compared by identity, triggers a new highlight.
			final int ms = mAudioStreamPlayer.getPosition();
			if (ms > 0) {
				final ListenBookPageBean page = currentPage(getCurrentPageNum());
				ListenBookWordBean highlight = null;
				if (page != null && page.sections != null && mCurrentSection < page.sections.size()) {
					highlight = page.sections.get(mCurrentSection).findWordByTime(ms);
				}
				if (highlight != null && highlight != mLastWordHighlighted && getActivity() != null) {
					mLastHighlightTime = System.currentTimeMillis();
					mLastWordHighlighted = highlight;
					// The view work runs on the UI thread and reads mLastWordHighlighted when it
					// runs, not when it is posted.
					getActivity().runOnUiThread(() -> {
						showWaitMessage(false);
						final BookPagerAdapter adapter = getBookPagerAdapter();
						if (isAdded() && adapter != null) {
							adapter.doListenBookHighlight(null, getCurrentPaneNum(), getCurrentPageNum(), mLastWordHighlighted);
						}
					});
				}
			}
			// a word that doesn't come for 3 s: the audio is still loading
			if ((System.currentTimeMillis() - mLastHighlightTime) > 3000 && getActivity() != null) {
				getActivity().runOnUiThread(() -> showWaitMessage(true));
			}
		}

		@Override
		public void keepScreenOn(boolean enable) {
			// Follows the player's request, but only while the fragment still has a view.
			if (isAdded() && getView() != null) {
				getView().setKeepScreenOn(enable);
			}
		}

		@Override
		public void completed() {
			// Marks a flip as owed and posts it unless paused. The delay is the page's
			// delayAfterListenAudioCompletion, clamped at 0, plus 500: 1500 gives 2000 ms, and
			// -200 gives 500 ms.
			final ListenBookPageBean page = currentPage(getCurrentPageNum());
			if (getView() != null && page != null) {
				mSetToFlip = true;
				if (!mIsPaused) {
					mFlipperHandler.postDelayed(flipper, Math.max(0, page.delayAfterListenAudioCompletion) + 500);
				}
			}
		}
	}
}
