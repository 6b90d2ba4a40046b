/*
 * Hosts the Foundations mission-control screen as a Compose view and routes its Quests and Explore
 * Zone actions through the view model's foundationsCallbacks. The Navigation object implements
 * those callbacks: it builds the next fragment and swaps it into the inline root holder of the
 * parent fragment's host, using slide animations and a back-stack entry. updateTitle sets the
 * action bar title only while no overlay fragment is showing.
 */
package com.telsarex.onyourown.ui.student.foundations.planet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.telsarex.lazlibrary.ui.UIUtil
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.student.booklist.BookListFragment
import com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneFragment
import com.telsarex.onyourown.ui.common.theme.lazComposeView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MissionControlFoundationsFragment : Hilt_MissionControlFoundationsFragment() {
    /**
     * Scoped to this fragment through viewModels(), so it survives configuration changes and is
     * shared with the composable screen.
     */
    private val viewModel: MissionControlFoundationsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = lazComposeView {
        MissionControlFoundationsScreen(
            onOpenQuests = this@MissionControlFoundationsFragment::onOpenQuests,
            onOpenLibrary = {},
            onOpenExploreZone = this@MissionControlFoundationsFragment::onOpenExploreZone,
            viewModel = viewModel,
        )
    }

    override fun updateTitle() {
        // An overlay in mission_control_overlay_holder owns the title while it is shown, so this
        // method leaves the title alone in that case.
        if (fragmentManager?.findFragmentById(R.id.mission_control_overlay_holder) == null) {
            val title = student.getActivityTitle("foundations", resources.getString(R.string.screen_title_mission_control_default_foundations_sub_planet))
            val activity = (activity as? KazActivity)
            // The as? cast yields null when the host is not a KazActivity, and no title is set
            // then.
            activity?.setActionBarTitle(title, null, true, R.id.nav_foundations)
        }
    }

    private fun onOpenQuests() {
        // The title is resolved here because it needs the fragment's resources, and it is handed
        // on together with the view model's quests request.
        val title = student.getActivityTitle("foundations", "assignment", resources.getString(R.string.screen_title_mission_control_foundations_my_assignment))
        viewModel.foundationsCallbacks.onOpenQuests(this, title, viewModel.questsRequest())
    }

    private fun onOpenExploreZone() {
        viewModel.foundationsCallbacks.onOpenExploreZone(this)
    }


    /**
     * Each sub-planet replaces the mission control's inline holder, after clearing the holder
     * under it; back returns to the planet.
     */
    object Navigation : FoundationsCallbacks {
        override fun onOpenQuests(fragment: Fragment, title: String, bookListRequestData: BookListRequestData) {
            open(fragment, BookListFragment.newInstance(
                ProductArea.FOUNDATIONS_MY_ASSIGNMENT,
                null,
                null,
                null,
                title,
                null,
                -1,
                null,
                0,
                bookListRequestData
            ))
        }

        override fun onOpenExploreZone(fragment: Fragment) {
            open(fragment, ExploreZoneFragment.newInstance())
        }

        /**
         * All sub-planets open through this method, so every one of them gets the same animations,
         * container clearing and back-stack behaviour.
         */
        private fun open(fragment: Fragment, next: Fragment) {
            KazActivity.setHolders(fragment)
            // This is null when the fragment has no parent fragment, and then no transaction is
            // made.
            val fragmentManager = fragment.parentFragment?.parentFragmentManager
            // Runs queued transactions first, so clearContainer sees the fragments that are
            // actually attached.
            fragmentManager?.executePendingTransactions()
            fragmentManager?.beginTransaction()?.apply {
                setReorderingAllowed(false)
                // The arguments are enter, exit, pop-enter and pop-exit, so pressing back slides
                // the views in the reverse direction.
                setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                UIUtil.clearContainer(fragmentManager, R.id.root_holder_under, this)
                replace(R.id.root_holder_inline, next)
                // Because one back-stack entry holds both the clearing and the replace, a single
                // back press undoes both.
                addToBackStack(null)
                commit()
            }
        }
    }

    companion object {
        fun newInstance(student: StudentBean): MissionControlFoundationsFragment {
            return MissionControlFoundationsFragment().apply {
                // The student is stored in the arguments so the fragment can be recreated with it
                // after process death.
                arguments = bundleOf(
                    "student" to student
                )
            }
        }

    }
}
