/*
 * Plays a read-aloud book: each page's text is split into sections, each section's audio plays
 * while the spoken word is highlighted, and pages turn by themselves once the audio ends. The
 * static launcher fetches the book data, stores it in a shared cache under a random UUID, also
 * saves it to the local database, then opens the activity, whose onActivityCreated reads it back.
 * Playback runs in a loop: activatePage starts a section's audio, MyHandler receives the player
 * callbacks to highlight words and calls initiateFlip on completion, and the Flipper posted on the
 * main looper moves to the next section or page through changePage or the pager. mIsPaused,
 * mSetToFlip and mCurrentSection are shared by all these steps and survive recreation through the
 * saved instance state.
 */
package com.telsarex.onyourown.activityfragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.OyoSingleton;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.activities.BookActivity;
import com.telsarex.onyourown.adapters.BookPagerAdapter;
import com.telsarex.onyourown.beans.ActivityResultsIntentBean;
import com.telsarex.onyourown.beans.BookBean;
import com.telsarex.onyourown.beans.ListenBookBean;
import com.telsarex.onyourown.beans.ListenBookPageBean;
import com.telsarex.onyourown.beans.ListenBookWordBean;
import com.telsarex.onyourown.beans.StudentBean;
import com.telsarex.onyourown.components.AudioStreamPlayer;
import com.telsarex.onyourown.components.TouchListener;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class ListenBookFragment extends BookFragment {
	static final String LOG_TAG = ListenBookFragment.class.getName();
	/**
	 * True while playback is paused, either by the user or after a long app pause; it decides the
	 * play/pause icons, the grey-out and whether audio or flips may start.
	 */
	boolean mIsPaused;
	/**
	 * Key of this book's data in the OyoSingleton listen cache; it comes from the launching intent
	 * and is removed from the cache when the activity finishes.
	 */
	private UUID mListenBookKey;
	AudioStreamPlayer mAudioStreamPlayer;
	ListenBookBean mListenBook;
	/**
	 * Set while a flip is wanted but has not run yet; pauseFlip keeps it so that resuming can post
	 * the flip again, while cancelFlip and the Flipper itself clear it.
	 */
	boolean mSetToFlip;
	/**
	 * Bound to the main looper, so the Flipper always runs on the UI thread.
	 */
	private Handler mFlipperHandler = new Handler(Looper.getMainLooper());
	/**
	 * A single shared Flipper, so removeCallbacks can find and drop a pending post.
	 */
	private Flipper flipper = new Flipper(this);
	/**
	 * Time of the last word highlight or of player ready; MyHandler shows the wait message once
	 * this is more than three seconds old.
	 */
	long mLastHighlightTime;
	ListenBookWordBean mLastWordHighlighted;
	/**
	 * Index into the current page's sections; the Flipper resets it to 0 whenever it leaves a
	 * page.
	 */
	int mCurrentSection;
	/**
	 * Attached to the big pause button by updatePauseButton, and left off on the last page.
	 */
	private TouchListener mBigButtonTouchListener;

	/**
	 * The book data itself is not saved here; onActivityCreated reloads it by key from the cache
	 * or from the database.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("mIsPaused", mIsPaused);
		outState.putSerializable("mListenBookKey", mListenBookKey);
		outState.putBoolean("mSetToFlip", mSetToFlip);
		outState.putInt("mCurrentSection", mCurrentSection);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v(LOG_TAG, "onPause (listen)");
		if (getActivity() != null) {
			// Finishing shuts the player down and drops the cached book data; a plain pause only
			// stops the pending flip and the audio, keeping mSetToFlip so onResume can post the
			// flip again.
			if (getActivity().isFinishing()) {
				cancelFlip();
				mAudioStreamPlayer.shutdown();
				mListenBook = null;
				OyoSingleton.getInstance().removeObject(
						OyoSingleton.CACHEID_LISTENDATA, mListenBookKey);
			} else {
				pauseFlip();
				mAudioStreamPlayer.pauseAudio();
			}
		}
	}

	@Override
	public void onDestroy() {
		// A finishing activity has already shut the player down in onPause.
		if (getActivity() == null || !getActivity().isFinishing()) {
			mAudioStreamPlayer.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		Log.v(LOG_TAG, "onResume (listen)");
		// make sure we pause on resume if the app was paused for more than five seconds
		if (mListenBook != null && !mWasLast && getAppPauseTime() > 0) {
			if ((System.currentTimeMillis() - getAppPauseTime()) > 5000) {
				Log.v(LOG_TAG, "over 5 seconds, pause it");
				updatePauseState(true);
			}
		}
		// Posts a flip that was pending at pause time, unless the step above left playback paused.
		reinitiateFlip();
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The intent's key replaces any key restored in onCreate, and the shared cache is tried
		// first.
		Bundle bundle = getActivity().getIntent().getExtras();
		mListenBookKey = (UUID) bundle.getSerializable("listenBookKey");
		if (mListenBookKey != null) {
			mListenBook = (ListenBookBean) OyoSingleton.getInstance()
					.getObject(OyoSingleton.CACHEID_LISTENDATA, mListenBookKey);
		}
		// Falls back to the copy that ListenBookRunnable saved to the database, accepted only when
		// its kidsBookNum matches this book; addLinkages is called on the restored bean before it
		// is used.
		if (mListenBook == null) {
			ListenBookBean.ListenBookBeanWrapper wrapper = OyoSingleton
					.getInstance()
					.getDb()
					.getValue("listenBook",
							ListenBookBean.ListenBookBeanWrapper.class);
			if (wrapper != null
					&& wrapper instanceof ListenBookBean.ListenBookBeanWrapper
					&& wrapper.mKidsBookNum != null
							&& wrapper.mKidsBookNum.equals(getBook().kidsBookNum)
					&& wrapper.mListenBook != null) {
				mListenBook = wrapper.mListenBook;
				mListenBook.addLinkages();
			}
		}
		// Without at least one page there is nothing to play, so the activity closes with an error
		// toast.
		if (mListenBook == null || mListenBook.pages == null
				|| mListenBook.pages.size() <= 0) {
			OyoUtils.showErrorToast(R.string.error_booknotfound);
			getActivity().finish();
		} else {
			// center title bar
			OyoUtils.doTitleBarCentering(this, R.id.pausePlayRow,
					R.id.titleBlock, R.id.titlerow);

			//play/pause row at top
			TouchListener.TouchClickListener tcl = new TouchListener.TouchClickListener() {
				// The top row and the big button share this listener, so a touch on either one
				// toggles the pause state.
				public void onTouchClick(int id, View view, TouchListener listener) {
					Log.v(LOG_TAG, "touchListener play button");
					listener.allowRapidClicks(view);
					updatePauseState(!mIsPaused);
				}
			};
			FrameLayout row = getView().findViewById(R.id.pausePlayRow);
			row.setVisibility(View.VISIBLE);
			row.setClickable(true);
			row.setOnTouchListener(new TouchListener(null, tcl, true));
			ImageView icon = getView().findViewById(R.id.pausePlay);
			icon.setImageBitmap(OyoUtils
					.getBitmapFromResource(mIsPaused ? R.drawable.play_small
							: R.drawable.pause_small));

			//large elements over image
			ImageView bigButton = getView().findViewById(R.id.bigPauseButton);
			// The big button always shows the play image and is visible only while paused,
			// together with the grey-out over the pager.
			bigButton.setImageBitmap(OyoUtils.getBitmapFromResource(R.drawable.play_large));
			bigButton.setVisibility(mIsPaused ? View.VISIBLE : View.INVISIBLE);
			Point size = getPausePlayButtonSize();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.x, size.y);
			lp.gravity = Gravity.CENTER;
			bigButton.setLayoutParams(lp);
			View pagerGreyOut = getView().findViewById(R.id.pagergreyout);
			pagerGreyOut.setVisibility(mIsPaused ? View.VISIBLE : View.INVISIBLE);
			// Not attached here; updatePauseButton attaches it, so it can be left off on the last
			// page.
			mBigButtonTouchListener = new TouchListener(null, tcl, true);
		}
	}

	/**
	 * Returns a square size because ar is 1. In landscape the side is capped at 227dp and at half
	 * the screen height; in portrait it is capped at 300dp and at half the width. For example, on
	 * a 1920x1080 screen where 227dp is 454 px, min(454, 540) gives 454x454.
	 */
	public static Point getPausePlayButtonSize() {
		float ar = 1;
		Point size = OyoUtils.getScreenSize();
		Point icon = new Point();
		if (size.x > size.y) {
			icon.y = Math.min(OyoUtils.getPixelsFromDp(227), size.y / 2);
			icon.x = (int)(icon.y * ar);
		} else {
			icon.x = Math.min(OyoUtils.getPixelsFromDp(300), size.x / 2);
			icon.y = (int)(icon.x / ar);
		}
		return icon;
	}

	/**
	 * Resuming either posts the pending flip again or, when no flip is pending, restarts the
	 * current section's audio through activatePage.
	 */
	public void updatePauseState(boolean pause) {
		Log.v(LOG_TAG, "updatePauseState pause:" + pause);
		mIsPaused = pause;
		showWaitMessage(false);
		updatePauseButton();
		if (pause) {
			mAudioStreamPlayer.pauseAudio();
			pauseFlip();
		} else {
			if (mSetToFlip) {
				reinitiateFlip();
			} else {
				activatePage(getCurrentPaneNum(), getCurrentPageNum());
			}
		}
	}

	/**
	 * The path holds two _TOKEN_ placeholders, for kids_book_id and then student_assignment_id.
	 */
	@Override
	String getCompletedUrl() {
		return "/main/MobileRequestService/action/track_listen_completion/kids_book_id/_TOKEN_/student_assignment_id/_TOKEN_";
	}

	/**
	 * Same token layout as getCompletedUrl, used for the listen download event.
	 */
	@Override
	String getDownloadUrl() {
		return "/main/MobileRequestService/action/track_download/type/listen/kids_book_id/_TOKEN_/student_assignment_id/_TOKEN_";
	}

	/**
	 * Marks the book as listened, then increments countListenDelta and sets checkListen on the
	 * shared results bean.
	 */
	@Override
	void doResults(BookBean book) {
		book.listenDone = true;
		getActivityResultsIntentBean().countListenDelta++;
		getActivityResultsIntentBean().checkListen = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mIsPaused = savedInstanceState.getBoolean("mIsPaused");
			mListenBookKey = (UUID) savedInstanceState
					.getSerializable("mListenBookKey");
			mSetToFlip = savedInstanceState.getBoolean("mSetToFlip");
			mCurrentSection = savedInstanceState.getInt("mCurrentSection");
		}
		// Created only once; the player receives a MyHandler bound to this fragment, and its
		// callbacks drive highlighting and page flips.
		if (mAudioStreamPlayer == null) {
			mAudioStreamPlayer = new AudioStreamPlayer(
					new MyHandler(this), 50);
		}
	}

	@Override
	public void changePage(BookImageFragment fragment, int pageNum,
			int pane, boolean removeTransition, boolean forceTransition) {
		// The current indices are read before super.changePage moves them, so
		// resetZoomAndHighlight clears the page being left.
		int savePageNum = getCurrentPaneNum();
		int savePane = getCurrentPageNum();
		super.changePage(fragment, pageNum, pane, removeTransition,
				forceTransition);
		Log.v(LOG_TAG, "changePage (listen)");
		BookPagerAdapter adapter = getBookPagerAdapter();
		// A forced transition, as the Flipper uses, starts fresh with no highlighted word, a reset
		// player and no pending flip, so activatePage will start the new section's audio.
		if (forceTransition) {
			mLastWordHighlighted = null;
			adapter.resetZoomAndHighlight(savePageNum, savePane);
			mAudioStreamPlayer.reset();
			cancelFlip();
		}
		// If the page image is still loading, setImageReady calls activatePage once it arrives.
		if (adapter.isImageReady(pageNum, pane)) {
			Log.v(LOG_TAG, "changePage calling activate");
			activatePage(pageNum, pane);
		}
		updatePauseButton();
	}

	@Override
	public void setImageReady(BookImageFragment fragment, int pageNum, int pane) {
		// Only the current page activates, and only while the fragment has a view.
		if (pane == getCurrentPageNum() && isAdded() && getView() != null) {
			Log.v(LOG_TAG, "setImageReady calling activate");
			activatePage(pageNum, pane);
		}
	}

	/**
	 * Re-applies the last highlight, then starts playback unless a flip is pending or playback is
	 * paused. It plays the audio of section mCurrentSection on the page found at pane plus one;
	 * when that section has no audio, it calls initiateFlip instead, so the Flipper moves on after
	 * 500 ms.
	 */
	private void activatePage(int pageNum, int pane) {
		Log.v(LOG_TAG, "activatePage pageNum:" + pane + " paneNum:" + pageNum);
		showWaitMessage(false);
		ViewPager pager = (ViewPager) getView()
				.findViewById(R.id.bookPager);
		BookPagerAdapter adapter = pager == null ? null
				: (BookPagerAdapter) pager.getAdapter();
		if (adapter != null) {
			if (mLastWordHighlighted != null) {
				adapter.doListenBookHighlight(null, getCurrentPaneNum(),
						getCurrentPageNum(), mLastWordHighlighted);
			}
		}
		// While a flip is pending the page is left alone, so the Flipper decides what plays next.
		if (!mSetToFlip) {
			if (mListenBook != null) {
				cancelFlip();
				if (!mIsPaused) {
					ListenBookPageBean page = mListenBook.pages
							.get(pane + 1);
					String audio = (page == null || page.sections == null
							|| mCurrentSection >= page.sections.size() ? null
							: page.sections.get(mCurrentSection).sectionAudio);
					if (audio != null) {
						mAudioStreamPlayer.play(audio, true);
					} else {
						initiateFlip();
					}
				}
			}
		}
	}

	/**
	 * Opens the book from its start, passing -1 as the page number and false for last page.
	 */
	public static void launchListenBook(
			ActivityResultsIntentBean activityResultsIntentBean,
			Fragment fragment, BookBean book, StudentBean student, int from) {
		launchListenBook(activityResultsIntentBean, fragment, book, student,
				from, -1, false);
	}

	public static void launchListenBook(
			ActivityResultsIntentBean activityResultsIntentBean,
			Fragment fragment, BookBean book, StudentBean student, int from,
			int bookPageNumber, boolean bookLastPage) {
		// Nothing happens without a book number; a successful request is handled by
		// ListenBookRunnable, with book.kidsBookNum passed as the last argument for the path's
		// single _TOKEN_.
		if (book != null && !OyoUtils.empty(book.kidsBookNum)) {
			WebUtils
					.makeRequest(
							ListenBookBean.class,
							fragment,
							"/main/MobileRequestService/action/get_ebook_data/kids_book_id/_TOKEN_",
							true, false, CacheApplication.resources
									.getString(R.string.loadingListenBook),
							new ListenBookRunnable(fragment,
									activityResultsIntentBean, book, student,
									from, bookPageNumber, bookLastPage),
							book.kidsBookNum);
		}
	}

	/**
	 * On the last pane the small icon is hidden and the big button gets no touch listener; all
	 * three views otherwise follow mIsPaused.
	 */
	public void updatePauseButton() {
		boolean lastPage = getCurrentPaneNum() == getTotalPages() - 1;
		ImageView icon = getView().findViewById(R.id.pausePlay);
		ImageView bigButton = getView().findViewById(R.id.bigPauseButton);
		View pagerGreyOut = getView().findViewById(R.id.pagergreyout);
		icon.setVisibility(lastPage ? View.INVISIBLE : View.VISIBLE);
		icon.setImageResource(mIsPaused ? R.drawable.play_small
				: R.drawable.pause_small);
		bigButton.setOnTouchListener(lastPage ? null : mBigButtonTouchListener);
		bigButton.setVisibility(mIsPaused ? View.VISIBLE : View.INVISIBLE);
		pagerGreyOut.setVisibility(mIsPaused ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Toggles the loading text: MyHandler shows it after three seconds without a new highlight,
	 * and activatePage and updatePauseState hide it.
	 */
	final void showWaitMessage(boolean show) {
		if (isAdded() && (getView() != null)) {
			getView().findViewById(R.id.loadingText).setVisibility(
					show ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Marks a flip as wanted and, unless paused, posts the Flipper to run 500 ms later; while
	 * paused the mark stays, so updatePauseState or reinitiateFlip can post it later.
	 */
	public void initiateFlip() {
		Log.v(LOG_TAG, "initiateFlip");
		mSetToFlip = true;
		if (!mIsPaused) {
			mFlipperHandler.postDelayed(flipper, 500);
		}
	}

	/**
	 * Posts the flip again only when one was already wanted and playback is not paused; onResume
	 * and updatePauseState call it.
	 */
	public void reinitiateFlip() {
		if (mSetToFlip) {
			if (!mIsPaused) {
				Log.v(LOG_TAG, "reinitiateFlip");
				initiateFlip();
			}
		}
	}

	/**
	 * Drops both the pending post and the wish to flip, unlike pauseFlip, which keeps mSetToFlip.
	 */
	public void cancelFlip() {
		Log.v(LOG_TAG, "cancelFlip");
		mSetToFlip = false;
		mFlipperHandler.removeCallbacks(flipper);
	}

	public void pauseFlip() {
		Log.v(LOG_TAG, "pauseFlip");
		mFlipperHandler.removeCallbacks(flipper);
	}

	/**
	 * Runs after a section's audio ends. It moves to the next section of the same page through
	 * changePage, or to the next page, either within the pane through changePage or by moving the
	 * ViewPager.
	 */
	static class Flipper implements Runnable {
		final ListenBookFragment fragment;

		Flipper(ListenBookFragment fragment) {
			this.fragment = fragment;
		}

		public void run() {
			boolean nextPage = false;
			if (fragment.isAdded() && fragment.getView() != null) {
				// Clearing mSetToFlip first lets the activatePage reached through changePage start
				// audio again.
				fragment.mSetToFlip = false;
				ListenBookPageBean page =
						(fragment.mListenBook == null || fragment.mListenBook.pages == null
								? null
								: fragment.mListenBook.pages.get(fragment.getCurrentPageNum() + 1));
				// sections.size() - 1 is the last section index. With 3 sections and
				// mCurrentSection 2 the page is done and the flip moves on; with mCurrentSection 1
				// it goes to section 2.
				if (page == null || page.sections == null
						|| fragment.mCurrentSection >= page.sections.size() - 1) {
					Log.v(ListenBookFragment.LOG_TAG, "flipper page");
					fragment.mCurrentSection = 0;
					ViewPager pager = (ViewPager) fragment
							.getView().findViewById(R.id.bookPager);
					// On the pager's last item nothing moves, so playback stops there.
					if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
						// in landscape a portrait book shows two pages per pane, so an odd page only moves within the pane
						nextPage = (CacheApplication.resources.getConfiguration().orientation
								!= Configuration.ORIENTATION_LANDSCAPE)
								|| fragment.getBook().isLandscape
								|| (fragment.getCurrentPageNum() + 1) % 2 == 0
								|| fragment.getCurrentPageNum() + 1 >= fragment
								.getBook().pageCount;
						// Example for a portrait book shown in landscape: at page 0 the next page,
						// 1, is odd, so only the pane's second page is shown; at page 1 the next
						// page, 2, is even, so the pager moves on. Other orientations, landscape
						// books and a next page at or past pageCount always move the pager.
						if (!nextPage) {
							Log.v(ListenBookFragment.LOG_TAG, "  pane change only");
							fragment.changePage(null, fragment
									.getCurrentPaneNum(), fragment
									.getCurrentPageNum() + 1, false, true);
						}
						if (nextPage) {
							pager.setCurrentItem(pager.getCurrentItem() + 1, true);
						}
					}
				} else {
					Log.v(ListenBookFragment.LOG_TAG, "flipper section++");
					// Stays on the same page with the next section; forceTransition resets the
					// player, so activatePage plays the new section.
					fragment.mCurrentSection++;
					fragment.changePage(null, fragment.getCurrentPaneNum(), fragment
							.getCurrentPageNum(), false, true);
				}
			}
		}
	}

	/**
	 * Receives the downloaded book data for launchListenBook and opens the listen activity with
	 * it.
	 */
	static class ListenBookRunnable implements WebUtils.WebRunnable {
		private BookBean mBook;
		private StudentBean mStudent;
		private int mFrom;
		private int mBookPageNumber;
		private boolean mBookLastPage;
		private ActivityResultsIntentBean mActivityResultsIntentBean;
		private WeakReference<Fragment> mFragmentRef;

		public ListenBookRunnable(Fragment fragment,
				ActivityResultsIntentBean activityResultsIntentBean,
				BookBean book, StudentBean student, int from, int bookPageNumber,
				boolean bookLastPage) {
			// Held weakly, so the pending request does not keep the fragment alive; run does
			// nothing if the fragment is gone, not added or has no view.
			mFragmentRef = new WeakReference<Fragment>(fragment);
			mActivityResultsIntentBean = activityResultsIntentBean;
			mBook = book;
			mStudent = student;
			mFrom = from;
			mBookPageNumber = bookPageNumber;
			mBookLastPage = bookLastPage;
		}

		public void run(Object result) {
			Fragment fragment = (mFragmentRef == null ? null : mFragmentRef.get());
			if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
				ListenBookBean listenBook = (ListenBookBean) result;
				if (listenBook == null || listenBook.pages == null || listenBook.pages.size() <= 0) {
					OyoUtils.showErrorDialog(fragment.getActivity(),
							R.string.error_nolistendata);
				} else {
					Activity parentActivity = fragment.getActivity();
					if (parentActivity != null) {
						// A fresh key links the intent to the cache entry added below, which
						// onActivityCreated reads back.
						UUID listenBookKey = UUID.randomUUID();
						// A null student opens the guest variant of the activity.
						Class<?> activity = (mStudent == null
								? BookActivity.ListenBookGuestActivity.class
								: BookActivity.ListenBookActivity.class);
						Intent i = new Intent(parentActivity, activity);
						i.putExtra("from", mFrom);
						i.putExtra("book", mBook);
						i.putExtra("student", mStudent);
						i.putExtra("listenBookKey", listenBookKey);
						i.putExtra("pageNumber", mBookPageNumber);
						i.putExtra("isLastPage", mBookLastPage);
						i.putExtra("activityResultsIntentBean", mActivityResultsIntentBean);
						OyoSingleton.getInstance().addObject(
								OyoSingleton.CACHEID_LISTENDATA, listenBookKey, listenBook);
						// Also saved to the database under listenBook with the book number;
						// onActivityCreated falls back to this copy when the cache has no entry
						// for the key.
						ListenBookBean.ListenBookBeanWrapper wrapper =
								new ListenBookBean.ListenBookBeanWrapper(listenBook, mBook.kidsBookNum);
						OyoSingleton.getInstance().getDb().saveValue(
								new String[] {"listenBook"}, new Object[] {wrapper});
						// From a BookImageFragment, the new activity replaces the current one and
						// passes its result on to the original caller; otherwise it is started for
						// a result with request code 0 and CLEAR_TOP.
						if (fragment instanceof BookImageFragment) {
							i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
							fragment.startActivity(i);
							parentActivity.finish();
						} else {
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							fragment.startActivityForResult(i, 0);
						}
					}
				}
			}
		}

		/**
		 * A null exception shows no message.
		 */
		public void fail(OyoException e) {
			if (e != null) {
				OyoUtils.showErrorToast(e);
			}
		}
	}

	/**
	 * Player callbacks: update highlights the spoken word and watches for stalls, ready restarts
	 * the stall timer, completed schedules the flip, and keepScreenOn follows playback.
	 */
	static class MyHandler implements AudioStreamPlayer.AudioStreamPlayerHandlerInterface {
		final ListenBookFragment fragment;

		MyHandler(ListenBookFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Looks up the word at the player's position in the current section and repaints only when
		 * it changes; view work is posted with runOnUiThread.
		 */
		public void update(final float f) {
			int pos = fragment.mAudioStreamPlayer.getPosition();
			if (pos > 0) {
				ListenBookWordBean word = null;
				ListenBookPageBean page = fragment.mListenBook.pages
						.get(fragment.getCurrentPageNum() + 1);
				if (page != null && page.sections != null) {
					word = page.sections
							.get(fragment.mCurrentSection).findWordByTime(pos);
				}
				if (word != null && word != fragment.mLastWordHighlighted) {
					fragment.mLastHighlightTime = System.currentTimeMillis();
					final ListenBookWordBean fword = word;
					fragment.mLastWordHighlighted = fword;
					fragment.getActivity().runOnUiThread(new Runnable() {
						public void run() {
							fragment.showWaitMessage(false);
							if (fragment.isAdded() && fragment.getView() != null) {
								ViewPager pager = (ViewPager) fragment
										.getView().findViewById(R.id.bookPager);
								BookPagerAdapter adapter =
										(pager == null ?
												null : (BookPagerAdapter) pager.getAdapter());
								if (adapter != null) {
									adapter.doListenBookHighlight(null,
											fragment.getCurrentPaneNum(),
											fragment.getCurrentPageNum(),
											fragment.mLastWordHighlighted);
								}
							}
						}
					});
				}
			}
			// When more than 3000 ms have passed since the last new highlight or since ready, the
			// loading text is shown.
			if ((System.currentTimeMillis() - fragment.mLastHighlightTime) > 3000) {
				fragment.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						fragment.showWaitMessage(true);
					}
				});
			}
		}

		/**
		 * Starts the three-second stall timer from the moment the player is ready.
		 */
		public void ready() {
			Log.v(ListenBookFragment.LOG_TAG, "player ready");
			fragment.mLastHighlightTime = System.currentTimeMillis();
		}

		public void done() {
			Log.v(ListenBookFragment.LOG_TAG, "player done");
		}

		/**
		 * The end of a section's audio triggers the flip to the next section or page after 500 ms.
		 */
		public void completed() {
			Log.v(ListenBookFragment.LOG_TAG, "player completed");
			fragment.initiateFlip();
		}

		public void starting() {
			Log.v(ListenBookFragment.LOG_TAG, "player starting");
		}

		public void keepScreenOn(boolean onOff) {
			if (fragment.isAdded() && fragment.getView() != null) {
				fragment.getView().setKeepScreenOn(onOff);
			}
		}
	}
}
