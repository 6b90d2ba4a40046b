/*
 * Binds the gallery backgrounds item layout: a ConstraintLayout root holding a check image, the
 * background image, a banner, a price text and a progress bar, with the root also published as
 * backgroundContainer. bind searches for the five children in field order, assigning the root
 * right after the first lookup. It constructs the binding only when every search succeeds. The
 * first absent child stops the process, and its resource name goes into a NullPointerException.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class GalleryBackgroundsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backgroundCheck;

  /**
   * The same object as rootView, set from the root in bind rather than found by an id search.
   */
  @NonNull
  public final ConstraintLayout backgroundContainer;

  @NonNull
  public final ImageView backgroundItem;

  @NonNull
  public final ConstraintLayout backgroundMissingBanner;

  @NonNull
  public final TextView backgroundPrice;

  @NonNull
  public final ProgressBar wait;

  private GalleryBackgroundsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backgroundCheck,
      @NonNull ConstraintLayout backgroundContainer, @NonNull ImageView backgroundItem,
      @NonNull ConstraintLayout backgroundMissingBanner, @NonNull TextView backgroundPrice,
      @NonNull ProgressBar wait) {
    this.rootView = rootView;
    this.backgroundCheck = backgroundCheck;
    this.backgroundContainer = backgroundContainer;
    this.backgroundItem = backgroundItem;
    this.backgroundMissingBanner = backgroundMissingBanner;
    this.backgroundPrice = backgroundPrice;
    this.wait = wait;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryBackgroundsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryBackgroundsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout attributes. Attaching, if asked for, happens
    // through addView, which fails with a NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.gallery_backgrounds_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryBackgroundsItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break leaves the block with id set to the lookup that failed. For example, a missing
    // background_price is reported after check, item and banner were found, and wait is never
    // looked up.
    missingId: {
      id = R.id.background_check;
      AppCompatImageView backgroundCheck = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCheck == null) {
        break missingId;
      }

      // The container is the root itself. findChildViewById skips the view it is given, so the
      // root cannot be found that way and is cast instead; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      ConstraintLayout backgroundContainer = (ConstraintLayout) rootView;

      id = R.id.background_item;
      ImageView backgroundItem = ViewBindings.findChildViewById(rootView, id);
      if (backgroundItem == null) {
        break missingId;
      }

      id = R.id.background_missing_banner;
      ConstraintLayout backgroundMissingBanner = ViewBindings.findChildViewById(rootView, id);
      if (backgroundMissingBanner == null) {
        break missingId;
      }

      id = R.id.background_price;
      TextView backgroundPrice = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPrice == null) {
        break missingId;
      }

      id = R.id.wait;
      ProgressBar wait = ViewBindings.findChildViewById(rootView, id);
      if (wait == null) {
        break missingId;
      }

      return new GalleryBackgroundsItemBinding((ConstraintLayout) rootView, backgroundCheck,
          backgroundContainer, backgroundItem, backgroundMissingBanner, backgroundPrice, wait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
