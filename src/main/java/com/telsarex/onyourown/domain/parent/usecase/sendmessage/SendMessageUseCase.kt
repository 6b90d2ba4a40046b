/*
 * Sends a parent's message to one child by passing the student id and text from Params to
 * ParentRepository.sendMessage, with the IO dispatcher given to BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.parent.usecase.sendmessage

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.parent.model.sendmessage.SendMessage
import com.telsarex.onyourown.domain.parent.repository.ParentRepository
import kotlinx.coroutines.CoroutineDispatcher

class SendMessageUseCase(
    private val repository: ParentRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<SendMessageUseCase.Params, SendMessage>(dispatcher) {
    data class Params(val studentId: String, val message: String)

    /**
     * The message goes on as written, even when empty; a refusal shows up in the returned
     * SendMessage's success and errorMessage, which are passed through unchecked.
     */
    override suspend fun execute(params: Params): SendMessage {
        return repository.sendMessage(params.studentId, params.message)
    }
}
