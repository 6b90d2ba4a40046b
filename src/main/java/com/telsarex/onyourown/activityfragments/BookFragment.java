/*
 * Shows a book as swipeable panes in a ViewPager, tracks the current pane and page, and can attach
 * a Recorder to the reading. onActivityCreated loads the book and student from the launching
 * intent, or keeps the ones restored in onCreate, then builds the BookPagerAdapter and sets up the
 * recorder. onResume reconciles orientation, calls changePage and installs the page-change
 * listener. Reaching the last pane can post a completion request, and PageChangeRunnable turns its
 * reply into stars and flags on the shared ActivityResultsIntentBean. onPause either posts
 * bookmark requests when the activity is finishing or pauses playback and schedules a recorder
 * check five seconds later.
 */
package com.telsarex.onyourown.activityfragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.activities.BookActivity;
import com.telsarex.onyourown.adapters.BookPagerAdapter;
import com.telsarex.onyourown.beans.ActivityResultsIntentBean;
import com.telsarex.onyourown.beans.BookBean;
import com.telsarex.onyourown.beans.ReadListenResultsBean;
import com.telsarex.onyourown.beans.StudentBean;
import com.telsarex.onyourown.beans.UploadResponseBean;
import com.telsarex.onyourown.components.BusyDialogFragment;
import com.telsarex.onyourown.components.Recorder;
import com.telsarex.onyourown.components.RecorderListener;
import com.telsarex.onyourown.components.SideClickNav;

import java.lang.ref.WeakReference;

/**
 * Reading fragment that ListenBookFragment extends; isListenBook picks the listen or read bookmark
 * actions from that type. getCompletedUrl, getDownloadUrl, doResults and getBookAdapter are
 * non-final, so a subclass can override them.
 */
public class BookFragment extends Fragment {
	static final String LOG_TAG = BookFragment.class.getName();

	/**
	 * Shared results bean: taken from the launching intent or created empty, put into the
	 * activity's result intent in onActivityCreated, and updated by changePage, doResults and the
	 * recorder listener.
	 */
	ActivityResultsIntentBean mActivityResultsIntentBean;

	// member vars
	BookBean mBook;
	StudentBean mStudent;
	boolean mWasLandscape;
	protected boolean mWasLast;
	/**
	 * Set by PageChangeRunnable after a completion reply and cleared on reaching pane 0; while it
	 * is set, reaching the last pane does not post the completion request again.
	 */
	boolean mReadListenRecordedOnce; // tide me over until completion callback.
	/**
	 * Page index in book pages; for a portrait book shown in landscape one pane holds two pages,
	 * so pane 3 is page 6.
	 */
	private int mCurrentPageNum = 0;
	/**
	 * Index of the ViewPager item currently shown.
	 */
	private int mCurrentPaneNum = 0;
	transient BookPagerAdapter mBookPagerAdapter;
	/**
	 * Star counts from the completion reply and the upload reply; both are reset on pane 0 and on
	 * a new recording, and updateRobotWithStarsA is called after each change.
	 */
	public int mEarnedStars;
	public int mEarnedRecordingStars;

	/**
	 * Wall-clock time of the last non-finishing pause; onResume resets it to 0, and both the
	 * delayed check in onPause and onResume compare it against 5 seconds.
	 */
	long mAppPauseTime;
	private int mPlaybackPosition;
	boolean mIsPaused;
	/**
	 * Created in onActivityCreated only for non-listen books and set back to null when the
	 * recorder is hidden; the recorder steps below are skipped while it is null.
	 */
	RecorderListener mRecorderListener;

	/**
	 * Saves each field that onCreate restores, under keys equal to the field names; the adapter
	 * and recorder listener are rebuilt in onActivityCreated instead.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mActivityResultsIntentBean", mActivityResultsIntentBean);
		outState.putParcelable("mBook", mBook);
		outState.putParcelable("mStudent", mStudent);
		outState.putBoolean("mWasLandscape", mWasLandscape);
		outState.putBoolean("mWasLast", mWasLast);
		outState.putBoolean("mReadListenRecordedOnce", mReadListenRecordedOnce);
		outState.putInt("mCurrentPageNum", mCurrentPageNum);
		outState.putInt("mCurrentPaneNum", mCurrentPaneNum);
		outState.putInt("mEarnedStars", mEarnedStars);
		outState.putInt("mEarnedRecordingStars", mEarnedRecordingStars);
		outState.putLong("mAppPauseTime", mAppPauseTime);
		outState.putInt("mPlaybackPosition", mPlaybackPosition);
		outState.putBoolean("mIsPaused", mIsPaused);
	}

	public boolean isListenBook() {
		return this instanceof ListenBookFragment;
	}

	/**
	 * Bookmarks need a student, a from value other than 6, 1 or 2, and the matching done flag
	 * (listenDone for listen books, readingDone otherwise) still false. mBook is dereferenced, so
	 * it must be set before this runs.
	 */
	private boolean allowBookmarking() {
		final BookActivity activity = (BookActivity)getActivity();
    	boolean allow = true;
    	allow &= mStudent != null;
    	allow &= activity != null && activity.getFrom() != 6;
    	allow &= activity != null && activity.getFrom() != 1;
    	allow &= activity != null && activity.getFrom() != 2;
    	allow &= ((isListenBook() && !mBook.listenDone) || (!isListenBook() && !mBook.readingDone));
    	return allow;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v(LOG_TAG, "onPause");
		final BookActivity activity = (BookActivity)getActivity();
		if (activity != null) {
			// Remembers whether the last pane was shown so that onResume can put the pager back on
			// the last pane after a rotation.
			mWasLast = mCurrentPaneNum == getTotalPages()-1;
			
			// A finishing activity reports the bookmark to the server; otherwise this is a
			// temporary pause handled by the delayed check below.
			if (activity.isFinishing()) {
				if (mRecorderListener != null) {
					mRecorderListener.stopPlaying();
					mRecorderListener.stopRecording();
				}

				if (allowBookmarking()) {
					// Bookmarks are 1-based, so page index 4 is sent as "5"; page 0 or the last
					// pane clears the bookmark instead.
					final String bookmark = "" + (mCurrentPageNum+1);
					if (isListenBook()) {
						if (mCurrentPageNum == 0 || mWasLast)
							WebUtils.makeRequest("/main/MobileRequestService/action/clear_listen_bookmark/kids_book_id/_TOKEN_", mBook.kidsBookNum);
						else
							WebUtils.makeRequest("/main/MobileRequestService/action/bookmark_incomplete_listen/kids_book_id/_TOKEN_/bookmark_point/_TOKEN_", mBook.kidsBookNum, bookmark);
					} else {
						if (mCurrentPageNum == 0 || mWasLast)
							WebUtils.makeRequest("/main/MobileRequestService/action/clear_read_bookmark/kids_book_id/_TOKEN_", mBook.kidsBookNum);
						else
							WebUtils.makeRequest("/main/MobileRequestService/action/bookmark_incomplete_read/kids_book_id/_TOKEN_/bookmark_point/_TOKEN_", mBook.kidsBookNum, bookmark);
					}
				}

			} else {
				mIsPaused = true;
				mAppPauseTime = System.currentTimeMillis();
				View view = getView();

				if (view != null) {
					if (isAdded() && mRecorderListener != null) {
						// Saves the playback position so that onResume can pass it to init before
						// resuming.
						mPlaybackPosition = mRecorderListener.getPlaybackPosition();
						mRecorderListener.pausePlaying();
						Recorder r = view.findViewById(R.id.recorder);
						// After 5 s the elapsed test also passes when onResume has already reset
						// mAppPauseTime to 0, so the inner tests decide. In assessment mode
						// mAppPauseTime != 0 requires the pause to still be pending; otherwise a
						// hidden recorder or mIsPaused does.
						r.postDelayed(new Runnable() {
							@Override
							public void run() {
								View view = getView();
								if (view != null) {
					            	if (System.currentTimeMillis()-mAppPauseTime >= 5 * 1000) { 
					            		BookActivity activity = (BookActivity)getActivity();
					        			Recorder r = view.findViewById(R.id.recorder);
					        			if (r != null && activity != null) {
					        				final boolean fromAssessment = activity.getFrom() == 6;
					        				if (activity != null && fromAssessment) {
					        					// Finishes the activity only while the pause is
					        					// still pending, the recorder is hidden and its
					        					// state is 1.
					        					if (mAppPauseTime != 0 && !r.isShown() && r.getState() == 1)
					        						activity.finish();
					        				} else if (!r.isShown() || mIsPaused)
					        					r.stopRecording();
					        			}
					            	}
								}
							}
				        }, 5 * 1000);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(LOG_TAG, "onResume");
		mIsPaused = false;
		
		final boolean isLandscape = CacheApplication.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		
		ViewPager pager = getView().findViewById(R.id.bookPager);
		
		// Rotation changes how pages map to panes only for books that are not landscape; page 5
		// becomes pane 2 in landscape (5/2 rounded down), while in portrait the pane equals the
		// page.
		if (mBook != null && isLandscape != mWasLandscape && !mBook.isLandscape) {
			if (mWasLast) {
				mCurrentPaneNum = getTotalPages()-1;
			} else {
				mCurrentPaneNum = isLandscape ? (mCurrentPageNum / 2) : mCurrentPageNum;
			}
			pager.setCurrentItem(mCurrentPaneNum);
		}
		mWasLandscape = isLandscape;
		// Applies the restored position, which refreshes the result bean, the bookmark fields and
		// the side-click width; pane 0 also resets the star counts.
		changePage(null, mCurrentPaneNum, mCurrentPageNum, mCurrentPaneNum == getTotalPages()-1, false);

        final BookActivity activity = (BookActivity)getActivity();
        boolean isLast = mCurrentPaneNum == getTotalPages()-1;
        // On the last pane, assessment mode (from 6) enables the send button and other modes stop
        // recording.
        if (isLast) {
        	if(isAdded()) {
	            if (getView() != null && mRecorderListener != null) {
	            	Recorder r = getView().findViewById(R.id.recorder);
	            	if (r != null) {
	            		if (activity.getFrom() == 6)
	            			r.enableSendButton(true);
	            		else
	            			r.stopRecording();
	            	}
	            }
			}
        }

		// Each selected pane gets the same last-pane recorder handling, then either posts the
		// completion request or refreshes stars and sends the recording, then records the new
		// position through changePage.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Log.v(LOG_TAG, "onPageChangeListener position:" + position);

				boolean isLast = position == getTotalPages()-1;

				// Completion is posted only on the last pane, once per pass through the book
				// (mReadListenRecordedOnce false), and not when from is 1 or 6.
				final boolean okToSaveNow = isLast && activity != null;
				final boolean needToSave = okToSaveNow && mReadListenRecordedOnce == false;
		    	final boolean nonAssessmentNonCompletion = activity != null && activity.getFrom() != 1;
		    	final boolean nonAssessment = activity != null && activity.getFrom() != 6;

		        Recorder r = null;
		        if (isLast) {
		        	if(isAdded()) {
	    	            if (getView() != null && mRecorderListener != null) {
	    	            	r = getView().findViewById(R.id.recorder);
	    	            	if (r != null) {
	    	            		if (activity.getFrom() == 6)
	    	            			r.enableSendButton(true);
	    	            		else
	    	            			r.stopRecording();
	    	            	}
	    	            }
		        	}
		        }

        		boolean showFragment = false;
			
				if (needToSave && nonAssessmentNonCompletion && nonAssessment) {
					showFragment = true;
				}
				
				if (showFragment) {
					// The busy dialog is dismissed by PageChangeRunnable.finishUp on both success
					// and failure.
					BusyDialogFragment f = BusyDialogFragment.newInstance(false, "Saving");
					f.show(getFragmentManager(), "bookbusyfrag");

					Class<ReadListenResultsBean> clz = ReadListenResultsBean.class;
					// PageChangeRunnable casts the reply to ReadListenResultsBean, the class
					// passed with this request.
					WebUtils.WebRunnable runnable = new PageChangeRunnable(BookFragment.this, f);
					String urlString = getCompletedUrl();
					WebUtils.makeRequest(clz, BookFragment.this, urlString, true, false, null, runnable, mBook.kidsBookNum, mBook.assignmentId);
				} else if (isLast) {
					// When completion was already recorded or is not wanted, the last pane only
					// refreshes stars and, outside assessment mode, sends the recording.
					mBookPagerAdapter.updateRobotWithStarsA();
					if (r != null && activity.getFrom() != 6) {
						r.sendRecording(false);
					}
				}

				if (activity != null) {
					// Converts pane to page: a portrait book in landscape shows two pages per
					// pane, so position 3 gives page 6.
					int pageNum = mWasLandscape && !mBook.isLandscape ? (position*2) : position;
					changePage(null, position, pageNum, isLast, true);
				}
				// Returning to the first pane allows completion to be saved again on the next
				// pass.
				if (position == 0) {
					mReadListenRecordedOnce = false;
				}
			}
		});

		Recorder recorder = getView().findViewById(R.id.recorder);

		// Assessment mode starts recording on each resume. Otherwise a recorder in state 2 or 3
		// gets the saved playback position and stays paused (state 3, or a pause longer than 5 s)
		// or resumes.
		if (mRecorderListener != null) {
			if (activity.getFrom() == 6) {
				// Assessment Mode
				recorder.startRecording();
			} else if ((recorder.getState() == 2) || (recorder.getState() == 3)) {
				mRecorderListener.init(mPlaybackPosition);
				if ((mAppPauseTime > 0 && System.currentTimeMillis()-mAppPauseTime > 5 * 1000) || recorder.getState() == 3)
					recorder.pausePlaying();
				else
					mRecorderListener.resumePlaying();
			}
		}
		recorder.startFadeout();
		// Zero marks that no pause is pending, which the delayed check in onPause reads.
		mAppPauseTime = 0;
	}

	/**
	 * A subclass can override this to report a different completion action; it is requested with
	 * the book number and assignment id.
	 */
	String getCompletedUrl() {
		return "/main/MobileRequestService/action/track_read_completion/kids_book_id/_TOKEN_/student_assignment_id/_TOKEN_";
	}

	String getDownloadUrl() {
		return "/main/MobileRequestService/action/track_download/type/read/kids_book_id/_TOKEN_/student_assignment_id/_TOKEN_";
	}

	/**
	 * Called by PageChangeRunnable after a completion reply for a student. Setting readingDone
	 * also makes allowBookmarking false for read books from then on.
	 */
	void doResults(BookBean book) {
		book.readingDone = true;
		mActivityResultsIntentBean.countReadDelta++;
		mActivityResultsIntentBean.checkRead = true;
	}

	/**
	 * Does nothing here; a subclass can override it.
	 */
	public void setImageReady(BookImageFragment fragment, int isRight, int imagePosition) {
	}

	/**
	 * Pager adapter factory that a subclass can override; the from value is passed to the adapter.
	 */
	public BookPagerAdapter getBookAdapter(BookActivity activity, int paneCount) {
    	return new BookPagerAdapter(this, paneCount, activity.getFrom());
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps its fields across configuration changes, so onActivityCreated
		// skips reading the intent when mBook is already set.
		this.setRetainInstance(true);
		if (savedInstanceState != null) {
			mActivityResultsIntentBean = savedInstanceState.getParcelable("mActivityResultsIntentBean");
			mBook = savedInstanceState.getParcelable("mBook");
			mStudent = savedInstanceState.getParcelable("mStudent");
			mWasLandscape = savedInstanceState.getBoolean("mWasLandscape");
			mWasLast = savedInstanceState.getBoolean("mWasLast");
			mReadListenRecordedOnce = savedInstanceState.getBoolean("mReadListenRecordedOnce");
			mCurrentPageNum = savedInstanceState.getInt("mCurrentPageNum");
			mCurrentPaneNum = savedInstanceState.getInt("mCurrentPaneNum");
			mEarnedStars = savedInstanceState.getInt("mEarnedStars");
			mEarnedRecordingStars = savedInstanceState.getInt("mEarnedRecordingStars");
			mAppPauseTime = savedInstanceState.getLong("mAppPauseTime");
			mPlaybackPosition = savedInstanceState.getInt("mPlaybackPosition");
			mIsPaused = false; // force false here, onResume will handle and start to playback any corresponding files.
		}
	}

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
		return aInflater.inflate(R.layout.book_fragment, aContainer, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		final BookActivity a = (BookActivity)getActivity();
		
		if (a.getFrom() == 1)
			getView().findViewById(R.id.titlerow).setVisibility(View.GONE);
        
    	// The result is set before the null check, so the caller gets RESULT_OK with the bean even
    	// when the book is missing and the activity finishes.
    	Intent data = new Intent();
    	boolean isLastPage = false;
    	int pageNumber = -1;

    	// Only when no book is held yet: reads book, student, starting page and last-page flag
    	// from the intent, and reports the download once.
    	if (mBook == null) {
			mBook = a.getIntent().getExtras().getParcelable("book");
			mStudent = a.getIntent().getExtras().getParcelable("student");
			pageNumber = a.getIntent().getExtras().getInt("pageNumber", -1);
			isLastPage = a.getIntent().getExtras().getBoolean("isLastPage", false);

			mActivityResultsIntentBean = getActivity().getIntent().getParcelableExtra("activityResultsIntentBean");

			if (mActivityResultsIntentBean == null)
				mActivityResultsIntentBean = new ActivityResultsIntentBean();

			if (mBook != null) {
				WebUtils.makeRequest(getDownloadUrl(), mBook.kidsBookNum, mBook.assignmentId);
			}
    	}
    	a.setResult(Activity.RESULT_OK, data);
		data.setExtrasClassLoader(BookFragment.class.getClassLoader());
        data.putExtra("activityResultsIntentBean", mActivityResultsIntentBean);
        
        if (mBook == null) {
        	OyoUtils.showErrorToast(R.string.error_booknotfound);
        	a.finish();
        } else {
	        mActivityResultsIntentBean.kidsBookNum = mBook.kidsBookNum;
	
			((TextView)getView().findViewById(R.id.myTitleText)).setText(mBook.title);
	
			int paneCount = BookPagerAdapter.getPaneCount(mBook, a.getFrom());
	
	        final ViewPager pager = getView().findViewById(R.id.bookPager);
	        // setOffscreenPageLimit counts panes kept on each side: 2 for two-pane books, 3
	        // otherwise.
	        pager.setOffscreenPageLimit(BookPagerAdapter.isTwoPane(mBook) ? 2 : 3);
	
        	pager.setPageMargin(OyoUtils.getPixelsFromDp(30));
       		pager.setPageMarginDrawable(R.drawable.gradientvert);
	
        	mBookPagerAdapter = getBookAdapter(a, paneCount);
	        pager.setAdapter(mBookPagerAdapter);
	
	        // A starting page from the intent is turned into a pane, and isLastPage takes
	        // precedence. For a portrait book in landscape, pageNumber 7 gives pane 3 and page 7;
	        // isLastPage with 10 panes gives pane 9 and page 18.
	        if (pageNumber != -1) {
				final boolean isLandscape = CacheApplication.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				final boolean needDoubling = isLandscape && !mBook.isLandscape;
				if(isLastPage) {
					mCurrentPaneNum = paneCount-1;
					mCurrentPageNum = needDoubling ? mCurrentPaneNum * 2 : mCurrentPaneNum;
				} else {
					mCurrentPaneNum = needDoubling ? pageNumber / 2 : pageNumber;
					mCurrentPageNum = pageNumber;
				}
				pager.setCurrentItem(mCurrentPaneNum);
	        }
	        SideClickNav sideClickNav = getView().findViewById(R.id.sideClickNav);
			sideClickNav.setNavListener(new SideClickNav.OnNavListener() {
	
				@Override
				public void navEvent(boolean pageForward) {
		            // Moves one pane forward or back only within 0 to total-1, playing a click
		            // sound.
		            if (pageForward && pager.getCurrentItem() < getTotalPages()-1
		                    || !pageForward && pager.getCurrentItem() > 0) {
		            	pager.playSoundEffect(SoundEffectConstants.CLICK);
		                pager.setCurrentItem(pager.getCurrentItem() + ((pageForward) ? 1 : -1), true);
		            }
				}
	        });
	
	        // Reuses an existing listener after recreation; only read books get a
	        // BookRecorderListener here.
	        if (mRecorderListener == null && !isListenBook())
				mRecorderListener = new BookRecorderListener((Recorder)getView().findViewById(R.id.recorder));

			Recorder recorder = getView().findViewById(R.id.recorder);

			// The recorder is shown only when the book allows recording and from is not 1; in
			// assessment mode setIsAssessment receives whether the current pane is the last.
			if (mRecorderListener != null
					&& mBook.recordAllowed
					&& a.getFrom() != 1) {
				recorder.setRecorderListener(mRecorderListener);
				if (a.getFrom() == 6) {
					boolean isLast = mCurrentPaneNum == getTotalPages()-1;
					recorder.setIsAssessment(isLast);
				} else {
					recorder.enableSendButton(true);
				}
			} else {
				recorder.setVisibility(View.GONE);
				mRecorderListener = null;
			}
        }
	}

	/**
	 * Records the position and mirrors it into the results bean; the bookmark fields use the same
	 * 1-based page and clear-on-first-or-last rule as onPause. Pane 0 resets both star counts, and
	 * the side-click width drops from 50 to 20 on the last pane.
	 */
	public void changePage(BookImageFragment frag, int paneNum, int pageNum, boolean last, boolean setAsCurrent) {
		Log.v(LOG_TAG, "changePage pane:"+paneNum+" page:"+pageNum+" last:"+last+" isPageChange:"+setAsCurrent);
		
		if (paneNum == 0) {
			mEarnedStars = 0;
			mEarnedRecordingStars = 0;
			mBookPagerAdapter.updateRobotWithStarsA();
		}
		mCurrentPageNum = pageNum;
		mCurrentPaneNum = paneNum;

    	mActivityResultsIntentBean.pageNumber = mCurrentPageNum;
    	mActivityResultsIntentBean.isLastPage = last;
    	
    	if (allowBookmarking()) {
        	if (isListenBook()) {
        		if (mCurrentPageNum == 0 || last) {
		        	mActivityResultsIntentBean.bookmarkListenChanged = true;
		        	mActivityResultsIntentBean.bookmarkListenExists = false;
        		} else {
        			mActivityResultsIntentBean.bookmarkListenChanged = true;
		        	mActivityResultsIntentBean.bookmarkListenExists = true;
		        	mActivityResultsIntentBean.bookmarkListenPage = mCurrentPageNum+1;
        		}
        	} else {
        		if (mCurrentPageNum == 0 || last) {
		        	mActivityResultsIntentBean.bookmarkReadChanged = true;
		        	mActivityResultsIntentBean.bookmarkReadExists = false;
        		} else {
		        	mActivityResultsIntentBean.bookmarkReadChanged = true;
		        	mActivityResultsIntentBean.bookmarkReadExists = true;
		        	mActivityResultsIntentBean.bookmarkReadPage = mCurrentPageNum+1;
        		}
        	}
    	}
    	
    	final SideClickNav sideClickNav = getView().findViewById(R.id.sideClickNav);
		sideClickNav.setClickWidthDp(last?20:50);
	}
	
	public BookBean getBook() {
		return mBook;
	}

	public StudentBean getStudent() {
		return mStudent;
	}

	public int getCurrentPaneNum() {
		return mCurrentPaneNum;
	}

	public int getCurrentPageNum() {
		return mCurrentPageNum;
	}

	public long getAppPauseTime() {
		return mAppPauseTime;
	}

	public ActivityResultsIntentBean getActivityResultsIntentBean() {
		return mActivityResultsIntentBean;
	}

	public BookPagerAdapter getBookPagerAdapter() {
		return mBookPagerAdapter;
	}

	/**
	 * Returns 0 before the adapter exists, so the last-pane test total-1 is -1 then and matches no
	 * valid pane.
	 */
	public int getTotalPages() {
		return mBookPagerAdapter == null ? 0 : mBookPagerAdapter.getCount();
	}
	
	/**
	 * A starting page of -1 means none; onActivityCreated skips positioning for it.
	 */
	public static void launchBook(ActivityResultsIntentBean activityResultsIntentBean, Fragment fragment, BookBean book, StudentBean student, int from) {
		launchBook(activityResultsIntentBean, fragment, book, student, from, -1 /* default to not doing this at all */, false);
	}

	public static void launchBook(ActivityResultsIntentBean activityResultsIntentBean, Fragment fragment, BookBean book, StudentBean student, int from, int launchAtPageNum, boolean isLastPage) {
		if (fragment.isAdded()) {
			Activity activity = fragment.getActivity();
			if (activity != null) {
				// Chooses the activity: from 6 gives BookAssessmentActivity, from 1
				// BookActivityDialog, no student BookGuestActivity, and anything else
				// BookActivity.
				Intent intent = new Intent(activity,
						from == 6
							? BookActivity.BookAssessmentActivity.class
							: (from == 1
								? BookActivity.BookActivityDialog.class
								: student == null
									? BookActivity.BookGuestActivity.class
									: BookActivity.class
								)
						);
				intent.putExtra("from", from);
				intent.putExtra("book", book);
				intent.putExtra("student", student);
				intent.putExtra("pageNumber", launchAtPageNum);
				intent.putExtra("isLastPage", isLastPage);
				intent.putExtra("activityResultsIntentBean", activityResultsIntentBean);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// From a BookImageFragment the current activity is replaced, and
				// FLAG_ACTIVITY_FORWARD_RESULT passes the new activity's result to the original
				// caller; otherwise the caller waits for a result with request code 0.
				if (fragment instanceof BookImageFragment) {
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					fragment.startActivity(intent);
					activity.finish();
				} else {
					fragment.startActivityForResult(intent, 0);
				}
			}
		}
	}

	/**
	 * Connects the recorder's callbacks to this fragment's book, stars and results bean.
	 */
	public class BookRecorderListener extends RecorderListener {

		public BookRecorderListener(Recorder recorder) {
			super(recorder);
		}

		@Override
		public boolean allowSend() {
			return mBook.recordUploadAllowed;
		}

		@Override
		public void doUpload(WebUtils.WebRunnable nextRunnable) {
			// Uploads the recording file with the book number and assignment id, handing
			// nextRunnable on to the task.
			WebUtils.UploadTask task = new WebUtils.UploadTask(BookFragment.this, "razkids_recording.3gp", WebUtils.RECORDING_FILEPATH, mBook.kidsBookNum, mBook.assignmentId, "read_aloud", nextRunnable);
			OyoUtils.runTask(task);
		}

		@Override
		public void newRecording() {
			// A new recording clears the star counts and goes back to the first pane; it is
			// skipped before the adapter exists.
			if (mBookPagerAdapter != null) {
				mEarnedStars = 0;
				mEarnedRecordingStars = 0;
				mBookPagerAdapter.updateRobotWithStarsA();
				if (BookFragment.this.getView() != null && BookFragment.this.isAdded()) {
					ViewPager pager = BookFragment.this.getView().findViewById(R.id.bookPager);
					pager.setCurrentItem(0);
				}
			}
		}

		@Override
		public void checkForNewStarsForRecording(UploadResponseBean urb) {
			// A null reply is ignored, and only a student with a positive star count updates the
			// bean.
			if (urb != null) {
				if (mStudent != null && urb.starsEarned > 0) {
					mActivityResultsIntentBean.starsEarnedDelta += urb.starsEarned;
					mEarnedRecordingStars = urb.starsEarned;
					mBookPagerAdapter.updateRobotWithStarsA();
				}
			}
		}

		@Override
		public void recordingSent() {
			final BookActivity a = (BookActivity)BookFragment.this.getActivity();
			// In assessment mode a sent recording leads to the retell step with the same bean.
			if (a != null && a.getFrom() == 6) {
				ActivityResultsIntentBean abInput = mActivityResultsIntentBean;
				RetellFragment.launchRetell(abInput, BookFragment.this, mBook, mStudent, true, a.getFrom());
			}
		}
	}

	/**
	 * Static, with weak references, so a pending request does not keep the fragment or dialog
	 * alive; work on a fragment that is gone or detached is skipped.
	 */
	static class PageChangeRunnable implements WebUtils.WebRunnable {
		
		private WeakReference<BookFragment> mFragmentRef;
		private	WeakReference<DialogFragment> mBusyDialogRef;

		public PageChangeRunnable(BookFragment fragment, DialogFragment busyDialog) {
			super();
			mFragmentRef = new WeakReference<BookFragment>(fragment);
			mBusyDialogRef = new WeakReference<DialogFragment>(busyDialog);
		}

		@Override
		public void run(Object result) {
			Log.v(BookFragment.LOG_TAG, "pageChangeRunnable");
			BookFragment fragment = mFragmentRef == null? null : mFragmentRef.get();

			if (fragment != null && fragment.isAdded()) {
				if (fragment.getView() != null) {
					try {
						// Set before the reply is read, so even a bad reply stops the completion
						// request from being posted again on this pass.
						fragment.mReadListenRecordedOnce = true;
		
						ReadListenResultsBean rb = (ReadListenResultsBean)result;
						if (rb != null) {
							if (fragment.mStudent != null) {
								fragment.doResults(fragment.mBook);
								
								if (rb.starsEarned > 0|| rb.assignmentCompletionStars > 0) {
									// Deltas accumulate in the bean, while mEarnedStars holds only
									// this reply's count.
									fragment.mActivityResultsIntentBean.assignmentCompletionStarsDelta += rb.assignmentCompletionStars;
									fragment.mActivityResultsIntentBean.starsEarnedDelta += rb.starsEarned;
									fragment.mEarnedStars = rb.starsEarned;
								}
							}
						} else {
							OyoUtils.showErrorToast(R.string.error_readresults);
						}
					} catch (Exception e) {
						OyoUtils.showErrorToast(R.string.error_readresults, e);
					}
				}
			}

			// finishUp runs on every path, including a detached fragment, so the busy dialog is
			// always dismissed.
			finishUp();
		}

		@Override
		public void fail(OyoException e) {
			finishUp();
			if (e != null)
				OyoUtils.showErrorToast(e);
		}
		
		void finishUp() {
			DialogFragment frag = mBusyDialogRef == null? null : mBusyDialogRef.get();
			if (frag != null) {
				try {
					// dismissAllowingStateLoss is used because the reply can arrive after the
					// fragment state has been saved.
					frag.dismissAllowingStateLoss();
				} catch (Exception e) {
					// failures to dismiss the busy dialog are ignored
				}
			}

			BookFragment fragment = mFragmentRef == null? null : mFragmentRef.get();
			if (fragment != null && fragment.isAdded()) {
				if (fragment.getView() != null) {
					// Refreshes stars and sends the recording after the completion request,
					// whatever its outcome.
					fragment.mBookPagerAdapter.updateRobotWithStarsA();
					if (fragment.mRecorderListener != null) {
						Recorder r = fragment.getView().findViewById(R.id.recorder);
						BookActivity a = (BookActivity)fragment.getActivity();
						if (r != null && a != null) {
							r.sendRecording(false);
						}
					}
				}
			}
		}
	}
}
