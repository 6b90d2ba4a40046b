package com.telsarex.onyourown.domain.parent.model.sendmessage

/**
 * The answer to a message sent to a child; errorMessage tells why it was refused.
 */
data class SendMessage(val success: Boolean, val errorMessage: String?)
