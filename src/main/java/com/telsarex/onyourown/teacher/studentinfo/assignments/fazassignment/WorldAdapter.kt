/*
 * Spinner adapter over worlds with the same placeholder-at-position-0 scheme as the grade adapter.
 * The collapsed view shows only the world number, using the grade adapter's item layout. Open
 * dropdown rows use a separate world layout with the name, the levels and an HTML-formatted
 * description. Rows are inflated anew on every call and convertView is ignored.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.res.ResourcesCompat
import com.telsarex.onyourown.R
import com.telsarex.onyourown.databinding.TeacherClassChartFazAssignmentWorldItemBinding
import com.telsarex.onyourown.databinding.TeacherClassChartStudentFazAssignmentDropdownItemBinding
import com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.model.FazAssignmentWorld
import net.nightwhistler.htmlspanner.HtmlSpanner

internal class WorldAdapter (
    context: Context,
    private val items: List<FazAssignmentWorld>
)
    : ArrayAdapter<FazAssignmentWorld> (context, 0, items) {

    /**
     * Position 0 yields null for the placeholder; position n returns items[n - 1].
     */
    override fun getItem(position: Int): FazAssignmentWorld? {
        return when (position) {
            0 -> null
            else -> items[position - 1]
        }
    }

    override fun getItemId(position: Int): Long {
        // Real rows use the world's id, not its display number, so id and number can differ.
        return when (position) {
            0 -> -1
            else -> items[position - 1].id.toLong()
        }
    }

    /**
     * The collapsed spinner view shares the grade adapter's item layout, so both spinners look
     * alike when closed.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        val binding =
            TeacherClassChartStudentFazAssignmentDropdownItemBinding.inflate(LayoutInflater.from(context), parent, false)

        return bindWorldItem(item, binding)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        // Dropdown rows use a different layout from the collapsed view, with separate name, levels
        // and description fields.
        val binding =
            TeacherClassChartFazAssignmentWorldItemBinding.inflate(LayoutInflater.from(context), parent, false)

        return bindWorldDropDownItem(item, binding)
    }

    private fun bindWorldItem(
        world: FazAssignmentWorld?,
        binding: TeacherClassChartStudentFazAssignmentDropdownItemBinding
    ): View {
        with(binding.title) {
            // The string template turns the numeric world number into the label, so world 4 shows
            // "4".
            val displayId = if (world != null) {
                "${world.number}"
            } else {
                // Only the placeholder gets the disabled colour; a freshly inflated row keeps the
                // default colour for real worlds.
                this.setTextColor(ResourcesCompat.getColor(context.resources,
                    R.color.teachermode_button_disabled, null))

                context.getString(R.string.teacher_faz_assignment_select)
            }

            this.text = displayId
        }

        return binding.root
    }

    private fun bindWorldDropDownItem(
        world: FazAssignmentWorld?,
        binding: TeacherClassChartFazAssignmentWorldItemBinding
    ): View {
        // The placeholder returns an empty View, so it shows no content in the open list.
        return world?.let {
            binding.worldName.text = context.getString(R.string.teacher_faz_assignment_world_name, world.number)
            binding.worldLevels.text = context.getString(R.string.teacher_faz_assignment_levels_name, world.levels)
            // The description is parsed as HTML into styled text, using a new HtmlSpanner for each
            // row.
            binding.worldDescription.text = HtmlSpanner().fromHtml(world.description)

            binding.root
        } ?: View(context)
    }

    /**
     * One extra slot for the placeholder, so an empty world list still reports a count of 1.
     */
    override fun getCount(): Int = items.size + 1

}
