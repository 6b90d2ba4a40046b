/*
 * Builds the reading mission control screen from a layout with four buttons. It hides two of them
 * and points the other two at book lists. When a remaining button is tapped, it takes a title from
 * the student and a request from MissionControlRazKidsViewModel, then hands both to
 * MissionControlNavigation.openBookList. updateTitle separately sets the action bar title and
 * selects the reading drawer item.
 */
package com.telsarex.onyourown.student.missioncontrol.razkids

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.databinding.MissionControlRazkidsFragmentBinding
import com.telsarex.onyourown.student.missioncontrol._product.MissionControlNavigation
import dagger.hilt.android.AndroidEntryPoint

/**
 * The reading mission control: my assignments and my level, each opening its book list.
 */
@AndroidEntryPoint
class MissionControlRazKidsFragment : Hilt_MissionControlRazKidsFragment() {
    /**
     * The ViewModel is created lazily on the first button tap and is kept for this fragment's
     * lifetime.
     */
    private val viewModel: MissionControlRazKidsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MissionControlRazkidsFragmentBinding.inflate(inflater, container, false)
        // Only the assignment and level-up buttons apply to this screen, so the other two are
        // removed from the layout entirely.
        binding.flightCheckButton.visibility = View.GONE
        binding.readingRoomButton.visibility = View.GONE
        binding.myAssignmentButton.setImageResource(R.drawable.drawer_nav_razkids)
        binding.myAssignmentButton.contentDescription = getString(R.string.screen_title_mission_control_razkids_my_assignment)
        binding.myAssignmentButton.setOnClickListener {
            // The title is computed at tap time, so it reflects the student held at that moment.
            // This button looks it up under "ad hoc reading assignment", while the level-up button
            // uses "assignment".
            val title = student.getActivityTitle("reading", "ad hoc reading assignment", getString(R.string.screen_title_mission_control_razkids_my_assignment))
            MissionControlNavigation.openBookList(this, title, viewModel.getReadingAssignmentsRequest())
        }
        binding.levelupButton.setImageResource(R.drawable.drawer_nav_razkids)
        binding.levelupButton.contentDescription = getString(R.string.screen_title_mission_control_razkids_level_up)
        binding.levelupButton.setOnClickListener {
            val title = student.getActivityTitle("reading", "assignment", getString(R.string.screen_title_mission_control_razkids_level_up))
            MissionControlNavigation.openBookList(this, title, viewModel.getReadingLevelUpRequest())
        }
        return binding.root
    }

    override fun updateTitle(studentBean: StudentBean?) {
        // A null studentBean yields a null title. A host that is not a KazActivity makes the next
        // line do nothing.
        val title = studentBean?.getActivityTitle("reading", getString(R.string.screen_title_mission_control_razkids))
        (activity as? KazActivity)?.setActionBarTitle(title, null, true, R.id.nav_razkids)
    }
}
