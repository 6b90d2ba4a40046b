/*
 * Binds the split-container screen: a ConstraintLayout root holding a main area (top container and
 * fragment container), a pop-out area (parent, background, fragment container, button and the
 * button's container), an instructions text with its container, and a done button with its
 * container. Both inflate paths end in bind. bind resolves the eleven child views by id in field
 * order and throws at the first one absent, so a returned binding has every field set.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

/**
 * The fields are final and set once in the private constructor. A binding therefore keeps pointing
 * at the views of the tree it was bound to, even if that tree is later detached.
 */
public final class SplitContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button splitContainerDoneButton;

  @NonNull
  public final FrameLayout splitContainerDoneContainer;

  @NonNull
  public final TextView splitContainerInstructions;

  @NonNull
  public final FrameLayout splitContainerInstructionsContainer;

  @NonNull
  public final FrameLayout splitContainerMainFragmentContainer;

  @NonNull
  public final ConstraintLayout splitContainerMainTopContainer;

  @NonNull
  public final FrameLayout splitContainerPopOutBackground;

  @NonNull
  public final ImageView splitContainerPopOutButton;

  @NonNull
  public final FrameLayout splitContainerPopOutButtonContainer;

  @NonNull
  public final FrameLayout splitContainerPopOutFragmentContainer;

  @NonNull
  public final ConstraintLayout splitContainerPopOutParent;

  private SplitContainerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button splitContainerDoneButton,
      @NonNull FrameLayout splitContainerDoneContainer,
      @NonNull TextView splitContainerInstructions,
      @NonNull FrameLayout splitContainerInstructionsContainer,
      @NonNull FrameLayout splitContainerMainFragmentContainer,
      @NonNull ConstraintLayout splitContainerMainTopContainer,
      @NonNull FrameLayout splitContainerPopOutBackground,
      @NonNull ImageView splitContainerPopOutButton,
      @NonNull FrameLayout splitContainerPopOutButtonContainer,
      @NonNull FrameLayout splitContainerPopOutFragmentContainer,
      @NonNull ConstraintLayout splitContainerPopOutParent) {
    this.rootView = rootView;
    this.splitContainerDoneButton = splitContainerDoneButton;
    this.splitContainerDoneContainer = splitContainerDoneContainer;
    this.splitContainerInstructions = splitContainerInstructions;
    this.splitContainerInstructionsContainer = splitContainerInstructionsContainer;
    this.splitContainerMainFragmentContainer = splitContainerMainFragmentContainer;
    this.splitContainerMainTopContainer = splitContainerMainTopContainer;
    this.splitContainerPopOutBackground = splitContainerPopOutBackground;
    this.splitContainerPopOutButton = splitContainerPopOutButton;
    this.splitContainerPopOutButtonContainer = splitContainerPopOutButtonContainer;
    this.splitContainerPopOutFragmentContainer = splitContainerPopOutFragmentContainer;
    this.splitContainerPopOutParent = splitContainerPopOutParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplitContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplitContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflated root. When attachToParent is true,
    // the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.split_container_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplitContainerFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id, looks up the child and breaks on null. Because the lookups run in this
    // order, a layout missing both the done button and the pop-out parent reports only
    // split_container_done_button.
    missingId: {
      id = R.id.split_container_done_button;
      // The lookup reaches any depth below rootView. These views may therefore sit inside nested
      // containers such as splitContainerPopOutParent rather than directly under the root.
      Button splitContainerDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (splitContainerDoneButton == null) {
        break missingId;
      }

      id = R.id.split_container_done_container;
      FrameLayout splitContainerDoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (splitContainerDoneContainer == null) {
        break missingId;
      }

      id = R.id.split_container_instructions;
      TextView splitContainerInstructions = ViewBindings.findChildViewById(rootView, id);
      if (splitContainerInstructions == null) {
        break missingId;
      }

      id = R.id.split_container_instructions_container;
      FrameLayout splitContainerInstructionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (splitContainerInstructionsContainer == null) {
        break missingId;
      }

      id = R.id.split_container_main_fragment_container;
      FrameLayout splitContainerMainFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (splitContainerMainFragmentContainer == null) {
        break missingId;
      }

      id = R.id.split_container_main_top_container;
      ConstraintLayout splitContainerMainTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (splitContainerMainTopContainer == null) {
        break missingId;
      }

      id = R.id.split_container_pop_out_background;
      FrameLayout splitContainerPopOutBackground = ViewBindings.findChildViewById(rootView, id);
      if (splitContainerPopOutBackground == null) {
        break missingId;
      }

      id = R.id.split_container_pop_out_button;
      // Declared as ImageView, so the view under this id must be an ImageView or a subclass;
      // otherwise the assignment throws ClassCastException.
      ImageView splitContainerPopOutButton = ViewBindings.findChildViewById(rootView, id);
      if (splitContainerPopOutButton == null) {
        break missingId;
      }

      id = R.id.split_container_pop_out_button_container;
      FrameLayout splitContainerPopOutButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (splitContainerPopOutButtonContainer == null) {
        break missingId;
      }

      id = R.id.split_container_pop_out_fragment_container;
      FrameLayout splitContainerPopOutFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (splitContainerPopOutFragmentContainer == null) {
        break missingId;
      }

      id = R.id.split_container_pop_out_parent;
      ConstraintLayout splitContainerPopOutParent = ViewBindings.findChildViewById(rootView, id);
      if (splitContainerPopOutParent == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The root cast is the last check
      // and throws ClassCastException if the root is not a ConstraintLayout.
      return new SplitContainerFragmentBinding((ConstraintLayout) rootView,
          splitContainerDoneButton, splitContainerDoneContainer, splitContainerInstructions,
          splitContainerInstructionsContainer, splitContainerMainFragmentContainer,
          splitContainerMainTopContainer, splitContainerPopOutBackground,
          splitContainerPopOutButton, splitContainerPopOutButtonContainer,
          splitContainerPopOutFragmentContainer, splitContainerPopOutParent);
    }
    // Runs only after a break, with id still holding the failing lookup's id. The
    // NullPointerException message carries that resource name, for example one ending in
    // id/split_container_pop_out_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
