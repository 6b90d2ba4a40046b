/*
 * Builds a compose dialog with a title naming the student, a text field with a remaining-character
 * counter, and send and cancel buttons. Send, or the keyboard's done or enter action, passes the
 * text to a view model scoped to the parent-mode root and observes its sendMessage result. Success
 * tells the parent fragment, through SendMessageDialogSubmitRunnable, and dismisses the dialog. A
 * rejected or failed result shows a snackbar instead. The parent link is set in onAttach, and only
 * when the parent fragment implements the interface.
 */
package com.telsarex.onyourown.ui.parent.sendmessage

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.telsarex.lazlibrary.ui.DialogFragmentCatch
import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.parent.model.sendmessage.SendMessage
import com.telsarex.onyourown.ui.parent.root.parentRootFragment

/**
 * Dialog for writing a message to the current student. Sending runs through SendMessageViewModel,
 * and the result returns through onTaskCompleted or onTaskFailed.
 */
class SendMessageDialogFragment : DialogFragmentCatch() {
    /**
     * Set once in onCreateDialog and read later by the text watcher and by sendMessage. They are
     * null until then.
     */
    private var mEnterMessageView: TextInputEditText? = null
    private var mDialogTitle: TextView? = null
    private var mCharacterCountView: TextView? = null
    private var mRunOnSubmit: SendMessageDialogSubmitRunnable? = null

    /**
     * Shares the root's state, which supplies studentName for the title.
     */
    private val viewModel: SendMessageViewModel by viewModels(ownerProducer = { parentRootFragment() })

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val parent = parentFragment
        if (parent is SendMessageDialogSubmitRunnable) {
            mRunOnSubmit = parent
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The keyboard opens with the dialog, and the window is neither resized nor panned for it.
        dialog?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isCancelable = true
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base dialog is discarded. The AlertDialog built below is the one shown.
        super.onCreateDialog(savedInstanceState)

        val activity = this.activity!!
        val builder = AlertDialog.Builder(activity, R.style.OyoTeacherThemeDialogMinWidth)
        val inflater = LayoutInflater.from(context)

        // Pass null as the parent view because its going in the dialog layout
        val sendMessageView = inflater.inflate(R.layout.send_message_dialog_fragment, null)

        mDialogTitle = sendMessageView?.findViewById<View>(R.id.parent_send_message_title) as TextView?
        mCharacterCountView = sendMessageView?.findViewById<View>(R.id.parent_send_message_character_count) as TextView?
        mEnterMessageView = sendMessageView?.findViewById<View>(R.id.parent_send_message) as TextInputEditText?

        val studentCurrentTitle = "Send Message To " + viewModel.studentName

        mDialogTitle?.text = studentCurrentTitle

        mEnterMessageView?.requestFocus()
        // IME_NULL covers the enter key, which arrives as both a down and an up event. Sending
        // only on ACTION_DOWN, or when there is no event, sends once. Returning true consumes the
        // up event as well.
        mEnterMessageView?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {

                if (event == null || event.action == KeyEvent.ACTION_DOWN)
                    sendMessage()

                true
            } else {
                false
            }
        }

        mEnterMessageView?.addTextChangedListener(mSendMessageTextWatcher)
        builder.setView(sendMessageView)
        // The positive button closes the AlertDialog right away, so the result usually arrives
        // after the dialog is gone.
        builder.setPositiveButton(getString(R.string.SendMessageDialogPositivePrompt)) { dialog, _ -> sendMessage() }
        // Closes without sending anything.
        builder.setNegativeButton(R.string.parent_login_dialog_negative) { dialog, _ -> dialog.dismiss() }

        return builder.create()
    }

    // Keeps a retained dialog from being dismissed when its view is destroyed.
    override fun onDestroyView() {
        if (retainInstance)
            dialog?.setDismissMessage(null)

        super.onDestroyView()
    }

    private val mSendMessageTextWatcher = object : TextWatcher {
        @SuppressLint("SetTextI18n")
        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            // Show how many of the 250 characters are left
            val characterCountView = mCharacterCountView
            if (characterCountView != null) {
                // The counter shows characters left out of 250. For example, 12 typed characters
                // show 238.
                characterCountView.text = (250 - charSequence?.length!!).toString()
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
        }
    }

    fun onTaskCompleted() {
        // Calls this after the message has sent successfully
        mRunOnSubmit?.sendMessageSent()
        // Called only after the parent has been told, so the parent acts before the dialog goes
        // away.
        dismiss()
    }

    fun onTaskFailed(failureMessage: String?) {
        // Feedback appears on the showing dialog, or else (the dialog closed by its button) on the
        // screen that opened it.
        val view = dialog?.takeIf { it.isShowing }?.window?.decorView
                ?: (mRunOnSubmit as? Fragment)?.view
        if (view != null) {
            // A null message falls back to a fixed text, for example a Result.Error whose
            // exception is null.
            val snackbar = Snackbar.make(view, failureMessage ?: "Sending message failed", Snackbar.LENGTH_LONG)
            snackbar.show()
        }
    }

    /**
     * The result is watched on the parent-mode root, which outlives this dialog (the dialog's
     * button closes it at once), and only until this message's result arrives.
     */
    fun sendMessage() {
        // Each call adds its own observer on the root, so sending twice leaves two observers
        // waiting.
        viewModel.send(mEnterMessageView?.text.toString())
        val sendMessage = viewModel.sendMessage
        sendMessage.observe(parentRootFragment(), object : Observer<Result<SendMessage>> {
            override fun onChanged(value: Result<SendMessage>) {
                // A Success whose data.success is false is reported through its errorMessage. A
                // value that is neither Success nor Error returns early and keeps the observer for
                // a later value.
                when {
                    value is Result.Success && value.data.success -> onTaskCompleted()
                    value is Result.Success -> onTaskFailed(value.data.errorMessage)
                    value is Result.Error -> onTaskFailed(value.exception?.message)
                    else -> return
                }
                // Removed only after a final result, so a later value on the same LiveData does
                // not reach this observer again.
                sendMessage.removeObserver(this)
            }
        })
    }

    interface SendMessageDialogSubmitRunnable {
        fun sendMessageSent()
    }

    companion object {

        fun newInstance(args: Bundle): SendMessageDialogFragment {
            val myFragment = SendMessageDialogFragment()
            myFragment.arguments = args
            return myFragment
        }
    }

}
