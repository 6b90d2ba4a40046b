/*
 * Gives typed access to the views of the writing_space_instructions_dialog_fragment layout: a
 * ConstraintLayout root with eight required children. Either inflate overload ends in bind, which
 * finds each child by id in a fixed order. It builds an instance only when all eight are present
 * and otherwise throws with the first missing id. The instance then just holds those references
 * for callers.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.student.writing.audiobutton.WritingMediaPlayerView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class WritingSpaceInstructionsDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final ImageView dottedDivider;

  @NonNull
  public final ConstraintLayout instructionsButtonsContainer;

  @NonNull
  public final TextView instructionsText;

  @NonNull
  public final WritingMediaPlayerView instructionsTextAudioButton;

  @NonNull
  public final ConstraintLayout instructionsTextContainer;

  /**
   * Found through R.id.mascot_image, the same id constant the done-confirmation dialog binding
   * uses. Ids are shared app-wide, so the two views are told apart only by which root is searched.
   */
  @NonNull
  public final CircleImageView mascotImage;

  @NonNull
  public final Button okButton;

  private WritingSpaceInstructionsDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull ImageView dottedDivider,
      @NonNull ConstraintLayout instructionsButtonsContainer, @NonNull TextView instructionsText,
      @NonNull WritingMediaPlayerView instructionsTextAudioButton,
      @NonNull ConstraintLayout instructionsTextContainer, @NonNull CircleImageView mascotImage,
      @NonNull Button okButton) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.dottedDivider = dottedDivider;
    this.instructionsButtonsContainer = instructionsButtonsContainer;
    this.instructionsText = instructionsText;
    this.instructionsTextAudioButton = instructionsTextAudioButton;
    this.instructionsTextContainer = instructionsTextContainer;
    this.mascotImage = mascotImage;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WritingSpaceInstructionsDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for no parent and no attaching, so the root comes back without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WritingSpaceInstructionsDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so parent only supplies LayoutParams. When attachToParent is
    // true, parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.writing_space_instructions_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WritingSpaceInstructionsDialogFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // break leaves this block at the first null lookup while id still holds that view's id.
    // Control never falls off the end of the block, because its last step returns.
    missingId: {
      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.dotted_divider;
      ImageView dottedDivider = ViewBindings.findChildViewById(rootView, id);
      if (dottedDivider == null) {
        break missingId;
      }

      id = R.id.instructions_buttons_container;
      ConstraintLayout instructionsButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (instructionsButtonsContainer == null) {
        break missingId;
      }

      id = R.id.instructions_text;
      TextView instructionsText = ViewBindings.findChildViewById(rootView, id);
      if (instructionsText == null) {
        break missingId;
      }

      id = R.id.instructions_text_audio_button;
      // The lookup's result type is taken from this assignment, so a view with this id but of
      // another class throws ClassCastException instead of breaking out.
      WritingMediaPlayerView instructionsTextAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTextAudioButton == null) {
        break missingId;
      }

      id = R.id.instructions_text_container;
      ConstraintLayout instructionsTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTextContainer == null) {
        break missingId;
      }

      id = R.id.mascot_image;
      CircleImageView mascotImage = ViewBindings.findChildViewById(rootView, id);
      if (mascotImage == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // Only now is the root cast, so a root that is not a ConstraintLayout throws
      // ClassCastException after all eight lookups succeed.
      return new WritingSpaceInstructionsDialogFragmentBinding((ConstraintLayout) rootView,
          bottomContainer, dottedDivider, instructionsButtonsContainer, instructionsText,
          instructionsTextAudioButton, instructionsTextContainer, mascotImage, okButton);
    }
    // Example: if ok_button alone is missing, seven lookups pass and id is R.id.ok_button. The
    // message then ends with its package:type/entry name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
