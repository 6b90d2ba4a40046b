/*
 * Binds the student_dashboard_overview layout, a ConstraintLayout root with fourteen required
 * children: an Avatar2View, a ProgressBar, two ImageViews, the student name, three
 * ConstraintLayout containers, and lifetime and spendable star groups. Each star group has value
 * text, a LinearLayout container and a label. bind resolves the children one at a time in field
 * order and abandons the whole binding at the first missing one. So a holder exists only when all
 * fourteen were found, and its final public fields are set once in the private constructor.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.ui.common.avatar2.Avatar2View;

public final class StudentDashboardOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Avatar2View avatar2View;

  @NonNull
  public final ProgressBar avatarLoadingProgress;

  @NonNull
  public final ImageView avatarViewDefaultImage;

  @NonNull
  public final ImageView dashboardOverviewAvatarBackground;

  @NonNull
  public final ConstraintLayout dashboardStarsEarnedContainer;

  @NonNull
  public final ConstraintLayout dashboardStarsToSpendContainer;

  @NonNull
  public final TextView dashboardStudentName;

  @NonNull
  public final ConstraintLayout dashboardStudentStarsContainer;

  @NonNull
  public final TextView lifetimeStarsText;

  @NonNull
  public final LinearLayout lifetimeStarsTextContainer;

  @NonNull
  public final TextView lifetimeStarsTextLabel;

  @NonNull
  public final TextView spendableStarsText;

  @NonNull
  public final LinearLayout spendableStarsTextContainer;

  @NonNull
  public final TextView spendableStarsTextLabel;

  /**
   * Private, so bind is the only way to build a holder, and bind calls it only after every lookup
   * returned non-null. Argument order must match the field list: several parameters share a type,
   * such as the five TextViews and three ConstraintLayouts, and a swap would still compile.
   */
  private StudentDashboardOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Avatar2View avatar2View, @NonNull ProgressBar avatarLoadingProgress,
      @NonNull ImageView avatarViewDefaultImage,
      @NonNull ImageView dashboardOverviewAvatarBackground,
      @NonNull ConstraintLayout dashboardStarsEarnedContainer,
      @NonNull ConstraintLayout dashboardStarsToSpendContainer,
      @NonNull TextView dashboardStudentName,
      @NonNull ConstraintLayout dashboardStudentStarsContainer,
      @NonNull TextView lifetimeStarsText,
      @NonNull LinearLayout lifetimeStarsTextContainer,
      @NonNull TextView lifetimeStarsTextLabel,
      @NonNull TextView spendableStarsText,
      @NonNull LinearLayout spendableStarsTextContainer,
      @NonNull TextView spendableStarsTextLabel) {
    this.rootView = rootView;
    this.avatar2View = avatar2View;
    this.avatarLoadingProgress = avatarLoadingProgress;
    this.avatarViewDefaultImage = avatarViewDefaultImage;
    this.dashboardOverviewAvatarBackground = dashboardOverviewAvatarBackground;
    this.dashboardStarsEarnedContainer = dashboardStarsEarnedContainer;
    this.dashboardStarsToSpendContainer = dashboardStarsToSpendContainer;
    this.dashboardStudentName = dashboardStudentName;
    this.dashboardStudentStarsContainer = dashboardStudentStarsContainer;
    this.lifetimeStarsText = lifetimeStarsText;
    this.lifetimeStarsTextContainer = lifetimeStarsTextContainer;
    this.lifetimeStarsTextLabel = lifetimeStarsTextLabel;
    this.spendableStarsText = spendableStarsText;
    this.spendableStarsTextContainer = spendableStarsTextContainer;
    this.spendableStarsTextLabel = spendableStarsTextLabel;
  }

  /**
   * Returns the ConstraintLayout passed to bind, the top of the inflated tree that holds all
   * fourteen children.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so no container generates layout parameters for the root and the
   * view is left unattached.
   */
  @NonNull
  public static StudentDashboardOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentDashboardOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.student_dashboard_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentDashboardOverviewBinding bind(@NonNull View rootView) {
    // id carries the ID of the lookup in progress into the error path. If the first eight children
    // resolve and lifetime_stars_text is absent, id still equals R.id.lifetime_stars_text when the
    // block is left, and the message names it.
    int id;
    missingId: {
      id = R.id.avatar2_view;
      // Each lookup searches beneath rootView by ID, and the assignment fixes the target type. A
      // child with the right ID but a different class fails with ClassCastException here rather
      // than through the missing-ID path.
      Avatar2View avatar2View = ViewBindings.findChildViewById(rootView, id);
      if (avatar2View == null) {
        break missingId;
      }

      id = R.id.avatar_loading_progress;
      ProgressBar avatarLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (avatarLoadingProgress == null) {
        break missingId;
      }

      id = R.id.avatar_view_default_image;
      ImageView avatarViewDefaultImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarViewDefaultImage == null) {
        break missingId;
      }

      id = R.id.dashboard_overview_avatar_background;
      ImageView dashboardOverviewAvatarBackground = ViewBindings.findChildViewById(rootView, id);
      if (dashboardOverviewAvatarBackground == null) {
        break missingId;
      }

      id = R.id.dashboard_stars_earned_container;
      ConstraintLayout dashboardStarsEarnedContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardStarsEarnedContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_stars_to_spend_container;
      ConstraintLayout dashboardStarsToSpendContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardStarsToSpendContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_student_name;
      TextView dashboardStudentName = ViewBindings.findChildViewById(rootView, id);
      if (dashboardStudentName == null) {
        break missingId;
      }

      id = R.id.dashboard_student_stars_container;
      ConstraintLayout dashboardStudentStarsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardStudentStarsContainer == null) {
        break missingId;
      }

      // Each lifetime view is checked in the order value, container, label, and the spendable
      // group repeats that order below. So a layout missing a whole group reports its value text
      // first.
      id = R.id.lifetime_stars_text;
      TextView lifetimeStarsText = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeStarsText == null) {
        break missingId;
      }

      id = R.id.lifetime_stars_text_container;
      LinearLayout lifetimeStarsTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeStarsTextContainer == null) {
        break missingId;
      }

      id = R.id.lifetime_stars_text_label;
      TextView lifetimeStarsTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeStarsTextLabel == null) {
        break missingId;
      }

      id = R.id.spendable_stars_text;
      TextView spendableStarsText = ViewBindings.findChildViewById(rootView, id);
      if (spendableStarsText == null) {
        break missingId;
      }

      id = R.id.spendable_stars_text_container;
      LinearLayout spendableStarsTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (spendableStarsTextContainer == null) {
        break missingId;
      }

      id = R.id.spendable_stars_text_label;
      TextView spendableStarsTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (spendableStarsTextLabel == null) {
        break missingId;
      }

      // Reached only after all fourteen checks pass. The cast requires a ConstraintLayout root, so
      // binding a root of another type throws ClassCastException here even though every child was
      // found.
      return new StudentDashboardOverviewBinding((ConstraintLayout) rootView, avatar2View,
          avatarLoadingProgress, avatarViewDefaultImage, dashboardOverviewAvatarBackground,
          dashboardStarsEarnedContainer, dashboardStarsToSpendContainer, dashboardStudentName,
          dashboardStudentStarsContainer, lifetimeStarsText, lifetimeStarsTextContainer,
          lifetimeStarsTextLabel, spendableStarsText, spendableStarsTextContainer,
          spendableStarsTextLabel);
    }
    // The thrown NullPointerException carries the full resource name, so the log shows which child
    // of student_dashboard_overview is missing rather than a bare integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
