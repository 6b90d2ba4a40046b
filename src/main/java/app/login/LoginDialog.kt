package app.login

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import com.deque.mobile.devtools.R
import com.deque.networking.interfaces.DashboardService

import kotlinx.coroutines.runBlocking

class LoginDialog(context: Context) : AlertDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.show() runs onCreate on the first call, so this layout is inflated before show
        // looks up its views; the lookups in show must stay after the super call.
        setContentView(R.layout.login_dialog)
    }


    /**
     * Wires the input fields, visibility toggles and buttons each time the dialog is shown.
     * Everything below captures the local view references found here.
     */
    override fun show() {
        super.show()
        val username = findViewById<EditText>(R.id.username_edit_text)
        val password = findViewById<EditText>(R.id.password_edit_text)
        val apiKey = findViewById<EditText>(R.id.api_edit_text)

        val logInButton = findViewById<Button>(R.id.sign_in_button)
        val cancelButton = findViewById<Button>(R.id.cancel_button)

        // Credentials and API key exclude each other: filling one side disables the other
        fun refreshFieldStates(username: EditText, password: EditText, apiKey: EditText) {
            val usernameLabel = findViewById<TextView>(R.id.username_label)
            val apiKeyLabel = findViewById<TextView>(R.id.api_key_label)
            val passwordLabel = findViewById<TextView>(R.id.password_label)

            // The branches are checked in order, so typed credentials win over an API key. For
            // example, with username "a" and a blank API key, only the API key field is disabled
            // and its label dims to 0.6 alpha. The first two branches only disable; the else
            // branch, reached when all three fields are blank, is the only one that re-enables
            // everything and restores full opacity.
            when {
                !username.text.isNullOrBlank() || !password.text.isNullOrBlank() -> {
                    apiKey.isEnabled = false
                    apiKeyLabel.alpha = 0.6f
                }
                !apiKey.text.isNullOrBlank() -> {
                    username.isEnabled = false
                    password.isEnabled = false
                    usernameLabel.alpha = 0.6f
                    passwordLabel.alpha = 0.6f
                }
                else -> {
                    username.isEnabled = true
                    password.isEnabled = true
                    apiKey.isEnabled = true
                    usernameLabel.alpha = 1.0f
                    passwordLabel.alpha = 1.0f
                    apiKeyLabel.alpha = 1.0f
                }
            }
        }

        // All three watchers call refreshFieldStates with the same three fields on every text
        // change. The resulting state depends only on the current text of all fields, not on which
        // field changed.
        username.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshFieldStates(username, password, apiKey)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshFieldStates(username, password, apiKey)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        apiKey.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshFieldStates(username, password, apiKey)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Checked shows the text as typed, unchecked masks it. Swapping the transformation method
        // can move the cursor, so the selection is set back to the end of the text.
        fun togglePasswordVisibility(buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                // Show password
                password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                // Hide password
                password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            password.setSelection(password.text.length)
        }

        val passwordToggle = findViewById<CheckBox>(R.id.password_visibility_toggle)
        passwordToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            togglePasswordVisibility(buttonView, isChecked)
        }
        // The description comes from a string resource, so screen readers announce the toggle's
        // purpose.
        passwordToggle.contentDescription = passwordToggle.context.getString(R.string.password_visibility_toggle)

        // Same behaviour as togglePasswordVisibility, applied to the API key field.
        fun toggleApiKeyVisibility(buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                // Show API key
                apiKey.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                // Hide API key
                apiKey.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            apiKey.setSelection(apiKey.text.length)
        }

        val apiToggle = findViewById<CheckBox>(R.id.api_visibility_toggle)
        apiToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            toggleApiKeyVisibility(buttonView, isChecked)
        }
        apiToggle.contentDescription = apiToggle.context.getString(R.string.api_visibility_toggle)
        findViewById<View>(R.id.password_visibility_toggle)

        fun onSignInClick(view: View) {
            // Both buttons stay disabled while the worker thread runs, which blocks a second
            // attempt or a cancel mid-request. They are re-enabled only in the failure branch,
            // since success dismisses the dialog.
            logInButton.isEnabled = false
            cancelButton.isEnabled = false

            username.error = null
            apiKey.error = null
            // Any earlier connection is dropped before connecting with the newly entered values.
            DashboardService.disconnect()


            // Get credentials/API key from user input here, on the main thread; connecting and the
            // check below are network requests, so they run on a worker thread.
            val name = username.text.toString()
            val pass = password.text.toString()
            val key = apiKey.text.toString()
            Thread {
                // Establish a connection with DashboardService
                when {
                    // A non-blank username or password alone is enough to pick credential login,
                    // even if the other is blank. Only when both are blank is the API key used,
                    // and it may itself be blank.
                    !name.isBlank() || !pass.isBlank() -> DashboardService.connect(name, pass)
                    else -> DashboardService.connect(key)
                }

                // Get user account info to verify credentials validity
                val userInfo = runBlocking {
                    // runBlocking holds this worker thread until getUserInfo returns. A null result
                    // counts as failure, the same as an unsuccessful one.
                    DashboardService.getUserInfo()
                }

                // post runs this block on the UI thread, which is needed because it sets errors,
                // changes enabled states and dismisses the dialog.
                logInButton.post {
                    var signInFailed = false
                    // If unsuccessful, sign-in failed and the credentials/API key are probably invalid
                    if (userInfo == null || !userInfo.isSuccess) {
                        signInFailed = true
                        val userpassErrorMessage = context.getString(R.string.invalid_userpass)
                        val apikeyErrorMessage = context.getString(R.string.invalid_apikey)

                        // Display error message depending on which credentials/API key is invalid
                        when {
                            // If every field is blank, all three are flagged. If only the key was
                            // given, just the API key is flagged. Otherwise the username and
                            // password are flagged. For example, with name "bob", a blank password
                            // and a blank key, connect(name, pass) is used, and on failure both
                            // username and password show invalid_userpass.
                            name.isBlank() && pass.isBlank() && key.isBlank() -> {
                                username.error = userpassErrorMessage
                                password.error = userpassErrorMessage
                                apiKey.error = apikeyErrorMessage
                            }
                            name.isBlank() && pass.isBlank() -> {
                                apiKey.error = apikeyErrorMessage
                            }
                            else -> {
                                username.error = userpassErrorMessage
                                password.error = userpassErrorMessage
                            }
                        }
                        // Re-enable buttons
                        logInButton.isEnabled = true
                        cancelButton.isEnabled = true
                    }

                    // signInFailed is set only in the failure branch, so a successful userInfo
                    // closes the dialog and leaves the buttons disabled.
                    if (!signInFailed) {
                        this.dismiss()
                    }
                }
            }.start()
        }

        fun onCancelClick(view: View) {
            this.dismiss()
        }

        // Click listeners are assigned last, after the helper functions they call are defined in
        // this scope.
        logInButton.setOnClickListener { view: View -> onSignInClick(view) }
        cancelButton.setOnClickListener { view: View -> onCancelClick(view) }
    }
}
