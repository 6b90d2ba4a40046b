/*
 * Maps the login's list of backgrounds to Background values in server order, using false, "" or 0
 * for missing fields.
 */
package com.telsarex.onyourown.data.student.mapper.login.student

import com.telsarex.onyourown.data.student.model.login.student.BackgroundResponse
import com.telsarex.onyourown.domain.student.model.login.student.Background

class BackgroundMapper {
    operator fun invoke(type: List<BackgroundResponse>?): List<Background> = type.orEmpty().map {
        // The price arrives as text. A price that is missing or not a whole number, such as "1.5",
        // becomes 0.
        Background(
            active = it.active ?: false,
            available = it.available ?: false,
            darkImage = it.darkImage ?: "",
            description = it.description ?: "",
            id = it.id ?: "",
            image = it.image ?: "",
            price = it.price?.toIntOrNull() ?: 0
        )
    }
}
