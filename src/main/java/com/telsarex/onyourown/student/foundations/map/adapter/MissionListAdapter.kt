/*
 * Binds a list of mission beans to row items that show a state image and a name. Setting data
 * redraws every row. Each ViewHolder looks up its views once, and bind fills them from the bean's
 * resourceId, name and contentDescription.
 */
package com.telsarex.onyourown.student.foundations.map.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.student.foundations.map.beans.mission.MainQuestMapMissionBean

/**
 * The missions of one world of the main quest map, each with its complete, current or not-reached
 * badge and its name.
 */
class MissionListAdapter : RecyclerView.Adapter<MissionListAdapter.ViewHolder>() {

    @SuppressLint("NotifyDataSetChanged")
    var data: List<MainQuestMapMissionBean> = emptyList()
        set(value) {
            field = value
            // Each assignment redraws every row, even when only one mission changed.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = data.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val missionImage: ImageView = view.findViewById(R.id.mission_image)
        private val missionName: TextView = view.findViewById(R.id.mission_name)

        fun bind(mission: MainQuestMapMissionBean) {
            // -1 marks a mission without a state. Clearing the drawable stops a recycled row from
            // keeping the previous mission's badge.
            if (mission.resourceId != -1) {
                missionImage.setImageResource(mission.resourceId)
            } else {
                missionImage.setImageDrawable(null)
            }
            // An empty name falls back to the number: mission 4 with no name shows "Mission 4".
            missionName.text = mission.name.ifEmpty { "Mission ${mission.number}" }
            // Set on the whole row so accessibility services read the state with the name, for
            // example "Mission 4, complete".
            itemView.contentDescription = mission.contentDescription
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.mission_list_adapter_item, viewGroup, false))

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(data[position])
    }
}
