/*
 * Shows the catalog items of one avatar section as a grid of cells, each with an image, a price
 * and a look that depends on whether the item is owned, in use or waiting on a switch. setData
 * resolves the section's item ids through a host callback that is held only weakly, and every
 * later step reads ownership, use and loader state back through that host. In circular mode
 * getItemCount reports Integer.MAX_VALUE and every position is wrapped onto the real list with a
 * modulo. A full bind sets transition names, the image and the state. The integer payloads 1 and 2
 * sent by doNotifies and unselectUsed refresh only the state or only the image of holders tracked
 * weakly since their creation. Remote image results come back through imageRequesterCallback,
 * tagged with the holder that asked for them.
 */
package com.telsarex.onyourown.student.avatar2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.image.ImageRequesterCallback;
import com.telsarex.lazlibrary.ui.AutofitRecyclerView;
import com.telsarex.lazlibrary.ui.DrawableSpanMatchHeight;
import com.telsarex.lazlibrary.ui.MultiClickPreventer;
import com.telsarex.lazlibrary.ui.OnClickListenerNoMultiWrapper;
import com.telsarex.lazlibrary.ui.RecyclerViewFriendlyProgressBar;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.image.ImageUtil;
import com.telsarex.onyourown.student.avatar2.beans.Avatar2CatalogSectionBean;
import com.telsarex.onyourown.student.avatar2.beans.Avatar2CatalogSectionItemBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Also answers the decoration's circular-scroll query and the autofit view's real item count and
 * image reinit requests.
 */
class ItemsAdapter extends RecyclerView.Adapter implements Avatar2Decoration.CircularInterface, AutofitRecyclerView.AutofitRecyclerViewAdapter {

  private static final String LOG_TAG = "ItemsAdapter";
  /**
   * The only view type setData ever assigns; getItemViewType falls back to -1 when no item is
   * found.
   */
  public static final int VIEW_TYPE_CONTENT = 0;

  /**
   * Implemented by the host screen, which supplies item lookup, ownership and usage state, the
   * loader manager and the multi-click guard, and receives clicks and image-loaded notices.
   */
  public interface Avatar2ItemCallbackInterface {
    void onItemClick(Avatar2CatalogSectionItemBean catalogItemBean, int clickedPosition);

    Avatar2CatalogSectionItemBean getItem(String itemId);

    LoaderManager getLoaderManager();

    MultiClickPreventer getMultiClickPreventer();

    void onImageLoaded();

    boolean isOwned(Avatar2CatalogSectionItemBean itemBean);

    boolean isAlreadyOwnedSwitchPending(Avatar2CatalogSectionItemBean catalogItemBean);

    boolean isAdded();

    boolean isUsed(Avatar2CatalogSectionItemBean itemBean);

    void unselectUsed();

    boolean isCircularCheckComplete();

    boolean getUsingCircularScroll();
  }

  /**
   * Weak so the adapter never keeps the host alive; each use checks for null and treats a missing
   * host as "no state".
   */
  private final WeakReference<Avatar2ItemCallbackInterface> mCallbackInterfaceRef;

  private final List<Item> mItems = new ArrayList<>();
  /**
   * Holders are added on creation and pruned lazily, by doNotifies and unselectUsed, once they
   * have been collected.
   */
  private final List<WeakReference<ViewHolder>> mViewHoldersWeakReference = new ArrayList<>();

  /**
   * The tag is the ViewHolder that loadImage passes as the request's last argument; any other tag
   * is ignored.
   */
  private final ImageRequesterCallback imageRequesterCallback = new ImageRequesterCallback() {
    @Override
    public void handleDrawable(Drawable drawable, Object tag, boolean fromCache, boolean cancelled, boolean failed) {
      if (tag instanceof ViewHolder) {
        ViewHolder viewHolder = (ViewHolder) tag;

        if (!cancelled) {
          // A null or failed result still replaces the old image, with a flat ColorDrawable
          // placeholder.
          viewHolder.imageView.setImageDrawable(
            drawable != null && !failed
              ? drawable
              : new ColorDrawable(0x19000000)
          );

          // Cached images get a zero-length fade so they appear at once; network loads fade in
          // over 200 ms.
          viewHolder.imageAnimator = ObjectAnimator.ofFloat(viewHolder.imageView, View.ALPHA, 0f, 1f);
          viewHolder.imageAnimator.setDuration(fromCache ? 0 : 200).start();

          viewHolder.imageProgressBar.setVisibility(View.GONE);
        }

        // Cancelled sets notLoaded only, failed sets both flags and success clears both, so
        // isImageNotLoaded reports a cell worth retrying.
        viewHolder.imageFailed = !cancelled && failed;
        viewHolder.imageNotLoaded = cancelled || failed;

        Avatar2ItemCallbackInterface callbackInterface = mCallbackInterfaceRef == null ?
          null : mCallbackInterfaceRef.get();
        // Notifies the host only while it reports itself added.
        if (callbackInterface != null && callbackInterface.isAdded()) {
          callbackInterface.onImageLoaded();
        }
      }
    }
  };

  public ItemsAdapter(Avatar2ItemCallbackInterface callbackInterface) {
    mCallbackInterfaceRef = new WeakReference<>(callbackInterface);
  }

  /**
   * Both generic overrides cast to this adapter's ViewHolder and forward to the typed overloads
   * below.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    onBindViewHolder((ViewHolder) viewHolder, position);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
    onBindViewHolder((ViewHolder) viewHolder, position, payloads);
  }

  /**
   * False when the host has been collected, which also drops getItemCount back to the real size.
   */
  public boolean isUsingCircularScroll() {
    Avatar2ItemCallbackInterface callbackInterface = mCallbackInterfaceRef == null ?
      null : mCallbackInterfaceRef.get();
    return callbackInterface != null && callbackInterface.getUsingCircularScroll();
  }

  /**
   * Keeps the section's id order; ids the host cannot resolve are skipped, and a missing host
   * leaves the list empty.
   */
  public void setData(Avatar2CatalogSectionBean sectionBean) {
    mItems.clear();

    if (sectionBean != null && sectionBean.itemIds != null) {
      Avatar2ItemCallbackInterface callbackInterface = mCallbackInterfaceRef == null ?
        null : mCallbackInterfaceRef.get();
      if (callbackInterface != null) {
        for (String itemId : sectionBean.itemIds) {
          Avatar2CatalogSectionItemBean itemBean = callbackInterface.getItem(itemId);
          if (itemBean != null) {
            Item item = new Item();
            item.item = itemBean;
            item.viewType = VIEW_TYPE_CONTENT;
            mItems.add(item);
          }
        }
      }
    }

    notifyDataSetChanged();
  }

  /**
   * The payload must be 1 (state refresh) or 2 (image refresh) to have an effect in the payload
   * bind; other integers are ignored there.
   */
  public void doNotifies(int payload) {
    for (Iterator<WeakReference<ViewHolder>> it = mViewHoldersWeakReference.iterator();
         it.hasNext(); ) {
      WeakReference<ViewHolder> ref = it.next();
      ViewHolder viewHolder = ref != null ? ref.get() : null;
      if (viewHolder != null) {
        notifyItemChanged(viewHolder.getAdapterPosition(), payload);
      } else {
        it.remove();
      }
    }
  }

  /**
   * Only cells currently drawn as used or pending get payload 1, so their state refresh picks up
   * the host's new selection without rebinding the rest.
   */
  public void unselectUsed() {
    for (Iterator<WeakReference<ViewHolder>> it = mViewHoldersWeakReference.iterator();
         it.hasNext(); ) {
      WeakReference<ViewHolder> ref = it.next();
      ViewHolder viewHolder = ref != null ? ref.get() : null;
      if (viewHolder != null) {
        if (viewHolder.isUsed || viewHolder.isAlreadyOwnedSwitchPending) {
          notifyItemChanged(viewHolder.getAdapterPosition(), 1);
        }
      } else {
        it.remove();
      }
    }
  }

  @Override
  public int getItemViewType(int position) {
    int viewType = -1;

    if (mItems != null) {
      // Maps a circular position onto the list: with 5 items, position 12 gives index 2.
      int adjPosition = position % mItems.size();
      if (mItems.size() >= adjPosition + 1 && adjPosition >= 0) {
        Item item = mItems.get(adjPosition);
        if (item != null) {
          viewType = item.viewType;
        }
      }
    }

    return viewType;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View v;

    // The view type is not consulted; every cell uses the same layout.
    v = inflater.inflate(R.layout.avatar2_item_item, parent, false);
    ViewHolder viewHolder = new ViewHolder(v, mCallbackInterfaceRef);
    // Registered here so the payload broadcasts can reach every live holder.
    mViewHoldersWeakReference.add(new WeakReference<>(viewHolder));

    return viewHolder;
  }

  @Override
  public void reinitImage(RecyclerView.ViewHolder viewHolderArg, int position) {
    ViewHolder viewHolder = (ViewHolder) viewHolderArg;
    // Wraps the position the same way the bind does before reloading the image.
    int adjPosition = position % mItems.size();

    loadImage(viewHolder, adjPosition);
  }

  /**
   * Resets the failure flag and hides the spinner first; with no image name nothing is requested
   * and the flags keep their old values.
   */
  private void loadImage(ViewHolder viewHolder, int adjPosition) {
    viewHolder.imageFailed = false;

    viewHolder.imageProgressBar.setVisibility(View.GONE);

    if (viewHolder.item.item.imageName != null) {
      Avatar2ItemCallbackInterface callbackInterface = mCallbackInterfaceRef == null ?
        null : mCallbackInterfaceRef.get();
      if (callbackInterface != null) {
        if (callbackInterface.isAdded()) {
          // Cancels a running fade so it cannot keep animating the view while the new image loads.
          if (viewHolder.imageAnimator != null) {
            viewHolder.imageAnimator.cancel();
            viewHolder.imageAnimator = null;
          }

          viewHolder.imageProgressBar.setVisibility(View.VISIBLE);

          // Passes the wrapped position with the base task resource, and the holder as tag so the
          // result finds its cell.
          ImageUtil.makeRemoteImageRequestWithLoader(
            viewHolder.item.item.imageName, viewHolder.imageView, null, 0, callbackInterface.getLoaderManager(),
            R.integer.task_avatar2_catalog_item_base, adjPosition, imageRequesterCallback, viewHolder);
        } else {
          // The host is present but not added, so the image is only marked not loaded for a later
          // retry.
          viewHolder.imageNotLoaded = true;
        }
      }
    }
  }

  /**
   * Only the first payload is examined; an empty list or a non-Integer payload falls through to
   * the default, which runs the full two-argument bind.
   */
  public void onBindViewHolder(ViewHolder viewHolder, int position, List<Object> payloads) {
    if (payloads != null && !payloads.isEmpty() &&
      payloads.get(0) instanceof Integer) {
      // Relies on holder.item from the last full bind, since a payload bind does not reassign it.
      if (viewHolder.item.viewType == VIEW_TYPE_CONTENT) {
        if (((Integer) payloads.get(0)).compareTo(1) == 0) {
          updateViewHolder(viewHolder);
        } else if (((Integer) payloads.get(0)).compareTo(2) == 0) {
          updateViewHolderImageOnly(viewHolder, position);
        }
      }
    } else {
      super.onBindViewHolder(viewHolder, position, payloads);
    }
  }

  /**
   * Reads owned, used and pending state from the host; with no host all three are false and the
   * cell shows as an unowned item with its price.
   */
  private void updateViewHolder(final ViewHolder viewHolder) {
    Avatar2ItemCallbackInterface callbackInterface = mCallbackInterfaceRef == null ?
      null : mCallbackInterfaceRef.get();
    boolean isOwned = callbackInterface != null && callbackInterface.isOwned(viewHolder.item.item);
    boolean isUsed = callbackInterface != null && callbackInterface.isUsed(viewHolder.item.item);
    boolean isAlreadyOwnedSwitchPending = callbackInterface != null &&
      callbackInterface.isAlreadyOwnedSwitchPending(viewHolder.item.item);

    viewHolder.isUsed = isUsed;
    viewHolder.isAlreadyOwnedSwitchPending = isAlreadyOwnedSwitchPending;

    VectorDrawableCompat StarIcon = VectorDrawableCompat.create(LazApplication.getAppResources(), R.drawable.avatar2_icon_star, null);
    // The formatted price gets one extra character, which the span over the final character draws
    // as the star icon, so the star follows the number.
    SpannableString ss = new SpannableString(Util.commaSep(viewHolder.item.item.price) + "0");
    ss.setSpan(new DrawableSpanMatchHeight(StarIcon, 1, 0), ss.length() - 1, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    // A price of zero shows the free label instead of the star price.
    viewHolder.price.setText(viewHolder.item.item.price == 0 ?      //TODO: strings v
      viewHolder.baseView.getResources().getString(R.string.avatar2_free) :     //TODO: strings ^
      ss);

    if (callbackInterface != null) {
      // The holder itself is the click listener, wrapped so the host's preventer can drop repeated
      // taps.
      viewHolder.presser.setOnClickListener(new OnClickListenerNoMultiWrapper(viewHolder, callbackInterface.getMultiClickPreventer()));
    }

    // Builds the accessibility text: annotation "New", description "Hat" and owned gives "New,
    // Hat, enable item"; an unowned price of 0 gives "Hat, Free!, purchase item for 0 stars".
    String description = "";
    if (!TextUtils.isEmpty(viewHolder.item.item.annotation)) {
      description += viewHolder.item.item.annotation + ", "; //TODO: strings v
    }
    description += viewHolder.item.item.description;
    if (isUsed) {
      description += viewHolder.item.item._isRemovable ?
        ", remove item" :     //TODO: strings v  //TODO: strings ^
        ", current item";      //TODO: strings v  //TODO: strings ^
    } else if (isOwned) {
      description += ", enable item";      //TODO: strings v  //TODO: strings ^
    } else {
      description += viewHolder.item.item.price == 0
        ? ", Free!" //TODO: strings
        : "";
      description += ", purchase item for " + viewHolder.item.item.price + " stars";  //TODO: strings
    }
    viewHolder.presser.setContentDescription(description);

    int bkgdColor = ResourcesCompat.getColor(viewHolder.baseView.getResources(), R.color.avatar2_item_background, null);
    int bkgdOwnedColor = ResourcesCompat.getColor(viewHolder.baseView.getResources(), R.color.avatar2_item_background_owned, null);
    int bkgdUsedColor = ResourcesCompat.getColor(viewHolder.baseView.getResources(), R.color.avatar2_item_background_used, null);

    int borderColor = ResourcesCompat.getColor(viewHolder.baseView.getResources(), R.color.avatar2_item_border, null);
    int borderOwnedColor = ResourcesCompat.getColor(viewHolder.baseView.getResources(), R.color.avatar2_item_border_owned, null);
    int borderUsedColor = ResourcesCompat.getColor(viewHolder.baseView.getResources(), R.color.avatar2_item_border_used, null);

    // Used takes precedence over owned when choosing background and border colors.
    viewHolder.bkgd.setBackgroundColor(isUsed ? bkgdUsedColor : isOwned ? bkgdOwnedColor : bkgdColor);
    viewHolder.border.setBackgroundColor(isUsed ? borderUsedColor : isOwned ? borderOwnedColor : borderColor);

    viewHolder.price.setTextColor(0xFF7F7F7F);
    // The price shows only while the item is neither owned nor used; the remove icon only for a
    // used item that is removable.
    viewHolder.price.setVisibility(!isOwned && !isUsed ? View.VISIBLE : View.GONE);
    viewHolder.removeIcon.setVisibility(isUsed && viewHolder.item.item._isRemovable ? View.VISIBLE : View.GONE);
    viewHolder.alreadyOwnedSwitchPendingSpinner.setVisibility(isAlreadyOwnedSwitchPending ? View.VISIBLE : View.GONE);
    viewHolder.annotationText.setText(viewHolder.item.item.annotation);
    viewHolder.annotationText.setVisibility(TextUtils.isEmpty(viewHolder.item.item.annotation) ? View.GONE : View.VISIBLE);

  }

  private void updateViewHolderImageOnly(ViewHolder viewHolder, int position) {
    Avatar2ItemCallbackInterface callbackInterface = mCallbackInterfaceRef == null ?
      null : mCallbackInterfaceRef.get();
    // Images load only after the host reports its circular check complete; before that the cell
    // keeps whatever image it had.
    if (callbackInterface != null && callbackInterface.isCircularCheckComplete()) {
      // A "local:" name is resolved from app resources by the name after its six-character prefix,
      // with no network request.
      if (viewHolder.item.item.imageName != null && viewHolder.item.item.imageName.startsWith("local:")) {
        viewHolder.imageView.setImageDrawable(com.telsarex.onyourown.ui.common.avatar2.ImageUtil.INSTANCE.getLocalDrawableResource(viewHolder.baseView.getResources(), viewHolder.item.item.imageName.substring(6), false, viewHolder.baseView.getContext()));
        viewHolder.imageProgressBar.setVisibility(View.GONE);
      } else {
        loadImage(viewHolder, position % mItems.size());
      }
    }
  }

  private boolean isItemClickable(Item item) {
    // A cell with an empty image name never triggers onItemClick.
    return item != null && item.item != null && !TextUtils.isEmpty(item.item.imageName);
  }

  public void onBindViewHolder(ViewHolder viewHolder, int position) {
    // Wraps the position and stores the item on the holder, which payload binds and onClick read
    // later.
    int adjPosition = position % mItems.size();
    viewHolder.item = mItems.get(adjPosition);

    // Transition names use the item id rather than the position, so in circular mode every copy of
    // an item carries the same names.
    if (viewHolder.item.viewType == VIEW_TYPE_CONTENT) {

      //transitions
      ViewCompat.setTransitionName(viewHolder.imageView, "avatar_item_transition_image_start_" + viewHolder.item.item.id);
      ViewCompat.setTransitionName(viewHolder.price, "avatar_item_transition_price_start_" + viewHolder.item.item.id);
      ViewCompat.setTransitionName(viewHolder.bkgd, "avatar_item_transition_bkgrd_start_" + viewHolder.item.item.id);
      ViewCompat.setTransitionName(viewHolder.border, "avatar_item_transition_border_start_" + viewHolder.item.item.id);
      ViewCompat.setTransitionName(viewHolder.borderTop, "avatar_item_transition_border_top_start_" + viewHolder.item.item.id);

      Drawable d = viewHolder.alreadyOwnedSwitchPendingSpinner.getIndeterminateDrawable();
      // Mutated before tinting so the color filter stays on this spinner instead of every spinner
      // sharing the same drawable state.
      d.mutate();
      d.setColorFilter(new PorterDuffColorFilter(0x99FFFFFF, PorterDuff.Mode.MULTIPLY));

      // The image is refreshed before the state, which rebuilds price, colors and the click
      // listener.
      updateViewHolderImageOnly(viewHolder, position);

      updateViewHolder(viewHolder);
    }
  }

  @Override
  public int getItemCount() {
    // In circular mode the count is effectively endless; getActualItemCount gives the true size
    // for callers that need it.
    return isUsingCircularScroll() ? Integer.MAX_VALUE : mItems.size();
  }

  @Override
  public int getActualItemCount() {
    return mItems.size();
  }

  /**
   * Pairs a catalog bean with its view type; only setData creates these.
   */
  public class Item {
    Avatar2CatalogSectionItemBean item;
    int viewType;

    private Item() {}
  }

  /**
   * Holds the cell's views plus the last state written by updateViewHolder, which unselectUsed and
   * onClick read.
   */
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutofitRecyclerView.AutofitRecyclerReinitingViewHolder {
    WeakReference<Avatar2ItemCallbackInterface> mCallbackInterfaceRef;
    View baseView;
    View bkgd;
    View border;
    View borderTop;
    ImageView imageView;
    ProgressBar imageProgressBar;
    View itemIncludeContainer;
    View annotationTextContainer;
    TextView annotationText;
    RecyclerViewFriendlyProgressBar alreadyOwnedSwitchPendingSpinner;
    TextView price;
    View removeIcon;
    View presser;

    Animator imageAnimator;
    Item item;

    boolean imageFailed;
    boolean imageNotLoaded;
    boolean isAlreadyOwnedSwitchPending;
    boolean isUsed;

    public ViewHolder(View v, WeakReference<Avatar2ItemCallbackInterface> callbackInterfaceRef) {
      super(v);

      mCallbackInterfaceRef = callbackInterfaceRef;
      baseView = v;

      bkgd = baseView.findViewById(R.id.item_bkgd);
      border = baseView.findViewById(R.id.item_border);
      borderTop = baseView.findViewById(R.id.item_border_top);
      imageView = baseView.findViewById(R.id.catalog_image);
      price = baseView.findViewById(R.id.item_price);
      presser = baseView.findViewById(R.id.item_presser);
      annotationText = baseView.findViewById(R.id.annotation_text);
      annotationTextContainer = baseView.findViewById(R.id.annotation_text_container);
      itemIncludeContainer = baseView.findViewById(R.id.item_include_container);
      removeIcon = baseView.findViewById(R.id.removable_icon);
      imageProgressBar = baseView.findViewById(R.id.wait);
      alreadyOwnedSwitchPendingSpinner = baseView.findViewById(R.id.already_owned_switch_pending);

      // Each holder installs one listener that sizes the annotation badge from the cell width on
      // its first pre-draw.
      annotationText.getViewTreeObserver().addOnPreDrawListener(new AnnotationPreDrawListener(annotationText, annotationTextContainer, baseView));
    }

    @Override
    public boolean isImageNotLoaded() {
      return imageNotLoaded;
    }

    @Override
    public void onClick(View v) {
      Avatar2ItemCallbackInterface callbackInterface = mCallbackInterfaceRef == null ?
        null : mCallbackInterfaceRef.get();
      // A used item ignores clicks unless it is removable, so tapping the current item does
      // nothing.
      if (callbackInterface != null && isItemClickable(item) && (!isUsed || item.item._isRemovable)) {
        callbackInterface.onItemClick(item.item, getAdapterPosition());
      }
    }
  }

  /**
   * Scales the annotation badge to the cell: a 180 px wide cell gives a 9 px margin, a corner
   * radius of 10, text of 30 px and padding of 9 by 4.
   */
  public static class AnnotationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    TextView annotationText;
    View annotationTextContainer;
    View baseView;

    public AnnotationPreDrawListener(TextView annotationText, View annotationTextContainer, View baseView) {
      this.annotationText = annotationText;
      this.annotationTextContainer = annotationTextContainer;
      this.baseView = baseView;
    }

    @Override
    public boolean onPreDraw() {
      // Removed first so the sizing runs once; returning true lets the current frame draw.
      annotationText.getViewTreeObserver().removeOnPreDrawListener(this);
      ViewGroup.MarginLayoutParams anoConLp = (ViewGroup.MarginLayoutParams) annotationTextContainer.getLayoutParams();
      int margin = (int) (baseView.getWidth() * 0.05f);
      GradientDrawable bkgd = new GradientDrawable();
      bkgd.setColor(ResourcesCompat.getColor(annotationText.getResources(), R.color.avatar2_annotation_background, null));
      bkgd.setCornerRadius(baseView.getWidth() / 18f);
      annotationText.setBackground(bkgd);
      annotationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseView.getWidth() / 6f);
      anoConLp.setMargins(margin, margin, margin, 0);
      annotationTextContainer.setLayoutParams(anoConLp);
      annotationText.setPadding(margin, margin / 2, margin, margin / 2);
      return true;
    }
  }

}
