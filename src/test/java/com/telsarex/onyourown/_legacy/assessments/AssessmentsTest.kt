package com.telsarex.onyourown._legacy.assessments

import android.view.View
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.beans.AssessmentBean
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData
import com.telsarex.onyourown.student.booklist.BookActivities
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment
import android.Manifest
import androidx.lifecycle.ViewModelProvider
import com.telsarex.onyourown.ui.common.audio.AudioRecorder
import com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentRecorderIntent
import com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentRecorderViewModel
import java.io.File
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The assessments as the gallery opens them, with the student's assessment from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AssessmentsTest {
    private val app = SignedInApp()

    @After
    fun stop() = app.stop()

    private fun assessment(): AssessmentBean = JsonRequester.makeJsonRequest(null, R.string.url_assessment_load, AssessmentBean::class.java,
        null, false, true, HashMap<Any, Any>(), HashMap<Any, Any>(), null, ArrayList(), 0, JsonRequester.createTokensArray("razkids"))

    private fun show(fragment: androidx.fragment.app.Fragment) {
        app.activity.rootFragmentManager.beginTransaction().replace(R.id.root_fragment_holder, fragment).addToBackStack(null).commit()
        BookActivities.idle()
    }

    @Test
    fun sayTheWordRecordsAndUploadsTheWordsRead() {
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        show(SayTheWordFragment.newInstance(assessment()))
        val recorderFragment = app.shownScreen()!!.childFragmentManager.findFragmentById(R.id.recorder_fragment_container)!!
        val recorder = ViewModelProvider(recorderFragment)[AssessmentRecorderViewModel::class.java]
        assertTrue(recorder.state.value.recording)
        // what the microphone heard (Robolectric's recorder writes nothing)
        val audioRecorder = AssessmentRecorderViewModel::class.java.getDeclaredField("audioRecorder").apply { isAccessible = true }.get(recorder)
        val file = AudioRecorder::class.java.getDeclaredField("outputFile").apply { isAccessible = true }.get(audioRecorder) as File
        file.writeBytes(ByteArray(64) { it.toByte() })
        recorder.dispatchIntent(AssessmentRecorderIntent.OnUploadButtonClicked)
        BookActivities.idleUntil(app) { app.shownScreen() is RewardPageFragment }
        val reward = app.shownScreen()!!.requireArguments().getParcelable<RewardPageData>("rewardPageData")!!.mainViewData
        assertEquals(2, (reward as RewardPageMainViewData.Reward).rewardMessageData.starsEarned)
    }

    @Test
    fun alphaMatchIsScoredFromTheLettersPicked() {
        val bean = assessment()
        show(AlphaMatchFragment.newInstance(bean))
        // a right letter for the first, a wrong one for the second
        for (option in listOf(R.id.option1, R.id.option3)) {
            val question = listOf(R.id.assessment1, R.id.assessment2).map { app.activity.findViewById<View>(it) }.first { it.visibility == View.VISIBLE && it.findViewById<View>(R.id.option1).isEnabled }
            question.findViewById<View>(option).performClick()
            app.activity.findViewById<View>(R.id.button).performClick()
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        }
        BookActivities.idleUntil(app) { app.shownScreen() is RewardPageFragment }
        val reward = app.shownScreen()!!.requireArguments().getParcelable<RewardPageData>("rewardPageData")!!.mainViewData
        // one of two is below the pass mark: the robot says the score
        assertEquals("You got 1 of 2 right. Read the book again, then try the quiz.", (reward as RewardPageMainViewData.RobotInstruction).text)
    }
}
