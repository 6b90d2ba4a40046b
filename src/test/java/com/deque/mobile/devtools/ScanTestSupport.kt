package com.deque.mobile.devtools

import android.content.Context
import android.os.Looper
import android.widget.Button
import app.login.LoginDialog
import axeserver.DashboardServer
import com.deque.networking.interfaces.ConnectionConfig
import com.deque.networking.interfaces.DashboardService
import com.telsarex.onyourown.AppStart
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.waitUntil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/** The dashboard stand-in that AppStart starts, and the app started as AppStart starts it, in a pre-release build. */
object ScanTestSupport {
    /** The seeded user of stubs/axeserver/users.json. */
    const val USERNAME = "developer"
    const val PASSWORD = "scan-pass-1"
    const val API_KEY = "axe-dev-key-0001"

    /** AppStart's, with the host settings pointed at it before ConnectionConfig is first read. */
    val server: DashboardServer get() = AppStart.dashboard()
    private val appServer: StubServer by lazy { StubServer.start(0) }

    /** The app at the student sign-in, signed out of the dashboard, with the scanner setting as given. */
    fun launch(scannerOn: Boolean = true): KazActivity {
        server
        DashboardService.disconnect()
        DashboardService.serverConfig = ConnectionConfig.DEFAULT_CONNECTION_CONFIG
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.0-pre"
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean(context.getString(com.telsarex.onyourown.R.string.pref_developer_accessibility_scanner), scannerOn).commit()
        return AppStart.launch(appServer.port()) as KazActivity
    }

    fun KazActivity.scanButton(): Button? = findViewById(R.id.deque_results_button)

    /** Taps the signed-out scan button, which opens the dashboard sign-in. */
    fun openSignIn(activity: KazActivity): LoginDialog {
        activity.scanButton()!!.performClick()
        idleMain()
        return ShadowDialog.getLatestDialog() as LoginDialog
    }

    fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    /** The sign-in runs off the main thread: it ends with the dialog closed, or open with its buttons on again. */
    fun waitForSignIn(dialog: LoginDialog) {
        waitUntil { !dialog.isShowing || dialog.findViewById<Button>(R.id.sign_in_button).isEnabled }
        idleMain()
    }
}
