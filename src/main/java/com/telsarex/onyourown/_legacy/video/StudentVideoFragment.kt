/*
 * Plays the "watch" activity video of a book, attaching a VTT subtitle track when one can be
 * downloaded first, and reports the activity as done when the video ends or the skip button is
 * pressed. onCreate restores the book and metadata from saved state or arguments.
 * onActivityCreated sends the download tracking request once and, unless the done screen was
 * already reached, fetches subtitles and then calls initVideo to configure the VideoView.
 * Completion goes through videoCompleted to the view model, whose activityReward result reaches
 * onActivityDoneTaskComplete and replaces the root fragment with the done screen. The play
 * position and paused flag are saved in onPause and used up by the prepared listener, and a
 * five-second timer started in onPause decides whether onResume leaves the screen.
 */
package com.telsarex.onyourown._legacy.video

import dagger.hilt.android.AndroidEntryPoint
import android.animation.ValueAnimator
import android.content.Context
import android.media.MediaFormat
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.telsarex.lazlibrary.Util
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable
import com.telsarex.lazlibrary.application.LazApplication
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.ui.UIUtil
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.WebUtils
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.BookActivityBean
import com.telsarex.onyourown.core.beans.BookListBookBean
import com.telsarex.onyourown.core.beans.LevelMetaDataBean
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.databinding.LegacyStudentVideoFragmentBinding
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.student.activitydone.ActivityDoneFragment2
import com.telsarex.onyourown.student.activitydone.ActivityDoneResultsBean

import java.io.File
import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@AndroidEntryPoint
class StudentVideoFragment
    : Hilt_StudentVideoFragment(), AnalyticsTrackable {
    companion object {
        private val LOG_TAG = StudentVideoFragment::class.java.name
        /**
         * Stores both beans under the keys onCreate reads back when there is no saved state;
         * either may be null.
         */
        @JvmStatic fun newInstance(book: BookListBookBean?, levelMetaDataBean: LevelMetaDataBean?): StudentVideoFragment {
            val fragment = StudentVideoFragment()
            val args = Bundle()
            args.putParcelable("bookBean", book)
            args.putParcelable("levelMetaDataBean", levelMetaDataBean)
            fragment.arguments = args
            return fragment
        }
    }

    private var book: BookListBookBean? = null
    // Built in initVideo for each setup, so it stays null until the video is configured and every
    // use goes through a safe call.
    var mMediaController: MyMediaController? = null
    // Ensures the track_download request goes out at most once for this screen; it is saved across
    // recreation, so rotation does not send it again.
    private var mDownloadTracked = false
    private var mVideoWasPaused = false
    // Set once the done screen is shown; onActivityCreated then skips loading the video again
    // after recreation.
    private var mShowingDone = false
    // Millisecond position captured in onPause and applied once by the prepared listener, which
    // then resets it to 0.
    private var mVideoPosition = 0
    // Set by StopVideoRunnable when a pause lasted more than five seconds; the next onResume then
    // posts a back press.
    private var mPopOnResume = false
    // Bound to the main looper, so the delayed StopVideoRunnable runs on the UI thread.
    private val mHandler = Handler(Looper.getMainLooper())
    private val mStopVideoRunnable: StopVideoRunnable = StopVideoRunnable()
    private var mActionBarColorAnim: ValueAnimator? = null
    private var mLevelMetaDataBean: LevelMetaDataBean? = null
    private var mSublevelName: String? = null
    private var mViewBinding: LegacyStudentVideoFragmentBinding? = null
    private val viewModel: StudentVideoViewModel by viewModels()

    // The keys here must match those read in onCreate, because the arguments are cleared after
    // their first read.
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putBoolean("mDownloadTracked", mDownloadTracked)
        savedInstanceState.putBoolean("mVideoWasPaused", mVideoWasPaused)
        savedInstanceState.putBoolean("mShowingDone", mShowingDone)
        savedInstanceState.putInt("mVideoPosition", mVideoPosition)
        savedInstanceState.putBoolean("mPopOnResume", mPopOnResume)
        savedInstanceState.putParcelable("mBookBean", book)
        savedInstanceState.putParcelable("mLevelMetaDataBean", mLevelMetaDataBean)
        savedInstanceState.putString("mSublevelName", mSublevelName)
    }

    override fun onStart() {
        super.onStart()
        (activity as? KazActivity)?.setActionBarColor(R.color.toolbar_activity_background, R.color.colorPrimaryDark)
    }

    override fun onStop() {
        super.onStop()
        (activity as? KazActivity)?.setActionBarColor(R.color.colorPrimary, R.color.colorPrimaryDark)
    }

    override fun onPause() {
        super.onPause()
        keepScreenOn(false)
        if (null != mActionBarColorAnim) {
            mActionBarColorAnim!!.cancel()
        }
        // A fragment being removed only hides its controller and keeps no position, since it will
        // not be resumed.
        if (this.isRemoving) {
            mMediaController?.myhide()
        } else {
            // An unfinished watch activity starts a 5000 ms timer; resuming within that time
            // cancels it, otherwise the screen is left on resume.
            if (book != null && !book!!.activityDone("watch")) {
                mHandler.postDelayed(mStopVideoRunnable, 5000)
            }
            // Position and playing state are read before pause(), because afterwards isPlaying
            // would always be false.
            mVideoPosition = mViewBinding?.videoView?.currentPosition ?:0
            mVideoWasPaused = mViewBinding?.videoView != null && !mViewBinding?.videoView!!.isPlaying
            mViewBinding?.videoView?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Cancels the pending StopVideoRunnable, so a short interruption neither sets mPopOnResume
        // nor leaves the screen.
        mHandler.removeCallbacks(mStopVideoRunnable)
        if (mPopOnResume) {
            // Posted so the back press runs after onResume finishes, not in the middle of the
            // lifecycle callback.
            view?.post { activity?.onBackPressed() }
        }
        // After completion the video view is INVISIBLE, so it is not restarted once the done
        // screen has taken over.
        if (mViewBinding != null && mViewBinding!!.videoView != null && mViewBinding!!.videoView.visibility == View.VISIBLE) {
            keepScreenOn(true)
            mViewBinding!!.videoView.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            mDownloadTracked = savedInstanceState.getBoolean("mDownloadTracked")
            mVideoWasPaused = savedInstanceState.getBoolean("mVideoWasPaused")
            mShowingDone = savedInstanceState.getBoolean("mShowingDone")
            mVideoPosition = savedInstanceState.getInt("mVideoPosition")
            mPopOnResume = savedInstanceState.getBoolean("mPopOnResume")
            book = savedInstanceState.getParcelable("mBookBean")
            mLevelMetaDataBean = savedInstanceState.getParcelable("mLevelMetaDataBean")
            mSublevelName = savedInstanceState.getString("mSublevelName")
        } else {
            arguments?.let {
                book = it.getParcelable("bookBean")
                mLevelMetaDataBean = it.getParcelable("levelMetaDataBean")
                mSublevelName = it.getString("sublevelName")
                // The arguments are cleared after reading; later recreations rely on the values
                // written in onSaveInstanceState.
                it.clear()
            }
        }
    }

    private fun setUpViewModel() {
        viewModel.apply {
            // Loading shows the spinner and every other result hides it; only Success moves on to
            // the done screen.
            activityReward.observe(viewLifecycleOwner) {
                showLoadingSpinner(it is Result.Loading)
                if (it is Result.Success) {
                    onActivityDoneTaskComplete(it.data)
                }
            }
        }
    }

    private fun showLoadingSpinner(loading: Boolean) {
        // Wrapped in runOnUiThread so the spinner can be toggled from any thread; nothing happens
        // once detached.
        activity?.runOnUiThread {
            mViewBinding?.progress1?.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        setUpViewModel()
        return inflater.inflate(R.layout._legacy_student_video_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding = LegacyStudentVideoFragmentBinding.bind(view)
        // the skip button is only offered outside release and prod builds
        val isReleaseVersion = (Util.isReleaseVersion(context) || Util.isInstance("prod"))
        mViewBinding?.skipVideoButton?.apply {
            if (isReleaseVersion) visibility = View.GONE
            else {
                visibility = View.VISIBLE
                setOnClickListener { videoCompleted() }
            }
        }
    }

    private fun keepScreenOn(on: Boolean) {
        view?.also {
            // Only applied while attached, so calls during teardown do not touch a detached view.
            if (isAdded) {
                it.keepScreenOn = on
            }
        }
    }

    override fun updateTitle(studentBean: StudentBean) {
        // Leaves the title unchanged when no book is set.
        book?.let {
            val title = book!!.title
            (activity as? KazActivity)?.setActionBarTitle(title, null, false, R.id.nav_none)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no book nothing is tracked and no video is loaded.
        book?.also { bookListBookBean ->
            setPendingActionParcelable("pending_action_book_update", bookListBookBean)
            if (!mDownloadTracked) {
                mDownloadTracked = true
                WebUtils.makeRequest("/main/MobileRequestService/action/track_download/type/watch/kids_book_id/_TOKEN_/student_assignment_id/_TOKEN_",
                        bookListBookBean.kidsBookNum, getAssignmentId())
            }
            // Once the done screen has been reached, recreation does not reload the video or keep
            // the screen on.
            if (!mShowingDone) {
                keepScreenOn(true)
                downloadSubtitlesFile(bookListBookBean)
            }
        }
    }

    // Without a watch activity bean nothing is set up; with no subtitle location the video starts
    // at once.
    private fun downloadSubtitlesFile(bean: BookListBookBean) {
        val activityBean: BookActivityBean? = bean.getActivityBean("watch")
        activityBean?.also {
            if (it.videoSubtitlesLocation != null) {
                val dir = File(LazApplication.getAppContext().filesDir, "subtitles")
                dir.mkdirs()
                val subtitlesFilePath = File(dir, "subtitles.vtt").absolutePath
                val subtitlesFile = File(subtitlesFilePath)
                // The fixed file is deleted first, so a subtitle file left by an earlier video
                // cannot be attached when this download fails.
                subtitlesFile.delete()
                // Both callbacks end in initVideo, so the video plays with or without subtitles;
                // only success passes the file.
                val videoSubtitlesFileTask = VideoSubtitlesFileTask(object : VideoSubtitlesFileTask.VideoSubtitlesFileTaskCallbackListener {
                    override fun onVideoSubtitlesFileTaskSuccess() {
                        initVideo(it, File(subtitlesFilePath))
                    }

                    override fun onVideoSubtitlesFileTaskFailed() {
                        initVideo(it)
                    }
                })
                videoSubtitlesFileTask.execute(it.videoSubtitlesLocation, subtitlesFilePath)
            } else {
                initVideo(it)
            }
        }
    }

    private fun initVideo(bean: BookActivityBean, videoSubtitlesFile: File? = null) {
        try {
            mViewBinding?.also {
                // The description stays hidden unless the bean carries HTML text, which is then
                // rendered and shown.
                it.videoDescription.visibility = View.GONE
                bean.videoDescription?.apply {
                    val spanned = UIUtil.fromHtmlCompat(this)
                    it.videoDescription.text = spanned
                    it.videoDescription.visibility = View.VISIBLE
                }

                val uri = Uri.parse(bean.contentLocation)
                it.videoView.apply {
                    mMediaController = MyMediaController(this@StudentVideoFragment.context, false)
                    mMediaController!!.setAnchorView(it.videoView)
                    // Seeking is enabled only when the activity was already done or perfect.
                    canSeek = (bean.activityDone || bean.activityPerfect)
                    setMediaController(mMediaController)

                    // The subtitle track is added before setVideoURI and only if the downloaded
                    // file exists.
                    if (videoSubtitlesFile != null && videoSubtitlesFile.exists()) {
                        addSubtitleSource(
                                videoSubtitlesFile.inputStream(),
                                MediaFormat.createSubtitleFormat("text/vtt", Locale.ENGLISH.language))
                    }

                    setVideoURI(uri)
                    requestFocus()
                    // Runs on each prepare: hides the spinner one second later, restores the saved
                    // position and paused state, then shows the controller for 4000 ms.
                    setOnPreparedListener { mp: MediaPlayer ->
                        if (it.progress1.visibility != View.INVISIBLE) {
                            it.progress1.postDelayed({ it.progress1.visibility = View.INVISIBLE }, 1000)
                        }
                        // Position and paused state are applied only while attached; either way
                        // they are cleared afterwards.
                        if (this@StudentVideoFragment.isAdded) {
                            if (mVideoPosition > 0) {
                                mp.seekTo(mVideoPosition)
                            }
                            if (!mVideoWasPaused) {
                                mp.start()
                            }
                            // Cleared so a later prepare starts from the beginning and plays,
                            // unless onPause records new values first.
                            mVideoPosition = 0
                            mVideoWasPaused = false
                            mMediaController?.show(4000)
                        }
                        // keep the controller's accessibility text in step with playback while resumed
                        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch() {
                            // The loop runs only while resumed, refreshing the controller's text
                            // once a second; it is cancelled when the fragment drops below RESUMED
                            // and restarted on the next resume.
                            this@StudentVideoFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                                while (isActive) {
                                    val currentTime = convertSecondsToHMmSs(it.videoView.currentPosition)
                                    val totalTime = convertSecondsToHMmSs(it.videoView.duration)
                                    mMediaController?.contentDescription = "$currentTime - $totalTime"
                                    delay(1000)
                                }
                            }
                        }
                    }
                    // Natural end of playback leads to the same completion path as the skip
                    // button.
                    setOnCompletionListener {
                        videoCompleted()
                    }
                }
            }
        } catch (e: Exception) {
            // video setup errors are logged
            Log.e(LOG_TAG, "Video setup failed", e)
        }
    }

    // Takes milliseconds and drops the remainder: 3,725,000 gives 3725 s, so h=1, m=2, s=5 and
    // "1:02:05"; 65,000 gives "01:05" with no hour part.
    fun convertSecondsToHMmSs(milliseconds: Int): String {
        val seconds = (milliseconds / 1000).toLong()
        val s = seconds % 60
        val m = seconds / 60 % 60
        val h = seconds / (60 * 60)
        return if (h > 0) {
            String.format("%d:%02d:%02d", h, m, s)
        } else {
            String.format("%02d:%02d", m, s)
        }
    }

    private fun videoCompleted() {
        // Does nothing without a book; without a student the done screen is shown with a null
        // reward and nothing is reported.
        book?.also {
            if (student != null) {
                val licenseDeliveryId = it.getLicenseDeliveryIdForActivity("watch")
                // A missing assignment id is sent as an empty string.
                val assignmentId = getAssignmentId() ?: ""
                viewModel.trackVideoComplete(
                        licenseDeliveryId,
                        assignmentId,
                        getAssignmentAddedAt(),
                        getApplicationArea()
                )
            } else {
                onActivityDoneTaskComplete(null)
            }
        }
    }

    private fun onActivityDoneTaskComplete(reward: ActivityDoneResultsBean?) {
        // The video is hidden and mShowingDone set before navigating, so onResume and
        // onActivityCreated will not restart it.
        mMediaController?.myhide()
        mViewBinding?.videoView?.visibility = View.INVISIBLE
        mShowingDone = true
        keepScreenOn(false)
        // A negative star potential from the reward is ignored, leaving the stored value as it
        // was.
        reward?.starPotential?.also {
            if (it >= 0) {
                book?.setActivityStarPotential("watch", it)
            }
        }
        // The watch activity is marked done locally whether or not a reward came back.
        book?.setActivityCompletionStatus("watch", true, true)
        goToActivityComplete(reward)
    }

    private fun goToActivityComplete(reward: ActivityDoneResultsBean?) {
        val fragmentActivity = activity
        // Runs on the UI thread because it can be reached from the view model's result observer.
        fragmentActivity?.runOnUiThread {
            val activityDone2Fragment: LazBaseFragment = ActivityDoneFragment2.newInstance(book, mLevelMetaDataBean, reward)
            activityDone2Fragment.setBackStackStateForNextPop(backStackStateForNextPop)
            (fragmentActivity as KazActivity).let {
                KazActivity.setHolders(it.rootFragmentManager.findFragmentById(R.id.root_fragment_holder))
                // Queued transactions are flushed first, so the replace applies to the current
                // content of the root holder.
                it.rootFragmentManager.executePendingTransactions()
                // Replaces the whole root holder and adds the change to the back stack, so back
                // returns to the state before the done screen.
                it.rootFragmentManager.beginTransaction()
                        .setReorderingAllowed(false)
                        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                        .replace(R.id.root_fragment_holder, activityDone2Fragment)
                        .addToBackStack(null)
                        .commit()
            }
        }
    }

    // A non-empty assignment id from the metadata wins; null or empty falls back to the book's id,
    // which may itself be null.
    fun getAssignmentId() = if (!TextUtils.isEmpty(mLevelMetaDataBean?.assignmentId))
        mLevelMetaDataBean?.assignmentId
    else
        book?.studentAssignmentId

    // Missing metadata gives an empty string rather than null for both request fields.
    fun getAssignmentAddedAt(): String = mLevelMetaDataBean?.assignmentAddedAt ?: ""
    fun getApplicationArea(): String = mLevelMetaDataBean?.applicationArea ?: ""
    fun getProductArea(): ProductArea? = mLevelMetaDataBean?.productArea

    override fun isStudentBeanRequired(): Boolean {
        // Sample content does not need a student bean; every other product area does.
        return !isSample
    }

    // False when there is no metadata or product area.
    val isSample: Boolean get() = getProductArea()?.isSample() ?: false

    inner class MyMediaController(context: Context?, useFastForward: Boolean) : MediaController(context, useFastForward) {
        fun myhide() {
            this.hide()
        }

        /**
         * Back is consumed on ACTION_DOWN and acted on only at ACTION_UP, so one key press leads
         * to a single back press.
         */
        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            // Catch Back button to ensure it is "UP" and call onBackPressed()
            return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    true
                } else if (event.action == KeyEvent.ACTION_UP) {
                    activity?.onBackPressed()
                    true
                } else {
                    super.dispatchKeyEvent(event)
                }
            } else {
                super.dispatchKeyEvent(event)
            }
        }
    }

    // Only sets the flag; the screen is left on the next onResume, not when this runs.
    inner class StopVideoRunnable : Runnable {
        override fun run() {
            mPopOnResume = true
        }
    }
}
