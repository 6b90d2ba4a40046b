/*
 * Holds one node decoded by Gson from JSON, including its nested activities and book image
 * options, each decoded the same way.
 */
package com.telsarex.onyourown.data.student.model.explorezone

import com.google.gson.annotations.SerializedName
import com.telsarex.onyourown.data.student.model.booklist.bookimageoptions.BookImageOptionsResponse

/**
 * Every property is nullable, and both lists may also hold null elements, so a missing or null key
 * never fails parsing.
 */
data class NodeResponse (

	@SerializedName("title")
	val title: String?,

	@SerializedName("resource_id")
	val resourceId: Int?,

	@SerializedName("raz_book_id")
	val razBookId: String?,

	@SerializedName("student_assignment_id")
	val studentAssignmentId: Int?,

	@SerializedName("activities")
	val activities: List<NodeActivityResponse?>?,

	@SerializedName("pages")
	val pages: List<Int?>?,

	@SerializedName("book_image_options")
	val bookImageOptions: BookImageOptionsResponse?,

	@SerializedName("status")
	val status: String?
)
