/*
 * Shows the results of a student lookup, passed in as fragment arguments, in up to three lists:
 * students already in this classroom, students elsewhere in the org, and students deleted from
 * this classroom. Any empty list has its container hidden. Tapping a row builds an AlertDialog
 * whose title, message and buttons depend on which list holds the student and on whether sharing
 * is allowed. The buttons either open the student through TeacherClassChartFragment or start the
 * add-student task with a type string, and on success the activity's teacher info is refreshed
 * before the added student opens. A dialog showing at pause is dismissed in onPause and rebuilt in
 * onResume from mDialogWasOpen and mStudentDialogOpened.
 */
package com.telsarex.onyourown.teacher.classchart.addstudent

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable
import com.telsarex.lazlibrary.analytics.AnalyticsTracker
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.databinding.TeacherClassChartStudentLookupResultsFragmentBinding
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartFragment

/**
 * Student lookup results screen for Add Student.
 * - If matching student in my Classroom, View
 * - If no matching student in my Classroom, Transfer
 * - Share-in where possible.
 */
class StudentLookupResultsFragment : LazBaseFragment(), AnalyticsTrackable {
    /**
     * Read from the "lookupResponseBean" argument in onCreate. While null, no lists are set up and
     * onStudentSelected does nothing.
     */
    private var lookupResponseBean: AddStudentLookupResponseBean? = null
    /**
     * The entered search values are kept only to be passed unchanged to
     * StudentLookupPasswordFragment when the teacher creates a new student.
     */
    private var enteredUsername: String? = null
    private var enteredFirstName: String? = null
    private var enteredLastName: String? = null
    private var mViewBinding: TeacherClassChartStudentLookupResultsFragmentBinding? = null
    /**
     * When true, openStudentInfo goes through the parent fragment, openSetStudentPassword targets
     * the student_detail container, and the action bar title is left alone.
     */
    private var mIsTwoPane = false

    /**
     * Holds the dialog built most recently, so onPause can check whether it is still showing.
     */
    private var mOpenStudentDialog: AlertDialog? = null
    /**
     * The student whose dialog was shown last, kept so onResume can rebuild the same dialog. It is
     * not written to the saved state, so it is null in a recreated fragment.
     */
    private var mStudentDialogOpened: StudentLookupBean? = null
    /**
     * Set only in onPause when the dialog was showing. It is saved in the instance state and
     * cleared in onResume once the dialog is shown again.
     */
    private var mDialogWasOpen = false

    /**
     * One loader object serves as both arguments TaskRunner.execute takes in addStudentToRoster,
     * and it routes results to the two callbacks below.
     */
    private var mAddStudentResponseTaskLoader =
        AddStudentResponseTaskLoader(this::onAddStudentResponseSuccess, this::onAddStudentResponseFailed)

    companion object {
        // The bundle becomes the arguments that onCreate reads: isTwoPane, lookupResponseBean,
        // enteredFirstName, enteredLastName and enteredUsername. Missing keys leave false or null.
        fun newInstance(bundle: Bundle?): StudentLookupResultsFragment {
            val fragment = StudentLookupResultsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mIsTwoPane = it.getBoolean("isTwoPane")
            lookupResponseBean = it.getParcelable("lookupResponseBean")
            enteredFirstName = it.getString("enteredFirstName")
            enteredLastName = it.getString("enteredLastName")
            enteredUsername = it.getString("enteredUsername")
        }
        // Only the flag is restored here. The student it refers to is not restored.
        savedInstanceState?.let {
            mDialogWasOpen = it.getBoolean("mDialogWasOpen")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.teacher_class_chart_student_lookup_results_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = TeacherClassChartStudentLookupResultsFragmentBinding.bind(view)
        mViewBinding = binding

        // The binding's views are nullable, so each safe call skips a view the inflated layout
        // does not have.
        binding.createNewStudentButton?.setOnClickListener { openSetStudentPassword() }

        lookupResponseBean?.let {
            if (it.matchingStudentsInClassroom.isNotEmpty()) {
                // Each list gets its own copy for the adapter. The third adapter argument is true
                // for the classroom and deleted lists and false for the org list.
                val matchingClassroomStudents = ArrayList(it.matchingStudentsInClassroom)
                binding.classroomMatchList?.apply {
                    adapter = StudentLookupAdapter(matchingClassroomStudents, this@StudentLookupResultsFragment::onStudentSelected, true)
                    layoutManager = LinearLayoutManager(this@StudentLookupResultsFragment.context)
                    itemAnimator = DefaultItemAnimator()
                    addItemDecoration(DividerItemDecoration(this@StudentLookupResultsFragment.context, DividerItemDecoration.VERTICAL))
                    isNestedScrollingEnabled = false
                }
            } else {
                // Hiding the whole container removes the section, not just the empty list.
                binding.classroomMatchContainer?.visibility = View.GONE
            }
            if (it.matchingStudentsInOrg.isNotEmpty()) {
                val matchingOrgStudents = ArrayList(it.matchingStudentsInOrg)
                binding.orgMatchList?.apply {
                    adapter = StudentLookupAdapter(matchingOrgStudents, this@StudentLookupResultsFragment::onStudentSelected, false)
                    layoutManager = LinearLayoutManager(this@StudentLookupResultsFragment.context)
                    itemAnimator = DefaultItemAnimator()
                    addItemDecoration(DividerItemDecoration(this@StudentLookupResultsFragment.context, DividerItemDecoration.VERTICAL))
                    isNestedScrollingEnabled = false
                }
            } else {
                binding.orgMatchContainer?.visibility = View.GONE
            }
            // Deleted classroom students use the same adapter setup and the same onStudentSelected
            // callback. showStudentDialog tells them apart by checking list membership.
            if (it.matchingDeletedStudentsInClassroom.isNotEmpty()) {
                val matchingDeletedStudents = ArrayList(it.matchingDeletedStudentsInClassroom)
                binding.deletedStudentList?.apply {
                    adapter = StudentLookupAdapter(matchingDeletedStudents, this@StudentLookupResultsFragment::onStudentSelected, true)
                    layoutManager = LinearLayoutManager(this@StudentLookupResultsFragment.context)
                    itemAnimator = DefaultItemAnimator()
                    addItemDecoration(DividerItemDecoration(this@StudentLookupResultsFragment.context, DividerItemDecoration.VERTICAL))
                    isNestedScrollingEnabled = false
                }
            } else {
                binding.deletedMatchContainer?.visibility = View.GONE
            }
        }

        // In two-pane mode the title is left unchanged because the screen shares the action bar
        // with the class chart.
        if (!mIsTwoPane) {
            (activity as? KazActivity)?.setActionBarTitle(buildActionBarTitle(), null, false, R.id.nav_none)
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here and setting the flag lets onResume rebuild the dialog with fresh state
        // instead of keeping the old window.
        if (mOpenStudentDialog?.isShowing == true) {
            mDialogWasOpen = true
            mOpenStudentDialog?.dismiss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("mDialogWasOpen", mDialogWasOpen)
    }

    override fun onResume() {
        super.onResume()

        // If a dialog was open when the fragment paused, and student was saved, reshow it
        mStudentDialogOpened?.let { student ->
            if (mDialogWasOpen) {
                // The flag is cleared first, so a later resume with no dialog open at pause does
                // not reopen it.
                mDialogWasOpen = false
                onStudentSelected(student)
            }
        }
    }

    /**
     * Used as the row callback by all three adapters and by onResume. It does nothing unless
     * activity, lookupResponseBean and context are all present.
     */
    fun onStudentSelected(student: StudentLookupBean) {
        activity?.let { activity ->
            lookupResponseBean?.let { responseBean ->
                context?.let { context ->
                    showStudentDialog(activity, context, student, responseBean)
                }
            }
        }
    }

    /**
     * Chooses one of three flows. A student in the classroom list gets View and cancel. A student
     * in the deleted list gets restore and cancel. Anyone else gets transfer as the positive
     * button; when sharing is allowed, a share-in or view negative button and a cancel neutral
     * button are added.
     */
    private fun showStudentDialog(activity: Activity, context: Context, student: StudentLookupBean, responseBean: AddStudentLookupResponseBean) {
        val builder = AlertDialog.Builder(activity, R.style.OyoTeacherThemeDialog)

        var dialogTitle: String
        val dialogPositiveButtonListener: DialogInterface.OnClickListener?
        var dialogPositiveButtonText: String
        val dialogNegativeButtonListener: DialogInterface.OnClickListener?
        var dialogNegativeButtonText: String
        var dialogNeutralButtonText: String? = null
        var dialogNeutralButtonListener: DialogInterface.OnClickListener? = null
        val dialogMessage: String
        var disableNegativeButton = false

        // Membership uses the lists' contains, so it depends on how StudentLookupBean compares for
        // equality.
        if (responseBean.matchingStudentsInClassroom.contains(student)) {
            // Student is already in 'my' roster
            dialogTitle = "View existing student?"
            dialogMessage = "This student is already in your roster."
            dialogPositiveButtonListener = DialogInterface.OnClickListener { _, _ ->
                AnalyticsTracker.trackEvent("teacher_mode", "add_student", "view existing")
                openStudentInfo(student.studentId)
            }
            dialogPositiveButtonText = "View"
            dialogNegativeButtonListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }
            dialogNegativeButtonText = "cancel"
        } else {
            // Student is not in 'my' roster.
            val studentName = if (TextUtils.isEmpty(student.studentFirstName)) {
                student.studentUsername
            } else {
                student.studentFirstName + " " + student.studentLastName
            }
            val teacherName = student.teacherFirstName + " " + student.teacherLastName

            if (responseBean.matchingDeletedStudentsInClassroom.contains(student)) {
                // Student was in 'my' roster, but was deleted
                dialogTitle = "Restore $studentName?"
                dialogMessage = "This student was previously removed from your roster."
                dialogPositiveButtonListener = DialogInterface.OnClickListener { _, _ ->
                    restoreStudent(student)
                }
                dialogPositiveButtonText = "restore"
                dialogNegativeButtonListener = DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                }
                dialogNegativeButtonText = "cancel"
            } else {
                // Student is not in 'my' roster and was not deleted
                dialogPositiveButtonListener = DialogInterface.OnClickListener { _, _ ->
                    transferStudent(student)
                }
                if (responseBean.isSharingAllowed) {
                    // Sharing allowed
                    dialogTitle = "Share-in or transfer $studentName?"
                    var message = "This student belongs to $teacherName.\n\n"
                    // The order of the checks matters. A deleted student is reported as removed
                    // even when not shareable. The last branch is reached only when the student is
                    // shareable, not deleted and already shared in. For example, shareable=true
                    // and alreadySharedIn=true with no deletion fail the first three tests and end
                    // with the "view" button.
                    if (student.isShareable && !student.isAlreadySharedIn && !student.wasDeleted()) {
                        message += "If you share-in a student, they will remain in their teacher's roster and you will have access to their activity.\n\n"
                        dialogNegativeButtonText = "share-in"
                    } else if (student.wasDeleted()) {
                        // Share-in not possible - student deleted
                        message += "This student is unavailable to share-in.  They have been removed from their teacher's roster.\n\n"
                        dialogNegativeButtonText = "share-in"
                        // The share-in button is still shown but is disabled after show(), so the
                        // teacher sees why it is unavailable.
                        disableNegativeButton = true
                    } else if (!student.isShareable) {
                        // Share-in not possible - student not shareable
                        message += "This student is unavailable to share-in.  " + teacherName + " does not own the same products.\n\n"
                        dialogNegativeButtonText = "share-in"
                        disableNegativeButton = true
                    } else {
                        // Student is already shared into 'my' roster
                        message += "This student is already shared into your roster. You can view them in your roster by tapping VIEW.\n\n"
                        dialogTitle = "View or transfer $studentName?"
                        dialogNegativeButtonText = "view"
                    }
                    message += "Transferring this student will remove them from their teacher's roster and add them to yours."
                    dialogMessage = message
                    // The branch is decided at click time from isAlreadySharedIn, so the same
                    // listener serves both the "view" and "share-in" labels. In the disabled cases
                    // it cannot fire.
                    dialogNegativeButtonListener = DialogInterface.OnClickListener { _, _ ->
                        if (student.isAlreadySharedIn) {
                            AnalyticsTracker.trackEvent("teacher_mode", "add_student", "view shared")
                            openStudentInfo(student.studentId)
                        } else {
                            shareInStudent(student)
                        }
                    }
                    dialogNeutralButtonListener = DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }
                    dialogNeutralButtonText = "cancel"
                    dialogPositiveButtonText = "transfer"
                } else { // Sharing not allowed, transfer only
                    // In this flow the neutral text and listener stay null, and only transfer and
                    // cancel are set.
                    dialogPositiveButtonText = "transfer"
                    dialogTitle = "Transfer $studentName?"
                    dialogMessage = "This student belongs to $teacherName.  Transferring this student will remove them from their teacher's roster and add them to yours."
                    dialogNegativeButtonListener = DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }
                    dialogNegativeButtonText = "cancel"
                }

            }
        }

        builder.run {
            setPositiveButton(dialogPositiveButtonText, dialogPositiveButtonListener)
            setNegativeButton(dialogNegativeButtonText, dialogNegativeButtonListener)
            setNeutralButton(dialogNeutralButtonText, dialogNeutralButtonListener)
            setTitle(dialogTitle)
            setMessage(dialogMessage)
        }
        // The dialog is shown before it is changed further, because AlertDialog.getButton returns
        // null until the dialog has been shown.
        mOpenStudentDialog = builder.create()
        mOpenStudentDialog?.show()

        if (disableNegativeButton) {
            val negativeButton = mOpenStudentDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton?.isEnabled = false
            // Setting the text colour makes the disabled button look inactive, since setting
            // isEnabled alone may not change its appearance.
            negativeButton?.setTextColor(ContextCompat.getColor(context, R.color.teachermode_font_focus))
        }

        // Recorded after show so that onPause and onResume can reopen the dialog for this student.
        mStudentDialogOpened = student
    }

    /**
     * Copies the updated student list, the classroom-full flag and the add-enabled flag into the
     * activity's shared teacher info, then opens the added student. Nothing happens, including the
     * navigation, if the activity is not a KazActivity or has no teacher info.
     */
    fun onAddStudentResponseSuccess(addStudentResponseBean: AddStudentResponseBean) {
        (activity as? KazActivity)?.teacherModeStateBean?.teacherInfoBean?.let { infoBean ->
            infoBean.students = addStudentResponseBean.updatedStudentList
            infoBean.isClassroomFull = addStudentResponseBean.isClassroomFull
            infoBean.isAddStudentEnabled = addStudentResponseBean.isAddStudentEnabled
            openStudentInfo(addStudentResponseBean.addedStudentId)
        }
    }

    fun onAddStudentResponseFailed() {
    }

    /**
     * Two-pane mode resets the parent chart's FAB and opens the student there. Single-pane mode
     * finds the chart by the tag "teacher_class_chart" in the parent fragment manager, and nothing
     * happens if it is not found.
     */
    private fun openStudentInfo(studentId: String?) {
        if (mIsTwoPane) {
            (parentFragment as? TeacherClassChartFragment)?.initializeFabButton()
            (parentFragment as? TeacherClassChartFragment)?.openStudentFromId(studentId)
        } else {
            (parentFragmentManager.findFragmentByTag("teacher_class_chart") as? TeacherClassChartFragment)?.openStudentFromId(studentId)
        }
    }

    /**
     * Runs the add-student task through the activity's fragment manager and LoaderManager, passing
     * the type and student id in the args bundle. A null student puts a null studentId, and
     * nothing runs without an activity.
     */
    private fun addStudentToRoster(student: StudentLookupBean?, addStudentType: String) {
        activity?.let { baseActivity ->
            val args = Bundle().apply {
                putString("addStudentType", addStudentType)
                putString("studentId", student?.studentId)
            }
            TaskRunner.execute(
                R.integer.task_teacher_add_student_task,
                0,
                baseActivity.supportFragmentManager,
                LoaderManager.getInstance(baseActivity),
                mAddStudentResponseTaskLoader,
                mAddStudentResponseTaskLoader,
                false,
                args
            )
        }
    }

    /**
     * Logs the share analytics event, then asks the task to share the student into this roster.
     */
    private fun shareInStudent(student: StudentLookupBean) {
        AnalyticsTracker.trackEvent("teacher_mode", "add_student", "share")
        addStudentToRoster(student, "share_in_student")
    }

    /**
     * Logs the transfer event, then asks the task to move the student out of the other teacher's
     * roster into this one.
     */
    private fun transferStudent(student: StudentLookupBean) {
        AnalyticsTracker.trackEvent("teacher_mode", "add_student", "transfer")
        addStudentToRoster(student, "transfer_student")
    }

    /**
     * Logs the restore event, then asks the task to bring back a student previously removed from
     * this roster.
     */
    private fun restoreStudent(student: StudentLookupBean) {
        AnalyticsTracker.trackEvent("teacher_mode", "add_student", "restore")
        addStudentToRoster(student, "restore_student")
    }

    /**
     * Passes the entered search values to the password screen, which replaces this fragment in the
     * detail pane or the main container. The same tag is used for the back-stack entry, so Back
     * returns to these results.
     */
    private fun openSetStudentPassword() {
        val setStudentPasswordFragment = StudentLookupPasswordFragment.newInstance(mIsTwoPane, enteredUsername, enteredFirstName, enteredLastName)
        parentFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).run {
            if (mIsTwoPane) {
                replace(R.id.student_detail, setStudentPasswordFragment, "student_lookup_password")
            } else {
                replace(R.id.teachermode_fragment_container, setStudentPasswordFragment, "student_lookup_password")
            }
        }.addToBackStack("student_lookup_password")
            .commit()
    }

    /**
     * Used as the action bar title in single-pane mode.
     */
    fun buildActionBarTitle(): String {
        return "Add Student"
    }
}
