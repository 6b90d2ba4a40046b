/*
 * Shows one level or collection as a grid of books and assignments, with a bar of level icons or
 * language buttons above it. launchLevelLoad picks one of three sources. The first is the view
 * model's LiveData, observed in setUpViewModel. The second is ReloadBookListTaskLoader, fed from a
 * stored URL and post map. The third is BookListTaskLoader, given the current product area,
 * collection, level and language. Every result ends in onBookListLoaded, which fills missing level
 * or language data on the collection, rebuilds the bar, sets mLevel and the adapter, and calls
 * setViewState. The loaded level survives recreation through SharedPreferences rather than the
 * bundle. Pending-action keys let other screens ask this one to mark work done, reload or swap a
 * book.
 */
package com.telsarex.onyourown.student.booklist;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.activity.OnBackPressListener;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.net.AppNetworkStatus;
import com.telsarex.lazlibrary.net.HttpRequester;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.lazlibrary.ui.OnClickListenerNoMultiWrapper;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.activity.KazActivityInterfaceInitializer;
import com.telsarex.onyourown.core.beans.AssignmentCollectionBean;
import com.telsarex.onyourown.core.beans.AssignmentDeliveryBean;
import com.telsarex.onyourown.core.beans.BookActivityBean;
import com.telsarex.onyourown.core.beans.BookCollectionBean;
import com.telsarex.onyourown.core.beans.BookCollectionLanguageBean;
import com.telsarex.onyourown.core.beans.BookCollectionLevelBean;
import com.telsarex.onyourown.core.beans.BookListAssignmentBean;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.BookListObjectBean;
import com.telsarex.onyourown.core.beans.CollectionBean;
import com.telsarex.onyourown.core.beans.GlobalObjects;
import com.telsarex.onyourown.core.beans.LevelBean;
import com.telsarex.onyourown.core.beans.LevelBeanExtKt;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.booklistadapter.BookListAdapter;
import com.telsarex.onyourown.core.booklistadapter.BookListItemDecoration;
import com.telsarex.onyourown.core.offline.OfflineBookManager;
import com.telsarex.onyourown.core.offline.dialogs.AppOfflineDialogFragment;
import com.telsarex.onyourown.core.setting.AppSettings;
import com.telsarex.onyourown.domain.common.base.Result;
import com.telsarex.onyourown.domain.student.model.booklist.BookList;
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData;
import com.telsarex.onyourown.domain.student.model.gallery.GalleryHeaderButtonType;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.domain.student.model.legacy.ProductLine;
import com.telsarex.onyourown.student.assignmentcollectionlist.AssignmentTypeSelectionFragment;
import com.telsarex.onyourown.student.foundations.map.beans.viewbean.MainQuestMapViewBean;
import com.telsarex.onyourown.student.foundations.map.fragment.MainQuestMapFragment;
import com.telsarex.onyourown.student.foundations.map.taskloader.MainQuestMapRequester;
import com.telsarex.onyourown.student.foundations.map.taskloader.MainQuestMapTaskLoader;
import com.telsarex.onyourown.student.statsbar.StatsBarContainerFragment;
import com.telsarex.onyourown.student.writing.map.beans.viewbean.GrammarQuestMapViewBean;
import com.telsarex.onyourown.student.writing.map.fragment.GrammarQuestMapFragment;
import com.telsarex.onyourown.student.writing.map.taskloader.GrammarQuestMapRequester;
import com.telsarex.onyourown.student.writing.map.taskloader.GrammarQuestMapTaskLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Serves as the callback target for the book list loader, the book and level adapters, the
 * transition animator, back handling and the book activity launcher, so most of its methods run in
 * response to those objects rather than being called here.
 */
@AndroidEntryPoint
public class BookListFragment extends Hilt_BookListFragment implements
        AnalyticsTrackable,
        BookListTaskLoader.BookListTaskListenerInterface,
        BookListAdapter.BookListCallbackInterface,
        LevelListAdapter.LevelListCallbackInterface,
        LazBaseFragment.TransitionAnimationListener,
        OnBackPressListener,
        BookActivityLauncher.BookActivityLauncherCallback {

    /**
     * Read in onStart only when the view exists. The fragment then marks its delivery and book
     * activity done. It posts a back press that first sets this reload key and two completion keys
     * meant for the screens below.
     */
    public static final String PENDING_ACTION_ASSIGNMENT_COMPLETE = "pending_action_assignment_complete_booklist";
    /**
     * onStart consumes this key and runs launchLevelLoad with no slide and no delay. It is set by
     * onBackPressed and by the assignment-complete path just before that path backs out.
     */
    public static final String PENDING_ACTION_RELOAD_BOOK_LIST = "pending_action_reload_book_list";
    /**
     * The value is a parcelable BookListBookBean. When the state is restored in onCreate, it
     * replaces the book in mLevel.books that has the same kidsBookNum.
     */
    public static final String PENDING_ACTION_BOOK_UPDATE = "pending_action_book_update";
    /**
     * Used as the back-stack name for the activity selection screen and passed twice to
     * BookActivityLauncher.
     */
    public static final String BACKSTACK_ID = "BookListFragment";

    /**
     * Opens a list for a single book activity with no collection. The -1 delay makes onResume wait
     * for the transition resource delay. The cast on null picks the ReloadRequestData overload,
     * because null alone would match both ten-argument overloads.
     */
    public static BookListFragment newInstance(ProductArea productArea, BookActivityBean bookActivityBean,
                                               String title, String subtitle) {
        return newInstance(productArea, null, null, bookActivityBean, title, subtitle, -1, null, 0, (HttpRequester.ReloadRequestData) null);
    }

    /**
     * A -1 delay means onResume uses the transition_start_offset_plus_duration resource instead of
     * a caller-given delay.
     */
    public static BookListFragment newInstance(ProductArea productArea, CollectionBean collection) {
        return newInstance(productArea, collection, null, null, -1, null, 0);
    }

    public static BookListFragment newInstance(ProductArea productArea, CollectionBean collection,
                                               String title, String subtitle, int initialLoaderDelay) {
        return newInstance(productArea, collection, title, subtitle, initialLoaderDelay, null, 0);
    }

    //Constructor to allow data to be loaded on background thread and passed directly to the fragment
    public static BookListFragment newInstance(ProductArea productArea, CollectionBean collection,
                                               String title, String subtitle, int initialLoaderDelay, LevelBean level, int galleryConfigLoaderIndex) {
        // The level passed here is stored as "preloadedLevel" and becomes mLevel in onCreate.
        // onResume then skips the first load when that level has books.
        return newInstance(productArea, collection, null, null, title, subtitle,
                initialLoaderDelay, level, galleryConfigLoaderIndex, (HttpRequester.ReloadRequestData) null);
    }

    public static BookListFragment newInstance(ProductArea productArea, CollectionBean collection,
                                               AssignmentDeliveryBean assignmentDeliveryBean, BookActivityBean bookActivityBean,
                                               String title, String subtitle, int initialLoaderDelay, LevelBean level, int galleryConfigLoaderIndex) {
        return newInstance(productArea, collection, assignmentDeliveryBean, bookActivityBean, title, subtitle,
                initialLoaderDelay, level, galleryConfigLoaderIndex, (HttpRequester.ReloadRequestData) null);
    }

    /**
     * Stores BookListRequestData under "bookListRequestData" and leaves "reloadRequestData" unset,
     * so mReloadRequestData stays null after onCreate and launchLevelLoad never takes the
     * ReloadRequestData branch for this instance.
     */
    public static BookListFragment newInstance(ProductArea productArea, CollectionBean collection,
                                               AssignmentDeliveryBean assignmentDeliveryBean, BookActivityBean bookActivityBean,
                                               String title, String subtitle, int initialLoaderDelay, LevelBean level, int galleryConfigLoaderIndex, BookListRequestData bookListRequestData) {
        BookListFragment fragment = new BookListFragment();
        Bundle args = new Bundle();
        args.putSerializable("productArea", productArea);
        args.putParcelable("collection", collection);
        args.putParcelable("assignmentDeliveryBean", assignmentDeliveryBean);
        args.putParcelable("bookActivityBean", bookActivityBean);
        args.putString("title", title);
        args.putString("subtitle", subtitle);
        args.putInt("initialLoaderDelay", initialLoaderDelay);
        args.putParcelable("preloadedLevel", level);
        args.putInt("galleryConfigLoaderIndex", galleryConfigLoaderIndex);
        args.putParcelable("bookListRequestData", bookListRequestData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only this overload fills "reloadRequestData". That lets launchLevelLoad use the reload task
     * for writing, foundations and espanol lists instead of the collection-based loader.
     */
    public static BookListFragment newInstance(
            ProductArea productArea,
            CollectionBean collection,
            AssignmentDeliveryBean assignmentDeliveryBean,
            BookActivityBean bookActivityBean,
            String title,
            String subtitle,
            int initialLoaderDelay, LevelBean level, int galleryConfigLoaderIndex,
            HttpRequester.ReloadRequestData reloadRequestData) {

        BookListFragment fragment = new BookListFragment();

        Bundle args = new Bundle();
        args.putSerializable("productArea", productArea);
        args.putParcelable("collection", collection);
        args.putParcelable("assignmentDeliveryBean", assignmentDeliveryBean);
        args.putParcelable("bookActivityBean", bookActivityBean);
        args.putString("title", title);
        args.putString("subtitle", subtitle);
        args.putInt("initialLoaderDelay", initialLoaderDelay);
        args.putParcelable("preloadedLevel", level);
        args.putInt("galleryConfigLoaderIndex", galleryConfigLoaderIndex);
        args.putSerializable("reloadRequestData", reloadRequestData);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Holds the view lookups for one inflated layout. It is built in onViewCreated, and most
     * methods here dereference mViewHolder without a null check, so they must run while the view
     * exists.
     */
    public static class ViewHolder {
        AutofitRecyclerView recyclerView;
        RecyclerView levelsRecyclerView;
        View levelsWrapper;
        LinearLayout languageWrapper;
        TextView levelMsg;
        ViewGroup levelMsgContainer;
        TextView errorText;

        public ViewHolder(View rootView) {
            recyclerView = rootView.findViewById(R.id.book_list_recycler_view);
            levelsRecyclerView = rootView.findViewById(R.id.levels_recycler_view);
            levelsWrapper = rootView.findViewById(R.id.levels_wrapper);
            languageWrapper = rootView.findViewById(R.id.language_wrapper);
            levelMsg = rootView.findViewById(R.id.levelmsg);
            levelMsgContainer = rootView.findViewById(R.id.levelmsgContainer);
            errorText = rootView.findViewById(R.id.errorText);
        }

    } // END static class ViewHolder

    public enum Action {
        LISTEN,
        READ,
        QUIZ,
        WATCH,
        INTERACTIVE_SCIENCE,
        WORKSHEET,
        VOCAB_GAME_ASSESSMENT,
        VOCAB_GAME_PRACTICE
    }

    // Member data
    private static final String LOG_TAG = "BookListFragment";

    private ProductArea mProductArea;
    private CollectionBean mCollection;
    private AssignmentDeliveryBean mAssignmentDeliveryBean;
    private BookActivityBean mBookActivityBean;
    private String mTitle;
    private String mSubtitle;
    /**
     * Level name; slideToLevel compares it case-insensitively. mCurrentLevelId holds the
     * bookListId, and that is checked first when present.
     */
    private String mCurrentLevel;
    private String mCurrentLevelId;
    /**
     * mCurrentLanguageId is the language's own id. mCurrentLanguageRequestId is that language's
     * bookListId. Both go to the loader as separate args.
     */
    private String mCurrentLanguageId;
    private String mCurrentLanguageRequestId;
    /**
     * True after a load gave no usable data. onViewCreated then hands the adapter null, and
     * onResume shows the error state instead of reloading.
     */
    private boolean mFailed;
    /**
     * Set by initializeLevelBar whenever level icons or language buttons are shown.
     * launchLevelLoad slides the bar only when this is true.
     */
    private boolean mShowingLevelBar;
    private int mLevelMsgCurrentHeightPx;
    /**
     * Token for the level-bar slide. Each touch on the bar and each slideToLevel call replaces it.
     * A scheduled slide runs only if the token still equals the one it captured, so a user touch
     * cancels a pending auto-slide.
     */
    private UUID mPickLevelId;
    /**
     * -1 selects the transition resource delay in onResume. Any other value is used as the loader
     * start delay on the first load.
     */
    private int mInitialLoaderDelay;
    /**
     * Part of the SharedPreferences key for the saved level, alongside a random UUID.
     */
    private int mGalleryConfigLoaderIndex;

    /**
     * Package-visible; set in onViewCreated, after which setViewState, launchLevelLoad and the
     * span lookup depend on it.
     */
    ViewHolder mViewHolder;
    private BookListAdapter mAdapter;
    private LevelListAdapter mLevelsAdapter;
    /**
     * Last level with books or words, or a preloaded level. It is null while a fresh load runs and
     * after a failure. Across recreation it goes to SharedPreferences as JSON, not into the
     * bundle.
     */
    private LevelBean mLevel;
    private int mLevelMsgExpandedHeightPx;
    /**
     * A non-null list marks offline mode. launchLevelLoad then shows this list with no network
     * load, setViewState makes the background transparent, and updateTitle leaves the action bar
     * alone.
     */
    private ArrayList<BookListObjectBean> mOfflineBooksList;
    private OfflineBookManager.OfflineBooksChangedListener mOfflineBooksChangedListener;
    /**
     * Request URL and optional post map for the reload-task path. It comes from newInstance
     * arguments and is kept in the saved state.
     */
    private HttpRequester.ReloadRequestData mReloadRequestData;
    private AppNetworkStatus.OnlineStatusChangeListener mOnlineStatusChangeListener;
    private ValueAnimator mLevelMessageAnimator;

    /**
     * Created in onCreate and observed from onCreateView. It owns the BookListRequestData path and
     * is told about level and language clicks.
     */
    BookListViewModel viewModel;

    // Task loaders
    private BookListTaskLoader mBookListTask = new BookListTaskLoader(this);
    /**
     * The callbacks are Kotlin function types, so each lambda casts the value and returns
     * Unit.INSTANCE. Success and failure end in the same handlers that onBookListLoaded feeds.
     */
    private ReloadBookListTaskLoader mReloadBookListTaskLoader = new ReloadBookListTaskLoader(
            value -> {
                onReloadBookListTaskComplete((LevelBean) value);
                return Unit.INSTANCE;
            },
            () -> {
                onReloadBookListTaskFailed();
                return Unit.INSTANCE;
            }
    );

    /**
     * On a response, opens the main quest map over the root holder. Requests start from
     * onMapIconClicked, and onResume hands the loader to MainQuestMapRequester.
     */
    private MainQuestMapTaskLoader mMainQuestMapTaskLoader = new MainQuestMapTaskLoader(
            value -> {
                onMainQuestMapResponse((MainQuestMapViewBean) value);
                return Unit.INSTANCE;
            }
    );
    /**
     * On a response, opens the grammar quest map the same way. Its requests start only from
     * onMapIconClicked.
     */
    private GrammarQuestMapTaskLoader mGrammarQuestMapTaskLoader = new GrammarQuestMapTaskLoader(
            value -> {
                onGrammarQuestMapResponse((GrammarQuestMapViewBean) value);
                return Unit.INSTANCE;
            }
    );

    private int mPostponedEnterTransitionCounter;
    private BookActivityLauncher bookActivityLauncher;
    /**
     * Pending delayed slide. It is removed before another is scheduled and in onPause, so at most
     * one is queued at a time.
     */
    private Runnable mLevelSlideRunnable;
    /**
     * Created lazily on the first save and carried in the bundle. The restored instance reads the
     * same SharedPreferences entry, and onDestroy deletes it when the screen leaves for good.
     */
    private String mLevelStateKey;

    /**
     * Null until onViewCreated has run.
     */
    public BookListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Restoring these in onCreate takes priority over the arguments. Arguments are read only
        // on the first creation.
        outState.putSerializable("mProductArea", mProductArea);
        outState.putParcelable("mCollection", mCollection);
        outState.putParcelable("mAssignmentDeliveryBean", mAssignmentDeliveryBean);
        outState.putParcelable("mBookActivityBean", mBookActivityBean);
        outState.putString("mTitle", mTitle);
        outState.putString("mSubtitle", mSubtitle);
        outState.putString("mCurrentLevel", mCurrentLevel);
        outState.putString("mCurrentLevelId", mCurrentLevelId);
        outState.putString("mCurrentLanguageId", mCurrentLanguageId);
        outState.putString("mCurrentLanguageRequestId", mCurrentLanguageRequestId);
        outState.putBoolean("mFailed", mFailed);
        outState.putBoolean("mShowingLevelBar", mShowingLevelBar);
        outState.putInt("mLevelMsgCurrentHeightPx", mLevelMsgCurrentHeightPx);
        outState.putInt("mLevelMsgExpandedHeightPx", mLevelMsgExpandedHeightPx);
        outState.putSerializable("mPickLevelId", mPickLevelId);
        outState.putInt("mInitialLoaderDelay", mInitialLoaderDelay);
        outState.putInt("mGalleryConfigLoaderIndex", mGalleryConfigLoaderIndex);
        // A parcelable copy of the offline list keeps offline mode after recreation, because a
        // non-null list is what marks it.
        outState.putParcelableArrayList("mOfflineBooksList", mOfflineBooksList);
        outState.putSerializable("mReloadRequestData", mReloadRequestData);

        // Save LevelBean instance in shared preferences to avoid transaction too large exceptions
        if (getActivity() != null) {
            // The key includes mGalleryConfigLoaderIndex and a per-instance id kept in the saved
            // state, so each instance keeps its own saved level. onCreate reads the key once and
            // then removes it.
            if (mLevelStateKey == null) {
                mLevelStateKey = "mylevel" + mGalleryConfigLoaderIndex + "_" + UUID.randomUUID();
            }
            outState.putString("mLevelStateKey", mLevelStateKey);
            String sharedPreferencesKey = mLevelStateKey;
            // onCreate and onDestroy build the same file name, so the entry written here is the
            // one they read and remove.
            String sharedPreferencesName = getActivity().getPackageName() + "_large_instance_state";
            // apply writes asynchronously. If mLevel is null, Gson writes the JSON text null,
            // which reads back as a null level.
            getActivity().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)
                    .edit()
                    .putString(sharedPreferencesKey, new Gson().toJson(mLevel))
                    .apply();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored state and fresh arguments are exclusive. Pending actions are cleared only on a
        // fresh start, so keys set while this screen was in the back stack still reach a recreated
        // instance.
        if (savedInstanceState != null) {
            mProductArea = (ProductArea) savedInstanceState.getSerializable("mProductArea");
            mCollection = savedInstanceState.getParcelable("mCollection");
            mAssignmentDeliveryBean = savedInstanceState.getParcelable("mAssignmentDeliveryBean");
            mBookActivityBean = savedInstanceState.getParcelable("mBookActivityBean");
            mTitle = savedInstanceState.getString("mTitle");
            mSubtitle = savedInstanceState.getString("mSubtitle");
            mCurrentLevel = savedInstanceState.getString("mCurrentLevel");
            mCurrentLevelId = savedInstanceState.getString("mCurrentLevelId");
            mCurrentLanguageId = savedInstanceState.getString("mCurrentLanguageId");
            mCurrentLanguageRequestId = savedInstanceState.getString("mCurrentLanguageRequestId");
            mFailed = savedInstanceState.getBoolean("mFailed");
            mShowingLevelBar = savedInstanceState.getBoolean("mShowingLevelBar");
            mLevelMsgCurrentHeightPx = savedInstanceState.getInt("mLevelMsgCurrentHeightPx");
            mLevelMsgExpandedHeightPx = savedInstanceState.getInt("mLevelMsgExpandedHeightPx");
            mPickLevelId = (UUID) savedInstanceState.getSerializable("mPickLevelId");
            mInitialLoaderDelay = savedInstanceState.getInt("mInitialLoaderDelay");
            mGalleryConfigLoaderIndex = savedInstanceState.getInt("mGalleryConfigLoaderIndex");
            mOfflineBooksList = savedInstanceState.getParcelableArrayList("mOfflineBooksList");
            mReloadRequestData = (HttpRequester.ReloadRequestData) savedInstanceState.getSerializable("mReloadRequestData");

            mLevelStateKey = savedInstanceState.getString("mLevelStateKey");

            if (getActivity() != null) {
                // When the bundle holds no key, the name falls back to "mylevel" plus the gallery
                // index alone.
                String sharedPreferencesKey = mLevelStateKey != null ? mLevelStateKey : "mylevel" + mGalleryConfigLoaderIndex;
                String sharedPreferencesName = getActivity().getPackageName() + "_large_instance_state";
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);

                Type levelBeanType = new TypeToken<LevelBean>() {
                }.getType();
                // Missing entries give null, and Gson returns null for null text, so mLevel stays
                // null and the first load happens in onResume.
                String levelBeanAsJsonString = sharedPreferences.getString(sharedPreferencesKey, null);
                mLevel = new Gson().fromJson(levelBeanAsJsonString, levelBeanType);

                // Manually populate LevelBean list
                if (mLevel != null) {
                    // books is rebuilt by the bean from the same JSON text rather than left to
                    // Gson's field mapping, so its list entries can be the subtypes the code tests
                    // with instanceof.
                    mLevel.populateBooksFromJson(levelBeanAsJsonString);
                }
                // Removed as soon as it is read, so each saved level is restored once. The next
                // onSaveInstanceState writes it again under the same key.
                sharedPreferences.edit().remove(sharedPreferencesKey).apply();

                // check for an updated book
                final BookListBookBean updatedBookParcelable = (BookListBookBean) getAndClearPendingActionParcelable(PENDING_ACTION_BOOK_UPDATE);
                // A book without kidsBookNum cannot be matched and is ignored.
                if (updatedBookParcelable != null && !TextUtils.isEmpty(updatedBookParcelable.kidsBookNum)) {
                    if (mLevel != null && mLevel.books != null) {
                        // Replaces only the first book whose kidsBookNum matches, then stops. For
                        // example, an update for "12" swaps the first "12" found and leaves any
                        // later duplicate unchanged.
                        for (int i = 0; i < mLevel.books.size(); i++) {
                            if (mLevel.books.get(i) instanceof BookListBookBean
                                    && updatedBookParcelable.kidsBookNum.equals(((BookListBookBean) mLevel.books.get(i)).kidsBookNum)) {
                                mLevel.books.set(i, updatedBookParcelable);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // clear any stale pending actions
            clearPendingAction(PENDING_ACTION_ASSIGNMENT_COMPLETE);
            clearPendingAction(PENDING_ACTION_RELOAD_BOOK_LIST);
            clearPendingAction(PENDING_ACTION_BOOK_UPDATE);

            // Without arguments every field keeps its default, mProductArea stays null, and
            // launchLevelLoad falls to the BookListTaskLoader path.
            if (getArguments() != null) {
                mProductArea = (ProductArea) getArguments().getSerializable("productArea");
                mCollection = getArguments().getParcelable("collection");
                mAssignmentDeliveryBean = getArguments().getParcelable("assignmentDeliveryBean");
                mBookActivityBean = getArguments().getParcelable("bookActivityBean");
                mTitle = getArguments().getString("title");
                mSubtitle = getArguments().getString("subtitle");
                mInitialLoaderDelay = getArguments().getInt("initialLoaderDelay");
                mLevel = getArguments().getParcelable("preloadedLevel");
                mGalleryConfigLoaderIndex = getArguments().getInt("galleryConfigLoaderIndex");
                mReloadRequestData = (HttpRequester.ReloadRequestData) getArguments().getSerializable("reloadRequestData");

                // Checks a preloaded level right away, since it skips onBookListLoaded, which runs
                // the same check for loaded levels.
                reportBadResults((KazActivity) getActivity(), mLevel);
            }
        }
        // An empty restored level counts as missing. Only a BookCollectionBean supplies a default
        // level; any other collection leaves the level null, so no level icon matches at first.
        if (TextUtils.isEmpty(mCurrentLevel)) {
            if (mCollection instanceof BookCollectionBean) {
                BookCollectionBean temp = (BookCollectionBean) mCollection;
                mCurrentLevel = temp.defaultLevel;
            } else {
                mCurrentLevel = null;
            }
        }
        // Same rule for the language. It applies on both the restore and the fresh path, after the
        // fields are filled.
        if (TextUtils.isEmpty(mCurrentLanguageId)) {
            if (mCollection instanceof BookCollectionBean) {
                BookCollectionBean temp = (BookCollectionBean) mCollection;
                mCurrentLanguageId = temp.defaultLanguageId;
            } else {
                mCurrentLanguageId = null;
            }
        }

        // Both are created here, before onCreateView observes the view model and before any click
        // can open a book activity.
        bookActivityLauncher = new BookActivityLauncher(this, BACKSTACK_ID, BACKSTACK_ID);
        viewModel = new ViewModelProvider(this).get(BookListViewModel.class);
    }

    /**
     * Warns developers in non-release builds about a level from an old response or about books
     * that set neither default-image flag. Nothing happens for a null level.
     */
    public static void reportBadResults(KazActivity activity, LevelBean level) {
        // if release version, do not report bad results
        if (Util.isReleaseVersion(activity) || level == null) {
            return;
        }

        int uncheckedCount = 0;

        // Only BookListBookBean entries are counted, so assignments and other items count toward
        // neither number.
        int bookCount = 0;
        if (level.books != null) {
            for (BookListObjectBean bean : level.books) {
                if (bean instanceof BookListBookBean) {
                    if (!(((BookListBookBean) bean).useDefaultImageUrls) && !((BookListBookBean) bean).useDefaultNonBookImageUrls) {
                        uncheckedCount++;
                    }
                    bookCount++;
                }
            }
        }

        // Example: with isOldResponse true and 3 of 10 books setting neither flag, the message
        // reads "old response / not shrunk 3/10 books".
        if (level.isOldResponse || uncheckedCount > 0) {
            StringBuffer msg = new StringBuffer();
            if (level.isOldResponse) {
                msg.append("old response");
            }
            if (uncheckedCount > 0) {
                if (msg.length() > 0) {
                    msg.append(" / ");
                }
                msg.append("not shrunk " + uncheckedCount + "/" + bookCount + " books");
            }
            activity.showDeveloperMessage(msg.toString(), -1, false, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The key is cleared before the view check. If there is no view, the request is dropped
        // and the reload check below runs instead.
        if (getAndClearPendingAction(PENDING_ACTION_ASSIGNMENT_COMPLETE) && getView() != null) {
            if (mAssignmentDeliveryBean != null) {
                mAssignmentDeliveryBean.completed = true;
            }

            if (mBookActivityBean != null) {
                mBookActivityBean.activityDone = true;
                mBookActivityBean.activityPerfect = true;
            }

            // Posted, so the back press runs after onStart returns. It sets the completion keys
            // for the two selection screens and a reload for the list underneath before popping
            // this one.
            getView().post(() -> {
                if (getActivity() != null) {
                    setPendingAction("pending_action_assignment_complete_type_selection");
                    setPendingAction("pending_action_assignment_complete_book_activity_selection");
                    setPendingAction(PENDING_ACTION_RELOAD_BOOK_LIST);
                    setBackStackStateForNextPop(null);
                    getActivity().onBackPressed();
                }
            });
        } else if (getAndClearPendingAction(PENDING_ACTION_RELOAD_BOOK_LIST)) {
            // Reloads without sliding the level bar and with no timer delay, because the screen is
            // already shown.
            launchLevelLoad(false, 0, 0);
        }
    }

    @Override
    public void onDestroy() {
        // mAdapter is null if no view was ever created.
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        // A screen leaving for good drops its saved level, which no restore will read again.
        if (mLevelStateKey != null && getActivity() != null && (isRemoving() || getActivity().isFinishing())) {
            getActivity().getSharedPreferences(getActivity().getPackageName() + "_large_instance_state", Context.MODE_PRIVATE)
                    .edit().remove(mLevelStateKey).apply();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setUpViewModel() {
        // Observing with the view's lifecycle stops updates when the view is destroyed, and a new
        // observer comes with each onCreateView. LiveData delivers only while the view is started,
        // so mViewHolder is set by the time setViewState runs.
        viewModel.getBookList().observe(getViewLifecycleOwner(), value -> {
            Result<BookList> result = value;
            // Error shows the tap-to-retry text and Loading shows the activity spinner. Any other
            // state clears both.
            setViewState(result instanceof Result.Error, result instanceof Result.Loading);
            if (result instanceof Result.Success) {
                // A success is converted to a LevelBean and handled like a reload-task result, so
                // it fills the collection, adapter and level bar the same way.
                onReloadBookListTaskComplete(LevelBeanExtKt.LevelBean(((Result.Success<BookList>) result).getData()));
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        setUpViewModel();
        return inflater.inflate(R.layout.book_list_fragment, container, false);
    }

    /**
     * Refreshes the error text, the activity spinner, the level message, the scrollbar and the
     * offline background. It depends on mViewHolder and mAdapter, so it can only run after
     * onViewCreated.
     */
    private void setViewState(boolean error, boolean loading) {
        mViewHolder.errorText.setVisibility(error ? View.VISIBLE : View.GONE);
        KazActivity activity = (KazActivity) getActivity();
        if (activity != null) {
            activity.setTopLevelLoadingSpinnerVisibility(loading);
        }
        {
            // The message is read from mLevel at each call, so it clears as soon as mLevel becomes
            // null.
            boolean showMessage = mLevel != null && !TextUtils.isEmpty(mLevel.message);
            mViewHolder.levelMsg.setVisibility(showMessage ? View.VISIBLE : View.GONE);
            if (showMessage) {
                mViewHolder.levelMsg.setText(mLevel.message);
            }
        }
        updateScrollbarOffset();
        if (isOfflineBookList() && getView() != null) {
            getView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Offline mode depends only on whether a saved list exists. It never changes once the fragment
     * has one.
     */
    private boolean isOfflineBookList() {
        return mOfflineBooksList != null;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Built before the base call, so the holder already exists when super.onViewCreated runs.
        mViewHolder = new ViewHolder(rootView);

        super.onViewCreated(rootView, savedInstanceState);

        // The last flag is true when this list is hosted inside AppOfflineDialogFragment.
        mAdapter = new BookListAdapter(this, mProductArea, getParentFragment() instanceof AppOfflineDialogFragment);
        // A level left over from a failed state is not shown. The adapter starts empty, and
        // onResume shows the error.
        mAdapter.setData(mFailed ? null : mLevel);
        // The alert is shown only while mHasViewedAlertMessage is false, so it does not come back
        // after it has been seen.
        if (mLevel != null && mLevel.alertMessage != null && !mHasViewedAlertMessage) {
            showAlertMessage(mLevel.alertMessage);
        }

        mLevelsAdapter = new LevelListAdapter(this);

        {
            boolean showMessage = mLevel != null && !TextUtils.isEmpty(mLevel.message);
            mViewHolder.levelMsg.setVisibility(showMessage ? View.VISIBLE : View.GONE);
            mViewHolder.levelMsg.setShadowLayer(UIUtil.getPixelsFromDp(2), 0, 0, 0x66000000);
            mViewHolder.levelMsgContainer.setBackgroundColor(0xCC276194);
        }

        mViewHolder.recyclerView.addItemDecoration(new BookListItemDecoration());
        mViewHolder.recyclerView.setAdapter(mAdapter);
        mViewHolder.recyclerView.setAccessibilityDelegateCompat(new RecyclerViewAccessibilityDelegate(mViewHolder.recyclerView) {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, @NonNull AccessibilityNodeInfoCompat info) {
                info.setRoleDescription("");
            }
        });

        // full-width rows span all columns; item types 4 and 8 take a single column
        ((GridLayoutManager) mViewHolder.recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: if the grid has 3 spans, items of type 4 or 8 take one cell each. Every
                // other type takes all 3 spans and fills a row.
                int type = mAdapter.getItemViewType(position);
                if (type == 4 || type == 8) {
                    return 1;
                }

                return ((GridLayoutManager) mViewHolder.recyclerView.getLayoutManager()).getSpanCount();
            }
        });

        // set min and max column width
        if (getActivity() != null) {
            mViewHolder.recyclerView.setMinColumnWidth((int) getActivity().getResources().getDimension(R.dimen.assignment_collection_cell_width));
            mViewHolder.recyclerView.setMaxColumnWidth((int) getActivity().getResources().getDimension(R.dimen.assignment_collection_cell_max_width));
        }

        // Tapping the error text retries with the same level and language, without sliding the
        // bar.
        mViewHolder.errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchLevelLoad(false, 0, 0);
            }
        });

        // Built last, because it needs mLevelsAdapter and the holder views set up above.
        initializeLevelBar();
    }

    /**
     * Can run several times: from onViewCreated and again after loads. It hides both bars first,
     * so each call reflects the current collection and level.
     */
    private void initializeLevelBar() {
        List<BookCollectionLanguageBean> availableLanguages = new ArrayList<>();

        // Languages from the loaded level take priority over those declared on the collection.
        if (mLevel != null && mLevel.availableLanguages != null && !mLevel.availableLanguages.isEmpty()) {
            availableLanguages = mLevel.availableLanguages;
        } else if (mCollection instanceof BookCollectionBean && ((BookCollectionBean) mCollection).availableLanguages != null &&
                !((BookCollectionBean) mCollection).availableLanguages.isEmpty()) {
            availableLanguages = ((BookCollectionBean) mCollection).availableLanguages;
        }

        mViewHolder.levelsRecyclerView.setVisibility(View.GONE);
        mViewHolder.languageWrapper.setVisibility(View.GONE);

        // Level ranges take priority. Language buttons appear only when the collection has no
        // level ranges.
        if (mCollection instanceof BookCollectionBean && ((BookCollectionBean) mCollection).levelRanges != null &&
                ((BookCollectionBean) mCollection).levelRanges.size() > 0) {
            UIUtil.setVectorTileBackground(getResources(), mViewHolder.levelsWrapper, R.drawable.book_list_level_bar_background_tile);

            // Any touch replaces the slide token, which cancels a scheduled auto-slide. Returning
            // false leaves the touch to the RecyclerView so it still scrolls.
            mViewHolder.levelsRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mPickLevelId = UUID.randomUUID();
                    return false;
                }
            });

            mViewHolder.levelsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            // Prevents stacking a second decoration, which would double the margins, when the bar
            // is rebuilt.
            if (mViewHolder.levelsRecyclerView.getItemDecorationCount() == 0) {
                mViewHolder.levelsRecyclerView.addItemDecoration(new LevelsItemDecoration());
            }
            mViewHolder.levelsRecyclerView.setAdapter(mLevelsAdapter);
            mLevelsAdapter.setData(((BookCollectionBean) mCollection).levelRanges);
            mShowingLevelBar = true;

            // once we have the size of the view, slide!
            mViewHolder.levelsWrapper.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (mViewHolder != null && mViewHolder.levelsWrapper != null) {
                                mViewHolder.levelsWrapper.getViewTreeObserver().removeOnPreDrawListener(this);
                                slideToLevel(0);
                            }
                            return true;
                        }
                    }
            );

            mViewHolder.levelsRecyclerView.setVisibility(View.VISIBLE);
        } else if (!availableLanguages.isEmpty()) {

            // Clears the buttons from earlier calls so a rebuild does not duplicate them.
            mViewHolder.languageWrapper.removeAllViews();

            UIUtil.setVectorTileBackground(getResources(), mViewHolder.levelsWrapper, R.drawable.book_list_level_bar_background_tile);
            for (BookCollectionLanguageBean language : availableLanguages) {
                Button languageButton = new Button(new ContextThemeWrapper(getContext(), R.style.languageFilterButton));
                languageButton.setText(language.name);
                languageButton.setBackgroundColor(language.colorBackground);
                languageButton.setTag(R.id.TAG_LANGUAGE_ID, language.languageId);

                // A selected button gets 20dp of vertical padding instead of 15dp, so it stands
                // taller than the others.
                if (language.selected) {
                    languageButton.setPadding(UIUtil.getPixelsFromDp(12), UIUtil.getPixelsFromDp(20), UIUtil.getPixelsFromDp(12), UIUtil.getPixelsFromDp(20));
                } else {
                    languageButton.setPadding(UIUtil.getPixelsFromDp(12), UIUtil.getPixelsFromDp(15), UIUtil.getPixelsFromDp(12), UIUtil.getPixelsFromDp(15));
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, UIUtil.getPixelsFromDp(15), UIUtil.getPixelsFromDp(12), UIUtil.getPixelsFromDp(15));
                languageButton.setLayoutParams(params);

                // The language is marked selected and stored before the load, because
                // launchLevelLoad reads mCurrentLanguageId and mCurrentLanguageRequestId for its
                // arguments.
                View.OnClickListener onClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectBookCollectionLanguageBean(language);
                        viewModel.onLanguageClicked(language);
                        adjustLanguageButtonSizes(view);
                        launchLevelLoad(false, 0, 0);
                    }
                };

                // The wrapper uses the fragment's multi-click preventer, so rapid taps do not
                // start several loads.
                languageButton.setOnClickListener(new OnClickListenerNoMultiWrapper(onClick, getMultiClickPreventer()));

                mViewHolder.languageWrapper.addView(languageButton);
            }

            mShowingLevelBar = true;
            mViewHolder.languageWrapper.setVisibility(View.VISIBLE);
        } else {
            mShowingLevelBar = false;
        }
    }

    /**
     * Clears the selected flag on mLevel's language list only, then marks the given bean and
     * copies its ids for the next load.
     */
    private void selectBookCollectionLanguageBean(BookCollectionLanguageBean bookCollectionLanguageBean) {
        if (mLevel != null && mLevel.availableLanguages != null && !mLevel.availableLanguages.isEmpty()) {
            for (BookCollectionLanguageBean languageBean : mLevel.availableLanguages) {
                languageBean.selected = false;
            }
        }
        bookCollectionLanguageBean.selected = true;
        mCurrentLanguageId = bookCollectionLanguageBean.languageId;
        mCurrentLanguageRequestId = bookCollectionLanguageBean.bookListId;
    }

    /**
     * Resizes every sibling button by comparing its language tag with the tapped one. If the
     * tapped button has an empty tag, every button gets the unselected 15dp padding.
     */
    private void adjustLanguageButtonSizes(View view) {
        ViewGroup parentView = (ViewGroup) view.getParent();
        String languageId = (String) view.getTag(R.id.TAG_LANGUAGE_ID);
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View childView = parentView.getChildAt(i);
            String childLanguageId = (String) childView.getTag(R.id.TAG_LANGUAGE_ID);
            if (!TextUtils.isEmpty(languageId) && languageId.equals(childLanguageId)) {
                childView.setPadding(UIUtil.getPixelsFromDp(12), UIUtil.getPixelsFromDp(20), UIUtil.getPixelsFromDp(12), UIUtil.getPixelsFromDp(20));
            } else {
                childView.setPadding(UIUtil.getPixelsFromDp(12), UIUtil.getPixelsFromDp(15), UIUtil.getPixelsFromDp(12), UIUtil.getPixelsFromDp(15));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, UIUtil.getPixelsFromDp(15), UIUtil.getPixelsFromDp(12), UIUtil.getPixelsFromDp(15));
            childView.setLayoutParams(params);

        }

    }

    @Override
    public void onTransitionAnimationComplete(boolean entering, LazBaseFragment enteringOrLeavingFragment) {
        // clear the level bar background when leaving
        if (!entering && !isResumed() && mViewHolder != null && mViewHolder.levelsWrapper != null) {
            mViewHolder.levelsWrapper.setBackground(null);
        }
    }

    @Override
    public String getCurrentLevel() {
        return mCurrentLevel;
    }

    @Override
    public String getCurrentLevelId() {
        return mCurrentLevelId;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onLevelClick(BookCollectionLevelBean levelRange) {
        // The previous values let the adapter redraw both the old and the new level icon.
        final String lastLevel = mCurrentLevel;
        final String lastLevelId = mCurrentLevelId;

        mCurrentLevel = levelRange.name;
        mCurrentLevelId = levelRange.bookListId;

        // The bookListId is preferred when present. The name is used only when the range has no
        // id.
        if (!TextUtils.isEmpty(mCurrentLevelId))
            mLevelsAdapter.changeSelectedId(lastLevelId, mCurrentLevelId);
        else
            mLevelsAdapter.changeSelected(lastLevel, mCurrentLevel);

        viewModel.onLevelClicked(mProductArea, levelRange);

        // Slides the bar with a smooth scroll after 1000 ms and starts the load at once.
        launchLevelLoad(true, 1000, 0);
    }

    /**
     * Scrolls the level bar so the current level's icon sits at the center. It acts on the first
     * range whose id or name matches and does nothing for any collection that is not a
     * BookCollectionBean.
     */
    private void slideToLevel(int delay) {
        if (!(mCollection instanceof BookCollectionBean))
            return;

        for (int i = 0; i < ((BookCollectionBean) mCollection).levelRanges.size(); i++) {
            final int pos = i;
            BookCollectionLevelBean levelRange = ((BookCollectionBean) mCollection).levelRanges.get(i);

            if ((!TextUtils.isEmpty(mCurrentLevelId) && mCurrentLevelId.equals(levelRange.bookListId)) ||
                    (!TextUtils.isEmpty(mCurrentLevel) && mCurrentLevel.equalsIgnoreCase(levelRange.name))) {
                // A fresh token for this slide. A later touch or slide changes mPickLevelId and
                // makes this runnable return without scrolling.
                final UUID pickLevelIdWas = mPickLevelId = UUID.randomUUID();

                // Drops the slide already queued so only the latest target is scrolled to.
                if (mLevelSlideRunnable != null) {
                    mViewHolder.levelsRecyclerView.removeCallbacks(mLevelSlideRunnable);
                    mLevelSlideRunnable = null;
                }

                mLevelSlideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!mPickLevelId.equals(pickLevelIdWas)) {
                            return;
                        }

                        if (mViewHolder == null || mViewHolder.levelsRecyclerView == null) {
                            return;
                        }

                        int curLevelPos = ((LinearLayoutManager) mViewHolder.levelsRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        RecyclerView.ViewHolder firstVisibleHolder = mViewHolder.levelsRecyclerView.findViewHolderForAdapterPosition(curLevelPos);
                        // When the first visible holder is missing, the position is taken as 0 and
                        // its left edge as 0.
                        if (firstVisibleHolder == null) {
                            curLevelPos = 0;
                        }

                        // Positions are in dp: a 10dp side margin and 6dp gaps between icons of
                        // getWidthOfLevelBarIcons() dp. newLevelX is the centre of the target
                        // icon, and curLevelX is the unscrolled left edge of the first visible
                        // icon.
                        int newLevelX = UIUtil.getPixelsFromDp(10 + (6 + mLevelsAdapter.getWidthOfLevelBarIcons()) * pos + mLevelsAdapter.getWidthOfLevelBarIcons() / 2);
                        int curLevelX = UIUtil.getPixelsFromDp(10 + (6 + mLevelsAdapter.getWidthOfLevelBarIcons()) * curLevelPos);

                        // Subtracting the first visible icon's real left edge gives the current
                        // scroll. For example, at density 1 with 40dp icons, target 3, nothing
                        // scrolled (curLevelX 10, left 10) and a 300px bar, the centre is
                        // 10+46*3+20 = 168 and the scroll is 168-150-0 = 18px.
                        int translationAmount = newLevelX - mViewHolder.levelsRecyclerView.getWidth() / 2 - (curLevelX - (firstVisibleHolder != null ? firstVisibleHolder.itemView.getLeft() : 0));
                        if (delay == 0) {
                            mViewHolder.levelsRecyclerView.scrollBy(translationAmount, 0);
                        } else {
                            mViewHolder.levelsRecyclerView.smoothScrollBy(translationAmount, 0);
                        }
                    }
                };

                // A zero or negative delay runs the slide at once on this call. Otherwise it is
                // posted to the bar with the delay.
                if (delay <= 0) {
                    mLevelSlideRunnable.run();
                } else {
                    mViewHolder.levelsRecyclerView.postDelayed(mLevelSlideRunnable, delay);
                }
                break;
            }
        }
    }

    /**
     * Clears the failed flag, optionally slides the bar, then loads from one source: view-model
     * request data, the stored reload request for writing, foundations or espanol, the saved
     * offline list, or the collection loader.
     */
    private void launchLevelLoad(boolean slideLevelBar, int slideDelay, int timerStartDelay) {
        mFailed = false;

        if (slideLevelBar && mShowingLevelBar) {
            slideToLevel(slideDelay);
        }
        // Stops item animations still running on the visible cells before the list changes.
        for (int i = 0; i < (mViewHolder.recyclerView.getLayoutManager()).getChildCount(); i++) {
            (mViewHolder.recyclerView.getLayoutManager()).getChildAt(i).clearAnimation();
        }

        // Destroying the loader with this id keeps an earlier request's result from being
        // delivered after the new request starts.
        LoaderManager.getInstance(this).destroyLoader(getResources().getInteger(R.integer.task_book_list));

        // Request data held by the view model takes priority over every other source.
        boolean hasBookListRequestData = viewModel.hasBookListRequestData();
        if (hasBookListRequestData) {
            viewModel.reloadBookList();
        } else if ((mProductArea != null) &&
                (isWriting(mProductArea.productLine) ||
                        isFoundations(mProductArea.productLine) ||
                        isEspanol(mProductArea.productLine))
                && mReloadRequestData != null
        ) {
            setViewState(false, true);
            // The post map is copied, so the loader gets its own map and the stored request data
            // is not shared with it.
            HashMap<String, Object> postDataMap = mReloadRequestData.postDataMap != null ? new HashMap<>(mReloadRequestData.postDataMap) : null;
            Bundle args = new Bundle(2);
            args.putString("request_url_arg", mReloadRequestData.requestUrl);
            args.putSerializable("post_data_map_arg", postDataMap);

            TaskRunner.execute(
                    R.integer.task_book_list,
                    0,
                    getFragmentManager(),
                    LoaderManager.getInstance(this),
                    mReloadBookListTaskLoader,
                    mReloadBookListTaskLoader,
                    false,
                    args);
        } else {
            // The grid is cleared and scrolled to the top before the new load, so old books are
            // not shown while it loads.
            mLevel = null;
            mAdapter.setData(null);
            mViewHolder.recyclerView.scrollToPosition(0);

            // Offline mode shows the saved list directly and turns the spinner off. It makes no
            // request.
            if (isOfflineBookList()) {
                setViewState(false, false);
                mAdapter.setBookList(mOfflineBooksList);
                mAdapter.notifyDataSetChanged();
                mOfflineBooksList.size();
                mOfflineBooksList.toString();
            } else {
                setViewState(false, true);

                // These keys carry the current product, collection, delivery, activity, level and
                // language to BookListTaskLoader. delay is the timer start offset given by the
                // caller.
                Bundle args = new Bundle(9);
                args.putSerializable("productArea", mProductArea);
                args.putParcelable("collection", mCollection);
                args.putParcelable("delivery", mAssignmentDeliveryBean);
                args.putParcelable("bookActivity", mBookActivityBean);
                args.putString("level", mCurrentLevel);
                args.putString("levelId", mCurrentLevelId);
                args.putString("languageId", mCurrentLanguageId);
                args.putString("languageRequestId", mCurrentLanguageRequestId);
                args.putInt("delay", timerStartDelay);

                StudentBean studentBean = getStudent();
                // False when there is no student.
                args.putBoolean("useFullIntermediateServices", studentBean != null && studentBean.useIntermediateServices);

                TaskRunner.execute(
                        R.integer.task_book_list,
                        0,
                        getFragmentManager(),
                        LoaderManager.getInstance(this),
                        mBookListTask,
                        mBookListTask,
                        false,
                        args);
            }
        }
    }

    /**
     * Handles every load result. It first fills level ranges and languages that the collection
     * lacks and rebuilds the bar. Then it decides whether to show the books, show a word list, go
     * back, or show the error.
     */
    @Override
    public void onBookListLoaded(LevelBean level, Exception exception) {
        // Populate collection with levelRanges if it hasn't been populated yet
        if (mCollection instanceof BookCollectionBean && ((BookCollectionBean) mCollection).levelRanges == null && level != null) {
            if (level.levelRanges != null) {
                ((BookCollectionBean) mCollection).levelRanges = level.levelRanges;
                // populate correct currentLevel and currentLevelId
                for (BookCollectionLevelBean levelBean : level.levelRanges) {
                    // Selects the range whose bookListId equals the collection's requestId. If
                    // several match, the last one wins.
                    if (!TextUtils.isEmpty(levelBean.bookListId) && levelBean.bookListId.equals(mCollection.requestId)) {
                        mCurrentLevel = levelBean.name;
                        mCurrentLevelId = levelBean.bookListId;
                    }
                }
                // initialize level bar with levelRanges data
                initializeLevelBar();
            } else if (level.collectionBeanFromBookList != null) {
                // With no ranges, the collection sent back with the list replaces the current one,
                // and its default level fills an empty current level.
                mCollection = level.collectionBeanFromBookList;
                if (TextUtils.isEmpty(mCurrentLevel)) {
                    if (mCollection instanceof BookCollectionBean) {
                        BookCollectionBean temp = (BookCollectionBean) mCollection;
                        mCurrentLevel = temp.defaultLevel;
                    } else {
                        mCurrentLevel = null;
                    }
                }
                // initialize level bar with levelRanges data
                initializeLevelBar();
            }
        }

        // Languages are filled once in the same way. The language whose bookListId matches the
        // collection's requestId becomes the current language.
        if (mCollection instanceof BookCollectionBean && ((BookCollectionBean) mCollection).availableLanguages == null && level != null) {
            if (level.availableLanguages != null) {
                ((BookCollectionBean) mCollection).availableLanguages = level.availableLanguages;
                for (BookCollectionLanguageBean languageBean : level.availableLanguages) {
                    if (!TextUtils.isEmpty(languageBean.bookListId) && languageBean.bookListId.equals(mCollection.requestId)) {
                        mCurrentLanguageId = languageBean.languageId;
                        mCurrentLanguageRequestId = languageBean.bookListId;
                    }
                }
                // initialize level bar with language data
                initializeLevelBar();
            }
        }

        // Example: a level with an empty books list and a 5-item wordList fails this test and
        // takes the word-list branch. A level with empty books and no words leaves the screen.
        if (level != null && level.books != null && level.books.size() > 0) {
            mLevel = level;
            mAdapter.setData(level);
            mFailed = false;
            reportBadResults((KazActivity) getActivity(), mLevel);
        } else if (level != null && level.wordList != null && level.wordList.size() > 0) {
            // if books is null or size 0, port over wordList
            mLevel = level;
            mAdapter.setData(level);
            mFailed = false;
            reportBadResults((KazActivity) getActivity(), mLevel);
        } else if (level != null && level.books != null && level.books.size() == 0) {
            // empty book list => switch back to previous view
            getActivity().onBackPressed();
        } else {
            // Failure clears the grid and sets mFailed, which keeps the error showing on resume
            // until a retry.
            mLevel = null;
            mAdapter.setData(null);
            mFailed = true;
            if (exception instanceof LazException.LazJsonException) {
                LazException.LazJsonException ex = (LazException.LazJsonException) exception;
                // This error refreshes the student state soon and leaves the screen without
                // updating the view.
                if ("invalid action".equals(ex.getTitle())) {
                    // update global state, then back out
                    AppSettings.getInstance().getGlobalStateBean().triggerSoonestStudentUpdate();
                    getActivity().onBackPressed();
                    return;
                }
            }
        }

        // The alert is checked after every load, so a new level's alert appears unless one was
        // already viewed.
        if (mLevel != null && mLevel.alertMessage != null && !mHasViewedAlertMessage) {
            showAlertMessage(mLevel.alertMessage);
        }

        setViewState(mFailed, false); // triggers a scrollbar layout which requires initializeLevelBar() to be run first
    }

    @Override
    public void updateTitle(StudentBean student) {
        // Passes whether the root holder currently contains the stats bar, together with this
        // list's title and subtitle.
        boolean rootFragmentIsStatsBar = ((KazActivity) getActivity()).getRootFragment().getChildFragmentManager().findFragmentById(R.id.root_fragment_holder) instanceof StatsBarContainerFragment;

        // Offline lists leave the action bar title unchanged.
        if (!isOfflineBookList()) {
            ((KazActivity) getActivity()).setActionBarTitle(mTitle, mSubtitle, rootFragmentIsStatsBar, com.telsarex.lazlibrary.R.id.nav_none);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A slide queued while paused would act on a bar that is no longer in view, so it is
        // removed and forgotten here.
        if (mLevelSlideRunnable != null) {
            mViewHolder.levelsRecyclerView.removeCallbacks(mLevelSlideRunnable);
            mLevelSlideRunnable = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // no loader running, so restore the proper state
        if (!TaskRunner.init(R.integer.task_book_list, 0, getFragmentManager(), LoaderManager.getInstance(this), mBookListTask, mBookListTask, false)) {
            if (mFailed) {
                mLevel = null;
                mAdapter.setData(null);
                setViewState(true, false);
            } else if (mLevel != null && mLevel.books != null) {
                // Existing books are kept, and only their images are reloaded.
                mViewHolder.recyclerView.reinitImages();
            } else {
                int delay;
                // The first load waits for the enter transition unless the caller gave a delay.
                if (mInitialLoaderDelay == -1) {
                    delay = LazApplication.getAppResources().getInteger(R.integer.transition_start_offset_plus_duration);
                } else {
                    delay = mInitialLoaderDelay;
                }
                launchLevelLoad(false, 0, delay);
            }
        } else {
            setViewState(false, true);
        }

        // Lets the map requester reconnect its loader to this fragment when the fragment resumes.
        MainQuestMapRequester.onResume(this, mMainQuestMapTaskLoader);
    }

    @Override
    public void onGridThumbnailClick(BookListBookBean book, int position, boolean showSelection) {
        // show book activity selection screen if there is more than one activity
        GlobalObjects.INSTANCE.setCurrentBook(book);
        // Opens the first incomplete activity, or else the first one, when the selection screen is
        // off or when the book has one activity and no favoriting. If the book has no activity,
        // nothing opens.
        if (!showSelection || (book.hasOnlyOneActivity() && !book.isFavoritingEnabled)) {
            BookActivityBean activityBean = book.getFirstIncompleteActivityOrFirstActivity();
            if (activityBean != null) {
                bookActivityLauncher.openBookActivity(activityBean.activityType, book, getLevelMetaDataBean());
            }
            return;
        }

        KazActivity kactivity = (KazActivity) getActivity();
        if (kactivity != null) {
            // Reads mLevel.metaDataBean directly, so this path expects a loaded level.
            BookActivitySelectionFragment fragment = BookActivitySelectionFragment.newInstance(book, mLevel.metaDataBean, position);

            KazActivity.Companion.setHolders(kactivity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

            // Pending transactions run first, so the replace acts on the holder's current
            // fragment.
            kactivity.getRootFragmentManager().executePendingTransactions();

            FragmentTransaction trans = kactivity.getRootFragmentManager().beginTransaction();
            trans.setReorderingAllowed(false);
            trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            trans.replace(R.id.root_fragment_holder, fragment, "bookActivitySelection");
            // Pushed under BACKSTACK_ID, unlike the other screens opened here, which use an
            // unnamed entry.
            trans.addToBackStack(BACKSTACK_ID);
            trans.commit();
        }
    }

    @Override
    public void onGridThumbnailClickAssignment(View view, BookListAssignmentBean assignmentBean) {
        //create new dummy collection from assignment that can be used for BookListFragment
        AssignmentCollectionBean assignmentCollectionBean = new AssignmentCollectionBean(assignmentBean);

        // Picks the next screen from nextViewType. "activity_list" with several assignment types
        // goes to type selection, and "sub_collections_list" opens a nested list. Anything else
        // opens a book list for the assignment.
        if (assignmentCollectionBean.nextViewType.equals("activity_list") && assignmentCollectionBean.hasMultipleAssignmentTypes()) {
            // if assignment has multiple types, move to the assignment type selection page
            KazActivity kactivity = (KazActivity) getActivity();
            if (kactivity != null) {
                AssignmentTypeSelectionFragment fragment = AssignmentTypeSelectionFragment.newInstance(
                        assignmentCollectionBean, mProductArea, mTitle);

                KazActivity.Companion.setHolders(kactivity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

                kactivity.getRootFragmentManager().executePendingTransactions();

                FragmentTransaction trans = kactivity.getRootFragmentManager().beginTransaction();
                trans.setReorderingAllowed(false);
                trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                trans.replace(R.id.root_fragment_holder, fragment);
                trans.addToBackStack(null);
                trans.commit();
            }
        } else if (assignmentCollectionBean.nextViewType.equals("sub_collections_list")) {
            // move to sub collections page
            KazActivity kactivity = (KazActivity) getActivity();
            if (kactivity != null) {
                //log firebase event
                if (getContext() != null) {
                    KazActivityInterfaceInitializer.doBookListSubCollectionFirebaseEvent(getContext(), assignmentBean, getStudent());
                }

                // The sub-collections are passed as the preloaded level, so the nested list can
                // show them without a first load. It also gets the reload request, when present,
                // for later reloads.
                BookListFragment bookListFragment = newInstance(
                        ProductArea.FOUNDATIONS_MY_ASSIGNMENT,
                        null,
                        null,
                        null,
                        assignmentBean.subCollectionsTitle,
                        null,
                        -1,
                        assignmentBean.subCollections,
                        0,
                        TextUtils.isEmpty(assignmentBean.reloadRequest) ? null :
                                new HttpRequester.ReloadRequestData(assignmentBean.reloadRequest, null));

                // This path uses this fragment's own manager and the inline holder. The other
                // paths use the root manager and root holder.
                getFragmentManager().executePendingTransactions();

                FragmentTransaction trans = getFragmentManager().beginTransaction();
                trans.setReorderingAllowed(false);
                if (getStudent().isClassicInterface()) {
                    trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                }
                // The lower holder is cleared inside the same transaction, so both changes undo
                // together on back.
                UIUtil.clearContainer(getFragmentManager(), R.id.root_holder_under, trans);
                trans.replace(R.id.root_holder_inline, bookListFragment);
                trans.addToBackStack(null);
                trans.commit();
            }
        } else {
            if (isWriting(mProductArea.productLine) || isFoundations(mProductArea.productLine)) {
                String nextRequest = assignmentCollectionBean.nextRequest;
                // A null or blank next request means the view model builds a custom assignment
                // request from the collection id.
                if (nextRequest == null || nextRequest.isBlank()) {
                    BookListRequestData bookListRequestData =
                            viewModel.getCustomAssignmentRequest(mProductArea, assignmentCollectionBean.collectionId);
                    goToBookListFragment(bookListRequestData);
                } else {
                    goToBookListFragment(BookListRequestData.Companion.createFromNextRequestUrl(assignmentCollectionBean.nextRequest, mProductArea));
                }
            } else {
                String title = assignmentCollectionBean.name;

                BookListFragment bookListFragment;
                // With exactly one delivery, that delivery becomes the global current one, and the
                // new list loads from its next request.
                if (assignmentCollectionBean.assignmentDeliveryBeans != null &&
                        assignmentCollectionBean.assignmentDeliveryBeans.size() == 1) {
                    AssignmentDeliveryBean bean = assignmentCollectionBean.getDeliveryBean(0);
                    GlobalObjects.INSTANCE.setAssignmentDelivery(bean);

                    bookListFragment = newInstance(mProductArea, null, null, null,
                            mTitle, title, -1, null, 0,
                            BookListRequestData.Companion.createFromNextRequestUrl(bean.nextRequest, mProductArea));
                } else {
                    BookListRequestData enhancedAssignmentRequest =
                            viewModel.getEnhancedAssignmentRequest(mProductArea, assignmentCollectionBean, mAssignmentDeliveryBean);
                    // When the view model builds an enhanced request, the fragment navigates at
                    // once and the shared transaction below is skipped.
                    if (enhancedAssignmentRequest != null) {
                        goToBookListFragment(enhancedAssignmentRequest);
                        bookListFragment = null;
                    } else {
                        // Otherwise the assignment collection itself becomes the new list's
                        // collection, with the current title and the assignment's name as the
                        // subtitle.
                        bookListFragment = newInstance(mProductArea, assignmentCollectionBean, mTitle, title, -1, null, 0);
                    }
                }

                if (bookListFragment != null) {
                    KazActivity kactivity = (KazActivity) getActivity();
                    if (kactivity != null) {
                        KazActivity.Companion.setHolders(kactivity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

                        kactivity.getRootFragmentManager().executePendingTransactions();

                        FragmentTransaction trans = kactivity.getRootFragmentManager().beginTransaction();
                        trans.setReorderingAllowed(false);
                        trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                        trans.replace(R.id.root_fragment_holder, bookListFragment);
                        trans.addToBackStack(null);
                        trans.commit();
                    }
                }
            }
        }
    }

    private void onReloadBookListTaskComplete(LevelBean level) {
        // this will handle populating BookCollectionBean from booklist and set needed logic
        onBookListLoaded(level, null);
        // onBookListLoaded already updates the view, and this call sets the same state again after
        // it.
        setViewState(mFailed, false);

        // A level that brings its own languages rebuilds the bar, because initializeLevelBar
        // prefers those over the collection's.
        if (mLevel != null && mLevel.availableLanguages != null && !mLevel.availableLanguages.isEmpty()) {
            initializeLevelBar();
        }
    }

    private void onReloadBookListTaskFailed() {
        // this will handle populating BookCollectionBean from booklist and set needed logic
        onBookListLoaded(null, null);
        setViewState(true, false);

        if (mLevel != null && mLevel.availableLanguages != null && !mLevel.availableLanguages.isEmpty()) {
            initializeLevelBar();
        }
    }

    @Override
    public void onPopupActivityClick(String activityType, BookListBookBean book) {
        bookActivityLauncher.openBookActivity(activityType, book, getLevelMetaDataBean());
    }

    public LevelMetaDataBean getLevelMetaDataBean() {
        // Null while no level is loaded. The launcher receives it as is.
        return mLevel == null ? null : mLevel.metaDataBean;
    }

    private void updateScrollbarOffset() {
        // With fewer than 2 items the vertical scrollbar is turned off. Otherwise it is turned on
        // and made briefly visible.
        if (mAdapter.getItemCount() < 2) {
            mViewHolder.recyclerView.setVerticalScrollBarEnabled(false);
        } else {
            mViewHolder.recyclerView.setVerticalScrollBarEnabled(true);
            mViewHolder.recyclerView.myAwakenScrollBars();
        }
    }

    @Override
    public int getSpanCount() {
        // 0 when the grid view is not there.
        if (mViewHolder.recyclerView != null) {
            return ((GridLayoutManager) mViewHolder.recyclerView.getLayoutManager()).getSpanCount();
        } else {
            return 0;
        }
    }

    @Override
    public int getColumnWidthPx() {
        int result = (mViewHolder.recyclerView != null) ? mViewHolder.recyclerView.getColumnWidth() : 0;
        // Any width of 0 or less, for example before layout has measured the grid, is reported as
        // 500.
        return (result > 0) ? result : 500; // default width
    }

    @Override
    public boolean onBackPressed(boolean isButton) {
        // Sets the reload key, which a BookListFragment that starts afterwards reads in onStart.
        // Returning false does not consume the press.
        setPendingAction(PENDING_ACTION_RELOAD_BOOK_LIST);

        return false;
    }

    private boolean isWriting(ProductLine productLine) {
        return isProduct(productLine, ProductLine.WRITING);
    }

    public boolean isFoundations(ProductLine productLine) {
        return isProduct(productLine, ProductLine.FOUNDATIONS);
    }

    public boolean isEspanol(ProductLine productLine) {
        return isProduct(productLine, ProductLine.ESPANOL);
    }

    @SuppressWarnings("SameParameterValue")
    private boolean isProduct(ProductLine productLine, ProductLine productLineToCheck) {
        // A GALLERY line is replaced by the globally selected product line. For example, GALLERY
        // with WRITING selected makes isWriting true.
        if (productLine == ProductLine.GALLERY) {
            productLine = AppSettings.getInstance().getGlobalStateBean().getSelectedProductLine();
        }

        // A null line never matches.
        return ((productLine != null) && (productLine == productLineToCheck));
    }

    @Override
    public void onMapIconClicked(BookListAdapter.Item item) {
        //start faz or waz map loader
        if (item.headerButtonType == GalleryHeaderButtonType.FAZ_PROGRESS_MAP) {
            MainQuestMapRequester.makeRequest(
                    this,
                    ProductLine.FOUNDATIONS.collectionName,
                    mMainQuestMapTaskLoader);
        } else if (item.headerButtonType == GalleryHeaderButtonType.WAZ_PROGRESS_MAP) {
            GrammarQuestMapRequester.makeRequest(
                    this,
                    ProductLine.WRITING.collectionName,
                    mGrammarQuestMapTaskLoader);
        }
    }

    private void onMainQuestMapResponse(MainQuestMapViewBean viewBean) {
        // A null response does nothing.
        if (viewBean != null) {
            //launch main quest fragment
            MainQuestMapFragment mapFragment = MainQuestMapFragment.newInstance(viewBean);
            KazActivity kactivity = (KazActivity) getActivity();
            if (kactivity != null) {
                KazActivity.Companion.setHolders(kactivity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

                kactivity.getRootFragmentManager().executePendingTransactions();

                FragmentTransaction trans = kactivity.getRootFragmentManager().beginTransaction();
                trans.setReorderingAllowed(false);
                trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                trans.replace(R.id.root_fragment_holder, mapFragment);
                trans.addToBackStack(null);
                trans.commit();
            }
        }
    }

    private void onGrammarQuestMapResponse(GrammarQuestMapViewBean viewBean) {
        if (viewBean != null) {
            //launch grammar quest map fragment
            GrammarQuestMapFragment grammarMapFragment = GrammarQuestMapFragment.newInstance(viewBean);

            KazActivity kactivity = (KazActivity) getActivity();
            if (kactivity != null) {
                KazActivity.Companion.setHolders(kactivity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

                kactivity.getRootFragmentManager().executePendingTransactions();

                FragmentTransaction trans = kactivity.getRootFragmentManager().beginTransaction();
                trans.setReorderingAllowed(false);
                trans.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                trans.replace(R.id.root_fragment_holder, grammarMapFragment);
                trans.addToBackStack(null);
                trans.commit();
            }
        }
    }

    private void goToBookListFragment(BookListRequestData requestData) {
        // Clears the error and spinner before leaving. The new list gets the request data, the
        // current title and no subtitle.
        setViewState(false, false);
        BookListFragment fragment = newInstance(requestData.getProductArea(), null, null, null,
                mTitle, null, -1, null, 0, requestData);

        KazActivity kactivity = (KazActivity) getActivity();
        if (kactivity != null) {
            KazActivity.Companion.setHolders(kactivity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));
            kactivity.getRootFragmentManager().executePendingTransactions();

            FragmentTransaction transaction = kactivity.getRootFragmentManager().beginTransaction();
            transaction.setReorderingAllowed(false);
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            transaction.replace(R.id.root_fragment_holder, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void setReloadGalleryOnReturn() {

    }

    @Override
    public boolean isGuest() {
        // Always false here.
        return false;
    }

    // Centers the level icons horizontally and spaces them apart
    public class LevelsItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Private, so only this fragment creates it, once per level bar.
         */
        private LevelsItemDecoration() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            boolean isFirst = position == 0;

            // Both margins are computed in pixels from the same dp sizes that slideToLevel uses.
            boolean isLast = position == (mLevelsAdapter.getItemCount() - 1);
            int paddingPx = UIUtil.getPixelsFromDp(6);
            int sideMarginPx = UIUtil.getPixelsFromDp(10);
            int itemSizePx = UIUtil.getPixelsFromDp(mLevelsAdapter.getWidthOfLevelBarIcons()) + paddingPx;

            // center-justified position
            int margin = sideMarginPx + Math.max(0, (parent.getWidth() - (itemSizePx * mLevelsAdapter.getItemCount() - paddingPx + sideMarginPx * 2)) / 2);

            // The first icon gets the left margin, and the last gets the same margin on its right.
            // Every other icon gets the 6dp gap on its right.
            outRect.set(
                    isFirst ? margin : 0,
                    0,
                    isLast ? margin : paddingPx,
                    0);
        }
    }

}
