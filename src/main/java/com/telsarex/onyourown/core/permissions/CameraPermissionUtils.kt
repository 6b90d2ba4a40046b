/*
 * Supplies the camera-specific values for a shared permission base: the CAMERA manifest permission
 * and three string resource ids, plus a device check and two exception types.
 */
package com.telsarex.onyourown.core.permissions

import android.Manifest
import android.content.Context
import com.telsarex.lazlibrary.Util
import com.telsarex.onyourown.R

object CameraPermissionUtils : AndroidPermissionUtils() {
    override fun getDeviceRequiredStringId(): Int? = R.string.camera_required

    override fun getPermissionRequiredStringId(): Int? = R.string.camera_permission

    override fun getPermissionRationaleStringId(): Int? = R.string.camera_rationale

    /**
     * Passes the possibly null context straight to Util.hasCamera without checking it here.
     */
    fun hasDevice(context: Context?) = Util.hasCamera(context)

    override fun getManifestPermission(): String {
        return Manifest.permission.CAMERA
    }

    class NoCameraException : Exception()
    class NoCameraPermissionException : Exception()
}
