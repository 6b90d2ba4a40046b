package com.telsarex.onyourown.student

import android.content.Context
import com.telsarex.lazlibrary.application.LazApplication
import com.telsarex.lazlibrary.setting.AppSettingsBase
import server.StubServer

/**
 * The stand-in server in its own JVM (the JDK's TLS server does not start under Robolectric's
 * security providers), with the app's "local" instance pointed at it.
 */
class StandInProcess {
    private val process: Process = ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), StubServer::class.java.name, "0")
        .redirectErrorStream(true).start()

    init {
        val port = process.inputStream.bufferedReader().readLine().substringAfterLast(":")
        val context = LazApplication.getAppContext()
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString(AppSettingsBase.PREF_LOCAL_SERVICE_DOMAIN, "localhost:$port").commit()
        AppSettingsBase.getInstance().setServiceInstance("local")
    }

    fun stop() = process.destroy()
}
