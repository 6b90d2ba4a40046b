package app.overlay

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Gives the overlay's button what a screen reader says for it: "scan" when signed in, else the
 * sign-in prompt.
 */
class AnnounceDelegate(private val description: String) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.contentDescription = description
    }
}
