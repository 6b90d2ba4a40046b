/*
 * Binds the badge_earned_notification layout, whose root is a LinearLayout holding a
 * RelativeLayout base, an image with its loading spinner, and a title. inflate creates the view
 * tree, and bind finds the four children, throwing a NullPointerException that names the first one
 * not found. Unlike the other bindings here, the root and getRoot are typed as LinearLayout.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class BadgeEarnedNotificationBinding implements ViewBinding {
  /**
   * Declared as LinearLayout, so bind's cast fails if the layout's root element changes type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout badgeEarnedBase;

  @NonNull
  public final ImageView badgeEarnedImage;

  @NonNull
  public final ProgressBar badgeEarnedImageProgress;

  @NonNull
  public final TextView badgeEarnedTitle;

  private BadgeEarnedNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout badgeEarnedBase, @NonNull ImageView badgeEarnedImage,
      @NonNull ProgressBar badgeEarnedImageProgress, @NonNull TextView badgeEarnedTitle) {
    this.rootView = rootView;
    this.badgeEarnedBase = badgeEarnedBase;
    this.badgeEarnedImage = badgeEarnedImage;
    this.badgeEarnedImageProgress = badgeEarnedImageProgress;
    this.badgeEarnedTitle = badgeEarnedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeEarnedNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeEarnedNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and attaches separately; a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.badge_earned_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeEarnedNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Looks up the base, the image, the image's spinner and then the title; the first null leaves
    // the block with id set to that view's ID.
    missingId: {
      id = R.id.badge_earned_base;
      RelativeLayout badgeEarnedBase = ViewBindings.findChildViewById(rootView, id);
      if (badgeEarnedBase == null) {
        break missingId;
      }

      id = R.id.badge_earned_image;
      ImageView badgeEarnedImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeEarnedImage == null) {
        break missingId;
      }

      id = R.id.badge_earned_image_progress;
      ProgressBar badgeEarnedImageProgress = ViewBindings.findChildViewById(rootView, id);
      if (badgeEarnedImageProgress == null) {
        break missingId;
      }

      id = R.id.badge_earned_title;
      TextView badgeEarnedTitle = ViewBindings.findChildViewById(rootView, id);
      if (badgeEarnedTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new BadgeEarnedNotificationBinding((LinearLayout) rootView, badgeEarnedBase,
          badgeEarnedImage, badgeEarnedImageProgress, badgeEarnedTitle);
    }
    // Builds the message from the full resource name of the missing ID, such as the one for
    // badge_earned_title if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
