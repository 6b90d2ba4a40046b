/*
 * Gives typed access to the views of the question screen layout, including the recorder, the
 * question content view, audio players and a set of debug text views. bind resolves each id
 * beneath the root in a fixed order and throws on the first required view missing. It builds the
 * instance only when all required views exist. navigationButtonsContainer is the one optional view
 * and may be null in the result; every other reference is non-null.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.contentview.WorksheetSreQuestionContentView;
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.recorderview.WorksheetSreRecorderView;
import com.telsarex.onyourown.core.simplemediaplayer.SimpleMediaPlayerView;
import com.telsarex.onyourown.core.stopwatch.StopwatchView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class WorksheetSreQuestionFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final SimpleMediaPlayerView bannerAudioButton;

  @NonNull
  public final ConstraintLayout bannerContainer;

  @NonNull
  public final TextView bannerDescription;

  @NonNull
  public final ConstraintLayout errorMessageContainer;

  @NonNull
  public final SimpleMediaPlayerView instructionAudioButton;

  @NonNull
  public final TextView instructionDescription;

  @NonNull
  public final ConstraintLayout instructionsContainer;

  @NonNull
  public final ImageView intermediateBackgroundImage;

  @NonNull
  public final ProgressBar loadingSpinner;

  /**
   * Typed as the hdodenhof CircleImageView, so the layout's mascot_image must be that class or a
   * subclass. A plain ImageView there makes bind throw ClassCastException.
   */
  @NonNull
  public final CircleImageView mascotImage;

  @NonNull
  public final FrameLayout mascotImageContainer;

  /**
   * The only field that can be null, because bind stores whatever the optional lookup returned.
   * Code using it must check for null first.
   */
  @Nullable
  public final ConstraintLayout navigationButtonsContainer;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ImageView primaryBackgroundImage;

  @NonNull
  public final ConstraintLayout questionContainer;

  @NonNull
  public final WorksheetSreQuestionContentView questionView;

  @NonNull
  public final StopwatchView recorderStopwatch;

  /**
   * These four debug views are required like the rest, so any layout bound here must include them
   * whether or not they are shown.
   */
  @NonNull
  public final LinearLayout sreDebugContainer;

  @NonNull
  public final TextView sreDebugOnResult;

  @NonNull
  public final TextView sreDebugOnUpdate;

  @NonNull
  public final TextView sreDebugPhrase;

  @NonNull
  public final WorksheetSreRecorderView worksheetSreRecorderView;

  /**
   * Private, so bind is its only caller. bind passes null only for navigationButtonsContainer.
   */
  private WorksheetSreQuestionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull SimpleMediaPlayerView bannerAudioButton,
      @NonNull ConstraintLayout bannerContainer, @NonNull TextView bannerDescription,
      @NonNull ConstraintLayout errorMessageContainer,
      @NonNull SimpleMediaPlayerView instructionAudioButton,
      @NonNull TextView instructionDescription, @NonNull ConstraintLayout instructionsContainer,
      @NonNull ImageView intermediateBackgroundImage, @NonNull ProgressBar loadingSpinner,
      @NonNull CircleImageView mascotImage, @NonNull FrameLayout mascotImageContainer,
      @Nullable ConstraintLayout navigationButtonsContainer, @NonNull Button nextButton,
      @NonNull ImageView primaryBackgroundImage, @NonNull ConstraintLayout questionContainer,
      @NonNull WorksheetSreQuestionContentView questionView,
      @NonNull StopwatchView recorderStopwatch, @NonNull LinearLayout sreDebugContainer,
      @NonNull TextView sreDebugOnResult, @NonNull TextView sreDebugOnUpdate,
      @NonNull TextView sreDebugPhrase,
      @NonNull WorksheetSreRecorderView worksheetSreRecorderView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bannerAudioButton = bannerAudioButton;
    this.bannerContainer = bannerContainer;
    this.bannerDescription = bannerDescription;
    this.errorMessageContainer = errorMessageContainer;
    this.instructionAudioButton = instructionAudioButton;
    this.instructionDescription = instructionDescription;
    this.instructionsContainer = instructionsContainer;
    this.intermediateBackgroundImage = intermediateBackgroundImage;
    this.loadingSpinner = loadingSpinner;
    this.mascotImage = mascotImage;
    this.mascotImageContainer = mascotImageContainer;
    this.navigationButtonsContainer = navigationButtonsContainer;
    this.nextButton = nextButton;
    this.primaryBackgroundImage = primaryBackgroundImage;
    this.questionContainer = questionContainer;
    this.questionView = questionView;
    this.recorderStopwatch = recorderStopwatch;
    this.sreDebugContainer = sreDebugContainer;
    this.sreDebugOnResult = sreDebugOnResult;
    this.sreDebugOnUpdate = sreDebugOnUpdate;
    this.sreDebugPhrase = sreDebugPhrase;
    this.worksheetSreRecorderView = worksheetSreRecorderView;
  }

  /**
   * Returns the root given to bind, which the final cast there guarantees is a ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Ids are tried in alphabetical order of field name, back_button first and
   * worksheet_sre_recorder_view last. The first null among the required views ends the search. A
   * layout missing both loading_spinner and next_button is reported for loading_spinner.
   */
  @NonNull
  public static WorksheetSreQuestionFragmentBinding bind(@NonNull View rootView) {
    // Declared before the block so the code after it can turn the last attempted id into a
    // resource name.
    int id;
    // A break here jumps past the return to the error path.
    missingId: {
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.banner_audio_button;
      SimpleMediaPlayerView bannerAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (bannerAudioButton == null) {
        break missingId;
      }

      id = R.id.banner_container;
      ConstraintLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.banner_description;
      TextView bannerDescription = ViewBindings.findChildViewById(rootView, id);
      if (bannerDescription == null) {
        break missingId;
      }

      id = R.id.error_message_container;
      ConstraintLayout errorMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageContainer == null) {
        break missingId;
      }

      id = R.id.instruction_audio_button;
      SimpleMediaPlayerView instructionAudioButton = ViewBindings.findChildViewById(rootView, id);
      if (instructionAudioButton == null) {
        break missingId;
      }

      id = R.id.instruction_description;
      TextView instructionDescription = ViewBindings.findChildViewById(rootView, id);
      if (instructionDescription == null) {
        break missingId;
      }

      id = R.id.instructions_container;
      ConstraintLayout instructionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (instructionsContainer == null) {
        break missingId;
      }

      id = R.id.intermediate_background_image;
      ImageView intermediateBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (intermediateBackgroundImage == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.mascot_image;
      CircleImageView mascotImage = ViewBindings.findChildViewById(rootView, id);
      if (mascotImage == null) {
        break missingId;
      }

      id = R.id.mascot_image_container;
      FrameLayout mascotImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (mascotImageContainer == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      ConstraintLayout navigationButtonsContainer = ViewBindings.findChildViewById(rootView,
          R.id.navigation_buttons_container);

      // The optional lookup above passes its id directly, so id still holds mascot_image_container
      // at this point. It is overwritten here before any later failure could report it.
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.primary_background_image;
      ImageView primaryBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryBackgroundImage == null) {
        break missingId;
      }

      id = R.id.question_container;
      ConstraintLayout questionContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionContainer == null) {
        break missingId;
      }

      id = R.id.question_view;
      WorksheetSreQuestionContentView questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.recorder_stopwatch;
      StopwatchView recorderStopwatch = ViewBindings.findChildViewById(rootView, id);
      if (recorderStopwatch == null) {
        break missingId;
      }

      id = R.id.sre_debug_container;
      LinearLayout sreDebugContainer = ViewBindings.findChildViewById(rootView, id);
      if (sreDebugContainer == null) {
        break missingId;
      }

      id = R.id.sre_debug_on_result;
      TextView sreDebugOnResult = ViewBindings.findChildViewById(rootView, id);
      if (sreDebugOnResult == null) {
        break missingId;
      }

      id = R.id.sre_debug_on_update;
      TextView sreDebugOnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (sreDebugOnUpdate == null) {
        break missingId;
      }

      id = R.id.sre_debug_phrase;
      TextView sreDebugPhrase = ViewBindings.findChildViewById(rootView, id);
      if (sreDebugPhrase == null) {
        break missingId;
      }

      id = R.id.worksheet_sre_recorder_view;
      WorksheetSreRecorderView worksheetSreRecorderView = ViewBindings.findChildViewById(rootView, id);
      if (worksheetSreRecorderView == null) {
        break missingId;
      }

      // The root cast happens here, after all lookups. A root of another type throws
      // ClassCastException instead of the missing-view error.
      return new WorksheetSreQuestionFragmentBinding((ConstraintLayout) rootView, backButton,
          bannerAudioButton, bannerContainer, bannerDescription, errorMessageContainer,
          instructionAudioButton, instructionDescription, instructionsContainer,
          intermediateBackgroundImage, loadingSpinner, mascotImage, mascotImageContainer,
          navigationButtonsContainer, nextButton, primaryBackgroundImage, questionContainer,
          questionView, recorderStopwatch, sreDebugContainer, sreDebugOnResult, sreDebugOnUpdate,
          sreDebugPhrase, worksheetSreRecorderView);
    }
    // The name comes from the last id assigned, for example
    // "com.telsarex.onyourown:id/worksheet_sre_recorder_view" when only the recorder view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Only required ids reach this message. navigation_buttons_container is never assigned to id,
    // so its absence is never reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
