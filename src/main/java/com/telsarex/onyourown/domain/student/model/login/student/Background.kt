/*
 * One background choice, with its price, light and dark image references, and active and available
 * flags.
 */
package com.telsarex.onyourown.domain.student.model.login.student

data class Background(
    val active: Boolean,
    val available: Boolean,
    val darkImage: String,
    val description: String,
    val id: String,
    val image: String,
    val price: Int
)
