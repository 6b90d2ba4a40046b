/*
 * Builds a typed holder for avatar2view_fragment, whose ConstraintLayout root contains an
 * Avatar2View, a spinner inside its own container, and eight spinner guidelines. There is an outer
 * and an inner guideline for each of top, bottom, left and right. The inflate overloads inflate
 * the layout and pass the root to bind, which looks up all eleven children one after another. bind
 * returns a holder only when every lookup succeeds, and otherwise throws a NullPointerException
 * naming the first absent ID. The fields are final, so a binding always refers to the views that
 * existed when it was built.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.ui.common.avatar2.Avatar2View;

public final class Avatar2viewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The progress spinner, which sits inside avatar2SpinnerContainer in the layout.
   */
  @NonNull
  public final ProgressBar avatar2Spinner;

  @NonNull
  public final ConstraintLayout avatar2SpinnerContainer;

  /**
   * The app's own Avatar2View, found by the ID avatar2View, whose spelling differs from the
   * underscore style of the other IDs here.
   */
  @NonNull
  public final Avatar2View avatar2View;

  /**
   * The next eight fields are guidelines named as outer and inner pairs for each side of the
   * spinner area, and each one must exist in the layout for bind to succeed.
   */
  @NonNull
  public final Guideline guidelineSpinnerBottom;

  @NonNull
  public final Guideline guidelineSpinnerBottomInner;

  @NonNull
  public final Guideline guidelineSpinnerLeft;

  @NonNull
  public final Guideline guidelineSpinnerLeftInner;

  @NonNull
  public final Guideline guidelineSpinnerRight;

  @NonNull
  public final Guideline guidelineSpinnerRightInner;

  @NonNull
  public final Guideline guidelineSpinnerTop;

  @NonNull
  public final Guideline guidelineSpinnerTopInner;

  /**
   * The parameter order must match the order bind passes its views, since all eight guidelines
   * share one type and a swap would still compile.
   */
  private Avatar2viewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar avatar2Spinner,
      @NonNull ConstraintLayout avatar2SpinnerContainer, @NonNull Avatar2View avatar2View,
      @NonNull Guideline guidelineSpinnerBottom,
      @NonNull Guideline guidelineSpinnerBottomInner, @NonNull Guideline guidelineSpinnerLeft,
      @NonNull Guideline guidelineSpinnerLeftInner, @NonNull Guideline guidelineSpinnerRight,
      @NonNull Guideline guidelineSpinnerRightInner, @NonNull Guideline guidelineSpinnerTop,
      @NonNull Guideline guidelineSpinnerTopInner) {
    this.rootView = rootView;
    this.avatar2Spinner = avatar2Spinner;
    this.avatar2SpinnerContainer = avatar2SpinnerContainer;
    this.avatar2View = avatar2View;
    this.guidelineSpinnerBottom = guidelineSpinnerBottom;
    this.guidelineSpinnerBottomInner = guidelineSpinnerBottomInner;
    this.guidelineSpinnerLeft = guidelineSpinnerLeft;
    this.guidelineSpinnerLeftInner = guidelineSpinnerLeftInner;
    this.guidelineSpinnerRight = guidelineSpinnerRight;
    this.guidelineSpinnerRightInner = guidelineSpinnerRightInner;
    this.guidelineSpinnerTop = guidelineSpinnerTop;
    this.guidelineSpinnerTopInner = guidelineSpinnerTopInner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Avatar2viewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Avatar2viewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params during inflation, but attaching waits for the
    // explicit addView so the inflated root is the one handed to bind.
    View root = inflater.inflate(R.layout.avatar2view_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Avatar2viewFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go from the spinner through the container and the Avatar2View, then bottom, left,
    // right and top guidelines, each outer before inner. That order decides which ID is reported
    // when several views are missing.
    missingId: {
      id = R.id.avatar2_spinner;
      ProgressBar avatar2Spinner = ViewBindings.findChildViewById(rootView, id);
      if (avatar2Spinner == null) {
        break missingId;
      }

      id = R.id.avatar2_spinner_container;
      ConstraintLayout avatar2SpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatar2SpinnerContainer == null) {
        break missingId;
      }

      // Looked up with the same findChildViewById as the other children, which searches below the
      // root, so the root's own ID is not matched here.
      id = R.id.avatar2View;
      Avatar2View avatar2View = ViewBindings.findChildViewById(rootView, id);
      if (avatar2View == null) {
        break missingId;
      }

      id = R.id.guideline_spinner_bottom;
      Guideline guidelineSpinnerBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSpinnerBottom == null) {
        break missingId;
      }

      id = R.id.guideline_spinner_bottom_inner;
      Guideline guidelineSpinnerBottomInner = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSpinnerBottomInner == null) {
        break missingId;
      }

      id = R.id.guideline_spinner_left;
      Guideline guidelineSpinnerLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSpinnerLeft == null) {
        break missingId;
      }

      id = R.id.guideline_spinner_left_inner;
      Guideline guidelineSpinnerLeftInner = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSpinnerLeftInner == null) {
        break missingId;
      }

      id = R.id.guideline_spinner_right;
      Guideline guidelineSpinnerRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSpinnerRight == null) {
        break missingId;
      }

      id = R.id.guideline_spinner_right_inner;
      Guideline guidelineSpinnerRightInner = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSpinnerRightInner == null) {
        break missingId;
      }

      id = R.id.guideline_spinner_top;
      Guideline guidelineSpinnerTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSpinnerTop == null) {
        break missingId;
      }

      id = R.id.guideline_spinner_top_inner;
      Guideline guidelineSpinnerTopInner = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSpinnerTopInner == null) {
        break missingId;
      }

      // Reached only after all eleven views were found, so none of the constructor's @NonNull
      // arguments is null; the root cast still assumes a ConstraintLayout.
      return new Avatar2viewFragmentBinding((ConstraintLayout) rootView, avatar2Spinner,
          avatar2SpinnerContainer, avatar2View, guidelineSpinnerBottom, guidelineSpinnerBottomInner,
          guidelineSpinnerLeft, guidelineSpinnerLeftInner, guidelineSpinnerRight,
          guidelineSpinnerRightInner, guidelineSpinnerTop, guidelineSpinnerTopInner);
    }
    // Example: if the views up to guideline_spinner_left are found but
    // guideline_spinner_left_inner is not, that is the ID named, whatever is missing after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
