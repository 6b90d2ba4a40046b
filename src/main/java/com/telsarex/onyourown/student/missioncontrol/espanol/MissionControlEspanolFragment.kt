/*
 * Builds the Español mission control screen from a layout with four buttons. It hides two of them
 * and points the other two at book lists. When a remaining button is tapped, it takes a title from
 * the student and a request from MissionControlEspanolViewModel, then hands both to
 * MissionControlNavigation.openBookList. updateTitle separately sets the action bar title and
 * selects the Español drawer item.
 */
package com.telsarex.onyourown.student.missioncontrol.espanol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.databinding.MissionControlEspanolFragmentBinding
import com.telsarex.onyourown.student.missioncontrol._product.MissionControlNavigation
import dagger.hilt.android.AndroidEntryPoint

/**
 * The Español mission control: my assignments and my level, each opening its book list.
 */
@AndroidEntryPoint
class MissionControlEspanolFragment : Hilt_MissionControlEspanolFragment() {
    /**
     * The ViewModel is created lazily on first use, which is the first button tap, and is kept for
     * this fragment's lifetime.
     */
    private val viewModel: MissionControlEspanolViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MissionControlEspanolFragmentBinding.inflate(inflater, container, false)
        // Only the assignment and level-up buttons apply to this screen, so the other two are
        // removed from the layout entirely.
        binding.flightCheckButton.visibility = View.GONE
        binding.readingRoomButton.visibility = View.GONE
        binding.myAssignmentButton.setImageResource(R.drawable.drawer_nav_espanol)
        binding.myAssignmentButton.contentDescription = getString(R.string.screen_title_mission_control_espanol_my_assignment)
        binding.myAssignmentButton.setOnClickListener {
            // The title is computed at tap time, so it reflects the student held at that moment.
            // This button looks it up under "ad hoc reading assignment", while the level-up button
            // uses "assignment".
            val title = student.getActivityTitle("espanol", "ad hoc reading assignment", getString(R.string.screen_title_mission_control_espanol_my_assignment))
            MissionControlNavigation.openBookList(this, title, viewModel.getEspanolAssignmentsRequest())
        }
        binding.levelupButton.setImageResource(R.drawable.drawer_nav_espanol)
        binding.levelupButton.contentDescription = getString(R.string.screen_title_mission_control_espanol_level_up)
        binding.levelupButton.setOnClickListener {
            val title = student.getActivityTitle("espanol", "assignment", getString(R.string.screen_title_mission_control_espanol_level_up))
            MissionControlNavigation.openBookList(this, title, viewModel.getEspanolLevelUpRequest())
        }
        return binding.root
    }

    override fun updateTitle(studentBean: StudentBean?) {
        // A null studentBean yields a null title. A host that is not a KazActivity makes the next
        // line do nothing.
        val title = studentBean?.getActivityTitle("espanol", getString(R.string.screen_title_mission_control_espanol))
        (activity as? KazActivity)?.setActionBarTitle(title, null, true, R.id.nav_espanol)
    }
}
