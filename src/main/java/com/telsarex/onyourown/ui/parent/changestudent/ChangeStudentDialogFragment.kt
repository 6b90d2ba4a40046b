/*
 * Shows a dialog that lists the current parent's students and reports which row was tapped. The
 * names come from a view model shared with the parent-mode root fragment. The adapter pulls the
 * names from this fragment and reports taps back through it. A tap is forwarded as a row position
 * to the parent fragment, if it implements ChangeStudentDialogSubmitRunnable, and then the dialog
 * closes.
 */
package com.telsarex.onyourown.ui.parent.changestudent

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telsarex.lazlibrary.ui.DialogFragmentCatch
import com.telsarex.onyourown.R
import com.telsarex.onyourown.ui.parent.root.parentRootFragment

class ChangeStudentDialogFragment : DialogFragmentCatch(), ChangeStudentRecyclerAdapter.RecentActivityCallbackInterface {
    private var mRunOnSubmit: ChangeStudentDialogSubmitRunnable? = null
    /**
     * Scoped to the parent-mode root, so this dialog reads the same student names the root holds.
     */
    private val viewModel: ChangeStudentViewModel by viewModels(ownerProducer = { parentRootFragment() })

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only the hosting parent fragment is checked, not the activity. If the parent does not
        // implement the interface, a tap just closes the dialog.
        val parent = parentFragment
        if (parent is ChangeStudentDialogSubmitRunnable) {
            mRunOnSubmit = parent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back press closes the dialog without any selection reaching the parent.
        isCancelable = true
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = this.activity!!
        val builder = AlertDialog.Builder(activity, R.style.OyoTeacherThemeDialogMinWidth)
        val inflater = LayoutInflater.from(context)

        // The root is null because the view goes into the AlertDialog, not into a container. This
        // is why InflateParams is suppressed.
        val studentChangerView = inflater.inflate(R.layout.change_student_dialog_fragment, null)

        val recyclerView: RecyclerView? = studentChangerView.findViewById<View>(R.id.change_student_recycler_view) as RecyclerView?
        recyclerView?.layoutManager = LinearLayoutManager(this.activity)
        // The adapter holds this fragment weakly and calls back into it for both the row names and
        // the row taps.
        recyclerView?.adapter = ChangeStudentRecyclerAdapter(this)

        builder.setView(studentChangerView)

        return builder.create()
    }

    /**
     * selection is a position in the parent's studentDisplayNames, not a student id.
     */
    override fun getStudentDisplayNames(): List<String?> = viewModel.studentDisplayNames

    override fun studentSelected(selection: Int) {
        mRunOnSubmit?.changeStudentDialogSubmit(selection)
        // Runs even when no parent listener is attached, so every tap closes the dialog.
        dismiss()
    }

    interface ChangeStudentDialogSubmitRunnable {
        fun changeStudentDialogSubmit(selection: Int)
    }

    companion object {

        fun newInstance(args: Bundle): ChangeStudentDialogFragment {
            val myFragment = ChangeStudentDialogFragment()
            myFragment.arguments = args
            return myFragment
        }
    }
}
