/*
 * Collects a new student's password, either as typed text or as one or two icons picked from a
 * grid, and passes it on to StudentCreationFragment with the username and names it received.
 * newInstance packs the two-pane flag and the names into arguments. onCreate reads those back and
 * restores any saved password fields. onViewCreated wires the text field, the icon grid and the
 * continue button. The continue button and onSaveInstanceState both run the current entry through
 * setPassword, which turns it into one option string plus text and two icon strings; only the
 * button call goes on to open the creation screen.
 */
package com.telsarex.onyourown.teacher.classchart.addstudent

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.OyoUtils
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.databinding.TeacherClassChartStudentLookupSetPasswordFragmentBinding
import com.telsarex.onyourown.teacher.TeacherModeUtils
import com.telsarex.onyourown.teacher.studentinfo.changepassword.PasswordIconAdapter

class StudentLookupPasswordFragment : LazBaseFragment(), AnalyticsTrackable {

    ///////////////////////
    // Fragment Methods //
    /////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are only present when the fragment was built through newInstance; without them
        // the two-pane flag stays false and the names stay null.
        arguments?.let {
            mIsTwoPane = it.getBoolean(ARG_TWO_PANE)
            mEnteredUsername = it.getString(ARG_USERNAME)
            mEnteredFirstName = it.getString(ARG_FIRST_NAME)
            mEnteredLastName = it.getString(ARG_LAST_NAME)
        }

        if (savedInstanceState != null) {
            // Saved values replace the field defaults. A missing key comes back as null, which the
            // later toIntOrNull fallbacks turn into icon 0.
            mPasswordOption = savedInstanceState.getString("mPasswordOption")
            mPasswordText = savedInstanceState.getString("mPasswordText")
            mPasswordIcon1 = savedInstanceState.getString("mPasswordIcon1")
            mPasswordIcon2 = savedInstanceState.getString("mPasswordIcon2")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(
            R.layout.teacher_class_chart_student_lookup_set_password_fragment, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every view access below goes through this nullable binding, so it has to be assigned
        // before the listeners run.
        mViewBinding =
            TeacherClassChartStudentLookupSetPasswordFragmentBinding.bind(view)

        // Configure password entry
        mViewBinding?.pwEdittext?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(mViewBinding?.pwEdittext?.windowToken, 0)
                    // Returning true consumes the GO action after hiding the keyboard; any other
                    // action is left to the default handling.
                    true
                }
                else -> false
            }
        }
        // Touching the text field clears both selected icons, so a typed password and an icon
        // password are not pending at the same time.
        mViewBinding?.pwEdittext?.setOnTouchListener { _, _ ->
            // Reset selected icons
            val passwordIconsList = mViewBinding?.passwordIconsList
            val adapter = if(passwordIconsList != null) {
                passwordIconsList.adapter
            } else {
                null
            }
            (adapter as? PasswordIconAdapter)?.setSelectedPasswordIcons(0,0)

            //Return false so the touch event is not consumed
            false
        }
        mViewBinding?.pwEdittext?.clearFocus()


        mViewBinding?.passwordIconsList?.itemAnimator = DefaultItemAnimator()
        mViewBinding?.passwordIconsList?.addItemDecoration(TeacherModeUtils.PasswordItemDecoration())

        // The callback handed to the adapter does the reverse of the touch listener: it hides the
        // keyboard and empties the text field.
        mAdapter = PasswordIconAdapter(18) {

            // Hide keyboard
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(mViewBinding?.pwEdittext?.windowToken, 0)

            // Clear text password
            mViewBinding?.pwEdittext?.setText(null)

            // Remove focus from pwEdittext
            mViewBinding?.pwEdittext?.clearFocus()

        }
        val adapter: PasswordIconAdapter? = mAdapter
        mViewBinding?.passwordIconsList?.adapter = adapter

        // Set the layout manager of the RecyclerView
        val layoutManager = GridLayoutManager(context, 6)
        // Six columns per row for the icon grid.
        mViewBinding?.passwordIconsList?.layoutManager = layoutManager

        // Update the selected password icons with the original password icons
        val passwordIconsAdapter =
            (mViewBinding?.passwordIconsList?.adapter as? PasswordIconAdapter)
        // Restores the icon selection after recreation. A null or non-numeric saved string becomes
        // 0, which this code treats everywhere as no icon.
        passwordIconsAdapter?.setSelectedPasswordIcons(mPasswordIcon1?.toIntOrNull() ?: 0,
            mPasswordIcon2?.toIntOrNull() ?: 0)

        // Set the onClickListeners
        mViewBinding?.continueButton?.setOnClickListener {

            // String concatenation turns the adapter's icon id into the string form that
            // setPassword compares against "0", so icon 5 becomes "5".
            val passwordIcon1 = "" + mAdapter?.selectedIcon1
            val passwordIcon2 = "" + mAdapter?.selectedIcon2

            setPassword(mViewBinding?.pwEdittext?.text.toString() , passwordIcon1, passwordIcon2, true)

        }

        //Set the ActionBar Title if not TwoPane
        if (!mIsTwoPane) {
            (activity as? KazActivity)
                ?.setActionBarTitle(buildActionBarTitle(), null, false, R.id.nav_none)
        }
    }

    ///////////////////////
    // Callback Methods //
    /////////////////////

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        // With createStudent false this only copies the current entry into the saved fields. An
        // empty or invalid entry keeps the earlier values and shows no toast.
        setPassword(mViewBinding?.pwEdittext?.text.toString(),
            "" + mAdapter?.selectedIcon1,
            "" + mAdapter?.selectedIcon2,
            false)


        //Save all the things
        savedInstanceState.putString("mPasswordOption", mPasswordOption)
        // Each key is the field's own name and must match the getString keys in onCreate.
        savedInstanceState.putString("mPasswordText", mPasswordText)
        savedInstanceState.putString("mPasswordIcon1", mPasswordIcon1)
        savedInstanceState.putString("mPasswordIcon2", mPasswordIcon2)
    }

    ///////////////////////
    // Private Methods //
    /////////////////////

    private fun setPassword(passwordText: String, passwordIcon1: String?,
                            passwordIcon2: String?, createStudent: Boolean) {
        // Non-empty text takes priority, and the icon arguments are ignored whenever text is
        // present.
        if (!TextUtils.isEmpty(passwordText)) {
            if (OyoUtils.validStudentPassword(passwordText)) {
                // A valid text password sets both icon strings to "" rather than "0", so the
                // option string, not the icon values, marks which kind was chosen.
                mPasswordText = passwordText
                mPasswordOption = "text"
                mPasswordIcon1 = ""
                mPasswordIcon2 = ""

                if (createStudent) {
                    openCreateStudent()
                }
            } else {
                // An invalid text entry leaves every saved field unchanged; the toast appears only
                // when a student is being created.
                if (createStudent) Toast.makeText(context, "Invalid Password", Toast.LENGTH_LONG).show()
            }
        } else {
            // Icon "0" means no icon. For example, icons "4","0" give option "one" with icon1 "4"
            // and icon2 "0", while "4","7" give option "two".
            if (passwordIcon1 != null && passwordIcon1 != "0") {
                mPasswordText = ""
                mPasswordIcon1 = passwordIcon1
                mPasswordIcon2 = "0"
                if (passwordIcon2 != null && passwordIcon2 != "0") {
                    mPasswordIcon2 = passwordIcon2
                    mPasswordOption = "two"
                } else {
                    mPasswordOption = "one"
                }

                if (createStudent) {
                    openCreateStudent()
                }
            } else if (passwordIcon1 != null && passwordIcon1 == "0" && passwordIcon2 != null && passwordIcon2 != "0") {
                mPasswordText = ""
                mPasswordIcon1 = passwordIcon2
                mPasswordIcon2 = "0"
                mPasswordOption = "one"

                if (createStudent) {
                    openCreateStudent()
                }
            } else {
                // With no text and no icons, nothing is stored, so a save keeps the earlier
                // values.
                if (createStudent) Toast.makeText(context, "A password must be entered", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Passes every collected field to the creation screen. The transaction is added to the back
     * stack, so pressing back returns to this fragment.
     */
    private fun openCreateStudent() {
        val fragment = StudentCreationFragment.newInstance(
            mIsTwoPane,
            mEnteredUsername,
            mEnteredFirstName,
            mEnteredLastName,
            mPasswordOption,
            mPasswordText,
            mPasswordIcon1,
            mPasswordIcon2
        )

        // In two-pane mode only the detail pane is replaced; otherwise the whole teacher-mode
        // container is swapped.
        if (mIsTwoPane) {
            parentFragmentManager
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.student_detail, fragment, "student_creation")
                .addToBackStack("student_creation")
                .commit()
        } else {
            parentFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.teachermode_fragment_container, fragment,
                    "student_creation")
                .addToBackStack("student_creation")
                .commit()
        }
    }

    ///////////////////////
    // Public Methods //
    /////////////////////

    fun buildActionBarTitle(): String {

        // A fixed title, set on the activity's action bar only in single-pane mode.
        return ("Set Student Password")

    }

    ///////////////////////
    // Object //
    /////////////////////

    companion object {

        // the fragment initialization parameters
        private const val ARG_TWO_PANE = "isTwoPane"
        private const val ARG_USERNAME = "username"
        private const val ARG_FIRST_NAME = "firstName"
        private const val ARG_LAST_NAME = "lastName"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param isTwoPane The isTwoPane state.
         * @param username  The entered username.
         * @return A new instance of fragment StudentLookupPasswordFragment.
         */
        fun newInstance(isTwoPane: Boolean, username: String?, firstName: String?,
                        lastName: String?): StudentLookupPasswordFragment =
            StudentLookupPasswordFragment().apply {
                // These keys are the ones onCreate reads back.
                arguments = Bundle().apply {
                    putBoolean(ARG_TWO_PANE, isTwoPane)
                    putString(ARG_USERNAME, username)
                    putString(ARG_FIRST_NAME, firstName)
                    putString(ARG_LAST_NAME, lastName)
                }
            }

    }

    ///////////////////////
    // Properties //
    /////////////////////

    private var mViewBinding: TeacherClassChartStudentLookupSetPasswordFragmentBinding? =
        null
    /**
     * Decides which container openCreateStudent replaces and whether onViewCreated sets the action
     * bar title.
     */
    private var mIsTwoPane = false

    private var mEnteredUsername: String? = null
    private var mEnteredFirstName: String? = null
    private var mEnteredLastName: String? = null

    /**
     * Only setPassword assigns "text", "one" or "two". It stays "" until a valid entry has been
     * processed.
     */
    private var mPasswordOption: String? = ""        //text, one or two
    private var mPasswordText: String? = ""
    /**
     * "0" stands for no icon in setPassword's checks; a text password sets it to "".
     */
    private var mPasswordIcon1: String? = "0"        //stored as String .toString() of icon Id
    private var mPasswordIcon2: String? = "0"

    /**
     * Kept so the continue button and onSaveInstanceState can read the current selectedIcon1 and
     * selectedIcon2.
     */
    private var mAdapter : PasswordIconAdapter? = null
}
