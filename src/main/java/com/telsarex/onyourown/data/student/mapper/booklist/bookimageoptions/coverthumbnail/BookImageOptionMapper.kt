/*
 * Maps one response image variant to the domain BookImageOption and copies width and height
 * unchanged.
 */
package com.telsarex.onyourown.data.student.mapper.booklist.bookimageoptions.coverthumbnail

import com.telsarex.onyourown.data.student.model.booklist.bookimageoptions.bookimageoption.BookImageOptionResponse
import com.telsarex.onyourown.domain.student.model.explorezone.bookimageoptions.bookimageoption.BookImageOption

class BookImageOptionMapper {
    /**
     * A missing path becomes an empty string, while width and height may stay null.
     */
    operator fun invoke(type: BookImageOptionResponse) = type.run {
        BookImageOption(
            width = width,
            height = height,
            path = path.orEmpty(),
        )
    }
}
