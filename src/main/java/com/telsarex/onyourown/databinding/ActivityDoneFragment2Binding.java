/*
 * Keeps references to the parts of the activity_done_fragment_2 layout under a ConstraintLayout
 * root: a background container, a banner TextView, a bottom container, a Guideline and a star
 * background container. Both inflate overloads inflate the layout and pass it to bind. Bind can
 * also be called on an existing view. It looks each part up by ID in a fixed order, stops at the
 * first one that is absent and throws with its name. The holder is built only when all five are
 * found, so no field is ever null.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class ActivityDoneFragment2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout below the root, not the root itself, so it is a different view from
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout activityDone2BackgroundContainer;

  @NonNull
  public final TextView activityDone2BannerMessage;

  @NonNull
  public final FrameLayout activityDone2BottomContainer;

  /**
   * Guideline is a View, so it is found by ID like the other children.
   */
  @NonNull
  public final Guideline activityDone2GuidelineBottomSplit;

  @NonNull
  public final FrameLayout activityDone2StarBackgroundContainer;

  private ActivityDoneFragment2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityDone2BackgroundContainer,
      @NonNull TextView activityDone2BannerMessage,
      @NonNull FrameLayout activityDone2BottomContainer,
      @NonNull Guideline activityDone2GuidelineBottomSplit,
      @NonNull FrameLayout activityDone2StarBackgroundContainer) {
    this.rootView = rootView;
    this.activityDone2BackgroundContainer = activityDone2BackgroundContainer;
    this.activityDone2BannerMessage = activityDone2BannerMessage;
    this.activityDone2BottomContainer = activityDone2BottomContainer;
    this.activityDone2GuidelineBottomSplit = activityDone2GuidelineBottomSplit;
    this.activityDone2StarBackgroundContainer = activityDone2StarBackgroundContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoneFragment2Binding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so no layout params from a container are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoneFragment2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand after inflating with attach false, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_done_fragment_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoneFragment2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable always holds the ID currently being searched, so breaking out reports that
    // exact ID. The order therefore decides the message when several are absent: with both the
    // banner and the guideline missing, the banner is named.
    missingId: {
      id = R.id.activity_done_2_background_container;
      ConstraintLayout activityDone2BackgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2BackgroundContainer == null) {
        break missingId;
      }

      id = R.id.activity_done_2_banner_message;
      TextView activityDone2BannerMessage = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2BannerMessage == null) {
        break missingId;
      }

      id = R.id.activity_done_2_bottom_container;
      FrameLayout activityDone2BottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2BottomContainer == null) {
        break missingId;
      }

      id = R.id.activity_done_2_guideline_bottom_split;
      Guideline activityDone2GuidelineBottomSplit = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2GuidelineBottomSplit == null) {
        break missingId;
      }

      id = R.id.activity_done_2_star_background_container;
      FrameLayout activityDone2StarBackgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2StarBackgroundContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new ActivityDoneFragment2Binding((ConstraintLayout) rootView,
          activityDone2BackgroundContainer, activityDone2BannerMessage, activityDone2BottomContainer,
          activityDone2GuidelineBottomSplit, activityDone2StarBackgroundContainer);
    }
    // Resolves the failed ID to its resource name, so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
