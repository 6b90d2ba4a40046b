/*
 * Hosts a worksheet web page in a WebView that static fields share across fragment instances, and
 * relays the page's requests to the server. Page calls arrive through the JavaScript bridge. Each
 * one builds an argument bundle and runs a TaskRunner task on the UI thread.
 * onWorksheetDataTaskComplete then escapes the reply and passes it back to a worksheetMobile
 * function through a javascript: URL. onResume attaches the view and registers callbacks, and
 * onPause detaches and pauses it. onDestroy releases it only after a back press has set the
 * coordinator flag. Native speech-recognition questions and the reward page replace this screen
 * through the root fragment manager.
 */
package com.telsarex.onyourown._legacy.worksheet;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;

import com.telsarex.lazlibrary.activity.OnBackPressListener;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.net.HttpRequester;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.WorksheetItemDataBean;
import com.telsarex.onyourown._legacy.beans.WorksheetPackBean;
import com.telsarex.onyourown._legacy.beans.WorksheetPackItemBean;
import com.telsarex.onyourown._legacy.book.BookDialogFragment;
import com.telsarex.onyourown._legacy.book.BookFragment;
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.WorksheetSreDataManager;
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.WorksheetSreCalibrationFragment;
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.WorksheetSreQuestionFragment;
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.taskloader.WorksheetSreTaskLoader;
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.WorksheetSreViewBean;
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.sredata.WorksheetSreViewDataBean;
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.sredata.sretype.WorksheetSreType;
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.navigation.WorksheetSreNavigationCoordinator;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.BookListBookBeanExt;
import com.telsarex.onyourown.core.beans.GlobalObjects;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBeanExt;
import com.telsarex.onyourown.domain.common.base.Result;
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward;
import com.telsarex.onyourown.domain.student.model.booklist.BookListResourceItem;
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity;
import com.telsarex.onyourown.domain.student.model.legacy.LevelMetaData;
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData;
import com.telsarex.onyourown.student.KazStudentBaseFragmentExtKt;
import com.telsarex.onyourown.student.headsprout.segmentplayer.BrowserSetUp;
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.HashMap;
import kotlin.Unit;

/*
 * Fragment to manage loading and displaying worksheet html page in a webView.
 *
 * This fragment keeps its views (aka the webView) in memory when outside of focus and reuses them when it comes back
 * into focus.
 * However, it does destroy the views (aka the webView) when the fragment is removed by the back navigation.
 */

@AndroidEntryPoint
public class WorksheetItemWrapperFragment extends Hilt_WorksheetItemWrapperFragment implements AnalyticsTrackable, BrowserSetUp.OnClientFinishedCallBack, WorksheetItemJavascriptInterface.WorksheetJavascriptCallback, WorksheetItemDataTaskLoader.WorksheetDataTaskListenerInterface, OnBackPressListener {
    private static final String LOG_TAG = WorksheetItemWrapperFragment.class.getName();
    private static final String BACKSTACK_ID = LOG_TAG;
    /**
     * The book dialog is shown under this tag, and showBook looks it up first, so a second tap
     * does not open a second dialog.
     */
    private static final String BOOK_FROM_WORKSHEET_DIALOG_TAG = "bookfromworksheet";

    private WorksheetPackItemBean mWorksheetPackItemBean;
    private WorksheetPackBean mWorksheetPackBean;
    /**
     * Back-stack state handed to the reward page through setBackStackStateForNextPop. It is read
     * from the arguments and kept in the saved-instance bundle so it survives recreation.
     */
    public String backstackIdToSkipPackFragment;
    /*
     * The web view is kept in memory between different instances of the fragment
     * i.e. when the fragment loses and regains focus. It is released when the fragment
     * is removed by the back navigation or when the worksheet is completed.
     */
    private static WorksheetWebView webView = null;
    /**
     * Bridge object exposed to the page. setUpBrowser creates it when it is missing, every
     * onDestroy nulls it, and onResume gives it this fragment as callback, which relies on
     * setUpBrowser having run just before.
     */
    private static WorksheetItemJavascriptInterface javascriptInterface = null;
    /**
     * Resumes the WebView after layout. onResume adds it only when the view was freshly attached,
     * and onPause and onDestroy remove it so it is not left registered on the shared view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    // tasks
    private final WorksheetItemDataTaskLoader worksheetDataTask = new WorksheetItemDataTaskLoader(this);

    /**
     * Set in onViewCreated. onPause uses its holder frame to detach the shared WebView, and
     * showLoadingSpinner checks it for null.
     */
    ViewHolder mViewHolder;

    /**
     * Reward taken from any task reply that carries one. clickedDone shows the reward page from
     * it, or pops the back stack while it is still null.
     */
    private ActivityReward mWorksheetCompletionRewardData;
    /**
     * Index of the worksheet the page last named in mobileWorksheetQuestion; it starts from the
     * argument bundle.
     */
    private int mWorksheetIndex = 0;
    /**
     * Question position reported by the page. It feeds the menu counter, the question-data call
     * back to the page and the bookmark recorded on leaving. Zero means no question has been
     * reported yet, which leaves the counter empty.
     */
    private int mCurrentQuestion = 0;
    /**
     * Total question count from questionProgress; like mCurrentQuestion, it must be above zero for
     * the counter to show.
     */
    private int mTotalQuestions = 0;
    /**
     * Obtained in onCreate from a ViewModelProvider scoped to this fragment, so it outlives
     * configuration changes.
     */
    WorksheetItemWrapperViewModel viewModel;

    // The object that sets up and controls the browser
    private BrowserSetUp browserSetUp;

    // Set when leaving this fragment for another one, so that no bookmark
    // is recorded when the fragment is paused.
    private boolean mGoingToNextFragment = false;
    // Current book page number, kept so the book reopens at the same page
    // when it is opened again from the worksheet.
    private int mBookPageNumber = 0;
    // Whether the current book page is the last one.
    private boolean mBookLastPage = false;
    /**
     * Level data whose assignment id, when not empty, takes priority in getAssignmentId;
     * recordActivityComplete and the reward path also read it.
     */
    private LevelMetaDataBean mLevelMetaDataBean;

    /**
     * Create a new instance
     *
     * @param levelMetaDataBean levelMetaDataBean
     * @return A new instance of WorksheetItemWrapperFragment.
     */
    @NonNull
    public static WorksheetItemWrapperFragment newInstance(WorksheetPackBean worksheetPackBean, LevelMetaDataBean levelMetaDataBean, WorksheetPackItemBean worksheetPackItemBean, String backstackIdToSkipPackFragment) {
        // Reads worksheetPackItemBean.index, so the item must not be null. The argument keys
        // written here are the ones onCreate reads when there is no saved state; the saved-state
        // keys differ.
        WorksheetItemWrapperFragment fragment = new WorksheetItemWrapperFragment();
        Bundle args = new Bundle();
        args.putParcelable("worksheetPackBean", worksheetPackBean);
        args.putParcelable("levelMetaDataBean", levelMetaDataBean);
        args.putParcelable("worksheetPackItemBean", worksheetPackItemBean);
        args.putInt("worksheetIndex", worksheetPackItemBean.index);
        args.putString("backstackIdToSkipPackFragment", backstackIdToSkipPackFragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The WebView is created only on a fresh start when no earlier instance left one in the
        // static field; onResume makes one as a fallback if it is still missing.
        if (savedInstanceState == null && webView == null) {
            webView = new WorksheetWebView(getActivity());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Saved under m-prefixed keys, which onCreate reads in preference to the arguments.
        savedInstanceState.putParcelable("mWorksheetPackItemBean", mWorksheetPackItemBean);
        savedInstanceState.putParcelable("mWorksheetCompletionRewardData", mWorksheetCompletionRewardData);
        savedInstanceState.putParcelable("mWorksheetPackBean", mWorksheetPackBean);
        savedInstanceState.putParcelable("mLevelMetaDataBean", mLevelMetaDataBean);

        savedInstanceState.putInt("mWorksheetIndex", mWorksheetIndex);
        savedInstanceState.putInt("mCurrentQuestion", mCurrentQuestion);
        savedInstanceState.putInt("mTotalQuestions", mTotalQuestions);

        // Backstack id needed when going on to the next fragment (pack or reward).
        savedInstanceState.putString("backstackIdToSkipPackFragment", backstackIdToSkipPackFragment);
        // Restoring this flag keeps the bookmark rule in onPause the same after recreation.
        savedInstanceState.putBoolean("mGoingToNextFragment", mGoingToNextFragment);
        // Book position is kept so the book dialog reopens at the same page after recreation.
        savedInstanceState.putInt("mBookPageNumber", mBookPageNumber);
        savedInstanceState.putBoolean("mBookLastPage", mBookLastPage);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Loading only on a fresh first entry avoids reloading a page that the reused static
        // WebView still holds. This runs after onActivityCreated, so the WebView normally exists
        // by now.
        if (savedInstanceState == null && isFirstEntry()) {
            // load the worksheet page only on the first entry
            loadWebView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, because the arguments were cleared after the first read
        // below.
        if (savedInstanceState != null) {
            mWorksheetPackBean = savedInstanceState.getParcelable("mWorksheetPackBean");
            mLevelMetaDataBean = savedInstanceState.getParcelable("mLevelMetaDataBean");
            mWorksheetPackItemBean = savedInstanceState.getParcelable("mWorksheetPackItemBean");
            mWorksheetCompletionRewardData = savedInstanceState.getParcelable("mWorksheetCompletionRewardData");
            mWorksheetIndex = savedInstanceState.getInt("mWorksheetIndex");
            mCurrentQuestion = savedInstanceState.getInt("mCurrentQuestion");
            mTotalQuestions = savedInstanceState.getInt("mTotalQuestions");
            backstackIdToSkipPackFragment = savedInstanceState.getString("backstackIdToSkipPackFragment");
            mGoingToNextFragment = savedInstanceState.getBoolean("mGoingToNextFragment");
            mBookPageNumber = savedInstanceState.getInt("mBookPageNumber");
            mBookLastPage = savedInstanceState.getBoolean("mBookLastPage");
        } else if (getArguments() != null) {
            mWorksheetPackBean = getArguments().getParcelable("worksheetPackBean");
            mLevelMetaDataBean = getArguments().getParcelable("levelMetaDataBean");
            mWorksheetPackItemBean = getArguments().getParcelable("worksheetPackItemBean");
            mWorksheetIndex = getArguments().getInt("worksheetIndex");
            // Backstack state to pop back to when the worksheet is completed.
            backstackIdToSkipPackFragment = getArguments().getString("backstackIdToSkipPackFragment");
            // Arguments are consumed once; from here on the fields and the saved-instance bundle
            // carry the state.
            getArguments().clear();
        }
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(WorksheetItemWrapperViewModel.class);
    }

    /**
     * Observes the reward request with the view lifecycle, so observation ends with the view. The
     * top-level spinner stays on while the result is Result.Loading, and a Result.Success reward
     * goes to onActivityRewardResponse. Any other result only hides the spinner.
     */
    private void setUpViewModel() {
        viewModel.getActivityReward().observe(getViewLifecycleOwner(), (result) -> {
            showLoadingSpinner(result instanceof Result.Loading);
            if (result instanceof Result.Success) {
                onActivityRewardResponse(((Result.Success<ActivityReward>) result).getData());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered each time a view is created, matching the view lifecycle owner used inside.
        setUpViewModel();
        return inflater.inflate(R.layout.worksheet_item_wrapper_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        mViewHolder = new ViewHolder(view);
        super.onViewCreated(view, savedInstanceState);
        setPendingAction("pending_action_reload_pack_info");
    }

    /**
     * Reads mWorksheetPackBean and mWorksheetPackItemBean without null checks, so onCreate must
     * have set both.
     */
    @Override
    public void updateTitle() {
        ((KazActivity) getActivity()).setActionBarTitle(mWorksheetPackBean.packTitle, mWorksheetPackItemBean.title, false, com.telsarex.lazlibrary.R.id.nav_none);
    }

    @Override
    public boolean onBackPressed(boolean holderAvailable) {
        // Marks the coming removal as back navigation, so that onPause records a bookmark and
        // onDestroy releases the shared WebView and resets WorksheetSreDataManager. Nothing else
        // is handled here.
        WorksheetSreNavigationCoordinator.INSTANCE.setMRemovingWorksheetItem(true);
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // remove any global listeners from webview object
        if (webView != null) {
            // Removed on every destroy so the shared view keeps no listener from this instance.
            webView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        // Only a removal caused by back navigation frees the page; any other destroy leaves the
        // static WebView for the next instance to reuse.
        if (isRemoving() && WorksheetSreNavigationCoordinator.INSTANCE.getMRemovingWorksheetItem()) {
            if (webView != null) {
                // Loading about:blank and disabling JavaScript stops the page before the only
                // reference is dropped. The flag is then cleared so the next worksheet starts
                // without it.
                webView.loadUrl("about:blank");
                webView.getSettings().setJavaScriptEnabled(false);
                webView = null;
            }
            WorksheetSreNavigationCoordinator.INSTANCE.setMRemovingWorksheetItem(false);
            WorksheetSreDataManager.INSTANCE.resetData();
        }

        // The static bridge and listener are dropped on each destroy; setUpBrowser creates a new
        // bridge on the next resume.
        javascriptInterface = null;
        globalLayoutListener = null;
    }

    @Override
    public void onPause() {
        // On every pause, the WebView is detached from the holder because a View can have only one
        // parent. onResume re-adds it to this or the next instance's holder once getParent()
        // returns null.
        super.onPause();

        // Record book mark on server
        if (isRemoving() && !mGoingToNextFragment && WorksheetSreNavigationCoordinator.INSTANCE.getMRemovingWorksheetItem() && getBook() != null) {
            // A bookmark is sent only when the fragment leaves by back navigation, not toward a
            // native question or reward screen, and only when a current book exists. The request
            // carries the worksheet deployment id, the current question and the assignment id, and
            // the book in GlobalObjects gets the same bookmark.
            HttpRequester.makeOneWayRequest(R.string.url_record_bookmark, false, new String[]{
                    getBook().getResourceDeploymentIdForActivity("worksheet"), String.valueOf(mCurrentQuestion), getAssignmentId()
            });
            getBook().setActivityHasBookmark("worksheet", true);
            getBook().setActivityBookmark("worksheet", mCurrentQuestion);
        }
        /*
         * Remove the web view from the fragment layout
         * but don't destroy it as it is reused later
         */
        mViewHolder.webFragmentHolder.removeView(webView);
        if (webView != null) {
            webView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        globalLayoutListener = null;
        // When the fragment is only paused, not removed, the static bridge callback and the
        // browser setup are cleared so they no longer point at this instance; onResume sets both
        // again.
        if (!isRemoving()) {
            // remove any callbacks from objects in memory
            WorksheetItemJavascriptInterface.callBack = null;
            browserSetUp = null;
        }
        if (webView != null) {
            // WebView.pauseTimers is process-wide and pauses JavaScript timers in every WebView,
            // so the layout listener added in onResume must resume them.
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a native question: leaving now records the bookmark again.
        mGoingToNextFragment = false;
        // The static view may have been released by onDestroy or goToRewardPage; in that case a
        // new, empty one is made here.
        if (webView == null) {
            webView = new WorksheetWebView(getActivity());
        }
        // Browser setup must run before the setCallBack call below, because it creates
        // javascriptInterface when it is missing.
        setUpBrowser();
        // 0x00000000 is fully transparent ARGB, so the fragment layout behind shows through.
        webView.setBackgroundColor(0x00000000);
        // Attaching only when the view has no parent avoids adding the same view twice, which
        // Android rejects.
        if (webView.getParent() == null) {
            mViewHolder.webFragmentHolder.addView(webView);
            /*
             * Resume the webView (and its timers) only once the views of the fragment
             * have been laid out.
             */
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener stays registered until onPause, so it resumes the view on every
                    // global layout; the null check covers the static view having been released.
                    if (webView != null) {
                        webView.onResume();
                        webView.resumeTimers();
                    }
                }
            };
            webView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }

        // Routes page callbacks to this instance; onPause clears the callback when the fragment is
        // only paused.
        javascriptInterface.setCallBack(this);

        /*
         * Initialize TaskRunner.
         */
        TaskRunner.init(R.integer.task_get_worksheet, 0, getFragmentManager(), LoaderManager.getInstance(this), worksheetDataTask, worksheetDataTask, false);
        // Each of the four task ids used by the page callbacks is set up with worksheetDataTask,
        // which was built with this fragment as its listener.
        TaskRunner.init(R.integer.task_get_worksheet_question, 0, getFragmentManager(), LoaderManager.getInstance(this), worksheetDataTask, worksheetDataTask, false);
        TaskRunner.init(R.integer.task_evaluate_worksheet_answers, 0, getFragmentManager(), LoaderManager.getInstance(this), worksheetDataTask, worksheetDataTask, false);
        TaskRunner.init(R.integer.task_record_worksheet_complete, 0, getFragmentManager(), LoaderManager.getInstance(this), worksheetDataTask, worksheetDataTask, false);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.worksheet_current_question, menu);
        // The counter is the menu item's action view; questionProgress later finds its text view
        // through the activity and updates it.
        View currentQuestionView = menu.findItem(R.id.action_worksheet_current_question).getActionView();
        if (currentQuestionView != null) {
            TextView currentWorksheetQuestionTextView = currentQuestionView.findViewById(R.id.currentWorksheetQuestionText);
            currentWorksheetQuestionTextView.setText(getTextForCurrentQuestionMenu());
        }

        /*
         * Display and enable Read Menu element depending upon availability of "read" Activity
         */
        MenuItem openReadMenuItem = menu.findItem(R.id.action_worksheet_open_read);
        // The read item shows only when a current book exists and offers a read activity.
        openReadMenuItem.setVisible(isOpenBookMenuItemVisible());
    }

    /**
     * Also guards showBook indirectly, since the read item that calls it is hidden otherwise.
     */
    private boolean isOpenBookMenuItemVisible() {
        return getBook() != null && getBook().hasActivity("read");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_worksheet_open_read) {
            showBook();
            return true;
        }
        // Else, let the superclass handle the event
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Current book from the GlobalObjects singleton. It can be null, so callers check it before
     * use.
     */
    private BookListBookBean getBook() {
        return GlobalObjects.INSTANCE.getCurrentBook();
    }

    /**
     * Shows the book dialog over the worksheet at the last remembered page. If a dialog with the
     * tag is already present, nothing happens, so repeated taps open only one.
     */
    public void showBook() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                Fragment bookDialogFragment = fragmentManager.findFragmentByTag(BOOK_FROM_WORKSHEET_DIALOG_TAG);
                if (bookDialogFragment == null) {
                    BookDialogFragment bookDialog = BookDialogFragment.newInstance(mLevelMetaDataBean, mBookPageNumber, mBookLastPage);
                    // Callback when the dialog is closed, supplying the book fragment it showed.
                    bookDialog.setDismissRunnable(new BookDialogFragment.DismissRunnable() {
                        @Override
                        public void run(BookFragment bookFragment) {
                            // Saving book page number and last page boolean
                            // so we can restore it later when user opens the book again.
                            mBookPageNumber = bookFragment.getCurrentPageNum();
                            // True when the current pane is the final one: with 12 total pages,
                            // pane 11 gives 11 == 12 - 1.
                            mBookLastPage = bookFragment.getCurrentPaneNum() == bookFragment.getTotalPages() - 1;
                        }
                    });

                    bookDialog.show(fragmentManager, BOOK_FROM_WORKSHEET_DIALOG_TAG);
                }
            }
        }
    }

    private String getTextForCurrentQuestionMenu() {
        // Text looks like 3/10. Before the page reports a question both values are 0, and the
        // counter is empty.
        if (mTotalQuestions > 0 && mCurrentQuestion > 0) {
            return mCurrentQuestion + "/" + mTotalQuestions;
        }
        return "";
    }

    private void setUpBrowser() {
        // A new BrowserSetUp is bound to the current static view on every resume, with this
        // fragment as its finish callback.
        browserSetUp = new BrowserSetUp(webView);
        browserSetUp.setUpCallBack(this);
        browserSetUp.setUp();

        // Reused when still present, for example after a pause without a destroy.
        if (javascriptInterface == null) {
            javascriptInterface = new WorksheetItemJavascriptInterface();
        }
        // The page reaches the bridge under the name LazAndroidConnector, so that name must match
        // the page script.
        webView.addJavascriptInterface(javascriptInterface, "LazAndroidConnector");
        // allow media to play without a user gesture
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }


    /*
     * Post the page load to the webView, loading only if the fragment is still attached
     */
    private void loadWebView() {
        // Nothing is posted when no WebView exists.
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The run is deferred, so attachment, removal and the static view are checked
                    // again when it actually runs.
                    if (getActivity() != null && !isRemoving() && (webView != null)) {
                        webView.loadUrl(mWorksheetPackItemBean.webviewUrl);
                    }
                }
            });
        }
    }

    /**
     * Static so code without an instance, such as javascriptGoToQuestion, can drive the page. The
     * call is posted because WebView methods belong on the UI thread, and a javascript: URL
     * executes its text in the loaded page.
     */
    public static void runJavascript(final String javascript) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + javascript);

                }
            });
        }
    }

    private void javascriptLoadData(String replace) {
        // The payload sits inside single quotes, so it must arrive escaped as done in
        // onWorksheetDataTaskComplete.
        runJavascript("worksheetMobile.loadData('" + replace + "');");
    }

    private void javascriptloadQuestionData(String replace) {
        // Sends the question index stored by mobileWorksheetQuestion along with the data, so the
        // page knows which question the reply is for.
        runJavascript("worksheetMobile.loadQuestionData('" + mCurrentQuestion + "', '" + replace + "');");
    }

    private void javascriptEvaluateStudentAnswers(String replace) {
        runJavascript("worksheetMobile.evaluateStudentAnswers('" + replace + "');");
    }

    private void javascriptRecordWorksheetComplete(String replace) {
        runJavascript("worksheetMobile.recordWorksheetComplete('" + replace + "');");
    }

    public static void javascriptGoToQuestion(int questionIndex) {
        String questionIndexStr = String.valueOf(questionIndex);
        // The index goes unquoted, as a JavaScript number.
        runJavascript("worksheetMobile.goToWebViewQuestion(" + questionIndexStr + ")");
    }

    private void onWorksheetCompleted(String replace) {
        // pass the completion result to the page and mark the item complete
        javascriptRecordWorksheetComplete(replace);
        // Sets the flag on the same bean that loadNativeQuestion hands to WorksheetSreDataManager.
        mWorksheetPackItemBean.isComplete = true;
    }

    @Override
    public void onWorksheetDataTaskComplete(WorksheetItemDataBean worksheetItemDataBean) {
        // The spinner is hidden for every reply, including null or data-less ones, which send
        // nothing to the page.
        showLoadingSpinner(false);
        if (worksheetItemDataBean != null) {
            String rawData = worksheetItemDataBean.rawData;
            if (rawData != null) {
                if (worksheetItemDataBean.activityReward != null) {
                    // A reward in any reply is kept, and a later reply without one does not clear
                    // it.
                    mWorksheetCompletionRewardData = worksheetItemDataBean.activityReward;
                }
                // Backslashes are doubled before quotes are escaped, so the added escapes stay
                // single. The raw text a\b'c becomes a\\b\'c, which the single-quoted JavaScript
                // literal reads back as a\b'c. Doing it in the other order would turn ' into \\',
                // ending the string early.
                String data = rawData.replace("\\", "\\\\").replace("'", "\\'");
                // The request name picks the page function. The names are the values the callbacks
                // below store under request, and an unknown name sends nothing.
                if (worksheetItemDataBean.request.equals("mobileWorksheet")) {
                    javascriptLoadData(data);
                } else if (worksheetItemDataBean.request.equals("mobileWorksheetQuestion")) {
                    javascriptloadQuestionData(data);
                } else if (worksheetItemDataBean.request.equals("evaluateStudentAnswers")) {
                    javascriptEvaluateStudentAnswers(data);
                } else if (worksheetItemDataBean.request.equals("recordWorksheetComplete")) {
                    onWorksheetCompleted(data);
                }
            }
        }
    }

    @Override
    public void questionProgress(String questionNumber, String lastQuestionPosition) {
        // Both strings must be decimal integers; otherwise Integer.parseInt throws
        // NumberFormatException out of this callback.
        mCurrentQuestion = Integer.parseInt(questionNumber);
        mTotalQuestions = Integer.parseInt(lastQuestionPosition);
        Activity activity = getActivity();
        if (activity != null) {
            // The counter view lives in the activity's options menu, not in this fragment's
            // layout, so it is looked up through the activity and may be absent.
            View currentQuestionView = activity.findViewById(R.id.currentWorksheetQuestionText);
            if (currentQuestionView != null) {
                final TextView currentWorksheetQuestionTextView = (TextView) currentQuestionView;
                // The text is set through runOnUiThread because views may only change on the UI
                // thread, whatever thread this callback arrives on.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentWorksheetQuestionTextView.setText(getTextForCurrentQuestionMenu());
                    }
                });
            }
        }
    }

    public String getAssignmentId() {
        // The assignment id comes from the level data when present and non-empty, else from the
        // current book, else an empty string.
        if (mLevelMetaDataBean != null && !TextUtils.isEmpty(mLevelMetaDataBean.assignmentId)) {
            return mLevelMetaDataBean.assignmentId;
        } else if (getBook() != null) {
            return getBook().studentAssignmentId;
        }
        return "";
    }

    /** The opened worksheet (the book's worksheet activity): the page's first calls name only their callback. */
    private String getWorksheetId() {
        // Null when there is no current book.
        return getBook() != null ? getBook().getResourceDeploymentIdForActivity("worksheet") : null;
    }

    @Override
    public void mobileWorksheet(String callback, String questionIndex) {

        // The bundle is filled on the calling thread and read inside the runnable; the request
        // name routes the reply to javascriptLoadData.
        Bundle args = new Bundle(4);
        args.putString("request", "mobileWorksheet");
        args.putString("id", callback);
        args.putString("worksheetId", getWorksheetId());
        args.putString("questionIndex", questionIndex);
        args.putString("studentAssignmentId", getAssignmentId());

        // Stored before the task runs, so a bookmark taken before the reply arrives uses the
        // requested question.
        mCurrentQuestion = Integer.parseInt(questionIndex);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because the fragment may have detached before
                // it ran.
                if (getActivity() != null) {
                    TaskRunner.execute(R.integer.task_get_worksheet, 0, getFragmentManager(), LoaderManager.getInstance(getActivity()), worksheetDataTask, worksheetDataTask, false, args);
                }
            }
        });
        showLoadingSpinner(true);
    }

    @Override
    public void mobileWorksheetQuestion(String callback, String worksheetIndex, String questionIndex) {
        Bundle args = new Bundle(5);
        args.putString("request", "mobileWorksheetQuestion");
        args.putString("id", callback);
        args.putString("worksheetId", getWorksheetId());
        args.putString("worksheetIndex", worksheetIndex);
        args.putString("questionIndex", questionIndex);
        args.putString("studentAssignmentId", getAssignmentId());

        // Both indices are kept; javascriptloadQuestionData passes the question index back with
        // the reply.
        mWorksheetIndex = Integer.parseInt(worksheetIndex);
        mCurrentQuestion = Integer.parseInt(questionIndex);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    TaskRunner.execute(R.integer.task_get_worksheet_question, 0, getFragmentManager(), LoaderManager.getInstance(getActivity()), worksheetDataTask, worksheetDataTask, false, args);
                }
            }
        });

        showLoadingSpinner(true);
    }

    @Override
    public void evaluateStudentAnswers(String callback, String questionIndex, String worksheetId, String formData) {

        Bundle args = new Bundle(5);
        args.putString("request", "evaluateStudentAnswers");
        // Unlike the first two requests, this one takes the worksheet id from the page rather than
        // from getWorksheetId.
        args.putString("worksheetId", worksheetId);
        args.putString("questionIndex", questionIndex);
        args.putString("studentAnswers", formData);
        args.putString("studentAssignmentId", getAssignmentId());

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    TaskRunner.execute(R.integer.task_evaluate_worksheet_answers, 0, getFragmentManager(), LoaderManager.getInstance(getActivity()), worksheetDataTask, worksheetDataTask, false, args);
                }
            }
        });

        showLoadingSpinner(true);
    }

    @Override
    public void recordWorksheetComplete(String worksheetId) {

        // The reply goes to onWorksheetCompleted, which forwards it to the page and marks the item
        // complete.
        Bundle args = new Bundle(3);
        args.putString("request", "recordWorksheetComplete");
        args.putString("worksheetId", worksheetId);
        args.putString("studentAssignmentId", getAssignmentId());

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    TaskRunner.execute(R.integer.task_record_worksheet_complete, 0, getFragmentManager(), LoaderManager.getInstance(getActivity()), worksheetDataTask, worksheetDataTask, false, args);
                }
            }
        });

        showLoadingSpinner(true);
    }

    @Override
    public void recordActivityComplete(String activity) {
        // mLevelMetaDataBean must be set here, since its application area is read without a check.
        viewModel.trackWorksheetComplete(activity, getAssignmentId(), mLevelMetaDataBean.applicationArea);
    }

    /*
     * Shows the reward page if a completion reward is available,
     * otherwise goes back to the previous screen.
     */
    @Override
    public void clickedDone() {

        if (mWorksheetCompletionRewardData != null) {
            onActivityRewardResponse(mWorksheetCompletionRewardData);
        } else {
            // When the fragment is detached the manager is null, and nothing happens.
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void goToNativeQuestion(String id, String currentQuestion, String backQuestion, String nextQuestion, String bookmarkedQuestion) {

        try {
            // The four indices go to the coordinator singleton for the native screens. A
            // non-number skips the remaining setters but not the navigation below.
            WorksheetSreNavigationCoordinator worksheetCoordinator = WorksheetSreNavigationCoordinator.INSTANCE;
            worksheetCoordinator.setMCurrentQuestionIndex(Integer.parseInt(currentQuestion));
            worksheetCoordinator.setMBackQuestionIndex(Integer.parseInt(backQuestion));
            worksheetCoordinator.setMNextQuestionIndex(Integer.parseInt(nextQuestion));
            worksheetCoordinator.setMBookmarkedQuestionIndex(Integer.parseInt(bookmarkedQuestion));
        } catch (NumberFormatException e) {
            e.getLocalizedMessage();
        }

        // Set before loading, so if this fragment is paused and removed meanwhile, no bookmark is
        // recorded.
        mGoingToNextFragment = true;
        loadNativeQuestion(id, currentQuestion);
    }

    /**
     * Fetches the speech-recognition question (or the calibration before it) that the worksheet
     * hands over and opens its screen over the worksheet; that screen's Next and Back hand the
     * worksheet its next or previous question.
     */
    private void loadNativeQuestion(final String worksheetId, final String currentQuestion) {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        // The native screens read the worksheet, assignment, book and pack data from this
        // singleton, so it is filled before the task runs.
        WorksheetSreDataManager dataManager = WorksheetSreDataManager.INSTANCE;
        dataManager.setMWorksheetId(worksheetId);
        dataManager.setMStudentAssignmentId(getAssignmentId());
        dataManager.setMBookListBookBean(getBook());
        dataManager.setMWorksheetPackBean(mWorksheetPackBean);
        dataManager.setMWorksheetPackItemBean(mWorksheetPackItemBean);

        // The assignment id is also sent as a request parameter under student_assignment_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("student_assignment_id", getAssignmentId());
        final Bundle args = new Bundle();
        args.putString("worksheet_id", worksheetId);
        args.putString("current_question_index", currentQuestion);
        args.putSerializable("params", params);
        // The Kotlin function type must return Unit; the loaded bean goes to
        // onNativeQuestionLoaded.
        final WorksheetSreTaskLoader task = new WorksheetSreTaskLoader(bean -> {
            onNativeQuestionLoaded(bean);
            return Unit.INSTANCE;
        });
        activity.runOnUiThread(() -> TaskRunner.execute(R.integer.task_get_sre_worksheet_question, 0, getFragmentManager(), LoaderManager.getInstance(activity), task, task, true, args));
    }

    private void onNativeQuestionLoaded(WorksheetSreViewBean bean) {
        WorksheetSreViewDataBean viewData = bean != null ? bean.getViewDataBean() : null;
        // With no bean, view data or type there is nothing to show, so the flag is cleared and a
        // later back-navigation leave records a bookmark again.
        if (viewData == null || viewData.getType() == null) {
            mGoingToNextFragment = false;
            return;
        }
        // CALIBRATION opens the calibration screen; any other type opens the question screen.
        goToFragment(viewData.getType() == WorksheetSreType.CALIBRATION
                ? WorksheetSreCalibrationFragment.newInstance(bean)
                : WorksheetSreQuestionFragment.newInstance(bean));
    }

    private void goToFragment(final Fragment nextFragment) {
        // Set here as well because the reward path calls this directly.
        mGoingToNextFragment = true;
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                KazActivity kazActivity = (KazActivity) getActivity();
                if (kazActivity != null) {
                    KazActivity.Companion.setHolders(kazActivity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));
                    // Earlier pending transactions run first, so this replace applies on top of
                    // them; reordering is off to keep that order strict.
                    kazActivity.getRootFragmentManager().executePendingTransactions();
                    FragmentTransaction transaction = kazActivity.getRootFragmentManager().beginTransaction();
                    transaction.setReorderingAllowed(false);
                    // Fades are used for enter, exit, pop enter and pop exit.
                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                    // Replaces whatever fills the root holder and records the step on the back
                    // stack, so a pop restores the previous content.
                    transaction.replace(R.id.root_fragment_holder, nextFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });
        }
    }

    private void showLoadingSpinner(boolean show) {
        // Skipped when detached or before the view and holder exist, since task replies can arrive
        // at any time.
        if (getActivity() != null && isAdded() && getView() != null && mViewHolder != null) {
            KazActivity kazActivity = (KazActivity) getActivity();
            if (kazActivity != null) {
                kazActivity.setTopLevelLoadingSpinnerVisibility(show);
            }
        }
    }

    private void onActivityRewardResponse(final ActivityReward activityReward) {
        // A null reward does nothing. Otherwise the shared reward handler runs first, then the
        // reward page is built and shown.
        if (activityReward != null) {
            KazStudentBaseFragmentExtKt.handleActivityRewardResponse(this, activityReward, ResourceActivity.ActivityType.WORKSHEET, getBook(), null, getStudent(), mLevelMetaDataBean, null);
            getRewardPageDataAndGoToRewardPage(activityReward);
        }
    }

    private void getRewardPageDataAndGoToRewardPage(ActivityReward activityReward) {
        // Without a current book or level data, the reward page is not shown.
        if (getBook() == null || mLevelMetaDataBean == null) return;
        BookListResourceItem bookListResourceItem = BookListBookBeanExt.INSTANCE.convertToBookListResourceItem(getBook());
        LevelMetaData levelMetaData = LevelMetaDataBeanExt.INSTANCE.convertToLevelMetaData(mLevelMetaDataBean);
        RewardPageData rewardPageData = viewModel.createRewardPageData(activityReward, bookListResourceItem);
        goToRewardPage(rewardPageData, levelMetaData);
    }

    private void goToRewardPage(RewardPageData rewardPageData, LevelMetaData levelMetaData) {
        // Resetting data if user goes from worksheet directly to reward.
        WorksheetSreDataManager.INSTANCE.resetData();

        // On completion we want to destroy the webview because this will release the resources that the page uses.
        if (getActivity() != null) {
            // The release runs on the UI thread, where WebView calls belong. Clearing the static
            // field makes a later resume create a new view.
            getActivity().runOnUiThread(() -> {
                if (webView != null) {
                    webView.loadUrl("about:blank");
                    webView.getSettings().setJavaScriptEnabled(false);
                    webView = null;
                }
            });
        }

        final LazBaseFragment rewardPageFragment = RewardPageFragment.Companion.newInstance(
                rewardPageData,
                levelMetaData
        );
        // The reward page receives the back-stack state, so its next pop goes to that state.
        rewardPageFragment.setBackStackStateForNextPop(backstackIdToSkipPackFragment);
        goToFragment(rewardPageFragment);
    }

    @Override
    public void onClientFinished() {
    }

    /**
     * Looks up the frame that the shared WebView is attached to and detached from.
     */
    public static class ViewHolder {
        FrameLayout webFragmentHolder;

        public ViewHolder(View parent) {
            webFragmentHolder = parent.findViewById(R.id.worksheet_web_fragment_holder);
        }
    }
}
