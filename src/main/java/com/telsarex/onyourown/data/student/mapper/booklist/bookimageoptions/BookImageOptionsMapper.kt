/*
 * Converts a BookImageOptionsResponse into the domain BookImageOptions by passing each of its four
 * image variants through the injected BookImageOptionMapper. A missing variant stays null rather
 * than getting a default, and the response's version field is dropped.
 */
package com.telsarex.onyourown.data.student.mapper.booklist.bookimageoptions

import com.telsarex.onyourown.data.student.mapper.booklist.bookimageoptions.coverthumbnail.BookImageOptionMapper
import com.telsarex.onyourown.data.student.model.booklist.bookimageoptions.BookImageOptionsResponse
import com.telsarex.onyourown.domain.student.model.explorezone.bookimageoptions.BookImageOptions
import com.telsarex.onyourown.domain.student.model.explorezone.bookimageoptions.bookimageoption.BookImageOption

class BookImageOptionsMapper(
    private val bookImageOptionMapper: BookImageOptionMapper,
) {
    /**
     * type.run brings the response fields into scope, so each one can be named without a prefix.
     */
    operator fun invoke(type: BookImageOptionsResponse) = type.run {
        BookImageOptions(
            large = large?.let(bookImageOptionMapper::invoke),
            xLarge = xLarge?.let(bookImageOptionMapper::invoke),
            coverThumbnail = coverThumbnail?.let(bookImageOptionMapper::invoke),
            largeCoverThumbnail = largeCoverThumbnail?.let(bookImageOptionMapper::invoke),
        )
    }
}
