/*
 * Wraps the question content layout: its audio player view, the image with its loading progress
 * bar and containers, and the question text. bind looks up each required view beneath the root and
 * throws on the first one missing. Otherwise it builds an instance whose getRoot returns the
 * ConstraintLayout it was bound to.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.simplemediaplayer.SimpleMediaPlayerView;

public final class WorksheetSreQuestionContentViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findChildViewById returns a generic view that is cast to this custom type at the assignment in
   * bind. A layout with a different class under question_audio_button therefore fails with
   * ClassCastException, not the missing-view error.
   */
  @NonNull
  public final SimpleMediaPlayerView questionAudioButton;

  @NonNull
  public final FrameLayout questionAudioButtonContainer;

  @NonNull
  public final ImageView questionImage;

  @NonNull
  public final FrameLayout questionImageContainer;

  @NonNull
  public final ProgressBar questionImageProgress;

  @NonNull
  public final TextView questionText;

  private WorksheetSreQuestionContentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleMediaPlayerView questionAudioButton,
      @NonNull FrameLayout questionAudioButtonContainer, @NonNull ImageView questionImage,
      @NonNull FrameLayout questionImageContainer, @NonNull ProgressBar questionImageProgress,
      @NonNull TextView questionText) {
    this.rootView = rootView;
    this.questionAudioButton = questionAudioButton;
    this.questionAudioButtonContainer = questionAudioButtonContainer;
    this.questionImage = questionImage;
    this.questionImageContainer = questionImageContainer;
    this.questionImageProgress = questionImageProgress;
    this.questionText = questionText;
  }

  /**
   * Returns the root passed to bind. The cast there means a root of any other type never gets this
   * far.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks ids in alphabetical order, question_audio_button first and question_text last. When
   * several are absent, the error names the earliest.
   */
  @NonNull
  public static WorksheetSreQuestionContentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.question_audio_button;
      SimpleMediaPlayerView questionAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (questionAudioButton == null) {
        break missingId;
      }

      id = R.id.question_audio_button_container;
      FrameLayout questionAudioButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionAudioButtonContainer == null) {
        break missingId;
      }

      id = R.id.question_image;
      ImageView questionImage = ViewBindings.findChildViewById(rootView, id);
      if (questionImage == null) {
        break missingId;
      }

      id = R.id.question_image_container;
      FrameLayout questionImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionImageContainer == null) {
        break missingId;
      }

      id = R.id.question_image_progress;
      ProgressBar questionImageProgress = ViewBindings.findChildViewById(rootView, id);
      if (questionImageProgress == null) {
        break missingId;
      }

      id = R.id.question_text;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      // The root cast happens only here, after all six lookups. A root that is not a
      // ConstraintLayout throws ClassCastException only once every child has been found.
      return new WorksheetSreQuestionContentViewBinding((ConstraintLayout) rootView,
          questionAudioButton, questionAudioButtonContainer, questionImage,
          questionImageContainer, questionImageProgress, questionText);
    }
    // A layout lacking question_text, for example, yields "Missing required view with ID:
    // com.telsarex.onyourown:id/question_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
