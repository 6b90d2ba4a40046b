/*
 * Runs the placement test in a JavaScript-enabled web view built in code and bridged through a
 * WebActivityConnector that calls back into this fragment. A completion report goes to the view
 * model, whose activityReward LiveData then drives the loading spinner, an error toast, or, on
 * success, the reward handling and the swap to the reward page. The bean comes from arguments or
 * saved state, and the web view exists only between onCreateView and onDestroyView.
 */
package com.telsarex.onyourown.student.readinglevelplacement

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.WebUtils
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.student.handleActivityRewardResponse
import com.telsarex.onyourown.student.science.WebActivityConnector
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The reading level placement test: its page in a web view; when the page reports it done, the
 * completion is recorded (as its worksheet's), the student's placement is cleared and the reward
 * page opens.
 */
@AndroidEntryPoint
class ReadingLevelPlacementWrapperFragment : Hilt_ReadingLevelPlacementWrapperFragment(), WebActivityConnector.Callback {
    private var mWebView: WebView? = null
    private var mBean: ReadingLevelPlacementBean? = null
    private val viewModel: ReadingLevelPlacementWrapperViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBean = savedInstanceState?.getParcelable(KEY_BEAN) ?: arguments?.getParcelable(KEY_BEAN)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.reading_level_placement_wrapper_fragment, container, false) as ViewGroup
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        // Registered here, before onViewCreated loads the page, because an added interface only
        // becomes visible to pages loaded after it.
        webView.addJavascriptInterface(WebActivityConnector(this), WebActivityConnector.JS_NAME)
        root.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mWebView = webView
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null bean or an empty location leaves the web view blank. A URL from WebUtils.makeUrl
        // is preferred, and the raw location is the fallback when it returns null.
        mBean?.contentLocation?.takeIf { it.isNotEmpty() }?.let {
            mWebView?.loadUrl(WebUtils.makeUrl(it) ?: it)
        }
        // The spinner is on only for Loading and turned off by every other value, including the
        // Uninitialized that clears a handled reward. Error leaves the value in place and shows a
        // toast.
        viewModel.activityReward.observe(viewLifecycleOwner) { result ->
            (activity as? KazActivity)?.setTopLevelLoadingSpinnerVisibility(result is Result.Loading)
            when (result) {
                is Result.Success -> {
                    viewModel.onActivityRewardHandled()
                    onActivityRewardResponse(result.data)
                }
                is Result.Error -> Toast.makeText(requireContext(), R.string.generic_student_error, Toast.LENGTH_LONG).show()
                else -> {}
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_BEAN, mBean)
    }

    /**
     * The bridge is removed and the web view destroyed before super runs, and the field is
     * cleared, so the finished view keeps no live page or bridge.
     */
    override fun onDestroyView() {
        mWebView?.run {
            removeJavascriptInterface(WebActivityConnector.JS_NAME)
            destroy()
        }
        mWebView = null
        super.onDestroyView()
    }

    override fun onActivityComplete(results: Map<String, String>) {
        // Only the bean's ids are sent; with no bean there is nothing to send, and the report is
        // ignored.
        val bean = mBean ?: return
        viewModel.trackPlacementComplete(bean.resourceDeploymentId, bean.studentAssignmentId, bean.applicationArea)
    }

    private fun onActivityRewardResponse(activityReward: ActivityReward) {
        // The placement flag is cleared on the student before the reward is handled. Both happen
        // even when the host turns out not to be a KazActivity and no reward page opens.
        student?.clearHasReadingLevelPlacement()
        handleActivityRewardResponse(activityReward, ResourceActivity.ActivityType.WORKSHEET, null, null, student, null, null)
        val rewardPageFragment = RewardPageFragment.newInstance(viewModel.createRewardPageData(activityReward, null), null)
        // The reward page inherits this fragment's back-stack state, and adding it to the back
        // stack leaves the test beneath it.
        rewardPageFragment.setBackStackStateForNextPop(backStackStateForNextPop)
        val kazActivity = activity as? KazActivity ?: return
        kazActivity.rootFragmentManager.beginTransaction()
            .replace(R.id.root_fragment_holder, rewardPageFragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        private const val KEY_BEAN = "readingLevelPlacementBean"

        @JvmStatic
        fun newInstance(bean: ReadingLevelPlacementBean?) = ReadingLevelPlacementWrapperFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_BEAN, bean)
            }
        }
    }
}
