/*
 * Gives typed access to the views of the writing_space_done_confirmation_dialog_fragment layout,
 * whose root is a ConstraintLayout. The two inflate overloads and bind form one path: the short
 * inflate passes no parent, and the long one inflates without attaching and attaches afterwards on
 * request. Both finish in bind, which checks eight required children in a fixed order and only
 * then builds an instance, so every field of an existing instance is non-null.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.student.writing.audiobutton.WritingMediaPlayerView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class WritingSpaceDoneConfirmationDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ConstraintLayout confirmationButtonsContainer;

  @NonNull
  public final ConstraintLayout confirmationTextContainer;

  @NonNull
  public final TextView doneConfirmText;

  @NonNull
  public final WritingMediaPlayerView doneConfirmTextAudioButton;

  @NonNull
  public final CircleImageView mascotImage;

  @NonNull
  public final ConstraintLayout mascotImageContainer;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked each
   * argument for null.
   */
  private WritingSpaceDoneConfirmationDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull Button confirmButton,
      @NonNull ConstraintLayout confirmationButtonsContainer,
      @NonNull ConstraintLayout confirmationTextContainer, @NonNull TextView doneConfirmText,
      @NonNull WritingMediaPlayerView doneConfirmTextAudioButton,
      @NonNull CircleImageView mascotImage, @NonNull ConstraintLayout mascotImageContainer) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.confirmationButtonsContainer = confirmationButtonsContainer;
    this.confirmationTextContainer = confirmationTextContainer;
    this.doneConfirmText = doneConfirmText;
    this.doneConfirmTextAudioButton = doneConfirmTextAudioButton;
    this.mascotImage = mascotImage;
    this.mascotImageContainer = mascotImageContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WritingSpaceDoneConfirmationDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from one and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WritingSpaceDoneConfirmationDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only consulted for LayoutParams here. When attachToParent is true it must be
    // non-null, since addView on null throws NullPointerException.
    View root = inflater.inflate(R.layout.writing_space_done_confirmation_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WritingSpaceDoneConfirmationDialogFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup leaves this block with id set to the id being looked up, so the error
    // below names the first missing view, not a later one.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirmation_buttons_container;
      ConstraintLayout confirmationButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmationButtonsContainer == null) {
        break missingId;
      }

      id = R.id.confirmation_text_container;
      ConstraintLayout confirmationTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmationTextContainer == null) {
        break missingId;
      }

      id = R.id.done_confirm_text;
      TextView doneConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (doneConfirmText == null) {
        break missingId;
      }

      id = R.id.done_confirm_text_audio_button;
      // findChildViewById returns whatever type the assignment asks for, so a view with this id
      // that is not a WritingMediaPlayerView fails with ClassCastException here rather than
      // returning null.
      WritingMediaPlayerView doneConfirmTextAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (doneConfirmTextAudioButton == null) {
        break missingId;
      }

      id = R.id.mascot_image;
      CircleImageView mascotImage = ViewBindings.findChildViewById(rootView, id);
      if (mascotImage == null) {
        break missingId;
      }

      id = R.id.mascot_image_container;
      ConstraintLayout mascotImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (mascotImageContainer == null) {
        break missingId;
      }

      // The root is only cast at this point, so a root that is not a ConstraintLayout passes all
      // eight lookups and then throws ClassCastException.
      return new WritingSpaceDoneConfirmationDialogFragmentBinding((ConstraintLayout) rootView,
          cancelButton, confirmButton, confirmationButtonsContainer, confirmationTextContainer,
          doneConfirmText, doneConfirmTextAudioButton, mascotImage, mascotImageContainer);
    }
    // Example: if only mascot_image_container is missing, seven lookups pass and id is
    // R.id.mascot_image_container. The message then ends with that id's full package:type/entry
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
