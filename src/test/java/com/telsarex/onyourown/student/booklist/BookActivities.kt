package com.telsarex.onyourown.student.booklist

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.onyourown.R
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.core.beans.BookListBookBean
import com.telsarex.onyourown.core.beans.LevelBean
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import org.robolectric.Shadows.shadowOf

/**
 * A book's activities as a student reaches them: the stand-in's book list of a level, the book's
 * BookActivitySelectionFragment as the book list opens it over the home, and a tap on one of its
 * activities.
 */
object BookActivities {
    fun book(kidsBookNum: String, level: String = "C"): Pair<BookListBookBean, LevelBean> {
        val list = JsonRequester.makeJsonRequest(null, R.string.url_book_list, LevelBean::class.java,
            arrayOf<Any?>(ProductArea.RAZKIDS_LEVEL_UP, null), false, true, 0, "level_$level")
        return list.books.filterIsInstance<BookListBookBean>().first { it.kidsBookNum == kidsBookNum } to list
    }

    /** Opens the book's selection screen (the book as listed, then as [listed] leaves it) and taps the activity; returns the screen it leads to. */
    fun open(app: SignedInApp, kidsBookNum: String, activityType: String, level: String = "C", listed: (BookListBookBean) -> Unit = {}): Fragment? {
        val (book, list) = book(kidsBookNum, level)
        listed(book)
        app.activity.rootFragmentManager.beginTransaction()
            .replace(R.id.root_fragment_holder, BookActivitySelectionFragment.newInstance(book, list.metaDataBean, 0), "bookActivitySelection")
            .addToBackStack(BookListFragment.BACKSTACK_ID).commit()
        idle()
        val rows = app.activity.findViewById<RecyclerView>(R.id.book_activity_selection_recycler_view)
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        val index = book.activityBeanMap.keys.indexOf(activityType)
        rows.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        waitUntil { app.shownScreen() !is BookActivitySelectionFragment || app.shownScreen()!!.childFragmentManager.fragments.isNotEmpty() }
        return app.shownScreen()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
