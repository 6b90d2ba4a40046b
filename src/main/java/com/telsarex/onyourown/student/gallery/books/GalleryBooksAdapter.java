/*
 * Turns a list of books into tiles for a RecyclerView gallery. Each tile has a cover image that
 * loads asynchronously, a level badge, an annotation tag and up to six activity buttons. The state
 * of those buttons comes from each book's license, progress and bookmark flags. setData wraps each
 * book in an Item record. onBindViewHolder resets a recycled holder, then fills it through
 * setupBookViewHolder and loadImage, or blanks it when the item carries no book. When a cover
 * arrives, imageRequesterCallback reshapes the overlay to the cover's aspect ratio. The adapter
 * and its holders hold the gallery callback only through weak references, and clicks reach it as
 * tag strings from ViewHolder.onClick.
 */
package com.telsarex.onyourown.student.gallery.books;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarex.lazlibrary.image.ImageRequesterCallback;
import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.lazlibrary.ui.OnClickListenerNoMultiWrapper;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.BookBean;
import com.telsarex.onyourown.core.beans.GlobalStateBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.core.beans.ProductArea;
import com.telsarex.onyourown.core.image.ImageUtil;
import com.telsarex.onyourown.core.setting.AppSettings;
import com.telsarex.onyourown.student.gallery.GalleryAdapter;
import com.telsarex.onyourown.student.gallery.utils.GalleryBackgroundBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the background-change listener: onUpdateBackground re-notifies the positions that
 * are currently bound, using a partial payload.
 */
public class GalleryBooksAdapter extends RecyclerView.Adapter<GalleryBooksAdapter.ViewHolder> implements AutofitRecyclerView.AutofitRecyclerViewAdapter, GlobalStateBean.BackgroundChangeListener {
    /**
     * Held weakly, so the adapter never keeps the callback alive by itself. Every use calls get()
     * and copes with a null result.
     */
    private WeakReference<GalleryAdapter.GalleryCallbackInterface> mCallbackInterfaceRef;
    /**
     * Resolved once in the constructor. It is reused as fill and stroke for the blank activity
     * buttons of placeholder tiles, and as the color of the disabled cover shape.
     */
    private int mGreyOutColor;
    /**
     * One rounded-rectangle drawable shared by every bound cover holder as its background until a
     * real cover replaces it.
     */
    private GradientDrawable mBackgroundShapeDrawableDisabled;
    /**
     * Multiplied by 100 and added to the item position to form the loader id for each cover
     * request in loadImage.
     */
    private int mOffset;
    /**
     * Set by setData and handed to every holder on bind, so that clicks can pass it along with the
     * book.
     */
    private LevelMetaDataBean mLevelMetaDataBean;

    /**
     * One adapter row: the source bean, its zero-based index in the list given to setData, and its
     * view type.
     */
    class Item {
        GalleryBooksItemBean sliderItem;
        int indexAtLevel;
        int viewType;
    }

    /**
     * Maps each adapter position to the last holder bound there. A new bind at the same position
     * replaces the entry. onUpdateBackground prunes entries whose holder was collected or moved.
     */
    private SparseArray<WeakReference<ViewHolder>> mViewHoldersWeakReference = new SparseArray<>();
    /**
     * Backing list for getItemCount and binding. It is rebuilt in place by setData, and never
     * replaced.
     */
    private List<Item> mItems = new ArrayList<>();
    Item getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Replaces every row and rebinds the whole list. A null list leaves the adapter empty, but the
     * metadata is still stored.
     */
    public void setData(List<GalleryBooksItemBean> books, LevelMetaDataBean levelMetaDataBean) {
        mLevelMetaDataBean = levelMetaDataBean;
        mItems.clear();

        if (books != null) {
            int level = 0;
            for (GalleryBooksItemBean item: books) {
                Item itemX = new Item();
                itemX.sliderItem = item;
                // indexAtLevel follows list order. For three books it takes the values 0, 1 and 2.
                itemX.indexAtLevel = level;
                // Always equals ViewHolder.VIEW_TYPE_BOOK, the only type onBindViewHolder fills.
                itemX.viewType = 1024;
                mItems.add(itemX);
                level++;
            }
        }

        // The rows are rebuilt from scratch, so a full refresh is used rather than item-level
        // notifications.
        notifyDataSetChanged();
    }

    /**
     * Resources are resolved here once so that binding does not look them up for every tile.
     * setData runs only when books is non-null, so a null list starts the adapter empty without a
     * refresh.
     */
    public GalleryBooksAdapter(Context context, GalleryAdapter.GalleryCallbackInterface callbackInterfaceRef, int offset, List<GalleryBooksItemBean> books, LevelMetaDataBean levelMetaDataBean) {
        mCallbackInterfaceRef = new WeakReference<>(callbackInterfaceRef);
        mOffset = offset;

        // Passing a null theme resolves the plain resource color.
        mGreyOutColor = ResourcesCompat.getColor(context.getResources(), R.color.book_tile_disabled, null);

        mBackgroundShapeDrawableDisabled = new GradientDrawable();
        mBackgroundShapeDrawableDisabled.setShape(GradientDrawable.RECTANGLE);
        mBackgroundShapeDrawableDisabled.setCornerRadius(context.getResources().getDimension(R.dimen.book_thumbnail_corner_radius));
        mBackgroundShapeDrawableDisabled.setColor(mGreyOutColor);

        // These strings become the base of each wrapper's accessibility description in
        // setupBookViewHolder.
        listenButtonContentDescription = context.getResources().getString(R.string.gallery_book_text_activity_list);
        readButtonContentDescription = context.getResources().getString(R.string.gallery_book_text_read);
        quizButtonContentDescription = context.getResources().getString(R.string.gallery_book_text_activity_quiz);
        videoButtonContentDescription = context.getResources().getString(R.string.gallery_book_text_video);
        scienceButtonContentDescription = context.getResources().getString(R.string.gallery_book_text_interactive_science);
        worksheetButtonContentDescription = context.getResources().getString(R.string.gallery_book_text_worksheet);

        // Registers the adapter for background changes, which arrive later in onUpdateBackground.
        AppSettings.getInstance().getGlobalStateBean().addBackgroundChangeListenerRef(this);

        if (books != null) {
            setData(books, levelMetaDataBean);
        }
    }

    /**
     * Receives the result of each cover request made in loadImage, which passes the holder as the
     * tag. Any other tag type is ignored.
     */
    private ImageRequesterCallback imageRequesterCallback = new ImageRequesterCallback() {

        @Override
        public void handleDrawable(Drawable drawable, Object tag, boolean fromCache, boolean isLoading, boolean isFailed) {
            if (tag instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder)tag;

                // Callbacks still marked as loading are skipped, so the tile keeps its placeholder
                // text until a final result or a failure arrives.
                if (!isLoading) {
                    if (drawable instanceof BitmapDrawable) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        // Width divided by height of the decoded bitmap. For example, 300x200
                        // gives 1.5 and 200x300 gives about 0.667.
                        float aspect = (float) bitmapDrawable.getBitmap().getWidth() / bitmapDrawable.getBitmap().getHeight();

                        ConstraintSet constraintSet = new ConstraintSet();
                        // Cloning copies the holder's current constraints, so only the overlay's
                        // percent sizes change when the set is applied.
                        constraintSet.clone(viewHolder.bookCoverHolder);

                        // A landscape cover fills the width and shrinks the height. At aspect 1.5
                        // the height becomes 1/1.5, about 0.667 of the holder. A portrait cover at
                        // 0.667 instead fills the height and takes 0.667 of the width.
                        if (aspect > 1.0f) {
                            constraintSet.constrainPercentHeight(R.id.constraint_gallery_book_cover_overlay, 1.0f / aspect);
                            constraintSet.constrainPercentWidth(R.id.constraint_gallery_book_cover_overlay, 1.0f);
                        } else {
                            constraintSet.constrainPercentWidth(R.id.constraint_gallery_book_cover_overlay, aspect);
                            constraintSet.constrainPercentHeight(R.id.constraint_gallery_book_cover_overlay, 1.0f);
                        }

                        // Applying the set resizes the overlay so that it matches the visible
                        // cover area.
                        constraintSet.applyTo(viewHolder.bookCoverHolder);

                        // onBindViewHolder hid the overlay. It is shown again only once a bitmap
                        // has been sized.
                        viewHolder.bookCoverOverlay.setVisibility(View.VISIBLE);

                        // A book flagged for double-star debug gets a marked background. Any other
                        // book clears the disabled shape set during bind.
                        if (viewHolder.item.sliderItem.book.isDoubleStarDebug) {
                            viewHolder.bookCoverHolder.setBackgroundResource(R.drawable.double_stars_debug_rect);
                        } else {
                            viewHolder.bookCoverHolder.setBackground(null);
                        }
                    }

                    // Show the image, if it's set.
                    viewHolder.bookCoverImage.setImageDrawable(drawable == null || isFailed ? null : drawable);
                    // The placeholder title shows whenever there is no usable image, including
                    // when the request failed.
                    viewHolder.placeholderText.setVisibility(drawable == null || isFailed ? View.VISIBLE : View.GONE);
                }
            }
        }
    };

    /**
     * Returns the Item's view type, or -1 when the position is outside the list.
     */
    @Override
    public int getItemViewType(int position) {
        // size >= position + 1 is the upper bound check: with 4 items, positions 0 to 3 pass and
        // position 4 fails.
        if (mItems != null && mItems.size() >= position + 1 && position >= 0) {
            Item item = mItems.get(position);
            if (item != null) {
                return item.viewType;
            }
        }
        return -1;
    }

    /**
     * Every view type inflates the same tile layout. attachToRoot is false, so that RecyclerView
     * adds the view itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_gallery_book_viewholder, parent, false));
    }

    /**
     * Handles partial updates. A first payload of type UpdatePayload causes only a light refresh.
     * Any other payload list falls through to the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty() && payloads.get(0) instanceof UpdatePayload) {
            // Changing backgrounds - update viewholder since it has changed colors
            if (holder.item.viewType == ViewHolder.VIEW_TYPE_BOOK) {
                // Id 1 is the only payload id that onUpdateBackground sends.
                if (((UpdatePayload) (payloads.get(0))).id == 1) {
                    updateViewHolder(holder);
                }
            }
        } else {
            // The base implementation forwards to the two-argument onBindViewHolder, which
            // performs a full rebind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Payload marker for notifyItemChanged. Its id selects which partial refresh the payload bind
     * performs.
     */
    class UpdatePayload {
        int id;

        UpdatePayload(int id) {
            this.id = id;
        }
    }

    /**
     * Full bind. Holders are recycled, so every view property that a previous book might have
     * changed is reset here before the new item's state is applied.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Stored before any early return, so that onUpdateBackground can reach this holder later.
        mViewHoldersWeakReference.put(position, new WeakReference<>(holder));

        // The holder keeps its own weak reference, which ViewHolder.onClick reads when it
        // dispatches clicks.
        holder.setCallbackInterface(mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get());
        holder.setLevelMetaDataBean(mLevelMetaDataBean);
        holder.item = mItems.get(position);
        // The root tile itself is made non-clickable. Clicks are attached only to the activity
        // wrappers and the cover further down.
        holder.rootView.setOnClickListener(null);
        holder.rootView.setClickable(false);
        // Stays visible until imageRequesterCallback reports a drawable.
        holder.placeholderText.setVisibility(View.VISIBLE);

        GalleryAdapter.GalleryCallbackInterface callbackInterface = (mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get());
        // With no callback, the holder keeps only its item and the placeholder text. No image is
        // requested and no listeners are set.
        if (callbackInterface == null) {    // Callback interface is gone, abort
            return;
        }

        if (holder.item.viewType == ViewHolder.VIEW_TYPE_BOOK) {
            updateViewHolder(holder);

            holder.placeholderText.setText(holder.item.sliderItem.title);
            holder.bookTitle.setText(holder.item.sliderItem.title);
            // Clears any cover left over from the holder's previous item, so it cannot flash while
            // the new image loads.
            holder.bookCoverImage.setImageDrawable(null);
            holder.bookCoverOverlay.setVisibility(View.INVISIBLE);

            // Resets the overlay to 100% by 100%, undoing any aspect sizing applied for the
            // previous cover.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(holder.bookCoverHolder);
            constraintSet.constrainPercentWidth(R.id.constraint_gallery_book_cover_overlay, 1.0f);
            constraintSet.constrainPercentHeight(R.id.constraint_gallery_book_cover_overlay, 1.0f);
            constraintSet.applyTo(holder.bookCoverHolder);

            // Restores the icons, because the placeholder branch clears them with resource 0 on a
            // holder that may be reused.
            holder.listenButton.setImageResource(R.drawable.book_list_grid_icon_listen);
            holder.readButton.setImageResource(R.drawable.book_list_grid_icon_read);
            holder.quizButton.setImageResource(R.drawable.book_list_grid_icon_quiz);
            holder.videoButton.setImageResource(R.drawable.book_list_grid_icon_video);
            holder.scienceButton.setImageResource(R.drawable.book_list_grid_icon_lesson);
            holder.worksheetButton.setImageResource(R.drawable.book_list_grid_icon_worksheet);

            // The disabled grey shape shows behind the cover until imageRequesterCallback replaces
            // or clears it.
            holder.bookCoverHolder.setBackground(mBackgroundShapeDrawableDisabled);

            // A null book marks a placeholder row. The else branch then hides every control and
            // detaches every listener.
            if (holder.item.sliderItem.book != null) {
                setupBookViewHolder(holder);
                // setupBookViewHolder runs first so that the activity controls are set even when
                // no image request is made.
                loadImage(holder, position);

                holder.listenButton.setVisibility(View.VISIBLE);
                holder.readButton.setVisibility(View.VISIBLE);
                holder.quizButton.setVisibility(View.VISIBLE);
                holder.videoButton.setVisibility(View.VISIBLE);
                holder.scienceButton.setVisibility(View.VISIBLE);
                holder.worksheetButton.setVisibility(View.VISIBLE);

                // The footer title follows the book's own flag. The placeholder branch always
                // hides it.
                holder.bookTitle.setVisibility(holder.item.sliderItem.book.showTitleFooter ? View.VISIBLE : View.GONE);
            } else {    // Placeholder
                // Reverses the dimmed alpha that setupBookViewHolder applies to an inactive quiz
                // on a previous book.
                holder.quizWrapper.setAlpha(1.0f);

                // Listeners are removed, so a placeholder tile cannot report clicks with an old
                // book.
                holder.listenWrapper.setOnClickListener(null);
                holder.readWrapper.setOnClickListener(null);
                holder.quizWrapper.setOnClickListener(null);
                holder.videoWrapper.setOnClickListener(null);
                holder.scienceWrapper.setOnClickListener(null);
                holder.worksheetWrapper.setOnClickListener(null);

                holder.bookCoverHolder.setOnClickListener(null);
                // Resource 0 clears each icon image.
                holder.listenButton.setImageResource(0);
                holder.readButton.setImageResource(0);
                holder.quizButton.setImageResource(0);
                holder.videoButton.setImageResource(0);
                holder.scienceButton.setImageResource(0);
                holder.worksheetButton.setImageResource(0);
                holder.listenWrapper.setVisibility(View.GONE);
                holder.readWrapper.setVisibility(View.GONE);
                holder.quizWrapper.setVisibility(View.GONE);
                holder.videoWrapper.setVisibility(View.GONE);
                holder.scienceWrapper.setVisibility(View.GONE);
                holder.worksheetWrapper.setVisibility(View.GONE);
                holder.listenBookmark.setVisibility(View.GONE);
                holder.readBookmark.setVisibility(View.GONE);
                holder.quizBookmark.setVisibility(View.GONE);
                holder.videoBookmark.setVisibility(View.GONE);
                holder.scienceBookmark.setVisibility(View.GONE);
                holder.worksheetBookmark.setVisibility(View.GONE);
                holder.listenCheckmark.setVisibility(View.GONE);
                holder.readCheckmark.setVisibility(View.GONE);
                holder.quizCheckmark.setVisibility(View.GONE);
                holder.videoCheckmark.setVisibility(View.GONE);
                holder.scienceCheckmark.setVisibility(View.GONE);
                holder.worksheetCheckmark.setVisibility(View.GONE);
                holder.bookTitle.setVisibility(View.GONE);
                holder.quizAlert.setVisibility(View.GONE);
                holder.favoritedIcon.setVisibility(View.GONE);
                holder.levelOverlay.setVisibility(View.GONE);
                holder.annotationTextView.setVisibility(View.GONE);

                // 2 dp converted to pixels, the same stroke width that setupBookViewHolder uses.
                int strokeWidthPixels = UIUtil.getPixelsFromDp(2);
                updateActivityButtonColor(holder.listenButton, mGreyOutColor, strokeWidthPixels, mGreyOutColor);
                updateActivityButtonColor(holder.readButton, mGreyOutColor, strokeWidthPixels, mGreyOutColor);
                updateActivityButtonColor(holder.quizButton, mGreyOutColor, strokeWidthPixels, mGreyOutColor);
                updateActivityButtonColor(holder.videoButton, mGreyOutColor, strokeWidthPixels, mGreyOutColor);
                updateActivityButtonColor(holder.scienceButton, mGreyOutColor, strokeWidthPixels, mGreyOutColor);
                updateActivityButtonColor(holder.worksheetButton, mGreyOutColor, strokeWidthPixels, mGreyOutColor);
            }
        }
    }

    /**
     * Target of the background payload bind. It currently changes nothing for book tiles.
     */
    private void updateViewHolder(ViewHolder holder) {
        // Nothing to do for books.
    }

    /**
     * Accessibility labels resolved once in the constructor and used as prefixes in
     * setupBookViewHolder.
     */
    private String listenButtonContentDescription;
    private String readButtonContentDescription;
    private String quizButtonContentDescription;
    private String videoButtonContentDescription;
    private String scienceButtonContentDescription;
    private String worksheetButtonContentDescription;

    /**
     * Recolors the rounded shape behind an activity icon. The view's background must be a
     * LayerDrawable with a GradientDrawable layer whose id is gradient_drawable, or the casts
     * fail.
     */
    private void updateActivityButtonColor(View activityButton, int backgroundColor, int strokeWidthPx, int strokeColor) {
        LayerDrawable layerDrawable = (LayerDrawable) activityButton.getBackground();
        GradientDrawable gradientDrawable = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.gradient_drawable);
        // mutate gives this view its own drawable state. Without it, the color change could spread
        // to other views that share the same background resource.
        gradientDrawable.mutate();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setStroke(strokeWidthPx, strokeColor);
    }

    /**
     * Derives each activity's state from the book, then applies visibility, colors, badges, the
     * level overlay, the annotation, accessibility text and click listeners in turn. It reads the
     * callback without a null check, so it relies on onBindViewHolder having already returned
     * early when the callback was gone.
     */
    private void setupBookViewHolder(ViewHolder viewHolder) {
        GalleryAdapter.GalleryCallbackInterface callbackInterface = (mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get());

        boolean listenHasLicense;
        boolean readHasLicense;
        boolean quizHasLicense;
        boolean videoHasLicense;
        boolean scienceHasLicense;
        boolean worksheetHasLicense;

        BookBean book = viewHolder.item.sliderItem.book;;

        // An activity counts as licensed only when its delivery id is non-null and non-empty.
        // Every later flag for that activity is ANDed with this.
        listenHasLicense = book.licenseDeliveryIdListen != null && !book.licenseDeliveryIdListen.isEmpty();
        readHasLicense = book.licenseDeliveryIdRead != null && !book.licenseDeliveryIdRead.isEmpty();
        quizHasLicense = book.licenseDeliveryIdQuiz != null && !book.licenseDeliveryIdQuiz.isEmpty();
        videoHasLicense = book.licenseDeliveryIdWatch != null && !book.licenseDeliveryIdWatch.isEmpty();
        scienceHasLicense = book.licenseDeliveryIdInteractiveScience != null && !book.licenseDeliveryIdInteractiveScience.isEmpty();
        worksheetHasLicense = book.licenseDeliveryIdWorksheet != null && !book.licenseDeliveryIdWorksheet.isEmpty();

        // Progress flags are ignored for unlicensed activities. A done flag without a license
        // still counts as not completed.
        boolean listenCompleted = listenHasLicense && book.listenDone;
        boolean readCompleted = readHasLicense && book.readingDone;
        boolean quizCompleted = quizHasLicense && book.quizDone;
        boolean videoCompleted = videoHasLicense && book.watchDone;
        boolean scienceCompleted = scienceHasLicense && book.interactiveScienceDone;
        boolean worksheetCompleted = worksheetHasLicense && book.worksheetDone;

        // The video activity has no bookmark flag in this set.
        boolean listenHasBookmark = listenHasLicense && book.hasBookmarkListen;
        boolean readHasBookmark = readHasLicense && book.hasBookmarkRead;
        boolean quizHasBookmark = quizHasLicense && book.hasBookmarkQuiz;
        boolean scienceHasBookmark = scienceHasLicense && book.hasBookmarkInteractiveScience;
        boolean worksheetHasBookmark = worksheetHasLicense && book.hasBookmarkWorksheet;

        // Three states: GONE when unlicensed, VISIBLE when completed, INVISIBLE when licensed but
        // not completed. INVISIBLE keeps the badge's space, so licensed buttons stay aligned.
        int listenCheckmarkVisibility = (!listenHasLicense ? View.GONE : (listenCompleted ? View.VISIBLE : View.INVISIBLE));
        int readCheckmarkVisibility = (!readHasLicense ? View.GONE : (readCompleted ? View.VISIBLE : View.INVISIBLE));
        int quizCheckmarkVisibility = (!quizHasLicense ? View.GONE : (quizCompleted ? View.VISIBLE : View.INVISIBLE));
        int videoCheckmarkVisibility = (!videoHasLicense ? View.GONE : (videoCompleted ? View.VISIBLE : View.INVISIBLE));
        int scienceCheckmarkVisibility = (!scienceHasLicense ? View.GONE : (scienceCompleted ? View.VISIBLE : View.INVISIBLE));
        int worksheetCheckmarkVisibility = (!worksheetHasLicense ? View.GONE : (worksheetCompleted ? View.VISIBLE : View.INVISIBLE));

        // Same three-state rule as the check marks. Video is never VISIBLE here, because it has no
        // bookmark input.
        int listenBookmarkVisibility = (!listenHasLicense ? View.GONE : (listenHasBookmark ? View.VISIBLE : View.INVISIBLE));
        int readBookmarkVisibility = (!readHasLicense ? View.GONE : (readHasBookmark ? View.VISIBLE : View.INVISIBLE));
        int quizBookmarkVisibility = (!quizHasLicense ? View.GONE : (quizHasBookmark ? View.VISIBLE : View.INVISIBLE));
        int videoBookmarkVisibility = (!videoHasLicense ? View.GONE : View.INVISIBLE);
        int scienceBookmarkVisibility = (!scienceHasLicense ? View.GONE : (scienceHasBookmark ? View.VISIBLE : View.INVISIBLE));
        int worksheetBookmarkVisibility = (!worksheetHasLicense ? View.GONE : (worksheetHasBookmark ? View.VISIBLE : View.INVISIBLE));

        // The whole activity slot disappears when it has no license.
        viewHolder.listenWrapper.setVisibility(!listenHasLicense ? View.GONE : View.VISIBLE);
        viewHolder.readWrapper.setVisibility(!readHasLicense ? View.GONE : View.VISIBLE);
        viewHolder.quizWrapper.setVisibility(!quizHasLicense ? View.GONE : View.VISIBLE);
        viewHolder.videoWrapper.setVisibility(!videoHasLicense ? View.GONE : View.VISIBLE);
        viewHolder.scienceWrapper.setVisibility(!scienceHasLicense ? View.GONE : View.VISIBLE);
        viewHolder.worksheetWrapper.setVisibility(!worksheetHasLicense ? View.GONE : View.VISIBLE);

        // No checkmark shown at all: collapse the checkmark row
        if (listenCheckmarkVisibility != View.VISIBLE && readCheckmarkVisibility != View.VISIBLE && quizCheckmarkVisibility != View.VISIBLE && videoCheckmarkVisibility != View.VISIBLE && scienceCheckmarkVisibility != View.VISIBLE && worksheetCheckmarkVisibility != View.VISIBLE) {
            listenCheckmarkVisibility = View.GONE;
            readCheckmarkVisibility = View.GONE;
            quizCheckmarkVisibility = View.GONE;
            videoCheckmarkVisibility = View.GONE;
            scienceCheckmarkVisibility = View.GONE;
            worksheetCheckmarkVisibility = View.GONE;
        }

        // No bookmark shown at all: collapse the bookmark row
        if (listenBookmarkVisibility != View.VISIBLE && readBookmarkVisibility != View.VISIBLE && quizBookmarkVisibility != View.VISIBLE && videoBookmarkVisibility != View.VISIBLE && scienceBookmarkVisibility != View.VISIBLE && worksheetBookmarkVisibility != View.VISIBLE) {
            // For example, a book with only listen licensed and not bookmarked starts with listen
            // INVISIBLE. With nothing VISIBLE, every bookmark is set to GONE, so the row takes no
            // space.
            readBookmarkVisibility = View.GONE;
            quizBookmarkVisibility = View.GONE;
            listenBookmarkVisibility = View.GONE;
            scienceBookmarkVisibility = View.GONE;
            worksheetBookmarkVisibility = View.GONE;
            videoBookmarkVisibility = View.GONE;
        }

        viewHolder.listenCheckmark.setVisibility(listenCheckmarkVisibility);
        viewHolder.readCheckmark.setVisibility(readCheckmarkVisibility);
        viewHolder.quizCheckmark.setVisibility(quizCheckmarkVisibility);
        viewHolder.videoCheckmark.setVisibility(videoCheckmarkVisibility);
        viewHolder.scienceCheckmark.setVisibility(scienceCheckmarkVisibility);
        viewHolder.worksheetCheckmark.setVisibility(worksheetCheckmarkVisibility);

        // 2 dp in pixels for the ring around each activity icon.
        int strokeWidthPixels = UIUtil.getPixelsFromDp(2);

        int listenBackgroundColor = listenCompleted ? 0xff3cab35 : 0xffffffff;
        int listenBorderColor = listenCompleted ? 0xff3cab35 : 0xff2c6dce;
        int readBackgroundColor = readCompleted ? 0xff3cab35 : 0xffffffff;
        int readBorderColor = readCompleted ? 0xff3cab35 : 0xff2c6dce;
        // Quiz has three fill states. Completed and perfect uses the shared completed color.
        // Completed but not perfect uses the border color as fill. Not completed uses the default
        // fill. The border changes only for the perfect case.
        int quizBackgroundColor = (quizCompleted && viewHolder.item.sliderItem.book.quizPerfect) ? 0xff3cab35 : (quizCompleted ? 0xff2c6dce : 0xffffffff);
        int quizBorderColor = (quizCompleted && viewHolder.item.sliderItem.book.quizPerfect) ? 0xff3cab35 : 0xff2c6dce;
        int videoBackgroundColor = videoCompleted ? 0xff3cab35 : 0xffffffff;
        int videoBorderColor = videoCompleted ? 0xff3cab35 : 0xff2c6dce;
        int scienceBackgroundColor = scienceCompleted ? 0xff3cab35 : 0xffffffff;
        int scienceBorderColor = scienceCompleted ? 0xff3cab35 : 0xff2c6dce;
        // Worksheet follows the same three-state rule as the quiz, keyed on worksheetPerfect.
        int worksheetBackgroundColor = (worksheetCompleted && viewHolder.item.sliderItem.book.worksheetPerfect) ? 0xff3cab35 : (worksheetCompleted ? 0xff2c6dce : 0xffffffff);
        int worksheetBorderColor = (worksheetCompleted && viewHolder.item.sliderItem.book.worksheetPerfect) ? 0xff3cab35 : 0xff2c6dce;

        updateActivityButtonColor(viewHolder.listenButton, listenBackgroundColor, strokeWidthPixels, listenBorderColor);
        updateActivityButtonColor(viewHolder.readButton, readBackgroundColor, strokeWidthPixels, readBorderColor);
        updateActivityButtonColor(viewHolder.quizButton, quizBackgroundColor, strokeWidthPixels, quizBorderColor);
        updateActivityButtonColor(viewHolder.videoButton, videoBackgroundColor, strokeWidthPixels, videoBorderColor);
        updateActivityButtonColor(viewHolder.scienceButton, scienceBackgroundColor, strokeWidthPixels, scienceBorderColor);
        updateActivityButtonColor(viewHolder.worksheetButton, worksheetBackgroundColor, strokeWidthPixels, worksheetBorderColor);

        // The icon tint flips to the contrasting value once the activity is completed, so it stays
        // readable on the completed fill.
        viewHolder.listenButton.setColorFilter(listenCompleted ? 0xffffffff : 0xff2c6dce);
        viewHolder.readButton.setColorFilter(readCompleted ? 0xffffffff : 0xff2c6dce);
        viewHolder.quizButton.setColorFilter(quizCompleted ? 0xffffffff : 0xff2c6dce);
        viewHolder.videoButton.setColorFilter(videoCompleted ? 0xffffffff : 0xff2c6dce);
        viewHolder.scienceButton.setColorFilter(scienceCompleted ? 0xffffffff : 0xff2c6dce);
        viewHolder.worksheetButton.setColorFilter(worksheetCompleted ? 0xffffffff : 0xff2c6dce);

        // Quiz badge
        viewHolder.quizCheckmark.setImageResource(book.quizPerfect ? R.drawable.book_list_grid_icon_checkmark : R.drawable.book_list_grid_icon_checkmark_blue);

        // Worksheet badge
        viewHolder.worksheetCheckmark.setImageResource(book.worksheetPerfect ? R.drawable.book_list_grid_icon_checkmark : R.drawable.book_list_grid_icon_checkmark_blue);

        // These visibilities already include the collapse rule applied above.
        viewHolder.listenBookmark.setVisibility(listenBookmarkVisibility);
        viewHolder.readBookmark.setVisibility(readBookmarkVisibility);
        viewHolder.quizBookmark.setVisibility(quizBookmarkVisibility);
        viewHolder.videoBookmark.setVisibility(videoBookmarkVisibility);
        viewHolder.scienceBookmark.setVisibility(scienceBookmarkVisibility);
        viewHolder.worksheetBookmark.setVisibility(worksheetBookmarkVisibility);

        // The quiz wrapper is enabled when the quiz is active for this product area or when it is
        // locked. In both cases it stays at full opacity, otherwise it drops to 0.33. Only the
        // locked state shows the alert icon.
        boolean isQuizActive = book.isQuizActive(ProductArea.RAZKIDS_READING_ROOM);
        boolean isQuizLocked = book.quizLocked;

        viewHolder.quizWrapper.setEnabled(isQuizActive || isQuizLocked);
        viewHolder.quizWrapper.setAlpha((isQuizActive || isQuizLocked) ? 1.0f : 0.33f);
        viewHolder.quizAlert.setVisibility(isQuizLocked ? View.VISIBLE : View.GONE);

        // Show favorited icon, if it is enabled
        if (book.isFavoritingEnabled && book.isFavorited) {
            viewHolder.favoritedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.favoritedIcon.setVisibility(View.GONE);
        }

        // Only the exact lowercase string "circle" selects the round badge. Any other value,
        // including null, gives the rectangle.
        boolean isCircleLevel = "circle".equals(book.levelShape);

        // Level functionality
        viewHolder.levelOverlay.setVisibility(book.decorationText == null ? View.GONE : View.VISIBLE);
        // The badge is still sized and colored when decorationText is null, even though it is
        // hidden.
        ViewGroup.LayoutParams levelLayoutParams = viewHolder.levelOverlay.getLayoutParams();
        int width = (int) viewHolder.rootView.getResources().getDimension(R.dimen.book_tile_level_indicator_width);
        int height = (int) viewHolder.rootView.getResources().getDimension(R.dimen.book_tile_level_indicator_height);
        // A round badge uses the average of the two dimensions for both sides. For example, 40 by
        // 30 pixels gives 35 by 35.
        int circleDimension = (width + height) / 2;
        levelLayoutParams.width = isCircleLevel ? circleDimension : width;
        levelLayoutParams.height = isCircleLevel ? circleDimension : height;
        viewHolder.levelOverlay.setLayoutParams(levelLayoutParams);
        // The background is replaced here, so getCurrent() reads the new drawable. It is cast to
        // GradientDrawable and mutated, so that the book's fill and 1 dp border do not affect
        // other tiles.
        viewHolder.levelOverlay.setBackgroundResource(isCircleLevel ? R.drawable.book_list_level_icon_round : R.drawable.book_list_level_icon_rectangle);
        ((GradientDrawable) viewHolder.levelOverlay.getBackground().getCurrent().mutate()).setColor(book.colorBackground);
        ((GradientDrawable) viewHolder.levelOverlay.getBackground().getCurrent().mutate()).setStroke(UIUtil.getPixelsFromDp(1), book.colorBorder);

        // The text is set even for a hidden badge. A null decoration gets "." as filler.
        if (book.decorationText != null) {
            String decorationText = book.decorationText;
            // This matches exactly two characters: 'Z' followed by a single digit. "Z3" renders
            // its '3' raised at 75% size. "Z10" and "Y3" are shown as plain text.
            if (decorationText.length() == 2 && decorationText.charAt(0) == 'Z'
                    && (decorationText.charAt(1) >= '0' && decorationText.charAt(1) <= '9')) {
                // Superscript the last character of "Zx"
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(decorationText);
                spannableStringBuilder.setSpan(new SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new RelativeSizeSpan(0.75f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.levelOverlay.setText(spannableStringBuilder);
            } else {
                viewHolder.levelOverlay.setText(decorationText);
            }
        } else {
            viewHolder.levelOverlay.setText(".");
        }

        // The annotation shows only when it is non-empty. "new" and "revised", in any letter case,
        // map to localized strings. Any other value is shown with its first character uppercased,
        // so "featured" becomes "Featured".
        boolean showAnnotationText = false;
        if (!TextUtils.isEmpty(book.annotation)) {
            showAnnotationText = true;
            if (book.annotation.equalsIgnoreCase("new")) {
                viewHolder.annotationTextView.setText(R.string.gallery_annotation_new);
            } else if (book.annotation.equalsIgnoreCase("revised")) {
                viewHolder.annotationTextView.setText(R.string.gallery_annotation_revised);
            } else {
                String firstDigit = book.annotation.substring(0, 1).toUpperCase();
                String restOfString = (book.annotation.length() > 1) ? book.annotation.substring(1) : "";
                String capitalizedString = firstDigit + restOfString;
                viewHolder.annotationTextView.setText(capitalizedString);
            }
        }

        viewHolder.annotationTextView.setVisibility(showAnnotationText ? View.VISIBLE : View.GONE);

        // Builds the spoken label from the base string plus optional parts. With base L, a
        // bookmarked and completed activity reads "L. L bookmark. L complete". With neither flag,
        // it reads just "L".
        String listenContentDescription = listenButtonContentDescription
                + (listenHasBookmark ? ". " + listenButtonContentDescription + " bookmark" : "")
                + (listenCompleted ? ". " + listenButtonContentDescription + " complete" : "");
        viewHolder.listenWrapper.setContentDescription(listenContentDescription);

        String readContentDescription = readButtonContentDescription
                + (readHasBookmark ? ". " + readButtonContentDescription + " bookmark" : "")
                + (readCompleted ? ". " + readButtonContentDescription + " complete" : "");
        viewHolder.readWrapper.setContentDescription(readContentDescription);

        String quizContentDescription = quizButtonContentDescription
                + (quizHasBookmark ? ". " + quizButtonContentDescription + " bookmark" : "")
                + (quizCompleted ? ". " + quizButtonContentDescription + " complete" : "");
        viewHolder.quizWrapper.setContentDescription(quizContentDescription);

        // Video has only the completion suffix, matching its lack of a bookmark flag.
        String videoContentDescription = videoButtonContentDescription
                + (videoCompleted ? ". " + videoButtonContentDescription + " complete" : "");
        viewHolder.videoWrapper.setContentDescription(videoContentDescription);

        String scienceContentDescription = scienceButtonContentDescription
                + (scienceHasBookmark ? ". " + scienceButtonContentDescription + " bookmark" : "")
                + (scienceCompleted ? ". " + scienceButtonContentDescription + " complete" : "");
        viewHolder.scienceWrapper.setContentDescription(scienceContentDescription);

        String worksheetContentDescription = worksheetButtonContentDescription
                + (worksheetHasBookmark ? ". " + worksheetButtonContentDescription + " bookmark" : "")
                + (worksheetCompleted ? ". " + worksheetButtonContentDescription + " complete" : "");
        viewHolder.worksheetWrapper.setContentDescription(worksheetContentDescription);

        // Uses the raw annotation text, not the capitalized or localized form shown on the tile.
        String coverDescription = showAnnotationText ? viewHolder.item.sliderItem.book.title + ". Tag: " + viewHolder.item.sliderItem.book.annotation : viewHolder.item.sliderItem.book.title;
        viewHolder.bookCoverHolder.setContentDescription(coverDescription);

        // A single wrapper instance serves all six activity slots and the cover. It wraps the
        // holder as the click target, together with the callback's multi-click preventer. The
        // holder's onClick tells the views apart by id.
        OnClickListenerNoMultiWrapper onClickListenerNoMultiWrapper = new OnClickListenerNoMultiWrapper(viewHolder, callbackInterface.getMultiClickPreventer());
        viewHolder.listenWrapper.setOnClickListener(onClickListenerNoMultiWrapper);
        viewHolder.readWrapper.setOnClickListener(onClickListenerNoMultiWrapper);
        viewHolder.quizWrapper.setOnClickListener(onClickListenerNoMultiWrapper);
        viewHolder.videoWrapper.setOnClickListener(onClickListenerNoMultiWrapper);
        viewHolder.scienceWrapper.setOnClickListener(onClickListenerNoMultiWrapper);
        viewHolder.worksheetWrapper.setOnClickListener(onClickListenerNoMultiWrapper);
        viewHolder.bookCoverHolder.setOnClickListener(onClickListenerNoMultiWrapper);
    }

    /**
     * One tile per Item.
     */
    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Re-requests the cover for a holder. The position is reduced modulo the item count, so with 5
     * items position 12 loads as position 2.
     */
    @Override
    public void reinitImage(RecyclerView.ViewHolder holder, int position) {
        loadImage((ViewHolder) holder, position % mItems.size());
    }

    /**
     * Starts the asynchronous cover load. The result arrives in imageRequesterCallback, with the
     * holder as its tag.
     */
    private void loadImage(ViewHolder holder, int position) {
        String coverUrl = (holder.item.sliderItem.book == null) ? null : holder.item.sliderItem.book.getThumbnailUrl();

        // No request is made for placeholder rows, empty URLs, or a callback that is gone or not
        // added. The tile then keeps the placeholder text that onBindViewHolder made visible.
        if (!TextUtils.isEmpty(coverUrl)) {
            GalleryAdapter.GalleryCallbackInterface callbackInterface = (mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get());
            if (callbackInterface != null && callbackInterface.isAdded()) {
                // The loader id combines offset and position. For example, offset 3 and position 7
                // give 307.
                ImageUtil.makeRemoteImageRequestWithLoader(coverUrl, holder.bookCoverImage, null, 0, callbackInterface.getLoaderManager(), R.integer.tag_vh_blank_image_cookie, mOffset * 100 + position, imageRequesterCallback, holder);
            }
        }
    }

    /**
     * Re-notifies every tracked holder that is still bound at its recorded position, with payload
     * id 1, which the payload bind routes to updateViewHolder. Keys whose holder was collected or
     * now sits at another position are collected and removed afterwards.
     */
    @Override
    public void onUpdateBackground(GalleryBackgroundBean backgroundBean) {
        // Removal is deferred until after the loop, because deleting from the SparseArray while
        // indexing it would shift the remaining entries.
        List<Integer> failedIndices = new ArrayList<>();
        for (int index = 0; index < mViewHoldersWeakReference.size(); index++) {
            WeakReference<ViewHolder> weakReference = mViewHoldersWeakReference.valueAt(index);
            ViewHolder viewHolder = weakReference == null ? null : weakReference.get();
            int key = mViewHoldersWeakReference.keyAt(index);
            // getAdapterPosition differs from the key once the holder has been recycled for
            // another row, so that entry no longer describes this position.
            if (viewHolder == null || viewHolder.getAdapterPosition() != key) {
                failedIndices.add(key);
                continue;
            }
            // Passing a payload makes RecyclerView call the three-argument bind, which only
            // refreshes and does not rebuild the tile.
            notifyItemChanged(viewHolder.getAdapterPosition(), new UpdatePayload(1));
        }

        // Entries are removed by key, matching how they were stored in onBindViewHolder.
        for (int index = 0; index < failedIndices.size(); index++) {
            mViewHoldersWeakReference.remove(failedIndices.get(index));
        }
    }

    /**
     * Caches every view of one tile and handles clicks on its activity wrappers and cover. The
     * adapter writes its item, callback and metadata on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The only view type that setData produces and that onBindViewHolder fills.
         */
        static final int VIEW_TYPE_BOOK = 1024;

        /**
         * Replaced on each bind. onClick reads the book from it.
         */
        private Item item;
        private View rootView;
        private TextView placeholderText;
        private ImageView bookCoverImage;
        private ConstraintLayout bookCoverHolder;
        private ConstraintLayout bookCoverOverlay;
        private TextView levelOverlay;
        private TextView annotationTextView;
        private View favoritedIcon;
        private ViewGroup listenWrapper;
        private ImageView listenButton;
        private ImageView listenBookmark;
        private ImageView listenCheckmark;
        private ViewGroup readWrapper;
        private ImageView readButton;
        private ImageView readBookmark;
        private ImageView readCheckmark;
        private ViewGroup quizWrapper;
        private ImageView quizButton;
        private ImageView quizBookmark;
        private ImageView quizCheckmark;
        private ImageView quizAlert;
        private ViewGroup videoWrapper;
        private ImageView videoButton;
        private ImageView videoBookmark;
        private ImageView videoCheckmark;

        private ViewGroup scienceWrapper;
        private ImageView scienceButton;
        private ImageView scienceBookmark;
        private ImageView scienceCheckmark;

        private ViewGroup worksheetWrapper;
        private ImageView worksheetButton;
        private ImageView worksheetBookmark;
        private ImageView worksheetCheckmark;

        private TextView bookTitle;
        /**
         * Set on each bind from the adapter's own reference. It stays weak, so a tile never keeps
         * the callback alive.
         */
        private WeakReference<GalleryAdapter.GalleryCallbackInterface> mCallbackInterfaceRef;
        private LevelMetaDataBean levelMetaDataBean;

        /**
         * A null callback yields a reference whose get() is null, and onClick then does nothing.
         */
        public void setCallbackInterface(GalleryAdapter.GalleryCallbackInterface callbackInterface) {
            mCallbackInterfaceRef = new WeakReference<>(callbackInterface);
        }

        public void setLevelMetaDataBean(LevelMetaDataBean levelMetaDataBean) {
            this.levelMetaDataBean = levelMetaDataBean;
        }

        /**
         * Looks up all views once, so binding avoids repeated searches.
         */
        ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            placeholderText             = itemView.findViewById(R.id.txt_gallery_book_placeholder);
            bookCoverImage              = itemView.findViewById(R.id.img_gallery_book_cover_image);
            bookCoverHolder             = itemView.findViewById(R.id.constraint_gallery_book_cover_holder);
            bookCoverOverlay            = itemView.findViewById(R.id.constraint_gallery_book_cover_overlay);
            levelOverlay                = itemView.findViewById(R.id.txt_gallery_book_decoration_text);
            annotationTextView          = itemView.findViewById(R.id.txt_gallery_book_annotation);
            favoritedIcon               = itemView.findViewById(R.id.img_gallery_book_favorited_heart);

            // The six activity wrappers share child ids. Each button, bookmark and check mark is
            // therefore searched inside its own wrapper, not from the root.
            listenWrapper               = itemView.findViewById(R.id.constraint_gallery_book_listen);
            listenButton                = listenWrapper.findViewById(R.id.img_gallery_book_activity_button);
            listenBookmark              = listenWrapper.findViewById(R.id.img_gallery_book_activity_bookmark);
            listenCheckmark             = listenWrapper.findViewById(R.id.img_gallery_book_activity_checkmark);

            readWrapper                 = itemView.findViewById(R.id.constraint_gallery_book_read);
            readButton                  = readWrapper.findViewById(R.id.img_gallery_book_activity_button);
            readBookmark                = readWrapper.findViewById(R.id.img_gallery_book_activity_bookmark);
            readCheckmark               = readWrapper.findViewById(R.id.img_gallery_book_activity_checkmark);

            quizWrapper                 = itemView.findViewById(R.id.constraint_gallery_book_quiz);
            quizButton                  = quizWrapper.findViewById(R.id.img_gallery_book_activity_button);
            quizBookmark                = quizWrapper.findViewById(R.id.img_gallery_book_activity_bookmark);
            quizCheckmark               = quizWrapper.findViewById(R.id.img_gallery_book_activity_checkmark);
            // The quiz alert sits outside the quiz wrapper, so it is looked up from the root view.
            quizAlert                   = itemView.findViewById(R.id.img_gallery_book_quiz_alert);

            videoWrapper                = itemView.findViewById(R.id.constraint_gallery_book_video);
            videoButton                 = videoWrapper.findViewById(R.id.img_gallery_book_activity_button);
            videoBookmark               = videoWrapper.findViewById(R.id.img_gallery_book_activity_bookmark);
            videoCheckmark              = videoWrapper.findViewById(R.id.img_gallery_book_activity_checkmark);

            scienceWrapper              = itemView.findViewById(R.id.constraint_gallery_book_science);
            scienceButton               = scienceWrapper.findViewById(R.id.img_gallery_book_activity_button);
            scienceBookmark             = scienceWrapper.findViewById(R.id.img_gallery_book_activity_bookmark);
            scienceCheckmark            = scienceWrapper.findViewById(R.id.img_gallery_book_activity_checkmark);

            worksheetWrapper            = itemView.findViewById(R.id.constraint_gallery_book_worksheet);
            worksheetButton             = worksheetWrapper.findViewById(R.id.img_gallery_book_activity_button);
            worksheetBookmark           = worksheetWrapper.findViewById(R.id.img_gallery_book_activity_bookmark);
            worksheetCheckmark          = worksheetWrapper.findViewById(R.id.img_gallery_book_activity_checkmark);

            bookTitle                   = itemView.findViewById(R.id.txt_gallery_book_title);
        }

        /**
         * Maps the clicked view's id to a tag string and reports it with the current book and the
         * level metadata.
         */
        @Override
        public void onClick(View view) {
            // When the callback is gone, the click is dropped.
            GalleryAdapter.GalleryCallbackInterface callbackInterface = (mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get());

            if (callbackInterface != null) {
                String tag = null;
                // Only the six activity wrappers and the cover holder produce a tag. Any other id
                // leaves the tag null.
                switch (view.getId()) {
                    case R.id.constraint_gallery_book_listen:
                        tag = "book_listen";
                        break;
                    case R.id.constraint_gallery_book_read:
                        tag = "book_read";
                        break;
                    case R.id.constraint_gallery_book_quiz:
                        tag = "book_quiz";
                        break;
                    case R.id.constraint_gallery_book_video:
                        tag = "book_video";
                        break;
                    case R.id.constraint_gallery_book_science:
                        tag = "book_science";
                        break;
                    case R.id.constraint_gallery_book_worksheet:
                        tag = "book_worksheet";
                        break;
                    case R.id.constraint_gallery_book_cover_holder:
                        tag = "book_thumbnail";
                        break;
                    default:
                        break;
                }

                // The payload array always holds two entries: the book, which can be null for a
                // placeholder row, followed by the metadata.
                if (tag != null) {
                    callbackInterface.onItemClick(tag, new Object[]{item.sliderItem.book, levelMetaDataBean });
                }
            }
        }
    }
}
