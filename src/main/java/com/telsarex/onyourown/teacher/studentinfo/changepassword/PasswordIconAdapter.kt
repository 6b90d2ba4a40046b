/*
 * Shows a fixed number of password icons in a RecyclerView and lets the user pick at most two.
 * Picks are kept as 1-based icon ids in selectedIcon1 and selectedIcon2, with 0 marking an empty
 * slot, and setSelectedPasswordIcons preloads them. Each bind draws the icon over a plain or
 * highlighted background, depending on whether its id is picked. Each click edits the two slots,
 * redraws every row and then calls the callback.
 */
package com.telsarex.onyourown.teacher.studentinfo.changepassword

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.application.KazApplication
import com.telsarex.onyourown.databinding.TeacherClassChartPasswordListitemBinding
import com.telsarex.onyourown.student.login.classchart.dialog.LoginPasswordDialogFragment

internal class PasswordIconAdapter(private val numPasswordIcons: Int,
                                   private val onSelectPasswordCallback: () -> Unit) : RecyclerView.Adapter<PasswordIconAdapter.ViewHolder>() {

    /**
     * Holds a 1-based icon id, or 0 for an empty slot; only the adapter and its ViewHolder clicks
     * can write it.
     */
    var selectedIcon1: Int = 0
        private set
    var selectedIcon2: Int = 0
        private set
    /**
     * Created once and reused as the bottom layer of every row's drawable.
     */
    private var bg: Drawable? = VectorDrawableCompat.create(KazApplication.appResources,
            R.drawable.icon_rounded_square, null)
    private var bgSelected: Drawable? = VectorDrawableCompat.create(KazApplication.appResources,
            R.drawable.icon_rounded_square_orange_red_heavy_stroke, null)

    /**
     * The ids are not checked; an id outside 1 to numPasswordIcons highlights no row.
     */
    fun setSelectedPasswordIcons(selectedIcon1: Int, selectedIcon2: Int) {
        this.selectedIcon1 = selectedIcon1
        this.selectedIcon2 = selectedIcon2
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.teacher_class_chart_password_listitem, parent, false)

        return ViewHolder(TeacherClassChartPasswordListitemBinding.bind(itemView))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        // bind uses the position as an index into passwordIconIds, so this count must not exceed
        // that list's size.
        return numPasswordIcons
    }

    internal inner class ViewHolder(private val viewBinding: TeacherClassChartPasswordListitemBinding)
        : RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(position: Int) {
            // Position 0 becomes id 1, matching the 1-based ids held in the slots.
            val passwordIconId = position + 1
            val passwordIcon = VectorDrawableCompat.create(KazApplication.appResources,
                    LoginPasswordDialogFragment.passwordIconIds[position], null)
            // StateListDrawable uses the first state that matches, so the selected entry has to be
            // added before the WILD_CARD entry or it would never show.
            val osd = StateListDrawable()
            osd.addState(intArrayOf(android.R.attr.state_selected), LayerDrawable(
                    arrayOf(bgSelected, passwordIcon)
            ))
            osd.addState(StateSet.WILD_CARD, LayerDrawable(arrayOf(bg, passwordIcon)))
            viewBinding.passwordIcon.isSelected = (passwordIconId == this@PasswordIconAdapter
                    .selectedIcon1) or (passwordIconId == this@PasswordIconAdapter.selectedIcon2)
            viewBinding.passwordIcon.setImageDrawable(osd)
            viewBinding.root.setOnClickListener { view ->
                val rowSelectedId = bindingAdapterPosition + 1
                // Example: with slots 2 and 0, tapping id 5 fills slot 2 with 5; tapping id 2 then
                // clears slot 1, and the next new pick fills slot 1. When both slots are full, a
                // new pick only shows the toast.
                if (this@PasswordIconAdapter.selectedIcon1 == rowSelectedId) this@PasswordIconAdapter.selectedIcon1 = 0
                else if (this@PasswordIconAdapter.selectedIcon2 == rowSelectedId) this@PasswordIconAdapter.selectedIcon2 = 0
                else if (this@PasswordIconAdapter.selectedIcon1 == 0) this@PasswordIconAdapter.selectedIcon1 = rowSelectedId
                else if (this@PasswordIconAdapter.selectedIcon2 == 0) this@PasswordIconAdapter.selectedIcon2 = rowSelectedId
                else Toast.makeText(viewBinding.root.context, "A maximum of two icons may be selected",
                        Toast.LENGTH_LONG).show()
                // Rebinds every row so the highlights match the slots. The callback runs even
                // after the toast, when nothing changed.
                this@PasswordIconAdapter.notifyDataSetChanged()
                this@PasswordIconAdapter.onSelectPasswordCallback()
            }
        }
    }
}
