package com.telsarex.onyourown.ui.student.rewardpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.GlobalObjects
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.legacy.LevelMetaData
import com.telsarex.onyourown.domain.student.model.rewardpage.ActionButtonForwardingData
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.student.booklist.BookActivityLauncher
import com.telsarex.onyourown.ui.common.theme.lazComposeView
import com.telsarex.onyourown.ui.student.rewardpage.model.getAudioFile
import dagger.hilt.android.AndroidEntryPoint

/**
 * The reward page after an activity of a book: it plays the robot's clip once, and from it the
 * student opens another activity of the book (through BookActivityLauncher) or goes back.
 */
@AndroidEntryPoint
class RewardPageFragment : Hilt_RewardPageFragment(), BookActivityLauncher.BookActivityLauncherCallback {

    private val viewModel: RewardPageViewModel by viewModels()
    private var bookActivityLauncher: BookActivityLauncher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bookActivityLauncher = BookActivityLauncher(this, "RewardPage", backStackStateForNextPop)
        viewModel.robotAudioUri = arguments?.getParcelable<RewardPageData>("rewardPageData")?.audioData?.getAudioFile()
            ?.let { id -> "android.resource://${requireContext().packageName}/$id" }
        if (savedInstanceState == null) {
            viewModel.playRobotAudio()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        lazComposeView {
            RewardPageScreen(
                viewModel = viewModel,
                openActivity = this::openActivity,
                actionButton = this::onActionButton,
            )
        }

    /** The offline screen stays hidden while the reward page shows, and comes back when it goes (as ActivityDoneFragment2's). */
    override fun onStart() {
        super.onStart()
        (activity as? KazActivity)?.hideOfflineScreen()
    }

    override fun onStop() {
        super.onStop()
        (activity as? KazActivity)?.showOfflineScreen()
    }

    private fun openActivity(activityType: ResourceActivity.ActivityType) {
        val book = GlobalObjects.currentBook ?: return
        // the activity opens on the book's own level data, as from the book list
        bookActivityLauncher?.openBookActivity(activityType.toActivityString(), book, null)
    }

    /** The action button goes back to where the book was opened from. */
    private fun onActionButton(forwardingData: ActionButtonForwardingData) {
        (activity as? KazActivity)?.onBackPressed()
    }

    override fun setReloadGalleryOnReturn() {}

    companion object {
        @JvmStatic
        fun newInstance(rewardPageData: RewardPageData, levelMetaData: LevelMetaData?): RewardPageFragment {
            val fragment = RewardPageFragment()
            val args = Bundle()
            args.putParcelable("rewardPageData", rewardPageData)
            args.putParcelable("levelMetaData", levelMetaData)
            fragment.arguments = args
            return fragment
        }
    }
}
