/*
 * Holds the instruction text, an optional audio URL and the step type for one calibration screen,
 * and maps that step type to a text-size resource and a gravity for display. It is filled either
 * from a JSON object, where the caller supplies the type, or from a Parcel written by
 * writeToParcel in the order text, audio URL, type name.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.viewbean.calibrationstepdata

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity

import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.KazTextUtils
import com.telsarex.onyourown._legacy.framework.OyoException

import org.json.JSONException
import org.json.JSONObject

class WorksheetSreCalibrationStepBean : Parcelable {
  var text = ""
    private set
  var stepType = WorksheetSreCalibrationStep.PRERECORD
    private set

  var audioUrl: String? = null
    private set

  constructor()

  /**
   * An unknown or missing type name makes valueOf throw, so the step falls back to PRERECORD; a
   * null text becomes an empty string.
   */
  constructor(source: Parcel) {
    text = source.readString() ?: ""
    audioUrl = source.readString()
    stepType = try {
      WorksheetSreCalibrationStep.valueOf(source.readString() ?: "")
    } catch (e: IllegalArgumentException) {
      WorksheetSreCalibrationStep.PRERECORD
    }
  }

  @Throws(OyoException.JsonException::class)
  constructor(json: JSONObject, type: WorksheetSreCalibrationStep) {
    this.stepType = type
    try {
      // optString gives an empty string for a missing key, so text and audioUrl built here hold an
      // empty string rather than null when the key is absent.
      text = json.optString("instruction_text")
      audioUrl = json.optString("instruction_audio_url")
    } catch (e: JSONException) {
      throw OyoException.JsonException(e)
    }
  }

  fun hasAudio(): Boolean {
    return !KazTextUtils.isEmpty(audioUrl)
  }

  /**
   * Returns a dimension resource id, not a size: the four setup steps share the welcome size,
   * while each later step has its own, for example FAIL2 maps to the fail2 dimension.
   */
  val displayTextSizeDimen: Int
    get() = when (stepType) {
      WorksheetSreCalibrationStep.REQUEST_PERMISSIONS,
      WorksheetSreCalibrationStep.CONFIGURING,
      WorksheetSreCalibrationStep.CONFIGURE_FAIL,
      WorksheetSreCalibrationStep.PENDING_RECORD ->
        R.dimen.worksheet_sre_calibration_question_view_instruction_text_size_welcome
      WorksheetSreCalibrationStep.PRERECORD -> R.dimen.worksheet_sre_calibration_question_view_instruction_text_size_prerecord
      WorksheetSreCalibrationStep.RECORDING -> R.dimen.worksheet_sre_calibration_question_view_instruction_text_size_recording
      WorksheetSreCalibrationStep.SUCCESS -> R.dimen.worksheet_sre_calibration_question_view_instruction_text_size_success
      WorksheetSreCalibrationStep.FAIL1 -> R.dimen.worksheet_sre_calibration_question_view_instruction_text_size_fail1
      WorksheetSreCalibrationStep.FAIL2 -> R.dimen.worksheet_sre_calibration_question_view_instruction_text_size_fail2
    }

  /**
   * Only RECORDING is centred; every other step is left-aligned and vertically centred, and the
   * lint suppression covers using LEFT rather than START.
   */
  @get:SuppressLint("RtlHardcoded")
  val displayTextGravity: Int
    get() {
      val gravity = when (stepType) {
        WorksheetSreCalibrationStep.REQUEST_PERMISSIONS,
        WorksheetSreCalibrationStep.CONFIGURING,
        WorksheetSreCalibrationStep.CONFIGURE_FAIL,
        WorksheetSreCalibrationStep.PENDING_RECORD,
        WorksheetSreCalibrationStep.PRERECORD,
        WorksheetSreCalibrationStep.SUCCESS,
        WorksheetSreCalibrationStep.FAIL1,
        WorksheetSreCalibrationStep.FAIL2 -> Gravity.LEFT or Gravity.CENTER_VERTICAL
        WorksheetSreCalibrationStep.RECORDING -> Gravity.CENTER
      }
      return gravity
    }

  // Parcelable interface
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(text)
    out.writeString(audioUrl)
    // Writes the enum name so that the Parcel constructor can restore the type with valueOf.
    out.writeString(stepType.name)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<WorksheetSreCalibrationStepBean> {
    override fun createFromParcel(parcel: Parcel): WorksheetSreCalibrationStepBean {
      return WorksheetSreCalibrationStepBean(parcel)
    }

    override fun newArray(size: Int): Array<WorksheetSreCalibrationStepBean?> {
      return arrayOfNulls(size)
    }
  }
}
