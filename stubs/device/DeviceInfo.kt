/*
 * Stand-in for part of the axe DevTools Android library (its device helpers, which no registry
 * serves): written from its callers in this tree (AxeDevtoolsMain.runRuleOnView). The display and
 * name of the device a scan ran on.
 */
package device

import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.View

class DeviceInfo(displayMetrics: DisplayMetrics, val deviceName: String, val osVersion: String) {
    val dpi: Float = displayMetrics.densityDpi.toFloat()
    val screenHeight: Int = displayMetrics.heightPixels
    val screenWidth: Int = displayMetrics.widthPixels

    companion object {
        /** The view's display, else the system's. */
        fun displayMetrics(view: View?): DisplayMetrics = view?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics

        fun deviceName(): String = if (Build.MODEL.startsWith(Build.MANUFACTURER, ignoreCase = true)) Build.MODEL
            else "${Build.MANUFACTURER} ${Build.MODEL}"
    }
}
