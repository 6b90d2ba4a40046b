/*
 * Collects a student's password, either typed as text or picked as up to two icons from an
 * 18-picture chart, and passes it to a parent fragment that implements
 * PasswordDialogSubmitListener. newInstance stores the mode and title as arguments, and onCreate
 * reads them back, preferring saved state, before onCreateDialog sizes the window and onCreateView
 * inflates the matching layout behind CustomBinding. The Go button stays disabled until there is
 * non-blank text or at least one chosen icon. attemptLogin builds the password string, shows the
 * progress bar and calls the listener; the parent reports a failure through
 * resetFromFailedAttempt.
 */
package com.telsarex.onyourown.student.login.classchart.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.telsarex.lazlibrary.R
import com.telsarex.lazlibrary.ui.AppCompatImageViewPressable
import com.telsarex.lazlibrary.ui.DialogFragmentCatch
import com.telsarex.lazlibrary.ui.TextViewPressable
import com.telsarex.lazlibrary.ui.UIUtil
import com.telsarex.onyourown.databinding.LoginClassChartPasswordDialogIconBinding
import com.telsarex.onyourown.databinding.LoginClassChartPasswordDialogTextBinding
import com.telsarex.onyourownui.common.R.drawable

import java.util.LinkedHashSet

import kotlin.math.min

class LoginPasswordDialogFragment : DialogFragmentCatch(), LoginIconPasswordChartAdapter.LoginIconPasswordChartCallbackInterface {

    companion object {

        /**
         * The mode picks the layout, the window sizing, which input gets wired up and how the
         * password string is built.
         */
        const val PASSWORD_TYPE_TEXT: Int = 0x01
        const val PASSWORD_TYPE_ICON: Int = 0x02

        /**
         * Only CHECKING shows the progress bar and blocks another submit; CLEAR and ERROR both
         * hide it.
         */
        const val PASSWORD_STATUS_CLEAR: Int = 0x00
        const val PASSWORD_STATUS_ERROR: Int = 0x01
        const val PASSWORD_STATUS_CHECKING: Int = 0x02

        /**
         * The same keys are used for the arguments bundle and the saved-state bundle.
         */
        private val ARG_PASSWORD_TYPE: String = "mPasswordType"
        private val ARG_TITLE: String = "mTitle"
        private val ARG_PASSWORD_ICON_STATES: String = "mPasswordIconStates"
        private val ARG_STATUS: String = "mStatus"

        /**
         * Only the mode and title go into the arguments, so a new dialog starts with no icons
         * chosen and status 0 (CLEAR).
         */
        fun newInstance(title: String?, passwordType: Int): LoginPasswordDialogFragment {
            LoginPasswordDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PASSWORD_TYPE, passwordType)
                    putString(ARG_TITLE, title)
                }
            }.also {
                return it
            }
        }

        /**
         * An icon's position here is the index kept in mPasswordIconStates and, plus one, the
         * number sent in the password. altText is read at the same index, so the two arrays must
         * stay the same length and order.
         */
        @JvmField
        var passwordIconIds: Array<Int> = arrayOf(
            drawable.login_class_chart_password_01,
            drawable.login_class_chart_password_02,
            drawable.login_class_chart_password_03,
            drawable.login_class_chart_password_04,
            drawable.login_class_chart_password_05,
            drawable.login_class_chart_password_06,
            drawable.login_class_chart_password_07,
            drawable.login_class_chart_password_08,
            drawable.login_class_chart_password_09,
            drawable.login_class_chart_password_10,
            drawable.login_class_chart_password_11,
            drawable.login_class_chart_password_12,
            drawable.login_class_chart_password_13,
            drawable.login_class_chart_password_14,
            drawable.login_class_chart_password_15,
            drawable.login_class_chart_password_16,
            drawable.login_class_chart_password_17,
            drawable.login_class_chart_password_18
        )

        var altText: Array<String> = arrayOf(
            "Rabbit",
            "Duck",
            "Fish",
            "Turtle",
            "Cat",
            "Lizard",
            "Car",
            "Truck",
            "Rocket",
            "Train",
            "Airplane",
            "Boat",
            "Strawberry",
            "Apple",
            "Carrot",
            "Banana",
            "Watermelon",
            "Spoon"
        )
    }

    /**
     * Both generated bindings are merged into one shape. Shared views come from whichever binding
     * is non-null; passwordText is null in icon mode and iconRecyclerView is null in text mode.
     */
    class CustomBinding(iconBinding: LoginClassChartPasswordDialogIconBinding? = null, textBinding: LoginClassChartPasswordDialogTextBinding? = null) {
        val root: FrameLayout? = iconBinding?.rootView ?: textBinding?.rootView
        val progressBar: ProgressBar? = iconBinding?.progressBar ?: textBinding?.progressBar
        val title: TextView? = iconBinding?.pwdtitle ?: textBinding?.pwdtitle
        val passwordText: TextInputEditText? = textBinding?.studentPasswordText
        val iconRecyclerView: RecyclerView? = iconBinding?.iconRecyclerView
        val goButton: AppCompatImageViewPressable? = iconBinding?.go ?: textBinding?.go
        val cancelButton: TextViewPressable? = iconBinding?.cancel ?: textBinding?.cancel
    }

    private var mTitle: String? = null
    private var mPasswordType: Int = 0
    /**
     * Set in onCreateView and null before it, so every use goes through safe calls.
     */
    var viewBinding: CustomBinding? = null
    private var mStatus: Int = 0
    private var mPasswordDialogSubmitListener: PasswordDialogSubmitListener? = null
    /**
     * setStatus cancels any pending run of this before applying a new status.
     */
    private val mClearMessageRunnable: ClearMessageRunnable = ClearMessageRunnable()
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Insertion order is kept, so the first element is the oldest pick. That element is the one
     * evicted, and the order also fixes the order of numbers in the password.
     */
    private var mPasswordIconStates: LinkedHashSet<Int> = linkedSetOf()

    /**
     * Posting to the main looper lets the parent call this from any thread. ERROR hides the
     * progress bar and lets Go submit again; the toast is shown only while an activity is
     * attached.
     */
    fun resetFromFailedAttempt(errorMsg: String?) {
        mHandler.post {
            setStatus(PASSWORD_STATUS_ERROR)
            activity?.also {
                Toast.makeText(it, errorMsg, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only the parent fragment is checked. If it doesn't implement the listener, this stays
        // null and attemptLogin sets the checking state but sends the password nowhere.
        parentFragment.let {
            if (it is PasswordDialogSubmitListener) {
                mPasswordDialogSubmitListener = it
            }
        }
    }

    /**
     * Icon picks and status are saved so that recreation restores the selected icons and the
     * progress bar.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(ARG_PASSWORD_TYPE, mPasswordType)
        outState.putString(ARG_TITLE, mTitle)
        outState.putSerializable(ARG_PASSWORD_ICON_STATES, mPasswordIconStates)
        outState.putInt(ARG_STATUS, mStatus)
    }

    /**
     * Text counts as filled only after trimming characters at or below a space, so "  " leaves Go
     * disabled and dimmed to alpha 80. An enabled button uses alpha 255.
     */
    fun turnGoOnOff() {
        if (isAdded) {

            var shouldTurnOn = false

            if (mPasswordType == PASSWORD_TYPE_TEXT) {
                viewBinding?.passwordText?.text?.toString().let { text ->
                    text?.trim { it <= ' ' }?.let { trimmed ->
                        shouldTurnOn = trimmed.isNotEmpty()
                    }
                }
            } else if (mPasswordType == PASSWORD_TYPE_ICON) {
                if (mPasswordIconStates.isNotEmpty()) {
                    shouldTurnOn = true
                }
            }

            viewBinding?.goButton?.isEnabled = shouldTurnOn
            viewBinding?.goButton?.imageAlpha = if (shouldTurnOn) 255 else 80
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Called after onCreate, so mPasswordType is already restored when the window is sized
        // here.
        val dialog: Dialog = Dialog(requireActivity(), R.style.LazLibraryThemeDialog)

        dialog.window?.also {

            val decorViewRect: Rect = Rect()
            it.decorView.getWindowVisibleDisplayFrame(decorViewRect)

            val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams().apply {
                copyFrom(it.attributes)
            }

            // Icon mode caps both sides at the value from getPixelsFromDp(400) and the visible
            // frame, while text mode sets only the width, capped at 80% of the frame. Example:
            // frame width 1000 and a cap of 1200 give a text-mode width of min(1200, 800) = 800.
            if (mPasswordType == PASSWORD_TYPE_ICON) {
                layoutParams.height = min(UIUtil.getPixelsFromDp(400), decorViewRect.height())
                layoutParams.width = min(UIUtil.getPixelsFromDp(400), decorViewRect.width())
            } else {
                layoutParams.width = min(UIUtil.getPixelsFromDp(400), (decorViewRect.width() * .80f).toInt())
            }

            it.attributes = layoutParams
            // The keyboard is kept shown, and the dialog layout isn't resized around it.
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        }

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes priority over the arguments, so a restored dialog keeps its icon picks
        // and status.
        if (savedInstanceState != null) {
            mPasswordType = savedInstanceState.getInt(ARG_PASSWORD_TYPE)
            mTitle = savedInstanceState.getString(ARG_TITLE)
            // If the entry is missing or of another type, the dialog falls back to an empty
            // selection instead of failing.
            mPasswordIconStates = savedInstanceState.getSerializable(ARG_PASSWORD_ICON_STATES) as? LinkedHashSet<Int> ?: linkedSetOf()
            mStatus = savedInstanceState.getInt(ARG_STATUS)
        } else {
            arguments?.also {
                mPasswordType = it.getInt(ARG_PASSWORD_TYPE)
                mTitle = it.getString(ARG_TITLE)
            }
        }

        isCancelable = true
    }

    /**
     * With no view yet, only the field changes; onViewCreated applies it to the progress bar
     * later.
     */
    private fun setStatus(status: Int) {
        mStatus = status

        mHandler.removeCallbacks(mClearMessageRunnable)

        viewBinding?.progressBar?.also {
            it.visibility = if (status == PASSWORD_STATUS_CHECKING) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Any type other than ICON, including 0, inflates the text layout.
        val binding = if (mPasswordType == PASSWORD_TYPE_ICON) {
            CustomBinding(iconBinding = LoginClassChartPasswordDialogIconBinding.inflate(inflater, container, false))
        } else {
            CustomBinding(textBinding = LoginClassChartPasswordDialogTextBinding.inflate(inflater, container, false))
        }
        viewBinding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reapplies the restored status, so a dialog recreated while CHECKING shows progress again
        // and still blocks Go.
        setStatus(mStatus)
        viewBinding?.title?.also {
            it.text = mTitle
        }

        if (mPasswordType == PASSWORD_TYPE_TEXT) {
            initPasswordText()
        } else if (mPasswordType == PASSWORD_TYPE_ICON) {
            initPasswordIcon()
        }

        viewBinding?.goButton?.also {
            it.setOnClickListener {
                // While a check is pending, taps are ignored to avoid a second submission.
                if (mStatus != PASSWORD_STATUS_CHECKING) {
                    if (mPasswordType == PASSWORD_TYPE_TEXT) {
                        viewBinding?.passwordText?.requestFocus()
                    }

                    attemptLogin()
                }
            }
        }

        viewBinding?.cancelButton?.also {
            it.setOnClickListener {
                dismiss()
            }
        }

        turnGoOnOff()
    }

    private fun initPasswordText() {

        viewBinding?.passwordText?.also { textView ->
            textView.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                // Re-evaluates Go on every edit so that clearing the field disables it again.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    turnGoOnOff()
                }
            })
        }

        viewBinding?.passwordText?.also { textView ->
            textView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Both key down and key up of a hardware Enter are consumed, so it is handled
                    // once. Unlike the IME Go branch, it submits even when the text is empty.
                    if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            if (mStatus != PASSWORD_STATUS_CHECKING) {
                                attemptLogin()
                            }
                            return true
                        } else if (event.action == KeyEvent.ACTION_UP) {
                            return true
                        }
                    }

                    // Returning true keeps the IME action from falling through to default handling
                    // even when nothing is submitted.
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        if (mStatus != PASSWORD_STATUS_CHECKING && viewBinding?.passwordText?.text?.isNotEmpty() == true) {
                            attemptLogin()
                        }
                        return true
                    }

                    return false
                }
            })
        }

    }

    private fun initPasswordIcon() {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // The column count comes from an integer resource.
        viewBinding?.iconRecyclerView?.layoutManager = GridLayoutManager(context, resources.getInteger(com.telsarex.onyourown.R.integer.login_password_icon_chart_span_count))
        viewBinding?.iconRecyclerView?.setHasFixedSize(true)

        val adapter = LoginIconPasswordChartAdapter(this, buildIconPasswordChartItems())
        viewBinding?.iconRecyclerView?.adapter = adapter

    }

    /**
     * Each item's selected flag comes from mPasswordIconStates, so restored picks show as
     * selected.
     */
    private fun buildIconPasswordChartItems(): ArrayList<LoginIconPasswordChartItem> {
        var adapterData: ArrayList<LoginIconPasswordChartItem> = arrayListOf()

        passwordIconIds.forEachIndexed { index, icon ->
            adapterData.add(LoginIconPasswordChartItem(icon, altText[index], mPasswordIconStates.contains(index)))
        }

        return adapterData
    }

    override fun onIconChosen(index: Int) {
        (viewBinding?.iconRecyclerView?.adapter as? LoginIconPasswordChartAdapter)?.let { adapter ->
            adapter.apply {
                // The adapter's current flag decides whether this tap selects or deselects the
                // icon.
                var currentState: Boolean = (data[index] as LoginIconPasswordChartItem).selected
                setIconSelected(index, !currentState)

                // Example: picking 3, then 7, then 12 gives {3, 7, 12}. Since the size exceeds 2,
                // icon 3 is deselected and removed, leaving {7, 12}.
                if (!currentState) {
                    mPasswordIconStates.add(index)

                    // at most two icons stay selected; the oldest one is dropped
                    if (mPasswordIconStates.size > 2) {
                        val nextIconId: Int = mPasswordIconStates.iterator().next()
                        setIconSelected(nextIconId, false)
                        mPasswordIconStates.remove(nextIconId)
                    }
                } else {
                    mPasswordIconStates.remove(index)
                }
            }

            turnGoOnOff()
        }
    }

    /**
     * In text mode the string is the trimmed field, or null if the dialog isn't attached. In icon
     * mode the picks are joined with "_" in selection order: {7, 12} gives "8_13", and an empty
     * set gives "".
     */
    private fun attemptLogin() {

        var passwordString: String? = null

        if (mPasswordType == PASSWORD_TYPE_TEXT) {
            if (isAdded) {
                passwordString = viewBinding?.passwordText?.text?.toString()?.trim { it <= ' ' }
            }
        } else {
            passwordString = StringBuilder().apply {
                for (iconId in mPasswordIconStates) {
                    var currentLength = length

                    if (currentLength > 0) {
                        append("_")
                    } else {
                        append("")
                    }

                    //0 based index, but icon numbers start at 1
                    append(iconId + 1)
                }
            }.toString()
        }

        // The listener is called even when the fragment isn't added; only the status change is
        // skipped.
        if (isAdded) {
            setStatus(PASSWORD_STATUS_CHECKING)
        }

        mPasswordDialogSubmitListener?.passwordSubmitted(this, passwordString)
    }

    /**
     * The callback receives the dialog itself, so the parent can dismiss it or call
     * resetFromFailedAttempt on it.
     */
    fun interface PasswordDialogSubmitListener {
        fun passwordSubmitted(d: DialogFragment, pass: String?)
    }

    /**
     * Running this resets the status to CLEAR and hides the progress bar.
     */
    inner class ClearMessageRunnable : Runnable {
        override fun run() {
            setStatus(PASSWORD_STATUS_CLEAR)
        }
    }

}
