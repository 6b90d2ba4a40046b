/*
 * Collects a username, first name and last name, validates them and runs an asynchronous student
 * lookup, then opens the next step based on the response. onCreate reads the two-pane flag from
 * the arguments. onViewCreated binds the views and wires the keyboard Go action and the Next
 * button to lookupStudent. lookupStudent hands URI-encoded form values to TaskRunner together with
 * a loader built with this fragment's two callbacks. On success the loader's reply picks either
 * the results fragment or the password fragment. The two-pane flag decides which container that
 * fragment replaces and whether this fragment sets the action bar title.
 */
package com.telsarex.onyourown.teacher.classchart.addstudent

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction
import androidx.loader.app.LoaderManager

import com.google.android.material.textfield.TextInputLayout
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.net.HttpUtil
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.OyoUtils
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.databinding.TeacherClassChartStudentLookupFragmentBinding

class StudentLookupFragment : LazBaseFragment(), AnalyticsTrackable {
    companion object {
        /**
         * Callers must supply the arguments bundle; a missing "isTwoPane" key leaves the flag
         * false, since getBoolean defaults to false.
         */
        @JvmStatic
        fun newInstance(fragmentArgs: Bundle) =
            StudentLookupFragment().apply {
                arguments = fragmentArgs
            }
    }

    /**
     * Set only in onCreate. When true, the next step goes into R.id.student_detail and no action
     * bar title is set; otherwise it goes into R.id.teachermode_fragment_container.
     */
    private var mIsTwoPane = false

    /**
     * Null until onViewCreated binds it, so every access goes through safe calls.
     */
    private var mViewBinding: TeacherClassChartStudentLookupFragmentBinding? = null

    /**
     * Built with the fragment and bound to method references, so its success reply reaches
     * onAddStudentLookupResponseSuccess on this instance.
     */
    private var mAddStudentLookupResponseTaskLoader =
        AddStudentLookupResponseTaskLoader(::onAddStudentLookupResponseSuccess, ::onAddStudentLookupResponseFailed)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            mIsTwoPane = it.getBoolean("isTwoPane")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.teacher_class_chart_student_lookup_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mViewBinding = TeacherClassChartStudentLookupFragmentBinding.bind(view)

        // The keyboard is hidden for any editor action. Only IME_ACTION_GO starts a lookup and
        // consumes the event; other actions return false, so the default handling still runs.
        mViewBinding?.lastNameInputLayout?.editText?.setOnEditorActionListener { _, actionId, _ ->
            activity?.let { activity ->
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                imm.hideSoftInputFromWindow(mViewBinding?.lastNameInputLayout?.windowToken, 0)

                if (actionId == EditorInfo.IME_ACTION_GO) {
                    mViewBinding?.lastNameInputLayout?.clearFocus()

                    lookupStudent()

                    return@setOnEditorActionListener true
                }
            }

            return@setOnEditorActionListener false
        }

        // Each field is paired with its own clear icon, whose visibility follows whether that
        // field has text.
        setupTextField(mViewBinding?.usernameInputLayout, mViewBinding?.usernameClear)
        setupTextField(mViewBinding?.firstNameInputLayout, mViewBinding?.firstNameClear)
        setupTextField(mViewBinding?.lastNameInputLayout, mViewBinding?.lastNameClear)

        mViewBinding?.nextButton?.setOnClickListener {
            lookupStudent()
        }

        // In two-pane mode the title is left alone, because this fragment sits in a detail pane
        // rather than filling the screen.
        if (!mIsTwoPane) {
            (activity as? KazActivity)?.setActionBarTitle(buildActionBarTitle(), null, false, R.id.nav_none)
        }
    }

    override fun onPause() {
        super.onPause()

        activity?.let { activity ->
            // Hide the keyboard when this fragment is being removed
            if (isRemoving) {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The first-name field is used only to get a window token; any view attached to
                // the same window gives the same token.
                imm.hideSoftInputFromWindow(mViewBinding?.firstNameInputLayout?.windowToken, 0)
            }
        }
    }

    private fun lookupStudent() {
        val enteredFirstName = mViewBinding?.firstNameInputLayout?.editText?.text.toString()
        val enteredLastName = mViewBinding?.lastNameInputLayout?.editText?.text.toString()
        val enteredUsername = mViewBinding?.usernameInputLayout?.editText?.text.toString()

        // The checks run in order, and only the first failure is shown. Blank fields skip format
        // validation, so a first name of "Ann" with the other two fields blank goes to the lookup
        // as long as validStudentName accepts "Ann".
        if (OyoUtils.empty(enteredUsername) && OyoUtils.empty(enteredFirstName) && OyoUtils.empty(enteredLastName)) {
            Toast.makeText(context, "At least one field must be entered", Toast.LENGTH_LONG).show()
        } else if (!OyoUtils.empty(enteredUsername) && !OyoUtils.validStudentScreenName(enteredUsername)) {
            Toast.makeText(context, "Invalid Username", Toast.LENGTH_LONG).show()
        } else if (!OyoUtils.empty(enteredFirstName) && !OyoUtils.validStudentName(enteredFirstName)) {
            Toast.makeText(context, "Invalid First Name", Toast.LENGTH_LONG).show()
        } else if (!OyoUtils.empty(enteredLastName) && !OyoUtils.validStudentName(enteredLastName)) {
            Toast.makeText(context, "Invalid Last Name", Toast.LENGTH_LONG).show()
        } else {
            activity?.let { activity ->
                val encodedEnteredFirstName = HttpUtil.encodeURIComponent(enteredFirstName)
                val encodedEnteredLastName = HttpUtil.encodeURIComponent(enteredLastName)
                val encodedEnteredUsername = HttpUtil.encodeURIComponent(enteredUsername)

                val postData = hashMapOf(
                    "first_name" to encodedEnteredFirstName,
                    "last_name" to encodedEnteredLastName,
                    "screen_name" to encodedEnteredUsername
                )
                val args = Bundle()
                // hashMapOf returns a HashMap, which is Serializable, so the whole map fits into
                // the Bundle under "postData".
                args.putSerializable("postData", postData)

                // The task id comes from an integer resource. The same loader object is passed for
                // two parameters, so it serves in both of those roles.
                TaskRunner.execute(
                    R.integer.task_teacher_add_student_lookup_task,
                    0,
                    activity.supportFragmentManager,
                    LoaderManager.getInstance(activity),
                    mAddStudentLookupResponseTaskLoader,
                    mAddStudentLookupResponseTaskLoader,
                    false,
                    args
                )
            }
        }
    }

    /**
     * The loader calls this when a lookup reply arrives. The values forwarded to the next fragment
     * are re-read from the text fields at this moment, unencoded, rather than taken from the
     * encoded values that were posted.
     */
    fun onAddStudentLookupResponseSuccess(responseBean: AddStudentLookupResponseBean) {
        // A match shows the lookup results; otherwise continue to the password step
        if (responseBean.matchFound) {
            val args = Bundle()
            args.putBoolean("isTwoPane", mIsTwoPane)
            // The results fragment receives an empty roster list here, alongside the response
            // bean.
            args.putParcelableArrayList("rosterMatches", ArrayList<RosterMatchBean>())
            args.putParcelable("lookupResponseBean", responseBean)
            args.putString("enteredFirstName", mViewBinding?.firstNameInputLayout?.editText?.text.toString())
            args.putString("enteredLastName", mViewBinding?.lastNameInputLayout?.editText?.text.toString())
            args.putString("enteredUsername", mViewBinding?.usernameInputLayout?.editText?.text.toString())
            val fragment = StudentLookupResultsFragment.newInstance(args)
            // Both branches use the same tag and back-stack name, so pressing back pops the
            // results fragment and returns to this form. The branches differ only in the container
            // id.
            if (mIsTwoPane) {
                parentFragmentManager
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.student_detail, fragment, "student_lookup_results")
                    .addToBackStack("student_lookup_results")
                    .commit()
            } else {
                parentFragmentManager
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.teachermode_fragment_container, fragment, "student_lookup_results")
                    .addToBackStack("student_lookup_results")
                    .commit()
            }
        } else {
            // Reached when the reply reports no match. The raw field text is passed by named
            // parameters instead of a Bundle.
            val fragment = StudentLookupPasswordFragment.newInstance(
                isTwoPane = mIsTwoPane,
                username = mViewBinding?.usernameInputLayout?.editText?.text.toString(),
                firstName = mViewBinding?.firstNameInputLayout?.editText?.text.toString(),
                lastName = mViewBinding?.lastNameInputLayout?.editText?.text.toString()
            )
            // This mirrors the results navigation: the same container choice and the same
            // back-stack behaviour, under the "student_lookup_password" tag.
            if (mIsTwoPane) {
                parentFragmentManager
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.student_detail, fragment, "student_lookup_password")
                    .addToBackStack("student_lookup_password")
                    .commit()
            } else {
                parentFragmentManager
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.teachermode_fragment_container, fragment, "student_lookup_password")
                    .addToBackStack("student_lookup_password")
                    .commit()
            }
        }
    }

    fun onAddStudentLookupResponseFailed() {
    }

    /**
     * Does nothing when the layout or its EditText is null. The watcher keeps the clear icon in
     * step with later edits; hiding uses INVISIBLE, so the icon keeps its space in the layout.
     */
    private fun setupTextField(textfieldLoginWrapper: TextInputLayout?, clearButton: ImageView?) {
        textfieldLoginWrapper?.editText?.let { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.isNotEmpty()) {
                        clearButton?.visibility = View.VISIBLE
                    } else {
                        clearButton?.visibility = View.INVISIBLE
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            })

            // This sets the starting visibility for any text already in the field when the watcher
            // is attached.
            if (editText.text.toString().isNotEmpty()) {
                clearButton?.visibility = View.VISIBLE
            } else {
                clearButton?.visibility = View.INVISIBLE
            }

            clearButton?.setOnClickListener {
                // Setting null empties the field, which fires onTextChanged, and that hides the
                // icon again.
                editText.setText(null)
            }
        }
    }

    /**
     * Used only in single-pane mode, from onViewCreated.
     */
    fun buildActionBarTitle(): String {
        return "Add Student"
    }
}
