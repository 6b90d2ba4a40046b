/*
 * Turns one server book-list entry into a domain item. Delivery objects are mapped first, through
 * the injected DeliveryObjectMapper, into a map used by whichever item is built. The presence of
 * kidsBookId then picks the assignment or the resource shape. Decoration colours are parsed to
 * colour ints by color, and book image options go through BookImageOptionsMapper.
 */
package com.telsarex.onyourown.data.student.mapper.booklist

import android.graphics.Color
import com.telsarex.onyourown.data.student.mapper.booklist.bookimageoptions.BookImageOptionsMapper
import com.telsarex.onyourown.data.student.model.booklist.BookListItemResponse
import com.telsarex.onyourown.domain.student.model.booklist.BookListAssignmentItem
import com.telsarex.onyourown.domain.student.model.booklist.BookListItem
import com.telsarex.onyourown.domain.student.model.booklist.BookListResourceItem
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.gallery.GalleryHeaderButtonType

/**
 * An entry with a kids_book_id is a resource (a book and its activities); any other is an
 * assignment or collection that opens its next_request.
 */
class BookListItemMapper(
    private val deliveryObjectMapper: DeliveryObjectMapper,
    private val bookImageOptionsMapper: BookImageOptionsMapper
) {
    operator fun invoke(type: BookListItemResponse): BookListItem {
        // LinkedHashMap keeps the server's delivery order. The keys are the mapped ActivityType,
        // not the raw key. If two raw keys map to the same type, the later activity replaces the
        // earlier one but keeps the earlier one's position.
        val activities = LinkedHashMap<ResourceActivity.ActivityType, ResourceActivity>()
        type.deliveryObjects.orEmpty().forEach { (activityType, delivery) ->
            val activity = deliveryObjectMapper(activityType, delivery)
            activities[activity.activityType] = activity
        }
        // Resolved once from the raw key and used by both shapes.
        val groupButtonType = GalleryHeaderButtonType.fromKey(type.groupButtonType)
        if (type.kidsBookId == null) {
            // id fills both requestId and collectionId. name tries assignmentName, then title, and
            // the icon tries assignmentIcon, then imagePath. active defaults to true, while
            // nextRequest stays nullable.
            return BookListAssignmentItem(
                requestId = type.id ?: "",
                collectionId = type.id ?: "",
                name = type.assignmentName ?: type.title ?: "",
                imagePath = type.assignmentIcon ?: type.imagePath ?: "",
                fullImagePath = type.assignmentIconFullUrl ?: "",
                activitiesRemaining = type.resourcesLeft ?: 0,
                dueDays = type.dueDays ?: "",
                studentAssignmentAddedAt = type.studentAssignmentAddedAt ?: "",
                dueOn = type.dueOn ?: "",
                message = type.message ?: "",
                passDue = type.passDue ?: "",
                subjectType = type.assignmentSubjectType ?: "",
                lessonType = type.lessonType ?: "",
                nextViewType = type.nextViewType ?: "",
                nextRequest = type.nextRequest,
                activityBeanMap = activities,
                reloadRequest = type.reloadRequest ?: "",
                active = type.active ?: true,
                bookListItemType = type.bookListItemType ?: "",
                groupName = type.groupName ?: "",
                groupSubname = type.groupSubname ?: "",
                groupButtonType = groupButtonType
            )
        }
        val decoration = type.decoration
        // kidsBookId is non-null here, so it goes straight to kidsBookNum. Decoration text and
        // shape are turned into strings with toString. A missing decoration leaves both of them ""
        // and both colours 0.
        return BookListResourceItem(
            kidsBookNum = type.kidsBookId,
            razBookId = type.razBookId ?: "",
            studentAssignmentId = type.studentAssignmentId ?: "",
            title = type.title ?: "",
            subTitle = type.subTitle ?: "",
            description = type.description ?: "",
            annotation = type.tag ?: "",
            recordAllowed = type.recordAllowed ?: false,
            recordUploadAllowed = type.recordUploadAllowed ?: false,
            pageNumbers = type.pages.orEmpty().toMutableList(),
            showTitleFooter = type.showTitle ?: false,
            dueDays = type.dueDays ?: "",
            decorationText = decoration?.text?.toString() ?: "",
            levelShape = decoration?.shape?.toString() ?: "",
            colorBackground = color(decoration?.bgColor),
            colorBorder = color(decoration?.borderColor),
            activityBeanMap = activities,
            bookImageOptions = type.bookImageOptions?.let(bookImageOptionsMapper::invoke),
            isFavorited = type.favorited ?: false,
            bookListItemType = type.bookListItemType ?: "",
            groupName = type.groupName ?: "",
            groupSubname = type.groupSubname ?: "",
            groupButtonType = groupButtonType
        )
    }

    /**
     * Only a String is parsed; for example "#FF0000" gives the int 0xFFFF0000. A non-String value,
     * null, or a string that Color.parseColor rejects with IllegalArgumentException yields 0,
     * which cannot be told apart from transparent.
     */
    private fun color(value: Any?): Int = try {
        if (value is String) Color.parseColor(value) else 0
    } catch (e: IllegalArgumentException) {
        0
    }
}
