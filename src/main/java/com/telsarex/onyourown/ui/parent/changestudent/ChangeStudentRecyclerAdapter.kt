package com.telsarex.onyourown.ui.parent.changestudent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.telsarex.lazlibrary.ui.TextViewPressable
import com.telsarex.onyourown.R

import java.lang.ref.WeakReference

/**
 * Rows are read from the host activity's parentModeStateBean on every count and bind, so the list
 * shown is always the activity's current one.
 */
class ChangeStudentRecyclerAdapter() : RecyclerView.Adapter<ChangeStudentRecyclerAdapter.ViewHolder>() {
    /**
     * Held weakly so the adapter does not keep the dialog alive. Once the reference is cleared,
     * row clicks do nothing.
     */
    private var callbackInterfaceWeakReference: WeakReference<RecentActivityCallbackInterface>? = null

    constructor(callbackInterface: RecentActivityCallbackInterface) : this() {
        callbackInterfaceWeakReference = WeakReference<RecentActivityCallbackInterface>(callbackInterface)
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val studentChooserView = LayoutInflater.from(viewGroup.context).inflate(R.layout.change_student_recycler_row, viewGroup, false)

        return ViewHolder(studentChooserView)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        val raci = callbackInterfaceWeakReference?.get()

        val studentDisplayNames = raci?.getStudentDisplayNames()

        // position indexes the same list whose size getItemCount returns.
        val aStudentDisplayName = studentDisplayNames?.get(position)

        // Get element from your dataset at this position and replace the contents of the view with that element
        viewHolder.studentName.text = aStudentDisplayName

        // The click reports the position captured when this row was bound.
        viewHolder.studentName.setOnClickListener{
            val reference = callbackInterfaceWeakReference
            if (reference != null) {
                val raci = reference.get()
                raci?.studentSelected(position)
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        // Get a string array of the student names
        val raci = callbackInterfaceWeakReference?.get()

        // Zero rows when no parent is signed in.
        return raci?.getStudentDisplayNames()?.size ?: 0
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class ViewHolder// each data item is just a string in this case
    (v: View) : RecyclerView.ViewHolder(v) {
        val studentName: TextViewPressable

        init {
            studentName = v.findViewById<View>(R.id.change_student_name) as TextViewPressable
        }
    }

    /**
     * A Fragment implementer gets getActivity from Fragment itself and only has to write
     * studentSelected.
     */
    interface RecentActivityCallbackInterface {
        fun studentSelected(position: Int)
        fun getActivity(): FragmentActivity?
        fun getStudentDisplayNames(): List<String?>
    }
}
