/*
 * Holds the five ImageViews of the activity_done_2_activity_wrapper_include layout, whose root is
 * a FrameLayout. Both inflate overloads inflate that layout and pass it to bind. Bind can also be
 * called on a view taken from an enclosing layout. It looks up each image by ID in a fixed order
 * and builds the holder only when all five are present. Otherwise it throws with the name of the
 * first ID it could not find.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class ActivityDone2ActivityWrapperIncludeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView activityDone2ActivityIcon;

  @NonNull
  public final ImageView activityDone2ButtonAlert;

  @NonNull
  public final ImageView activityDone2ButtonBackground;

  @NonNull
  public final ImageView activityDone2ButtonBookmark;

  @NonNull
  public final ImageView activityDone2ButtonCheckmark;

  /**
   * Private, so instances exist only after bind has found every child.
   */
  private ActivityDone2ActivityWrapperIncludeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView activityDone2ActivityIcon, @NonNull ImageView activityDone2ButtonAlert,
      @NonNull ImageView activityDone2ButtonBackground,
      @NonNull ImageView activityDone2ButtonBookmark,
      @NonNull ImageView activityDone2ButtonCheckmark) {
    this.rootView = rootView;
    this.activityDone2ActivityIcon = activityDone2ActivityIcon;
    this.activityDone2ButtonAlert = activityDone2ButtonAlert;
    this.activityDone2ButtonBackground = activityDone2ButtonBackground;
    this.activityDone2ButtonBookmark = activityDone2ButtonBookmark;
    this.activityDone2ButtonCheckmark = activityDone2ButtonCheckmark;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDone2ActivityWrapperIncludeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root has no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDone2ActivityWrapperIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can derive layout params, then attaches by hand when
    // asked. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_done_2_activity_wrapper_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDone2ActivityWrapperIncludeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break carries the failed ID to the
    // error code after the block. If, say, both the alert and bookmark images are absent, the
    // alert ID is reported, because it is checked first.
    missingId: {
      id = R.id.activity_done_2_activity_icon;
      ImageView activityDone2ActivityIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2ActivityIcon == null) {
        break missingId;
      }

      id = R.id.activity_done_2_button_alert;
      ImageView activityDone2ButtonAlert = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2ButtonAlert == null) {
        break missingId;
      }

      id = R.id.activity_done_2_button_background;
      ImageView activityDone2ButtonBackground = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2ButtonBackground == null) {
        break missingId;
      }

      id = R.id.activity_done_2_button_bookmark;
      ImageView activityDone2ButtonBookmark = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2ButtonBookmark == null) {
        break missingId;
      }

      id = R.id.activity_done_2_button_checkmark;
      ImageView activityDone2ButtonCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2ButtonCheckmark == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a FrameLayout, even when all five
      // children were found.
      return new ActivityDone2ActivityWrapperIncludeBinding((FrameLayout) rootView,
          activityDone2ActivityIcon, activityDone2ButtonAlert, activityDone2ButtonBackground,
          activityDone2ButtonBookmark, activityDone2ButtonCheckmark);
    }
    // Converts the failing numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
