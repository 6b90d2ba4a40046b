/*
 * Base for one runtime permission: a subclass names the manifest permission and the string ids of
 * its messages, where null means that message is never shown. initLauncher registers a
 * RequestPermission launcher on a fragment and hands its granted flag to the callback.
 * askForPermission shows the rationale dialog when there is one and the system asks for it, then
 * launches the request. hasPermission only checks the grant and never asks.
 */
package com.telsarex.onyourown.core.permissions

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.telsarex.lazlibrary.ui.AlertDialogFragment

/**
 * One runtime permission: its launcher (set up in a fragment's onCreate, released in onDestroy), the
 * check, the request, and the messages shown when the permission or the device is missing.
 */
abstract class AndroidPermissionUtils {
    private var launcher: ActivityResultLauncher<String>? = null

    abstract fun getManifestPermission(): String

    abstract fun getDeviceRequiredStringId(): Int?

    abstract fun getPermissionRequiredStringId(): Int?

    abstract fun getPermissionRationaleStringId(): Int?

    fun initLauncher(fragment: Fragment, callback: (Boolean) -> Unit) {
        launcher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { callback(it) }
    }

    fun destroyLauncher() {
        launcher = null
    }

    /**
     * A null context counts as not granted.
     */
    fun hasPermission(context: Context?): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, getManifestPermission()) == PackageManager.PERMISSION_GRANTED

    fun askForPermission(fragment: Fragment) {
        val rationale = getPermissionRationaleStringId()
        if (rationale != null && fragment.shouldShowRequestPermissionRationale(getManifestPermission())) {
            showDialog(fragment.resources, fragment.childFragmentManager, rationale)
        }
        // With no launcher, as before initLauncher or after destroyLauncher, nothing is requested;
        // the request starts right after the rationale dialog is shown, not after it is closed.
        launcher?.launch(getManifestPermission())
    }

    fun showPermissionRequiredDialog(resources: Resources, fragmentManager: FragmentManager) =
        showDialog(resources, fragmentManager, getPermissionRequiredStringId())

    fun showDeviceRequiredDialog(resources: Resources, fragmentManager: FragmentManager) =
        showDialog(resources, fragmentManager, getDeviceRequiredStringId())

    private fun showDialog(resources: Resources, fragmentManager: FragmentManager, stringId: Int?) {
        // A null string id shows no dialog; every dialog uses the same tag, permission_dialog.
        stringId ?: return
        AlertDialogFragment.newInstance(resources.getString(stringId)).show(fragmentManager, "permission_dialog")
    }
}
