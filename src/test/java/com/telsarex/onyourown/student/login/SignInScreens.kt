package com.telsarex.onyourown.student.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.AppStart
import com.telsarex.onyourown.R
import com.telsarex.onyourown.settle
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.student.login.classchart.LoginClassChartFragment
import com.telsarex.onyourown.student.login.classchart.dialog.LoginPasswordDialogFragment
import server.StubServer

/** The app as the start puts it up, on its first screen, with the stand-in server; drives the sign-in's views. */
class SignInScreens {
    val server: StubServer = StubServer.start(0)
    val activity: KazActivity

    init {
        // the settings' instance outlives the test before: nobody is signed in, no teacher used, no pages fetched
        AppSettings.getInstance().globalStateBean.student = null
        AppSettings.getInstance().lastTeacherList.clear()
        AppSettings.getInstance().setForgotCredentialsUrls(null)
        activity = AppStart.launch(server.port()) as KazActivity
    }

    fun shownScreen(): Fragment? = activity.rootFragmentManager.findFragmentById(R.id.root_fragment_holder)

    fun typeTeacher(username: String) {
        activity.findViewById<EditText>(R.id.loginEditText).setText(username)
        activity.findViewById<View>(R.id.loginButton).performClick()
    }

    /** A list laid out on a phone-sized screen, so its items stand as views. */
    fun layOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    /** The item of a list on the screen whose text view [textId] reads [text]. */
    fun item(listId: Int, textId: Int, text: String): View {
        val list = layOut(activity.findViewById(listId))
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(textId).text == text }
    }

    fun pickSeat(name: String) {
        item(R.id.login_class_chart_recycler_view, R.id.classChartName, name).performClick()
        waitUntil { passwordDialog()?.view != null }
    }

    fun passwordDialog(): LoginPasswordDialogFragment? =
        (shownScreen() as? LoginClassChartFragment)?.loginStudentPasswordDialog as? LoginPasswordDialogFragment

    fun typePassword(password: String) {
        val dialog = passwordDialog()!!.requireView()
        dialog.findViewById<EditText>(R.id.student_password_text).setText(password)
        dialog.findViewById<View>(R.id.go).performClick()
    }

    fun stop() {
        settle()
        server.stop()
    }
}
