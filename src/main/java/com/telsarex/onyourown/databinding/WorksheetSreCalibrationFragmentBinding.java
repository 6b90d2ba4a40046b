/*
 * Binds the calibration worksheet screen's views: back and next buttons, background images, a
 * loading spinner, error and question containers, the calibration content view, a stopwatch and
 * the recorder view. bind looks up each required id under the root in order and throws a
 * NullPointerException naming the first one that is absent. One view, the navigation buttons
 * container, is looked up without that check and may be null in the result. getRoot returns the
 * root cast to ConstraintLayout.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.contentview.WorksheetSreCalibrationContentView;
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.recorderview.WorksheetSreRecorderView;
import com.telsarex.onyourown.core.stopwatch.StopwatchView;

/**
 * Every field is final and set once by the private constructor, which only bind calls.
 */
public final class WorksheetSreCalibrationFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ConstraintLayout errorMessageContainer;

  @NonNull
  public final ImageView intermediateBackgroundImage;

  @NonNull
  public final ProgressBar loadingSpinner;

  /**
   * The only field that may be null; callers must check it before use, unlike the non-null fields
   * that bind guarantees.
   */
  @Nullable
  public final ConstraintLayout navigationButtonsContainer;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ImageView primaryBackgroundImage;

  @NonNull
  public final ConstraintLayout questionContainer;

  /**
   * Declared as the project's WorksheetSreCalibrationContentView, so a view of any other class
   * under question_view would throw ClassCastException in bind.
   */
  @NonNull
  public final WorksheetSreCalibrationContentView questionView;

  @NonNull
  public final StopwatchView recorderStopwatch;

  @NonNull
  public final WorksheetSreRecorderView worksheetSreRecorderView;

  /**
   * Copies the arguments in field order without checks; bind has already null-checked every one
   * except navigationButtonsContainer.
   */
  private WorksheetSreCalibrationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull ConstraintLayout errorMessageContainer,
      @NonNull ImageView intermediateBackgroundImage, @NonNull ProgressBar loadingSpinner,
      @Nullable ConstraintLayout navigationButtonsContainer, @NonNull Button nextButton,
      @NonNull ImageView primaryBackgroundImage, @NonNull ConstraintLayout questionContainer,
      @NonNull WorksheetSreCalibrationContentView questionView,
      @NonNull StopwatchView recorderStopwatch,
      @NonNull WorksheetSreRecorderView worksheetSreRecorderView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.errorMessageContainer = errorMessageContainer;
    this.intermediateBackgroundImage = intermediateBackgroundImage;
    this.loadingSpinner = loadingSpinner;
    this.navigationButtonsContainer = navigationButtonsContainer;
    this.nextButton = nextButton;
    this.primaryBackgroundImage = primaryBackgroundImage;
    this.questionContainer = questionContainer;
    this.questionView = questionView;
    this.recorderStopwatch = recorderStopwatch;
    this.worksheetSreRecorderView = worksheetSreRecorderView;
  }

  /**
   * Returns the same root object on every call.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Runs ten required lookups and one optional one under rootView. It throws NullPointerException
   * for the first missing required id and ClassCastException for a type mismatch.
   */
  @NonNull
  public static WorksheetSreCalibrationFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // Control leaves this block only by the return or a break, so the code after it handles the
    // failure case alone.
    missingId: {
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.error_message_container;
      ConstraintLayout errorMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageContainer == null) {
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

      // Optional view: not present in every layout variant.
      ConstraintLayout navigationButtonsContainer = ViewBindings.findChildViewById(rootView, R.id.navigation_buttons_container);

      // id is set again here because the optional lookup above neither assigns id nor breaks, so
      // an absent navigation container never reaches the error path.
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
      WorksheetSreCalibrationContentView questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.recorder_stopwatch;
      StopwatchView recorderStopwatch = ViewBindings.findChildViewById(rootView, id);
      if (recorderStopwatch == null) {
        break missingId;
      }

      // This is the last required lookup; passing it means all ten required views were found.
      id = R.id.worksheet_sre_recorder_view;
      WorksheetSreRecorderView worksheetSreRecorderView = ViewBindings.findChildViewById(rootView, id);
      if (worksheetSreRecorderView == null) {
        break missingId;
      }

      // navigationButtonsContainer is passed through as found, possibly null, while every other
      // argument is known to be non-null.
      return new WorksheetSreCalibrationFragmentBinding((ConstraintLayout) rootView, backButton,
          errorMessageContainer, intermediateBackgroundImage, loadingSpinner,
          navigationButtonsContainer, nextButton, primaryBackgroundImage, questionContainer,
          questionView, recorderStopwatch, worksheetSreRecorderView);
    }
    // getResourceName turns the failing id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps any partly bound instance from reaching callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
