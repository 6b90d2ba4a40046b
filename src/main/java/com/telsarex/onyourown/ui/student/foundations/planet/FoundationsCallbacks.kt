package com.telsarex.onyourown.ui.student.foundations.planet

import androidx.fragment.app.Fragment
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData

/**
 * Where the Foundations planet leads: the quests' book list and the Explore Zone.
 */
interface FoundationsCallbacks {
    fun onOpenQuests(fragment: Fragment, title: String, bookListRequestData: BookListRequestData)
    fun onOpenExploreZone(fragment: Fragment)
}
