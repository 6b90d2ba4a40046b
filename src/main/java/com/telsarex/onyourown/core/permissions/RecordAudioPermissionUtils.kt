/*
 * Microphone permission: RECORD_AUDIO with its required, permission and rationale messages, plus
 * hasDevice, which checks the hardware and treats a null context as no microphone.
 */
package com.telsarex.onyourown.core.permissions

import android.Manifest
import android.content.Context
import com.telsarex.lazlibrary.Util
import com.telsarex.onyourown.R

/** The microphone: a device check apart from the runtime permission, as for the camera. */
object RecordAudioPermissionUtils : AndroidPermissionUtils() {
    override fun getDeviceRequiredStringId(): Int? = R.string.mic_required

    override fun getPermissionRequiredStringId(): Int? = R.string.mic_permission

    override fun getPermissionRationaleStringId(): Int? = R.string.mic_rationale

    fun hasDevice(context: Context?) = context != null && Util.hasMicrophone(context)

    override fun getManifestPermission(): String = Manifest.permission.RECORD_AUDIO

    /**
     * Exceptions that name the two missing cases: no microphone, and the permission not granted.
     */
    class NoMicException : Exception()
    class NoRecordAudioPermissionException : Exception()
}
