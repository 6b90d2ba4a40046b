/*
 * Turns the send-message answer into a success flag and an error text.
 */
package com.telsarex.onyourown.data.parent.mapper.sendmessage

import com.telsarex.onyourown.data.parent.model.sendmessage.SendMessageResponse
import com.telsarex.onyourown.domain.parent.model.sendmessage.SendMessage

class SendMessageMapper {
    /**
     * success is true only for the exact, case-sensitive status "success". A null or any other
     * status gives false, and error is passed through in both cases.
     */
    operator fun invoke(type: SendMessageResponse): SendMessage =
        SendMessage(success = type.status == "success", errorMessage = type.error)
}
