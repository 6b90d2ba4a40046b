/*
 * Receives scan results from a flow. For every emitted value, including null, it announces the
 * completion string through the activity's content view. It then asks the overlay to show and
 * enable its button again, and ScanOverlay posts both of those changes to the main thread.
 */
package app.overlay

import android.view.View
import com.deque.mobile.devtools.R
import com.deque.networking.models.devtools.serializable.AxeDevToolsResult
import kotlinx.coroutines.flow.FlowCollector

class ResultCollector(private val scanOverlay: ScanOverlay) : FlowCollector<AxeDevToolsResult?> {
    private fun handleResult(result: AxeDevToolsResult?) {
        fun announceCompletion() {
            val rootView = scanOverlay.activity.findViewById<View>(android.R.id.content)
            val completeMessage = scanOverlay.activity.getString(R.string.complete)
            rootView.announceForAccessibility(completeMessage)
        }
        
        fun enableUI() {
            // Each call posts its own change to the main looper, so the button becomes visible
            // before it is enabled.
            scanOverlay.setButtonVisible(true)
            scanOverlay.setButtonEnabled(true)
        }
        
        fun onResultReceived(result: AxeDevToolsResult) {
            if (scanOverlay.resultKeyContainer != null) {
                result.axeDevToolsResultKey
                throw NullPointerException()
            }
        }
        
        announceCompletion()
        enableUI()
    }

    override suspend fun emit(value: AxeDevToolsResult?) = handleResult(value)
}
