/*
 * Drives a vertical gallery RecyclerView whose rows are buttons, text and message lines, an
 * avatar, images, a level-up progress card and horizontal sliders of books, collections, combined
 * cards, backgrounds or stats. setData flattens a GalleryView into Item rows and groups them into
 * levels: consecutive narrow items share a level, and each full-width item gets a level of its
 * own. Binding fills each row; card sliders first show placeholder cards, then start a loader
 * whose result arrives in one of the three on...Loaded callbacks and is matched back to its holder
 * by adapter position. Weak references to bound holders let those callbacks, background-color
 * changes and state saving reach live rows. Slider scroll states and the avatar state are kept in
 * one map keyed by item id.
 */
package com.telsarex.onyourown.student.gallery;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.telsarex.lazlibrary.Accessibility.AccessibilityMethods;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.image.ImageRequesterCallback;
import com.telsarex.lazlibrary.localizedres.KazLocaleManager;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.lazlibrary.ui.LinearLayoutManagerScrollDisable;
import com.telsarex.lazlibrary.ui.MultiClickPreventer;
import com.telsarex.lazlibrary.ui.OnClickListenerNoMultiWrapper;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.KazTextUtils;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.BookListObjectBean;
import com.telsarex.onyourown.core.beans.GlobalStateBean;
import com.telsarex.onyourown.core.beans.LevelBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.image.ImageUtil;
import com.telsarex.onyourown.core.setting.AppSettings;
import com.telsarex.onyourown.domain.student.model.gallery.GalleryButtonType;
import com.telsarex.onyourown.domain.student.model.gallery.GalleryItemType;
import com.telsarex.onyourown.domain.student.model.gallery.GallerySliderType;
import com.telsarex.onyourown.domain.student.model.gallery.GalleryView;
import com.telsarex.onyourown.domain.student.model.gallery.GalleryViewItem;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.student.gallery.avatar.GalleryAvatarView;
import com.telsarex.onyourown.student.gallery.backgrounds.GalleryBackgroundsAdapter;
import com.telsarex.onyourown.student.gallery.backgrounds.GalleryBackgroundsDecoration;
import com.telsarex.onyourown.student.gallery.books.GalleryBookSliderTaskLoader;
import com.telsarex.onyourown.student.gallery.books.GalleryBooksItemBean;
import com.telsarex.onyourown.student.gallery.books.GalleryCardBooksAdapter;
import com.telsarex.onyourown.student.gallery.books.GalleryCardBooksDecoration;
import com.telsarex.onyourown.student.gallery.cardcollections.GalleryCardCollectionsAdapter;
import com.telsarex.onyourown.student.gallery.cardcollections.GalleryCardCollectionsDecoration;
import com.telsarex.onyourown.student.gallery.collections.GalleryCollectionTaskLoader;
import com.telsarex.onyourown.student.gallery.collections.GalleryCollectionsAdapter;
import com.telsarex.onyourown.student.gallery.collections.GalleryCollectionsDecoration;
import com.telsarex.onyourown.student.gallery.collections.GalleryCollectionsItemBean;
import com.telsarex.onyourown.student.gallery.collections.GalleryCollectionsListBean;
import com.telsarex.onyourown.student.gallery.combined.GalleryCardCombinedAdapter;
import com.telsarex.onyourown.student.gallery.combined.GalleryCardCombinedDecoration;
import com.telsarex.onyourown.student.gallery.combined.GalleryCombinedItemBean;
import com.telsarex.onyourown.student.gallery.combined.GalleryCombinedListBean;
import com.telsarex.onyourown.student.gallery.combined.GalleryCombinedSliderTaskLoader;
import com.telsarex.onyourown.student.gallery.stats.GalleryStatsAdapter;
import com.telsarex.onyourown.student.gallery.stats.GalleryStatsDecoration;
import com.telsarex.onyourown.student.gallery.utils.GalleryBackgroundBean;
import com.telsarex.onyourown.student.gallery.utils.GalleryBackgroundUtils;
import com.telsarex.onyourown.student.gallery.utils.GalleryRecycledViewPoolUtils;
import com.telsarex.onyourown.teacher.studentinfo.assignments.readingassignment.ReadingLevelIconBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Besides adapting rows, this class answers AutofitRecyclerView's level query, hosts the avatar
 * view, listens for background changes and receives results from the book, collection and combined
 * slider loaders.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> implements AutofitRecyclerView.MaximumIndexAtLevel, GalleryBookSliderTaskLoader.GalleryBookSliderTaskListenerInterface, GalleryAvatarView.GalleryAvatarViewInterface, GlobalStateBean.BackgroundChangeListener, GalleryCollectionTaskLoader.GalleryCollectionTaskListenerInterface, GalleryCombinedSliderTaskLoader.GalleryCombinedTaskListenerInterface {

    /**
     * View-type constants run from 256 to 264. setData stores 0 for items it cannot map and skips
     * them, getItemViewType returns -1 for a missing row, and onCreateViewHolder falls back to an
     * empty View for any value without a layout.
     */
    public static final int VIEW_TYPE_BUTTON = 256;
    public static final int VIEW_TYPE_SLIDER = 257;
    public static final int VIEW_TYPE_PRODUCTS = 258;
    private static final int VIEW_TYPE_TEXT_LINE = 259;
    private static final int VIEW_TYPE_AVATAR = 260;
    private static final int VIEW_TYPE_MESSAGE_LINE = 261;
    public static final int VIEW_TYPE_IMAGE = 262;
    public static final int VIEW_TYPE_LEVEL_UP_PROGRESS = 263;
    public static final int VIEW_TYPE_BUTTON_WITH_HEADER = 264;

    public int mMaxLevel = 0; // start at zero, since we're interested in zero-indexing here
    private int mMaxIndexAtLevel = 0; // start at zero, since we're interested in zero-indexing here
    /**
     * Maps each level to the number of items it holds, filled by setData; after the BUTTON,
     * BUTTON, SLIDER, BUTTON example traced there, level 0 holds 2 and levels 1 and 2 hold 1 each.
     */
    public SparseIntArray mTotalItemsInLevel = new SparseIntArray();

    /**
     * Rows in adapter order. A row's index here is its adapter position, which the loader
     * callbacks and the weak-reference map use as their key.
     */
    private final List<Item> mItems = new ArrayList<>();

    /**
     * Put into the book and combined slider loader bundles under "productArea"; the six-argument
     * constructor leaves it null.
     */
    private final ProductArea mProductArea;

    // These are used to make the shimmering cards in sliders. They are never changed.
    private final List<GalleryBooksItemBean> mPlaceholderGalleryBooksItemBeans;

    private final List<GalleryCollectionsItemBean> mPlaceholderGalleryCollectionsItemBeans;

    /**
     * Holds as many empty combined items as the other two placeholder lists hold beans. The same
     * placeholder objects are given to every slider bound with them until a loader result is
     * handed to that slider's adapter.
     */
    private final GalleryCombinedListBean mPlaceholderGalleryCombinedListBean;

    // Allows us to get the ViewHolder that we previously associated with a particular position in the RecyclerView
    private final SparseArray<WeakReference<ViewHolder>> mViewHoldersWeakReference = new SparseArray<>();

    /**
     * Saved LayoutManager states of sliders and the avatar view's state, keyed by gallery item id.
     * The map passed to the constructor is used as is, so the caller and this adapter share it
     * until clearSliderStates swaps in a new one.
     */
    private HashMap<String, Parcelable> mSliderStates;

    /**
     * The host is held weakly; every method that needs it reads it first and does nothing, or
     * less, once it has been collected.
     */
    private final WeakReference<GalleryCallbackInterface> mCallbackInterfaceRef;
    private final WeakReference<GalleryRecycledViewPoolUtils.GalleryRecycledViewPoolInterface> mPoolsInterfaceRef;
    /**
     * Points at the most recently created avatar view; saveState reads the avatar state from here
     * rather than from the holder.
     */
    private WeakReference<GalleryAvatarView> mAvatarViewRef;

    /**
     * Together with mLoaderDepth and a row position this forms the loader offset index*100000 +
     * depth*1000 + position. For index 2, depth 1 and position 5 that is 201005; offsets stay
     * distinct while positions stay under 1000 and depths under 100.
     */
    private final int mLoaderIndex;
    private final int mLoaderDepth;

    /**
     * Builds an adapter with no product area, so the loader bundles carry a null productArea.
     */
    public GalleryAdapter(GalleryCallbackInterface callbackInterface, GalleryRecycledViewPoolUtils.GalleryRecycledViewPoolInterface poolsInterface, HashMap<String, Parcelable> sliderStates, int numberPlaceholderItems, int loaderIndex, int loaderDepth) {
        this(callbackInterface, poolsInterface, sliderStates, numberPlaceholderItems, loaderIndex, loaderDepth, null);
    }

    /**
     * numberPlaceholderItems sets how many shimmering cards each loading slider shows. The
     * constructor also registers with the global state so that background changes reach
     * onUpdateBackground.
     */
    public GalleryAdapter(GalleryCallbackInterface callbackInterface, GalleryRecycledViewPoolUtils.GalleryRecycledViewPoolInterface poolsInterface, HashMap<String, Parcelable> sliderStates, int numberPlaceholderItems, int loaderIndex, int loaderDepth, ProductArea productArea) {
        mLoaderIndex = loaderIndex;
        mLoaderDepth = loaderDepth;

        mCallbackInterfaceRef = new WeakReference<>(callbackInterface);
        mPoolsInterfaceRef = new WeakReference<>(poolsInterface);

        mSliderStates = sliderStates;

        mProductArea = productArea;

        // A null map is replaced so later get and put calls never need a null check.
        if (mSliderStates == null) {
            mSliderStates = new HashMap<>();
        }

        // Set up the shimmering placeholders...
        ArrayList<GalleryCombinedItemBean> galleryCombinedItemBeans = new ArrayList<>();

        mPlaceholderGalleryBooksItemBeans = new ArrayList<>();

        mPlaceholderGalleryCollectionsItemBeans = new ArrayList<>();

        // Each pass adds one fresh bean to each of the three placeholder lists, so every kind of
        // placeholder slider shows the same number of cards; a count of zero gives empty sliders
        // while they load.
        for (int i = 0; i < numberPlaceholderItems; i++) {
            galleryCombinedItemBeans.add(new GalleryCombinedItemBean());
            mPlaceholderGalleryBooksItemBeans.add(new GalleryBooksItemBean());
            mPlaceholderGalleryCollectionsItemBeans.add(new GalleryCollectionsItemBean());
        }

        mPlaceholderGalleryCombinedListBean = new GalleryCombinedListBean();
        mPlaceholderGalleryCombinedListBean.setItems(galleryCombinedItemBeans);

        // Subscribe to events
        GlobalStateBean globalStateBean = AppSettings.getInstance().getGlobalStateBean();
        // From here on, background changes are delivered to onUpdateBackground.
        globalStateBean.addBackgroundChangeListenerRef(this);
    }

    /**
     * Reports to AutofitRecyclerView the largest index any item has inside its level, as computed
     * by setData.
     */
    @Override
    public int getMaximumIndexAtLevel() {
        return mMaxIndexAtLevel;
    }

    /**
     * Returns 1 for the narrow view types (buttons, level-up progress and buttons with a header)
     * and -1 for every other type. setData treats -1 as full width, and any caller sizing grid
     * spans can read it the same way.
     */
    public static int getSpanSize(int viewType) {
        switch(viewType) {
            case VIEW_TYPE_BUTTON:
            case VIEW_TYPE_LEVEL_UP_PROGRESS:
            case VIEW_TYPE_BUTTON_WITH_HEADER:
                return 1;
        }
        return -1;
    }

    /**
     * Returns null instead of throwing for a position outside the list, such as -1 or
     * mItems.size().
     */
    public Item getItem(int position) {
        if (mItems == null || position < 0 || position >= mItems.size()) {
            return null;
        }
        return mItems.get(position);
    }

    /**
     * Starts a new empty state map, leaving the caller's old map untouched, and scrolls each live
     * slider back to its first card. A holder is scrolled only if it still sits at the position it
     * was registered under, so a recycled holder that now shows another row is left alone.
     */
    public void clearSliderStates() {
        mSliderStates = new HashMap<>();

        for (int i = 0; i < mViewHoldersWeakReference.size(); i++) {
            WeakReference<ViewHolder> viewHolderWeakRef = mViewHoldersWeakReference.valueAt(i);
            ViewHolder viewHolder = null;

            if (viewHolderWeakRef != null) {
                viewHolder = viewHolderWeakRef.get();
            }

            int key = mViewHoldersWeakReference.keyAt(i);

            if (viewHolder != null && viewHolder.rvSlider != null) {
                if (viewHolder.getAdapterPosition() == key) {
                    viewHolder.rvSlider.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Rebuilds rows and levels from scratch, and items whose type has no view type are dropped. A
     * new level begins when the current item or the one before it is full width and the current
     * level already has items. For BUTTON, BUTTON, SLIDER, BUTTON, the buttons land at level 0
     * indexes 0 and 1, the slider at level 1 index 0 and the last button at level 2 index 0,
     * leaving mMaxLevel 2 and mMaxIndexAtLevel 1.
     */
    public void setData(GalleryView galleryView) {
        mItems.clear();
        mMaxLevel = 0;
        mMaxIndexAtLevel = 0;
        mTotalItemsInLevel.clear();

        // An empty or missing view still notifies, so rows from an earlier call disappear.
        if (galleryView == null || galleryView.getGalleryList().isEmpty()) {
            notifyDataSetChanged();
            return;
        }

        int level = 0;
        int indexAtLevel = 0; // for this level
        int prevItemsInThisLevel = 0;

        boolean prevWasFullWidth = false;

        for (GalleryViewItem item : galleryView.getGalleryList()) {
            // Zero marks "no view type". It stays zero for UNKNOWN and for any type the switch
            // does not list, and such items are skipped below.
            int viewType = 0;

            GalleryItemType itemType = item.getItemType();

            if (itemType != GalleryItemType.UNKNOWN) {
                switch(itemType) {
                    case BUTTON:
                        viewType = VIEW_TYPE_BUTTON;
                        break;
                    case BUTTON_WITH_HEADER:
                        viewType = VIEW_TYPE_BUTTON_WITH_HEADER;
                        break;
                    case SLIDER:
                    // Backgrounds and stats share the slider layout; onBindViewHolder tells them
                    // apart by item type.
                    case BACKGROUNDS:
                    case STATS:
                        viewType = VIEW_TYPE_SLIDER;
                        break;
                    case PRODUCTS:
                        viewType = VIEW_TYPE_PRODUCTS;
                        break;
                    case TEXT:
                        viewType = VIEW_TYPE_TEXT_LINE;
                        break;
                    case AVATAR:
                        viewType = VIEW_TYPE_AVATAR;
                        break;
                    case MESSAGE:
                        viewType = VIEW_TYPE_MESSAGE_LINE;
                        break;
                    case IMAGE:
                        viewType = VIEW_TYPE_IMAGE;
                        break;
                    case LEVEL_UP_PROGRESS:
                        viewType = VIEW_TYPE_LEVEL_UP_PROGRESS;
                        break;
                }
            }

            if (viewType == 0) {
                continue;
            }

            boolean isFullWidth = getSpanSize(viewType) == -1;

            // if there are no items in this level yet, then we never put the previous item to a new level
            // but if this one or the previous was full width, then the previous one needs to start a new level
            if ((isFullWidth || prevWasFullWidth) && prevItemsInThisLevel > 0) {
                level++;
                indexAtLevel = 0;
                prevItemsInThisLevel = 0;
            }

            Item galleryItem = new Item();

            galleryItem.viewType = viewType;
            galleryItem.indexAtLevel = indexAtLevel;
            galleryItem.level = level;
            galleryItem.item = item;

            prevItemsInThisLevel++;
            // Overwritten for every item, so after the loop each level maps to its final count.
            mTotalItemsInLevel.put(level, prevItemsInThisLevel);

            prevWasFullWidth = isFullWidth;
            // The level never decreases during the loop, so the last value written is the highest
            // level.
            mMaxLevel = level;
            mMaxIndexAtLevel = Math.max(mMaxIndexAtLevel, galleryItem.indexAtLevel);

            mItems.add(galleryItem);

            indexAtLevel++;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list map to -1, which onCreateViewHolder turns into an empty View.
        if (mItems == null || mItems.size() < position + 1 || position < 0) {
            return -1;
        } else {
            Item galleryItem = mItems.get(position);
            if (galleryItem == null) {
                return -1;
            }
            return galleryItem.viewType;
        }

    }

    /**
     * Inflates the layout for the view type, or builds a GalleryAvatarView in code for avatars.
     * Any type without a layout, including an avatar when the host is gone, gets a bare View, so a
     * holder is always returned.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;

        switch (viewType) {
            case VIEW_TYPE_BUTTON:
                layoutId = R.layout.gallery_button;
                break;
            case VIEW_TYPE_SLIDER:
                layoutId = R.layout.gallery_slider;
                break;
            case VIEW_TYPE_PRODUCTS:
                layoutId = R.layout.gallery_products;
                break;
            case VIEW_TYPE_TEXT_LINE:
                layoutId = R.layout.gallery_text_line;
                break;
            case VIEW_TYPE_MESSAGE_LINE:
                layoutId = R.layout.gallery_message_line;
                break;
            case VIEW_TYPE_IMAGE:
                layoutId = R.layout.gallery_image;
                break;
            case VIEW_TYPE_LEVEL_UP_PROGRESS:
                layoutId = R.layout.gallery_level_up_progress;
                break;
            case VIEW_TYPE_BUTTON_WITH_HEADER:
                layoutId = R.layout.gallery_button_with_header;
                break;
            default:
                layoutId = 0;
                break;
        }

        ViewHolder holder = null;

        // The avatar is built in code rather than inflated from a layout
        if (viewType == VIEW_TYPE_AVATAR) {
            GalleryCallbackInterface callbackInterface = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();

            if (callbackInterface != null) {
                // The two integer resource ids are handed to the avatar view together with the
                // host's fragment and loader managers.
                GalleryAvatarView galleryAvatarView = new GalleryAvatarView(parent.getContext(), this, callbackInterface.getFragmentManager(), callbackInterface.getLoaderManager(), R.integer.task_gallery_avatar2_inline_data, R.integer.task_gallery_avatar2_inline_item_base);
                galleryAvatarView.setId(callbackInterface.getAvatarViewIdGalleryItem());

                int height = (int) parent.getContext().getResources().getDimension(R.dimen.gallery_avatar_item_height);
                galleryAvatarView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

                // Only the latest avatar view is remembered; saveState and getAvatarView read it
                // from here.
                mAvatarViewRef = new WeakReference<>(galleryAvatarView);
                holder = new ViewHolder(galleryAvatarView);
            }
        }

        if (holder == null) {
            if (layoutId == 0) {
                holder = new ViewHolder(new View(parent.getContext()));
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                holder = new ViewHolder(view);
            }
        }

        // Text lines, messages and avatars keep their own look. Every other row gets a rounded
        // card with a 2 px border and 4 dp elevation.
        if (viewType != VIEW_TYPE_TEXT_LINE && viewType != VIEW_TYPE_AVATAR && viewType != VIEW_TYPE_MESSAGE_LINE) {
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadius(parent.getResources().getDimension(R.dimen.gallery_basic_corner_radius));
            background.setColor(ResourcesCompat.getColor(parent.getResources(), R.color.gallery_item_background, null));
            background.setStroke(2, ResourcesCompat.getColor(parent.getResources(), R.color.gallery_item_border, null));

            holder.root.setBackground(background);
            holder.root.setElevation(UIUtil.getPixelsFromDp(4));
        }

        GalleryRecycledViewPoolUtils.GalleryRecycledViewPoolInterface poolsInterface = mPoolsInterfaceRef == null ? null : mPoolsInterfaceRef.get();

        // Sliders share the host's recycled view pool, so card views can be reused across sliders;
        // rows without a slider skip this.
        if (poolsInterface != null && holder.rvSlider != null) {
            holder.rvSlider.setRecycledViewPool(poolsInterface.getRecycledViewPool());
        }

        return holder;
    }

    /**
     * Handles the partial updates posted by onUpdateBackground. Only the first payload is
     * examined: when it is an UpdatePayload the row is recolored (id 1) or left as is, without a
     * full rebind. Any other payload list goes to the base class, which runs the full two-argument
     * bind.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if (!payloads.isEmpty() && payloads.get(0) instanceof UpdatePayload) {
            UpdatePayload payload = (UpdatePayload) payloads.get(0);
            if (payload.id == 1) {
                setTextViewColors(holder, payload.value);
            }
            return;
        }

        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Full bind. The holder may have shown another row before, so click listeners, slider
     * decorations and the slider touch listener are cleared first; otherwise decorations and
     * listeners would pile up on every rebind. The holder is then registered under its position
     * for later lookups, and nothing further is bound while the host is gone.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GalleryCallbackInterface callbackInterface = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();

        holder.setCallbackInterface(callbackInterface);
        holder.item = mItems.get(position);

        holder.root.setOnClickListener(null);
        holder.root.setClickable(false);

        RecyclerView recyclerView = holder.rvSlider;

        if (recyclerView != null) {
            // Decorations are removed at index 0 until none remain.
            while (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }

            if (holder.sliderTouchListener != null) {
                recyclerView.removeOnItemTouchListener(holder.sliderTouchListener);
                holder.sliderTouchListener = null;
            }
        }

        // Replaces any earlier holder registered at this position; loader callbacks and background
        // updates look holders up here.
        mViewHoldersWeakReference.put(position, new WeakReference<>(holder));

        if (callbackInterface != null) {
            Context context = holder.root.getContext();

            GlobalStateBean globalStateBean = AppSettings.getInstance().getGlobalStateBean();
            StudentBean student = globalStateBean.getStudent();

            Resources linkedViewResources = context.getResources();
            // The text color follows the student's chosen background, or falls back to the default
            // gallery text color when no student is set.
            int textColor = student != null ?
                    GalleryBackgroundUtils.getBackgroundPrimaryColor(linkedViewResources, student.background)
                    : ResourcesCompat.getColor(linkedViewResources, R.color.gallery_text_color, null);
            setTextViewColors(holder, textColor);

            // reset on bind. if necessary, this may get turned back on by a failure to load data through a task
            if (holder.missingBanner != null) {
                holder.missingBanner.setOnClickListener(null);
                holder.missingBanner.setVisibility(View.GONE);
            }

            if (GalleryItemType.TEXT.equals(holder.item.item.getItemType()) || GalleryItemType.MESSAGE.equals(holder.item.item.getItemType())) {
                holder.titleText.setText(holder.item.item.getTitle());

                AccessibilityMethods.setViewAsHeading(holder.titleText);
            } else if (GalleryItemType.AVATAR.equals(holder.item.item.getItemType())) {
                // Any avatar state saved under the item id is restored before the view is resumed.
                Parcelable savedState = mSliderStates.get(holder.item.item.getId());
                if (savedState != null) {
                    GalleryAvatarView galleryAvatarView = (GalleryAvatarView) holder.root;
                    galleryAvatarView.onRestoreInstanceState(savedState);
                }

                GalleryAvatarView galleryAvatarView = (GalleryAvatarView) holder.root;
                galleryAvatarView.resume(false);
            } else if (GalleryItemType.BUTTON.equals(holder.item.item.getItemType())) {
                // The row's click goes to the holder's onClick, wrapped with the host's
                // MultiClickPreventer.
                holder.root.setOnClickListener(new OnClickListenerNoMultiWrapper(holder, callbackInterface.getMultiClickPreventer()));

                // Both text views get the title; the visibility calls below decide which one
                // shows.
                holder.primaryText.setText(holder.item.item.getTitle());
                holder.secondaryText.setText(holder.item.item.getTitle());

                holder.textBadge.setVisibility(TextUtils.isEmpty(holder.item.item.getBadgeText()) ? View.GONE : View.VISIBLE);
                holder.textBadge.setText(holder.item.item.getBadgeText());

                // A button with no icon name is shown in text mode: the image area is hidden and
                // secondaryText is shown in place of primaryText.
                boolean isTextMode = TextUtils.isEmpty(holder.item.item.getIconName());

                holder.buttonImageParent.setVisibility(isTextMode ? View.GONE : View.VISIBLE);
                holder.buttonImageWrapper.setVisibility(isTextMode ? View.GONE : View.VISIBLE);

                // cancelPotentialWork is true when the ImageView has no pending icon task, or has
                // one for a different icon name, which it cancels. If the same icon is already
                // loading, nothing new starts. The AsyncDrawable placeholder carries a weak link
                // to the new task so later binds and onPostExecute can find it.
                if (!isTextMode && cancelPotentialWork(holder.item.item.getIconName(), holder.buttonImage)) {
                    final LoadImageTask loadImageTask = new LoadImageTask(holder.item.item.getIconName(), holder.buttonImage);
                    final AsyncDrawable asyncDrawable = new AsyncDrawable(loadImageTask, 0x00FF0000);

                    holder.buttonImage.setImageDrawable(asyncDrawable);

                    OyoUtils.runTask(loadImageTask);
                }

                holder.primaryText.setVisibility(isTextMode ? View.INVISIBLE : View.VISIBLE);
                holder.secondaryText.setVisibility(isTextMode ? View.VISIBLE : View.INVISIBLE);
            } else if (GalleryItemType.LEVEL_UP_PROGRESS.equals(holder.item.item.getItemType())) {
                holder.root.setOnClickListener(new OnClickListenerNoMultiWrapper(holder, callbackInterface.getMultiClickPreventer()));

                holder.primaryText.setText(holder.item.item.getTitle());

                // Without a student, the bind stops after the title.
                if (student == null) {
                    return;
                }

                int percentProgress = student.getIntermediateLevelUpProgress().getPercentProgress();
                holder.levelUpProgress.setProgress(percentProgress);

                // The level badge is recolored from the reading-level bean. mutate gives this view
                // its own drawable state, so the color change does not spill into other views
                // built from the same background resource.
                ReadingLevelIconBean readingLevelIconBean = student.getIntermediateLevelUpProgress().getCurrentReadingLevel();

                holder.currentReadingLevel.setText(readingLevelIconBean.levelName);
                ((GradientDrawable) holder.currentReadingLevel.getBackground().getCurrent().mutate()).setColor(Color.parseColor(readingLevelIconBean.colorBg));
                ((GradientDrawable) holder.currentReadingLevel.getBackground().getCurrent().mutate()).setStroke(UIUtil.getPixelsFromDp(1), Color.parseColor(readingLevelIconBean.colorBorder));

                String levelName = readingLevelIconBean.levelName;
                String contentDescription;
                // A two-character name made of Z and a digit gets the digit raised and shrunk to
                // 75%, so for Z2 the 2 is drawn as a small superscript. The content description
                // concatenates the builder's plain text, so it reads "Current Reading Level: Level
                // Z2, 40 percent complete" at 40% progress.
                if (levelName.length() == 2 && levelName.charAt(0) == 'Z' && levelName.charAt(1) >= '0' && levelName.charAt(1) <= '9') {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(levelName);
                    ssb.setSpan(new SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new RelativeSizeSpan(0.75f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.currentReadingLevel.setText(ssb);
                    contentDescription = "Current Reading Level: Level " + ssb + ", " + percentProgress + " percent complete";
                } else {
                    holder.currentReadingLevel.setText(levelName);
                    contentDescription = "Current Reading Level: Level " + levelName + ", " + percentProgress + " percent complete";
                }
                holder.currentReadingLevel.setContentDescription(contentDescription);
            } else if (GalleryItemType.BACKGROUNDS.equals(holder.item.item.getItemType())) {
                holder.primaryText.setText(holder.item.item.getTitle());

                // Background choices are bound at once from the item's list; this slider starts no
                // loader.
                RecyclerView.Adapter adapter = new GalleryBackgroundsAdapter(callbackInterface, holder.item.item.getBackgroundList());
                holder.rvSlider.setAdapter(adapter);

                // LinearLayoutManagerScrollDisable lets horizontal scrolling be switched on or
                // off. Backgrounds turn it on right away, while card sliders keep it off until
                // their data loads.
                LinearLayoutManager layoutManager = new LinearLayoutManagerScrollDisable(context, LinearLayoutManager.HORIZONTAL, false);
                holder.rvSlider.setLayoutManager(layoutManager);

                RecyclerView.ItemDecoration itemDecoration = new GalleryBackgroundsDecoration();
                holder.rvSlider.addItemDecoration(itemDecoration);

                holder.rvSlider.setNestedScrollingEnabled(false);
                holder.rvSlider.setHasFixedSize(true);

                holder.moreText.setVisibility(View.GONE);

                holder.headerRow.setFocusable(false);
                holder.headerRow.setClickable(false);
                // Without a title, the header background and inner row are removed and the
                // slider's top margin drops to zero, so no empty header gap remains.
                holder.headerRow.setBackgroundResource(TextUtils.isEmpty(holder.item.item.getTitle()) ? 0 : R.drawable.gallery_header_background);
                holder.headerRowInner.setVisibility(TextUtils.isEmpty(holder.item.item.getTitle()) ? View.GONE : View.VISIBLE);

                ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) holder.rvSlider.getLayoutParams());
                params.topMargin = TextUtils.isEmpty(holder.item.item.getTitle()) ? 0 : (int) context.getResources().getDimension(R.dimen.gallery_padding);
                holder.rvSlider.setHorizontalScrollBarEnabled(holder.root.getResources().getBoolean(R.bool.gallery_sliders_show_horizontal_scrolls));
                ((LinearLayoutManagerScrollDisable) holder.rvSlider.getLayoutManager()).setHorizontalScrollEnabled(true);

                // Returning true from onInterceptTouchEvent claims the gesture for this listener,
                // whose inherited onTouchEvent does nothing. The slider therefore drops any event
                // whose first pointer id is not 0, unless accessibility is on. The listener is
                // stored on the holder so the next bind can remove it.
                holder.rvSlider.addOnItemTouchListener(holder.sliderTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        return e.getPointerId(0) != 0 && !callbackInterface.accessibilityEnabled();
                    }
                });

                AccessibilityMethods.setViewAsHeading(holder.headerRow);
                AccessibilityMethods.setViewAsHeading(holder.root);

                // The scroll state is restored only after the adapter and layout manager are in
                // place.
                Parcelable savedState = mSliderStates.get(holder.item.item.getId());
                if (savedState != null) {
                    holder.rvSlider.getLayoutManager().onRestoreInstanceState(savedState);
                }
            } else if (GalleryItemType.STATS.equals(holder.item.item.getItemType())) {
                holder.primaryText.setText(holder.item.item.getTitle());

                // Stats are bound immediately from the item's list, like backgrounds.
                RecyclerView.Adapter adapter = new GalleryStatsAdapter(context, callbackInterface, holder.item.item.getStatsList());
                ((RecyclerView) holder.rvSlider).setAdapter(adapter);

                LinearLayoutManager layoutManager = new LinearLayoutManagerScrollDisable(context, LinearLayoutManager.HORIZONTAL, false);
                holder.rvSlider.setLayoutManager(layoutManager);
                RecyclerView.ItemDecoration itemDecoration = new GalleryStatsDecoration();
                holder.rvSlider.addItemDecoration(itemDecoration);

                holder.rvSlider.setNestedScrollingEnabled(false);
                holder.rvSlider.setHasFixedSize(true);

                boolean hasMoreText = !TextUtils.isEmpty(holder.item.item.getMoreText());
                holder.moreText.setVisibility(hasMoreText ? View.VISIBLE : View.GONE);
                holder.moreText.setText(holder.item.item.getMoreText());

                // The header is clickable and focusable only when there is more text to show; a
                // click then reaches the holder's onClick, which sends the item's action and
                // params.
                holder.headerRow.setOnClickListener(hasMoreText ? new OnClickListenerNoMultiWrapper(holder, callbackInterface.getMultiClickPreventer()) : null);
                holder.headerRow.setFocusable(hasMoreText);
                holder.headerRow.setClickable(hasMoreText);
                holder.headerRow.setBackgroundResource(TextUtils.isEmpty(holder.item.item.getTitle()) ? 0 : R.drawable.gallery_header_background);
                holder.headerRowInner.setVisibility(TextUtils.isEmpty(holder.item.item.getTitle()) ? View.GONE : View.VISIBLE);

                ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) holder.rvSlider.getLayoutParams());
                params.topMargin = TextUtils.isEmpty(holder.item.item.getTitle()) ? 0 : (int) context.getResources().getDimension(R.dimen.gallery_padding);
                holder.rvSlider.setHorizontalScrollBarEnabled(holder.root.getResources().getBoolean(R.bool.gallery_sliders_show_horizontal_scrolls));

                holder.rvSlider.addOnItemTouchListener(holder.sliderTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        return e.getPointerId(0) != 0 && !callbackInterface.accessibilityEnabled();
                    }
                });

                AccessibilityMethods.setViewAsHeading(holder.headerRow);
                AccessibilityMethods.setViewAsHeading(holder.root);

                Parcelable savedState = mSliderStates.get(holder.item.item.getId());
                if (savedState != null) {
                    holder.rvSlider.getLayoutManager().onRestoreInstanceState(savedState);
                }
            } else if (GalleryItemType.SLIDER.equals(holder.item.item.getItemType())) {
                // The map icon is shown only when the item asks for it, and a click forwards the
                // item to the host.
                holder.mapIcon.setVisibility(holder.item.item.showHeaderButtonMapIcon() ? View.VISIBLE : View.GONE);
                holder.mapIcon.setOnClickListener(v -> mapIconClicked(holder.item.item));

                if (!KazTextUtils.isEmpty(holder.item.item.getSubheader())) {
                    holder.subheader.setVisibility(View.VISIBLE);
                    holder.subheader.setText(holder.item.item.getSubheader());
                } else {
                    holder.subheader.setVisibility(View.GONE);
                }

                if (GallerySliderType.CARD_BOOKS.equals(holder.item.item.getSliderType())) {
                    holder.primaryText.setText(holder.item.item.getTitle());

                    // The slider starts on the shared placeholder cards with scrolling off;
                    // onGalleryBookSliderLoaded swaps in the books and turns scrolling on.
                    RecyclerView.Adapter adapter = new GalleryCardBooksAdapter(context, callbackInterface, position, mPlaceholderGalleryBooksItemBeans, null);
                    holder.rvSlider.setAdapter(adapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManagerScrollDisable(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.rvSlider.setLayoutManager(layoutManager);

                    RecyclerView.ItemDecoration itemDecoration = new GalleryCardBooksDecoration();
                    holder.rvSlider.addItemDecoration(itemDecoration);

                    holder.rvSlider.setNestedScrollingEnabled(false);
                    holder.rvSlider.setHasFixedSize(true);

                    holder.moreText.setVisibility(View.GONE);

                    holder.headerRow.setFocusable(false);
                    holder.headerRow.setClickable(false);
                    holder.headerRow.setBackgroundResource(TextUtils.isEmpty(holder.item.item.getTitle()) ? 0 : R.drawable.gallery_header_background);
                    holder.headerRowInner.setVisibility(TextUtils.isEmpty(holder.item.item.getTitle()) ? View.GONE : View.VISIBLE);

                    ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) holder.rvSlider.getLayoutParams());
                    params.topMargin = TextUtils.isEmpty(holder.item.item.getTitle()) ? 0 : (int) context.getResources().getDimension(R.dimen.gallery_padding);
                    holder.rvSlider.setHorizontalScrollBarEnabled(false);
                    ((LinearLayoutManagerScrollDisable) holder.rvSlider.getLayoutManager()).setHorizontalScrollEnabled(false);

                    holder.rvSlider.addOnItemTouchListener(holder.sliderTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
                        @Override
                        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                            return e.getPointerId(0) != 0 && !callbackInterface.accessibilityEnabled();
                        }
                    });

                    AccessibilityMethods.setViewAsHeading(holder.headerRow);
                    AccessibilityMethods.setViewAsHeading(holder.root);

                    // Starts the book loader. It reads the holder's adapter position when it runs,
                    // not the bound one, so a retry from the missing banner targets wherever the
                    // row is now. Any loader under the same id is destroyed first, so a previous
                    // one does not linger.
                    final Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            int index = holder.getAdapterPosition();

                            GalleryBookSliderTaskLoader galleryBookSliderTaskLoader = new GalleryBookSliderTaskLoader(GalleryAdapter.this, index);

                            Bundle bundle = new Bundle(5);
                            bundle.putString("requestId", holder.item.item.getRequestId());
                            bundle.putInt("delay", 0);
                            bundle.putSerializable("slidertype", GallerySliderType.CARD_BOOKS);
                            bundle.putSerializable("productArea", mProductArea);

                            int loaderOffset = mLoaderIndex * 100000 + mLoaderDepth * 1000 + index; // unique for this instance of GalleryAdapter

                            callbackInterface.getLoaderManager().destroyLoader(holder.root.getResources().getInteger(R.integer.task_gallery_book_list) + loaderOffset);

                            TaskRunner.execute(R.integer.task_gallery_book_list, loaderOffset, callbackInterface.getFragmentManager(), callbackInterface.getLoaderManager(), galleryBookSliderTaskLoader, galleryBookSliderTaskLoader, false, bundle);
                        }
                    };

                    // Tapping the failure banner hides it and runs the same loader start again.
                    holder.missingBanner.setOnClickListener(new OnClickListenerNoMultiWrapper(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.missingBanner.setVisibility(View.GONE);
                            r.run();
                        }
                    }, callbackInterface.getMultiClickPreventer()));

                    // When the host is not resumed, no loader starts. The failure callback is
                    // called directly with a bare exception, so the missing banner appears if the
                    // holder is still at this position, and the user can retry from it.
                    if (callbackInterface.isResumed()) {
                        r.run();
                    } else {
                        onGalleryBookSliderLoaded(null, new Exception(), position);
                    }
                } else if (GallerySliderType.COLLECTIONS.equals(holder.item.item.getSliderType())) {
                    holder.primaryText.setText(holder.item.item.getTitle());

                    // Collections follow the same placeholder-then-load flow as book cards, using
                    // GalleryCollectionTaskLoader and onCollectionsLoaded.
                    RecyclerView.Adapter adapter = new GalleryCollectionsAdapter(context, callbackInterface, position, mPlaceholderGalleryCollectionsItemBeans);
                    holder.rvSlider.setAdapter(adapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManagerScrollDisable(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.rvSlider.setLayoutManager(layoutManager);

                    RecyclerView.ItemDecoration itemDecoration = new GalleryCollectionsDecoration();
                    holder.rvSlider.addItemDecoration(itemDecoration);

                    holder.rvSlider.setNestedScrollingEnabled(false);
                    holder.rvSlider.setHasFixedSize(true);

                    holder.moreText.setVisibility(View.GONE);

                    holder.headerRow.setFocusable(false);
                    holder.headerRow.setClickable(false);
                    holder.headerRow.setBackgroundResource(TextUtils.isEmpty(holder.item.item.getTitle()) ? 0 : R.drawable.gallery_header_background);
                    holder.headerRowInner.setVisibility(TextUtils.isEmpty(holder.item.item.getTitle()) ? View.GONE : View.VISIBLE);

                    ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) holder.rvSlider.getLayoutParams());
                    params.topMargin = TextUtils.isEmpty(holder.item.item.getTitle()) ? 0 : (int) context.getResources().getDimension(R.dimen.gallery_padding);
                    holder.rvSlider.setHorizontalScrollBarEnabled(false);
                    ((LinearLayoutManagerScrollDisable) holder.rvSlider.getLayoutManager()).setHorizontalScrollEnabled(false);

                    holder.rvSlider.addOnItemTouchListener(holder.sliderTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
                        @Override
                        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                            return e.getPointerId(0) != 0 && !callbackInterface.accessibilityEnabled();
                        }
                    });

                    AccessibilityMethods.setViewAsHeading(holder.headerRow);
                    AccessibilityMethods.setViewAsHeading(holder.root);

                    final Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            int index = holder.getAdapterPosition();

                            GalleryCollectionTaskLoader galleryCollectionTaskLoader = new GalleryCollectionTaskLoader(GalleryAdapter.this, index);

                            // Collections carry no product area, hence three extras.
                            // onCollectionsLoaded picks which adapter to fill from the result's
                            // sliderType.
                            Bundle bundle = new Bundle(3);
                            bundle.putInt("delay", 0);
                            bundle.putString("requestId", holder.item.item.getRequestId());
                            bundle.putSerializable("slidertype", GallerySliderType.COLLECTIONS);

                            int loaderOffset = mLoaderIndex * 100000 + mLoaderDepth * 1000 + index; // unique for this instance of GalleryAdapter

                            callbackInterface.getLoaderManager().destroyLoader(holder.root.getResources().getInteger(R.integer.task_gallery_book_list) + loaderOffset);

                            TaskRunner.execute(R.integer.task_gallery_book_list, loaderOffset, callbackInterface.getFragmentManager(), callbackInterface.getLoaderManager(), galleryCollectionTaskLoader, galleryCollectionTaskLoader, false, bundle);
                        }
                    };

                    holder.missingBanner.setOnClickListener(new OnClickListenerNoMultiWrapper(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.missingBanner.setVisibility(View.GONE);
                            r.run();
                        }
                    }, callbackInterface.getMultiClickPreventer()));

                    if (callbackInterface.isResumed()) {
                        r.run();
                    } else {
                        onCollectionsLoaded(null, new Exception(), position);
                    }
                } else if (GallerySliderType.CARD_COLLECTIONS.equals(holder.item.item.getSliderType())) {
                    holder.primaryText.setText(holder.item.item.getTitle());

                    // Card collections share the collection placeholders, loader and callback;
                    // only the adapter, the decoration and the slider type differ.
                    RecyclerView.Adapter adapter = new GalleryCardCollectionsAdapter(context, callbackInterface, position, mPlaceholderGalleryCollectionsItemBeans);
                    holder.rvSlider.setAdapter(adapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManagerScrollDisable(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.rvSlider.setLayoutManager(layoutManager);

                    RecyclerView.ItemDecoration itemDecoration = new GalleryCardCollectionsDecoration();
                    holder.rvSlider.addItemDecoration(itemDecoration);

                    holder.rvSlider.setNestedScrollingEnabled(false);
                    holder.rvSlider.setHasFixedSize(true);

                    holder.moreText.setVisibility(View.GONE);

                    holder.headerRow.setFocusable(false);
                    holder.headerRow.setClickable(false);
                    holder.headerRow.setBackgroundResource(TextUtils.isEmpty(holder.item.item.getTitle()) ? 0 : R.drawable.gallery_header_background);
                    holder.headerRowInner.setVisibility(TextUtils.isEmpty(holder.item.item.getTitle()) ? View.GONE : View.VISIBLE);

                    ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) holder.rvSlider.getLayoutParams());
                    params.topMargin = TextUtils.isEmpty(holder.item.item.getTitle()) ? 0 : (int) context.getResources().getDimension(R.dimen.gallery_padding);
                    holder.rvSlider.setHorizontalScrollBarEnabled(false);
                    ((LinearLayoutManagerScrollDisable) holder.rvSlider.getLayoutManager()).setHorizontalScrollEnabled(false);

                    holder.rvSlider.addOnItemTouchListener(holder.sliderTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
                        @Override
                        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                            return e.getPointerId(0) != 0 && !callbackInterface.accessibilityEnabled();
                        }
                    });

                    AccessibilityMethods.setViewAsHeading(holder.headerRow);
                    AccessibilityMethods.setViewAsHeading(holder.root);

                    final Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            int index = holder.getAdapterPosition();

                            GalleryCollectionTaskLoader galleryCollectionTaskLoader = new GalleryCollectionTaskLoader(GalleryAdapter.this, index);

                            Bundle bundle = new Bundle(3);
                            bundle.putInt("delay", 0);
                            bundle.putString("requestId", holder.item.item.getRequestId());
                            bundle.putSerializable("slidertype", GallerySliderType.CARD_COLLECTIONS);

                            int loaderOffset = mLoaderIndex * 100000 + mLoaderDepth * 1000 + index; // unique for this instance of GalleryAdapter

                            callbackInterface.getLoaderManager().destroyLoader(holder.root.getResources().getInteger(R.integer.task_gallery_book_list) + loaderOffset);

                            TaskRunner.execute(R.integer.task_gallery_book_list, loaderOffset, callbackInterface.getFragmentManager(), callbackInterface.getLoaderManager(), galleryCollectionTaskLoader, galleryCollectionTaskLoader, false, bundle);
                        }
                    };

                    holder.missingBanner.setOnClickListener(new OnClickListenerNoMultiWrapper(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.missingBanner.setVisibility(View.GONE);
                            r.run();
                        }
                    }, callbackInterface.getMultiClickPreventer()));

                    if (callbackInterface.isResumed()) {
                        r.run();
                    } else {
                        onCollectionsLoaded(null, new Exception(), position);
                    }
                } else if (GallerySliderType.COMBINED.equals(holder.item.item.getSliderType())) {
                    holder.primaryText.setText(holder.item.item.getTitle());

                    // Combined cards start on the placeholder list bean and are filled by
                    // onCombinedListLoaded.
                    RecyclerView.Adapter adapter = new GalleryCardCombinedAdapter(callbackInterface, position, mPlaceholderGalleryCombinedListBean);
                    holder.rvSlider.setAdapter(adapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManagerScrollDisable(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.rvSlider.setLayoutManager(layoutManager);

                    RecyclerView.ItemDecoration itemDecoration = new GalleryCardCombinedDecoration();
                    holder.rvSlider.addItemDecoration(itemDecoration);

                    holder.rvSlider.setNestedScrollingEnabled(false);
                    holder.rvSlider.setHasFixedSize(true);

                    holder.moreText.setVisibility(View.GONE);

                    holder.headerRow.setFocusable(false);
                    holder.headerRow.setClickable(false);
                    holder.headerRow.setBackgroundResource(TextUtils.isEmpty(holder.item.item.getTitle()) ? 0 : R.drawable.gallery_header_background);
                    holder.headerRowInner.setVisibility(TextUtils.isEmpty(holder.item.item.getTitle()) ? View.GONE : View.VISIBLE);

                    ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) holder.rvSlider.getLayoutParams());
                    params.topMargin = TextUtils.isEmpty(holder.item.item.getTitle()) ? 0 : (int) context.getResources().getDimension(R.dimen.gallery_padding);
                    holder.rvSlider.setHorizontalScrollBarEnabled(false);
                    ((LinearLayoutManagerScrollDisable) holder.rvSlider.getLayoutManager()).setHorizontalScrollEnabled(false);

                    holder.rvSlider.addOnItemTouchListener(holder.sliderTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
                        @Override
                        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                            return e.getPointerId(0) != 0 && !callbackInterface.accessibilityEnabled();
                        }
                    });

                    AccessibilityMethods.setViewAsHeading(holder.headerRow);
                    AccessibilityMethods.setViewAsHeading(holder.root);

                    final Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            int index = holder.getAdapterPosition();

                            GalleryCombinedSliderTaskLoader galleryCombinedSliderTaskLoader = new GalleryCombinedSliderTaskLoader(GalleryAdapter.this, index);

                            Bundle bundle = new Bundle(5);
                            bundle.putString("requestId", holder.item.item.getRequestId());
                            bundle.putInt("delay", 0);
                            bundle.putSerializable("slidertype", GallerySliderType.CARD_BOOKS);
                            bundle.putSerializable("productArea", mProductArea);

                            int loaderOffset = mLoaderIndex * 100000 + mLoaderDepth * 1000 + index; // unique for this instance of GalleryAdapter

                            callbackInterface.getLoaderManager().destroyLoader(holder.root.getResources().getInteger(R.integer.task_gallery_book_list) + loaderOffset);

                            TaskRunner.execute(R.integer.task_gallery_book_list, loaderOffset, callbackInterface.getFragmentManager(), callbackInterface.getLoaderManager(), galleryCombinedSliderTaskLoader, galleryCombinedSliderTaskLoader, false, bundle);
                        }
                    };

                    holder.missingBanner.setOnClickListener(new OnClickListenerNoMultiWrapper(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.missingBanner.setVisibility(View.GONE);
                            r.run();
                        }
                    }, callbackInterface.getMultiClickPreventer()));

                    if (callbackInterface.isResumed()) {
                        r.run();
                    } else {
                        onCombinedListLoaded(null, new Exception(), position);
                    }
                }
            } else if (GalleryItemType.IMAGE.equals(holder.item.item.getItemType())) {
                // Image rows show a header only when they have a title; the image itself loads
                // through loadGalleryImage.
                GalleryViewItem galleryViewItem = holder.item.item;

                holder.headerRow.setBackgroundResource(TextUtils.isEmpty(galleryViewItem.getTitle()) ? 0 : R.drawable.gallery_header_background);
                holder.headerRowInner.setVisibility(TextUtils.isEmpty(galleryViewItem.getTitle()) ? View.GONE : View.VISIBLE);

                holder.primaryText.setVisibility(View.VISIBLE);
                holder.primaryText.setText(galleryViewItem.getTitle());
                loadGalleryImage(holder, position);
            } else if (GalleryItemType.BUTTON_WITH_HEADER.equals(holder.item.item.getItemType())) {
                GalleryViewItem galleryViewItem = holder.item.item;

                // Buttons with a header take clicks like plain buttons; their images come from
                // loadLocalImageForButtonWithHeader.
                holder.root.setOnClickListener(new OnClickListenerNoMultiWrapper(holder, callbackInterface.getMultiClickPreventer()));

                holder.secondaryText.setVisibility(View.VISIBLE);
                holder.secondaryText.setText(galleryViewItem.getTitle());
                loadLocalImageForButtonWithHeader(holder);
            }
        }
    }

    /**
     * When a holder leaves the screen, its slider or avatar state is saved and its loader is
     * destroyed, using the same id formula as the bind. Detached holders skip both steps, since no
     * position remains to rebuild their id or match their state.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);

        // A detached view holder will have NO_POSITION
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            saveState(holder);

            GalleryCallbackInterface callbackInterface = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();

            if (callbackInterface != null) {
                int loaderId = holder.root.getResources().getInteger(R.integer.task_gallery_book_list) + (mLoaderIndex * 100000 + mLoaderDepth * 1000 + holder.getAdapterPosition()); // unique for this instance of GalleryAdapter
                callbackInterface.getLoaderManager().destroyLoader(loaderId); // not worried about every one of these not existing
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Saves the state of every bound ViewHolder that is still at the position it was bound to.
     * This method also makes sure the SparseArray doesn't keep any WeakReferences that are broken links or stale.
     * We keep track of all those and then remove them before ending this method. Note: setting in the array to null DOES NOT remove that index (that's a side effect of SparseArray)
     * @return the slider states, keyed by gallery item id
     */
    public HashMap<String, Parcelable> getUpdatedSliderStates() {
        // Keys are collected and removed only after the loop, because removing from a SparseArray
        // while walking it by index would shift later entries and skip some.
        List<Integer> keysToBeRemoved = new ArrayList<>();

        for (int i = 0; i < mViewHoldersWeakReference.size(); i++) {
            WeakReference<ViewHolder> viewHolderWeakRef = mViewHoldersWeakReference.valueAt(i);
            ViewHolder viewHolder = null;

            if (viewHolderWeakRef != null) {
                viewHolder = viewHolderWeakRef.get();
            }

            int key = mViewHoldersWeakReference.keyAt(i);

            if (viewHolder != null && viewHolder.getAdapterPosition() == key) {
                saveState(viewHolder);
            } else {
                keysToBeRemoved.add(key);
            }
        }

        for (int j = 0; j < keysToBeRemoved.size(); j++) {
            mViewHoldersWeakReference.remove(keysToBeRemoved.get(j));
        }

        return mSliderStates;
    }

    /**
     * Does nothing when the resource flag turns slider state saving off. A slider's state is
     * stored only when its layout manager reports it can scroll horizontally. The avatar state is
     * read from the remembered avatar view, and both kinds go into the same map under the item id.
     */
    private void saveState(ViewHolder holder) {
        if (holder == null || holder.root == null || holder.root.getContext() == null || !holder.root.getResources().getBoolean(R.bool.gallery_save_state_of_sliders)) {
            return;
        }

        if (holder.rvSlider != null) {
            RecyclerView.LayoutManager layoutManager = holder.rvSlider.getLayoutManager();
            if (layoutManager != null) {
                boolean canScrollHorizontally = layoutManager.canScrollHorizontally();
                if (canScrollHorizontally) {
                    mSliderStates.put(holder.item.item.getId(), layoutManager.onSaveInstanceState());
                }
            }
        }

        if (holder.getItemViewType() == VIEW_TYPE_AVATAR) {
            GalleryAvatarView galleryAvatarView = null;
            if (mAvatarViewRef != null) {
                galleryAvatarView = mAvatarViewRef.get();
            }
            if (galleryAvatarView != null) {
                Parcelable savedState = galleryAvatarView.onSaveInstanceState();
                mSliderStates.put(holder.item.item.getId(), savedState);
            }
        }
    }

    /**
     * Gives the avatar view the host's activity, or null once the host is gone.
     */
    @Override
    public Activity getActivity() {
        GalleryCallbackInterface callback = null;
        if (mCallbackInterfaceRef != null) {
            callback = mCallbackInterfaceRef.get();
        }
        if (callback == null) {
            return null;
        }

        return callback.getActivity();
    }

    public GalleryAvatarView getAvatarView() {
        if (mAvatarViewRef == null) {
            return null;
        }

        return mAvatarViewRef.get();
    }

    /**
     * The avatar view's request is turned into an "avatar" item click with no data.
     */
    @Override
    public void launchAvatarBuilder() {
        GalleryCallbackInterface callback = null;
        if (mCallbackInterfaceRef != null) {
            callback = mCallbackInterfaceRef.get();
        }
        if (callback != null) {
            callback.onItemClick("avatar", null);
        }
    }

    /**
     * Called when the background changes. The new text color is computed once, and each live
     * holder still at its registered position gets a partial update carrying UpdatePayload id 1,
     * which the three-argument onBindViewHolder handles. Entries whose holder is gone or has moved
     * are pruned afterward.
     */
    @Override
    public void onUpdateBackground(GalleryBackgroundBean backgroundBean) {
        GalleryCallbackInterface callback = null;
        if (mCallbackInterfaceRef != null) {
            callback = mCallbackInterfaceRef.get();
        }

        if (callback == null || callback.getActivity() == null) {
            return;
        }

        List<Integer> keysToBeRemoved = new ArrayList<>();

        Resources linkedViewResources = callback.getActivity().getResources();
        int textColor = GalleryBackgroundUtils.getBackgroundPrimaryColor(linkedViewResources, backgroundBean);
        for (int i = 0; i < mViewHoldersWeakReference.size(); i++) {
            WeakReference<ViewHolder> viewHolderWeakRef = mViewHoldersWeakReference.valueAt(i);
            ViewHolder viewHolder = null;

            if (viewHolderWeakRef != null) {
                viewHolder = viewHolderWeakRef.get();
            }

            int key = mViewHoldersWeakReference.keyAt(i);

            if (viewHolder != null && viewHolder.getAdapterPosition() == key) {
                // A payload is posted instead of a plain change, because a full rebind of a card
                // slider would start its loader again.
                notifyItemChanged(viewHolder.getAdapterPosition(), new UpdatePayload(1, textColor));
            } else {
                keysToBeRemoved.add(key);
            }
        }

        for (int j = 0; j < keysToBeRemoved.size(); j++) {
            mViewHoldersWeakReference.remove(keysToBeRemoved.get(j));
        }
    }

    /**
     * Partial-update payload. Id 1 means value is a packed color for setTextViewColors; the bind
     * ignores other ids.
     */
    public class UpdatePayload {
        int id;
        int value;
        public UpdatePayload(int id, int value) {
            this.id = id;
            this.value = value;
        }
    }

    /**
     * Each view is null-checked because only some layouts contain it, and nothing is colored while
     * the host is gone.
     */
    private void setTextViewColors(ViewHolder holder, int color) {
        final GalleryCallbackInterface callbackInterface = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();

        if (callbackInterface != null) {
            // Set text color based on background
            if (holder.primaryText != null) {
                holder.primaryText.setTextColor(color);
            }

            if (holder.subheader != null) {
                holder.subheader.setTextColor(color);
            }

            if (holder.secondaryText != null) {
                holder.secondaryText.setTextColor(color);
            }

            if (holder.buttonImage != null && holder.buttonImage.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) holder.buttonImage.getBackground()).setColor(color);
            }

            // The banner keeps the color's RGB bits and takes 0x4C as its alpha byte, so it shows
            // a translucent tint of the text color whatever alpha the color had.
            if (holder.missingBanner != null) {
                holder.missingBanner.setBackgroundColor(0x4C000000 | (color & 0x00FFFFFF));
            }
        }
    }

    /**
     * Returns whether a new icon task should start. It is true when the view has no task or has
     * one for a different icon name, which is cancelled; it is false when the same name is already
     * loading.
     */
    private static boolean cancelPotentialWork(String cacheKeyExtra, ImageView imageView) {
        final LoadImageTask loadImageTask = getLoadImageTask(imageView);

        if (loadImageTask != null) {
            if (!cacheKeyExtra.equals(loadImageTask.mCacheKeyExtra)) {
                loadImageTask.cancel(true);
            } else {
                // The same work is already in progress
                return false;
            }
        }

        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }

    /**
     * Finds the task through the AsyncDrawable placeholder. Any other drawable, a null view or a
     * collected task gives null.
     */
    private static LoadImageTask getLoadImageTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();

            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getLoadImageTask();
            }
        }
        return null;
    }

    /**
     * Only FOUNDATIONS_EXPLORE_ZONE buttons set images here, and only when both image views exist
     * in the layout.
     */
    private void loadLocalImageForButtonWithHeader(ViewHolder holder) {
        final ImageView galleryImageBackground = holder.buttonWithHeaderBackground;
        final ImageView galleryImageForeground = holder.buttonWithHeaderForeground;

        if (holder.item.item.getButtonType() == GalleryButtonType.FOUNDATIONS_EXPLORE_ZONE) {
            if (galleryImageBackground != null && galleryImageForeground != null) {
                galleryImageBackground.setImageResource(R.drawable.explore_zone_intermediate_button_background);
                galleryImageForeground.setImageResource(R.drawable.explore_zone_intermediate_button_foreground);
            }
        }
    }

    /**
     * Receives the results of the remote image requests made in loadGalleryImage. A real image is
     * set and faded in from transparent over 200 ms, or at once when it is delivered immediately.
     * The progress bar hides on any non-error result, placeholders included, and imageNotLoaded
     * records an error or a placeholder.
     */
    private final ImageRequesterCallback galleryImageRequesterCallback = new ImageRequesterCallback() {
        @Override
        public void handleDrawable(Drawable drawable, Object viewHolderObject, boolean immediate, boolean hadError, boolean isPlaceholder) {
            if (viewHolderObject instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) viewHolderObject;

                if (!hadError) {
                    if (!isPlaceholder) {
                        viewHolder.galleryImage.setImageDrawable(drawable);
                        // The animator is kept on the holder so the next loadGalleryImage can
                        // cancel it before requesting a new image.
                        viewHolder.imageAnimator = ObjectAnimator.ofFloat(viewHolder.galleryImage, View.ALPHA, 0, 1);
                        viewHolder.imageAnimator.setDuration(immediate ? 0 : 200).start();
                    }
                    viewHolder.galleryImageProgress.setVisibility(View.GONE);
                }

                viewHolder.imageNotLoaded = hadError || isPlaceholder;
            }
        }
    };

    /**
     * Starts a remote load of the item's image, returning before touching the views when there is
     * no image data or the path is empty. A non-zero width and height set the view's ratio: for
     * width 400 and height 300 the ratio is "H,400:300", which makes ConstraintLayout derive the
     * height from the width, 300 px per 400 px.
     */
    private void loadGalleryImage(ViewHolder holder, int position) {
        final ImageView galleryImage = holder.galleryImage;
        final View galleryImageProgress = holder.galleryImageProgress;

        String imageSrc = "";

        if (holder.item.item.getGalleryViewImageData() != null) {
            imageSrc = holder.item.item.getGalleryViewImageData().getImagePath();
        }

        if (imageSrc.isEmpty()) {
            return;
        }

        String height = Integer.toString(holder.item.item.getGalleryViewImageData().getImageHeight());
        String width = Integer.toString(holder.item.item.getGalleryViewImageData().getImageWidth());

        if (galleryImage == null) {
            return;
        }

        if (!height.equals("0") && !width.equals("0")) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) galleryImage.getLayoutParams();
            params.dimensionRatio = "H," + width + ":" + height;
            galleryImage.setLayoutParams(params);
        }

        galleryImageProgress.setVisibility(View.VISIBLE);

        GalleryCallbackInterface callbackInterface = null;

        if (mCallbackInterfaceRef != null) {
            callbackInterface = mCallbackInterfaceRef.get();
        }

        if (callbackInterface == null) {
            return;
        }

        // Requests are made only while the host is added; otherwise the row is only marked as not
        // loaded.
        if (callbackInterface.isAdded()) {
            final Animator imageAnimator = holder.imageAnimator;

            // A fade still running from the previous image is cancelled so it cannot animate the
            // newly requested one.
            if (imageAnimator != null) {
                imageAnimator.cancel();
                holder.imageAnimator = null;
            }

            // The loader id comes from task_gallery_image and the row position. The holder is
            // passed last, and the callback above acts only on ViewHolder objects.
            ImageUtil.makeRemoteImageRequestWithLoader(imageSrc, galleryImage, null, 0, callbackInterface.getLoaderManager(), R.integer.task_gallery_image, position, galleryImageRequesterCallback, holder);
        } else {
            holder.imageNotLoaded = true;
        }
    }

    /**
     * Forwards a map-icon tap with its item to the host, if the host is still around.
     */
    private void mapIconClicked(GalleryViewItem galleryViewItem) {
        GalleryCallbackInterface callback = null;
        if (mCallbackInterfaceRef != null) {
            callback = mCallbackInterfaceRef.get();
        }

        if (callback != null) {
            callback.onMapIconClicked(galleryViewItem);
        }
    }

    /**
     * One row: its view type, its level and its index within that level from setData, and the
     * source item.
     */
    public class Item {
        int viewType;
        int indexAtLevel;
        int level;
        GalleryViewItem item;
    }

    /**
     * Holds every view any gallery layout might have. findViewById leaves the views missing from
     * the inflated layout null, which is why setTextViewColors and the binds check for null. Row
     * and header clicks routed here send the item's action and params to the host.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WeakReference<GalleryCallbackInterface> mCallbackInterfaceRef;
        public Item item;

        View root;
        View buttonWrapper;
        TextView primaryText;
        TextView subheader;
        TextView secondaryText;
        TextView titleText;
        ViewGroup secondaryTextParent;
        ImageView buttonImage;
        ImageView buttonWithHeaderForeground;
        ImageView buttonWithHeaderBackground;
        RecyclerView rvSlider;
        TextView textBadge;
        View headerRow;
        View headerRowInner;
        TextView moreText;
        ProgressBar levelUpProgress;
        TextView currentReadingLevel;
        ImageView mapIcon;
        ViewGroup buttonImageParent;
        View buttonImageWrapper;
        View missingBanner;
        boolean imageNotLoaded;
        ImageView galleryImage;
        ProgressBar galleryImageProgress;
        Animator imageAnimator;
        RecyclerView.OnItemTouchListener sliderTouchListener;

        /**
         * Set on every bind, so clicks always go to the current host.
         */
        public void setCallbackInterface(GalleryCallbackInterface galleryCallbackInterface) {
            mCallbackInterfaceRef = new WeakReference<>(galleryCallbackInterface);
        }

        public ViewHolder(View rootView) {
            super(rootView);

            root = rootView;
            buttonWrapper = rootView.findViewById(R.id.gallery_button_wrapper);
            primaryText = rootView.findViewById(R.id.gallery_text1);
            subheader = rootView.findViewById(R.id.gallery_subtext);
            secondaryTextParent = rootView.findViewById(R.id.gallery_text1b_parent);
            secondaryText = rootView.findViewById(R.id.gallery_text1b);
            titleText = rootView.findViewById(R.id.titletext);
            buttonImage = rootView.findViewById(R.id.gallery_button_image);
            rvSlider = rootView.findViewById(R.id.slider_recycler_view);
            textBadge = rootView.findViewById(R.id.text_badge);
            headerRow = rootView.findViewById(R.id.header_row);
            headerRowInner = rootView.findViewById(R.id.header_row_inner);
            moreText = rootView.findViewById(R.id.more_text);
            mapIcon = rootView.findViewById(R.id.gallery_map_button);
            buttonImageParent = rootView.findViewById(R.id.gallery_button_image_parent);
            buttonImageWrapper = rootView.findViewById(R.id.gallery_button_image_wrapper);
            missingBanner = rootView.findViewById(R.id.gallery_slider_missing_banner);
            galleryImage = rootView.findViewById(R.id.gallery_image);
            buttonWithHeaderBackground = rootView.findViewById(R.id.button_with_header_image_background);
            buttonWithHeaderForeground = rootView.findViewById(R.id.button_with_header_image_foreground);

            galleryImageProgress = rootView.findViewById(R.id.gallery_image_progress);
            levelUpProgress = rootView.findViewById(R.id.gallery_level_up_progress_bar);
            currentReadingLevel = rootView.findViewById(R.id.gallery_level_up_current_reading_level);
        }

        /**
         * Reads the item's action at click time, so a slider header that a loader callback
         * switched to "more" sends that action and its params.
         */
        public void onClick(View v) {
            final GalleryCallbackInterface callbackInterface = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();

            if (callbackInterface != null) {
                callbackInterface.onItemClick(item.item.getAction(), item.item.getActionParams());
            }
        }
    }

    /**
     * Placeholder drawable for a loading button icon: a plain 10 dp square of the given color that
     * also holds a weak link to the task loading the real icon.
     */
    public static class AsyncDrawable extends ColorDrawable {
        private final WeakReference<LoadImageTask> loadImageTaskReference;

        public AsyncDrawable(LoadImageTask task, int color) {
            super(color);
            loadImageTaskReference = new WeakReference<>(task);
        }

        public LoadImageTask getLoadImageTask() {
            return loadImageTaskReference.get();
        }

        @Override
        public int getIntrinsicWidth() {
            return OyoUtils.getPixelsFromDp(10);
        }

        @Override
        public int getIntrinsicHeight() {
            return OyoUtils.getPixelsFromDp(10);
        }
    }

    /**
     * Loads a button icon by drawable resource name off the main thread, and shows it only if the
     * ImageView still awaits this same task.
     */
    public static class LoadImageTask extends AsyncTask<Object, Object, Drawable> {
        private final String mCacheKeyExtra;
        private final WeakReference<ImageView> mImageViewRef;
        private final int subitemColor;

        public LoadImageTask(String cacheKeyExtra, ImageView imageView) {
            mCacheKeyExtra = cacheKeyExtra;
            mImageViewRef = new WeakReference<>(imageView);
            // The tint color is resolved once, here, from the view's context.
            subitemColor = ResourcesCompat.getColor(imageView.getContext().getResources(), R.color.gallery_subitem_background, null);
        }

        @Override
        public Drawable doInBackground(Object... params) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            Context appContext = LazApplication.getAppContext();
            int resId = mCacheKeyExtra == null ? 0 : appContext.getResources().getIdentifier(mCacheKeyExtra.toLowerCase(Locale.US), "drawable", appContext.getPackageName());
            if (resId == 0) {
                return null;
            }

            return VectorDrawableCompat.create(LazApplication.getAppResources(), resId, null);
        }

        /**
         * A null result leaves the placeholder in place. The icon is set and tinted only if the
         * view's current AsyncDrawable still points to this task, so a late result cannot
         * overwrite an icon bound afterward.
         */
        @Override
        public void onPostExecute(Drawable drawable) {
            if (drawable != null) {
                ImageView imageView = mImageViewRef == null ? null : mImageViewRef.get();
                if (imageView != null) {
                    LoadImageTask loadImageTask = getLoadImageTask(imageView);
                    if (this == loadImageTask) {
                        imageView.setImageDrawable(drawable);
                        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(subitemColor));
                    }
                }
            }
        }
    }

    /**
     * Loader result for a combined slider. The holder registered at sliderIndex must still be at
     * that position, or the result is dropped. Success needs a non-empty list and no exception:
     * scrolling is turned on, a "more" header is added when the list has more, the cards replace
     * the placeholders, and saved scroll state is applied after the data so it lands on real
     * items. Anything else shows the missing banner for a retry.
     */
    @Override
    public void onCombinedListLoaded(GalleryCombinedListBean galleryCombinedListBean, Exception exceptionToPass, int sliderIndex) {
        WeakReference<ViewHolder> viewHolderWeakRef = mViewHoldersWeakReference.get(sliderIndex);

        ViewHolder viewHolder = null;

        if (viewHolderWeakRef != null) {
            viewHolder = viewHolderWeakRef.get();
        }

        if (viewHolder == null || viewHolder.getAdapterPosition() != sliderIndex) {
            return;
        }

        if (galleryCombinedListBean != null && galleryCombinedListBean.getItems().size() > 0 && exceptionToPass == null) {
            RecyclerView recyclerView = viewHolder.rvSlider;

            recyclerView.setHorizontalScrollBarEnabled(false);
            ((LinearLayoutManagerScrollDisable) recyclerView.getLayoutManager()).setHorizontalScrollEnabled(true);

            if (galleryCombinedListBean.getHasMore()) {
                GalleryCallbackInterface callback = null;
                if (mCallbackInterfaceRef != null) {
                    callback = mCallbackInterfaceRef.get();
                }

                if (callback != null) {
                    // The header's action params are five strings: two empty ones, the gallery
                    // config title, the slider title and its request id. The header then opens
                    // that "more" action through the holder's onClick.
                    viewHolder.item.item.setAction("more");
                    ArrayList<String> actionParams = new ArrayList<>();
                    actionParams.add("");
                    actionParams.add("");
                    actionParams.add(callback.getGalleryConfigTitle());
                    actionParams.add(viewHolder.item.item.getTitle());
                    actionParams.add(viewHolder.item.item.getRequestId());
                    viewHolder.item.item.setActionParams(actionParams);

                    viewHolder.moreText.setVisibility(View.VISIBLE);
                    viewHolder.moreText.setText(KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.gallery_slider_default_more_text, viewHolder.root.getContext()));
                    viewHolder.headerRow.setOnClickListener(new OnClickListenerNoMultiWrapper(viewHolder, callback.getMultiClickPreventer()));
                    viewHolder.headerRow.setBackgroundResource(R.drawable.gallery_header_background);
                }
            }

            AccessibilityMethods.setViewAsHeading(viewHolder.headerRow);
            AccessibilityMethods.setViewAsHeading(viewHolder.root);

            GalleryCardCombinedAdapter adapter = (GalleryCardCombinedAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.setData(galleryCombinedListBean);
            }

            Parcelable savedState = mSliderStates.get(viewHolder.item.item.getId());
            if (savedState != null) {
                recyclerView.getLayoutManager().onRestoreInstanceState(savedState);
            }
        } else {
            viewHolder.missingBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loader result for a book card slider. It uses the same holder check, success test, "more"
     * header and failure banner as the combined slider.
     */
    @Override
    public void onGalleryBookSliderLoaded(LevelBean levelBean, Exception exceptionToPass, int sliderIndex) {
        WeakReference<ViewHolder> viewHolderWeakRef = mViewHoldersWeakReference.get(sliderIndex);

        ViewHolder viewHolder = null;

        if (viewHolderWeakRef != null) {
            viewHolder = viewHolderWeakRef.get();
        }

        if (viewHolder == null || viewHolder.getAdapterPosition() != sliderIndex) {
            return;
        }

        if (levelBean != null && levelBean.books != null && levelBean.books.size() > 0 && exceptionToPass == null) {
            RecyclerView recyclerView = viewHolder.rvSlider;

            recyclerView.setHorizontalScrollBarEnabled(false);
            ((LinearLayoutManagerScrollDisable) recyclerView.getLayoutManager()).setHorizontalScrollEnabled(true);

            // At most the first 50 entries are read, and entries that are not books are skipped,
            // so there may be fewer cards. With 60 entries of which 3 in the first 50 are not
            // books, 47 cards are shown.
            final int MAX_BOOKS = 50;
            int bookCount = Math.min(MAX_BOOKS, levelBean.books.size());
            List<GalleryBooksItemBean> galleryBooksItemBeans = new ArrayList<>();

            for (int i = 0; i < bookCount; i++) {
                BookListObjectBean obj = levelBean.books.get(i);
                if (obj instanceof BookListBookBean) {
                    BookListBookBean book = (BookListBookBean) obj;
                    GalleryBooksItemBean item = new GalleryBooksItemBean();
                    item.book = book;
                    galleryBooksItemBeans.add(item);
                }
            }

            if (levelBean.hasMore) {
                GalleryCallbackInterface callback = null;
                if (mCallbackInterfaceRef != null) {
                    callback = mCallbackInterfaceRef.get();
                }

                if (callback != null) {
                    viewHolder.item.item.setAction("more");
                    ArrayList<String> actionParams = new ArrayList<>();
                    actionParams.add("");
                    actionParams.add("");
                    actionParams.add(callback.getGalleryConfigTitle());
                    actionParams.add(viewHolder.item.item.getTitle());
                    actionParams.add(viewHolder.item.item.getRequestId());
                    viewHolder.item.item.setActionParams(actionParams);

                    viewHolder.moreText.setVisibility(View.VISIBLE);
                    viewHolder.moreText.setText(KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.gallery_slider_default_more_text, viewHolder.root.getContext()));
                    viewHolder.headerRow.setOnClickListener(new OnClickListenerNoMultiWrapper(viewHolder, callback.getMultiClickPreventer()));
                    viewHolder.headerRow.setBackgroundResource(R.drawable.gallery_header_background);
                }
            }

            AccessibilityMethods.setViewAsHeading(viewHolder.headerRow);
            AccessibilityMethods.setViewAsHeading(viewHolder.root);

            ((GalleryCardBooksAdapter)(recyclerView.getAdapter())).setData(galleryBooksItemBeans, levelBean.metaDataBean);

            // Restoring after setData lets the saved offset apply to the real cards rather than
            // the placeholders.
            Parcelable savedState = mSliderStates.get(viewHolder.item.item.getId());
            if (savedState != null) {
                recyclerView.getLayoutManager().onRestoreInstanceState(savedState);
            }
        } else {
            viewHolder.missingBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loader result for both kinds of collection slider. The result's sliderType picks which
     * adapter the slider holds, and no "more" header is set up here. Failures and empty lists show
     * the missing banner.
     */
    @Override
    public void onCollectionsLoaded(GalleryCollectionsListBean galleryCollectionsListBean, Exception exceptionToPass, int sliderIndex) {
        WeakReference<ViewHolder> viewHolderWeakRef = mViewHoldersWeakReference.get(sliderIndex);

        ViewHolder viewHolder = null;

        if (viewHolderWeakRef != null) {
            viewHolder = viewHolderWeakRef.get();
        }

        if (viewHolder == null || viewHolder.getAdapterPosition() != sliderIndex) {
            return;
        }

        if (galleryCollectionsListBean != null && galleryCollectionsListBean.bookCollections != null && galleryCollectionsListBean.bookCollections.size() > 0 && exceptionToPass == null) {
            RecyclerView recyclerView = viewHolder.rvSlider;

            // Unlike the card sliders, this slider's scroll bar follows the resource flag.
            recyclerView.setHorizontalScrollBarEnabled(viewHolder.root.getResources().getBoolean(R.bool.gallery_sliders_show_horizontal_scrolls));
            ((LinearLayoutManagerScrollDisable) recyclerView.getLayoutManager()).setHorizontalScrollEnabled(true);

            if (galleryCollectionsListBean.sliderType.equals(GallerySliderType.COLLECTIONS)) {
                ((GalleryCollectionsAdapter)(recyclerView.getAdapter())).setData(galleryCollectionsListBean.bookCollections);
            } else if (galleryCollectionsListBean.sliderType.equals(GallerySliderType.CARD_COLLECTIONS)) {
                ((GalleryCardCollectionsAdapter)(recyclerView.getAdapter())).setData(galleryCollectionsListBean.bookCollections);
            }

            Parcelable savedState = mSliderStates.get(viewHolder.item.item.getId());
            if (savedState != null) {
                recyclerView.getLayoutManager().onRestoreInstanceState(savedState);
            }
        } else {
            viewHolder.missingBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Everything the adapter and its holders need from the host: loader and fragment managers,
     * click routing, accessibility and lifecycle state, and data such as the student and the
     * gallery config title.
     */
    public interface GalleryCallbackInterface {
        public int getAvatarViewIdGalleryItem();
        public void onItemClick(String action, Object data);
        public void onMapIconClicked(GalleryViewItem galleryViewItem);
        public boolean accessibilityEnabled();
        public MultiClickPreventer getMultiClickPreventer();
        public FragmentManager getFragmentManager();
        public LoaderManager getLoaderManager();
        public Resources getResources();
        public Context getContext();
        public Activity getActivity();
        public LayoutInflater getLayoutInflater();
        public boolean isResumed();
        public boolean isAdded();
        public String getGalleryConfigTitle();
        public StudentBean getStudent();
        public void openBookActivitySelection(int index, BookListBookBean bookBean, LevelMetaDataBean levelMetaDataBean);
    }
}
