package com.telsarex.onyourown.core.activity

/**
 * Signs in from a link that opened the app. The app declares no link (its manifest has only the
 * launcher), so an intent without data, the launcher's, leaves the screen as it is.
 */
class DeepLinkLoginHandler(private val activity: KazActivity) {
  fun handleDeepLinkLogin() {
    activity.intent?.data ?: return
    // a link is opened by showing the first screen, from which the student signs in
    KazActivityInterfaceInitializer.initUserInterface(activity, false)
  }
}
