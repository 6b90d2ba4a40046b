/*
 * Wraps an inflated tester screen so its buttons, labels, input field and spinner can be reached
 * as typed fields instead of repeated id lookups. The static bind method looks up a fixed list of
 * ids under the given root, in order, and stops at the first one it cannot find. It turns that id
 * into a resource name and throws a NullPointerException naming it. When every lookup succeeds,
 * bind passes all the views, plus the root cast to ConstraintLayout, to the private constructor,
 * which stores them in final fields. Instances therefore come only from bind and never hold a null
 * view.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

/**
 * Every field is final and set once, so a binding stays tied to the view tree it was bound to and
 * must be rebuilt with bind if that tree is inflated again.
 */
public final class SreTesterFragmentBinding {
  /**
   * The root passed to bind, after its cast to ConstraintLayout; it is private and only stored
   * here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like each public view field below, this reference was checked against null in bind before
   * construction, so callers can use it without a null check.
   */
  @NonNull
  public final Button calibrationButton;

  @NonNull
  public final TextView calibrationErrorCode;

  @NonNull
  public final TextView calibrationPrompt;

  @NonNull
  public final TextView calibrationResults;

  @NonNull
  public final TextView calibrationStatus;

  @NonNull
  public final TextView calibrationUpdateResults;

  @NonNull
  public final Button closeMicButton;

  @NonNull
  public final Button configureButton;

  @NonNull
  public final TextView configuredStatus;

  @NonNull
  public final TextView latestSoundLogFile;

  @NonNull
  public final TextView micEnergyResults;

  @NonNull
  public final TextView micStatus;

  @NonNull
  public final Button openMicButton;

  @NonNull
  public final TextView permissionStatus;

  @NonNull
  public final Button phrasesButton;

  @NonNull
  public final TextView phrasesErrorCode;

  /**
   * The only EditText among these fields, so it is the one control here whose text the user can
   * type in; the other text fields are plain TextViews.
   */
  @NonNull
  public final EditText phrasesPrompt;

  @NonNull
  public final TextView phrasesResponse;

  @NonNull
  public final TextView phrasesResults;

  @NonNull
  public final TextView phrasesUpdateResults;

  @NonNull
  public final Button resetCalibrationButton;

  @NonNull
  public final ProgressBar spinner;

  /**
   * Private so that bind is the only way to build one; it copies the arguments in field order with
   * no checks, because bind has already rejected nulls.
   */
  private SreTesterFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button calibrationButton, @NonNull TextView calibrationErrorCode,
      @NonNull TextView calibrationPrompt, @NonNull TextView calibrationResults,
      @NonNull TextView calibrationStatus, @NonNull TextView calibrationUpdateResults,
      @NonNull Button closeMicButton, @NonNull Button configureButton,
      @NonNull TextView configuredStatus, @NonNull TextView latestSoundLogFile,
      @NonNull TextView micEnergyResults, @NonNull TextView micStatus,
      @NonNull Button openMicButton, @NonNull TextView permissionStatus,
      @NonNull Button phrasesButton, @NonNull TextView phrasesErrorCode,
      @NonNull EditText phrasesPrompt, @NonNull TextView phrasesResponse,
      @NonNull TextView phrasesResults, @NonNull TextView phrasesUpdateResults,
      @NonNull Button resetCalibrationButton, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.calibrationButton = calibrationButton;
    this.calibrationErrorCode = calibrationErrorCode;
    this.calibrationPrompt = calibrationPrompt;
    this.calibrationResults = calibrationResults;
    this.calibrationStatus = calibrationStatus;
    this.calibrationUpdateResults = calibrationUpdateResults;
    this.closeMicButton = closeMicButton;
    this.configureButton = configureButton;
    this.configuredStatus = configuredStatus;
    this.latestSoundLogFile = latestSoundLogFile;
    this.micEnergyResults = micEnergyResults;
    this.micStatus = micStatus;
    this.openMicButton = openMicButton;
    this.permissionStatus = permissionStatus;
    this.phrasesButton = phrasesButton;
    this.phrasesErrorCode = phrasesErrorCode;
    this.phrasesPrompt = phrasesPrompt;
    this.phrasesResponse = phrasesResponse;
    this.phrasesResults = phrasesResults;
    this.phrasesUpdateResults = phrasesUpdateResults;
    this.resetCalibrationButton = resetCalibrationButton;
    this.spinner = spinner;
  }

  /**
   * Returns a binding whose views all came from lookups under rootView. It throws
   * NullPointerException naming the first missing id, and ClassCastException if the root or a
   * found view is not the type its field declares.
   */
  @NonNull
  public static SreTesterFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // Control leaves this block only through the return at its end or through a break, so the code
    // after the block runs only on failure and reads whichever id was assigned last.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first one in
      // the order is reported.
      id = R.id.calibration_button;
      Button calibrationButton = ViewBindings.findChildViewById(rootView, id);
      if (calibrationButton == null) {
        break missingId;
      }

      // id is reassigned before every lookup. For example, if calibration_button is found but
      // calibration_error_code is not, the break leaves id equal to R.id.calibration_error_code,
      // and the error names that view rather than an earlier one.
      id = R.id.calibration_error_code;
      TextView calibrationErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (calibrationErrorCode == null) {
        break missingId;
      }

      id = R.id.calibration_prompt;
      TextView calibrationPrompt = ViewBindings.findChildViewById(rootView, id);
      if (calibrationPrompt == null) {
        break missingId;
      }

      id = R.id.calibration_results;
      TextView calibrationResults = ViewBindings.findChildViewById(rootView, id);
      if (calibrationResults == null) {
        break missingId;
      }

      id = R.id.calibration_status;
      TextView calibrationStatus = ViewBindings.findChildViewById(rootView, id);
      if (calibrationStatus == null) {
        break missingId;
      }

      id = R.id.calibration_update_results;
      TextView calibrationUpdateResults = ViewBindings.findChildViewById(rootView, id);
      if (calibrationUpdateResults == null) {
        break missingId;
      }

      id = R.id.close_mic_button;
      Button closeMicButton = ViewBindings.findChildViewById(rootView, id);
      if (closeMicButton == null) {
        break missingId;
      }

      id = R.id.configure_button;
      Button configureButton = ViewBindings.findChildViewById(rootView, id);
      if (configureButton == null) {
        break missingId;
      }

      id = R.id.configured_status;
      TextView configuredStatus = ViewBindings.findChildViewById(rootView, id);
      if (configuredStatus == null) {
        break missingId;
      }

      id = R.id.latest_sound_log_file;
      TextView latestSoundLogFile = ViewBindings.findChildViewById(rootView, id);
      if (latestSoundLogFile == null) {
        break missingId;
      }

      id = R.id.mic_energy_results;
      TextView micEnergyResults = ViewBindings.findChildViewById(rootView, id);
      if (micEnergyResults == null) {
        break missingId;
      }

      id = R.id.mic_status;
      TextView micStatus = ViewBindings.findChildViewById(rootView, id);
      if (micStatus == null) {
        break missingId;
      }

      id = R.id.open_mic_button;
      Button openMicButton = ViewBindings.findChildViewById(rootView, id);
      if (openMicButton == null) {
        break missingId;
      }

      id = R.id.permission_status;
      TextView permissionStatus = ViewBindings.findChildViewById(rootView, id);
      if (permissionStatus == null) {
        break missingId;
      }

      id = R.id.phrases_button;
      Button phrasesButton = ViewBindings.findChildViewById(rootView, id);
      if (phrasesButton == null) {
        break missingId;
      }

      id = R.id.phrases_error_code;
      TextView phrasesErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (phrasesErrorCode == null) {
        break missingId;
      }

      id = R.id.phrases_prompt;
      EditText phrasesPrompt = ViewBindings.findChildViewById(rootView, id);
      if (phrasesPrompt == null) {
        break missingId;
      }

      id = R.id.phrases_response;
      TextView phrasesResponse = ViewBindings.findChildViewById(rootView, id);
      if (phrasesResponse == null) {
        break missingId;
      }

      id = R.id.phrases_results;
      TextView phrasesResults = ViewBindings.findChildViewById(rootView, id);
      if (phrasesResults == null) {
        break missingId;
      }

      id = R.id.phrases_update_results;
      TextView phrasesUpdateResults = ViewBindings.findChildViewById(rootView, id);
      if (phrasesUpdateResults == null) {
        break missingId;
      }

      id = R.id.reset_calibration_button;
      Button resetCalibrationButton = ViewBindings.findChildViewById(rootView, id);
      if (resetCalibrationButton == null) {
        break missingId;
      }

      // This is the last of the 22 lookups, so once it passes, every field argument below is
      // non-null.
      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The root is cast only here, after all the lookups. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException instead of the missing-view message.
      return new SreTesterFragmentBinding((ConstraintLayout) rootView, calibrationButton,
          calibrationErrorCode, calibrationPrompt, calibrationResults, calibrationStatus,
          calibrationUpdateResults, closeMicButton, configureButton, configuredStatus,
          latestSoundLogFile, micEnergyResults, micStatus, openMicButton, permissionStatus,
          phrasesButton, phrasesErrorCode, phrasesPrompt, phrasesResponse, phrasesResults,
          phrasesUpdateResults, resetCalibrationButton, spinner);
    }
    // Converts the numeric id into its package:type/entry name, one ending in
    // id/calibration_error_code for the example above, so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means a caller never receives a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
