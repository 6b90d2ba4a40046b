/*
 * Shows student lookup results in a RecyclerView by inflating one list item per bean and filling
 * it in `ViewHolder.bind`. Tapping a row passes that row's bean to the callback given to the
 * constructor. The `areStudentsInRoster` flag is set once and controls, for every row, whether the
 * teacher's name and organization are shown. Rows for students removed from the roster also show
 * the removal date.
 */
package com.telsarex.onyourown.teacher.classchart.addstudent

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.databinding.TeacherClassChartAddStudentLookupListitemBinding
import com.telsarex.onyourown.teacher.TeacherModeUtils

class StudentLookupAdapter: RecyclerView.Adapter<StudentLookupAdapter.ViewHolder> {
    private var data: ArrayList<StudentLookupBean> = arrayListOf()
    private var studentSelectedCallback: ((StudentLookupBean) -> Unit)? = null

    /**
     * With this constructor the list stays empty and the callback stays null, so no rows appear
     * and taps would do nothing.
     */
    constructor()

    constructor(data: ArrayList<StudentLookupBean>, studentSelectedCallback: (StudentLookupBean) -> Unit,
                areStudentsInRoster: Boolean) {
        // The caller's list is stored by reference rather than copied, so later changes to it
        // reach the adapter only after another `notifyDataSetChanged`.
        setData(data)
        this.studentSelectedCallback = studentSelectedCallback
        this.areStudentsInRoster = areStudentsInRoster
    }
    private fun setData(data: ArrayList<StudentLookupBean>) {
        this.data = data
        notifyDataSetChanged()
    }
    /**
     * Property initializers run before a secondary constructor's body, so this `false` default is
     * set first and the constructor's assignment then overrides it.
     */
    private var areStudentsInRoster = false

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.teacher_class_chart_add_student_lookup_listitem, viewGroup, false)
        return ViewHolder(TeacherClassChartAddStudentLookupListitemBinding.bind(itemView))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(data[position])
    }

    inner class ViewHolder(private val viewBinding: TeacherClassChartAddStudentLookupListitemBinding)
        : RecyclerView.ViewHolder(viewBinding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(item: StudentLookupBean) {
            with (viewBinding) {
                studentUsername.text = item.studentUsername
                when {
                    // Only the first name decides visibility, so an empty last name still shows
                    // the row's name, with a trailing space: "Ana" plus "" displays as "Ana ".
                    !TextUtils.isEmpty(item.studentFirstName) -> {
                        studentName.text = item.studentFirstName + " " + item.studentLastName
                        studentName.visibility = View.VISIBLE
                    }
                    else -> studentName.visibility = View.GONE
                }
                when {
                    // Outside the roster, the teacher line reads "Student of " plus the teacher's
                    // first and last name, with the organization shown below it.
                    !areStudentsInRoster -> {
                        teacherName.text = "Student of " + item.teacherFirstName + " " + item.teacherLastName
                        orgName.text = item.teacherOrgName
                        teacherName.visibility = View.VISIBLE
                        orgName.visibility = View.VISIBLE
                    }
                    else -> {
                        teacherName.visibility = View.GONE
                        orgName.visibility = View.GONE
                    }
                }
                when {
                    item.wasDeleted() -> {
                        removedDate.text = "Removed from roster on " + TeacherModeUtils.convertDateToMDY(item.dateRemoved)
                        removedDate.visibility = View.VISIBLE
                    }
                    else -> removedDate.visibility = View.GONE
                }
                // The listener is replaced on each bind so it captures the item now shown; with a
                // null callback a tap does nothing.
                root.setOnClickListener { studentSelectedCallback?.invoke(item) }
            }
        }
    }
}
