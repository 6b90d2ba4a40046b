/*
 * Runs a book's vocab game as a web page in a WebView with JavaScript enabled, and passes the
 * results the page reports through WebActivityConnector to VocabGameWrapperViewModel. The
 * ViewModel's activityReward LiveData then drives the activity's loading spinner, an error toast,
 * or, on Success, the reward step. The rewardHandled flag stops one Success from being acted on
 * twice when the view is made again and the LiveData hands back its last value. The flag is kept
 * in the saved state and cleared by each new completion. The reward step updates the book, then
 * replaces the activity's root holder with the reward page.
 */
package com.telsarex.onyourown.student.vocab

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.WebUtils
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.BookListBookBean
import com.telsarex.onyourown.core.beans.BookListBookBeanExt
import com.telsarex.onyourown.core.beans.LevelMetaDataBean
import com.telsarex.onyourown.core.beans.LevelMetaDataBeanExt
import com.telsarex.onyourown.core.offline.OfflineBookManager
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.student.handleActivityRewardResponse
import com.telsarex.onyourown.student.science.WebActivityConnector
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * A book's vocab game in a web view. When the game reports its results, the completion is
 * recorded and the reward page opens.
 */
@AndroidEntryPoint
class VocabGameWrapperFragment : Hilt_VocabGameWrapperFragment(), WebActivityConnector.Callback {
    /**
     * Set only between onCreateView and onDestroyView, so every later use goes through a safe
     * call.
     */
    private var mWebView: WebView? = null
    private val viewModel: VocabGameWrapperViewModel by viewModels()
    @Volatile private var rewardHandled = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The WebView is built in code, not inflated. JavaScript must be on for the page to reach
        // the interface added below.
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // The connector gets this fragment as its callback, so the page's results come back
        // through onActivityComplete.
        webView.addJavascriptInterface(WebActivityConnector(this), WebActivityConnector.JS_NAME)
        mWebView = webView
        return webView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the value from before recreation. The ViewModel outlives the view and still holds
        // its Success, which would otherwise open the reward page again.
        savedInstanceState?.let { rewardHandled = it.getBoolean(KEY_REWARD_HANDLED, rewardHandled) }
        // Nothing is loaded for a null or empty location. If WebUtils.makeUrl gives null, the raw
        // location is loaded as it is.
        viewModel.contentLocation?.takeIf { it.isNotEmpty() }?.let { mWebView?.loadUrl(WebUtils.makeUrl(it) ?: it) }
        viewModel.activityReward.observe(viewLifecycleOwner) { result ->
            (activity as? KazActivity)?.setTopLevelLoadingSpinnerVisibility(result is Result.Loading)
            when (result) {
                is Result.Success -> if (!rewardHandled) {
                    // Set before navigating, so the same Success delivered again does nothing.
                    rewardHandled = true
                    onActivityRewardResponse(result.data)
                }
                is Result.Error -> Toast.makeText(requireContext(), R.string.generic_student_error, Toast.LENGTH_LONG).show()
                else -> {}
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_REWARD_HANDLED, rewardHandled)
    }

    /**
     * Removes the bridge and blanks the page before destroying the WebView, so the game's page can
     * no longer call back into a fragment whose view is gone.
     */
    override fun onDestroyView() {
        mWebView?.run {
            removeJavascriptInterface(WebActivityConnector.JS_NAME)
            loadUrl("about:blank")
            destroy()
        }
        mWebView = null
        super.onDestroyView()
    }

    /**
     * Clearing the flag lets the next Success open the reward page. The ViewModel drops this call
     * while a request is still loading.
     */
    override fun onActivityComplete(results: Map<String, String>) {
        rewardHandled = false
        viewModel.trackVocabGameComplete(results)
    }

    /**
     * Updates the book's state through handleActivityRewardResponse first, so the reward page is
     * built from the updated book.
     */
    private fun onActivityRewardResponse(activityReward: ActivityReward) {
        val book = viewModel.book
        handleActivityRewardResponse(activityReward, viewModel.activityType, book, null, student,
            viewModel.levelMetaData, OfflineBookManager.getInstance())
        // When the reward says the assessment is locked, the book's VOCAB_ASSESSMENT activity is
        // marked locked. The next ViewModel made for this book then picks the practice game.
        if (activityReward.isVocabGameAssessmentLocked) {
            book?.setActivityLocked(ResourceActivity.ActivityType.VOCAB_ASSESSMENT.toActivityString(), true)
        }
        val rewardPageData = viewModel.createRewardPageData(activityReward, BookListBookBeanExt.convertToBookListResourceItem(book))
        val rewardPageFragment = RewardPageFragment.newInstance(rewardPageData, LevelMetaDataBeanExt.convertToLevelMetaData(viewModel.levelMetaData))
        // Passes this fragment's back-stack state to the reward page, so popping the reward page
        // behaves as popping this one would.
        rewardPageFragment.setBackStackStateForNextPop(backStackStateForNextPop)
        goToFragment(rewardPageFragment)
    }

    /**
     * Does nothing outside a KazActivity.
     */
    private fun goToFragment(nextFragment: Fragment) {
        val kazActivity = activity as? KazActivity ?: return
        // Hands the fragment now in the root holder to KazActivity.setHolders before it is
        // replaced.
        KazActivity.setHolders(kazActivity.rootFragmentManager.findFragmentById(R.id.root_fragment_holder))
        // Runs queued transactions first, so the replace below acts on the holder's current
        // fragment.
        kazActivity.rootFragmentManager.executePendingTransactions()
        // Adds the swap to the back stack, with fades both ways, so back returns to the game.
        kazActivity.rootFragmentManager.beginTransaction()
            .setReorderingAllowed(false)
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.root_fragment_holder, nextFragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        /**
         * These keys are read back by VocabGameWrapperViewModel through its SavedStateHandle,
         * which viewModels() seeds with the fragment's arguments.
         */
        const val KEY_BOOK = "bookBean"
        const val KEY_LEVEL_META_DATA = "levelMetaDataBean"
        private const val KEY_REWARD_HANDLED = "rewardHandled"

        /**
         * Either bean may be null. The ViewModel then has no book or level, and no URL is loaded.
         */
        fun newInstance(book: BookListBookBean?, levelMetaDataBean: LevelMetaDataBean?) = VocabGameWrapperFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_BOOK, book)
                putParcelable(KEY_LEVEL_META_DATA, levelMetaDataBean)
            }
        }
    }
}
