/*
 * Turns a domain BookList back into the legacy LevelBean. The list's scalar fields, word list,
 * levels and languages go into a JSONObject, which LevelBean.populateFromJson parses, and the
 * list's items are then mapped onto bean objects and set as books. Resource items become
 * BookListBookBean by a field-by-field copy. Assignment items become BookListAssignmentBean by
 * building JSON for that bean's own constructor. Any other kind of item is dropped.
 */
package com.telsarex.onyourown.core.beans

import com.telsarex.onyourown.domain.student.model.booklist.BookList
import com.telsarex.onyourown.domain.student.model.booklist.BookListAssignmentItem
import com.telsarex.onyourown.domain.student.model.booklist.BookListItem
import com.telsarex.onyourown.domain.student.model.booklist.BookListResourceItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * The legacy book list bean of a book list the use cases loaded, for the screens that show
 * LevelBean: the list's own fields go through LevelBean's parse, its books and assignments are
 * copied across (the reverse of BookListBookBeanExt).
 */
fun LevelBean(bookList: BookList): LevelBean {
    val json = JSONObject()
    // An empty message is stored as JSON null instead of an empty string, and the assignment
    // message gets the same treatment.
    json.put("message", bookList.message.ifEmpty { JSONObject.NULL })
    json.put("teacher_assignment_message", bookList.assignmentMessage.ifEmpty { JSONObject.NULL })
    json.put("due_days", bookList.dueDays)
    json.put("resources_left", bookList.activitiesRemaining)
    json.put("book_list_id", bookList.bookListId)
    json.put("student_assignment_id", bookList.studentAssignmentId)
    json.put("assignment_added_at", bookList.assignmentAddedAt)
    json.put("application_area", bookList.applicationArea)
    json.put("show_card_thumbnails", bookList.showCardThumbnails)
    // Each word becomes an object with word and audio_url; an empty word list still puts an empty
    // array.
    json.put("word_list", JSONArray(bookList.wordList.map { JSONObject().put("word", it.word).put("audio_url", it.audioUrl) }))
    // The levels key is left out entirely when there are no levels, whereas languages below is
    // always put, possibly as an empty array.
    if (bookList.levels.isNotEmpty()) {
        json.put("levels", JSONArray(bookList.levels.map { level ->
            JSONObject().put("name", level.name).put("book_list_id", level.bookListId).put("active", level.active).apply {
                // colors is put only when the level has colors, and then with both bg and border.
                level.colors?.let { put("colors", JSONObject().put("bg", it.background).put("border", it.border)) }
            }
        }))
    }
    json.put("languages", JSONArray(bookList.languages.map { language ->
        JSONObject().put("name", language.name).put("book_list_id", language.bookListId).put("language_id", language.languageId).apply {
            if (language.colorBackground.isNotEmpty()) {
                // A language carries only a bg color, and only when its background text is not
                // empty.
                put("colors", JSONObject().put("bg", language.colorBackground))
            }
        }
    }))
    val levelBean = LevelBean()
    levelBean.populateFromJson(json)
    // This is set after populateFromJson, so it replaces whatever the parse put in books;
    // mapNotNull drops items that are neither resource nor assignment items.
    levelBean.books = ArrayList(bookList.items.mapNotNull { bookListObjectBean(it) })
    return levelBean
}

private fun bookListObjectBean(item: BookListItem): BookListObjectBean? = when (item) {
    is BookListResourceItem -> bookListBookBean(item)
    is BookListAssignmentItem -> bookListAssignmentBean(item)
    else -> null
}

private fun bookListBookBean(item: BookListResourceItem): BookListBookBean {
    val book = BookListBookBean()
    book.bookListItemType = item.bookListItemType
    book.groupName = item.groupName
    book.groupSubname = item.groupSubname
    book.groupButtonType = item.groupButtonType
    book.kidsBookNum = item.kidsBookNum
    book.razBookId = item.razBookId
    book.vocabTargetedAssignmentId = item.vocabTargetedAssignmentId
    book.studentAssignmentId = item.studentAssignmentId
    book.razBookNumForDefaultUrl = item.razBookNumForDefaultUrl
    book.title = item.title
    book.subTitle = item.subTitle
    book.metaData = item.metaData
    book.description = item.description
    book.isLandscape = item.isLandscape
    book.annotation = item.annotation
    book.recordAllowed = item.recordAllowed
    book.recordUploadAllowed = item.recordUploadAllowed
    // This is a copy, so later changes to the bean's page list don't reach the item.
    book.pageNumbers = ArrayList(item.pageNumbers)
    // Both fields now refer to the same list object, so a change made through one shows through
    // the other.
    book.pageNumbersContentDescriptions = book.pageNumbers
    book.pageNumbersWithNotes = ArrayList(item.pageNumbersWithNotes)
    book.showTitleFooter = item.showTitleFooter
    book.isDoubleStarBook = item.isDoubleStarBook
    book.isDoubleStarDebug = item.isDoubleStarDebug
    book.dueDays = item.dueDays
    book.decorationText = item.decorationText
    book.levelShape = item.levelShape
    book.colorBackground = item.colorBackground
    book.colorBorder = item.colorBorder
    book.isSavedOffline = item.isSavedOffline
    book.useDefaultImageUrls = item.useDefaultImageUrls
    book.useDefaultNonBookImageUrls = item.useDefaultNonBookImageUrls
    book.languageForDefaultUrl = item.languageForDefaultUrl
    book.isFavoritingEnabled = item.isFavoritingEnabled
    book.isFavorited = item.isFavorited
    // With no image options, every image and thumbnail field keeps the value that
    // BookListBookBean() gave it. Normal prefers large and large prefers xLarge, each falling back
    // to the other, so with only large present both sizes use it.
    item.bookImageOptions?.let { options ->
        (options.large ?: options.xLarge)?.let {
            book.imageUrlNormal = it.path
            // A missing width or height becomes 0, and toShort keeps the low 16 bits, so a width
            // of 40000 would read as -25536.
            book.imageWidthNormal = (it.width ?: 0).toShort()
            book.imageHeightNormal = (it.height ?: 0).toShort()
        }
        (options.xLarge ?: options.large)?.let {
            book.imageUrlLarge = it.path
            book.imageWidthLarge = (it.width ?: 0).toShort()
            book.imageHeightLarge = (it.height ?: 0).toShort()
        }
        (options.coverThumbnail ?: options.largeCoverThumbnail)?.let {
            // Thumbnails pair the same way: coverThumbnail comes first for normal and
            // largeCoverThumbnail first for large.
            book.thumbnailUrlNormal = it.path
            book.thumbWidthNormal = (it.width ?: 0).toShort()
            book.thumbHeightNormal = (it.height ?: 0).toShort()
        }
        (options.largeCoverThumbnail ?: options.coverThumbnail)?.let {
            book.thumbnailUrlLarge = it.path
            book.thumbWidthLarge = (it.width ?: 0).toShort()
            book.thumbHeightLarge = (it.height ?: 0).toShort()
        }
    }
    // LinkedHashMap keeps the iteration order of the item's map. Keys are the activity strings, so
    // when two activities map to the same string only the later one is kept.
    book.activityBeanMap = LinkedHashMap<String, BookActivityBean>().apply {
        item.activityBeanMap.values.forEach { activity ->
            val bean = BookActivityBean()
            bean.activityType = activity.activityType.toActivityString()
            bean.description = activity.activityType.toDescription()
            bean.resourceDeploymentId = activity.resourceDeploymentId
            bean.licenseDeliveryId = activity.licenseDeliveryId
            bean.contentLocation = activity.contentLocation
            bean.starPotential = activity.starPotential
            bean.gameTypeId = activity.gameTypeId
            bean.vocabTargetedAssignmentId = activity.vocabTargetedAssignmentId
            bean.nextRequest = activity.nextRequest
            bean.bookmark = activity.bookmark
            bean.activityIcon = activity.activityIcon
            bean.activityDone = activity.activityDone
            bean.activityPerfect = activity.activityPerfect
            bean.hasBookmark = activity.hasBookmark
            bean.active = activity.active
            bean.locked = activity.locked
            bean.videoDescription = activity.videoDescription
            bean.videoSubtitlesLocation = activity.videoSubtitlesLocation
            bean.runtime = activity.runtime
            bean.recordingUrl = activity.recordingUrl
            bean.quizAlertOpenedInActivitySelection = activity.quizAlertOpenedInActivitySelection
            put(bean.activityType, bean)
        }
    }
    return book
}

/** Through the bean's own parse, with the keys it reads. */
private fun bookListAssignmentBean(item: BookListAssignmentItem): BookListAssignmentBean {
    // In org.json, put with a null value removes the key, so a missing nextRequest is written as
    // JSONObject.NULL to keep next_request present.
    val json = JSONObject()
        .put("book_list_item_type", item.bookListItemType)
        .put("group_name", item.groupName)
        .put("group_subname", item.groupSubname)
        .put("id", item.requestId)
        .put("assignment_name", item.name)
        .put("assignment_icon", item.imagePath)
        .put("assignment_icon_full_url", item.fullImagePath)
        .put("resources_left", item.activitiesRemaining.toString())
        .put("due_days", item.dueDays)
        .put("student_assignment_added_at", item.studentAssignmentAddedAt)
        .put("due_on", item.dueOn)
        .put("message", item.message)
        .put("pass_due", item.passDue)
        .put("assignment_subject_type", item.subjectType)
        .put("lesson_type", item.lessonType)
        .put("next_view_type", item.nextViewType)
        .put("next_request", item.nextRequest ?: JSONObject.NULL)
        .put("reload_request", item.reloadRequest)
        .put("active", item.active)
    val delivery = JSONObject()
    // Each activity gets one delivery entry, keyed by its activity string. completion_status is
    // "perfect" when activityPerfect is set, else "passed" when activityDone is set, else "".
    item.activityBeanMap.values.forEach { activity ->
        delivery.put(activity.activityType.toActivityString(), JSONObject()
            .put("name", activity.activityType.toDescription())
            .put("next_request", activity.nextRequest)
            .put("completion_status", if (activity.activityPerfect) "perfect" else if (activity.activityDone) "passed" else ""))
    }
    json.put("delivery", delivery)
    return BookListAssignmentBean(json).also {
        // The JSON above has no group_button_type, so the parse set the type from a null key; the
        // item's own type is copied in afterwards.
        it.groupButtonType = item.groupButtonType
    }
}
