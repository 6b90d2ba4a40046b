/*
 * Stand-in for the Rive runtime's log hook (app.rive:rive-android, not served here): the logger
 * the app installs, writing to Logcat.
 */
package app.rive

import android.util.Log

object RiveLog {
    interface Logger {
        fun log(message: String)
    }

    class LogcatLogger : Logger {
        override fun log(message: String) {
            Log.d("Rive", message)
        }
    }

    @Volatile
    private var current: Logger? = null

    fun setLogger(logger: Logger) {
        current = logger
    }
}
