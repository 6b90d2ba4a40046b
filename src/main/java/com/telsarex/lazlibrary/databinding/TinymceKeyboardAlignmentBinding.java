package com.telsarex.lazlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.R;

public final class TinymceKeyboardAlignmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout alignmentContainer1;

  @NonNull
  public final FrameLayout buttonAlignmentCenter;

  @NonNull
  public final TextView buttonAlignmentCenterText;

  @NonNull
  public final FrameLayout buttonAlignmentLeft;

  @NonNull
  public final TextView buttonAlignmentLeftText;

  @NonNull
  public final FrameLayout buttonAlignmentRight;

  @NonNull
  public final TextView buttonAlignmentRightText;

  @NonNull
  public final ConstraintLayout fontSettingsMainContainer;

  @NonNull
  public final ImageView keyboardCloseButton;

  @NonNull
  public final TextView keyboardTitle;

  @NonNull
  public final ConstraintLayout keyboardTitleContainer;

  /**
   * The constructor is private, so instances come only from bind, which ensures every argument was
   * found. The fields are final and are assigned once.
   */
  private TinymceKeyboardAlignmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout alignmentContainer1, @NonNull FrameLayout buttonAlignmentCenter,
      @NonNull TextView buttonAlignmentCenterText, @NonNull FrameLayout buttonAlignmentLeft,
      @NonNull TextView buttonAlignmentLeftText, @NonNull FrameLayout buttonAlignmentRight,
      @NonNull TextView buttonAlignmentRightText,
      @NonNull ConstraintLayout fontSettingsMainContainer, @NonNull ImageView keyboardCloseButton,
      @NonNull TextView keyboardTitle, @NonNull ConstraintLayout keyboardTitleContainer) {
    this.rootView = rootView;
    this.alignmentContainer1 = alignmentContainer1;
    this.buttonAlignmentCenter = buttonAlignmentCenter;
    this.buttonAlignmentCenterText = buttonAlignmentCenterText;
    this.buttonAlignmentLeft = buttonAlignmentLeft;
    this.buttonAlignmentLeftText = buttonAlignmentLeftText;
    this.buttonAlignmentRight = buttonAlignmentRight;
    this.buttonAlignmentRightText = buttonAlignmentRightText;
    this.fontSettingsMainContainer = fontSettingsMainContainer;
    this.keyboardCloseButton = keyboardCloseButton;
    this.keyboardTitle = keyboardTitle;
    this.keyboardTitleContainer = keyboardTitleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TinymceKeyboardAlignmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false, so the root receives no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TinymceKeyboardAlignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached. A non-null parent is used only for layout params,
    // and the attach step below is separate, which requires parent to be non-null when the flag is
    // true.
    View root = inflater.inflate(R.layout.tinymce_keyboard_alignment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TinymceKeyboardAlignmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the fields, and the first miss stops the search. For
    // example, if both button_alignment_left and keyboard_title are absent, id still holds
    // button_alignment_left at the break, so only that name reaches the message, and the later one
    // surfaces only once the first is present.
    missingId: {
      id = R.id.alignment_container_1;
      ConstraintLayout alignmentContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (alignmentContainer1 == null) {
        break missingId;
      }

      id = R.id.button_alignment_center;
      FrameLayout buttonAlignmentCenter = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlignmentCenter == null) {
        break missingId;
      }

      id = R.id.button_alignment_center_text;
      TextView buttonAlignmentCenterText = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlignmentCenterText == null) {
        break missingId;
      }

      id = R.id.button_alignment_left;
      FrameLayout buttonAlignmentLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlignmentLeft == null) {
        break missingId;
      }

      id = R.id.button_alignment_left_text;
      TextView buttonAlignmentLeftText = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlignmentLeftText == null) {
        break missingId;
      }

      id = R.id.button_alignment_right;
      FrameLayout buttonAlignmentRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlignmentRight == null) {
        break missingId;
      }

      id = R.id.button_alignment_right_text;
      TextView buttonAlignmentRightText = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlignmentRightText == null) {
        break missingId;
      }

      id = R.id.font_settings_main_container;
      ConstraintLayout fontSettingsMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (fontSettingsMainContainer == null) {
        break missingId;
      }

      id = R.id.keyboard_close_button;
      ImageView keyboardCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (keyboardCloseButton == null) {
        break missingId;
      }

      id = R.id.keyboard_title;
      TextView keyboardTitle = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTitle == null) {
        break missingId;
      }

      id = R.id.keyboard_title_container;
      ConstraintLayout keyboardTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyboardTitleContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after all
      // eleven lookups have succeeded.
      return new TinymceKeyboardAlignmentBinding((ConstraintLayout) rootView, alignmentContainer1,
          buttonAlignmentCenter, buttonAlignmentCenterText, buttonAlignmentLeft,
          buttonAlignmentLeftText, buttonAlignmentRight, buttonAlignmentRightText,
          fontSettingsMainContainer, keyboardCloseButton, keyboardTitle, keyboardTitleContainer);
    }
    // Converts the numeric id into its full package:type/entry resource name, so the message
    // identifies the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
