/*
 * Gives typed access to the children of the calibration content view: layout guidelines,
 * containers, the help button, instruction text and its audio control, and the mascot and
 * recording images. bind looks up each id under the root in a fixed order and breaks out of a
 * labeled block at the first null. It then converts that id into a resource name for the thrown
 * NullPointerException. On success the private constructor stores every view in a final field, and
 * getRoot hands back the root cast to ConstraintLayout.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.simplemediaplayer.SimpleMediaPlayerView;

/**
 * The fields are final and cannot be repointed, so each newly inflated view tree needs its own
 * instance built through bind.
 */
public final class WorksheetSreCalibrationContentViewBinding {
  /**
   * Returned by getRoot; it is typed ConstraintLayout because bind casts the root before
   * constructing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field below passed a null check in bind before construction, so callers can
   * use it directly.
   */
  @NonNull
  public final ConstraintLayout characterViewContainer;

  /**
   * One of nine Guideline fields. Guidelines are ConstraintLayout anchors rather than visible
   * content, yet bind requires them like any other view, and a missing one fails bind the same
   * way.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineImageBottom;

  @NonNull
  public final Guideline guidelineImageTextBot;

  @NonNull
  public final Guideline guidelineImageTextEnd;

  @NonNull
  public final Guideline guidelineImageTextStart;

  @NonNull
  public final Guideline guidelineImageTextTop;

  @NonNull
  public final Guideline guidelineImageTop;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTextBot;

  @NonNull
  public final Button helpButton;

  /**
   * Declared as the project's SimpleMediaPlayerView, so the view found under
   * instruction_audio_button must be that class; any other type throws ClassCastException at the
   * assignment in bind.
   */
  @NonNull
  public final SimpleMediaPlayerView instructionAudioButton;

  @NonNull
  public final TextView instructionText;

  @NonNull
  public final ConstraintLayout instructionTextContainer;

  @NonNull
  public final ConstraintLayout instructionTextContainerParent;

  @NonNull
  public final ImageView mascotImage;

  @NonNull
  public final ImageView recordingImage;

  @NonNull
  public final ConstraintLayout recordingImageContainer;

  @NonNull
  public final TextView recordingImageTextView;

  /**
   * Private and called only from bind, with the views in field order; it stores them without
   * checks because bind has already rejected nulls.
   */
  private WorksheetSreCalibrationContentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout characterViewContainer, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineImageBottom, @NonNull Guideline guidelineImageTextBot,
      @NonNull Guideline guidelineImageTextEnd, @NonNull Guideline guidelineImageTextStart,
      @NonNull Guideline guidelineImageTextTop, @NonNull Guideline guidelineImageTop,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTextBot,
      @NonNull Button helpButton, @NonNull SimpleMediaPlayerView instructionAudioButton,
      @NonNull TextView instructionText, @NonNull ConstraintLayout instructionTextContainer,
      @NonNull ConstraintLayout instructionTextContainerParent, @NonNull ImageView mascotImage,
      @NonNull ImageView recordingImage, @NonNull ConstraintLayout recordingImageContainer,
      @NonNull TextView recordingImageTextView) {
    this.rootView = rootView;
    this.characterViewContainer = characterViewContainer;
    this.guidelineEnd = guidelineEnd;
    this.guidelineImageBottom = guidelineImageBottom;
    this.guidelineImageTextBot = guidelineImageTextBot;
    this.guidelineImageTextEnd = guidelineImageTextEnd;
    this.guidelineImageTextStart = guidelineImageTextStart;
    this.guidelineImageTextTop = guidelineImageTextTop;
    this.guidelineImageTop = guidelineImageTop;
    this.guidelineStart = guidelineStart;
    this.guidelineTextBot = guidelineTextBot;
    this.helpButton = helpButton;
    this.instructionAudioButton = instructionAudioButton;
    this.instructionText = instructionText;
    this.instructionTextContainer = instructionTextContainer;
    this.instructionTextContainerParent = instructionTextContainerParent;
    this.mascotImage = mascotImage;
    this.recordingImage = recordingImage;
    this.recordingImageContainer = recordingImageContainer;
    this.recordingImageTextView = recordingImageTextView;
  }

  /**
   * Returns the root stored at construction, which is the same object on every call.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Runs 19 required lookups under rootView and returns a binding only if all of them succeed.
   * Otherwise it throws NullPointerException for the first missing id, and ClassCastException if a
   * view or the root has the wrong type.
   */
  @NonNull
  public static WorksheetSreCalibrationContentViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // Control leaves this block only through the final return or a break, so the lines after it
    // run only when a lookup has failed.
    missingId: {
      // The first lookup in the order. For example, if character_view_container is absent, the
      // break leaves id equal to R.id.character_view_container, and that name is the one reported,
      // even if later views are missing too.
      id = R.id.character_view_container;
      ConstraintLayout characterViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (characterViewContainer == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_image_bottom;
      Guideline guidelineImageBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageBottom == null) {
        break missingId;
      }

      id = R.id.guideline_image_text_bot;
      Guideline guidelineImageTextBot = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageTextBot == null) {
        break missingId;
      }

      id = R.id.guideline_image_text_end;
      Guideline guidelineImageTextEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageTextEnd == null) {
        break missingId;
      }

      id = R.id.guideline_image_text_start;
      Guideline guidelineImageTextStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageTextStart == null) {
        break missingId;
      }

      id = R.id.guideline_image_text_top;
      Guideline guidelineImageTextTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageTextTop == null) {
        break missingId;
      }

      id = R.id.guideline_image_top;
      Guideline guidelineImageTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageTop == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_text_bot;
      Guideline guidelineTextBot = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTextBot == null) {
        break missingId;
      }

      id = R.id.help_button;
      Button helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.instruction_audio_button;
      SimpleMediaPlayerView instructionAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (instructionAudioButton == null) {
        break missingId;
      }

      id = R.id.instruction_text;
      TextView instructionText = ViewBindings.findChildViewById(rootView, id);
      if (instructionText == null) {
        break missingId;
      }

      id = R.id.instruction_text_container;
      ConstraintLayout instructionTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (instructionTextContainer == null) {
        break missingId;
      }

      id = R.id.instruction_text_container_parent;
      ConstraintLayout instructionTextContainerParent = ViewBindings.findChildViewById(rootView, id);
      if (instructionTextContainerParent == null) {
        break missingId;
      }

      id = R.id.mascot_image;
      ImageView mascotImage = ViewBindings.findChildViewById(rootView, id);
      if (mascotImage == null) {
        break missingId;
      }

      id = R.id.recording_image;
      ImageView recordingImage = ViewBindings.findChildViewById(rootView, id);
      if (recordingImage == null) {
        break missingId;
      }

      id = R.id.recording_image_container;
      ConstraintLayout recordingImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingImageContainer == null) {
        break missingId;
      }

      // This is the last of the 19 required lookups; once it passes, all of the constructor's view
      // arguments are non-null.
      id = R.id.recording_image_text_view;
      TextView recordingImageTextView = ViewBindings.findChildViewById(rootView, id);
      if (recordingImageTextView == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a root of the wrong type
      // surfaces as ClassCastException rather than as a missing-view error.
      return new WorksheetSreCalibrationContentViewBinding((ConstraintLayout) rootView,
          characterViewContainer, guidelineEnd, guidelineImageBottom, guidelineImageTextBot,
          guidelineImageTextEnd, guidelineImageTextStart, guidelineImageTextTop, guidelineImageTop,
          guidelineStart, guidelineTextBot, helpButton, instructionAudioButton, instructionText,
          instructionTextContainer, instructionTextContainerParent, mascotImage, recordingImage,
          recordingImageContainer, recordingImageTextView);
    }
    // getResourceName yields a package:type/entry string, so the message names the layout entry
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps any partly bound instance from reaching callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
