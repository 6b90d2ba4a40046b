/*
 * Stand-in for part of the axe DevTools Android library (com.deque.networking, which no registry
 * serves in the version this tree was written against): written from its callers in this tree. Logs
 * why a scan, a sign-in or an upload came to nothing.
 */
package com.deque.networking

import android.util.Log

class AxeLogger {
    companion object {
        private const val TAG = "AxeDevTools"

        fun notAuthenticatedAtScan() {
            Log.w(TAG, "Not signed in to the dashboard: no scan")
        }

        fun activityContentNotFoundAtScanTime() {
            Log.w(TAG, "The activity has no content view: no scan")
        }

        fun scanNotReturningBecauseResultIsNull() {
            Log.w(TAG, "The scan gave no result")
        }

        fun errorWhileCreatingScreenshot(throwable: Throwable) {
            Log.e(TAG, "Could not take the screenshot: no scan", throwable)
        }

        fun resourceNameNotFound(view: String) {
            Log.w(TAG, "No resource name for the id of $view")
        }

        fun serverDown(throwable: Throwable?) {
            Log.w(TAG, "The dashboard does not answer", throwable)
        }

        fun notAuthenticated(throwable: Throwable?) {
            Log.w(TAG, "The dashboard refused the sign-in", throwable)
        }

        fun uploadFailed(throwable: Throwable?) {
            Log.w(TAG, "The dashboard refused the upload", throwable)
        }
    }
}
