/*
 * Wraps one badge_collection_item row: a name, a description, two background images, an icon
 * inside a holder with a loading spinner, and a progress bar. inflate creates the row with or
 * without a parent and passes it to bind. bind finds the nine children in a fixed order and
 * throws, naming the first ID that is absent. Because the lookups run against the given root, bind
 * can also wrap a row view inflated elsewhere, as long as that view has every ID.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class BadgeCollectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of two background images, with badgeIncompleteBg as the other; this class only holds them,
   * and choosing which to show is left to the caller.
   */
  @NonNull
  public final ImageView badgeCompleteBg;

  @NonNull
  public final ConstraintLayout badgeContainer;

  @NonNull
  public final TextView badgeDescription;

  @NonNull
  public final ImageView badgeIcon;

  /**
   * The frame that holds badgeIcon and badgeIconProgress in the layout.
   */
  @NonNull
  public final FrameLayout badgeIconHolder;

  @NonNull
  public final ProgressBar badgeIconProgress;

  @NonNull
  public final ImageView badgeIncompleteBg;

  @NonNull
  public final TextView badgeName;

  @NonNull
  public final ProgressBar badgeProgressBar;

  /**
   * Takes the nine children in the same order bind resolves them, with the cast root first.
   */
  private BadgeCollectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView badgeCompleteBg, @NonNull ConstraintLayout badgeContainer,
      @NonNull TextView badgeDescription, @NonNull ImageView badgeIcon,
      @NonNull FrameLayout badgeIconHolder, @NonNull ProgressBar badgeIconProgress,
      @NonNull ImageView badgeIncompleteBg, @NonNull TextView badgeName,
      @NonNull ProgressBar badgeProgressBar) {
    this.rootView = rootView;
    this.badgeCompleteBg = badgeCompleteBg;
    this.badgeContainer = badgeContainer;
    this.badgeDescription = badgeDescription;
    this.badgeIcon = badgeIcon;
    this.badgeIconHolder = badgeIconHolder;
    this.badgeIconProgress = badgeIconProgress;
    this.badgeIncompleteBg = badgeIncompleteBg;
    this.badgeName = badgeName;
    this.badgeProgressBar = badgeProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeCollectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeCollectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only a source of layout params here; the row is added to it below only if
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.badge_collection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeCollectionItemBinding bind(@NonNull View rootView) {
    int id;
    // IDs mix naming styles, such as badgeCompleteBg and badge_container, and each must match the
    // layout exactly, because any mismatch makes its lookup return null and ends the block.
    missingId: {
      id = R.id.badgeCompleteBg;
      ImageView badgeCompleteBg = ViewBindings.findChildViewById(rootView, id);
      if (badgeCompleteBg == null) {
        break missingId;
      }

      id = R.id.badge_container;
      ConstraintLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.badge_description;
      TextView badgeDescription = ViewBindings.findChildViewById(rootView, id);
      if (badgeDescription == null) {
        break missingId;
      }

      id = R.id.badgeIcon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.badgeIconHolder;
      FrameLayout badgeIconHolder = ViewBindings.findChildViewById(rootView, id);
      if (badgeIconHolder == null) {
        break missingId;
      }

      id = R.id.badgeIconProgress;
      ProgressBar badgeIconProgress = ViewBindings.findChildViewById(rootView, id);
      if (badgeIconProgress == null) {
        break missingId;
      }

      id = R.id.badgeIncompleteBg;
      ImageView badgeIncompleteBg = ViewBindings.findChildViewById(rootView, id);
      if (badgeIncompleteBg == null) {
        break missingId;
      }

      id = R.id.badgeName;
      TextView badgeName = ViewBindings.findChildViewById(rootView, id);
      if (badgeName == null) {
        break missingId;
      }

      id = R.id.badgeProgressBar;
      ProgressBar badgeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (badgeProgressBar == null) {
        break missingId;
      }

      // Throws ClassCastException here if the row's root is not a ConstraintLayout, even though
      // every child was found.
      return new BadgeCollectionItemBinding((ConstraintLayout) rootView, badgeCompleteBg,
          badgeContainer, badgeDescription, badgeIcon, badgeIconHolder, badgeIconProgress,
          badgeIncompleteBg, badgeName, badgeProgressBar);
    }
    // id still holds the ID of the lookup that returned null, for example R.id.badgeName if the
    // first six were found, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
