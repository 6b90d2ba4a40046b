package com.telsarex.onyourown.core.push

import com.google.firebase.messaging.FirebaseMessaging
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.setting.AppSettings

/**
 * Push notifications: the device's Firebase token is kept in the settings and sent to the server
 * with the signed-in student (KazActivity.capturePushRegistrationTokens), and with each student who
 * signs in later (KazActivityInterfaceInitializer).
 */
object PushUtils {
  @JvmStatic
  fun initialize(activity: KazActivity) {
    val messaging =
      try {
        FirebaseMessaging.getInstance()
      } catch (e: IllegalStateException) {
        // no Firebase app is configured on this build
        return
      }
    messaging.token.addOnSuccessListener(activity) { token -> onToken(token) }
  }

  /** The token listener: a token Firebase hands in is kept and, when new, sent. */
  @JvmStatic
  fun onToken(token: String?) {
    if (token != null && token != AppSettings.getInstance().pushNotificationTokenFirebase) {
      AppSettings.getInstance().setPushNotificationTokenFirebase(token)
      KazActivity.capturePushRegistrationTokens()
    }
  }
}
