/*
 * Drives SreManager by hand from a test screen: each button calls one SreManager step and writes
 * its status, result or error code into the bound text views. The permission launcher is
 * registered in onCreate and released in onDestroy; onViewCreated asks for the permission when it
 * is missing; onDestroyView stops recording, closes the microphone and drops the binding.
 * Callbacks read mViewBinding rather than the captured vb, so a callback arriving after the view
 * is gone updates nothing.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.tester

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.permissions.RecordAudioPermissionUtils
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.manager.SreManager
import com.telsarex.onyourown.databinding.SreTesterFragmentBinding

/**
 * The developers' speech-engine tester (WIP selector, "SRE"): configure the engine, open the
 * microphone and watch its level, calibrate, and listen for a typed phrase, with each step's
 * status, result and error code.
 */
class SreTesterFragment : Fragment() {

    private var mViewBinding: SreTesterFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result callback writes the label only while a view binding exists.
        RecordAudioPermissionUtils.initLauncher(this) { granted ->
            mViewBinding?.permissionStatus?.text = if (granted) "Permission granted" else "Permission denied"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RecordAudioPermissionUtils.destroyLauncher()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sre_tester_fragment, container, false)
        mViewBinding = SreTesterFragmentBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vb = mViewBinding ?: return
        if (RecordAudioPermissionUtils.hasPermission(context)) {
            vb.permissionStatus.text = "Permission granted"
        } else {
            vb.permissionStatus.text = "Permission requested"
            // The answer arrives later through the callback registered in onCreate.
            RecordAudioPermissionUtils.askForPermission(this)
        }
        updateStatus()

        vb.configureButton.setOnClickListener {
            // The spinner stays until initSre reports, and its callback hides it whether
            // configuration worked or failed.
            vb.spinner.visibility = View.VISIBLE
            SreManager.initSre(requireContext()) { configured ->
                mViewBinding?.spinner?.visibility = View.GONE
                mViewBinding?.configuredStatus?.text = if (configured) "Configured" else "Configure failed"
            }
        }
        vb.openMicButton.setOnClickListener {
            // Each energy update is shown as a plain number; the status below is set right after
            // the call, not on any confirmation.
            SreManager.openMicrophone { update -> mViewBinding?.micEnergyResults?.text = update.energy.toString() }
            vb.micStatus.text = "Microphone open"
        }
        vb.closeMicButton.setOnClickListener {
            SreManager.closeMicrophone()
            vb.micStatus.text = "Microphone closed"
        }
        vb.calibrationButton.setOnClickListener {
            // Cleared first so an error from an earlier run doesn't stay on screen.
            vb.calibrationErrorCode.text = ""
            // The three callbacks handle start, result and error in that order of arguments; after
            // a result, updateStatus refreshes the configured and calibrated labels and clears the
            // update results.
            SreManager.runCalibration(
                { mViewBinding?.calibrationStatus?.text = "Calibrating" },
                { result ->
                    mViewBinding?.calibrationResults?.text = "passed ${result.passed}, code ${result.resultCode}"
                    updateStatus()
                },
                { errorCode -> mViewBinding?.calibrationErrorCode?.text = errorCode.toString() }
            )
            vb.calibrationPrompt.text = "Speak normally until calibration ends"
        }
        vb.resetCalibrationButton.setOnClickListener {
            // Followed by updateStatus so the labels show the state after the reset.
            SreManager.resetSre()
            updateStatus()
        }
        vb.phrasesButton.setOnClickListener {
            val phrase = vb.phrasesPrompt.text.toString()
            vb.phrasesErrorCode.text = ""
            SreManager.runListenForPhrases(requireContext(), phrase, "tester", "tester",
                { mViewBinding?.phrasesUpdateResults?.text = "Listening for \"$phrase\"" },
                { result ->
                    mViewBinding?.phrasesResponse?.text = result.response
                    mViewBinding?.phrasesResults?.text = "passed ${result.passed}, score ${result.overallScore}"
                    // Shows the name of SreManager's latest sound log file, or nothing when there
                    // is none.
                    mViewBinding?.latestSoundLogFile?.text = SreManager.latestSoundLogFile?.name ?: ""
                },
                { errorCode -> mViewBinding?.phrasesErrorCode?.text = errorCode.toString() }
            )
        }
    }

    /**
     * Reads SreManager's shared state, so the labels reflect whatever configured or calibrated it,
     * not only this screen; a no-op without a binding.
     */
    private fun updateStatus() {
        val vb = mViewBinding ?: return
        vb.configuredStatus.text = if (SreManager.sreIsConfigured()) "Configured" else "Not configured"
        vb.calibrationStatus.text = if (SreManager.mIsCalibrated) "Calibrated" else "Not calibrated"
        vb.calibrationUpdateResults.text = ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving the screen ends any recording and microphone use started from it, before the
        // binding is dropped.
        SreManager.stopRecording()
        SreManager.closeMicrophone()
        mViewBinding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(): SreTesterFragment = SreTesterFragment()
    }
}
