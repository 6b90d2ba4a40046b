package com.telsarex.onyourown.data.student.mapper.explorezone

import com.telsarex.onyourown.data.student.model.explorezone.AlertMessageResponse
import com.telsarex.onyourown.domain.student.model.explorezone.AlertMessage

/**
 * A message without text is no message: it maps to null.
 */
class AlertMessageMapper {
    operator fun invoke(response: AlertMessageResponse?): AlertMessage? {
        if (response == null || response.text.isNullOrEmpty()) {
            return null
        }
        return AlertMessage(response.text, response.audioUrl ?: "", response.imageType ?: "")
    }
}
