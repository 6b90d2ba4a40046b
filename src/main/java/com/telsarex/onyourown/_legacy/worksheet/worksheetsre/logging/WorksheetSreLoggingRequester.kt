/*
 * Builds JSON payloads for speech-engine calibration results, calibration errors and question
 * capture errors, and sends each as a one-way POST to its own endpoint. Every payload starts from
 * the same core object, and each public getter returns the exact body its log call sends.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.logging

import com.telsarex.lazlibrary.net.HttpRequester
import com.telsarex.lazlibrary.net.PostDataParams
import com.telsarex.onyourown.R

import org.json.JSONObject

object WorksheetSreLoggingRequester {

    /**
     * Returns the core fields plus the calibration result code, as a new object on each call.
     */
    fun getCalibrationResultJson(calibrationResult: Int, studentAssignmentId: String): JSONObject {
        return createCoreJsonObject(studentAssignmentId).apply {
            put("calibrationResult", calibrationResult)
        }
    }

    fun logCalibrationResult(calibrationResult: Int, studentAssignmentId: String) {
        HttpRequester.makeOneWayRequest(R.string.url_worksheet_log_calibration_result,
            PostDataParams(getCalibrationResultJson(calibrationResult, studentAssignmentId)), false)
    }

    fun getCalibrationErrorJson(errorCode: Int, studentAssignmentId: String): JSONObject {
        return createCoreJsonObject(studentAssignmentId).apply {
            put("errorCode", errorCode)
        }
    }

    fun logCalibrationError(errorCode: Int, studentAssignmentId: String) {
        HttpRequester.makeOneWayRequest(R.string.url_worksheet_log_calibration_error,
            PostDataParams(getCalibrationErrorJson(errorCode, studentAssignmentId)), false)
    }

    /**
     * Unlike the calibration payloads, this one also carries the recording id, so an error can be
     * tied to one recorded question.
     */
    fun getQuestionErrorJson(errorCode: Int, studentAssignmentId: String, sreTestQuestionRecordingId: String): JSONObject {
        return createCoreJsonObject(studentAssignmentId).apply {
            put("errorCode", errorCode)
            put("sreTestQuestionRecordingId", sreTestQuestionRecordingId)
        }
    }

    fun logQuestionError(errorCode: Int, studentAssignmentId: String, sreTestQuestionRecordingId: String) {
        HttpRequester.makeOneWayRequest(R.string.url_worksheet_log_capture_error,
            PostDataParams(getQuestionErrorJson(errorCode, studentAssignmentId, sreTestQuestionRecordingId)), false)
    }

    /**
     * The fixed browser and os values are added to every payload, and studentAssignmentId is set
     * here so that no builder can leave it out.
     */
    private fun createCoreJsonObject(studentAssignmentId: String): JSONObject = JSONObject().apply {
        put("browser", "MobileApp")
        put("os", "Android")
        put("studentAssignmentId", studentAssignmentId)
    }
}
