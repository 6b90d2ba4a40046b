/*
 * Robolectric tests of the dashboard sign-in dialog that the app's scan button opens. Every test
 * gets a fresh app from ScanTestSupport, signed out and with the default server config, and then
 * opens the dialog. signIn clicks the button and blocks until the attempt settles, so the
 * assertions after it see the dialog's final state. The tests cover the two ways in (username and
 * password, or API key), the errors each one shows, and how the fields lock each other.
 */
package app.login

import android.widget.Button
import android.widget.EditText
import com.deque.mobile.devtools.R
import com.deque.mobile.devtools.ScanTestSupport
import com.deque.networking.interfaces.ConnectionConfig
import com.deque.networking.interfaces.DashboardService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The dashboard sign-in as the app's scan button opens it: its two ways in and its errors. */
@RunWith(RobolectricTestRunner::class)
class LoginDialogTest {
    private lateinit var dialog: LoginDialog

    @Before
    fun setUp() {
        // launch disconnects DashboardService and resets serverConfig, so a config that one test
        // changes does not reach the next.
        dialog = ScanTestSupport.openSignIn(ScanTestSupport.launch())
    }

    private fun field(id: Int) = dialog.findViewById<EditText>(id)

    /** Taps Sign in and waits for the attempt, which runs off the main thread: it ends closed or with the buttons back on. */
    private fun signIn() {
        dialog.findViewById<Button>(R.id.sign_in_button).performClick()
        ScanTestSupport.waitForSignIn(dialog)
    }

    @Test
    fun usernameAndPasswordSignInThroughTheTokenServer() {
        field(R.id.username_edit_text).setText(ScanTestSupport.USERNAME)
        // A failed username and password attempt sets the same error text on both fields, keeps
        // the dialog open and leaves the service disconnected.
        field(R.id.password_edit_text).setText("wrong")
        signIn()
        val message = dialog.context.getString(R.string.invalid_userpass)
        assertTrue(dialog.isShowing)
        assertEquals(message, field(R.id.username_edit_text).error)
        assertEquals(message, field(R.id.password_edit_text).error)
        assertFalse(DashboardService.isConnected)

        // The retry uses the same dialog, so a failed attempt must leave it usable for a second
        // try.
        field(R.id.password_edit_text).setText(ScanTestSupport.PASSWORD)
        signIn()
        assertFalse(dialog.isShowing)
        assertTrue(DashboardService.isConnected)
    }

    @Test
    fun aWrongApiKeyFlagsOnlyTheKey() {
        field(R.id.api_edit_text).setText("not-a-key")
        signIn()
        assertTrue(dialog.isShowing && !DashboardService.isConnected)
        assertEquals(dialog.context.getString(R.string.invalid_apikey), field(R.id.api_edit_text).error)
        assertNull(field(R.id.username_edit_text).error)
    }

    @Test
    fun aDashboardThatIsNotUpFailsTheSignIn() {
        // A path on the test server where no dashboard answers. With serverConfig pointed there,
        // even the valid key fails, and the error shown is the same as for a wrong key.
        val elsewhere = ScanTestSupport.server.url() + "/elsewhere"
        DashboardService.serverConfig = ConnectionConfig("axe", elsewhere, elsewhere)
        field(R.id.api_edit_text).setText(ScanTestSupport.API_KEY)
        signIn()
        assertTrue(dialog.isShowing && !DashboardService.isConnected)
        assertEquals(dialog.context.getString(R.string.invalid_apikey), field(R.id.api_edit_text).error)
    }

    @Test
    fun credentialsAndApiKeyExcludeEachOther() {
        // Typing a username disables the key field, and clearing it enables the field again. Any
        // key text disables both credential fields.
        field(R.id.username_edit_text).setText("someone")
        assertFalse(field(R.id.api_edit_text).isEnabled)
        field(R.id.username_edit_text).setText("")
        assertTrue(field(R.id.api_edit_text).isEnabled)
        field(R.id.api_edit_text).setText("key")
        assertFalse(field(R.id.username_edit_text).isEnabled || field(R.id.password_edit_text).isEnabled)
    }
}
