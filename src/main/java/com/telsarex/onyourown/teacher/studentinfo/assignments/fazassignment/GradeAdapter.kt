/*
 * Spinner adapter over a grade list that puts a placeholder entry at position 0. Every real grade
 * therefore sits one position higher than its list index, and the count is the list size plus one.
 * The collapsed view shows the grade name, or a "select" prompt in a disabled colour for the
 * placeholder. Dropdown rows show grade names, with an empty View for the placeholder. A new row
 * is inflated on every call and convertView is ignored.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.res.ResourcesCompat
import com.telsarex.onyourown.R
import com.telsarex.onyourown.databinding.TeacherClassChartStudentFazAssignmentDropdownItemBinding
import com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.model.FazAssignmentGrade

internal class GradeAdapter (
    context: Context,
    private val items: List<FazAssignmentGrade>
)
    : ArrayAdapter<FazAssignmentGrade> (context, 0, items) {

    /**
     * Position 0 is the placeholder (null); position n maps to items[n - 1], so position 3 returns
     * items[2].
     */
    override fun getItem(position: Int): FazAssignmentGrade? {
        return when (position) {
            0 -> null
            else -> items[position - 1]
        }
    }

    override fun getItemId(position: Int): Long {
        return when (position) {
            // The placeholder gets id -1, and each real row uses its grade value as its id rather
            // than its position.
            0 -> -1
            else -> items[position - 1].grade.toLong()
        }
    }

    /**
     * A fresh binding on each call means a colour set for the placeholder never carries over to a
     * real grade row.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        val binding =
            TeacherClassChartStudentFazAssignmentDropdownItemBinding.inflate(LayoutInflater.from(context), parent, false)

        return bindGradeItem(item, binding)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        val binding =
            TeacherClassChartStudentFazAssignmentDropdownItemBinding.inflate(LayoutInflater.from(context), parent, false)

        return bindGradeDropDownItem(item, binding)
    }

    private fun bindGradeItem(
        grade: FazAssignmentGrade?,
        binding: TeacherClassChartStudentFazAssignmentDropdownItemBinding
    ): View {
        with(binding.title) {
            val displayName = if (grade != null) {
                grade.name
            } else {
                // The disabled colour is applied only to the placeholder; real grades keep the
                // layout's default text colour.
                this.setTextColor(ResourcesCompat.getColor(context.resources,
                    R.color.teachermode_button_disabled, null))

                context.getString(R.string.teacher_faz_assignment_select)
            }

            this.text = displayName
        }

        return binding.root
    }

    private fun bindGradeDropDownItem(
        grade: FazAssignmentGrade?,
        binding: TeacherClassChartStudentFazAssignmentDropdownItemBinding
    ): View {
        // A null grade (the placeholder) gets a bare View with no text, so the open dropdown shows
        // no prompt row.
        return grade?.let {
            binding.title.text = grade.name

            binding.root
        } ?: View(context)
    }

    /**
     * The extra slot is the placeholder, so an empty list still reports a count of 1.
     */
    override fun getCount(): Int = items.size + 1

}
