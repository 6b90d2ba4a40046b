/*
 * Shows a form where a teacher enters a new student's username, optional first and last names, a
 * password made of text or one or two picture icons, and a classroom when the teacher has more
 * than one, then validates the form and posts it through TaskRunner. The form values live in the
 * m-prefixed fields. They are loaded from the fragment arguments, replaced by saved state when
 * there is any, copied from the views on pause and on create, and written back to saved state. The
 * password dialog feeds setPassword, which settles the option, text and icons and then redraws the
 * summary through setPasswordView. On success the shared teacher data is replaced and the class
 * chart fragment opens the new student.
 */
package com.telsarex.onyourown.teacher.classchart.addstudent

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.google.android.material.textfield.TextInputLayout
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable
import com.telsarex.lazlibrary.analytics.AnalyticsTracker
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.net.HttpUtil
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.OyoUtils
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.application.KazApplication
import com.telsarex.onyourown.databinding.TeacherClassChartChangePasswordDialogBinding
import com.telsarex.onyourown.databinding.TeacherClassChartStudentCreationFragmentBinding
import com.telsarex.onyourown.student.login.classchart.dialog.LoginPasswordDialogFragment
import com.telsarex.onyourown.teacher.TeacherModeStateBean
import com.telsarex.onyourown.teacher.TeacherModeUtils
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartFragment
import com.telsarex.onyourown.teacher.studentinfo.changepassword.PasswordIconAdapter

class StudentCreationFragment : LazBaseFragment(), AnalyticsTrackable {
    /**
     * Spinner position, where 0 is the "Select a classroom" placeholder and position p stands for
     * classrooms[p - 1].
     */
    private var currentSelectedClassroomIndex = 0
    private var mPasswordDialog: AlertDialog? = null
    /**
     * Set in onPause when the password dialog was showing. onResume reads it to reopen the dialog,
     * and it is also kept in saved state so the dialog returns after recreation.
     */
    private var mWasDialogOpen = false
    private var mIsTwoPane = false
    private var mClassroomsListAdapter: ArrayAdapter<String>? = null
    private var mEnteredUsername: String? = null
    private var mEnteredFirstName: String? = null
    private var mEnteredLastName: String? = null
    private var mViewBinding: TeacherClassChartStudentCreationFragmentBinding? = null
    /**
     * One instance holds both the success and failure callbacks, and createStudent passes it to
     * TaskRunner in both callback slots.
     */
    private var mAddStudentResponseTaskLoader = AddStudentResponseTaskLoader(
        ::onAddStudentResponseSuccess,
        ::onAddStudentResponseFailed
    )
    private var mPasswordOption: String? = "" // "text", "one", "two"
    private var mPasswordText: String? = ""
    /**
     * Icon values are numeric strings; "0" means no icon is chosen and createStudent sends it as
     * an empty value.
     */
    private var mPasswordIcon1: String? = "0"
    private var mPasswordIcon2: String? = "0"


    /**
     * Null whenever the host activity is not a KazActivity, so every reader must handle the
     * missing case.
     */
    private val teacherModeBean: TeacherModeStateBean?
        get() {
            val activity = activity as? KazActivity ?: return null
            return activity.teacherModeStateBean
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read first so that saved state, read next, wins after a recreation. Both
        // keep the same set of form values.
        arguments?.let {
            mIsTwoPane = it.getBoolean("isTwoPane")
            mEnteredUsername = it.getString("username")
            mEnteredFirstName = it.getString("firstName")
            mEnteredLastName = it.getString("lastName")
            mPasswordOption = it.getString("passwordOption")
            mPasswordText = it.getString("passwordText")
            mPasswordIcon1 = it.getString("passwordIcon1")
            mPasswordIcon2 = it.getString("passwordIcon2")
            // A fresh instance always starts at the placeholder entry, whatever classroom was
            // chosen before.
            currentSelectedClassroomIndex = 0
        }

        savedInstanceState?.let {
            mEnteredUsername = it.getString("mEnteredUsername")
            mEnteredFirstName = it.getString("mEnteredFirstName")
            mEnteredLastName = it.getString("mEnteredLastName")
            mPasswordOption = it.getString("mPasswordOption")
            mPasswordText = it.getString("mPasswordText")
            mPasswordIcon1 = it.getString("mPasswordIcon1")
            mPasswordIcon2 = it.getString("mPasswordIcon2")
            mWasDialogOpen = it.getBoolean("mWasDialogOpen")
            currentSelectedClassroomIndex = it.getInt("currentSelectedClassroomIndex")
        }
    }

    /**
     * Called only after the create button's checks pass, so the username and password are already
     * known to be present and valid here.
     */
    private fun createStudent() {
        AnalyticsTracker.trackEvent("teacher_mode", "add_student", "create")

        // "0" is the no-icon marker, so it is sent as an empty string; for example icons "7" and
        // "0" are sent as "7" and "".
        val iconOne = if (mPasswordIcon1 == "0") "" else mPasswordIcon1
        val iconTwo = if (mPasswordIcon2 == "0") "" else mPasswordIcon2
        // Trim removes every character at or below the space character from both ends before the
        // value is URL-encoded.
        val firstName = HttpUtil.encodeURIComponent(mEnteredFirstName?.trim { it <= ' ' })
        val lastName = HttpUtil.encodeURIComponent(mEnteredLastName?.trim { it <= ' ' })
        val username = HttpUtil.encodeURIComponent(mEnteredUsername?.trim { it <= ' ' })
        val passwordText = HttpUtil.encodeURIComponent(mPasswordText)
        val iconOneEncoded = HttpUtil.encodeURIComponent(iconOne)
        val iconTwoEncoded = HttpUtil.encodeURIComponent(iconTwo)
        // Shifts past the placeholder entry: spinner position 2 picks classrooms[1]. A classroom
        // id is only looked up when the teacher has several classrooms.
        val idx = currentSelectedClassroomIndex - 1

        var classroomId = ""
        teacherModeBean?.let { bean ->
            if (bean.teacherInfoBean.hasMultipleClassrooms() && idx < bean.teacherInfoBean.classrooms.size) {
                bean.teacherInfoBean.classrooms[idx].classroomId?.let {
                    classroomId = it
                }
            }
        }

        // With no attached activity nothing is sent and no feedback is shown.
        activity?.let { activity ->
            val fragManager = activity.supportFragmentManager
            val loaderManager = LoaderManager.getInstance(activity)

            val postParams =
                hashMapOf<String, String?>(
                    "first_name" to firstName,
                    "last_name" to lastName,
                    "screen_name" to username,
                    "password_text" to passwordText,
                    "password_icon1" to iconOneEncoded,
                    "password_icon2" to iconTwoEncoded,
                    "ignore_suggestion" to HttpUtil.encodeURIComponent("true"),
                )

            // classroom_id is added only when a classroom was resolved above, so teachers with a
            // single classroom never send it.
            if (!TextUtils.isEmpty(classroomId)) {
                postParams["classroom_id"] = classroomId
            }

            val args = Bundle()
            args.putSerializable("addStudentType", "create_student")
            args.putSerializable("postData", postParams)
            TaskRunner.execute(
                R.integer.task_teacher_add_student_task,
                0,
                fragManager,
                loaderManager,
                mAddStudentResponseTaskLoader,
                mAddStudentResponseTaskLoader,
                false,
                args
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.teacher_class_chart_student_creation_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is created here and read by every later view method, so those methods run
        // only after this point.
        mViewBinding = TeacherClassChartStudentCreationFragmentBinding.bind(view)

        mViewBinding?.passwordContainer?.setOnClickListener {
            val ctx = context ?: return@setOnClickListener
            val act = activity ?: return@setOnClickListener
            openPasswordDialog(ctx, act)
        }

        // Returning false leaves the keyboard's normal action in place; this listener only flags
        // an empty username.
        mViewBinding?.usernameInputLayout?.editText?.setOnEditorActionListener { v, _, _ ->
            mEnteredUsername = v.text.toString()
            if (TextUtils.isEmpty(mEnteredUsername)) {
                mViewBinding?.usernameInputLayout?.error = "Enter a username"
            } else {
                mViewBinding?.usernameInputLayout?.error = null
            }
            false
        }

        // Set text in the EditText view and listen for click events to clear text values
        setupTextField(
            mViewBinding?.usernameInputLayout,
            mViewBinding?.usernameClear, mEnteredUsername
        )
        setupTextField(
            mViewBinding?.firstNameInputLayout,
            mViewBinding?.firstNameClear, mEnteredFirstName
        )
        setupTextField(
            mViewBinding?.lastNameInputLayout,
            mViewBinding?.lastNameClear, mEnteredLastName
        )



        // Draws the password summary from whatever option and values onCreate restored.
        setPasswordView()

        mViewBinding?.createButton?.setOnClickListener {
            // Copies the current input text into the fields first, so the checks below and
            // createStudent see what is on screen.
            setEnteredUserFields()

            // Check for a proper username before sending
            if (mEnteredUsername == null || TextUtils.isEmpty(mEnteredUsername)) {
                Toast.makeText(context, "Username field is required", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // make sure a password is selected
            if (TextUtils.isEmpty(mPasswordOption)
                || mPasswordOption == "text" && (mPasswordText == null || TextUtils.isEmpty(
                    mPasswordText
                ))
                || mPasswordOption == "one" && (mPasswordIcon1 == null || mPasswordIcon1 == "0")
                || mPasswordOption == "two" && (mPasswordIcon2 == null || mPasswordIcon2 == "0")
            ) {
                Toast.makeText(context, "Password field is required", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            if (!OyoUtils.validStudentScreenName(mEnteredUsername)) {
                Toast.makeText(context, "Invalid Username", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (mPasswordOption == "text" && !OyoUtils.validStudentPassword(mPasswordText)) {
                Toast.makeText(context, "Invalid Password", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // Make sure names are okay..
            if (!TextUtils.isEmpty(mEnteredFirstName)
                && !OyoUtils.validStudentName(mEnteredFirstName)
            ) {
                Toast.makeText(context, "Invalid First Name", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(mEnteredLastName)
                && !OyoUtils.validStudentName(mEnteredLastName)
            ) {
                Toast.makeText(context, "Invalid Last Name", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // if there are multiple classes and one isn't selected...
            val hasMultipleClassrooms = teacherModeBean?.teacherInfoBean?.hasMultipleClassrooms() ?: false
            // Position 0 is the placeholder, so a teacher with several classrooms must pick a real
            // one before sending.
            if (hasMultipleClassrooms && currentSelectedClassroomIndex == 0) {
                Toast.makeText(context, "Select a classroom", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            createStudent()
        }

        setClassroomsListAdapter()

        var hostActivity: Context? = activity
        if (hostActivity != null) {
            val imm = hostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN)
        }

        // In two-pane mode the host screen keeps its own title.
        if (!mIsTwoPane) {
            (activity as? KazActivity)?.setActionBarTitle(buildActionBarTitle(), null, false, R.id.nav_none)
        }
    }

    /**
     * Shows the classroom spinner only when the teacher has several classrooms, and hides the
     * header and spinner otherwise. It is also called again from the selection listener after each
     * user pick.
     */
    private fun setClassroomsListAdapter() {
        val ctx = context
        if (ctx == null) return
        if (teacherModeBean == null) return

        val hasMultipleClassrooms = teacherModeBean?.teacherInfoBean?.hasMultipleClassrooms() ?: false
        if (hasMultipleClassrooms && context != null) {
            mViewBinding?.studentCreationClassroomContainer?.visibility = View.VISIBLE
            teacherModeBean?.let { bean ->
                val classes = bean.teacherInfoBean.classrooms
                val classroomList = bean.teacherInfoBean.classroomNamesList
                // Inserts the placeholder at position 0, which is why every later lookup uses
                // classes[position - 1].
                classroomList.add(0, "Select a classroom")


                mClassroomsListAdapter =
                    object : ArrayAdapter<String>(
                        ctx,
                        R.layout.teacher_class_chart_science_assignment_listitem,
                        classroomList
                    ) {
                        // The placeholder stays selectable, and a classroom whose seatsAvailable
                        // is 0 is disabled; for example position 3 checks classes[2].
                        override fun isEnabled(position: Int): Boolean {
                            if (position == 0) return true
                            return !(classes.size > position - 1 && classes[position - 1].seatsAvailable == 0)
                        }

                        override fun getDropDownView(
                            position: Int,
                            convertView: View?,
                            parent: ViewGroup
                        ): View {
                            val view = super.getDropDownView(position, convertView, parent) as TextView

                            if (position == 0) {
                                view.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.teachermode_font_basic
                                    )
                                )
                            } else if (classes.size > position - 1 && classes[position - 1].seatsAvailable == 0) {
                                view.setTextColor(
                                    ContextCompat.getColor(
                                        context, R.color.teachermode_font_focus
                                    )
                                )
                            } else {
                                view.setTextColor(
                                    ContextCompat.getColor(
                                        getContext(), R.color.teachermode_font_basic
                                    )
                                )
                            }

                            return view
                        }
                    }.apply {
                        setDropDownViewResource(R.layout.teacher_class_chart_student_science_assignment_dropdown_item)
                    }

                mViewBinding?.studentCreationClassroomList?.adapter = mClassroomsListAdapter
                // Restores the saved pick. This call does not set the listener's userSelect flag,
                // so it is not handled as a user choice.
                mViewBinding?.studentCreationClassroomList?.setSelection(currentSelectedClassroomIndex)
                // A single listener serves both roles: a touch raises its flag, and only the
                // selection that follows a touch is acted on.
                ClassroomListListener().let {
                    mViewBinding?.studentCreationClassroomList?.setOnTouchListener(it)
                    mViewBinding?.studentCreationClassroomList?.onItemSelectedListener = it
                }
                mViewBinding?.studentCreationClassroomHeader?.visibility = View.VISIBLE
                mViewBinding?.studentCreationClassroomList?.visibility = View.VISIBLE
            }
        } else {
            mViewBinding?.studentCreationClassroomHeader?.visibility = View.GONE
            mViewBinding?.studentCreationClassroomList?.visibility = View.GONE
        }
    }

    /**
     * Reopens the password dialog that onPause closed, so the teacher returns to the same step.
     */
    override fun onResume() {
        super.onResume()
        if (mWasDialogOpen) {
            mWasDialogOpen = false
            context?.let { ctx ->
                activity?.let { act ->
                    openPasswordDialog(ctx, act)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // dismiss the keyboard when the fragment is being removed
        if (isRemoving) {
            val imm =
                activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            val view = mViewBinding?.firstNameInputLayout?.windowToken
            imm.hideSoftInputFromWindow(view, InputMethodManager.RESULT_UNCHANGED_SHOWN)
        }

        setEnteredUserFields()

        // The dialog is closed so it does not outlive the paused screen, and the flag lets
        // onResume open it again.
        if (mPasswordDialog?.isShowing == true) {
            mPasswordDialog?.dismiss()
            mWasDialogOpen = true
        }

        // Without a binding the saved index falls back to the placeholder, 0.
        currentSelectedClassroomIndex = mViewBinding?.studentCreationClassroomList?.selectedItemPosition ?: 0
    }

    /**
     * The keys here must match the ones read in onCreate, or restored values come back null.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        savedInstanceState.putString("mEnteredUsername", mEnteredUsername)
        savedInstanceState.putString("mEnteredFirstName", mEnteredFirstName)
        savedInstanceState.putString("mEnteredLastName", mEnteredLastName)
        savedInstanceState.putString("mPasswordOption", mPasswordOption)
        savedInstanceState.putString("mPasswordText", mPasswordText)
        savedInstanceState.putString("mPasswordIcon1", mPasswordIcon1)
        savedInstanceState.putString("mPasswordIcon2", mPasswordIcon2)
        savedInstanceState.putBoolean("mWasDialogOpen", mWasDialogOpen)
        savedInstanceState.putInt("currentSelectedClassroomIndex", currentSelectedClassroomIndex)
    }

    /**
     * Fills the input with s, then shows the clear button only while the input holds text; tapping
     * the button empties the input.
     */
    private fun setupTextField(layout: TextInputLayout?, view: ImageView?, s: String?) {
        val myEditText = layout?.editText ?: return
        // The text is set before the watcher is attached, so the watcher does not fire for it; the
        // check at the end sets the first visibility instead.
        myEditText.setText(s)

        myEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                if (text.isNotEmpty()) {
                    view?.visibility = View.VISIBLE
                } else {
                    view?.visibility = View.INVISIBLE
                }
            }

            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(text: Editable) {}
        })

        view?.setOnClickListener { myEditText.setText(null) }

        if ((s?.length ?: 0) > 0) {
            view?.visibility = View.VISIBLE
        } else {
            view?.visibility = View.INVISIBLE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun openPasswordDialog(context: Context, activity: Activity) {
        val dialogBuilder = AlertDialog.Builder(context, R.style.OyoTeacherThemeDialogMinWidth)
        val dialogView: View =
            View.inflate(context, R.layout.teacher_class_chart_change_password_dialog, null)
        var iconAdapter: PasswordIconAdapter? = null
        val binding = TeacherClassChartChangePasswordDialogBinding.bind(dialogView)
        binding.pwEdittext.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // hide the keyboard
                val imm =
                    activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    binding.pwEdittext.windowToken,
                    InputMethodManager.RESULT_UNCHANGED_SHOWN
                )

                // The Go key applies a non-empty text password right away without closing the
                // dialog; an empty field leaves the stored password unchanged.
                if (v.text.isNotEmpty()) {
                    setPassword(v.text.toString(), null, null)
                }

                return@setOnEditorActionListener true
            }
            false
        }

        // Pressing on the password edit text clears the icon selection
        binding.pwEdittext.setOnTouchListener { _, _ ->
            val iconAdapter = binding.passwordIconsList.adapter as? PasswordIconAdapter
            iconAdapter?.setSelectedPasswordIcons(0, 0)
            false
        }

        // force clear focus and hide the keyboard
        binding.pwEdittext.post {
            val imm =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                binding.pwEdittext.windowToken,
                InputMethodManager.RESULT_UNCHANGED_SHOWN
            )
            binding.pwEdittext.clearFocus()
        }

        // Starts from the current text password, which is empty or null whenever an icon option is
        // active.
        binding.pwEdittext.setText(mPasswordText)
        binding.passwordIconsList.itemAnimator = DefaultItemAnimator()
        binding.passwordIconsList.addItemDecoration(TeacherModeUtils.PasswordItemDecoration())
        // The callback runs when an icon is picked. It clears the text field so the set button
        // cannot apply a text password and icons together.
        binding.passwordIconsList.adapter = PasswordIconAdapter(18) {
            val imm =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                binding.pwEdittext.windowToken,
                InputMethodManager.RESULT_UNCHANGED_SHOWN
            )
            binding.pwEdittext.setText(null)
            binding.pwEdittext.clearFocus()
        }
        // Six columns per row.
        binding.passwordIconsList.layoutManager = GridLayoutManager(this.context, 6)
        iconAdapter = binding.passwordIconsList.adapter as? PasswordIconAdapter
        if (iconAdapter != null) {
            // Icons that are null, empty or not numeric are shown as unselected (0).
            val icon1 = mPasswordIcon1?.toIntOrNull() ?: 0
            val icon2 = mPasswordIcon2?.toIntOrNull() ?: 0

            iconAdapter.setSelectedPasswordIcons(icon1, icon2)
        }

        dialogBuilder.setView(dialogView)
        // Reads both the text and the adapter's picks. setPassword gives priority to non-empty
        // text, so a leftover text value beats any icons.
        dialogBuilder.setPositiveButton(
            "set"
        ) { dialog, whichButton ->
            val password = binding.pwEdittext.text.toString()
            val icon1 = (binding.passwordIconsList.adapter as? PasswordIconAdapter)?.selectedIcon1.toString()
            val icon2 = (binding.passwordIconsList.adapter as? PasswordIconAdapter)?.selectedIcon2.toString()
            setPassword(password, "$icon1", "$icon2")
        }
        dialogBuilder.setNegativeButton(
            "cancel"
        ) { dialog, whichButton -> dialog.dismiss() }

        dialogBuilder.setTitle("Set Password")
        dialogBuilder.setMessage("Create a password using text or pictures.")
        mPasswordDialog = dialogBuilder.create()
        mPasswordDialog?.show()

        // hide the keyboard on dismiss as well
        mPasswordDialog?.setOnDismissListener {
            val imm =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                binding.pwEdittext.windowToken,
                InputMethodManager.RESULT_UNCHANGED_SHOWN
            )

            imm.hideSoftInputFromWindow(
                view?.windowToken,
                InputMethodManager.RESULT_UNCHANGED_SHOWN
            )
        }
        mPasswordDialog?.setOnCancelListener {
            val imm =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                binding.pwEdittext.windowToken,
                InputMethodManager.RESULT_UNCHANGED_SHOWN
            )

            imm.hideSoftInputFromWindow(
                view?.windowToken,
                InputMethodManager.RESULT_UNCHANGED_SHOWN
            )
        }
    }

    /**
     * Redraws the password summary for the current option: the text, one or two icons, or the
     * "none" view. Icon values are 1-based, so "4" draws passwordIconIds[3].
     */
    private fun setPasswordView() {
        val passwordEmpty = KazApplication.getAppResources()?.let {
            VectorDrawableCompat.create(
                it,
                R.drawable.password_icon_empty,
                null
            )
        }
        // Only the text view is shown in text mode; the icon views and the "none" view are hidden.
        if (mPasswordOption == "text") {
            mViewBinding?.overviewPasswordText?.visibility = View.VISIBLE
            mViewBinding?.overviewPasswordText?.text = mPasswordText
            mViewBinding?.overviewPasswordNone?.visibility = View.GONE
            mViewBinding?.overviewPasswordIcon1?.visibility = View.GONE
            mViewBinding?.overviewPasswordIcon2?.visibility = View.GONE
        } else if (mPasswordOption == "two") {
            var index = 0
            if (mPasswordIcon2 != null) {
                index = mPasswordIcon2?.toInt()?.minus(1)!!
            }
            val pwIcon2 = LoginPasswordDialogFragment.passwordIconIds[index]
            var icon = VectorDrawableCompat.create(
                KazApplication.getAppResources(),
                pwIcon2,
                null
            )
            // Each icon is layered over the empty password frame, which is drawn first and so sits
            // underneath.
            mViewBinding?.overviewPasswordIcon2?.setImageDrawable(
                LayerDrawable(
                    arrayOf<Drawable?>(
                        passwordEmpty,
                        icon
                    )
                )
            )
            mViewBinding?.overviewPasswordIcon2?.visibility = View.VISIBLE
            index = 0
            if (mPasswordIcon1 != null) {
                index = mPasswordIcon1?.toInt()?.minus(1)!!
            }
            val pwIcon1 = LoginPasswordDialogFragment.passwordIconIds[index]
            icon = VectorDrawableCompat.create(
                KazApplication.getAppResources(),
                pwIcon1,
                null
            )
            mViewBinding?.overviewPasswordIcon1?.setImageDrawable(
                LayerDrawable(
                    arrayOf<Drawable?>(
                        passwordEmpty,
                        icon
                    )
                )
            )
            mViewBinding?.overviewPasswordIcon1?.visibility = View.VISIBLE
            mViewBinding?.overviewPasswordText?.visibility = View.GONE
            mViewBinding?.overviewPasswordNone?.visibility = View.GONE
        } else if (mPasswordOption == "one") {
            var index = 0
            if (mPasswordIcon1 != null) {
                index = mPasswordIcon1?.toInt()?.minus(1)!!
            }
            val pwIcon1 = LoginPasswordDialogFragment.passwordIconIds[index]
            val icon = VectorDrawableCompat.create(
                KazApplication.getAppResources(),
                pwIcon1,
                null
            )
            mViewBinding?.overviewPasswordIcon1?.setImageDrawable(
                LayerDrawable(
                    arrayOf<Drawable?>(
                        passwordEmpty,
                        icon
                    )
                )
            )
            mViewBinding?.overviewPasswordIcon1?.visibility = View.VISIBLE
            mViewBinding?.overviewPasswordText?.visibility = View.GONE
            mViewBinding?.overviewPasswordNone?.visibility = View.GONE
            mViewBinding?.overviewPasswordIcon2?.visibility = View.GONE
        } else {
            mViewBinding?.overviewPasswordText?.visibility = View.GONE
            mViewBinding?.overviewPasswordNone?.visibility = View.VISIBLE
            mViewBinding?.overviewPasswordIcon1?.visibility = View.GONE
            mViewBinding?.overviewPasswordIcon2?.visibility = View.GONE
        }
    }

    /**
     * Turns dialog input into one consistent state. Non-empty text gives option "text"; icons
     * ("5", "3") give "two"; ("5", "0") gives "one"; ("0", "3") moves icon 3 into the first slot
     * as "one"; ("0", "0") with no text leaves the state as it was.
     */
    private fun setPassword(text: String?, iconOne: String?, iconTwo: String?) {
        if (!TextUtils.isEmpty(text)) {
            mPasswordText = text
            mPasswordOption = "text"
            // Empty strings, not "0", mark the icons as unused in text mode. createStudent sends
            // these unchanged, because it only maps "0" to empty.
            mPasswordIcon1 = ""
            mPasswordIcon2 = ""
        } else if (iconOne != null && iconOne != "0") {
            mPasswordText = ""
            mPasswordIcon1 = iconOne
            mPasswordIcon2 = "0"
            if (iconTwo != null && iconTwo != "0") {
                mPasswordOption = "two"
                mPasswordIcon2 = iconTwo
            } else {
                mPasswordOption = "one"
            }
        } else if (iconOne != null && iconOne == "0") {
            if (iconTwo != null && iconTwo != "0") {
                mPasswordText = ""
                mPasswordIcon1 = iconTwo
                mPasswordIcon2 = "0"
                mPasswordOption = "one"
            }
        }

        // Always runs, so the summary is redrawn even when the state did not change.
        setPasswordView()
    }

    /**
     * Replaces the shared teacher lists with the ones from the server, then asks the class chart
     * to show the new student. If no chart fragment is found, nothing more happens.
     */
    fun onAddStudentResponseSuccess(addStudentResponseBean: AddStudentResponseBean) {
        val classChartFragment: TeacherClassChartFragment?

        teacherModeBean?.teacherInfoBean?.students = addStudentResponseBean.updatedStudentList
        teacherModeBean?.teacherInfoBean?.classrooms = addStudentResponseBean.updatedClassroomList

        if (mIsTwoPane) {
            // In two-pane mode the chart is this fragment's parent; otherwise it is looked up by
            // its tag in the same fragment manager.
            classChartFragment = parentFragment as? TeacherClassChartFragment
        } else {
            classChartFragment =
                parentFragmentManager.findFragmentByTag("teacher_class_chart") as? TeacherClassChartFragment
        }
        classChartFragment?.openStudentFromId(addStudentResponseBean.addedStudentId)
    }

    fun onAddStudentResponseFailed() {}

    /**
     * Copies the inputs into the fields. It runs before validation and on every pause, so saved
     * state holds the latest typed text.
     */
    private fun setEnteredUserFields() {
        mEnteredUsername = mViewBinding?.usernameInputLayout?.editText?.text.toString()
        mEnteredFirstName = mViewBinding?.firstNameInputLayout?.editText?.text.toString()
        mEnteredLastName = mViewBinding?.lastNameInputLayout?.editText?.text.toString()
    }

    fun buildActionBarTitle(): String {
        return "Create Student"
    }

    /**
     * Tells user selections apart from the spinner's own selection events, such as those caused by
     * setAdapter and setSelection.
     */
    inner class ClassroomListListener : AdapterView.OnItemSelectedListener,
        View.OnTouchListener {
        private var userSelect = false

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            userSelect = true
            return false
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The flag is reset straight away, so one touch allows only one handled selection.
            if (userSelect) {
                userSelect = false
                val teacherModeBean = teacherModeBean
                val classroomList = teacherModeBean?.teacherInfoBean?.classroomNamesList
                if ((classroomList?.size ?: 0) >= position) {
                    currentSelectedClassroomIndex = position
                    // Rebuilds the adapter so the spinner is set up again at the new position.
                    setClassroomsListAdapter()
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            // do nothing
        }
    }

    companion object {
        /**
         * Packs the starting form values into arguments under the keys that onCreate reads. The
         * fragment starts with the placeholder classroom.
         */
        fun newInstance(
            isTwoPane: Boolean,
            username: String?,
            firstName: String?,
            lastName: String?,
            passwordOption: String?,
            passwordText: String?,
            passwordIcon1: String?,
            passwordIcon2: String?
        ): StudentCreationFragment {
            val args = Bundle()
            args.putBoolean("isTwoPane", isTwoPane)
            args.putString("username", username)
            args.putString("firstName", firstName)
            args.putString("lastName", lastName)
            args.putString("passwordOption", passwordOption)
            args.putString("passwordText", passwordText)
            args.putString("passwordIcon1", passwordIcon1)
            args.putString("passwordIcon2", passwordIcon2)

            val frag = StudentCreationFragment()
            frag.arguments = args
            return frag
        }
    }
}
