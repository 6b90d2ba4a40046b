/*
 * Lets a teacher see a student's current password and replace it with either a typed text password
 * or one or two picture icons chosen from a grid. onCreate restores state and arguments, then
 * onViewCreated binds the views, shows the current password and wires the text field, grid and
 * button. Touching the text field switches to text mode and clears icon picks, while the grid's
 * callback switches to picture mode and clears the text. updatePassword checks whichever mode is
 * active and passes the result to TeacherModeUtils.openUpdateStudentPasswordDialog, keeping the
 * returned dialog so onPause can close it.
 */
package com.telsarex.onyourown.teacher.studentinfo.changepassword

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.snackbar.Snackbar
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.OyoUtils
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.application.KazApplication
import com.telsarex.onyourown.databinding.TeacherClassChartChangePasswordFragmentBinding
import com.telsarex.onyourown.student.login.classchart.dialog.LoginPasswordDialogFragment
import com.telsarex.onyourown.teacher.TeacherModeUtils
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean

class ChangePasswordFragment : LazBaseFragment(), AnalyticsTrackable {
    /**
     * Set in onViewCreated; every view access goes through safe calls, so calls made before
     * binding do nothing.
     */
    private var mViewBinding: TeacherClassChartChangePasswordFragmentBinding? = null
    /**
     * Selected icon numbers, 1-based, where 0 means no icon; onPause and updatePassword copy them
     * from the adapter.
     */
    private var mSelectedPasswordIcon1 = 0
    private var mSelectedPasswordIcon2 = 0
    private var mIsTwoPane = false
    /**
     * Text and picture modes are made exclusive by the touch handler and onSelectPasswordIcon;
     * updatePassword checks text mode first.
     */
    private var mIsTextPassword = false
    private var mIsPicturePassword = false
    private var mPasswordDialog: Dialog? = null
    private var mSelectedStudent: TeacherClassChartStudentBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            mSelectedPasswordIcon1 = savedInstanceState.getInt("mSelectedPasswordIcon1")
            mSelectedPasswordIcon2 = savedInstanceState.getInt("mSelectedPasswordIcon2")
            mSelectedStudent = savedInstanceState.getParcelable("mSelectedStudent")
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane")
            mIsTextPassword = savedInstanceState.getBoolean("mIsTextPassword")
            mIsPicturePassword = savedInstanceState.getBoolean("mIsPicturePassword")
        }

        // Applied after saved state, so arguments win for the student and two-pane flag, while
        // icon picks and mode flags come only from saved state.
        arguments?.let { args ->
            mSelectedStudent = args.getParcelable("selectedStudent")
            mIsTwoPane = args.getBoolean("isTwoPane")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.teacher_class_chart_change_password_fragment, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mViewBinding = TeacherClassChartChangePasswordFragmentBinding.bind(view)

        // Must run after binding, since it writes through mViewBinding.
        updateCurrentPasswordDisplay()

        // The keyboard's Go action submits exactly like the update button; returning true consumes
        // only that action.
        mViewBinding?.pwEdittext?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                updatePassword()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Returning false lets the EditText still handle the touch for focus and cursor; every
        // touch wipes any icon selection.
        mViewBinding?.pwEdittext?.setOnTouchListener { _, _ ->
            clearPicturePassword()
            mIsTextPassword = true
            return@setOnTouchListener false
        }

        mViewBinding?.passwordIconsList?.itemAnimator = DefaultItemAnimator()
        mViewBinding?.passwordIconsList?.addItemDecoration(TeacherModeUtils.PasswordItemDecoration())
        // 18 icons laid out in 6 columns below make three rows; the adapter starts with the picks
        // restored in onCreate.
        val passwordAdapter = PasswordIconAdapter(18, ::onSelectPasswordIcon)
        passwordAdapter.setSelectedPasswordIcons(mSelectedPasswordIcon1, mSelectedPasswordIcon2)
        mViewBinding?.passwordIconsList?.adapter = passwordAdapter
        val passwordLayoutManager = GridLayoutManager(activity, 6)
        mViewBinding?.passwordIconsList?.layoutManager = passwordLayoutManager

        mViewBinding?.updatePasswordButton?.setOnClickListener {
            updatePassword()
        }

        // In two-pane layout the action bar title is left unchanged.
        if (!mIsTwoPane) {
            (activity as? KazActivity)?.setActionBarTitle(
                buildActionBarTitle(),
                null,
                false,
                R.id.nav_none
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Captured here so onSaveInstanceState, which runs after onPause, stores the live grid
        // selection; falls back to 0 if the adapter is missing.
        mSelectedPasswordIcon1 = (mViewBinding?.passwordIconsList?.adapter as? PasswordIconAdapter)?.selectedIcon1 ?: 0
        mSelectedPasswordIcon2 = (mViewBinding?.passwordIconsList?.adapter as? PasswordIconAdapter)?.selectedIcon2 ?: 0
        // The confirmation dialog is closed whenever the fragment pauses; a new submit is needed
        // to reopen it.
        if (mPasswordDialog?.isShowing == true) {
            mPasswordDialog?.dismiss()
        }
    }

    /**
     * Keys match the ones read back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("mSelectedPasswordIcon1", mSelectedPasswordIcon1)
        outState.putInt("mSelectedPasswordIcon2", mSelectedPasswordIcon2)
        outState.putParcelable("mSelectedStudent", mSelectedStudent)
        outState.putBoolean("mIsTwoPane", mIsTwoPane)
        outState.putBoolean("mIsTextPassword", mIsTextPassword)
        outState.putBoolean("mIsPicturePassword", mIsPicturePassword)
    }

    /**
     * Chooses between the icon views, the text view and the "none" view from the student's
     * passwordOption. Icon strings are 1-based indexes into passwordIconIds, so passwordIcon1 "3"
     * draws passwordIconIds[2]. Each icon is a LayerDrawable with the blank slot drawn under the
     * picture. With no student, nothing changes.
     */
    private fun updateCurrentPasswordDisplay() {
        val vecRes = KazApplication.getAppResources()
        val vecBlankPasswordDrawable = VectorDrawableCompat.create(vecRes, R.drawable.ic_lmp_login_password_empty, null)

        mSelectedStudent?.let { student ->
            when (student.passwordOption) {
                "one" -> {
                    // Requires passwordIcon1 to be a numeric string from 1 up to the size of
                    // passwordIconIds.
                    val vecPasswordDrawable = VectorDrawableCompat.create(vecRes, LoginPasswordDialogFragment.passwordIconIds[student.passwordIcon1.toInt() - 1], null)
                    mViewBinding?.overviewPasswordIcon1?.setImageDrawable(LayerDrawable(arrayOf<Drawable?>(vecBlankPasswordDrawable, vecPasswordDrawable)))
                    mViewBinding?.overviewPasswordText?.visibility = View.GONE
                    mViewBinding?.overviewPasswordNone?.visibility = View.GONE
                }
                "two" -> {
                    val vecPasswordDrawable2 = VectorDrawableCompat.create(vecRes, LoginPasswordDialogFragment.passwordIconIds[student.passwordIcon2.toInt() - 1], null)
                    mViewBinding?.overviewPasswordIcon2?.setImageDrawable(LayerDrawable(arrayOf<Drawable?>(vecBlankPasswordDrawable, vecPasswordDrawable2)))
                    val vecPasswordDrawable1 = VectorDrawableCompat.create(vecRes, LoginPasswordDialogFragment.passwordIconIds[student.passwordIcon1.toInt() - 1], null)
                    mViewBinding?.overviewPasswordIcon1?.setImageDrawable(LayerDrawable(arrayOf<Drawable?>(vecBlankPasswordDrawable, vecPasswordDrawable1)))
                    mViewBinding?.overviewPasswordText?.visibility = View.GONE
                    mViewBinding?.overviewPasswordNone?.visibility = View.GONE
                }
                "text" -> {
                    mViewBinding?.overviewPasswordText?.visibility = View.VISIBLE
                    mViewBinding?.overviewPasswordText?.text = student.passwordText
                    mViewBinding?.overviewPasswordNone?.visibility = View.GONE
                    mViewBinding?.overviewPasswordIcon1?.visibility = View.GONE
                    mViewBinding?.overviewPasswordIcon2?.visibility = View.GONE
                }
                else -> {
                    mViewBinding?.overviewPasswordText?.visibility = View.GONE
                    mViewBinding?.overviewPasswordNone?.visibility = View.VISIBLE
                    mViewBinding?.overviewPasswordIcon1?.visibility = View.GONE
                    mViewBinding?.overviewPasswordIcon2?.visibility = View.GONE
                }
            }
        }
    }

    private fun buildActionBarTitle(): String {
        return "Update Password"
    }

    /**
     * passwordOption stays empty unless a branch sets it, and the dialog opens only for a
     * non-empty option; every rejection shows a message and returns early.
     */
    private fun updatePassword() {
        var passwordOption = ""

        // Done before any check, so the keyboard hides even when input is rejected.
        hideKeyboard()
        mViewBinding?.pwEdittext?.clearFocus()
        if (mIsTextPassword) {
            // save or remove text password
            if (OyoUtils.empty(mViewBinding?.pwEdittext?.text.toString()) && view != null) {
                makeLongToast("Empty password field")
                return
            }
            if (!OyoUtils.validStudentPassword(mViewBinding?.pwEdittext?.text.toString())) {
                val view = view ?: return
                makeLongToast("Invalid password")
                return
            }

            val origPass = mSelectedStudent?.passwordText
            val pass = mViewBinding?.pwEdittext?.text.toString()
            // Typing the same text the student already has opens no dialog.
            if (origPass == pass) {
                val view = view ?: return
                makeLongToast("No changes to be made")
                return
            }

            passwordOption = "text"
        } else if (mIsPicturePassword) {
            // save or remove picture password icons
            mSelectedPasswordIcon1 = (mViewBinding?.passwordIconsList?.adapter as? PasswordIconAdapter)?.selectedIcon1 ?: 0
            mSelectedPasswordIcon2 = (mViewBinding?.passwordIconsList?.adapter as? PasswordIconAdapter)?.selectedIcon2 ?: 0
            if (mSelectedPasswordIcon1 == 0 && mSelectedPasswordIcon2 == 0) {
                val view = view ?: return
                makeLongToast("No password icons selected")
                return
            }

            // put the selected icons in correct position
            if ((mSelectedPasswordIcon1 > mSelectedPasswordIcon2 && mSelectedPasswordIcon2 != 0) || (mSelectedPasswordIcon1 < mSelectedPasswordIcon2 && mSelectedPasswordIcon1 == 0)) {
                val tmp = mSelectedPasswordIcon1
                mSelectedPasswordIcon1 = mSelectedPasswordIcon2
                mSelectedPasswordIcon2 = tmp
            }
            // A 0 becomes "" to match how the student bean stores an absent icon, so the
            // comparison below works.
            var pwIcon1 = if (mSelectedPasswordIcon1 != 0) mSelectedPasswordIcon1.toString() else ""
            var pwIcon2 = if (mSelectedPasswordIcon2 != 0) mSelectedPasswordIcon2.toString() else ""

            if (mSelectedStudent?.passwordIcon1 == pwIcon1 && mSelectedStudent?.passwordIcon2 == pwIcon2) {
                val view = view ?: return
                makeLongToast("No changes to be made")
                return
            }

            // Both set gives "two", only icon1 gives "one"; the earlier check and swap leave icon1
            // non-zero here.
            passwordOption = if (mSelectedPasswordIcon1 != 0 && mSelectedPasswordIcon2 != 0) {
                "two"
            } else if (mSelectedPasswordIcon1 != 0) {
                "one"
            } else {
                ""
            }
        } else {
            // Reached when neither the text field was touched nor an icon picked since the
            // fragment last started fresh.
            val view = view ?: return
            makeLongToast("No changes to be made")
            return
        }

        if (!OyoUtils.empty(passwordOption)) {
            // The text field is passed even in picture mode, where clearTextPassword has already
            // emptied it.
            mPasswordDialog = TeacherModeUtils.openUpdateStudentPasswordDialog(this, mSelectedStudent, passwordOption, mViewBinding?.pwEdittext?.text.toString(), mSelectedPasswordIcon1, mSelectedPasswordIcon2, mIsTwoPane)
        }
    }

    /**
     * The adapter is reset as well, so the grid shows no selected icons.
     */
    private fun clearPicturePassword() {
        mIsPicturePassword = false
        mSelectedPasswordIcon1 = 0
        mSelectedPasswordIcon2 = 0
        (mViewBinding?.passwordIconsList?.adapter as? PasswordIconAdapter)?.setSelectedPasswordIcons(mSelectedPasswordIcon1, mSelectedPasswordIcon2)
    }

    /**
     * Hides the keyboard and removes focus along with emptying the field, so leaving text mode
     * leaves no pending input.
     */
    private fun clearTextPassword() {
        hideKeyboard()
        mIsTextPassword = false
        mViewBinding?.pwEdittext?.setText("")
        mViewBinding?.pwEdittext?.clearFocus()
    }

    private fun hideKeyboard() {
        // Hides the keyboard shown for the password field's window; flag 0 means no extra hide
        // conditions.
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(mViewBinding?.pwEdittext?.windowToken, 0)
    }

    /**
     * Shows a long Snackbar despite the name, and does nothing once the fragment has no view.
     */
    private fun makeLongToast(msg: String) {
        val view = getView() ?: return
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Callback handed to PasswordIconAdapter; any icon pick switches to picture mode and wipes the
     * typed text.
     */
    private fun onSelectPasswordIcon() {
        clearTextPassword()
        mIsPicturePassword = true
    }

    companion object {
        /**
         * The bundle is expected to carry the "selectedStudent" parcelable and the "isTwoPane"
         * boolean read in onCreate; a null bundle leaves both at their defaults.
         */
        fun newInstance(arguments: Bundle?): ChangePasswordFragment {
            val fragment = ChangePasswordFragment()
            fragment.arguments = arguments

            return fragment
        }
    }
}
