/*
 * Groups the five instruction steps of a calibration flow (prerecord, recording, success and two
 * failure steps) into one bean that can be built from a JSON object or rebuilt from a Parcel.
 * createFromJson reads one sub-object per step and tags each step bean with its type. The Parcel
 * constructor and writeToParcel must keep the same five-field order so that a round trip puts each
 * step back in its own slot. Any step may be null when its data is absent.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.viewbean

import android.os.Parcel
import android.os.Parcelable

import com.telsarex.onyourown._legacy.framework.OyoException
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.viewbean.calibrationstepdata.WorksheetSreCalibrationStep
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.viewbean.calibrationstepdata.WorksheetSreCalibrationStepBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.sredata.data.WorksheetSreDataBean

import org.json.JSONException
import org.json.JSONObject

data class WorksheetSreCalibrationDataBean(
    val prerecordStep: WorksheetSreCalibrationStepBean?,
    val recordingStep: WorksheetSreCalibrationStepBean?,
    val successStep: WorksheetSreCalibrationStepBean?,
    val fail1Step: WorksheetSreCalibrationStepBean?,
    val fail2Step: WorksheetSreCalibrationStepBean?
) : WorksheetSreDataBean() {

  /**
   * Reads the steps in the order writeToParcel wrote them; swapping two reads would move one
   * step's data into another's slot, and a step written as null comes back null.
   */
  constructor(parcel: Parcel) : this(
      parcel.readParcelable(WorksheetSreCalibrationStepBean::class.java.classLoader),
      parcel.readParcelable(WorksheetSreCalibrationStepBean::class.java.classLoader),
      parcel.readParcelable(WorksheetSreCalibrationStepBean::class.java.classLoader),
      parcel.readParcelable(WorksheetSreCalibrationStepBean::class.java.classLoader),
      parcel.readParcelable(WorksheetSreCalibrationStepBean::class.java.classLoader)
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(prerecordStep, 0)
    parcel.writeParcelable(recordingStep, 0)
    parcel.writeParcelable(successStep, 0)
    parcel.writeParcelable(fail1Step, 0)
    parcel.writeParcelable(fail2Step, 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Compares all five steps, but the step bean defines no equals of its own, so two data beans are
   * equal only when each slot holds the same step instance or both slots are null.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is WorksheetSreCalibrationDataBean) return false

    if (prerecordStep != other.prerecordStep) return false
    if (recordingStep != other.recordingStep) return false
    if (successStep != other.successStep) return false
    if (fail1Step != other.fail1Step) return false
    if (fail2Step != other.fail2Step) return false

    return true
  }

  /**
   * Combines the five slots with the usual multiply-by-31 scheme, a null slot counting as 0, so a
   * bean with every slot null hashes to 0.
   */
  override fun hashCode(): Int {
    var result = prerecordStep?.hashCode() ?: 0
    result = 31 * result + (recordingStep?.hashCode() ?: 0)
    result = 31 * result + (successStep?.hashCode() ?: 0)
    result = 31 * result + (fail1Step?.hashCode() ?: 0)
    result = 31 * result + (fail2Step?.hashCode() ?: 0)
    return result
  }

  /**
   * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
   * when unparceling.
   */
  companion object CREATOR : Parcelable.Creator<WorksheetSreCalibrationDataBean> {
    @Throws(OyoException.JsonException::class)
    fun createFromJson(json: JSONObject): WorksheetSreCalibrationDataBean {
      try {
        // optJSONObject yields null when the key is missing or not an object, so a missing
        // "prerecord_data" leaves that step null instead of failing the parse.
        val prerecordJsonObject = json.optJSONObject("prerecord_data")
        val prerecordStepBean = prerecordJsonObject?.let {
          // The step type comes from which key was read, not from anything inside the JSON object.
          WorksheetSreCalibrationStepBean(it, WorksheetSreCalibrationStep.PRERECORD)
        }

        val recordingJsonObject = json.optJSONObject("recording_data")
        val recordingStepBean = recordingJsonObject?.let {
          WorksheetSreCalibrationStepBean(it, WorksheetSreCalibrationStep.RECORDING)
        }
        val successJsonObject = json.optJSONObject("success_data")
        val successStepBean = successJsonObject?.let {
          WorksheetSreCalibrationStepBean(it, WorksheetSreCalibrationStep.SUCCESS)
        }

        val failure1JsonObject = json.optJSONObject("failure1_data")
        val failure1StepBean = failure1JsonObject?.let {
          WorksheetSreCalibrationStepBean(it, WorksheetSreCalibrationStep.FAIL1)
        }

        val failure2JsonObject = json.optJSONObject("failure2_data")
        val failure2StepBean = failure2JsonObject?.let {
          WorksheetSreCalibrationStepBean(it, WorksheetSreCalibrationStep.FAIL2)
        }

        return WorksheetSreCalibrationDataBean(
            prerecordStepBean, recordingStepBean, successStepBean, failure1StepBean, failure2StepBean
        )
      } catch (e: JSONException) {
        throw OyoException.JsonException(e)
      }
    }

    override fun createFromParcel(parcel: Parcel): WorksheetSreCalibrationDataBean {
      return WorksheetSreCalibrationDataBean(parcel)
    }

    override fun newArray(size: Int): Array<WorksheetSreCalibrationDataBean?> {
      return arrayOfNulls(size)
    }
  }
}
