/*
 * Shows a book's interactive lesson page in a WebView it builds in code, and listens through a
 * JavaScript bridge for the page to report completion. The page's results go to the view model.
 * Its reward LiveData drives the spinner, an error toast, or the completion screen, which is added
 * as a child fragment over the web view. The level metadata comes from the arguments and survives
 * recreation through saved state. Restarting clears the reward, removes the completion screen and
 * reloads the page.
 */
package com.telsarex.onyourown.student.science

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean
import com.telsarex.onyourown._legacy.framework.WebUtils
import com.telsarex.onyourown.core.beans.BookBean
import com.telsarex.onyourown.core.beans.BookListBookBean
import com.telsarex.onyourown.core.beans.GlobalObjects
import com.telsarex.onyourown.core.beans.LevelMetaDataBean
import com.telsarex.onyourown.core.offline.OfflineBookManager
import com.telsarex.onyourown.databinding.StudentInteractiveScienceFragmentBinding
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.student.handleActivityRewardResponse
import dagger.hilt.android.AndroidEntryPoint

/**
 * A book's interactive science lesson: its page in a web view; when the page reports the lesson
 * done, the completion is recorded and the lesson's completion screen shows over it, whose restart
 * button opens the lesson again.
 */
@AndroidEntryPoint
class StudentInteractiveScienceFragment : Hilt_StudentInteractiveScienceFragment(), WebActivityConnector.Callback,
    InteractiveLessonActivityCompleteFragment.InteractiveLessonActivityCompleteListener {
    private var mViewBinding: StudentInteractiveScienceFragmentBinding? = null
    private var mWebView: WebView? = null
    /**
     * Carries the assignment id, date and application area sent with the completion report. It may
     * be null, and every use is null-safe.
     */
    private var mLevelMetaDataBean: LevelMetaDataBean? = null
    private val viewModel: StudentInteractiveScienceViewModel by viewModels()

    /**
     * Read anew on each access from shared global state, so it may be null; the callers treat null
     * as a lesson with nothing to load.
     */
    private val book: BookListBookBean?
        get() = GlobalObjects.currentBook

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLevelMetaDataBean = savedInstanceState?.getParcelable(KEY_LEVEL_META_DATA)
            ?: arguments?.getParcelable(KEY_LEVEL_META_DATA)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = StudentInteractiveScienceFragmentBinding.inflate(inflater, container, false)
        mViewBinding = binding
        // requireContext() returns the Hilt-wrapped context, and the WebView is added into the
        // holder that the completion screen later covers.
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Hides the spinner that loadLesson showed before starting the load.
                showSpinner(false)
            }
        }
        // The page reports completion by calling recordActivityComplete on this bridge object,
        // which parses the "k=v&k=v" string and calls onActivityComplete on the main thread.
        webView.addJavascriptInterface(WebActivityConnector(this), WebActivityConnector.JS_NAME)
        binding.interactiveLessonWebFragmentHolder.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mWebView = webView
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the completion screen is restored by the child manager, so it is
        // reconnected to this fragment and the lesson is not reloaded under it.
        val completeFragment = childFragmentManager.findFragmentByTag(TAG_COMPLETE) as? InteractiveLessonActivityCompleteFragment
        if (completeFragment != null) {
            completeFragment.setActivityCompleteListener(this)
            showSpinner(false)
        } else {
            loadLesson()
        }
        // LiveData redelivers its last value when observed again. After a rotation a stored
        // Success therefore reaches onActivityRewardResponse a second time, and the tag check
        // there keeps the screen from being added twice. Uninitialized falls to the empty branch.
        viewModel.activityReward.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Loading -> showSpinner(true)
                is Result.Success -> onActivityRewardResponse(result.data)
                is Result.Error -> {
                    showSpinner(false)
                    Toast.makeText(requireContext(), R.string.generic_student_error, Toast.LENGTH_LONG).show()
                }
                else -> {}
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_LEVEL_META_DATA, mLevelMetaDataBean)
    }

    override fun onDestroyView() {
        // Detaches the bridge and blanks the page before destroying the WebView, so no page script
        // can call back into a fragment whose view is gone.
        mWebView?.run {
            removeJavascriptInterface(WebActivityConnector.JS_NAME)
            loadUrl("about:blank")
            destroy()
        }
        mWebView = null
        mViewBinding = null
        super.onDestroyView()
    }

    private fun loadLesson() {
        // The lesson's content location, for example; a null book, a missing lesson activity or an
        // empty location leaves the web view unloaded with the spinner hidden.
        val contentLocation = book?.getActivityBean(LESSON_ACTIVITY)?.contentLocation
        if (contentLocation.isNullOrEmpty()) {
            showSpinner(false)
            return
        }
        showSpinner(true)
        // If makeUrl gives null, the raw location is loaded as it stands.
        mWebView?.loadUrl(WebUtils.makeUrl(contentLocation) ?: contentLocation)
    }

    private fun showSpinner(show: Boolean) {
        mViewBinding?.loadingSpinnerContainer?.visibility = if (show) View.VISIBLE else View.GONE
        mViewBinding?.spinner?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onActivityComplete(results: Map<String, String>) {
        viewModel.trackInteractiveLessonComplete(
            book?.getLicenseDeliveryIdForActivity(LESSON_ACTIVITY),
            mLevelMetaDataBean?.assignmentId?.takeIf { it.isNotEmpty() } ?: book?.studentAssignmentId,
            mLevelMetaDataBean?.assignmentAddedAt,
            mLevelMetaDataBean?.applicationArea,
            results
        )
    }

    private fun onActivityRewardResponse(activityReward: ActivityReward) {
        showSpinner(false)
        // Also covers the Success replayed after recreation, when the restored screen is already
        // present.
        if (childFragmentManager.findFragmentByTag(TAG_COMPLETE) != null) return
        handleActivityRewardResponse(activityReward, ResourceActivity.ActivityType.LESSON, book, null, student,
            mLevelMetaDataBean, OfflineBookManager.getInstance())
        val completeFragment = InteractiveLessonActivityCompleteFragment.newInstance(toCompleteBean(activityReward), toBookBean(book))
        completeFragment.setActivityCompleteListener(this)
        // Added into the same holder as the WebView, it is laid over the page rather than
        // replacing it.
        childFragmentManager.beginTransaction()
            .add(R.id.interactive_lesson_web_fragment_holder, completeFragment, TAG_COMPLETE)
            .commit()
    }

    override fun restartLesson() {
        // Resetting to Uninitialized first means the observer ignores the old reward and a later
        // completion is reported again.
        viewModel.restart()
        childFragmentManager.findFragmentByTag(TAG_COMPLETE)?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
        loadLesson()
    }

    private fun toCompleteBean(reward: ActivityReward) = InteractiveLessonCompleteBean().apply {
        activityType = LESSON_ACTIVITY
        // Stored as text on the completion bean.
        activityId = reward.activityId.toString()
        starsEarned = reward.starsEarned
        assignmentCompletionStarsEarned = reward.assignmentCompletionStars
        message = reward.actionMessage
        continueToNextSlide = reward.continueInteractiveLesson
        enableQuiz = reward.enableQuiz
        badgesEarned = reward.badgesEarned.map { BadgeEarnedBean(it) }
    }

    /** The completion screen reads the lesson's state from the older book bean. */
    private fun toBookBean(book: BookListBookBean?) = BookBean().apply {
        val activity = book?.getActivityBean(LESSON_ACTIVITY)
        licenseDeliveryIdInteractiveScience = activity?.licenseDeliveryId
        resourceDeploymentIdInteractiveScience = activity?.resourceDeploymentId
        // Allowed only when the lesson has a non-empty license delivery id; a null book gives
        // false here and for done and bookmark.
        interactiveScienceAllowed = !activity?.licenseDeliveryId.isNullOrEmpty()
        interactiveScienceDone = activity?.activityDone == true
        hasBookmarkInteractiveScience = activity?.hasBookmark == true
    }

    companion object {
        private const val KEY_LEVEL_META_DATA = "levelMetaDataBean"
        private const val TAG_COMPLETE = "interactiveLessonComplete"
        private val LESSON_ACTIVITY = ResourceActivity.ActivityType.LESSON.toActivityString()

        @JvmStatic
        fun newInstance(levelMetaDataBean: LevelMetaDataBean?) = StudentInteractiveScienceFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_LEVEL_META_DATA, levelMetaDataBean)
            }
        }
    }
}
