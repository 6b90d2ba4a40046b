package com.telsarex.onyourown.student.missioncontrol._product

import androidx.fragment.app.Fragment
import com.telsarex.lazlibrary.ui.UIUtil
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.student.booklist.BookListFragment

/**
 * How the product mission controls open what their buttons name: the next screen replaces the
 * stats bar's inline holder, after the holder under it is cleared, and back returns to the mission
 * control.
 */
object MissionControlNavigation {

    @JvmStatic
    fun openBookList(fragment: Fragment, title: String, bookListRequestData: BookListRequestData) {
        open(fragment, BookListFragment.newInstance(
            bookListRequestData.productArea, null, null, null, title, null, -1, null, 0, bookListRequestData
        ))
    }

    @JvmStatic
    fun open(fragment: Fragment, next: Fragment) {
        KazActivity.setHolders(fragment)
        val fragmentManager = fragment.parentFragment?.parentFragmentManager ?: fragment.parentFragmentManager
        fragmentManager.executePendingTransactions()
        fragmentManager.beginTransaction().apply {
            setReorderingAllowed(false)
            setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
            UIUtil.clearContainer(fragmentManager, R.id.root_holder_under, this)
            replace(R.id.root_holder_inline, next)
            addToBackStack(null)
            commit()
        }
    }
}
