/*
 * Fills in the base permission values for writing external storage: the manifest permission plus
 * the required and rationale string ids.
 */
package com.telsarex.onyourown.core.permissions

import android.Manifest
import com.telsarex.onyourown.R

object WriteExternalStoragePermissionUtils : AndroidPermissionUtils() {
    override fun getPermissionRequiredStringId(): Int? = R.string.write_storage_permission

    override fun getPermissionRationaleStringId(): Int? = R.string.write_storage_rationale

    /**
     * Returns null, so this permission has no device requirement text.
     */
    override fun getDeviceRequiredStringId(): Int? = null

    override fun getManifestPermission(): String {
        return Manifest.permission.WRITE_EXTERNAL_STORAGE
    }

    class NoWriteExternalStoragePermissionException : Exception()
}
