/*
 * Validation and sign-in run in a fixed chain. setEmailError and setPasswordError write error text
 * into the input containers. go() treats those errors as its gate, and loginParent checks again
 * before calling the view model. The LiveData observer added in onCreate sends each Result to
 * onLoginComplete or onLoginFailed. The callback interfaces come from the parent fragment in
 * onAttach.
 */
package com.telsarex.onyourown.ui.parent.login

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.OyoUtils
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.databinding.ParentLoginDialogBinding
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.parent.model.login.Parent
import com.telsarex.onyourown.parent.ParentModeUtils
import com.telsarex.onyourown.parent.helper.ParentUtils

/**
 * Dialog that collects a parent's email and password and signs the parent in through
 * LoginViewModel. Success goes to the parent fragment when it takes it, else parent mode opens.
 */
class ParentLoginDialogFragment : Hilt_ParentLoginDialogFragment() {
    /**
     * Null when the parent fragment does not implement DialogSubmitRunnable; onLoginComplete then
     * opens parent mode itself.
     */
    var mRunOnSubmit: DialogSubmitRunnable? = null
    var mRunOnDismiss: DialogDismissRunnable? = null
    /**
     * Set in onCreateDialog; every later access is null-safe.
     */
    var viewBinding: ParentLoginDialogBinding? = null
    private val viewModel: LoginViewModel by viewModels()

    interface DialogSubmitRunnable {
        fun parentLoginSuccess(parent: Parent)
    }

    interface DialogDismissRunnable {
        fun parentLoginDialogDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        // The fragment is the lifecycle owner, and a Result that is neither Success nor Error is
        // ignored.
        viewModel.login.observe(this) { result ->
            when (result) {
                is Result.Success -> onLoginComplete(result.data)
                is Result.Error -> onLoginFailed(result.exception)
                else -> {}
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Keeps the soft keyboard shown, and ADJUST_NOTHING leaves the window unresized and
        // unpanned when it appears.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)

        // Callbacks come only from the parent fragment. If it implements neither interface,
        // dismiss reports nothing and a login opens parent mode itself.
        parentFragment.let {
            if (it is DialogDismissRunnable) {
                mRunOnDismiss = it
            }

            if (it is DialogSubmitRunnable) {
                mRunOnSubmit = it
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog from super is discarded and an AlertDialog is built instead.
        super.onCreateDialog(savedInstanceState)

        val activity = this.activity!!
        val builder = AlertDialog.Builder(activity, R.style.OyoTeacherThemeDialogMinWidth)
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent view because the AlertDialog supplies the container, which is
        // why the InflateParams lint warning is suppressed.
        val root = inflater.inflate(R.layout.parent_login_dialog, null)
        viewBinding = ParentLoginDialogBinding.bind(root)
        viewBinding?.let { binding ->
            val error = binding.parentLoginError
            error.visibility = View.GONE

            binding.parentLoginEmail.requestFocus()
            // The email field's editor action only validates; returning false lets the default
            // action, such as moving focus, go ahead.
            binding.parentLoginEmail.setOnEditorActionListener{ _, _, _ ->
                setEmailError()

                false
            }
            binding.parentLoginPassword
                    .setOnEditorActionListener { _, actionId, _ ->
                        // IME "done" action submits the form
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            go()
                            return@setOnEditorActionListener true
                        }
                        false
                    }
        }

        builder.setTitle(R.string.parent_login_dialog_title)
        builder.setView(root)
        // No listener is given here. The onShowListener then replaces the button's click handler,
        // which stops the automatic dismiss and keeps the dialog open while input is invalid or
        // the login is running.
        builder.setPositiveButton(R.string.parent_login_dialog_positive, null)
        builder.setNegativeButton(R.string.parent_login_dialog_negative, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        val dialog = builder.create()
        dialog.setOnShowListener {
            // getButton only returns the button once the dialog is shown, hence the show listener.
            dialog
                    .getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener { go() }
        }

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs on every dismissal: the negative button, a cancel, or the dismiss() after a
        // successful login.
        mRunOnDismiss?.parentLoginDialogDismiss()
    }

    override fun onDestroyView() {
        val dialog = dialog
        if (dialog != null && retainInstance) {
            // For a retained instance, clearing the dismiss message keeps the dialog from being
            // dismissed when its view is destroyed.
            dialog.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    /**
     * The container error fields double as validity flags, so both setters must run before the
     * check. A login starts only when both errors are null.
     */
    fun go() {
        setEmailError()
        setPasswordError()

        if (viewBinding?.parentLoginEmailContainer?.error == null && viewBinding?.parentLoginPasswordContainer?.error == null) {
            val email = viewBinding?.parentLoginEmail?.text
            val password = viewBinding?.parentLoginPassword?.text
            // The host activity is assumed to be a KazActivity; any other host fails the cast.
            loginParent(activity as KazActivity, email.toString(), password.toString())
        }
    }

    fun setEmailError() {
        val email = viewBinding?.parentLoginEmail?.text
        // The empty check uses the raw text, so input made only of whitespace passes it and is
        // then checked for format with the whitespace removed.
        if (email.toString().isEmpty()) {
            viewBinding?.parentLoginEmailContainer?.error = "Empty email"
        } else if (!ParentUtils.isValidEmail(email.toString().replace(Regex("\\s"), ""))) {
            viewBinding?.parentLoginEmailContainer?.error = "Invalid email format"
        } else
            viewBinding?.parentLoginEmailContainer?.error = null
    }

    fun setPasswordError() {
        val password = viewBinding?.parentLoginPassword?.text
        if (!ParentUtils.isValidPassword(password.toString().replace(Regex("\\s"), ""))) {
            viewBinding?.parentLoginPasswordContainer?.error = "Invalid password format"
        } else
            viewBinding?.parentLoginPasswordContainer?.error = null
    }

    fun loginParent(activity: KazActivity, email: String, password: String) {
        setEmailError()
        setPasswordError()
        // The conditions are checked again on the given strings because loginParent can be called
        // without go(). All whitespace is removed from the email before sending, but the password
        // is sent as typed.
        if (!OyoUtils.empty(email) && ParentUtils.isValidEmail(email.replace(Regex("\\s"), "")) && ParentUtils.isValidPassword(password.replace(Regex("\\s"), ""))) {
            viewBinding?.parentLoginError?.visibility = View.GONE
            viewModel.login(email.replace(Regex("\\s"), ""), password)
        }
    }

    fun onLoginFailed(error: Exception?) {
        // The exception's message is shown when there is one, else the generic failure string.
        viewBinding?.parentLoginError?.text = error?.message ?: getString(R.string.parent_login_failed)
        viewBinding?.parentLoginError?.visibility = View.VISIBLE
    }

    fun onLoginComplete(parent: Parent) {
        // parentLoginSuccess returns Unit, so openParentMode runs only when mRunOnSubmit is null.
        // dismiss() then triggers the dismiss callback.
        mRunOnSubmit?.parentLoginSuccess(parent) ?: ParentModeUtils.openParentMode(activity as KazActivity, parent, LOGIN_LOCATION)
        dismiss()
    }

    companion object {
        const val LOGIN_LOCATION = "navigation_drawer"

        @JvmStatic
        fun newInstance(): ParentLoginDialogFragment {
            val fragment = ParentLoginDialogFragment()
            val args = Bundle()
            // The arguments Bundle is empty; the dialog reads nothing from it.
            fragment.arguments = args
            return fragment
        }
    }
}
