package com.telsarex.onyourown.student

import android.content.Context
import com.telsarex.lazlibrary.application.LazApplication
import com.telsarex.lazlibrary.net.HttpRequester
import com.telsarex.lazlibrary.setting.AppSettingsBase
import server.StubServer

/**
 * The stand-in server, with the app's "local" instance pointed at it (robolectric.properties turns
 * Conscrypt off, so the JDK's TLS server starts in the test's own JVM).
 */
class StandInProcess {
    private val server: StubServer = StubServer.start(0)

    init {
        val port = server.port()
        val context = LazApplication.getAppContext()
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString(AppSettingsBase.PREF_LOCAL_SERVICE_DOMAIN, "localhost:$port").commit()
        AppSettingsBase.getInstance().setServiceInstance("local")
    }

    /** Signs Ava in (msrivera's class, picture password "cat") through the app's own requester. */
    fun signInAva(): StandInProcess {
        for (path in arrayOf("get_class_chart/teacher_id/msrivera/classroom_id/", "student_login/student_id/2001", "student_login_with_password/password/cat")) {
            HttpRequester.doRequestStringNew(null, null, "/main/MobileRequestService/action/$path", true, false, HashMap(), HashMap(), null, null)
        }
        return this
    }

    fun stop() = server.stop()
}
