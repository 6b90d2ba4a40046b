package com.telsarex.onyourown.domain.student.model.common

/**
 * A plain status answer: the status word the server sends and its message, if any.
 */
data class GenericStatus(
    val status: String,
    val message: String
)
