/*
 * Fills in the base permission values for reading external storage: the manifest permission plus
 * the required and rationale string ids.
 */
package com.telsarex.onyourown.core.permissions

import android.Manifest
import com.telsarex.onyourown.R

object ReadExternalStoragePermissionUtils : AndroidPermissionUtils() {
    override fun getPermissionRequiredStringId(): Int? = R.string.gallery_permission

    override fun getPermissionRationaleStringId(): Int? = R.string.gallery_rationale

    /**
     * Returns null, so this permission has no device requirement text.
     */
    override fun getDeviceRequiredStringId(): Int? = null

    override fun getManifestPermission(): String {
        return Manifest.permission.READ_EXTERNAL_STORAGE
    }

    class NoReadExternalStoragePermissionException : Exception()
}
