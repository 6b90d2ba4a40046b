package com.telsarex.onyourown.domain.student.model.booklist

import com.telsarex.onyourown.domain.student.model.gallery.GalleryHeaderButtonType

/**
 * An entry of a book list, a resource or an assignment, with the group header it falls under.
 */
abstract class BookListItem {
    abstract val bookListItemType: String
    abstract val groupName: String
    abstract val groupSubname: String
    abstract val groupButtonType: GalleryHeaderButtonType
}
