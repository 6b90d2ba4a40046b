/*
 * Holds the views of the activity_done_fragment_2_robot_instruction_container layout, whose root
 * is a LinearLayout. It covers four Guidelines, the instruction TextView, the banner ImageView,
 * and the container itself. Inflate inflates the layout and hands the root to bind. Bind can also
 * be called on an existing view. It looks up the six child views by ID in a fixed order and throws
 * with the name of the first one it cannot find. The container field is simply the root cast to
 * LinearLayout, so it needs no search and cannot make bind fail.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class ActivityDoneFragment2RobotInstructionContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Guideline activityDone2GuidelineGreatJobEnd;

  @NonNull
  public final Guideline activityDone2GuidelineGreatJobStart;

  @NonNull
  public final Guideline activityDone2GuidelineInstructionLeft;

  @NonNull
  public final Guideline activityDone2GuidelineInstructionRight;

  @NonNull
  public final TextView activityDone2RobotInstruction;

  @NonNull
  public final ImageView activityDone2RobotInstructionBannerImage;

  /**
   * The same object that getRoot() returns, not a separate child view.
   */
  @NonNull
  public final LinearLayout activityDone2RobotInstructionContainer;

  /**
   * Private, so only bind builds instances, after all six lookups have succeeded.
   */
  private ActivityDoneFragment2RobotInstructionContainerBinding(@NonNull LinearLayout rootView,
      @NonNull Guideline activityDone2GuidelineGreatJobEnd,
      @NonNull Guideline activityDone2GuidelineGreatJobStart,
      @NonNull Guideline activityDone2GuidelineInstructionLeft,
      @NonNull Guideline activityDone2GuidelineInstructionRight,
      @NonNull TextView activityDone2RobotInstruction,
      @NonNull ImageView activityDone2RobotInstructionBannerImage,
      @NonNull LinearLayout activityDone2RobotInstructionContainer) {
    this.rootView = rootView;
    this.activityDone2GuidelineGreatJobEnd = activityDone2GuidelineGreatJobEnd;
    this.activityDone2GuidelineGreatJobStart = activityDone2GuidelineGreatJobStart;
    this.activityDone2GuidelineInstructionLeft = activityDone2GuidelineInstructionLeft;
    this.activityDone2GuidelineInstructionRight = activityDone2GuidelineInstructionRight;
    this.activityDone2RobotInstruction = activityDone2RobotInstruction;
    this.activityDone2RobotInstructionBannerImage = activityDone2RobotInstructionBannerImage;
    this.activityDone2RobotInstructionContainer = activityDone2RobotInstructionContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoneFragment2RobotInstructionContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Supplies no parent, so the root comes back detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoneFragment2RobotInstructionContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root afterwards only if asked. A true attachToParent
    // with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.activity_done_fragment_2_robot_instruction_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoneFragment2RobotInstructionContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first stores its ID in id, so a break carries the failed ID to the code after
    // the block. The order sets which ID is reported: if both the great-job end guideline and the
    // banner image are absent, the guideline is named, because it is checked first.
    missingId: {
      id = R.id.activity_done_2_guideline_great_job_end;
      Guideline activityDone2GuidelineGreatJobEnd = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2GuidelineGreatJobEnd == null) {
        break missingId;
      }

      id = R.id.activity_done_2_guideline_great_job_start;
      Guideline activityDone2GuidelineGreatJobStart = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2GuidelineGreatJobStart == null) {
        break missingId;
      }

      id = R.id.activity_done_2_guideline_instruction_left;
      Guideline activityDone2GuidelineInstructionLeft = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2GuidelineInstructionLeft == null) {
        break missingId;
      }

      id = R.id.activity_done_2_guideline_instruction_right;
      Guideline activityDone2GuidelineInstructionRight = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2GuidelineInstructionRight == null) {
        break missingId;
      }

      id = R.id.activity_done_2_robot_instruction;
      TextView activityDone2RobotInstruction = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2RobotInstruction == null) {
        break missingId;
      }

      id = R.id.activity_done_2_robot_instruction_banner_image;
      ImageView activityDone2RobotInstructionBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (activityDone2RobotInstructionBannerImage == null) {
        break missingId;
      }

      // The container is the root, not a child, so it comes from a cast instead of a lookup. A
      // root that is not a LinearLayout throws ClassCastException here, after all six children
      // have been found.
      LinearLayout activityDone2RobotInstructionContainer = (LinearLayout) rootView;

      // The root is passed twice, once as rootView and once as the container, so both fields hold
      // one view.
      return new ActivityDoneFragment2RobotInstructionContainerBinding((LinearLayout) rootView,
          activityDone2GuidelineGreatJobEnd, activityDone2GuidelineGreatJobStart,
          activityDone2GuidelineInstructionLeft, activityDone2GuidelineInstructionRight,
          activityDone2RobotInstruction, activityDone2RobotInstructionBannerImage,
          activityDone2RobotInstructionContainer);
    }
    // Resolves the numeric ID that failed to its resource name, so the exception names the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
