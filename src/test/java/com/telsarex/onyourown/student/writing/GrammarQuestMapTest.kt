package com.telsarex.onyourown.student.writing

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.lazlibrary.application.LazApplication
import com.telsarex.lazlibrary.data.LazJsonBean
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.onyourown.R
import com.telsarex.onyourown.student.StandInProcess
import com.telsarex.onyourown.student.writing.map.fragment.GrammarQuestMapFragment
import com.telsarex.onyourown.student.writing.map.taskloader.GrammarQuestMapRequester
import com.telsarex.onyourown.student.writing.map.taskloader.GrammarQuestMapTaskLoader
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The writing grammar quest map as the gallery's map button opens it: the requester's loader asks
 * the stand-in server for a signed-in student's map, and its fragment lists the quests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LazApplication::class)
class GrammarQuestMapTest {
    class AnyBean : LazJsonBean {
        override fun populateFromJson(jsonObject: JSONObject?, vararg args: Any?) {}
    }

    private lateinit var server: StandInProcess

    @Before
    fun signIn() {
        server = StandInProcess()
        for (path in listOf("get_class_chart/teacher_id/msrivera", "student_login/student_id/2001", "student_login_with_password/password/cat")) {
            JsonRequester.makeJsonRequest(null, "/main/MobileRequestService/action/$path", AnyBean::class.java)
        }
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun mapListsTheWritingQuests() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        var map: GrammarQuestMapFragment? = null
        GrammarQuestMapRequester.makeRequest(host, "writing", GrammarQuestMapTaskLoader { bean ->
            map = GrammarQuestMapFragment.newInstance(bean!!)
            activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, map!!).commitNow()
        })
        for (i in 0 until 500) {
            if (map != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertNotNull(map)
        val list = map!!.requireView().findViewById<RecyclerView>(R.id.quest_list)
        assertEquals(6, list.adapter!!.itemCount)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(holder, 2)
        val third = holder.itemView.findViewById<TextView>(R.id.quest_number)
        assertEquals("3", third.text.toString())
        assertEquals(View.VISIBLE, third.visibility)
        adapter.bindViewHolder(holder, 0)
        assertEquals(View.GONE, third.visibility)
    }
}
