/*
 * Puts a scan button over the activity's content view and runs one scan cycle at a time.
 * Construction shows a sign-in snackbar when the tester is signed out, inflates the overlay and
 * collects the result channel on the main scope. A click hides and disables the button, then
 * either sends the activity into the scan channel or opens the login dialog. A received result or
 * a dialog dismissal brings the button back, and removeOverlay tears everything down.
 */
package app.overlay

import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import app.login.LoginDialog
import com.deque.mobile.devtools.OverlayTouchListener
import com.deque.mobile.devtools.R
import com.deque.mobile.devtools.testingconfigs.AxeDevToolsEspressoConfig
import com.deque.networking.models.devtools.serializable.AxeDevToolsResult
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class ScanOverlay(
    config: AxeDevToolsEspressoConfig?,
    internal val activity: Activity,
    private val resultChannel: Channel<AxeDevToolsResult?>,
    private val fabChannel: Channel<Activity?>,
) {
    private val contentView: ViewGroup =
        activity.findViewById(android.R.id.content)
    /**
     * Replaced on every inflation; posted visibility and enabled changes do nothing while it is
     * null.
     */
    internal var overlayView: View? = null
    internal var resultKeyContainer: View? = null
    /**
     * View changes are posted to the main looper, so they run on the UI thread in posting order
     * whatever thread calls in.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val scope = MainScope()
    private val authHelper = AuthState()
    /** Shown while signed out; it goes once the tester signs in or the overlay is removed. */
    private var signInNote: Snackbar? = null

    init {
        val snackbarMessage =
            contentView.context.getString(R.string.user_not_authenticated)
        if (!authHelper.isAuthenticated()) {
            signInNote = Snackbar.make(contentView, snackbarMessage, Snackbar.LENGTH_INDEFINITE).apply { show() }
        }

        showOverlay()

        // Collection lasts as long as the scope; ResultCollector re-enables the button after each
        // received result.
        scope.launch {
            resultChannel.receiveAsFlow().collect(ResultCollector(this@ScanOverlay))
        }
    }

    private fun removeOverlayView() {
        val overlay = contentView.findViewById<View>(R.id.axe_overlay_view)
        overlay?.let { contentView.removeView(it) }
    }

    private fun onDialogDismiss(dialog: DialogInterface) {
        // The overlay is rebuilt even if sign-in failed, so its layout and button text follow the
        // current auth state.
        if (authHelper.isAuthenticated()) signInNote?.dismiss()
        showOverlay()
    }

    private fun onScanClick(view: View) {
        fun startScan() {
            view.announceForAccessibility(view.context.getString(R.string.scanning))
            // Sent on the IO dispatcher, so a send that suspends until the scan side receives it
            // does not occupy the main thread.
            scope.launch(Dispatchers.IO) {
                fabChannel.send(activity)
            }
        }
        
        // Hiding and disabling first blocks a second click while a scan or sign-in is pending;
        // ResultCollector or the dialog dismissal restores the button.
        setButtonEnabled(false)
        setButtonVisible(false)

        if (authHelper.isAuthenticated()) {
            startScan()
        } else {
            showDialog()
        }
    }
    private fun inflateOverlay(inflater: LayoutInflater, buttonDescription: String) {
        fun setAccessibilityDelegate(button: Button?, contentDescription: String) {
            button?.accessibilityDelegate = AnnounceDelegate(contentDescription)
        }
        
        fun setupOverlayMargins() {
            // The top edge sits at mid-height and the left edge 45 × xdpi/160 pixels left of
            // centre: a 1080 by 2340 pixel display at xdpi 320 gives topMargin 1170 and leftMargin
            // 540 - 90 = 450.
            val fabRadius = 45
            // The cast relies on addView having already given the overlay margin layout params, so
            // this must run after addView.
            val layoutParams = overlayView?.layoutParams as ViewGroup.MarginLayoutParams

            with(activity.resources.displayMetrics) {
                layoutParams.topMargin = heightPixels / 2
                layoutParams.leftMargin = if ((xdpi.roundToInt() / DisplayMetrics.DENSITY_DEFAULT) == 0) {
                    (widthPixels / 2 - (fabRadius * (xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt())
                } else {
                    (widthPixels / 2 - Math.round(fabRadius * (xdpi / DisplayMetrics.DENSITY_DEFAULT)))
                }
            }
        }

        // Height difference between the real display and the area available to the app
        fun getNavigationBarHeight(): Int {
            val windowManager = activity.windowManager
            val appHeight = activity.resources.displayMetrics.heightPixels
            val realMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getRealMetrics(realMetrics)
            val realHeight = realMetrics.heightPixels
            // A real height of 2400 with 2274 available gives 126; a display no taller than the
            // app area gives 0.
            return if (realHeight > appHeight) realHeight - appHeight else 0
        }

        // Remove existing overlay
        val existingOverlay = contentView.findViewById<View>(R.id.axe_overlay_view)
        // Removing first keeps repeated showOverlay calls from stacking several overlays.
        existingOverlay?.let { contentView.removeView(it) }

        val overlayLayout = if (authHelper.isAuthenticated()) {
            R.layout.overlay_axe_devtools_android
        } else {
            R.layout.overlay_axe_devtools_android_white
        }
        
        overlayView = inflater.inflate(overlayLayout, null)
        val dequeButton = overlayView?.findViewById<Button>(R.id.deque_results_button)
        setAccessibilityDelegate(dequeButton, buttonDescription)

        contentView.addView(overlayView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Looked up through the activity after addView, so it can find the container inside the
        // new overlay.
        resultKeyContainer = activity.findViewById(R.id.result_key_container)
        
        setupOverlayMargins()
        
        // The overlay and its button share the same handler, so a click on either starts the scan
        // or sign-in flow.
        overlayView?.setOnClickListener(createClickListener())
        dequeButton?.setOnClickListener(createClickListener())
        
        dequeButton?.setOnTouchListener(
            OverlayTouchListener(
                getNavigationBarHeight(),
                overlayView
            )
        )
    }
    /**
     * The button text follows the auth state at call time; the inflation itself is posted to the
     * main looper.
     */
    fun showOverlay() {
        fun getButtonText(): String {
            return if (authHelper.isAuthenticated()) {
                activity.getString(R.string.scan)
            } else {
                activity.getString(R.string.sign_in_subtitle)
            }
        }
        
        val inflater = LayoutInflater.from(activity)
        val buttonContentDescription = getButtonText()

        handler.post {
            inflateOverlay(inflater, buttonContentDescription)
        }
    }

    fun setButtonVisible(isVisible: Boolean) {
        handler.post {
            overlayView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    fun setButtonEnabled(isEnabled: Boolean): Boolean {
        return handler.post {
            overlayView?.isEnabled = isEnabled
        }
    }
    fun createClickListener(): View.OnClickListener {
        return View.OnClickListener { view -> onScanClick(view) }
    }

    fun showDialog() {
        val context = contentView.context
        val dialog = LoginDialog(context)
        dialog.show()

        // Clearing these flags lets the dialog window take focus and receive the soft keyboard,
        // which is then asked to show.
        dialog.window?.let { window ->
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }

        // Every dismissal, signed in or not, rebuilds the overlay through onDialogDismiss.
        dialog.setOnDismissListener { dialogInterface ->
            onDialogDismiss(dialogInterface)
        }
    }

    /**
     * Removal is posted, but the fields clear at once, so the posted code finds the overlay by id
     * rather than through overlayView. Cancelling the scope ends result collection and any pending
     * scan send.
     */
    fun removeOverlay() {
        signInNote?.dismiss()
        handler.post {
            removeOverlayView()
        }
        overlayView = null
        resultKeyContainer = null
        scope.cancel()
    }

}
