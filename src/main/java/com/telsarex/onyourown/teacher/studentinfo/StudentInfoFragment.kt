/*
 * Shows one student's settings in teacher mode and sends the teacher on to a sub-screen for each
 * setting. The fragment keeps a single selected student bean, taken from its arguments or, after
 * recreation, from shared preferences. It swaps that bean for the matching roster instance, then
 * fills every row of the layout from the bean's flags and values. Rows that need server data call
 * WebUtils.makeRequest with a TeacherModeUtils runnable, and the public open methods take the
 * loaded bean and push the next fragment through openFragment. Values held under four
 * pending-action keys are cleared on a fresh start and, when present, written into the bean while
 * the display is built.
 */
package com.telsarex.onyourown.teacher.studentinfo

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telsarex.lazlibrary.Accessibility.AccessibilityMethods
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable
import com.telsarex.lazlibrary.analytics.AnalyticsTracker
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.WebUtils
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.application.KazApplication
import com.telsarex.onyourown.core.beans.ProductLine
import com.telsarex.onyourown.databinding.TeacherClassChartStudentinfoFragmentBinding
import com.telsarex.onyourown.student.login.classchart.adapter.LoginClassChartAdapter
import com.telsarex.onyourown.student.login.classchart.dialog.LoginPasswordDialogFragment
import com.telsarex.onyourown.teacher.TeacherModeStateBean
import com.telsarex.onyourown.teacher.TeacherModeUtils
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartFragment
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean
import com.telsarex.onyourown.teacher.classchart.addstudent.AddStudentResponseBean
import com.telsarex.onyourown.teacher.classchart.beans.LevelIconBean
import com.telsarex.onyourown.teacher.runningrecord.beans.TeacherRunningRecordStateBean
import com.telsarex.onyourown.teacher.runningrecord.passageselection.RunningRecordPassageListBean
import com.telsarex.onyourown.teacher.runningrecord.passageselection.RunningRecordPassageSelectionFragment
import com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.FazAssignmentFragment
import com.telsarex.onyourown.teacher.studentinfo.assignments.headsproutassignment.HeadsproutAssignmentBean
import com.telsarex.onyourown.teacher.studentinfo.assignments.headsproutassignment.StudentHeadsproutAssignmentFragment
import com.telsarex.onyourown.teacher.studentinfo.assignments.readingassignment.ReadingAssignmentBean
import com.telsarex.onyourown.teacher.studentinfo.assignments.readingassignment.StudentReadingAssignmentFragment
import com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment.ScienceAssignmentBean
import com.telsarex.onyourown.teacher.studentinfo.assignments.scienceassignment.StudentScienceAssignmentFragment
import com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.StudentWritingAssignmentFragment
import com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.WritingAssignmentBean
import com.telsarex.onyourown.teacher.studentinfo.changepassword.ChangePasswordFragment
import com.telsarex.onyourown.teacher.studentinfo.classroom.StudentClassroomFragment
import com.telsarex.onyourown.teacher.studentinfo.parentaccess.GuardianListBean
import com.telsarex.onyourown.teacher.studentinfo.parentaccess.GuardianListFragment
import com.telsarex.onyourown.teacher.studentinfo.readingroom.BookroomCollectionLanguageBean
import com.telsarex.onyourown.teacher.studentinfo.readingroom.BookroomCollectionLanguageInfoListBean
import com.telsarex.onyourown.teacher.studentinfo.readingroom.BookroomCollectionLanguageListBean
import com.telsarex.onyourown.teacher.studentinfo.readingroom.ReadingRoomConfigFragment
import com.telsarex.onyourown.teacher.studentinfo.readingroom.ReadingRoomConfigLaunchFragment
import com.telsarex.onyourown.teacher.studentinfo.runningrecords.CompletedAssessmentsFragment
import com.telsarex.onyourown.teacher.studentinfo.runningrecords.CompletedRunningRecordListBean
import com.telsarex.onyourown.teacher.studentinfo.sendmessage.SendTeacherMessageFragment
import com.telsarex.onyourown.teacher.studentinfo.sendmessage.TeacherMessageListBean
import com.telsarex.onyourown.teacher.studentinfo.studentgroups.StudentGroupFragment
import com.telsarex.onyourown.teacher.studentinfo.studentincentives.StudentIncentivesFragment
import com.telsarex.onyourown.teacher.studentinfo.studentportal.StudentInterfaceDataListBean
import com.telsarex.onyourown.teacher.studentinfo.studentportal.StudentPortalFragment
import com.telsarex.onyourown.teacher.studentinfo.waltspellcheck.WaltSpellcheckAccessFragment
import java.text.NumberFormat

/**
 * Sub-screens get a Bundle holding selectedStudent and mIsTwoPane under "selectedStudent" and
 * "isTwoPane", the same keys onCreate reads from this fragment's own arguments. A few factories,
 * such as those for the FAZ assignment and the student portal, take these values as direct
 * parameters instead.
 */
class StudentInfoFragment : LazBaseFragment(), AnalyticsTrackable {
    /**
     * Set in onCreateView. The drawing and read-only methods dereference it with !!, so they must
     * run only after the view exists.
     */
    private var mViewBinding: TeacherClassChartStudentinfoFragmentBinding? = null
    /**
     * The student shown here. It stays null only when neither the arguments nor the saved
     * preferences supplied one. In that case updateStudentInfoDisplay returns before touching any
     * student row, and every method that checks it does nothing.
     */
    private var selectedStudent: TeacherClassChartStudentBean? = null
    /**
     * The dialog last built by openRemoveStudentDialog, kept so onPause can check whether it is
     * showing and dismiss it.
     */
    private var removeStudentDialog: AlertDialog? = null
    /**
     * True after onPause dismissed a showing remove dialog. onResume reopens the dialog and resets
     * the flag. The value is also saved in the instance bundle, so a recreated fragment reopens it
     * too.
     */
    private var wasRemoveStudentDialogOpen = false
    /**
     * True when this fragment is hosted as a child of a TeacherClassChartFragment, as
     * removeStudentSuccess assumes. It picks the container that openFragment replaces, skips the
     * action bar title, and is passed on to every sub-screen.
     */
    private var mIsTwoPane = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreation path. The two flags come from the bundle, but the student bean comes from
        // shared preferences, where onSaveInstanceState wrote it as JSON. Arguments are not read
        // on this path.
        if (savedInstanceState != null) {
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane")
            wasRemoveStudentDialogOpen =
                savedInstanceState.getBoolean("wasRemoveStudentDialogOpen")
            val context = activity
            if (context != null) {
                val prefs = context.getSharedPreferences(
                    context.packageName + "_large_instance_state", Context.MODE_PRIVATE
                )
                val json = prefs.getString("selectedStudent_student_info", null)
                val teacherClassChartStudentBeanType =
                    object : TypeToken<TeacherClassChartStudentBean?>() {}.type
                // If no JSON was stored, getString returns null and Gson returns null for it, so
                // selectedStudent stays null.
                selectedStudent = Gson().fromJson(json, teacherClassChartStudentBeanType)
                // The entry is removed once read, so the JSON does not stay in preferences after
                // this instance has restored it.
                prefs.edit().remove("selectedStudent_student_info").apply()
            }
        } else {
            // A fresh open passes each of the four pending-action keys that
            // updateStudentInfoDisplay reads later to clearPendingAction. Anything held under them
            // from an earlier visit is then dropped before this student is drawn.
            this.clearPendingAction("pending_action_enable_reading_room")
            this.clearPendingAction("pending_action_enable_espanol_reading_room")
            this.clearPendingAction("pending_action_student_portal")
            this.clearPendingAction("pending_action_student_classroom")

            // Arguments from newInstance: "selectedStudent" as a Parcelable and "isTwoPane". With
            // no arguments, the student stays null and the pane flag stays false.
            val args = arguments
            if (args != null) {
                selectedStudent = args.getParcelable("selectedStudent")
                mIsTwoPane = args.getBoolean("isTwoPane")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.teacher_class_chart_studentinfo_fragment,
            container,
            false
        )

        mViewBinding = TeacherClassChartStudentinfoFragmentBinding.bind(view)
        // Default handler for the password row. makeStudentReadOnly runs later in this method and
        // replaces this listener with a toast for students owned by another teacher.
        mViewBinding?.passwordContainer?.setOnClickListener { openUpdatePasswordScreen() }

        // Must run before the display is built, so every row reads, and later writes, the roster's
        // instance instead of the copy from arguments or preferences.
        updateStudentBean()
        updateStudentInfoDisplay()

        // Runs after the display is filled, so the read-only pass overrides listeners set during
        // drawing.
        if (!isStudentOwnedByTeacher) {
            makeStudentReadOnly()
        }

        return view
    }

    /**
     * Compares the id of the student's homeroom teacher with the id of the logged-in teacher,
     * taken from the activity's TeacherModeStateBean.
     */
    private val isStudentOwnedByTeacher: Boolean
        get() {
            val studentTeacherId = selectedStudent?.homeroomTeacher?.id
            val teacherBean = teacherModeBean
            val currentTeacherId = if (teacherBean != null) teacherBean.teacherInfoBean?.id else null

            // This is plain equality, so two nulls count as owned. A student with no homeroom
            // teacher, viewed with no teacher-mode bean (for example while detached), yields true.
            return studentTeacherId == currentTeacherId
        }

    override fun onResume() {
        super.onResume()
        // Reopens the dialog that onPause dismissed. The flag is cleared first, so each pause
        // leads to at most one reopen.
        if (wasRemoveStudentDialogOpen) {
            wasRemoveStudentDialogOpen = false
            openRemoveStudentDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        // A showing dialog is dismissed and remembered instead of being left attached across the
        // pause.
        if ((removeStudentDialog != null) && removeStudentDialog!!.isShowing) {
            wasRemoveStudentDialogOpen = true
            removeStudentDialog!!.dismiss()
        }
    }

    /**
     * Only the two flags go into the bundle. The student bean is serialised to JSON in private
     * shared preferences, under the same key that onCreate reads and removes.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("mIsTwoPane", mIsTwoPane)
        outState.putBoolean("wasRemoveStudentDialogOpen", wasRemoveStudentDialogOpen)
        val context = activity
        if (context != null) {
            val prefs = context.getSharedPreferences(
                context.packageName + "_large_instance_state", Context.MODE_PRIVATE
            )
            // Gson writes "null" for a null student, and reading that back gives null again, so a
            // missing student stays missing after recreation.
            prefs.edit().putString("selectedStudent_student_info", Gson().toJson(selectedStudent))
                .apply()
        }
    }

    /**
     * In two-pane layout the action bar title is left as it is. Otherwise the title becomes the
     * student's display name, with R.id.nav_none passed as the navigation id.
     */
    public override fun updateTitle() {
        super.updateTitle()
        if (!mIsTwoPane) {
            val context = activity as KazActivity?
            context?.setActionBarTitle(buildActionBarTitle(), null, false, R.id.nav_none)
        }
    }

    fun buildActionBarTitle(): String {
        // Returns an empty string when there is no student or the student has no display name.
        return selectedStudent?.displayName ?: ""
    }

    private fun updateStudentInfoDisplay() {
        // Shared bottom layer for every password symbol. It is created before the null check
        // below, so it is built even when no student is drawn.
        val useReaderIcon = VectorDrawableCompat.create(
            KazApplication.appResources,
            R.drawable.use_reader_icon,
            null
        )

        if (selectedStudent == null) {
            return
        }

        mViewBinding!!.studentScreenname.text = selectedStudent!!.screenName
        // The full-name text is set only when hasClassChartName is true. Otherwise the layout's
        // own text remains.
        if (selectedStudent!!.hasClassChartName)
        {
            mViewBinding!!.fullnameName.text = selectedStudent!!.fullName
        }
        AccessibilityMethods.setViewAsHeading(mViewBinding!!.studentScreenname)

        // Picks one of four password displays from passwordOption. "two" and "one" draw symbol
        // icons, "text" shows the password text, and any other value, null included, shows the
        // none label.
        when (selectedStudent!!.passwordOption) {
            "two" -> {
                // Icon numbers are one-based. For example, a passwordIcon2 of 3 becomes index 2 in
                // both passwordIconIds and altText, so the picture and its spoken text always come
                // from the same slot. A value of 0, or one above the array size, throws.
                val symbol2 = VectorDrawableCompat.create(
                    KazApplication.appResources,
                    LoginPasswordDialogFragment.passwordIconIds[
                            selectedStudent!!.passwordIcon2.toInt() - 1],
                    null
                )
                // LayerDrawable paints its array in order, so the reader icon sits underneath and
                // the chosen symbol is drawn on top.
                mViewBinding!!.overviewPasswordIcon2.setImageDrawable(
                    LayerDrawable(
                        arrayOf(useReaderIcon, symbol2)
                    )
                )

                mViewBinding!!.overviewPasswordIcon2.contentDescription =
                    LoginPasswordDialogFragment.altText[
                            selectedStudent!!.passwordIcon2.toInt() - 1]

                val symbol = VectorDrawableCompat.create(
                    KazApplication.appResources,
                    LoginPasswordDialogFragment.passwordIconIds[
                            selectedStudent!!.passwordIcon1.toInt() - 1],
                    null
                )
                mViewBinding!!.overviewPasswordIcon1.setImageDrawable(
                    LayerDrawable(
                        arrayOf(useReaderIcon, symbol)
                    )
                )

                mViewBinding!!.overviewPasswordIcon1.contentDescription =
                    LoginPasswordDialogFragment.altText[
                            selectedStudent!!.passwordIcon1.toInt() - 1]
                mViewBinding!!.overviewPasswordText.visibility = View.GONE
                mViewBinding!!.overviewPasswordNone.visibility = View.GONE
            }
            "one" -> {
                val symbol = VectorDrawableCompat.create(
                    KazApplication.appResources,
                    LoginPasswordDialogFragment.passwordIconIds[
                            selectedStudent!!.passwordIcon1.toInt() - 1],
                    null
                )

                mViewBinding!!.overviewPasswordIcon1.setImageDrawable(
                    LayerDrawable(
                        arrayOf(useReaderIcon, symbol)
                    )
                )

                mViewBinding!!.overviewPasswordIcon1.contentDescription =
                    LoginPasswordDialogFragment.altText[
                            selectedStudent!!.passwordIcon1.toInt() - 1]
                mViewBinding!!.overviewPasswordText.visibility = View.GONE
                mViewBinding!!.overviewPasswordNone.visibility = View.GONE
            }
            "text" -> {
                // A text password shows passwordText and hides both icon slots and the none label.
                mViewBinding!!.overviewPasswordText.visibility = View.VISIBLE
                mViewBinding!!.overviewPasswordText.text = selectedStudent!!.passwordText
                mViewBinding!!.overviewPasswordNone.visibility = View.GONE
                mViewBinding!!.overviewPasswordIcon1.visibility = View.GONE
                mViewBinding!!.overviewPasswordIcon2.visibility = View.GONE
            }
            else -> {
                // Any unrecognised option shows only the none label.
                mViewBinding!!.overviewPasswordText.visibility = View.GONE
                mViewBinding!!.overviewPasswordNone.visibility = View.VISIBLE
                mViewBinding!!.overviewPasswordIcon1.visibility = View.GONE
                mViewBinding!!.overviewPasswordIcon2.visibility = View.GONE
            }
        }

        // set student's class chart icon
        val classChartIcon = Integer.valueOf(
            selectedStudent!!.classChartIcon
        ) - 1
        // classChartIcon is one-based and encodes both colour and shape. After subtracting one,
        // dividing by 6 picks the seat colour and the remainder picks the seat drawable. For
        // example, 14 becomes index 13, giving colour 13 / 6 = 2 and shape 13 % 6 = 1, while 1
        // gives colour 0 and shape 0. A stored 0 gives -1, whose remainder -1 fails the drawable
        // lookup.
        val classChartBackgroundShape = GradientDrawable()
        classChartBackgroundShape.shape = GradientDrawable.OVAL
        classChartBackgroundShape.setColor(
            LoginClassChartAdapter.SEAT_COLORS[classChartIcon / 6]
        )
        // The spoken label joins the colour name and the shape name, using the same two indexes as
        // the drawing, so it always describes the icon shown.
        var iconContentDescription =
            LoginClassChartAdapter.SEAT_COLORS_CONTENT_DESCRIPTIONS[classChartIcon / 6] + " " +
                    LoginClassChartAdapter.SEAT_DRAWABLES_CONTENT_DESCRIPTIONS[classChartIcon % 6]

        mViewBinding!!.rosterIconContainer.contentDescription =
            getString(R.string.teacher_header_rostericon) + ", " + iconContentDescription

        val classChartIconDrawable =
            VectorDrawableCompat.create(
                KazApplication.appResources,
                LoginClassChartAdapter.SEAT_DRAWABLES[
                    classChartIcon % 6
                ],
                null
            )

        mViewBinding!!.overviewClasschartIcon.setImageDrawable(classChartIconDrawable)
        mViewBinding!!.overviewClasschartBackground.setImageDrawable(classChartBackgroundShape)

        // For an owned student the homeroom row is hidden, since the viewer is the homeroom
        // teacher. For a shared student the homeroom teacher's name is shown and the
        // shared-teacher row is hidden, and the list check below may hide that row again.
        if (isStudentOwnedByTeacher) {
            mViewBinding!!.homeroomContainer.visibility = View.GONE
            mViewBinding!!.homeroomDivider.visibility = View.GONE
        } else {
            mViewBinding!!.homeroomText.text =
                selectedStudent!!.homeroomTeacher?.displayName
            mViewBinding!!.sharedTeacherContainer.visibility = View.GONE
            mViewBinding!!.sharedTeacherDivider.visibility = View.GONE
        }

        // The shared-teacher icon is kept INVISIBLE, not GONE, so it still takes up its space in
        // the row.
        mViewBinding!!.sharedTeacherIcon.visibility = View.INVISIBLE

        var teacherList: String?
        if (selectedStudent!!.sharedTeacherList.size > 0) {
            teacherList = ""
            for (bean in selectedStudent!!.sharedTeacherList) {
                teacherList += ", " + bean.displayName
            }
            // Each name is appended with a leading ", ", so dropping the first two characters
            // leaves the joined list. For example, names A and B build ", A, B", which becomes "A,
            // B".
            teacherList = teacherList.substring(2)

            mViewBinding!!.sharedTeacherText.text = teacherList
        } else {
            mViewBinding!!.sharedTeacherContainer.visibility = View.GONE
            mViewBinding!!.sharedTeacherDivider.visibility = View.GONE
        }

        mViewBinding!!.studentGroupContainer.setOnClickListener { openStudentGroupScreen() }

        var groupList: String?
        if (selectedStudent!!.studentGroupList.size > 0) {
            groupList = ""
            for (bean in selectedStudent!!.studentGroupList) {
                groupList += ", " + bean.groupName
            }
            groupList = groupList.substring(2)
        } else {
            // An empty group list shows the literal text "None" instead of a string resource.
            groupList = "None"
        }
        mViewBinding!!.studentGroupText.text = groupList

        // Formatted with the default locale's integer format. For example, 12345 is shown as
        // "12,345" in an English locale.
        mViewBinding!!.starsCount.text =
            NumberFormat.getIntegerInstance().format(selectedStudent!!.starsAvailable)
        // award50Stars is given the star count view and the student. Here the student is the
        // roster instance whenever updateStudentBean found a match.
        mViewBinding!!.starsButton.setOnClickListener {
            TeacherModeUtils.award50Stars(
                this@StudentInfoFragment,
                mViewBinding!!.starsCount,
                selectedStudent
            )
        }

        // Without canSendTeacherMessage the whole row is removed. With it, a tap first requests
        // the student's messages and the list arrives through ReadTeacherMessagesRunnable.
        if (selectedStudent!!.canSendTeacherMessage) {
            mViewBinding!!.sendMessageContainer.setOnClickListener { loadTeacherMessages() }
        } else {
            mViewBinding!!.sendMessageContainer.visibility = View.GONE
        }

        // bookroom config
        // hide these settings initially; they are shown below when the student allows them
        mViewBinding!!.readingRoomConfigCard.visibility = View.GONE
        mViewBinding!!.readingRoomConfigContainer.visibility = View.GONE
        mViewBinding!!.espanolAccessCard.visibility = View.GONE

        // Read once here and reused below. When it is false, the Espanol bookroom, Espanol reading
        // level and Espanol running record controls stay visible but lose their click listeners
        // and are greyed out.
        val espanolAccessEnabled = selectedStudent!!.espanolAccessEnabled

        // The Espanol access card appears only with canToggleEspanolAccess. Its status text shows
        // espanolAccessEnabled as the shared enabled or disabled label.
        if (selectedStudent!!.canToggleEspanolAccess) {
            mViewBinding!!.espanolAccessCard.visibility = View.VISIBLE
            mViewBinding!!.espanolAccessContainer.visibility = View.VISIBLE
            mViewBinding!!.espanolAccessButtonLabel?.text =
                selectedStudent!!.espanolAccessDescription
            mViewBinding!!.espanolAccessStatus.text =
                if (espanolAccessEnabled) (getString(R.string.student_info_item_enabled_label))
                else (getString(R.string.student_info_item_disabled_label))

            mViewBinding!!.espanolAccessContainer.setOnClickListener { openEspanolAccessScreen() }
        }

        mViewBinding!!.waltSpellcheckAccessCard.visibility = View.GONE
        val waltSpellcheckAccessEnabled = selectedStudent!!.waltSpellcheckEnabled

        // Same pattern as Espanol access. The card is hidden unless canToggleWaltSpellcheck is
        // set, and its status follows waltSpellcheckEnabled.
        if (selectedStudent!!.canToggleWaltSpellcheck) {
            mViewBinding!!.waltSpellcheckAccessCard.visibility = View.VISIBLE
            mViewBinding!!.waltSpellcheckAccessContainer.visibility = View.VISIBLE
            mViewBinding!!.waltSpellcheckAccessButtonLabel?.text =
                selectedStudent!!.waltSpellcheckDescription
            mViewBinding!!.waltSpellcheckAccessStatus.text =
                if (waltSpellcheckAccessEnabled) (getString(R.string.student_info_item_enabled_label))
                else (getString(R.string.student_info_item_disabled_label))

            mViewBinding!!.waltSpellcheckAccessContainer.setOnClickListener { openWaltSpellcheckAccessScreen() }
        }

        // The bookroom status uses a value held under the pending-action key in preference to the
        // bean. That value is written back into the bean, so the roster instance keeps the change
        // after this redraw.
        if (selectedStudent!!.canToggleBookroom) {
            mViewBinding!!.readingRoomConfigCard.visibility = View.VISIBLE
            mViewBinding!!.readingRoomConfigContainer.visibility = View.VISIBLE
            mViewBinding!!.readingHeader.text = selectedStudent!!.bookroomDescription

            var bookroomConfigEnabled = selectedStudent!!.bookroomEnabled

            // check for any updates to this configuration
            val arglessBean = this.getAndClearPendingActionParcelable(
                "pending_action_enable_reading_room"
            ) as? BookroomCollectionLanguageInfoListBean
            if (arglessBean != null) {
                bookroomConfigEnabled = arglessBean.isBookroomConfigEnabled
                // set new value in our student bean
                selectedStudent!!.bookroomEnabled = bookroomConfigEnabled
            }

            mViewBinding!!.readingRoomStatus.text =
                if (bookroomConfigEnabled) (getString(R.string.student_info_item_enabled_label))
                else (getString(R.string.student_info_item_disabled_label))

            // launch reading room config screen
            mViewBinding!!.readingRoomConfigContainer.setOnClickListener {
                // Tapping goes through the non-ESPANOL branch of initReadingRoomConfig, which
                // requests the reading-room languages for RAZKIDS.
                this.initReadingRoomConfig(ProductLine.RAZKIDS)
            }
        }

        // The Espanol wrapper is hidden first and shown only with canToggleEspanolBookroom. Either
        // bookroom flag reveals the shared readingRoomConfigCard.
        mViewBinding!!.espanolReadingRoomConfigContainerWrapper.visibility = View.GONE
        if (selectedStudent!!.canToggleEspanolBookroom) {
            mViewBinding!!.readingRoomConfigCard.visibility = View.VISIBLE
            mViewBinding!!
                .espanolReadingRoomConfigContainerWrapper.visibility = View.VISIBLE
            mViewBinding!!.espanolReadingHeader.text =
                selectedStudent!!.espanolBookroomDescription

            var bookroomEspanolConfigEnabled = selectedStudent!!.espanolBookroomEnabled

            // check for any updates to this configuration
            val arglessBean = this.getAndClearPendingActionParcelable(
                "pending_action_enable_espanol_reading_room"
            ) as? BookroomCollectionLanguageBean
            if (arglessBean != null) {
                // The pending value here is a BookroomCollectionLanguageBean whose infoBean must
                // be non-null because of the !!. The RAZKIDS path instead reads a flag straight
                // off its own bean type.
                bookroomEspanolConfigEnabled = arglessBean.infoBean!!.isEnabled()
                // set new value in our student bean
                selectedStudent!!.espanolBookroomEnabled = bookroomEspanolConfigEnabled
            }

            mViewBinding!!
                .espanolReadingRoomStatus.text =
                if (bookroomEspanolConfigEnabled) (getString(
                    R.string.student_info_item_enabled_label
                ))
                else (getString(R.string.student_info_item_disabled_label))

            // If Espanol Reading Access is disabled then disable the access to the Espanol Bookroom
            if (espanolAccessEnabled) {
                mViewBinding!!
                    .espanolReadingRoomConfigContainer.setOnClickListener { this.initReadingRoomConfig(ProductLine.ESPANOL) }
            } else {
                // With Espanol access off, the row stays visible but cannot be clicked. The label,
                // status and arrow are tinted with the disabled colours, but without a context
                // only the listener is removed.
                mViewBinding!!.espanolReadingRoomConfigContainer
                    .setOnClickListener(null)
                val context = this.context
                if (context != null) {
                    mViewBinding!!.espanolReadingRoomConfigButtonLabel
                        .setTextColor(
                            ContextCompat.getColorStateList(
                                context,
                                R.color.teachermode_font_focus_disabled
                            )
                        )
                    mViewBinding!!.espanolReadingRoomStatus
                        .setTextColor(
                            ContextCompat.getColorStateList(
                                context,
                                R.color.teachermode_font_basic_disabled
                            )
                        )

                    mViewBinding!!.espanolReadingRoomConfigButton.imageTintList =
                        ContextCompat.getColorStateList(
                            context,
                            R.color.teachermode_next_arrow_disabled
                        )
                }
            }
        }

        // A portal name held under this key replaces the display name of selectedInterface in the
        // bean. selectedInterface must be non-null whenever such a value exists, because of the
        // !!.
        var arglessString = this.getAndClearPendingActionString(
            "pending_action_student_portal",
            null
        )
        if (arglessString != null) {
            // set up new custom portal display name in our student info bean
            selectedStudent!!.selectedInterface!!.displayName = arglessString
        }

        // finally update the value of the display name
        val studentPortalBean = selectedStudent!!.selectedInterface
        // The portal name is shown only when the student has a selected interface. Otherwise the
        // layout text stays, but the row is still clickable.
        if (studentPortalBean != null) {
            mViewBinding!!.studentPortalDisplayName
                .setText(studentPortalBean.displayName)
        }
        mViewBinding!!.studentPortalContainer.setOnClickListener { loadStudentInterfaceData() }

        // incentives
        var incentivesEnabled = false
        // The row reads as enabled if at least one incentive is enabled. An empty list reads as
        // disabled.
        for (incentive in selectedStudent!!.incentives) {
            if (incentive.isEnabled) {
                incentivesEnabled = true
                break
            }
        }
        mViewBinding!!.studentIncentivesEnabled.text =
            if (incentivesEnabled) (getString(R.string.student_info_item_enabled_label))
            else (getString(R.string.student_info_item_disabled_label))

        mViewBinding!!.studentIncentivesContainer.setOnClickListener { openStudentIncentivesScreen() }

        mViewBinding!!.parentAccessContainer.setOnClickListener { loadGuardians() }

        // only displayed for teachers with multiple classrooms
        val teacherModeBean = teacherModeBean
        // Without a teacher-mode bean, for example while detached, the classroom row keeps its
        // layout state and gets no listener.
        if (teacherModeBean != null) {
            if (teacherModeBean.teacherInfoBean!!.hasMultipleClassrooms()) {
                mViewBinding!!.classroomContainer.setOnClickListener { openClassroomSelectionScreen() }

                var arglessStr = this.getAndClearPendingActionString(
                    "pending_action_student_classroom",
                    null
                )
                // A classroom id held under the pending key is written into the bean before the
                // name lookup, so the row shows the newly chosen classroom.
                if (arglessStr != null) {
                    // set up our new classroom id in our student info bean
                    selectedStudent!!.classroomId = arglessStr
                }

                // get the corresponding classroom bean to set this name
                val classroomBean = teacherModeBean.teacherInfoBean!!.getClassroomBeanFromId(
                    selectedStudent!!.classroomId
                )
                // An id with no matching classroom shows an empty name instead of hiding the row.
                if (classroomBean != null) {
                    mViewBinding!!
                        .currentClassroomText.text = classroomBean.classroomName
                } else {
                    mViewBinding!!.currentClassroomText.text = ""
                }
            } else {
                // a teacher with 0 or 1 classrooms doesn't need to see/use this
                mViewBinding!!.classroomDivider.visibility = View.GONE
                mViewBinding!!.classroomContainer.visibility = View.GONE
            }
        }

        // Runs after the bookroom block. When canToggleBookroom and canUpdateReadingLevel are both
        // true, readingHeader therefore ends up showing readingLevelDescription, not
        // bookroomDescription.
        if (selectedStudent!!.canUpdateReadingLevel) {
            mViewBinding!!.readingHeader.text =
                selectedStudent!!.readingLevelDescription

            val reading = selectedStudent!!.readingLevel
            mViewBinding!!.readingContainer.setOnClickListener { getStudentAssignmentInfo("reading") }

            // Three displays, tested in order. A level badge appears when the level is on and has
            // icon info. The assignment name appears when it equals "Reading Level Placement
            // Tool", ignoring case. Otherwise the off label appears.
            if (selectedStudent!!.readingLevel.isTurnedOn && selectedStudent!!.readingLevel
                    .hasIconInfo()
            ) {
                TeacherModeUtils.updateLevelIconView(mViewBinding!!.readingAssignment,
                    LevelIconBean(
                        reading.id,
                        reading.levelName,
                        reading.colorBg,
                        reading.colorBorder
                    ), 45, 50
                )
                mViewBinding!!.readingAssignment.setTextColor(Color.BLACK)
                mViewBinding!!.readingAssignment.makeCircle(false)
                mViewBinding!!.readingAssignment.visibility = View.VISIBLE
                mViewBinding!!.readingAssignmentOff.visibility = View.GONE
                mViewBinding!!.readingAssignmentName.visibility = View.GONE
            } else if (!TextUtils.isEmpty(selectedStudent!!.readingLevel.assignmentName)
                && selectedStudent!!.readingLevel.assignmentName
                    .equals("Reading Level Placement Tool", ignoreCase = true)
            ) {
                mViewBinding!!.readingAssignmentName.text =
                    selectedStudent!!.readingLevel.assignmentName
                mViewBinding!!.readingAssignment.visibility = View.GONE
                mViewBinding!!.readingAssignmentOff.visibility = View.GONE
                mViewBinding!!.readingAssignmentName.visibility = View.VISIBLE
            } else {
                mViewBinding!!.readingAssignment.visibility = View.GONE
                mViewBinding!!.readingAssignmentOff.visibility = View.VISIBLE
                mViewBinding!!.readingAssignmentName.visibility = View.GONE
            }
        } else {
            mViewBinding!!.readingContainer.visibility = View.GONE
        }

        if (selectedStudent!!.canUpdateEspanolReadingLevel) {
            // Same ordering as the reading header. This overwrites the espanolBookroomDescription
            // set earlier whenever both Espanol flags are set.
            mViewBinding!!.espanolReadingHeader.text =
                selectedStudent!!.espanolReadingLevelDescription

            val espanolReading = selectedStudent!!.espanolReadingLevel
            // When Espanol access is off, the row stays but taps do nothing, and the header, arrow
            // and off label are greyed. A badge below is still drawn, with espanolAccessEnabled
            // passed through to updateLevelIconView.
            if (espanolAccessEnabled) {
                mViewBinding!!.espanolReadingContainer.setOnClickListener { getStudentAssignmentInfo(
                    "espanol"
                ) }
            } else {
                mViewBinding!!.espanolReadingContainer.setOnClickListener(null)
                val context = this.context
                if (context != null) {
                    mViewBinding!!.espanolReadingHeader.setTextColor(
                        ContextCompat.getColorStateList(
                            context,
                            R.color.teachermode_font_focus_disabled
                        )
                    )

                    mViewBinding!!.espanolReadingButton.imageTintList =
                        ContextCompat.getColorStateList(
                            context,
                            R.color.teachermode_font_focus_disabled
                        )

                    mViewBinding!!.espanolReadingAssignmentOff.setTextColor(
                        ContextCompat.getColorStateList(
                            context,
                            R.color.teachermode_font_basic_disabled
                        )
                    )
                }
            }

            // Only two displays here: the badge when the level is on and has icon info, otherwise
            // the off label. The placement-tool name case is not checked for Espanol.
            if (selectedStudent!!.espanolReadingLevel.isTurnedOn && selectedStudent!!
                    .espanolReadingLevel.hasIconInfo()
            ) {
                TeacherModeUtils.updateLevelIconView(
                    mViewBinding!!.espanolReadingAssignment,
                    LevelIconBean(
                        espanolReading.id,
                        espanolReading.levelName,
                        espanolReading.colorBg,
                        espanolReading.colorBorder
                    ), 45, 50, espanolAccessEnabled
                )
                mViewBinding!!.espanolReadingAssignment.setTextColor(Color.BLACK)
                mViewBinding!!.espanolReadingAssignment.makeCircle(false)
                mViewBinding!!.espanolReadingAssignment.visibility = View.VISIBLE
                mViewBinding!!.espanolReadingAssignmentOff.visibility = View.GONE
                mViewBinding!!.espanolReadingAssignmentName.visibility = View.GONE
            } else {
                mViewBinding!!.espanolReadingAssignment.visibility = View.GONE
                mViewBinding!!.espanolReadingAssignmentOff.visibility = View.VISIBLE
                mViewBinding!!.espanolReadingAssignmentName.visibility = View.GONE
            }
        } else {
            mViewBinding!!.espanolReadingContainer.visibility = View.GONE
        }

        if (selectedStudent!!.canUpdateHeadsproutEpisode) {
            val headsprout = selectedStudent!!.headsproutEpisode

            mViewBinding!!.headsproutContainer.setOnClickListener { getStudentAssignmentInfo("headsprout") }

            // Three episode displays. A turned-on "hsepa" product puts its assignment name into
            // the off-label view and hides the badge. Any other turned-on product draws a badge
            // from the episode name with makeCircle(true) and hides the off label. When turned
            // off, only the badge is hidden, so the off label shows.
            if (selectedStudent!!.headsproutEpisode.isTurnedOn && selectedStudent!!
                    .headsproutEpisode.product == "hsepa"
            ) {
                mViewBinding!!.headsproutAssignmentOff.text =
                    selectedStudent!!.headsproutEpisode.assignmentName
                mViewBinding!!.headsproutAssignment.visibility = View.GONE
            } else if (selectedStudent!!.headsproutEpisode.isTurnedOn && selectedStudent!!
                    .headsproutEpisode.product != "hsepa"
            ) {
                // Concatenating with "" turns a null episode name into the text "null", because
                // Kotlin string templates and concatenation format null that way.
                TeacherModeUtils.updateLevelIconView(
                    mViewBinding!!.headsproutAssignment,
                    LevelIconBean(
                        headsprout.id,
                        "" + headsprout.episodeName,
                        headsprout.colorBg,
                        headsprout.colorBorder
                    ), 45, 45
                )
                mViewBinding!!.headsproutAssignment.makeCircle(true)
                mViewBinding!!.headsproutAssignmentOff.visibility = View.GONE
            } else {
                mViewBinding!!.headsproutAssignment.visibility = View.GONE
            }
        } else {
            mViewBinding!!.headsproutContainer.visibility = View.GONE
        }

        if (selectedStudent!!.canUpdateScienceAssignment) {
            mViewBinding!!.scienceContainer.setOnClickListener { getStudentAssignmentInfo("science") }

            // isUnassigned is tested before isTurnedOn, so an unassigned option shows an empty
            // string even if it also reports turned on.
            val text = if (selectedStudent!!.scienceActionOption.isUnassigned) {
                ""
            } else if (selectedStudent!!.scienceActionOption.isTurnedOn) {
                selectedStudent!!.scienceActionOption.assignmentName
            } else {
                getString(R.string.student_info_item_disabled_label)
            }
            mViewBinding!!.scienceAssignmentText.setText(text)
        } else {
            mViewBinding!!.scienceContainer.visibility = View.GONE
        }

        if (selectedStudent!!.canUpdateWritingAssignment) {
            mViewBinding!!.writingContainer.setOnClickListener { getStudentAssignmentInfo("writing") }

            // Writing has only two states: the assignment name when turned on, otherwise the
            // disabled label.
            if (selectedStudent!!.writingActionOption.isTurnedOn) {
                mViewBinding!!.writingAssignmentText.setText(
                    selectedStudent!!.writingActionOption.assignmentName
                )
            } else {
                mViewBinding!!.writingAssignmentText.setText(
                    getString(R.string.student_info_item_disabled_label)
                )
            }
        } else {
            mViewBinding!!.writingContainer.visibility = View.GONE
        }

        // The assignment card is hidden only when none of the six canUpdate flags is set. Any one
        // of them keeps it.
        if (!selectedStudent!!.canUpdateReadingLevel && !selectedStudent!!.canUpdateHeadsproutEpisode && !selectedStudent!!.canUpdateScienceAssignment && !selectedStudent!!.canUpdateEspanolReadingLevel && !selectedStudent!!.canUpdateWritingAssignment && !selectedStudent!!.canUpdateFazAssignment) {
            mViewBinding!!.assignmentCard.visibility = View.GONE
        }

        if (selectedStudent!!.canStartRunningRecord) {
            mViewBinding!!.startRunningrecordButton.text =
                selectedStudent!!.startRunningRecordDescription

            // Each tap replaces the running-record state with a new TeacherRunningRecordStateBean
            // holding this student, then requests the passage list.
            // startRunningRecordPassageSelection later reads that state with !!, so this step must
            // come first.
            mViewBinding!!.startRunningrecordButton.setOnClickListener {
                val teacherModeBean = this@StudentInfoFragment.teacherModeBean
                if (teacherModeBean != null) {
                    teacherModeBean.setRunningRecordStateBean(
                        TeacherRunningRecordStateBean()
                    )
                    teacherModeBean.getRunningRecordStateBean().setSelectedStudent(
                        selectedStudent
                    )
                    // request student running record passage list
                    val product = ProductLine.RAZKIDS
                    val runnable = TeacherModeUtils
                        .RunningRecordInfoRunnable(this@StudentInfoFragment, product)
                    val progressMsg =
                        getString(R.string.update_running_record_msg)
                    // The two trailing arguments line up, in order, with the two _TOKEN_
                    // placeholders in the path: the student id, then the product's collection
                    // name.
                    WebUtils.makeRequest(
                        RunningRecordPassageListBean::class.java,
                        this@StudentInfoFragment,
                        "/main/TeacherMobileRequestService" +
                                "/action/get_running_record_list/student_id/_TOKEN_/product/_TOKEN_",
                        true, false, progressMsg,
                        runnable, selectedStudent!!.studentId, product.collectionName
                    )
                }
            }
        } else {
            mViewBinding!!.startRunningrecordButton.visibility = View.GONE
        }

        if (selectedStudent!!.canStartEspanolRunningRecord) {
            mViewBinding!!.startEspanolRunningrecordButton.text =
                selectedStudent!!.startEspanolRunningRecordDescription

            // Same flow as the RAZKIDS button with ESPANOL as the product, but it is wired up only
            // when Espanol access is on.
            if (espanolAccessEnabled) {
                mViewBinding!!.startEspanolRunningrecordButton.setOnClickListener {
                    val teacherModeBean = this@StudentInfoFragment.teacherModeBean
                    if (teacherModeBean != null) {
                        teacherModeBean.setRunningRecordStateBean(
                            TeacherRunningRecordStateBean()
                        )
                        teacherModeBean.getRunningRecordStateBean().setSelectedStudent(
                            selectedStudent
                        )
                        // request student running record passage list
                        val product = ProductLine.ESPANOL
                        val runnable = TeacherModeUtils
                            .RunningRecordInfoRunnable(this@StudentInfoFragment, product)
                        val progressMsg =
                            getString(R.string.update_running_record_msg)
                        WebUtils.makeRequest(
                            RunningRecordPassageListBean::class.java,
                            this@StudentInfoFragment,
                            "/main/TeacherMobileRequestService" +
                                    "/action/get_running_record_list/student_id/_TOKEN_/product/_TOKEN_",
                            true, false, progressMsg,
                            runnable, selectedStudent!!.studentId, product.collectionName
                        )
                    }
                }
            } else {
                // With access off, the tap is removed and the button background is tinted with the
                // disabled focus colour. The label keeps startEspanolRunningRecordDescription.
                mViewBinding!!.startEspanolRunningrecordButton
                    .setOnClickListener(null)
                (context)?.let { ctx: Context ->
                    mViewBinding!!
                        .startEspanolRunningrecordButton?.let { btn ->
                        ViewCompat.setBackgroundTintList(
                            btn, ColorStateList.valueOf(
                                ContextCompat.getColor(ctx, R.color.teachermode_font_focus_disabled)
                            )
                        )
                    }
                }
            }
        } else {
            mViewBinding!!.startEspanolRunningrecordButton.visibility = View.GONE
        }

        // Each review row requests the completed assessment list for its own product, and the
        // result is handed on with that same product.
        if (selectedStudent!!.canReviewRunningRecord) {
            mViewBinding!!.reviewRunningRecordButtonText.text =
                selectedStudent!!.reviewRunningRecordDescription
            mViewBinding!!.completedRunningrecordContainer.setOnClickListener {
                getCompletedAssessmentList(
                    ProductLine.RAZKIDS
                )
            }
        } else {
            mViewBinding!!.completedRunningrecordDivider.visibility = View.GONE
            mViewBinding!!.completedRunningrecordContainer.visibility = View.GONE
        }

        if (selectedStudent!!.canReviewEspanolRunningRecord) {
            mViewBinding!!.reviewEspanolRunningRecordButtonText.text =
                selectedStudent!!.reviewEspanolRunningRecordDescription
            mViewBinding!!.completedEspanolRunningrecordContainer.setOnClickListener {
                getCompletedAssessmentList(
                    ProductLine.ESPANOL
                )
            }
        } else {
            mViewBinding!!.completedRunningrecordDivider.visibility = View.GONE
            mViewBinding!!.completedEspanolRunningrecordContainer.visibility = View.GONE
        }

        // Wired for every student, owned or shared. removeStudentFromRoster reports which of the
        // two it was.
        mViewBinding!!.removeStudentButton.setOnClickListener { openRemoveStudentDialog() }

        if (selectedStudent!!.canUpdateFazAssignment) {
            mViewBinding!!.fazHeader.setText(
                selectedStudent!!.fazAssignmentDescription
            )

            // Shows the fixed texts "ON" or "OFF" from fazActionOptionBean, not the enabled or
            // disabled string resources used by the other rows.
            mViewBinding!!.fazAssignmentText.setText(
                if (selectedStudent!!.fazActionOptionBean.isTurnedOn) {
                    "ON"
                } else {
                    "OFF"
                }
            )
            mViewBinding!!.fazContainer.setOnClickListener { openFazAssignmentScreen() }
        } else {
            mViewBinding!!.fazContainer.visibility = View.GONE
        }
    }

    /**
     * Does nothing without a student. FazAssignmentFragment takes the bean and the pane flag
     * directly instead of a Bundle.
     */
    private fun openFazAssignmentScreen() {
        if (selectedStudent != null) {
            val fazFragment =
                FazAssignmentFragment.newInstance(selectedStudent!!, mIsTwoPane)
            openFragment(fazFragment, "faz_assignment_fragment")
        }
    }

    /**
     * There is no null check here, so a null student is put into the Bundle as it is.
     */
    private fun openUpdatePasswordScreen() {
        val bundle = Bundle()
        bundle.putParcelable("selectedStudent", selectedStudent)
        bundle.putBoolean("isTwoPane", mIsTwoPane)
        val changePasswordFragment = ChangePasswordFragment.newInstance(bundle)
        openFragment(changePasswordFragment, "change_password")
    }

    /**
     * Receives a loaded assignment bean for product, stores it on the student in the matching
     * field, and opens that product's editor. The object must be the type expected for product, or
     * null, because the as casts throw otherwise. An unknown product opens nothing.
     */
    fun openUpdateAssignmentScreen(product: String, `object`: Any?) {
        if (selectedStudent != null) {
            val fragment: LazBaseFragment?
            var fragmentTag: String? = null
            when (product) {
                "headsprout" -> {
                    selectedStudent!!.headsproutAssignmentBean =
                        `object` as HeadsproutAssignmentBean?
                    fragmentTag = "student_assignment_headsprout"
                    fragment = StudentHeadsproutAssignmentFragment.newInstance(
                        selectedStudent, mIsTwoPane
                    )
                }

                "reading", "espanol" -> {
                    // "reading" and "espanol" share the same bean type and editor. Only the
                    // student field that receives the bean differs, and the product string is
                    // passed to the editor.
                    val assignmentBean =
                        `object` as ReadingAssignmentBean?

                    if (product == "reading") {
                        fragmentTag = "student_assignment_reading"
                        selectedStudent!!.readingAssignmentBean = assignmentBean
                    } else {
                        fragmentTag = "student_assignment_reading"
                        selectedStudent!!.espanolReadingAssignmentBean = assignmentBean
                    }

                    fragment =
                        StudentReadingAssignmentFragment.newInstance(
                            selectedStudent, mIsTwoPane, product
                        )
                }

                "science" -> {
                    fragmentTag = "student_assignment_science"
                    selectedStudent!!.scienceAssignmentBean =
                        `object` as ScienceAssignmentBean?
                    fragment =
                        StudentScienceAssignmentFragment.newInstance(
                            selectedStudent, mIsTwoPane
                        )
                }

                "writing" -> {
                    fragmentTag = "student_assignment_writing"
                    selectedStudent!!.writingAssignmentBean =
                        `object` as WritingAssignmentBean?
                    fragment =
                        StudentWritingAssignmentFragment.newInstance(
                            selectedStudent, mIsTwoPane
                        )
                }

                else -> fragment = null
            }
            // Both values are set for every known product, so this check only excludes the
            // unknown-product case.
            if (fragment != null && fragmentTag != null) {
                openFragment(fragment, fragmentTag)
            }
        }
    }

    /**
     * Builds the request for product. Each known product sets a response class and a path.
     * "reading" and "espanol" add the product name as a second token, and "writing" uses a /mobile
     * path with the student id as its only token.
     */
    private fun getStudentAssignmentInfo(product: String) {
        if (selectedStudent != null) {
            var service: String
            var responseClazz: Class<*>? = null
            var reqArgs: Array<String?> = arrayOf(selectedStudent!!.studentId)
            if (product == "headsprout") {
                responseClazz = HeadsproutAssignmentBean::class.java
                service = "/main/TeacherMobileRequestService" +
                        "/action/get_student_headsprout_assignment_info/student_id/_TOKEN_"
            } else if (product == "reading" || product == "espanol") {
                responseClazz = ReadingAssignmentBean::class.java
                service = "/main/TeacherMobileRequestService" +
                        "/action/get_student_self_pace_assignment_info/student_id/_TOKEN_/product/_TOKEN_"
                // The product string itself fills the second token, so "reading" and "espanol" ask
                // for different data from the same endpoint.
                reqArgs = arrayOf(selectedStudent!!.studentId, product)
            } else if (product == "science") {
                responseClazz = ScienceAssignmentBean::class.java
                service = "/main/TeacherMobileRequestService" +
                        "/action/get_student_science_assignment_info/student_id/_TOKEN_"
            } else if (product == "writing") {
                responseClazz = WritingAssignmentBean::class.java
                service =
                    "/mobile/students/_TOKEN_/grammarpacks/auto-assignments"
            } else {
                // Any other string leaves the path empty and the response class null, and
                // makeRequest is still called with them.
                service = ""
            }

            // The reply goes to UpdateStudentAssignmentRunnable with the same product string,
            // which matches the product values openUpdateAssignmentScreen accepts. An empty
            // progress message is passed.
            WebUtils.makeRequest(
                responseClazz,
                this,
                service,
                true,
                false,
                "",
                TeacherModeUtils.UpdateStudentAssignmentRunnable(this, product),
                *reqArgs
            )
        }
    }

    /**
     * Receives the passage list for product, stores it in the running-record state that a start
     * button created, and opens passage selection starting from the student's level.
     */
    fun startRunningRecordPassageSelection(
        passageListBean: RunningRecordPassageListBean?,
        product: ProductLine
    ) {
        if (selectedStudent != null) {
            val teacherModeBean = teacherModeBean
            if (teacherModeBean != null) {
                // Throws if no running-record state exists. This is why both start buttons set a
                // fresh state before requesting passages.
                teacherModeBean.runningRecordStateBean!!.setPassageListBean(passageListBean)

                val bundle = Bundle()
                bundle.putBoolean("isTwoPane", mIsTwoPane)

                // current reading level
                var startingReadingLevel = selectedStudent!!.readingLevel.levelName

                // ESPANOL uses the Espanol level name when that level is non-null, and every other
                // product keeps the reading level name. For example, reading level C and Espanol
                // level B give B for ESPANOL and C for RAZKIDS.
                if (product == ProductLine.ESPANOL) {
                    val espanolReadingLevel = selectedStudent!!.espanolReadingLevel
                    if (espanolReadingLevel != null) {
                        startingReadingLevel = espanolReadingLevel.levelName
                    }
                }

                bundle.putString("startingReadingLevel", startingReadingLevel)

                bundle.putSerializable("product", product)
                val fragment: LazBaseFragment =
                    RunningRecordPassageSelectionFragment.newInstance(bundle)
                // The back-stack name given here matches the name used in addToBackStack below.
                fragment.setBackStackStateForNextPop("rr_passage_select")
                // Passage selection replaces the whole teacher-mode container, not the detail
                // pane. In two-pane mode the transaction goes through the parent's manager, and a
                // missing parent skips the transaction.
                val fm =
                    if (mIsTwoPane) this.parentFragment?.parentFragmentManager
                    else this.parentFragmentManager

                if (fm != null) {
                    fm.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(
                            R.id.teachermode_fragment_container,
                            fragment, "rr_passage_select"
                        )
                        .addToBackStack("rr_passage_select").commit()
                }
            }
        }
    }

    /**
     * Requests the completed assessments for the student and product. The student id and the
     * collection name fill the two _TOKEN_ placeholders in that order.
     */
    private fun getCompletedAssessmentList(product: ProductLine) {
        if (selectedStudent != null) {
            WebUtils.makeRequest(
                CompletedRunningRecordListBean::class.java,
                this,
                "/main/teacherMobileRequestService" +
                        "/action/get_student_benchmark_assessment_list/student_id/_TOKEN_/product/_TOKEN_",
                true, false, "",
                TeacherModeUtils.CompletedRunningRecordListRunnable(this, product),
                selectedStudent!!.studentId, product.collectionName
            )
        }
    }

    /**
     * Opens the completed assessment list. beanList and product are put into the Bundle as given,
     * null included.
     */
    fun openCompletedAssessmentScreen(
        beanList: CompletedRunningRecordListBean?, product: ProductLine?
    ) {
        val bundle = Bundle()
        bundle.putParcelable("selectedStudent", selectedStudent)
        bundle.putBoolean("isTwoPane", mIsTwoPane)
        bundle.putParcelable("completedRunningRecordListBean", beanList)
        bundle.putSerializable("product", product)
        val fragment = CompletedAssessmentsFragment.newInstance(bundle)
        openFragment(fragment, "completed_assessments")
    }

    /**
     * Read from the hosting KazActivity on every access, so it is null while detached. The cast
     * throws if the host is any other activity type.
     */
    private val teacherModeBean: TeacherModeStateBean?
        get() {
            val context = activity as KazActivity?
            if (context != null) {
                return context.teacherModeStateBean
            }
            return null
        }

    /**
     * Replaces the bean with the roster's instance when indexOf finds an equal one. indexOf relies
     * on the bean's equals, and a null selectedStudent is looked up as null.
     */
    private fun updateStudentBean() {
        // we could have updated the rosters!
        val teacherModeBean = teacherModeBean
        if (teacherModeBean != null) {
            // teacherInfoBean must be non-null whenever the teacher-mode bean exists, because of
            // the !!.
            val idx = teacherModeBean.teacherInfoBean!!.students
                .indexOf((selectedStudent))
            if (idx != -1) {
                // use the instance held in the roster, so our updates are reflected there
                selectedStudent = teacherModeBean.teacherInfoBean!!.students[idx]
            }
            // else if idx is -1 we'll just use our original bean from the data coming in
        }
    }

    /**
     * Opens group membership for the student. The group names shown on this screen are rebuilt
     * from studentGroupList each time the view is created.
     */
    private fun openStudentGroupScreen() {
        val bundle = Bundle()
        bundle.putParcelable("selectedStudent", selectedStudent)
        bundle.putBoolean("isTwoPane", mIsTwoPane)
        val studentGroupFragment = StudentGroupFragment.newInstance(bundle)
        openFragment(studentGroupFragment, "student_group")
    }

    /**
     * Loads the student's messages first. openSendTeacherMessageScreen then receives the loaded
     * list.
     */
    private fun loadTeacherMessages() {
        if (selectedStudent != null) {
            WebUtils.makeRequest(
                TeacherMessageListBean::class.java,
                this,
                "/main/teacherMobileRequestService/action/get_messages_for_student" +
                        "/student_id/_TOKEN_",
                true, false, "",
                TeacherModeUtils.ReadTeacherMessagesRunnable(this),
                selectedStudent!!.studentId
            )
        }
    }

    /**
     * The message list is put into the Bundle as given, so a null list reaches
     * SendTeacherMessageFragment as null.
     */
    fun openSendTeacherMessageScreen(teacherMessageListBean: TeacherMessageListBean?) {
        val bundle = Bundle()
        bundle.putParcelable("selectedStudent", selectedStudent)
        bundle.putBoolean("isTwoPane", mIsTwoPane)
        bundle.putParcelable("teacherMessageListBean", teacherMessageListBean)
        val sendTeacherMessageFragment = SendTeacherMessageFragment.newInstance(bundle)
        openFragment(sendTeacherMessageFragment, "send_teacher_message")
    }

    /**
     * ESPANOL requests the Spanish configuration directly, with the language fixed in the path,
     * and expects a BookroomCollectionLanguageListBean. Every other product requests the language
     * list and expects a BookroomCollectionLanguageInfoListBean. Both requests fill their two
     * tokens with the student id and the collection name.
     */
    private fun initReadingRoomConfig(product: ProductLine) {
        if (selectedStudent != null) {
            if (product == ProductLine.ESPANOL) {
                WebUtils.makeRequest(
                    BookroomCollectionLanguageListBean::class.java,
                    this,
                    "/main/teacherMobileRequestService/action/get_teacher_reading_room_configuration_for_student/student_id/_TOKEN_/product/_TOKEN_/language/spanish",
                    true, false, "",
                    TeacherModeUtils.ReadingRoomConfigurationRunnable(this),
                    selectedStudent!!.studentId, product.collectionName
                )
            } else {
                WebUtils.makeRequest(
                    BookroomCollectionLanguageInfoListBean::class.java,
                    this,
                    "/main/teacherMobileRequestService/action/get_reading_room_languages_for_student/student_id/_TOKEN_/product/_TOKEN_",
                    true, false, "",
                    TeacherModeUtils.BookroomCollectionLanguagesRunnable(this, product),
                    selectedStudent!!.studentId, product.collectionName
                )
            }
        }
    }

    /**
     * The language list and product are passed to the launch screen as given, including null
     * values.
     */
    fun openReadingRoomConfigLaunchScreen(
        bookroomCollectionLanguageInfoListBean: BookroomCollectionLanguageInfoListBean?,
        product: ProductLine?
    ) {
        val bundle = Bundle()
        bundle.putParcelable("selectedStudent", selectedStudent)
        bundle.putBoolean("isTwoPane", mIsTwoPane)
        bundle.putParcelable(
            "bookroomCollectionLanguageInfoListBean",
            bookroomCollectionLanguageInfoListBean
        )
        bundle.putSerializable("product", product)
        val readingRoomConfigLaunchFragment =
            ReadingRoomConfigLaunchFragment.newInstance(bundle)
        openFragment(readingRoomConfigLaunchFragment, "reading_room_config_launch")
    }

    /**
     * Only the first language bean is passed on. An empty list throws IndexOutOfBoundsException.
     */
    fun openReadingRoomConfigScreen(
        bookroomCollectionLanguageListBean: BookroomCollectionLanguageListBean
    ) {
        val bundle = Bundle()
        bundle.putParcelable(
            "bookroomCollectionLanguageBean",
            bookroomCollectionLanguageListBean.bookroomCollectionLanguageBeans[0]
        )
        bundle.putParcelable("selectedStudent", selectedStudent)
        bundle.putBoolean("isTwoPane", mIsTwoPane)
        val readingRoomConfigFragment = ReadingRoomConfigFragment.newInstance(bundle)
        openFragment(readingRoomConfigFragment, "reading_room_config")
    }

    /**
     * Loads the portal choices first. openUpdateStudentPortalScreen then receives them.
     */
    private fun loadStudentInterfaceData() {
        if (selectedStudent != null) {
            WebUtils.makeRequest(
                StudentInterfaceDataListBean::class.java,
                this,
                "/main/teacherMobileRequestService/action/get_student_interface_data" +
                        "/student_id/_TOKEN_",
                true, false, "",
                TeacherModeUtils.StudentInterfaceDataRunnable(this),
                selectedStudent!!.studentId
            )
        }
    }

    /**
     * Unlike most open methods, this one does nothing if either the student or the loaded data is
     * null.
     */
    fun openUpdateStudentPortalScreen(
        studentInterfaceDataListBean: StudentInterfaceDataListBean?
    ) {
        if ((selectedStudent != null) && (studentInterfaceDataListBean != null)) {
            val studentPortalFragment =
                StudentPortalFragment.newInstance(
                    selectedStudent!!, mIsTwoPane, studentInterfaceDataListBean
                )
            openFragment(studentPortalFragment, "student_portal")
        }
    }

    /**
     * Opens incentive settings. The enabled or disabled label here is recomputed from incentives
     * whenever the view is created.
     */
    private fun openStudentIncentivesScreen() {
        val bundle = Bundle()
        bundle.putParcelable("selectedStudent", selectedStudent)
        bundle.putBoolean("isTwoPane", mIsTwoPane)
        val studentIncentivesFragment = StudentIncentivesFragment.newInstance(bundle)
        openFragment(studentIncentivesFragment, "student_incentives")
    }

    /**
     * Loads the guardians first. openGuardianListScreen then receives the list.
     */
    private fun loadGuardians() {
        if (selectedStudent != null) {
            WebUtils.makeRequest(
                GuardianListBean::class.java,
                this,
                "/main/teacherMobileRequestService/action/get_guardians_for_student" +
                        "/student_id/_TOKEN_",
                true, false, "",
                TeacherModeUtils.GuardiansRunnable(this),
                selectedStudent!!.studentId
            )
        }
    }

    /**
     * The list goes into the Bundle under "mGuardianListBean", the key GuardianListFragment is
     * given here.
     */
    fun openGuardianListScreen(guardianListBean: GuardianListBean?) {
        val bundle = Bundle()
        bundle.putParcelable("selectedStudent", selectedStudent)
        bundle.putBoolean("isTwoPane", mIsTwoPane)
        bundle.putParcelable("mGuardianListBean", guardianListBean)
        val guardianListFragment = GuardianListFragment.newInstance(bundle)
        openFragment(guardianListFragment, "guardian_list")
    }

    /**
     * Only reachable when the teacher has more than one classroom, because that is the only case
     * where the row gets a listener.
     */
    private fun openClassroomSelectionScreen() {
        val bundle = Bundle()
        bundle.putParcelable("selectedStudent", selectedStudent)
        bundle.putBoolean("isTwoPane", mIsTwoPane)
        val studentClassroomFragment = StudentClassroomFragment.newInstance(bundle)
        openFragment(studentClassroomFragment, "student_classroom")
    }

    /**
     * Opens the Espanol access setting. Its enabled state on this screen comes from
     * espanolAccessEnabled in the bean.
     */
    private fun openEspanolAccessScreen() {
        val bundle = Bundle()
        bundle.putParcelable("selectedStudent", selectedStudent)
        bundle.putBoolean("isTwoPane", mIsTwoPane)
        val espanolAccessFragment = EspanolAccessFragment.newInstance(bundle)

        openFragment(espanolAccessFragment, "espanol_access")
    }

    /**
     * Opens the WALT spellcheck access setting with the same two arguments as the other
     * sub-screens.
     */
    private fun openWaltSpellcheckAccessScreen() {
        val args = Bundle()
        args.putParcelable("selectedStudent", selectedStudent)
        args.putBoolean("isTwoPane", mIsTwoPane)
        val fragment = WaltSpellcheckAccessFragment.newInstance(args)

        openFragment(fragment, "walt_spellcheck_access")
    }

    /**
     * Applied to students whose homeroom teacher is someone else. Taps on the name and roster icon
     * are cleared, a tap on the password shows a toast instead of opening the editor, and the
     * password arrow becomes a tinted lock.
     */
    private fun makeStudentReadOnly() {
        mViewBinding!!.fullnameContainer.setOnClickListener(null)

        mViewBinding!!.passwordContainer.setOnClickListener {
            Toast.makeText(
                context, getString(R.string.homeroom_teacher_password_msg), Toast.LENGTH_LONG
            ).show()
        }

        val context = this.context
        if (context != null) {
            var lock = ContextCompat.getDrawable(context, R.drawable.lock)
            // mutate gives this drawable its own state, so the colour filter does not change other
            // drawables loaded from the same lock resource.
            lock?.let { lock = it.mutate() }

            lock?.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.teachermode_font_basic),
                PorterDuff.Mode.SRC_ATOP
            )

            mViewBinding!!.passwordButton.setImageDrawable(lock)
        }

        mViewBinding!!.rosterIconContainer.setOnClickListener(null)
    }

    //region Remove Student
    private fun openRemoveStudentDialog() {
        // Needs both a student and an attached context. The title fills the remove_student_title
        // template with the student's screen name.
        if ((selectedStudent != null) && (context != null)) {
            val builder = AlertDialog.Builder(requireContext(), R.style.OyoTeacherThemeDialogMinWidth)

            val template = getString(R.string.remove_student_title)
            val title: String = String.format(template, selectedStudent!!.screenName)
            builder.setTitle(title)

            builder.setMessage(getString(R.string.remove_student_msg))

            // Only the positive button starts the removal, and cancel just dismisses. The button
            // labels are literal strings, not resources.
            builder.setPositiveButton("remove") { dialog, _ -> removeStudentFromRoster()}
            builder.setNegativeButton("cancel") { dialog, which -> dialog.dismiss() }
            // Kept in removeStudentDialog so onPause can find the dialog and dismiss it.
            removeStudentDialog = builder.create()
            removeStudentDialog?.show()
        }
    }

    private fun removeStudentFromRoster() {
        if (selectedStudent != null) {
            // The event label records whether the student was owned or shared, and it is sent
            // before the delete request.
            AnalyticsTracker.trackEvent(
                "teacher_mode", "remove_student",
                if (this.isStudentOwnedByTeacher) "owned" else "shared"
            )

            val runnable = TeacherModeUtils.AddStudentRunnable(this)

            val progressMsg = getString(R.string.add_student_msg)

            // The delete request carries only the student id. Its reply is handled by
            // AddStudentRunnable created with this fragment.
            WebUtils.makeRequest(
                AddStudentResponseBean::class.java, this,
                "/main/TeacherMobileRequestService/action/delete_student/student_id/_TOKEN_",
                true, false, progressMsg, runnable, selectedStudent!!.studentId
            )
        }
    }

    /**
     * Every sub-screen passes through here. The tag is used both as the fragment tag and as the
     * back-stack name, so popping it reverses the replace and brings this screen back.
     */
    private fun openFragment(fragment: Fragment, tag: String) {
        // Two-pane replaces student_detail in the manager that holds this fragment. Single pane
        // replaces teachermode_fragment_container instead.
        if (mIsTwoPane) {
            parentFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.student_detail, fragment, tag)
                .addToBackStack(tag).commit()
        } else {
            parentFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.teachermode_fragment_container, fragment, tag)
                .addToBackStack(tag).commit()
        }
    }

    /**
     * Hands the delete reply to the class chart. In two-pane mode that is the parent fragment;
     * otherwise it is the fragment tagged "teacher_class_chart" in the same manager. If the
     * fragment is missing, nothing is notified, and a parent of another type makes the cast throw.
     */
    fun removeStudentSuccess(studentResponseBean: AddStudentResponseBean?) {
        // notify the parent class chart fragment
        if (mIsTwoPane) {
            (parentFragment as TeacherClassChartFragment?)
                ?.onStudentRemoved(
                    studentResponseBean
                )
        } else {
            val fragment =
                parentFragmentManager.findFragmentByTag("teacher_class_chart") as TeacherClassChartFragment?

            fragment?.onStudentRemoved(studentResponseBean)
        }
    }
    //endregion

    companion object {
        /**
         * The Bundle should carry "selectedStudent" and "isTwoPane", which onCreate reads on a
         * fresh start. A null bundle leaves the student null and the pane flag false.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle?): StudentInfoFragment {
            val fragment = StudentInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
