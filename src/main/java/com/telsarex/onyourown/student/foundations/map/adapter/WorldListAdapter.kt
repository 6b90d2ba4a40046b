/*
 * Binds world beans to row items and tracks the selected world by number. Setting data or
 * selectedWorldNumber redraws every row, and bind compares each world's number with the selection
 * to set opacity and the selected state. A tap only passes the world to onWorldSelected; the
 * adapter changes its selection when the caller sets selectedWorldNumber.
 */
package com.telsarex.onyourown.student.foundations.map.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.databinding.WorldListAdapterItemBinding
import com.telsarex.onyourown.student.foundations.map.beans.world.MainQuestMapWorldBean

/**
 * The worlds of the main quest map in a row; the selected world is drawn full, the others dimmed,
 * and a tap selects a world.
 */
class WorldListAdapter(private val onWorldSelected: (MainQuestMapWorldBean) -> Unit) :
    RecyclerView.Adapter<WorldListAdapter.ViewHolder>() {

    @SuppressLint("NotifyDataSetChanged")
    var data: List<MainQuestMapWorldBean> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * 0 selects no world unless some world is numbered 0.
     */
    @SuppressLint("NotifyDataSetChanged")
    var selectedWorldNumber = 0
        set(value) {
            field = value
            // Both the old and the new selected row need a new alpha, so every row is redrawn.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = data.size

    inner class ViewHolder(private val viewBinding: WorldListAdapterItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(world: MainQuestMapWorldBean) {
            viewBinding.worldName.text = world.name.ifEmpty { "World ${world.number}" }
            // Every world uses the same background and icon. Rows differ only in name, the two
            // overlay icons, opacity and description.
            viewBinding.worldBackground.setImageResource(R.drawable.foundations_quests_planet)
            viewBinding.worldIcon.setImageResource(R.drawable.foundations_quests)
            viewBinding.worldCompleteIcon.setImageResource(R.drawable.grammar_quest_map_quest_complete)
            viewBinding.worldLockIcon.setImageResource(R.drawable.lock)
            // Visibility is set in both directions, so a recycled row never keeps a previous
            // world's icon.
            viewBinding.worldCompleteIcon.visibility =
                if (world.state == MainQuestMapWorldBean.State.COMPLETE) View.VISIBLE else View.GONE
            viewBinding.worldLockIcon.visibility = if (world.isLocked) View.VISIBLE else View.GONE
            // With selectedWorldNumber 2, world 2 is drawn at full opacity and worlds 1 and 3 at
            // 0.6.
            viewBinding.root.alpha = if (world.number == selectedWorldNumber) 1f else 0.6f
            viewBinding.root.isSelected = world.number == selectedWorldNumber
            viewBinding.root.contentDescription = world.contentDescription
            // A new listener on each bind captures the current world, so a recycled row reports
            // the world it now shows.
            viewBinding.root.setOnClickListener { onWorldSelected(world) }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(WorldListAdapterItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(data[position])
    }
}
