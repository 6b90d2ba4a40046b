/*
 * Shows a class seating chart for student login as a fixed grid of seats, filling the first seats
 * from the data list and padding the rest with empty placeholders. Each seat's colour comes from
 * its position divided by six and its shape from its position modulo six, so each group of six
 * seats shares a colour while the shapes repeat. The host supplies resources and receives seat
 * taps through a weakly held callback, so both stop when the host is collected or the no-argument
 * constructor was used. Assigning data redraws the whole grid.
 */
package com.telsarex.onyourown.student.login.classchart.adapter

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.KazTextUtils
import com.telsarex.onyourown.core.application.KazApplication
import com.telsarex.onyourown.core.beans.ClassChartStudentBean
import com.telsarex.onyourown.databinding.LoginClassChartSeatBinding
import java.lang.ref.WeakReference

class LoginClassChartAdapter() :
    RecyclerView.Adapter<LoginClassChartAdapter.ViewHolder>() {
    companion object {
        @JvmField
        val SEAT_COLORS = intArrayOf(-6415073,-1662450,-2303478,-14047956,-13231195,-2017049,-4079167,-15329770,-8554633)
        val SEAT_COLORS_CONTENT_DESCRIPTIONS = arrayOf("red","orange","yellow","green","blue","magenta","light gray","black","dark gray")
        /**
         * Icon width as a fraction of seat width, indexed by position % 6 in the same order as
         * SEAT_DRAWABLES, so each shape can be sized on its own.
         */
        private val SEAT_ICON_PERC = floatArrayOf(0.25f,0.30f,0.35f,0.32f,0.37f,0.30f)
        @JvmField
        val SEAT_DRAWABLES = intArrayOf(R.drawable.login_class_chart_seat_picture_square
                                        ,R.drawable.login_class_chart_seat_picture_circle
                                        ,R.drawable.login_class_chart_seat_picture_triangle
                                        ,R.drawable.login_class_chart_seat_picture_plus
                                        ,R.drawable.login_class_chart_seat_picture_star
                                        ,R.drawable.login_class_chart_seat_picture_heart)
        val SEAT_DRAWABLES_CONTENT_DESCRIPTIONS = arrayOf("square","circle","triangle","plus","star","heart")
    }

    /**class ViewHolder
    Handles laying out the views using the bindings and handling the views that needs resources passed in
    Holds the data of the view that needs to be kept
     */
    inner class ViewHolder(val viewBinding: LoginClassChartSeatBinding): RecyclerView.ViewHolder(viewBinding.root) {
        var index: Int? = null
        var student: ClassChartStudentBean? = null

        fun bind(student: ClassChartStudentBean?, position: Int) {
            index = position
            this.student = student

            initStudentIcon(viewBinding, student, position)

            initClickListeners(viewBinding, student)
        }


    }
    /**interface LoginClassChartCallbackInterface
    All resources and callbacks that need to be passed in from the host go through here.
     */
    interface LoginClassChartCallbackInterface {
        fun getResources(): Resources?
        fun onStudentClicked(view: View, student: ClassChartStudentBean)
    }

    /**
     * Held weakly so the adapter does not keep the host alive; every use checks for a cleared or
     * unset reference and skips the callback if so.
     */
    private var mListenerRef: WeakReference<LoginClassChartCallbackInterface>? = null

    // data is the data set that will show in the recycler view
    var data: List<ClassChartStudentBean> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    /**
     * Only this constructor supplies a listener; with the primary constructor, seat taps and
     * placeholder dimming never reach a host.
     */
    constructor(listener: LoginClassChartCallbackInterface, data: List<ClassChartStudentBean>) : this() {
        mListenerRef = WeakReference(listener)
        this.data = data
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.login_class_chart_seat, viewGroup, false)
        val viewBinding = LoginClassChartSeatBinding.bind(itemView)
        return ViewHolder(viewBinding)
    }


    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Positions past the end of data become empty seats; for example, with 30 students,
        // positions 30 to 35 bind null.
        if (data.size > position) {
            viewHolder.bind(data[position], position)
        } else {
            // This is an empty seat
            viewHolder.bind(null, position)
        }
    }

    override fun getItemCount(): Int {
        // The grid has 36 seats, or 54 once there are more than 36 students, and students beyond
        // the 54th are not shown. For example, 40 students give 54 seats, 14 of them empty.
        if (data.size > 36) {
            return 54
        }
        return 36
    }


    fun initStudentIcon(viewBinding: LoginClassChartSeatBinding, student: ClassChartStudentBean?, position: Int) {
        val studentName = student?.classChartName ?: ""
        viewBinding.classChartName.text = studentName
        // Set the seat background color
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        // Integer division groups seats by six: positions 0 to 5 get colour 0, positions 6 to 11
        // get colour 1, and so on.
        drawable.setColor(SEAT_COLORS[position / 6])
        viewBinding.studenticonbackground.setImageDrawable(drawable)

        // Set the student icon and contentDescription
        if(!KazTextUtils.isEmpty(student?.studentId)){ // Has student
            viewBinding.studenticon.visibility = View.VISIBLE
            viewBinding.studenticon.setImageDrawable(VectorDrawableCompat.create(KazApplication.appResources
                    , SEAT_DRAWABLES[position % 6], null))
            // Example: position 14 gives 14 / 6 = 2 and 14 % 6 = 2, so the seat reads "yellow
            // triangle".
            val seatDesc = SEAT_COLORS_CONTENT_DESCRIPTIONS[position / 6] +" "+ SEAT_DRAWABLES_CONTENT_DESCRIPTIONS[position % 6]
            viewBinding.root.contentDescription = "$studentName, $seatDesc"
            viewBinding.root.isEnabled = true
            // Full alpha is set here because a recycled view may have been dimmed as a
            // placeholder.
            viewBinding.studenticonbackground.imageAlpha = 255
        } else { // Non student place holder
            viewBinding.studenticon.visibility = View.GONE
            viewBinding.root.contentDescription = "student login placeholder"
            // The dimming alpha comes from host resources, so it is left unchanged when no host is
            // reachable.
            viewBinding.root.isEnabled = false
            val lccci = mListenerRef?.get()
            if (lccci != null) {
                lccci.getResources()?.run {
                    viewBinding.studenticonbackground.imageAlpha = getInteger(R.integer.login_class_chart_seat_disabled_alpha)
                }
            }

        }

        // Move the drawable into place. We use percentage to make this work across differing seat sizes.
        val set = ConstraintSet()
        // Clones the seat's current constraints, changes only the icon's percentage width, then
        // applies them back, so the icon scales with the seat.
        set.clone(viewBinding.rootView)
        set.constrainPercentWidth(R.id.studenticon, SEAT_ICON_PERC[position % 6])
        set.applyTo(viewBinding.rootView)
    }

    fun initClickListeners(viewBinding: LoginClassChartSeatBinding, student: ClassChartStudentBean?) {
        // The listener captures this student and reports the tap only while the host is still
        // referenced.
        if (student != null) {
            viewBinding.root.setOnClickListener { view ->
                val lccci = mListenerRef?.get()
                if (lccci != null) {
                    lccci.onStudentClicked(view, student)
                }
            }
        }
    }

}
