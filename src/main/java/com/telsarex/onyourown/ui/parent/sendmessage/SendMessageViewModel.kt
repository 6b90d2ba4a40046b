package com.telsarex.onyourown.ui.parent.sendmessage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.parent.model.sendmessage.SendMessage
import com.telsarex.onyourown.domain.parent.usecase.sendmessage.SendMessageUseCase
import com.telsarex.onyourown.ui.parent.shared.ParentStateHolder
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Sends a message to the current child.
 */
class SendMessageViewModel(
    private val sendMessageUseCase: SendMessageUseCase,
    private val parentStateHolder: ParentStateHolder,
) : ViewModel() {
    private val _sendMessage = MutableLiveData<Result<SendMessage>>(Result.Uninitialized)
    val sendMessage: LiveData<Result<SendMessage>>
        get() = _sendMessage

    /** The name of the child the message goes to. */
    val studentName: String?
        get() = parentStateHolder.currentParent?.currentStudent?.nameTitle

    /** A second call while one is running, or with no parent signed in, is ignored. */
    fun send(message: String) {
        val parent = parentStateHolder.currentParent ?: return
        if (_sendMessage.value is Result.Loading) return
        _sendMessage.value = Result.Loading
        sendMessageUseCase(SendMessageUseCase.Params(parent.currentStudentId, message)).onEach { result ->
            _sendMessage.value = result
        }.launchIn(viewModelScope)
    }
}
