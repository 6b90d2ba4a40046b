package com.telsarex.onyourown.data.student.model.booklist

import com.google.gson.annotations.SerializedName
import com.telsarex.onyourown.data.student.model.booklist.bookimageoptions.BookImageOptionsResponse

/**
 * Gson model of a Book List Item API response.
 */
data class BookListItemResponse(
    @SerializedName("group_name")
    val groupName: String?,
    @SerializedName("group_subname")
    val groupSubname: String?,

    @SerializedName("group_button_type")
    val groupButtonType: String?,
    @SerializedName("book_image_options")
    val bookImageOptions: BookImageOptionsResponse?,
    @SerializedName("content_description_for_pages")
    val contentDescriptionForPages: List<Int>?,
    @SerializedName("decoration")
    val decoration: DecorationResponse?,
    @SerializedName("delivery")
    val deliveryObjects: Map<String, DeliveryObjectResponse>?,
    @SerializedName("due_days")
    val dueDays: String?,
    @SerializedName("favorited")
    val favorited: Boolean?,
    @SerializedName("kids_book_id")
    val kidsBookId: String?,
    @SerializedName("pages")
    val pages: List<Int>?,
    @SerializedName("raz_book_id")
    val razBookId: String?,
    @SerializedName("show_title")
    val showTitle: Boolean?,
    @SerializedName("sub_title")
    val subTitle: String?,
    @SerializedName("allow_record")
    val recordAllowed: Boolean?,
    @SerializedName("allow_audio_upload")
    val recordUploadAllowed: Boolean?,
    @SerializedName("tag")
    val tag: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("id")
    val id: String?,

    @SerializedName("active")
    val active: Boolean?,
    @SerializedName("assignment_icon")
    val assignmentIcon: String?,
    @SerializedName("assignment_icon_full_url")
    val assignmentIconFullUrl: String?,
    @SerializedName("assignment_name")
    val assignmentName: String?,
    @SerializedName("assignment_subject_type")
    val assignmentSubjectType: String?,

    @SerializedName("book_list_item_type")
    val bookListItemType: String?,
    @SerializedName("due_on")
    val dueOn: String?,
    @SerializedName("lesson_type")
    val lessonType: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("next_request")
    val nextRequest: String?,
    @SerializedName("next_view_type")
    val nextViewType: String?,
    @SerializedName("pass_due")
    val passDue: String?,
    @SerializedName("reload_request")
    val reloadRequest: String?,
    @SerializedName("resources_left")
    val resourcesLeft: Int?,
    @SerializedName("student_assignment_added_at")
    val studentAssignmentAddedAt: String?,
    @SerializedName("student_assignment_id")
    val studentAssignmentId: String?,

    @SerializedName("description")
    val description: String?,
    @SerializedName("image_path")
    val imagePath: String?,
)
