/*
 * Shows a MainQuestMapViewBean from the fragment arguments as two linked lists: the worlds and the
 * missions of one world. onCreateView builds both adapters and a selectWorld lambda that records
 * the choice, moves the world list's highlight and fills or hides the mission list. The world
 * adapter's tap callback and the initial selection both go through that lambda. The selected world
 * number is the only state kept across recreation: onSaveInstanceState saves it, and onCreateView
 * uses it to pick the world again.
 */
package com.telsarex.onyourown.student.foundations.map.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.databinding.MainQuestMapFragmentBinding
import com.telsarex.onyourown.student.foundations.map.adapter.MissionListAdapter
import com.telsarex.onyourown.student.foundations.map.adapter.WorldListAdapter
import com.telsarex.onyourown.student.foundations.map.beans.viewbean.MainQuestMapViewBean
import com.telsarex.onyourown.student.foundations.map.beans.world.MainQuestMapWorldBean

/**
 * The Foundations main quest map: the levels the student has completed, the worlds in a row and the
 * missions of the selected world (the student's current world at first). A locked world, or one
 * without missions, shows the no-mission message instead of its missions.
 */
class MainQuestMapFragment : Fragment() {

    /**
     * 0 when no world is selected. Only selectWorld writes it.
     */
    private var selectedWorldNumber = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MainQuestMapFragmentBinding.inflate(inflater, container, false)
        // Arguments without the bean give an empty map: selectWorld then receives null and the
        // no-mission message shows.
        val viewBean = requireArguments().getParcelable<MainQuestMapViewBean>(VIEW_BEAN_KEY) ?: MainQuestMapViewBean()

        binding.banner.setImageResource(R.drawable.foundations_quests_planet)
        binding.banner.contentDescription = getString(R.string.main_quest_map_banner_content_description)
        binding.levelsCompleted.text = viewBean.levelsCompleted.toString()
        binding.levelsCompletedLabel.setText(R.string.main_quest_map_levels_completed_label)
        binding.noMissionMascotImage.setImageResource(R.drawable._legacy_robot_book_nostars)

        val missionListAdapter = MissionListAdapter()
        binding.missionsList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.missionsList.adapter = missionListAdapter

        // lateinit because selectWorld reads the adapter while the adapter's callback calls
        // selectWorld. The lambda first runs only after the assignment below.
        lateinit var worldListAdapter: WorldListAdapter
        // With no world or a locked one, the mission list is emptied. For example, locked world 3
        // with five missions hides the list and shows the locked message. An open world with no
        // missions shows the no-mission message.
        val selectWorld = { world: MainQuestMapWorldBean? ->
            selectedWorldNumber = world?.number ?: 0
            worldListAdapter.selectedWorldNumber = selectedWorldNumber
            val missions = if (world == null || world.isLocked) emptyList() else world.missions
            missionListAdapter.data = missions
            binding.missionsListContainer.visibility = if (missions.isEmpty()) View.GONE else View.VISIBLE
            binding.missionsList.visibility = binding.missionsListContainer.visibility
            binding.noMissionMessageContainer.visibility = if (missions.isEmpty()) View.VISIBLE else View.GONE
            binding.noMissionMascotContainer.visibility = binding.noMissionMessageContainer.visibility
            binding.noMissionMessage.setText(
                if (world != null && world.isLocked) R.string.main_quest_map_world_locked_message
                else R.string.main_quest_map_no_mission_message
            )
        }
        // Each tap reselects through the same lambda, so the highlight and the mission list stay
        // in step.
        worldListAdapter = WorldListAdapter { world -> selectWorld(world) }
        binding.worldsList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.worldsList.adapter = worldListAdapter
        worldListAdapter.data = viewBean.worlds

        // No saved state, or no saved key, gives 0.
        val restoredNumber = savedInstanceState?.getInt(SELECTED_WORLD_KEY) ?: 0
        // A number that matches no world falls back to currentWorld. For example, 0 with worlds 1
        // to 3 and current world 2 selects world 2, and an empty map passes null.
        selectWorld(viewBean.worlds.firstOrNull { it.number == restoredNumber } ?: viewBean.currentWorld)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // a screen over the home: the app bar keeps the home's title and shows the arrow, which acts as Back
        (activity as? KazActivity)?.let { it.setActionBarTitle(it.title.toString(), null, false, R.id.nav_none) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the number, not the world, so recreation looks the world up again in the argument
        // bean.
        outState.putInt(SELECTED_WORLD_KEY, selectedWorldNumber)
    }

    companion object {
        private const val VIEW_BEAN_KEY = "viewBean"
        private const val SELECTED_WORLD_KEY = "selectedWorldNumber"

        /**
         * The bean travels in the argument Bundle as a Parcelable, so it comes back with the
         * fragment after recreation.
         */
        @JvmStatic
        fun newInstance(viewBean: MainQuestMapViewBean): MainQuestMapFragment =
            MainQuestMapFragment().apply { arguments = bundleOf(VIEW_BEAN_KEY to viewBean) }
    }
}
