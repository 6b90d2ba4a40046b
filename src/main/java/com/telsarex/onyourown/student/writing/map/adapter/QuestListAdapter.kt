/*
 * Shows a list of quest beans as RecyclerView rows, each with the quest's state image and its
 * number, and hides the number for completed quests. Setting data, including through the list
 * constructor, redraws every row. onCreateViewHolder stores the parent's context, and bind checks
 * that context before it touches any view.
 */
package com.telsarex.onyourown.student.writing.map.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.databinding.QuestListAdapterItemBinding
import com.telsarex.onyourown.student.writing.map.beans.quest.GrammarQuestMapQuestBean

class QuestListAdapter() : RecyclerView.Adapter<QuestListAdapter.ViewHolder>() {

    var context: Context? = null

    /**
     * Each assignment, including the one in the secondary constructor, rebinds all visible rows
     * instead of reporting changes item by item.
     */
    @SuppressLint("NotifyDataSetChanged")
    var data: List<GrammarQuestMapQuestBean> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    constructor(data: ArrayList<GrammarQuestMapQuestBean>) : this() {
        this.data = data
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(private val viewBinding: QuestListAdapterItemBinding) :

        RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(item: GrammarQuestMapQuestBean) {
            // Context is only assigned in onCreateViewHolder, so this guard skips all updates
            // while it is still null.
            if (context != null) {
                viewBinding.questImage.setImageResource(item.resourceId)
                viewBinding.questNumber.text = item.number.toString()
                viewBinding.questNumber.contentDescription = item.contentDescription
                // Visibility is reset to VISIBLE first because a recycled holder may still hold
                // GONE from a completed quest it showed earlier.
                viewBinding.questNumber.visibility = View.VISIBLE
                if (item.state == GrammarQuestMapQuestBean.State.COMPLETE) {
                    viewBinding.questNumber.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        context = viewGroup.context
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.quest_list_adapter_item, viewGroup, false)
        return ViewHolder(QuestListAdapterItemBinding.bind(view))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(data[position])
    }
}
