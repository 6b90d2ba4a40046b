/*
 * Turns a book activity name into a new screen that replaces the content of the root fragment
 * holder and is added to the back stack under backstackId. Most activities are pushed at once.
 * Listen online, and quiz with no quiz supplied, first start a background loader; that loader
 * reports back through onBookWordDataLoaded or onQuizLoaded, which then push the screen on the UI
 * thread. A locked quiz or vocabulary assessment shows a dialog instead, and submitting the quiz
 * dialog opens the read or listen book. GlobalObjects holds the current book, quiz and vocab
 * activity that each path sets before its fragment is created, and the host is reached only
 * through a weakly held callback.
 */
package com.telsarex.onyourown.student.booklist;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.net.AppNetworkStatus;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.ListenBookBean;
import com.telsarex.onyourown._legacy.beans.QuizBean;
import com.telsarex.onyourown._legacy.book.BookFragment;
import com.telsarex.onyourown._legacy.book.BookWordDataLoader;
import com.telsarex.onyourown._legacy.listenbook.ListenBookFragment;
import com.telsarex.onyourown._legacy.quiz.QuizAlertDialogFragment;
import com.telsarex.onyourown._legacy.quiz.QuizFragment;
import com.telsarex.onyourown._legacy.quiz.QuizLoader;
import com.telsarex.onyourown._legacy.video.StudentVideoFragment;
import com.telsarex.onyourown._legacy.worksheet.WorksheetPackFragment;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.BookActivityBean;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.GlobalObjects;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.core.offline.OfflineBookManager;
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.student.activitydone.ActivityDoneQuizInstructionFragment;
import com.telsarex.onyourown.student.science.StudentInteractiveScienceFragment;
import com.telsarex.onyourown.student.timeontask.TimeOnTaskService;
import com.telsarex.onyourown.student.vocab.VocabGameWrapperFragment;
import com.telsarex.onyourown.student.writing.WritingSpaceFragment;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * Implements the two loader listeners and the dialog submit interface so that background results
 * and dialog clicks come back into this same instance. Nothing is launched unless the host
 * callback is still reachable.
 */
public class BookActivityLauncher implements QuizLoader.QuizTaskListenerInterface,
		BookWordDataLoader.BookWordDataTaskListenerInterface,
		QuizAlertDialogFragment.QuizAlertDialogSubmitRunnable {
	/**
	 * Held weakly so the launcher never keeps a destroyed host alive. Each method reads it again
	 * and quietly does nothing once it has been collected.
	 */
	private final WeakReference<BookActivityLauncherCallback> mCallbackRef;
	/**
	 * Created with this launcher as its listener, so a finished load arrives in
	 * onBookWordDataLoaded. openListenBook passes it in two argument positions of
	 * TaskRunner.execute.
	 */
	private final BookWordDataLoader mBookWordDataTask = new BookWordDataLoader(this);
	/**
	 * Same pattern as the word data loader: openFreshQuiz starts it, and results arrive in
	 * onQuizLoaded.
	 */
	private final QuizLoader mQuizTask = new QuizLoader(this);
	/**
	 * Name given to every back stack entry this launcher adds, across all activity types.
	 */
	private final String backstackId;
	/**
	 * Handed to each new fragment through setBackStackStateForNextPop before its transaction is
	 * committed.
	 */
	private final String backstackStateForNextPop;

	public BookActivityLauncher(BookActivityLauncherCallback callback, String backstackId, String backstackStateForNextPop) {
		mCallbackRef = new WeakReference<>(callback);
		this.backstackId = backstackId;
		this.backstackStateForNextPop = backstackStateForNextPop;

		// when returning, reattach this launcher to a quiz alert dialog that is still showing
		if (callback != null && callback.getChildFragmentManager() != null) {
			// "quizAlertDialog" is the same tag under which openQuizInstruction, openFreshQuiz and
			// openQuiz show the dialog. A dialog found here therefore came from one of those
			// paths, and its submit then reaches quizAlertDialogSubmit on this instance.
			Fragment fragment = callback.getChildFragmentManager().findFragmentByTag("quizAlertDialog");
			if (fragment instanceof QuizAlertDialogFragment) {
				((QuizAlertDialogFragment) fragment).setQuizAlertDialogSubmitRunnable(this);
			}
		}
	}

	/**
	 * Passes -1 as the page index and null for all persisted quiz state. A quiz launched this way
	 * always goes through openFreshQuiz and its bookmark lookup.
	 */
	public void openBookActivity(String activityName, BookListBookBean book, LevelMetaDataBean levelMetaData) {
		// if no quiz was given, the quiz is fetched when it is opened
		openBookActivity(activityName, null, book, levelMetaData, -1, null, null, null, null);
	}

	/**
	 * The branches are tested in order and the first match wins. Names are compared with equals,
	 * so case matters and a null activityName throws. An unknown name, or a known one whose entry
	 * is missing or inactive, leaves only the setup steps below in effect.
	 */
	public void openBookActivity(String activityName, QuizBean quiz, BookListBookBean book, LevelMetaDataBean levelMetaData, int pageIndex,
	                             SparseIntArray pageIndexToChoiceIndexArray, HashSet<Integer> pageIndexesSeenInReverse,
	                             HashSet<Integer> persistedDoneQuestionPageIndexes, SparseArray<String> persistedMostRecentPositivelyResponseItems) {

		// Runs before the name is checked, so the host is asked to reload its gallery on return
		// even when no branch matches.
		BookActivityLauncherCallback callback = mCallbackRef.get();
		if (callback != null) {
			callback.setReloadGalleryOnReturn();
		}

		// The current quiz is cleared here so a quiz from an earlier launch is never seen by the
		// new screen. Only the quiz paths set it again.
		GlobalObjects.INSTANCE.setCurrentBook(book);
		GlobalObjects.INSTANCE.setCurrentQuiz(null);
		// Each call, matched or not, invalidates the time-on-task activity session id.
		TimeOnTaskService.getInstance().invalidateActivitySessionsUuid();

		// Listen, read, watch, interactive lesson, worksheet and vocab practice require an entry
		// that is present and active.
		if (activityName.equals("listen") && book.hasActivity("listen") && book.getActivityBean("listen").active) {
			openListenBook(book, levelMetaData);
		} else if (activityName.equals("read") && book.hasActivity("read") && book.getActivityBean("read").active) {
			openReadBook(book, levelMetaData);
		} else if (activityName.equals("quiz") && book.hasActivity("quiz")
				&& (book.getActivityBean("quiz").active || book.getActivityBean("quiz").locked)) {
			openQuiz(quiz, book, levelMetaData, pageIndex, pageIndexToChoiceIndexArray, pageIndexesSeenInReverse,
					persistedDoneQuestionPageIndexes, persistedMostRecentPositivelyResponseItems);
		} else if (activityName.equals("watch") && book.hasActivity("watch") && book.getActivityBean("watch").active) {
			openWatch(levelMetaData);
		} else if (activityName.equals("interactive_lesson") && book.hasActivity("interactive_lesson") && book.getActivityBean("interactive_lesson").active) {
			openInteractiveLesson(levelMetaData);
		} else if (activityName.equals("worksheet") && book.hasActivity("worksheet") && book.getActivityBean("worksheet").active) {
			openWorksheet(levelMetaData);
		} else if ((activityName.equals("vsc_game_assessment") && book.hasActivity("vsc_game_assessment")
				&& (book.getActivityBean("vsc_game_assessment").active || book.getActivityBean("vsc_game_assessment").locked))
				|| activityName.equals("vsc_game_practice") && book.hasActivity("vsc_game_practice") && book.getActivityBean("vsc_game_practice").active) {
			openVocabGame(book, levelMetaData);
		} else if (activityName.equals("Phonics")) {
			openPhonics(book, levelMetaData);
		} else if (activityName.equals("Vocabulary")) {
			openVocabulary(book, levelMetaData);
		} else if (activityName.equals("Spelling")) {
			openSpelling(book, levelMetaData);
		} else if (activityName.equals("walt")) {
			openGuidedLesson(levelMetaData);
		}
	}

	/**
	 * Opens the instruction screen that comes before a quiz and forwards the four pieces of
	 * persisted answer state. Unlike openBookActivity, it does not request a gallery reload, clear
	 * the current quiz or invalidate the session id.
	 */
	public void openQuizInstruction(BookListBookBean book, LevelMetaDataBean levelMetaData, SparseIntArray pageIndexToChoiceIndexArray,
	                                HashSet<Integer> pageIndexesSeenInReverse, HashSet<Integer> persistedDoneQuestionPageIndexes,
	                                SparseArray<String> persistedMostRecentPositivelyResponseItems) {
		GlobalObjects.INSTANCE.setCurrentBook(book);
		// show locked quiz alert and do not load quiz instruction
		if (book.isActivityLocked("quiz")) {
			BookActivityLauncherCallback callback = mCallbackRef.get();
			// Looking for the tag first means repeated taps never stack a second alert dialog on
			// top of the first.
			if (callback != null && callback.getChildFragmentManager() != null && (callback.getChildFragmentManager().findFragmentByTag("quizAlertDialog") == null)) {
				final QuizAlertDialogFragment quizAlertDialogFragment = QuizAlertDialogFragment.newInstance(book, levelMetaData);
				quizAlertDialogFragment.setQuizAlertDialogSubmitRunnable(this);
				quizAlertDialogFragment.show(callback.getChildFragmentManager(), "quizAlertDialog");
			}
		} else {
			// runOnUiThread runs the block at once when called on the main thread and posts it
			// otherwise. The block reads the activity again because the host may be gone by the
			// time it runs.
			if (getActivity() != null) {
				getActivity().runOnUiThread(() -> {
					KazActivity activity = (KazActivity) BookActivityLauncher.this.getActivity();
					if (activity != null) {
						final LazBaseFragment newFragment =
								ActivityDoneQuizInstructionFragment.newInstance(pageIndexToChoiceIndexArray, pageIndexesSeenInReverse, persistedDoneQuestionPageIndexes,
										persistedMostRecentPositivelyResponseItems, book.title, levelMetaData);

						newFragment.setBackStackStateForNextPop(BookActivityLauncher.this.backstackStateForNextPop);

						// Flushes any queued transaction first, so this replace is built on the
						// fragment manager's current state.
						activity.getRootFragmentManager().executePendingTransactions();
						FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
						// Disabling reordering keeps the replace and the back stack entry in the
						// exact order they are added.
						transaction.setReorderingAllowed(false);
						transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
						transaction.replace(R.id.root_fragment_holder, newFragment);
						transaction.addToBackStack(BookActivityLauncher.this.backstackId);
						// Plain commit throws if the activity has already saved its state. The
						// listen path, which commits after an asynchronous load, uses
						// commitAllowingStateLoss instead.
						transaction.commit();
					}
				});
			}
		}
	}

	/**
	 * Online, this starts the word data load and shows the spinner, and the screen appears later
	 * from onBookWordDataLoaded. Offline, it works only when offline mode is enabled and a saved
	 * listen book exists for kidsBookNum; otherwise nothing opens and no spinner is shown.
	 */
	private void openListenBook(BookListBookBean book, LevelMetaDataBean levelMetaData) {
		if (AppNetworkStatus.getInstance().isOnline()) {
			// load the word data and show the loading spinner until it arrives
			BookActivityLauncherCallback callback = mCallbackRef.get();
			KazActivity activity = (KazActivity) getActivity();
			// If the host, its fragment manager or the activity is missing, no load starts and the
			// spinner stays hidden, so onBookWordDataLoaded is never reached.
			if (callback != null && callback.getFragmentManager() != null && activity != null) {
				// The three keys carry the listen resource deployment id, the book and the level
				// metadata into the loader.
				Bundle bundle = new Bundle(3);
				bundle.putSerializable("resourceDeploymentId", book.getResourceDeploymentIdForActivity("listen"));
				bundle.putParcelable("bookArg", book);
				bundle.putParcelable("levelMetaDataArg", levelMetaData);
				TaskRunner.execute(R.integer.task_book_word_data, 0, callback.getFragmentManager(),
						LoaderManager.getInstance(activity), mBookWordDataTask, mBookWordDataTask, false, bundle);
				// The spinner is shown only after the task is queued. onBookWordDataLoaded hides
				// it again.
				activity.setTopLevelLoadingSpinnerVisibility(true);
			}
		} else {
			KazActivity activity = (KazActivity) getActivity();
			if (activity != null && activity.isOfflineModeEnabled()) {
				ListenBookBean listenBookBean = OfflineBookManager.getInstance().getSavedListenBookBeanById(book.kidsBookNum);
				if (listenBookBean != null) {
					// The offline bean is fed straight into the loader's result handler, so online
					// and offline results share one path. levelMetaData is passed as null here.
					onBookWordDataLoaded(book, listenBookBean, null, null);
				}
			}
		}
	}

	/**
	 * The spinner is hidden before any check, so a failed, empty or late result never leaves it
	 * showing. The screen opens only with a book, a listen bean, no exception and a resumed host;
	 * any other result is dropped without a message.
	 */
	@Override
	public void onBookWordDataLoaded(BookListBookBean book, ListenBookBean listenBook, LevelMetaDataBean levelMetaData, Exception e) {
		KazActivity activity = (KazActivity) getActivity();
		if (activity != null) {
			activity.setTopLevelLoadingSpinnerVisibility(false);
		}
		BookActivityLauncherCallback callback = mCallbackRef.get();
		if ((book != null) && (listenBook != null) && (e == null) && (callback != null) && callback.isResumed()) {
			// The stored listen bookmark is mapped to a page index using the listen book's own
			// page layout (true, listenBook).
			int bookmarkedPageNum = book.getIndexFromPage(book.getBookmark("listen"), true, listenBook);
			int startIndex = -1;
			// The index is accepted only from 1 to the page count inclusive. For example, with 12
			// pages an index of 5 starts at 5, while 0 or 13 falls back to -1. No 1 is subtracted
			// here, unlike in onQuizLoaded.
			if (book.hasBookmark("listen") && bookmarkedPageNum > 0 && bookmarkedPageNum <= book.getPageCount(true, listenBook)) {
				startIndex = bookmarkedPageNum;
			}

			// Add new fragment, and add to back stack so we can return to book list fragment after we're done with this book
			if (getActivity() != null) {
				// Set again because this runs after an asynchronous load; it keeps the global in
				// step with the book whose data just arrived.
				GlobalObjects.INSTANCE.setCurrentBook(book);
				final int finalStartIndex = startIndex;
				getActivity().runOnUiThread(() -> {
					final LazBaseFragment newFragment = ListenBookFragment.newInstance(listenBook, levelMetaData, finalStartIndex, false);
					newFragment.setBackStackStateForNextPop(BookActivityLauncher.this.backstackStateForNextPop);

					if (activity != null) {
						// setHolders receives the fragment that is about to be replaced, read
						// before the transaction below is built. The read, watch, lesson,
						// worksheet, vocab game, book list and quiz-result paths follow the same
						// order.
						KazActivity.Companion.setHolders(activity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

						activity.getRootFragmentManager().executePendingTransactions();
						FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
						transaction.setReorderingAllowed(false);
						transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
						transaction.replace(R.id.root_fragment_holder, newFragment);
						transaction.addToBackStack(BookActivityLauncher.this.backstackId);
						// Allows state loss because the load may finish after the activity has
						// saved its state, where a plain commit would throw.
						transaction.commitAllowingStateLoss();
					}
				});
			}
		}
	}

	/**
	 * Needs no loader or network check. Unlike the loader callbacks, it builds and commits on the
	 * calling thread with no runOnUiThread hop.
	 */
	private void openReadBook(BookListBookBean book, LevelMetaDataBean levelMetaData) {
		// Maps the read bookmark with the plain book layout (false, null); then the same
		// 1-to-page-count rule as the listen path sets startIndex or leaves -1.
		int bookmarkedPageNum = book.getIndexFromPage(book.getBookmark("read"), false, null);
		int startIndex = -1;
		if (book.hasBookmark("read") && bookmarkedPageNum > 0 && bookmarkedPageNum <= book.getPageCount(false, null)) {
			startIndex = bookmarkedPageNum;
		}

		// Add new fragment, and add to back stack so we can return to book list fragment after we're done with this book
		GlobalObjects.INSTANCE.setCurrentBook(book);
		// BookFragment gets null as its first argument, while the current book is set in
		// GlobalObjects just above. The fragment is built before the host check and is simply
		// discarded if the host is gone.
		final LazBaseFragment newFragment = BookFragment.newInstance(null, levelMetaData, startIndex, false);
		newFragment.setBackStackStateForNextPop(BookActivityLauncher.this.backstackStateForNextPop);

		BookActivityLauncherCallback callback = mCallbackRef.get();
		KazActivity activity = (KazActivity) getActivity();
		if (callback != null && activity != null) {
			KazActivity.Companion.setHolders(activity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

			activity.getRootFragmentManager().executePendingTransactions();
			FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
			transaction.setReorderingAllowed(false);
			transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
			transaction.replace(R.id.root_fragment_holder, newFragment);
			transaction.addToBackStack(BookActivityLauncher.this.backstackId);
			transaction.commit();
		}
	}

	/**
	 * Used whenever no quiz was supplied. A locked quiz shows the alert. Otherwise the quiz is
	 * taken from offline storage, or loaded online through the quiz loader, and is finished in
	 * onQuizLoaded either way.
	 */
	private void openFreshQuiz(BookListBookBean book, LevelMetaDataBean levelMetaData) {
		// show locked quiz alert and do not load quiz
		if (book.isActivityLocked("quiz")) {
			BookActivityLauncherCallback callback = mCallbackRef.get();
			if (callback != null && callback.getChildFragmentManager() != null && (callback.getChildFragmentManager().findFragmentByTag("quizAlertDialog") == null)) {
				final QuizAlertDialogFragment quizAlertDialogFragment = QuizAlertDialogFragment.newInstance(book, levelMetaData);
				quizAlertDialogFragment.setQuizAlertDialogSubmitRunnable(this);
				quizAlertDialogFragment.show(callback.getChildFragmentManager(), "quizAlertDialog");
			}
		} else {
			if (!AppNetworkStatus.getInstance().isOnline()) {
				// If no quiz was saved for kidsBookNum, this is null and onQuizLoaded's null check
				// drops it, so nothing opens.
				QuizBean quizBean = OfflineBookManager.getInstance().getSavedQuizById(book.kidsBookNum);
				// Offline, the caller's levelMetaData is not used. A new bean marked "offline"
				// with the RAZKIDS_LEVEL_UP product area replaces it, the same substitute openQuiz
				// builds.
				LevelMetaDataBean offlineLevelMetaDataBean = new LevelMetaDataBean();
				offlineLevelMetaDataBean.applicationArea = "offline";
				offlineLevelMetaDataBean.productArea = ProductArea.RAZKIDS_LEVEL_UP;
				onQuizLoaded(book, quizBean, offlineLevelMetaDataBean, null);
			} else {
				BookActivityLauncherCallback callback = mCallbackRef.get();
				KazActivity activity = (KazActivity) getActivity();
				if (callback != null && callback.getFragmentManager() != null && activity != null) {
					// No spinner is shown for the quiz load, unlike the listen load.
					Bundle bundle = new Bundle(2);
					bundle.putParcelable("bookArg", book);
					bundle.putParcelable("levelMetaDataArg", levelMetaData);
					TaskRunner.execute(R.integer.task_quiz, 0, callback.getFragmentManager(),
							LoaderManager.getInstance(activity), mQuizTask, mQuizTask, true, bundle);
				}
			}
		}
	}

	/**
	 * Opens the quiz only with a book, a quiz, no exception and a resumed host; any other result
	 * is dropped silently.
	 */
	@Override
	public void onQuizLoaded(BookListBookBean book, QuizBean quiz, LevelMetaDataBean levelMetaData, Exception e) {
		BookActivityLauncherCallback callback = mCallbackRef.get();
		if ((book != null) && (quiz != null) && (e == null) && (callback != null) && callback.isResumed()) {
			int startIndex = -1;
			// The quiz bookmark is 1-based. For example, a bookmark of 3 gives startIndex 2, while
			// a missing bookmark or one of 0 keeps -1. There is no upper bound check here.
			if (book.hasBookmark("quiz") && (book.getBookmark("quiz") > 0)) {
				startIndex = book.getBookmark("quiz") - 1; // startIndex is 0-based
			}

			// Add new fragment, and add to back stack so we can return to book list fragment after we're done with this book
			if (getActivity() != null) {
				GlobalObjects.INSTANCE.setCurrentBook(book);
				// Both globals are set before the UI hop, so the quiz screen finds this book and
				// quiz when it is created.
				GlobalObjects.INSTANCE.setCurrentQuiz(quiz);
				int finalStartIndex = startIndex;
				getActivity().runOnUiThread(() -> {
					KazActivity activity = (KazActivity) BookActivityLauncher.this.getActivity();
					if (activity != null) {
						KazActivity.Companion.setHolders(activity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

						// Uses the two-argument QuizFragment factory, so a quiz fetched here
						// starts without persisted answers.
						final LazBaseFragment newFragment = QuizFragment.newInstance(levelMetaData, finalStartIndex);
						newFragment.setBackStackStateForNextPop(BookActivityLauncher.this.backstackStateForNextPop);

						activity.getRootFragmentManager().executePendingTransactions();
						FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
						transaction.setReorderingAllowed(false);
						transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
						transaction.replace(R.id.root_fragment_holder, newFragment);
						transaction.addToBackStack(BookActivityLauncher.this.backstackId);
						transaction.commit();
					}
				});
			}
		}
	}

	/**
	 * Prefers the read book and falls back to the listen book; if the book has neither, nothing
	 * happens. The active flag is not checked, and openBookActivity's setup steps are skipped.
	 */
	@Override
	public void quizAlertDialogSubmit(BookListBookBean book, LevelMetaDataBean levelMetaData) {
		if (book.hasActivity("read")) {
			openReadBook(book, levelMetaData);
		} else if (book.hasActivity("listen")) {
			openListenBook(book, levelMetaData);
		}
	}

	/**
	 * A null quiz goes through openFreshQuiz. A supplied quiz is still blocked by the lock dialog
	 * when locked. Otherwise it opens at startIndex as given, with no bookmark lookup.
	 */
	private void openQuiz(QuizBean quiz, final BookListBookBean book, final LevelMetaDataBean levelMetaData, final int startIndex, SparseIntArray pageIndexToChoiceIndexArray,
						  HashSet<Integer> pageIndexesSeenInReverse, HashSet<Integer> persistedDoneQuestionPageIndexes,
						  SparseArray<String> persistedMostRecentPositivelyResponseItems) {
		// no quiz given, so load it first
		if (quiz == null) {
			openFreshQuiz(book, levelMetaData);
		} else {
			// show locked quiz alert and do not load quiz
			if (book.isActivityLocked("quiz")) {
				BookActivityLauncherCallback callback = mCallbackRef.get();
				if (callback != null && callback.getChildFragmentManager() != null && callback.getChildFragmentManager().findFragmentByTag("quizAlertDialog") == null) {
					final QuizAlertDialogFragment quizAlertDialogFragment = QuizAlertDialogFragment.newInstance(book, levelMetaData);
					quizAlertDialogFragment.setQuizAlertDialogSubmitRunnable(this);
					quizAlertDialogFragment.show(callback.getChildFragmentManager(), "quizAlertDialog");
				}
			} else {
				// Add new fragment, and add to back stack so we can return to book list fragment after we're done with this book
				if (AppNetworkStatus.getInstance().isOnline()) {
					if (getActivity() != null) {
						// The current quiz is set before the hop to the UI thread, so it is in
						// place even if the block runs later.
						GlobalObjects.INSTANCE.setCurrentQuiz(quiz);
						getActivity().runOnUiThread(() -> {
							KazActivity activity = (KazActivity) BookActivityLauncher.this.getActivity();
							if (activity != null) {
								final LazBaseFragment newFragment = getQuizFragment(levelMetaData, startIndex, pageIndexToChoiceIndexArray,
										pageIndexesSeenInReverse, persistedDoneQuestionPageIndexes, persistedMostRecentPositivelyResponseItems);
								newFragment.setBackStackStateForNextPop(BookActivityLauncher.this.backstackStateForNextPop);

								activity.getRootFragmentManager().executePendingTransactions();
								FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
								transaction.setReorderingAllowed(false);
								transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
								transaction.replace(R.id.root_fragment_holder, newFragment);
								transaction.addToBackStack(BookActivityLauncher.this.backstackId);
								transaction.commit();
							}
						});
					}
				} else {
					// Offline, the supplied levelMetaData is replaced by the same "offline"
					// RAZKIDS_LEVEL_UP bean that openFreshQuiz builds.
					LevelMetaDataBean offlineLevelMetaDataBean = new LevelMetaDataBean();
					offlineLevelMetaDataBean.applicationArea = "offline";
					offlineLevelMetaDataBean.productArea = ProductArea.RAZKIDS_LEVEL_UP;
					if (getActivity() != null) {
						GlobalObjects.INSTANCE.setCurrentQuiz(quiz);
						getActivity().runOnUiThread(() -> {
							KazActivity activity = (KazActivity) BookActivityLauncher.this.getActivity();
							if (activity != null) {
								final LazBaseFragment newFragment = getQuizFragment(offlineLevelMetaDataBean, startIndex, pageIndexToChoiceIndexArray,
										pageIndexesSeenInReverse, persistedDoneQuestionPageIndexes, persistedMostRecentPositivelyResponseItems);
								newFragment.setBackStackStateForNextPop(BookActivityLauncher.this.backstackStateForNextPop);

								activity.getRootFragmentManager().executePendingTransactions();
								FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
								transaction.setReorderingAllowed(false);
								transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
								transaction.replace(R.id.root_fragment_holder, newFragment);
								transaction.addToBackStack(BookActivityLauncher.this.backstackId);
								transaction.commit();
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Persisted answers are used only when all four collections are non-null. For example, three
	 * present with pageIndexesSeenInReverse null gives the plain two-argument quiz, and all three
	 * are dropped.
	 */
	private QuizFragment getQuizFragment(LevelMetaDataBean levelMetaData, int startIndex, SparseIntArray pageIndexToChoiceIndexArray,
										 HashSet<Integer> pageIndexesSeenInReverse, HashSet<Integer> persistedDoneQuestionPageIndexes,
										 SparseArray<String> persistedMostRecentPositivelyResponseItems) {
		boolean persistedSignaturesExist = (pageIndexToChoiceIndexArray != null && pageIndexesSeenInReverse != null
				&& persistedDoneQuestionPageIndexes != null && persistedMostRecentPositivelyResponseItems != null);
		if (persistedSignaturesExist) {
			return QuizFragment.newInstance(levelMetaData, startIndex,
					pageIndexToChoiceIndexArray, pageIndexesSeenInReverse, persistedDoneQuestionPageIndexes,
					persistedMostRecentPositivelyResponseItems);
		} else {
			return QuizFragment.newInstance(levelMetaData, startIndex);
		}
	}

	/**
	 * Reads the book from GlobalObjects rather than taking a parameter. That relies on
	 * openBookActivity having set the current book just before dispatching here.
	 */
	private void openWatch(final LevelMetaDataBean levelMetaData) {
		// Add new fragment, and add to back stack so we can return to book list fragment after we're done with this book
		final LazBaseFragment newFragment = StudentVideoFragment.newInstance(GlobalObjects.INSTANCE.getCurrentBook(), levelMetaData);
		newFragment.setBackStackStateForNextPop(BookActivityLauncher.this.backstackStateForNextPop);

		BookActivityLauncherCallback callback = mCallbackRef.get();
		KazActivity activity = (KazActivity) getActivity();
		if (callback != null && activity != null) {
			KazActivity.Companion.setHolders(activity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

			activity.getRootFragmentManager().executePendingTransactions();
			FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
			transaction.setReorderingAllowed(false);
			transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
			transaction.replace(R.id.root_fragment_holder, newFragment);
			transaction.addToBackStack(BookActivityLauncher.this.backstackId);
			transaction.commit();
		}
	}

	/**
	 * Passes only the level metadata; any book context the lesson needs has to come from the
	 * globals set in openBookActivity.
	 */
	private void openInteractiveLesson(final LevelMetaDataBean levelMetaData) {
		// Add new fragment, and add to back stack so we can return to book list fragment after we're done with this book
		final LazBaseFragment newFragment = StudentInteractiveScienceFragment.newInstance(levelMetaData);
		newFragment.setBackStackStateForNextPop(BookActivityLauncher.this.backstackStateForNextPop);

		BookActivityLauncherCallback callback = mCallbackRef.get();
		KazActivity activity = (KazActivity) getActivity();
		if (callback != null && activity != null) {
			KazActivity.Companion.setHolders(activity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

			activity.getRootFragmentManager().executePendingTransactions();
			FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
			transaction.setReorderingAllowed(false);
			transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
			transaction.replace(R.id.root_fragment_holder, newFragment);
			transaction.addToBackStack(BookActivityLauncher.this.backstackId);
			transaction.commit();
		}
	}

	/**
	 * Same single-argument pattern as the interactive lesson, using the worksheet pack screen.
	 */
	private void openWorksheet(final LevelMetaDataBean levelMetaData) {
		// Add new fragment, and add to back stack so we can return to book list fragment after we're done with this book
		final LazBaseFragment newFragment = WorksheetPackFragment.newInstance(levelMetaData);
		newFragment.setBackStackStateForNextPop(BookActivityLauncher.this.backstackStateForNextPop);

		BookActivityLauncherCallback callback = mCallbackRef.get();
		KazActivity activity = (KazActivity) getActivity();
		if (callback != null && activity != null) {
			KazActivity.Companion.setHolders(activity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

			activity.getRootFragmentManager().executePendingTransactions();
			FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
			transaction.setReorderingAllowed(false);
			transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
			transaction.replace(R.id.root_fragment_holder, newFragment);
			transaction.addToBackStack(BookActivityLauncher.this.backstackId);
			transaction.commit();
		}
	}

	/**
	 * The lock is checked on the vsc_game_assessment entry whichever of the two vocab names was
	 * requested. The assessment dialog is given no submit runnable, so it does not call back into
	 * this launcher.
	 */
	private void openVocabGame(BookListBookBean book, final LevelMetaDataBean levelMetaData) {
		if (book.isActivityLocked("vsc_game_assessment")) {
			BookActivityLauncherCallback callback = mCallbackRef.get();
			if (callback != null && callback.getChildFragmentManager() != null && callback.getChildFragmentManager().findFragmentByTag("vocabAssessmentAlertDialog") == null) {
				VocabAssessmentAlertDialogFragment.newInstance().show(callback.getChildFragmentManager(), "vocabAssessmentAlertDialog");
			}
		} else {
			// Add new fragment, and add to back stack so we can return to book list fragment after we're done with this book
			final LazBaseFragment newFragment = VocabGameWrapperFragment.Companion.newInstance(book, levelMetaData);
			newFragment.setBackStackStateForNextPop(BookActivityLauncher.this.backstackStateForNextPop);

			BookActivityLauncherCallback callback = mCallbackRef.get();
			KazActivity activity = (KazActivity) getActivity();
			if (callback != null && activity != null) {
				KazActivity.Companion.setHolders(activity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

				activity.getRootFragmentManager().executePendingTransactions();
				FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
				transaction.setReorderingAllowed(false);
				transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
				transaction.replace(R.id.root_fragment_holder, newFragment);
				transaction.addToBackStack(BookActivityLauncher.this.backstackId);
				transaction.commit();
			}
		}
	}

	/**
	 * The "Phonics" entry is stored in GlobalObjects even when it is null, which clears any
	 * earlier vocab activity. A null entry opens nothing.
	 */
	private void openPhonics(BookListBookBean book, final LevelMetaDataBean levelMetaData) {
		if (book != null && levelMetaData != null) {
			// Add new fragment, and add to back stack so we can return to book list fragment after we're done with this book
			BookActivityBean vocabActivity = book.getActivityBean("Phonics");
			GlobalObjects.INSTANCE.setVocabActivity(vocabActivity);
			if (vocabActivity != null) {
				// A next-request URL takes priority: a book list is built from that URL and the
				// level's product area, and the entry's own description is not used.
				if (vocabActivity.nextRequest != null) {
					goToBookListFragment(book.title, BookListRequestData.Companion.createFromNextRequestUrl(vocabActivity.nextRequest, levelMetaData.productArea));
				} else {
					// Without a next request, the book list is built from the entry itself, with
					// the book title and the entry's description.
					final LazBaseFragment newFragment = BookListFragment.newInstance(levelMetaData.productArea, vocabActivity, book.title, vocabActivity.description);
					newFragment.setBackStackStateForNextPop(BookActivityLauncher.this.backstackStateForNextPop);

					BookActivityLauncherCallback callback = mCallbackRef.get();
					KazActivity activity = (KazActivity) getActivity();
					if (callback != null && activity != null) {
						KazActivity.Companion.setHolders(activity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

						activity.getRootFragmentManager().executePendingTransactions();
						FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
						transaction.setReorderingAllowed(false);
						transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
						transaction.replace(R.id.root_fragment_holder, newFragment);
						transaction.addToBackStack(BookActivityLauncher.this.backstackId);
						transaction.commit();
					}
				}
			}
		}
	}

	/**
	 * Same flow as openPhonics, keyed on the "Vocabulary" entry.
	 */
	private void openVocabulary(BookListBookBean book, final LevelMetaDataBean levelMetaData) {
		if (book != null && levelMetaData != null) {
			// Add new fragment, and add to back stack so we can return to book list fragment after we're done with this book
			BookActivityBean vocabActivity = book.getActivityBean("Vocabulary");
			GlobalObjects.INSTANCE.setVocabActivity(vocabActivity);
			if (vocabActivity != null) {
				if (vocabActivity.nextRequest != null) {
					goToBookListFragment(book.title, BookListRequestData.Companion.createFromNextRequestUrl(vocabActivity.nextRequest,
							levelMetaData.productArea));
				} else {
					final LazBaseFragment newFragment = BookListFragment.newInstance(levelMetaData.productArea, vocabActivity, book.title, vocabActivity.description);
					newFragment.setBackStackStateForNextPop(BookActivityLauncher.this.backstackStateForNextPop);

					BookActivityLauncherCallback callback = mCallbackRef.get();
					KazActivity activity = (KazActivity) getActivity();
					if (callback != null && activity != null) {
						KazActivity.Companion.setHolders(activity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

						activity.getRootFragmentManager().executePendingTransactions();
						FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
						transaction.setReorderingAllowed(false);
						transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
						transaction.replace(R.id.root_fragment_holder, newFragment);
						transaction.addToBackStack(BookActivityLauncher.this.backstackId);
						transaction.commit();
					}
				}
			}
		}
	}

	/**
	 * Same flow as openPhonics, keyed on the "Spelling" entry.
	 */
	private void openSpelling(BookListBookBean book, final LevelMetaDataBean levelMetaData) {
		if (book != null && levelMetaData != null) {
			// Add new fragment, and add to back stack so we can return to book list fragment after we're done with this book
			BookActivityBean vocabActivity = book.getActivityBean("Spelling");
			GlobalObjects.INSTANCE.setVocabActivity(vocabActivity);
			if (vocabActivity != null) {
				if (vocabActivity.nextRequest != null) {
					goToBookListFragment(book.title, BookListRequestData.Companion.createFromNextRequestUrl(vocabActivity.nextRequest,
							levelMetaData.productArea));
				} else {
					final LazBaseFragment newFragment = BookListFragment.newInstance(levelMetaData.productArea, vocabActivity, book.title, vocabActivity.description);
					newFragment.setBackStackStateForNextPop(BookActivityLauncher.this.backstackStateForNextPop);

					BookActivityLauncherCallback callback = mCallbackRef.get();
					KazActivity activity = (KazActivity) getActivity();
					if (callback != null && activity != null) {
						KazActivity.Companion.setHolders(activity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

						activity.getRootFragmentManager().executePendingTransactions();
						FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
						transaction.setReorderingAllowed(false);
						transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
						transaction.replace(R.id.root_fragment_holder, newFragment);
						transaction.addToBackStack(BookActivityLauncher.this.backstackId);
						transaction.commit();
					}
				}
			}
		}
	}

	/**
	 * Reached by the "walt" name with no entry check; only the level metadata is passed to the
	 * writing screen.
	 */
	private void openGuidedLesson(final LevelMetaDataBean levelMetaData) {
		final LazBaseFragment newFragment = WritingSpaceFragment.newInstance(levelMetaData);
		newFragment.setBackStackStateForNextPop(BookActivityLauncher.this.backstackStateForNextPop);

		BookActivityLauncherCallback callback = mCallbackRef.get();
		KazActivity activity = (KazActivity) getActivity();
		if (callback != null && activity != null) {
			KazActivity.Companion.setHolders(activity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

			activity.getRootFragmentManager().executePendingTransactions();
			FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
			transaction.setReorderingAllowed(false);
			transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
			transaction.replace(R.id.root_fragment_holder, newFragment);
			transaction.addToBackStack(BookActivityLauncher.this.backstackId);
			transaction.commit();
		}
	}

	/**
	 * The product area comes from the request data, not from any level metadata, and navtitle is
	 * the only other caller-supplied value.
	 */
	private void goToBookListFragment(String navtitle, BookListRequestData bookListRequestData) {
		// Add new fragment, and add to back stack so we can return to book list fragment after we're done with this book
		final LazBaseFragment newFragment = BookListFragment.newInstance(bookListRequestData.getProductArea(), null, null, null, navtitle, null, -1, null, 0, bookListRequestData);
		newFragment.setBackStackStateForNextPop(BookActivityLauncher.this.backstackStateForNextPop);

		BookActivityLauncherCallback callback = mCallbackRef.get();
		KazActivity activity = (KazActivity) getActivity();
		if (callback != null && activity != null) {
			KazActivity.Companion.setHolders(activity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

			activity.getRootFragmentManager().executePendingTransactions();
			FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
			transaction.setReorderingAllowed(false);
			transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
			transaction.replace(R.id.root_fragment_holder, newFragment);
			transaction.addToBackStack(BookActivityLauncher.this.backstackId);
			transaction.commit();
		}
	}

	// Return null if the callback is no longer available
	@Override
	public Activity getActivity() {
		// Every path reaches the activity through this method instead of storing it, so a
		// collected host always yields null.
		BookActivityLauncherCallback callback = mCallbackRef.get();
		return callback != null ? callback.getActivity() : null;
	}

	/**
	 * Every method here has the same signature as a method on an androidx Fragment, except
	 * setReloadGalleryOnReturn, so a fragment can act as the host by adding just that one.
	 */
	public interface BookActivityLauncherCallback {
		/**
		 * Called at the start of every openBookActivity call, before the activity name is checked.
		 */
		void setReloadGalleryOnReturn();

		/**
		 * Checked before the loader callbacks open a screen, so a result that arrives while the
		 * host is not resumed is discarded.
		 */
		boolean isResumed();

		/**
		 * Hosts the quiz and vocab assessment alert dialogs, and is searched by tag both to avoid
		 * duplicates and to reattach an existing dialog in the constructor.
		 */
		FragmentManager getChildFragmentManager();

		/**
		 * Passed to TaskRunner.execute when the word data and quiz loaders are started.
		 */
		FragmentManager getFragmentManager();

		Activity getActivity();
	}
}
