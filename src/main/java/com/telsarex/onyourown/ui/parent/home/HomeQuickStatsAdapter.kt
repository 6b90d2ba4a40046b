/*
 * Lists quick stats as rows in a RecyclerView, each row showing a display name and a value. The
 * list is fixed when the adapter is constructed. Row count, binding and view lookup all read from
 * that one list.
 */
package com.telsarex.onyourown.ui.parent.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.parent.model.home.QuickStatItem

import java.lang.ref.WeakReference

/**
 * Built with no arguments, the adapter holds an empty list and shows no rows.
 */
class HomeQuickStatsAdapter() : RecyclerView.Adapter<HomeQuickStatsAdapter.ViewHolder?>() {
    private var quickStatsInfo: List<QuickStatItem> = ArrayList()

    constructor(callbackInterface: HomeQuickStatsCallbackInterface, quickStatsInfo: List<QuickStatItem>) : this() {
        WeakReference(callbackInterface)
        // The caller's list is kept by reference. Its size decides getItemCount.
        this.quickStatsInfo = quickStatsInfo
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val v: View = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.home_quick_stats_item,
                        viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        val qs = quickStatsInfo.get(i)
        viewHolder.displayName.setText(qs.displayName)
        // The value is turned into text with toString, so whatever type it holds is shown in its
        // string form.
        viewHolder.value.setText(qs.value.toString())
    }

    override fun getItemCount(): Int {
        return quickStatsInfo.size
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val displayName: TextView

        val value: TextView

        /**
         * Both views are looked up once per holder, and each bind then only sets their text.
         */
        init {
            displayName = v.findViewById<TextView>(R.id.quick_stats_display_name)
            value = v.findViewById<TextView>(R.id.quick_stats_value)
        }
    }

    /**
     * Declares no members.
     */
    interface HomeQuickStatsCallbackInterface
}
