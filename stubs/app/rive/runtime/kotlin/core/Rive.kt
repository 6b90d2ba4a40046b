/*
 * Stand-in for the Rive animation runtime (app.rive:rive-android, which no registry here serves):
 * the member the app calls. Rive draws through its own native renderer, which this host does not
 * have, so init fails as the real runtime does when its native library can't be loaded; the app
 * then runs with its animations turned off.
 */
package app.rive.runtime.kotlin.core

import android.content.Context

object Rive {
    fun init(context: Context) {
        throw UnsatisfiedLinkError("no native Rive renderer on this host")
    }
}
