/*
 * Wraps one shared speech engine. initSre creates the engine and loads its model once, and
 * microphone, calibration and phrase-listening sessions then run on it, each reporting back
 * through callbacks registered under one session id. Each engine call is skipped while sonic is
 * null, so initSre must succeed first. A local SpeechLogs folder is reset before each session, and
 * latestSoundLogFile reads the newest XML log left there.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.manager

import android.content.Context

import com.telsarex.lazlibrary.file.FileUtil
import com.telsarex.onyourown.core.application.KazApplication
import com.numfum.sonic.LogLevel
import com.numfum.sonic.Sonic
import com.numfum.sonic.SoundLogFormat
import com.numfum.sonic.SoundLogSaveLocation

import java.io.File

object SreManager {

    private val SESSION_ID = 3141
    private val MILLIS_DEFAULT = 5000

    private var sonic: Sonic? = null

    private var mIsConfigured = false
    var mIsCalibrated = false
        private set

    /**
     * If the engine is already configured, this reports true at once. If there is no engine, it
     * creates one and reports later through configureSre. If an engine exists but its model has
     * not finished loading, neither branch runs, and this call never invokes onConfigured.
     */
    fun initSre(context: Context, onConfigured: ((Boolean) -> Unit)?) {
        if (sreIsConfigured()) {
            onConfigured?.invoke(true)
        } else if (sonic == null) {
            cleanupSoundLogFolder()

            try {
                sonic = Sonic.initialize(context)
                sonic?.createSpeechEngine(LogLevel.Trace)
                configureSre(onConfigured)
            } catch (e: Exception) {
                sonic = null
                onConfigured?.invoke(false)
            }
        }
    }

    private fun configureSre(onConfigured: ((Boolean) -> Unit)?) {
        // Callbacks are registered before the load session starts. Only the end callback sets
        // mIsConfigured.
        sonic?.setModelLoadEndCallback(SESSION_ID) { sessionId, loadResult ->
            mIsConfigured = true
            onConfigured?.invoke(true)
        }
        sonic?.setModelLoadErrorCallback(SESSION_ID) { sessionId, errorCode ->
            onConfigured?.invoke(false)
        }

        sonic?.runLoadModelSession(3141, "en-US", "child", 3)
        sonic?.initAudio(0)
    }

    fun openMicrophone(updateCallback: (UpdateResult) -> Unit) {
        sonic?.openMicrophone(200, 200)
        sonic?.enableMicrophoneUpdates()
        sonic?.setMicLevelUpdateCallback(SESSION_ID) { sessionId, result ->
            updateCallback(UpdateResult(result.peakLevel))
        }
    }

    fun closeMicrophone() {
        sonic?.closeMicrophone()
    }

    /**
     * startCallback fires right after the session is launched. The outcome arrives later through
     * completeCallback, or through errorCallback with 0 on interruption.
     */
    fun runCalibration(startCallback: () -> Unit, completeCallback: (CalibrationResult) -> Unit, errorCallback: (Int) -> Unit) {
        cleanupSoundLogFolder()

        sonic?.setCalibrationEndCallback(SESSION_ID) { sessionId, result ->
            val passed: Boolean = result.calibrationResult == com.numfum.sonic.CalibrationResult.Ok
            // A failed run leaves mIsCalibrated as it was, so an earlier pass stays recorded until
            // resetSre. resultCode is the ordinal of the engine's enum, so its first constant
            // gives 0.
            if (passed) {
                mIsCalibrated = true
            }

            completeCallback(CalibrationResult(passed, result.calibrationResult.ordinal))
        }
        sonic?.setInterruptCallback(SESSION_ID) { sessionId, i ->
            errorCallback(0)
        }

        sonic?.runCalibrationSession(SESSION_ID, MILLIS_DEFAULT, SoundLogFormat.Flac)

        startCallback()
    }

    fun runListenForPhrases(context: Context, phrase: String, configKey: String?, configValue: String?, startCallback: () -> Unit, completeCallback: (ListenForPhrasesResult) -> Unit, errorCallback: (Int) -> Unit) {
        cleanupSoundLogFolder()

        // Sound logging is configured only when both key and value are given.
        if (configKey != null && configValue != null) {
            val soundLogFolderPath: String = getSoundLogFolderDir(context).absolutePath + "/"
            sonic?.setSoundLogConfig(
                SoundLogSaveLocation.Local,
                soundLogFolderPath,
                configKey,
                configValue,
                134217728
            )
        }

        sonic?.setListenForPhrasesUpdateCallback(SESSION_ID) { sessionId, result ->
        }
        sonic?.setListenForPhrasesEndCallback(SESSION_ID) { sessionId, result ->
            completeCallback(ListenForPhrasesResult(phrase, result.passed, result.overallScore))
        }
        sonic?.setInterruptCallback(SESSION_ID) { sessionId, i ->
            errorCallback(0)
        }

        sonic?.runListenForPhrasesSession(SESSION_ID, arrayOf(phrase), SoundLogFormat.Flac)
        sonic?.setMicStartedCallback(SESSION_ID) { sessionId, time ->
            startCallback()
        }
    }

    /**
     * Keeps mIsConfigured true, so the loaded engine is reused without another initSre load.
     */
    fun resetSre() {
        closeMicrophone()
        stopRecording()
        mIsCalibrated = false
    }

    fun stopRecording() {
        sonic?.interruptCurrentSession()
    }

    fun sreIsConfigured(): Boolean {
        return sonic != null && mIsConfigured
    }

    private fun getSoundLogFolderDir(context: Context): File {
        return File(context.filesDir.toString() + "/SpeechLogs")
    }

    /**
     * An existing folder is passed to FileUtil.deleteRecursive, and a missing one is created, so
     * later sessions have a directory for their logs.
     */
    fun cleanupSoundLogFolder() {
        val context = KazApplication.getAppContext()
        val dir = getSoundLogFolderDir(context)
        if (dir.exists()) {
            FileUtil.deleteRecursive(dir, false)
        } else {
            dir.mkdir()
        }
    }

    val latestSoundLogFile: File?
        get() {
            val context = KazApplication.getAppContext()
            val xmlDir = getSoundLogFolderDir(context)
            // Null when the folder is missing or not a directory. Otherwise the loop keeps the
            // .xml file with the greatest lastModified, and the first seen wins a tie: files at
            // 100 and 250 give the 250 one.
            val xmlFiles: List<File?>? = if (xmlDir.exists() && xmlDir.isDirectory) xmlDir.listFiles()?.toList() else null
            var latestSoundLogFile: File? = null
            if (xmlFiles != null) {
                for (file in xmlFiles) {
                    if (file != null && file.isFile && file.name.endsWith(".xml")) {
                        if (latestSoundLogFile != null) {
                            if (file.lastModified() > latestSoundLogFile.lastModified()) {
                                latestSoundLogFile = file
                            }
                        } else {
                            latestSoundLogFile = file
                        }
                    }
                }
            }
            return latestSoundLogFile
        }

    data class UpdateResult(val energy: Float)

    data class CalibrationResult(val passed: Boolean, val resultCode: Int)

    data class ListenForPhrasesResult(val response: String, val passed: Boolean, val overallScore: Int)
}
