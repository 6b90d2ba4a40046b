package com.telsarex.onyourown.domain.parent.exception

/**
 * A refused parent login: error is the service's code (e.g. invalid_credentials), errorMessage
 * the text to show, when the service gave one.
 */
class ParentLoginException(val error: String, val errorMessage: String?) : Exception(errorMessage ?: error)
