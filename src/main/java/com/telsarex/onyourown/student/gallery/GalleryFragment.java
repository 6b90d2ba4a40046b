/*
 * Shows a student gallery as a grid RecyclerView under an optional collapsing app bar that can
 * hold an avatar header, and picks its data source from the config bean's requestId. For "home" it
 * reloads the student through a StudentTaskLoader and builds the items locally in
 * updateActivityOptions. For "all_stats" and every other id it asks GalleryViewModel, whose
 * results come back through onGalleryViewLoaded or onGalleryAllStatsInfoLoaded. The mFailed flag,
 * the view model's cached GalleryView and the adapter's data are kept in step, and setViewState
 * turns them into the visibility of the error text, the list and the activity spinner. onResume
 * decides whether to reuse cached data, show the error or start a new load, and clicks are
 * forwarded to a parent fragment implementing GalleryFragmentInterface.
 */
package com.telsarex.onyourown.student.gallery;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.GlobalStateBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.datareloader.StudentTaskLoader;
import com.telsarex.onyourown.core.setting.AppSettings;
import com.telsarex.onyourown.domain.common.base.Result;
import com.telsarex.onyourown.domain.student.model.gallery.GalleryView;
import com.telsarex.onyourown.domain.student.model.gallery.GalleryViewItem;
import com.telsarex.onyourown.domain.student.model.gallery.stats.GalleryAllStats;
import com.telsarex.onyourown.student.gallery.avatar.GalleryAvatarBehavior;
import com.telsarex.onyourown.student.gallery.avatar.GalleryAvatarView;
import com.telsarex.onyourown.student.gallery.utils.GalleryBackgroundBean;
import com.telsarex.onyourown.student.gallery.utils.GalleryBackgroundUtils;
import com.telsarex.onyourown.student.gallery.utils.GalleryConfigUtils;
import com.telsarex.onyourown.student.gallery.utils.GalleryRecycledViewPoolUtils;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.HashMap;

/**
 * Implements the adapter, pool, avatar, background and student-loader callbacks itself, so those
 * collaborators call back into this fragment, which then forwards navigation to its parent.
 */
@AndroidEntryPoint
public class GalleryFragment extends Hilt_GalleryFragment implements GalleryAdapter.GalleryCallbackInterface,
        GalleryRecycledViewPoolUtils.GalleryRecycledViewPoolInterface,
        GalleryAvatarView.GalleryAvatarViewInterface,
        GlobalStateBean.BackgroundChangeListener, StudentTaskLoader.StudentLoaderListenerInterface, AnalyticsTrackable {

    /**
     * Rebuilt in every onCreateView, so it always refers to the current view hierarchy.
     */
    private FragmentViewHolder mViewHolder;
    private GalleryAdapter mAdapter;

    /**
     * Both avatar ids are generated once and saved, so views recreated after a configuration
     * change keep the ids their view state was stored under.
     */
    private int mAvatarViewIdAppBar = View.NO_ID;
    private int mAvatarViewIdGalleryItem = View.NO_ID;
    /**
     * One-shot flag set by setReloadOnReturn; onResume passes it to both avatar views and then
     * clears it.
     */
    private boolean mReloadAvatarOnReturn;
    /**
     * Slider positions captured from the adapter on save and on view destruction, so the adapter
     * built in onViewCreated can restore them.
     */
    private HashMap<String, Parcelable> mSliderStates;

    /**
     * Ensures the initial app bar collapse is applied only once, not again each time the view is
     * recreated.
     */
    private boolean mInitializedInitialAppBarOffset;

    /**
     * Passed as both listener arguments to TaskRunner; its results come back through this
     * fragment's overridden loader callbacks such as onStudentInfoReloaded.
     */
    private final StudentTaskLoader mStudentTask = new StudentTaskLoader(this);
    /**
     * True after the last load failed; it is saved, and while it is set onViewCreated gives the
     * adapter no data and onResume shows the error text.
     */
    private boolean mFailed;
    private GalleryFragmentInterface mGalleryFragmentInterface;
    private GalleryRecycledViewPoolUtils.GalleryRecycledViewPoolInterface mGalleryFragmentPoolsInterface;
    private GalleryConfigBean mGalleryConfigBean;

    GalleryViewModel viewModel;


    /**
     * The config travels in the arguments only for the first creation, because onCreate clears
     * them after reading it; later recreations get it from saved state.
     */
    public static GalleryFragment newInstance(GalleryConfigBean galleryConfigBean) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle(2);
        args.putParcelable("galleryConfigBean",  galleryConfigBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Before the first onViewCreated the adapter is null, so the value last captured in
        // onDestroyView is saved instead.
        if (mAdapter != null) {
            mSliderStates = mAdapter.getUpdatedSliderStates();
        }

        outState.putParcelable("mGalleryConfigBean", mGalleryConfigBean);
        outState.putInt("mAvatarViewIdAppBar", mAvatarViewIdAppBar);
        outState.putInt("mAvatarViewIdGalleryItem", mAvatarViewIdGalleryItem);
        outState.putBoolean("mReloadAvatarOnReturn", mReloadAvatarOnReturn);
        outState.putSerializable("mSliderStates", mSliderStates);
        outState.putBoolean("mInitializedInitialAppBarOffset", mInitializedInitialAppBarOffset);
        outState.putBoolean("mFailed", mFailed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state must take priority here, because the arguments were already cleared on the
        // first creation.
        if (savedInstanceState != null) {
            mGalleryConfigBean = savedInstanceState.getParcelable("mGalleryConfigBean");
            mAvatarViewIdAppBar = savedInstanceState.getInt("mAvatarViewIdAppBar");
            mAvatarViewIdGalleryItem = savedInstanceState.getInt("mAvatarViewIdGalleryItem");
            mReloadAvatarOnReturn = savedInstanceState.getBoolean("mReloadAvatarOnReturn");
            mInitializedInitialAppBarOffset = savedInstanceState.getBoolean("mInitializedInitialAppBarOffset");
            mFailed = savedInstanceState.getBoolean("mFailed");
        } else {
            if (getArguments() != null && getArguments().size() > 0) {
                mGalleryConfigBean = getArguments().getParcelable("galleryConfigBean");
                getArguments().clear();
            }
        }

        // An id is generated only if none was restored, which keeps it stable across recreation.
        if (mAvatarViewIdAppBar == View.NO_ID) {
            mAvatarViewIdAppBar = View.generateViewId();
        }

        if (mAvatarViewIdGalleryItem == View.NO_ID) {
            mAvatarViewIdGalleryItem = View.generateViewId();
        }

        // Scoped to this fragment, so the cached GalleryView outlives view recreation and is
        // reused in onViewCreated and onResume.
        viewModel = new ViewModelProvider(this).get(GalleryViewModel.class);

    }

    /**
     * Failure shows the error and hides the list, loading hides the list, and the spinner appears
     * only when loading and showSpinner are both true; for example (false, true, false) hides
     * everything.
     */
    private void setViewState(boolean failed, boolean loading, boolean showSpinner) {
        mViewHolder.errorText.setVisibility(failed ? View.VISIBLE : View.GONE);
        mViewHolder.recyclerView.setVisibility(failed || loading ? View.GONE : View.VISIBLE);

        // Assumes the host activity is a KazActivity; any other host would fail this cast.
        KazActivity activity = (KazActivity) getActivity();
        if (activity != null) {
            activity.setTopLevelLoadingSpinnerVisibility(loading && showSpinner);
        }
    }

    @Override
    public int getAvatarViewIdGalleryItem() {
        return mAvatarViewIdGalleryItem;
    }

    /** True while a screen reader explores by touch, when sliders must not swallow gestures. */
    @Override
    public boolean accessibilityEnabled() {
        Context context = getContext();
        AccessibilityManager manager = context == null ? null : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    @Override
    public String getGalleryConfigTitle() {
        return mGalleryConfigBean.title;
    }

    public void setReloadOnReturn() {
        mReloadAvatarOnReturn = true;
    }

    /**
     * Besides scrolling, this expands the app bar through resetOffset when the custom behavior is
     * installed, which happens only with an avatar, and forgets every slider position.
     */
    public void goToTop() {
        if (mViewHolder.recyclerView != null) {
            mViewHolder.recyclerView.smoothScrollToPosition(0);

            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mViewHolder.appBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();

            if (behavior instanceof GalleryAvatarBehavior) {
                ((GalleryAvatarBehavior) behavior).resetOffset(mViewHolder.appBarLayout);
            }

            mAdapter.clearSliderStates();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both callbacks are looked up only on the parent fragment; if the parent implements
        // neither, launches are dropped and the RecyclerView keeps its own pool.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof GalleryFragmentInterface) {
            mGalleryFragmentInterface = (GalleryFragmentInterface) parentFragment;
        }

        if (parentFragment instanceof GalleryRecycledViewPoolUtils.GalleryRecycledViewPoolInterface) {
            mGalleryFragmentPoolsInterface = (GalleryRecycledViewPoolUtils.GalleryRecycledViewPoolInterface) parentFragment;
        }
    }

    private void setUpViewModel() {
        // Observers are bound to the view lifecycle, so they are added again on every onCreateView
        // and detached when the view goes away.
        viewModel.getGalleryView().observe(getViewLifecycleOwner(), (result) -> {
            // An error is passed on as null so onGalleryViewLoaded records the failure; any other
            // Result subtype is ignored.
            if (result instanceof Result.Error) {
                onGalleryViewLoaded(null);
            } else if (result instanceof Result.Success) {
                GalleryView galleryView = ((Result.Success<GalleryView>) result).getData();
                onGalleryViewLoaded(galleryView);
            }
        });

        // Here an error is also passed as null, but onGalleryAllStatsInfoLoaded hands it to the
        // item generator instead of setting mFailed.
        viewModel.getGalleryAllStats().observe(getViewLifecycleOwner(), (result) -> {
            if (result instanceof Result.Error) {
                onGalleryAllStatsInfoLoaded(null);
            } else if (result instanceof Result.Success) {
                GalleryAllStats galleryAllStats = ((Result.Success<GalleryAllStats>) result).getData();
                onGalleryAllStatsInfoLoaded(galleryAllStats);
            }
        });

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUpViewModel();

        View view = inflater.inflate(R.layout.gallery_fragment, container, false);
        mViewHolder = new FragmentViewHolder(view);

        // FragmentViewHolder never fills galleryAvatarView, so on a freshly built holder the
        // header avatar is created here whenever the config asks for one.
        if (mGalleryConfigBean.withAvatar && mViewHolder.galleryAvatarView == null) {
            mViewHolder.galleryAvatarView = new GalleryAvatarView(getContext(), this, getFragmentManager(),
                    LoaderManager.getInstance(this), R.integer.task_gallery_avatar2_appbar_data, R.integer.task_gallery_avatar2_appbar_item_base);
            // Reuses the id from onCreate so the recreated header keeps the same id.
            mViewHolder.galleryAvatarView.setId(mAvatarViewIdAppBar);
            mViewHolder.collapsingWrapper.addView(mViewHolder.galleryAvatarView);
            mViewHolder.galleryAvatarView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        }

        return view;
    }

    @Override
    public void onDestroyView() {

        // Captured before teardown because a new adapter is built in onViewCreated; the field
        // keeps the positions while the fragment lives without its view.
        if (mAdapter != null) {
            mSliderStates = mAdapter.getUpdatedSliderStates();
        }

        super.onDestroyView();

    }

    /**
     * Collapses the app bar so it starts at the starting fraction of its full height; with height
     * 1000, a max fraction of 0.5 and a start fraction of 0.25, 1000 / 0.5 * 0.25 = 500, so it
     * scrolls by 1000 - 500 = 500.
     */
    private void setAppBarOffset() {
        // Needs a laid-out height, which is why onViewCreated posts this call instead of running
        // it directly.
        if (mGalleryConfigBean.withAvatar && getContext() != null) {
            int height = mViewHolder.appBarLayout.getHeight();
            int offsetForInitialScrollToShowGalleryHeader = height - (int) (height / getResources().getFraction(R.fraction.gallery_appbar_max_height_percentage, 1, 1) * getResources().getFraction(R.fraction.gallery_appbar_starting_height_percentage, 1, 1));

            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mViewHolder.appBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();

            if (behavior != null) {
                // Feeds the offset to the behavior as a synthetic touch pre-scroll of dy pixels;
                // the consumed array is discarded.
                behavior.onNestedPreScroll(mViewHolder.coordinatorLayout, mViewHolder.appBarLayout, mViewHolder.recyclerView,
                        0, offsetForInitialScrollToShowGalleryHeader, new int[]{0, 0}, ViewCompat.TYPE_TOUCH);
            }
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // postpone transition until initial views are ready
        UIUtil.postponeEnterTransitions(this);
        // Resumes the postponed transition on the first frame after layout; the listener removes
        // itself so this runs once, and returning true lets that frame draw.
        mViewHolder.recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // continue shared element transitions when views complete laying out
                UIUtil.startPostponedEnterTransitions(GalleryFragment.this);
                // prevent duplicate initialization
                mViewHolder.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });


        // Shares the parent's view pool when one is offered; otherwise the RecyclerView keeps its
        // default pool.
        RecyclerView.RecycledViewPool pool = mGalleryFragmentPoolsInterface == null ? null : mGalleryFragmentPoolsInterface.getRecycledViewPool();
        if (pool != null) {
            mViewHolder.recyclerView.setRecycledViewPool(pool);
        }

        // mSliderStates is not restored in onCreate, so after a state restore the positions are
        // read from the bundle, and otherwise from the field kept by onDestroyView.
        HashMap<String, Parcelable> sliderStates = savedInstanceState == null ? mSliderStates : (HashMap<String, Parcelable>) savedInstanceState.getSerializable("mSliderStates");
        mAdapter = new GalleryAdapter(this, this, sliderStates,
                mGalleryConfigBean.sliderItemCount, mGalleryConfigBean.loaderIndex,
                mGalleryConfigBean.loaderDepth, mGalleryConfigBean.productArea);

        // Shows cached data at once, but after a failure the adapter gets null so that no stale
        // items appear.
        GalleryView galleryView = viewModel.getGalleryViewDataOrNull();
        mAdapter.setData(mFailed ? null : galleryView);

        if(galleryView != null && galleryView.getAlertMessage() != null && !mHasViewedAlertMessage)
        {
            showAlertMessage(galleryView.getAlertMessage());
        }

        mViewHolder.recyclerView.addItemDecoration(new GalleryDecoration());
        mViewHolder.recyclerView.setAdapter(mAdapter);
        mViewHolder.recyclerView.setHasFixedSize(true);

        // Relies on the layout XML installing a GridLayoutManager; any other manager would fail
        // this cast.
        GridLayoutManager manager = (GridLayoutManager) mViewHolder.recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A span size of -1 from the adapter means a full row; with a span count of 3 such
                // an item gets 3.
                int spanSize = GalleryAdapter.getSpanSize(mAdapter.getItemViewType(position));
                if (spanSize == -1) {
                    spanSize = ((GridLayoutManager) mViewHolder.recyclerView.getLayoutManager()).getSpanCount();
                }
                return spanSize;
            }
        });

        mViewHolder.errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error text retries the load and shows the spinner.
                launchGalleryConfigLoad(true);
            }
        });

        // Applies the current background at once; later changes arrive through the listener
        // registered in onResume.
        StudentBean student = getStudent();
        if (student != null) {
            onUpdateBackground(student.background);
        }

        // set initial appbar display size with offset
        if (mGalleryConfigBean.withAvatar) {
            mViewHolder.appBarLayout.setVisibility(View.VISIBLE);
            // The flag is set before posting, so a recreated view does not collapse the app bar
            // again after the user has scrolled.
            if (!mInitializedInitialAppBarOffset) {
                mInitializedInitialAppBarOffset = true;
                mViewHolder.appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        setAppBarOffset();
                    }
                });
            }

            // set custom behavior
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mViewHolder.appBarLayout.getLayoutParams();
            // Installed on every view creation; goToTop relies on finding this behavior type.
            layoutParams.setBehavior(new GalleryAvatarBehavior());
            mViewHolder.appBarLayout.setLayoutParams(layoutParams);

            // set appbar elevation
            StateListAnimator stateListAnimator = new StateListAnimator();
            // The empty state set matches every state, so the elevation stays at 2dp whatever the
            // scroll position.
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(mViewHolder.appBarLayout, "elevation", UIUtil.getPixelsFromDp(2)));
            mViewHolder.appBarLayout.setStateListAnimator(stateListAnimator);

            mViewHolder.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (getContext() != null) {
                        // The wrapper shrinks linearly with collapse down to the starting height;
                        // with height 1000, scroll range 600 and offset -300, 1000 - 0.5 * 1000 =
                        // 500, while offset -600 gives 0 and is floored at the smallest height.
                        float self = mViewHolder.appBarLayout.getHeight();
                        int smallestHeight = (int) (self / getResources().getFraction(R.fraction.gallery_appbar_max_height_percentage, 1, 1) * getResources().getFraction(R.fraction.gallery_appbar_starting_height_percentage, 1, 1));
                        int newHeight = (int) Math.max(self - (float) -verticalOffset / appBarLayout.getTotalScrollRange() * self, smallestHeight);

                        Activity activity = getActivity();
                        if (activity != null) {
                            // When already on the UI thread, runOnUiThread runs the block at once.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) mViewHolder.collapsingWrapper.getLayoutParams();
                                    // Requests layout only on a real change, so offset events that
                                    // leave the height unchanged cause no layout pass.
                                    if (layoutParams.height != newHeight) {
                                        layoutParams.height = newHeight;
                                        mViewHolder.collapsingWrapper.requestLayout();
                                    }
                                }
                            });
                        }
                    }

                }
            });
        }
        else {
            // Without an avatar the whole app bar is hidden, so none of the behavior, elevation or
            // offset setup applies.
            mViewHolder.appBarLayout.setVisibility(View.GONE);
        }
    }

    private void updateAppBarBackground(GalleryBackgroundBean background) {
        // The app bar takes a complementary colour derived from the current background.
        mViewHolder.appBarLayout.setBackgroundColor(GalleryBackgroundUtils.getBackgroundComplementaryColor(getResources(), background));
    }

    @Override
    public void updateTitle(StudentBean student) {
        KazActivity activity = (KazActivity) getActivity();
        if (activity != null) {
            // Title and navigation id come from the config, not from the student.
            activity.setActionBarTitle(mGalleryConfigBean.title, null, true, mGalleryConfigBean.navId);
        }
    }

    @Override
    public void onPause() {

        // Pauses both avatar views, the header one and the one inside the list, mirroring
        // onResume.
        if (mViewHolder.galleryAvatarView != null) {
            mViewHolder.galleryAvatarView.pause();
        }

        GalleryAvatarView galleryAvatarView = mAdapter == null ? null : mAdapter.getAvatarView();
        if (galleryAvatarView != null) {
            galleryAvatarView.pause();
        }

        super.onPause();

        // Unregistered here and registered again in onResume, so background changes reach this
        // fragment only while it is resumed.
        AppSettings.getInstance().getGlobalStateBean().removeBackgroundChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mViewHolder.galleryAvatarView != null) {
            mViewHolder.galleryAvatarView.resume(mReloadAvatarOnReturn);
        }

        GalleryAvatarView galleryAvatarView = mAdapter == null ? null : mAdapter.getAvatarView();
        if (galleryAvatarView != null) {
            galleryAvatarView.resume(mReloadAvatarOnReturn);
        }

        mReloadAvatarOnReturn = false;

        AppSettings.getInstance().getGlobalStateBean().addBackgroundChangeListener(this);

        // For "home", a true result from TaskRunner.init is treated as the student task still
        // running, so the spinner is shown and no new load starts; every other request id always
        // goes on to the checks below.
        boolean dataRequested = "home".equals(mGalleryConfigBean.requestId) ?
                !TaskRunner.init(R.integer.task_gallery_config, 0, getFragmentManager(),
                        LoaderManager.getInstance(this), mStudentTask, mStudentTask, false)
                : true;

        if (!dataRequested) {
            // student data is still loading
            setViewState(false, true, true);
        } else {
            // After a failure the cached data is dropped so no stale list shows, and the user
            // retries from the error text.
            if (mFailed) {
                setViewState(true, false, true);
                viewModel.clearGalleryViewData();
                mAdapter.setData(null);
            } else {
                GalleryView galleryView = viewModel.getGalleryViewDataOrNull();
                // Loads when nothing is cached, or when the parent's method returns true;
                // otherwise the cached list is simply shown.
                if (galleryView == null) {
                    launchGalleryConfigLoad(true);
                } else if (mGalleryFragmentInterface != null && mGalleryFragmentInterface.getReloadGalleryOnReturnAndReset()) {
                    launchGalleryConfigLoad(true);
                } else {
                    setViewState(false, false, false);
                }
            }
        }
    }

    /**
     * Clears the failure, empties the list and shows the loading state before the request. Home
     * results return through the student callbacks, all_stats through the second observer, and any
     * other id through the first observer, using the requestId as the key.
     */
    private void launchGalleryConfigLoad(boolean showSpinner) {
        mFailed = false;

        // Destroys the previous config loader so its result cannot arrive; LoaderManager needs the
        // integer value, while TaskRunner takes the resource id.
        LoaderManager.getInstance(this).destroyLoader(getResources().getInteger(R.integer.task_gallery_config));
        mAdapter.setData(null);
        setViewState(false, true, showSpinner);

        if ("home".equals(mGalleryConfigBean.requestId)) {
            TaskRunner.execute(R.integer.task_student_reload, 0, getFragmentManager(),
                    LoaderManager.getInstance(this), mStudentTask, mStudentTask, false, null);

        }
        else if ("all_stats".equals(mGalleryConfigBean.requestId)) {
            viewModel.getAllStatsViewData();
        }
        else {
            viewModel.getGalleryViewData(mGalleryConfigBean.requestId);
        }
    }


    @Override
    public void launchAvatarBuilder() {
        if (mGalleryFragmentInterface != null) {
            mGalleryFragmentInterface.onLaunch("avatar", null);
        }
    }

    @Override
    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        // Lets the adapter reach the parent's shared pool; returns null when the parent does not
        // offer one.
        return mGalleryFragmentPoolsInterface == null ? null : mGalleryFragmentPoolsInterface.getRecycledViewPool();
    }

    @Override
    public void openBookActivitySelection(int productAreaId, BookListBookBean bookBean, LevelMetaDataBean levelMetaDataBean) {
        if (mGalleryFragmentInterface != null) {
            mGalleryFragmentInterface.openBookActivitySelection(productAreaId, bookBean, levelMetaDataBean);
        }
    }

    @Override
    public void onItemClick(String mode, Object sourceObject) {
        if (mGalleryFragmentInterface != null) {
            mGalleryFragmentInterface.onLaunch(mode, sourceObject);
        }
    }

    @Override
    public void onMapIconClicked(GalleryViewItem galleryViewItem) {
        if (mGalleryFragmentInterface != null) {
            mGalleryFragmentInterface.onMapIconClicked(galleryViewItem);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void updateActivityOptions(StudentBean student) {
        Activity activity = getActivity();
        if (activity != null) {
            TextView starsView = activity.findViewById(R.id.starsText);
            if (starsView != null) {
                starsView.setText(Util.commaSep(student.availableStars));
                starsView.setContentDescription(student.availableStars + " stars available");
            }
        }

        // Avatar refresh
        if (mViewHolder.galleryAvatarView != null) {
            mViewHolder.galleryAvatarView.onUpdateStudent(student);
        }

        if ("home".equals(mGalleryConfigBean.requestId)) {
            // Background data is reloaded only when the known count differs from the student's
            // list size.
            if (student.backgroundsList != null && GalleryBackgroundUtils.getKnownBackgrounds().size() != student.backgroundsList.size()) {
                GalleryBackgroundUtils.setDataForBackgrounds(student.backgroundsList);
            }

            GalleryView galleryView = GalleryConfigUtils.generateHomeGalleryItems(student, getContext());

            // Update the view model's GalleryView with the generated home items
            viewModel.setGalleryViewValue(new Result.Success<>(galleryView));

            // The adapter is null if this runs before onViewCreated; the view model still keeps
            // the new items.
            if (mAdapter != null) {
                mAdapter.setData(galleryView);
                mAdapter.notifyDataSetChanged();
            }
        }

        GalleryView galleryView = viewModel.getGalleryViewDataOrNull();
        if(galleryView != null && galleryView.getAlertMessage() != null && !mHasViewedAlertMessage)
        {
            showAlertMessage(galleryView.getAlertMessage());
        }

        // Notifies every background listener, including this fragment while it is resumed, so the
        // app bar colour follows.
        AppSettings.getInstance().getGlobalStateBean().triggerOnUpdateBackground();
    }

    @Override
    public void onUpdateBackground(GalleryBackgroundBean background) {
        StudentBean student = getStudent();

        if (student != null) {
            if (!student.isClassicInterface()) {
                updateAppBarBackground(background);
            } else {
                mViewHolder.view.setBackground(GalleryBackgroundUtils.getReadingRoomBackgroundDrawable(getContext()));
            }
        }
    }

    @Override
    public void onStudentInfoReloaded(StudentBean student) {
        StudentBean currentStudent = AppSettings.getInstance().getGlobalStateBean().getStudent();

        if (currentStudent != null && student != null && currentStudent.studentId.equals(student.studentId)) {
           AppSettings.getInstance().getGlobalStateBean().setStudent(student);
           mFailed = false;
        } else {
            mFailed = true;
        }

        setViewState(mFailed, false, false);
    }

    /**
     * A null view marks the failure; the adapter is given the same value and the alert shows only
     * if it has not been viewed.
     */
    public void onGalleryViewLoaded(GalleryView galleryView) {
        mFailed = galleryView == null;
        mAdapter.setData(galleryView);

        setViewState(mFailed, false, false);

        if (galleryView != null && galleryView.getAlertMessage() != null && !mHasViewedAlertMessage) {
            showAlertMessage(galleryView.getAlertMessage());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onGalleryAllStatsInfoLoaded(GalleryAllStats galleryAllStats) {
        // Even null stats go to the generator, and mFailed is left as launchGalleryConfigLoad set
        // it, so the view state follows that earlier value.
        GalleryView galleryView = GalleryConfigUtils.generateIntermediateStatsGalleryItems(galleryAllStats);
        viewModel.setGalleryViewValue(new Result.Success<>(galleryView));

        if (mAdapter != null) {
            mAdapter.setData(galleryView);
            mAdapter.notifyDataSetChanged();
        }

        setViewState(mFailed, false, false);


        // Expects the generator to return a non-null view, since it is used here without a check.
        if (galleryView.getAlertMessage() != null && !mHasViewedAlertMessage) {
            showAlertMessage(galleryView.getAlertMessage());
        }
    }

    @Override
    public String getAnalyticsClassName() {
        // The analytics screen name is the string resource named by the config.
        return getResources().getString(mGalleryConfigBean.analyticsScreenId);
    }

    /**
     * Looks up the views once per inflation; galleryAvatarView starts null and is filled by
     * onCreateView only when the config asks for an avatar.
     */
    public class FragmentViewHolder {
        View view;
        CoordinatorLayout coordinatorLayout;
        RecyclerView recyclerView;
        AppBarLayout appBarLayout;
        ViewGroup collapsingWrapper;
        TextView errorText;

        GalleryAvatarView galleryAvatarView;

        public FragmentViewHolder(View v) {
            view = v;
            coordinatorLayout = v.findViewById(R.id.gallery_coordinator);
            recyclerView = v.findViewById(R.id.gallery_recycler_view);
            appBarLayout = v.findViewById(R.id.gallery_app_bar_layout);
            collapsingWrapper = v.findViewById(R.id.gallery_collapsing_wrapper);
            errorText = v.findViewById(R.id.errorText);
        }
    }

    /**
     * Contract for the parent fragment: launches and clicks are forwarded to it, and onResume asks
     * getReloadGalleryOnReturnAndReset whether to reload despite having cached data.
     */
    public interface GalleryFragmentInterface {
        void onLaunch(String modeName, Object galleryViewItem);
        boolean getReloadGalleryOnReturnAndReset();
        void openBookActivitySelection(int productAreaId, BookListBookBean bookBean, LevelMetaDataBean levelMetaDataBean);
        void onMapIconClicked(GalleryViewItem galleryViewItem);
    }
}
