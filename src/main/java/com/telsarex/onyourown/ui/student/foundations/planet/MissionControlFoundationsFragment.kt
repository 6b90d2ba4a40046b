package com.telsarex.onyourown.ui.student.foundations.planet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.loader.app.LoaderManager
import com.telsarex.lazlibrary.net.HttpRequester
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.lazlibrary.ui.UIUtil
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.LevelBean
import com.telsarex.onyourown.core.beans.ProductArea
import com.telsarex.onyourown.core.beans.ProductLine
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.student.assignments.AssignmentsTaskLoader
import com.telsarex.onyourown.student.booklist.BookListFragment
import com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneFragment
import com.telsarex.onyourown.ui.common.theme.lazComposeView
import dagger.hilt.android.AndroidEntryPoint

/**
 * Titles defer to any fragment shown in mission_control_overlay_holder, so the overlay's own title
 * is not overwritten.
 */
@AndroidEntryPoint
class MissionControlFoundationsFragment : Hilt_MissionControlFoundationsFragment() {
    private val viewModel: MissionControlFoundationsViewModel by viewModels()

    /**
     * One loader instance serves as both callback arguments to TaskRunner.execute, so results
     * reach onFoundationsAssignmentsTaskComplete or onFoundationsAssignmentsTaskFailed.
     */
    private val mFoundationsAssignmentsTaskLoader: AssignmentsTaskLoader = AssignmentsTaskLoader(
        ::onFoundationsAssignmentsTaskComplete, ::onFoundationsAssignmentsTaskFailed
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = lazComposeView {
        MissionControlFoundationsScreen(
            onOpenQuests = this@MissionControlFoundationsFragment::onOpenQuests,
            onOpenExploreZone = this@MissionControlFoundationsFragment::onOpenExploreZone,
            viewModel = viewModel,
        )
    }

    override fun updateTitle() {
        // Only set the title when no overlay fragment occupies the holder.
        if (fragmentManager?.findFragmentById(R.id.mission_control_overlay_holder) == null) {
            val title = viewModel.studentBean.getActivityTitle("foundations", resources.getString(R.string.screen_title_mission_control_default_foundations_sub_planet))
            val activity = (activity as? KazActivity)
            activity?.setActionBarTitle(title, null, true, R.id.nav_foundations)
        }
    }

    private fun onOpenQuests() {
        activity?.let { activity ->
            val params: HashMap<String, String> = HashMap<String, String>().apply {
                put("product", ProductLine.FOUNDATIONS.collectionName)
            }

            val extras = Bundle().apply {
                putString("student_arg", "me")
                putSerializable("params_arg", params)
            }

            TaskRunner.execute(
                R.integer.task_assignments,
                0,
                activity.supportFragmentManager,
                LoaderManager.getInstance(this),
                mFoundationsAssignmentsTaskLoader,
                mFoundationsAssignmentsTaskLoader,
                false,
                extras,
            )
        }
    }

    private fun onOpenExploreZone() {
        KazActivity.setHolders(this)
        // Flush queued transactions first, so the container clearing below sees the current
        // fragments.
        parentFragment?.fragmentManager?.executePendingTransactions()
        parentFragment?.fragmentManager?.beginTransaction()?.apply {
            // Operations run in the order added: the clearing, then the replace.
            setReorderingAllowed(false)
            // The last two animations play when the back stack is popped, reversing the slide.
            setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
            // The removals join this transaction, so they commit and are undone on back together
            // with the replace.
            UIUtil.clearContainer(parentFragment?.fragmentManager, R.id.root_holder_under, this)
            replace(R.id.root_holder_inline, ExploreZoneFragment.newInstance())
            // Back returns to this screen.
            addToBackStack(null)
            commit()
        }
    }

    private fun onFoundationsAssignmentsTaskComplete(
        levelBean: LevelBean,
        reloadRequestData: HttpRequester.ReloadRequestData
    ) {
        val title = viewModel.studentBean.getActivityTitle("foundations", "assignment", resources.getString(R.string.screen_title_mission_control_foundations_my_assignment))
        KazActivity.setHolders(this)
        // Flush queued transactions first, so the container clearing below sees the current
        // fragments.
        parentFragment?.fragmentManager?.executePendingTransactions()
        parentFragment?.fragmentManager?.beginTransaction()?.apply {
            setReorderingAllowed(false)
            setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
            // The removals join this transaction, so back restores both containers in one pop.
            UIUtil.clearContainer(parentFragment?.fragmentManager, R.id.root_holder_under, this)
            replace(
                R.id.root_holder_inline, BookListFragment.newInstance(
                    ProductArea.FOUNDATIONS_MY_ASSIGNMENT,
                    null,
                    null,
                    null,
                    title,
                    null,
                    -1,
                    levelBean,
                    0,
                    reloadRequestData
                )
            )
            addToBackStack(null)
            commit()
        }
    }

    private fun onFoundationsAssignmentsTaskFailed() {}

    companion object {
        fun newInstance(student: StudentBean): MissionControlFoundationsFragment {
            return MissionControlFoundationsFragment().apply {
                // bundleOf throws IllegalArgumentException if StudentBean is a type a Bundle
                // cannot hold.
                arguments = bundleOf(
                    "student" to student
                )
            }
        }

    }
}
