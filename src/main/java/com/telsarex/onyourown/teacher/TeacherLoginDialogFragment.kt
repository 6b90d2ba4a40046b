/*
 * Shows a teacher login dialog that checks the username and password fields, passes them to
 * TeacherLoginTaskLoader through TaskRunner, and reports the result to a parent fragment that
 * implements DialogSubmitRunnable. The isUsernameEnabled argument decides whether the user types
 * the username or sees the stored class chart teacher's name, locked. That mode survives
 * recreation through saved state. onAttach must find the parent callback before go() will start a
 * login. The loader then calls onLoginComplete or onLoginFailed, which hide the progress bar and
 * either forward the teacher info and dismiss, or show an error.
 */
package com.telsarex.onyourown.teacher

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.loader.app.LoaderManager
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.net.HttpUtil
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.lazlibrary.ui.DialogFragmentCatch
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.OyoUtils
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.databinding.TeacherLoginDialogBinding
import net.nightwhistler.htmlspanner.HtmlSpanner

class TeacherLoginDialogFragment : DialogFragmentCatch() {
    /**
     * Implemented by the parent fragment to receive the teacher info after a successful login.
     */
    interface DialogSubmitRunnable {
        fun teacherLoginDialogSubmit(teacherInfoBean: TeacherInfoBean)
    }

    /**
     * Assigned in onCreateDialog and null before it, so later handlers reach views through safe
     * calls.
     */
    private var viewBinding: TeacherLoginDialogBinding? = null

    /**
     * Built once per fragment with bound references to this instance's handlers, so loader results
     * update this dialog's views.
     */
    private val teacherLoginTaskLoader = TeacherLoginTaskLoader(::onLoginComplete, ::onLoginFailed)

    private var mIsUsernameEnabled = false
    /**
     * Stays null unless the parent fragment implements DialogSubmitRunnable, and while it is null
     * go() never starts a login.
     */
    private var mRunOnSubmit: DialogSubmitRunnable? = null
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this back in preference to the arguments, so a recreated dialog keeps the
        // same editable or locked username mode.
        outState.putBoolean("mIsUsernameEnabled", mIsUsernameEnabled)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        if (parent is DialogSubmitRunnable) {
            mRunOnSubmit = parent as DialogSubmitRunnable?
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val builder = AlertDialog.Builder(requireActivity(), R.style.OyoTeacherThemeDialogMinWidth)
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.teacher_login_dialog, null)

        viewBinding = TeacherLoginDialogBinding.bind(v)


        // The error area starts hidden, and only onLoginFailed makes it visible.
        viewBinding!!.teacherLoginError.visibility = View.GONE
        if (mIsUsernameEnabled) {
            viewBinding!!.teacherUsername.requestFocus()
            // Returning false lets the editor's default action go ahead after an empty username is
            // flagged.
            viewBinding!!.teacherUsername.setOnEditorActionListener { _, _, _ ->  setUsernameError();
            false };

        } else {
            // Locked mode fills the field from the stored class chart's teacher, and focus moves
            // to the password because the username cannot be edited.
            val teacher =
                AppSettings.getInstance().globalStateBean.classChart.teacher
            val username = teacher?.userName
            viewBinding!!.teacherUsername.setText(username)
            viewBinding!!.teacherUsername.isEnabled = false
            viewBinding!!.teacherUsername.isClickable = false
            viewBinding!!.teacherUsername.isFocusable = false
            viewBinding!!.teacherPassword.requestFocus()
        }
        // Only the keyboard's Done action submits, and returning true consumes it.
        viewBinding!!.teacherPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                go()
                true
            } else {
                false
            }
        }
        viewBinding!!.cancelButton.setOnClickListener { dialog?.dismiss() }
        viewBinding!!.submitButton.setOnClickListener { go() }
        initForgotCredentialsButtons()
        builder.setView(v)
        val created = builder.create()
        // Keeps the keyboard shown when the dialog opens and pans the window so the focused field
        // stays in view.
        created.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        return created
    }

    private fun initForgotCredentialsButtons() {
        // Each forgot link is shown and wired only when AppSettings enables it; otherwise it is
        // hidden and gets no click listener.
        if (AppSettings.getInstance().shouldShowTeacherUsernameLink()) {
            viewBinding?.forgotUsernameButton?.visibility = View.VISIBLE
            viewBinding?.forgotUsernameButton?.setOnClickListener { forgotUsername() }
        } else {
            viewBinding?.forgotUsernameButton?.visibility = View.GONE
        }
        if (AppSettings.getInstance().shouldShowTeacherPasswordLink()) {
            viewBinding?.forgotPasswordButton?.visibility = View.VISIBLE
            viewBinding?.forgotPasswordButton?.setOnClickListener { forgotPassword() }
        } else {
            viewBinding?.forgotPasswordButton?.visibility = View.GONE
        }
    }

    private fun forgotUsername() {
        // Opens the configured URL, after HttpUtil.makeAccountsUrl transforms it, in whatever app
        // handles ACTION_VIEW.
        val emailUrl = AppSettings.getInstance().teacherForgotUsernameUrl
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(
            HttpUtil.makeAccountsUrl(
                emailUrl
            )
        )
        startActivity(i)
    }

    private fun forgotPassword() {
        val emailUrl = AppSettings.getInstance().teacherForgotPasswordUrl
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(
            HttpUtil.makeAccountsUrl(
                emailUrl
            )
        )
        startActivity(i)
    }

    private fun go() {
        // Both checks run before the test below, so each empty field shows its own error even when
        // both are empty.
        setUsernameError()
        setPasswordError()
        // A login starts only when neither container has an error and a parent callback exists;
        // otherwise only the field errors change.
        if (viewBinding?.teacherUsernameContainer?.error == null && viewBinding?.teacherPasswordContainer?.error == null && mRunOnSubmit != null) {
            val username: String = viewBinding?.teacherUsername?.text.toString()
            val password: String = viewBinding?.teacherPassword?.text.toString()
            loginTeacher(activity as KazActivity?, username, password)
        }
    }

    private fun loginTeacher(callingActivity: KazActivity?, username: String, pw: String) {
        setUsernameError()
        setPasswordError()
        if (!OyoUtils.empty(username) && !OyoUtils.empty(pw)) {
            viewBinding?.progressBar?.visibility = View.VISIBLE
            if (callingActivity != null) {
                // These keys must match the ones TeacherLoginTaskLoader.loadInBackground reads.
                val args = Bundle()
                args.putString("teacherId", username)
                args.putString("teacherPassword", pw)


                // The same loader object acts as both the background task and its callbacks, run
                // under the task_teacher_login id with the activity's LoaderManager.
                TaskRunner.execute(
                    R.integer.task_teacher_login,
                    0,
                    callingActivity.supportFragmentManager,
                    LoaderManager.getInstance(callingActivity),
                    teacherLoginTaskLoader,
                    teacherLoginTaskLoader,
                    false,
                    args
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
        // Saved state takes precedence, so the arguments are read only on the first creation.
        if (savedInstanceState != null) {
            mIsUsernameEnabled = savedInstanceState.getBoolean("mIsUsernameEnabled")
        } else {
            val args = arguments
            if (args != null) {
                mIsUsernameEnabled = args.getBoolean("isUsernameEnabled")
            }
        }
    }

    override fun onDestroyView() {
        // For a retained instance, clears the dialog's dismiss message before the view is torn
        // down.
        if (dialog != null && retainInstance) {
            dialog!!.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    /**
     * Called by the loader with a non-null result; forwards the teacher info to the parent
     * callback and then closes the dialog.
     */
    internal fun onLoginComplete(teacherInfoBean: TeacherInfoBean) {
        viewBinding?.progressBar?.visibility = View.GONE
        mRunOnSubmit?.teacherLoginDialogSubmit(teacherInfoBean)
        dismiss()
    }

    /**
     * The message is a LazException's title when there is one, else the default error string. For
     * example, a null result reaches here with null and shows the default text. The text is
     * rendered as HTML with clickable links, and a focus accessibility event draws attention to
     * it.
     */
    internal fun onLoginFailed(e: Exception?) {
        viewBinding?.progressBar?.visibility = View.GONE
        viewBinding?.teacherLoginError?.visibility = View.VISIBLE
        val title: String =
            (e as? LazException)?.getTitle() ?: getString(R.string.teacher_login_error_text)
        viewBinding?.teacherLoginErrorText?.text = HtmlSpanner().fromHtml(title)
        viewBinding?.teacherLoginErrorText?.movementMethod = LinkMovementMethod.getInstance()
        viewBinding?.teacherLoginErrorText?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    private fun setUsernameError() {
        if (viewBinding?.teacherUsername?.getText().toString().isEmpty()) {
            // The message goes on the container, and go() lets a login start only while this
            // container error is null.
            viewBinding?.teacherUsernameContainer?.setError("Empty username");
        } else {
            viewBinding?.teacherUsernameContainer?.setError(null);
        }
    }

    private fun setPasswordError() {
        if (viewBinding?.teacherPassword?.getText().toString().isEmpty()) {
            viewBinding?.teacherPasswordContainer?.setError("Empty password");
        } else {
            viewBinding?.teacherPasswordContainer?.setError(null);
        }
    }


    companion object {
        /**
         * Stores the mode under isUsernameEnabled, which onCreate reads when there is no saved
         * state.
         */
        fun newInstance(
            isUsernameEnabled: Boolean
        ): TeacherLoginDialogFragment {
            val fragment = TeacherLoginDialogFragment()
            val args = Bundle()
            args.putBoolean("isUsernameEnabled", isUsernameEnabled)
            fragment.arguments = args
            return fragment
        }
    }
}
