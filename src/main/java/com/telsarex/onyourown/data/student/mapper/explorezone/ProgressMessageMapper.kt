/*
 * Turns a ProgressMessageResponse into a ProgressMessage, replacing a missing text or audio URL
 * with an empty string so neither field is null.
 */
package com.telsarex.onyourown.data.student.mapper.explorezone

import com.telsarex.onyourown.data.student.model.explorezone.ProgressMessageResponse
import com.telsarex.onyourown.domain.student.model.explorezone.ProgressMessage

class ProgressMessageMapper {
    operator fun invoke(response: ProgressMessageResponse) = ProgressMessage(
        text = response.text ?: "",
        audioUrl = response.audioUrl ?: ""
    )
}
