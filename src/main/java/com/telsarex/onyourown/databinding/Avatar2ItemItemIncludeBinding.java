/*
 * Holds direct references to the views of the avatar2_item_item_include layout, so callers reach
 * the pending progress bar, the price text and the removable icon without repeated lookups. Both
 * inflate overloads end in bind, which finds each child by ID in a fixed order. It then either
 * builds the final, unchangeable holder or throws, naming the first ID it could not find.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.RecyclerViewFriendlyProgressBar;
import com.telsarex.onyourown.R;

public final class Avatar2ItemItemIncludeBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the same object as itemIncludeContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerViewFriendlyProgressBar alreadyOwnedSwitchPending;

  @NonNull
  public final Guideline guidelineImagePriceSplit;

  @NonNull
  public final Guideline guidelineSpinnerBottomGap;

  @NonNull
  public final ConstraintLayout itemIncludeContainer;

  @NonNull
  public final AppCompatTextView itemPrice;

  @NonNull
  public final ImageView removableIcon;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private Avatar2ItemItemIncludeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerViewFriendlyProgressBar alreadyOwnedSwitchPending,
      @NonNull Guideline guidelineImagePriceSplit, @NonNull Guideline guidelineSpinnerBottomGap,
      @NonNull ConstraintLayout itemIncludeContainer, @NonNull AppCompatTextView itemPrice,
      @NonNull ImageView removableIcon) {
    this.rootView = rootView;
    this.alreadyOwnedSwitchPending = alreadyOwnedSwitchPending;
    this.guidelineImagePriceSplit = guidelineImagePriceSplit;
    this.guidelineSpinnerBottomGap = guidelineSpinnerBottomGap;
    this.itemIncludeContainer = itemIncludeContainer;
    this.itemPrice = itemPrice;
    this.removableIcon = removableIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Avatar2ItemItemIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Avatar2ItemItemIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent set to false even when attaching is requested, so
    // a non-null parent only supplies layout params and the addView below does the attaching. A
    // caller passing true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.avatar2_item_item_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Avatar2ItemItemIncludeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this labeled block with id still set to the missing view's ID, and
    // later lookups do not run.
    missingId: {
      id = R.id.already_owned_switch_pending;
      RecyclerViewFriendlyProgressBar alreadyOwnedSwitchPending = ViewBindings.findChildViewById(rootView, id);
      if (alreadyOwnedSwitchPending == null) {
        break missingId;
      }

      id = R.id.guideline_image_price_split;
      Guideline guidelineImagePriceSplit = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImagePriceSplit == null) {
        break missingId;
      }

      id = R.id.guideline_spinner_bottom_gap;
      Guideline guidelineSpinnerBottomGap = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSpinnerBottomGap == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup or null check, but the cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout itemIncludeContainer = (ConstraintLayout) rootView;

      id = R.id.item_price;
      AppCompatTextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.removable_icon;
      ImageView removableIcon = ViewBindings.findChildViewById(rootView, id);
      if (removableIcon == null) {
        break missingId;
      }

      return new Avatar2ItemItemIncludeBinding((ConstraintLayout) rootView,
          alreadyOwnedSwitchPending, guidelineImagePriceSplit, guidelineSpinnerBottomGap,
          itemIncludeContainer, itemPrice, removableIcon);
    }
    // Example: if the progress bar and both guidelines are found but item_price is not, id is
    // still R.id.item_price and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
