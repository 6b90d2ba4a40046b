package com.telsarex.onyourown.ui.parent.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.parent.model.login.Parent
import com.telsarex.onyourown.domain.parent.usecase.login.LoginParentUseCase
import com.telsarex.onyourown.domain.parent.usecase.settings.GetForgotPasswordUrlUseCase
import com.telsarex.onyourown.ui.parent.shared.ParentStateHolder
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Signs a parent in. On success the parent becomes the signed-in parent of ParentStateHolder.
 */
class LoginViewModel(
    private val loginParentUseCase: LoginParentUseCase,
    private val getForgotPasswordUrlUseCase: GetForgotPasswordUrlUseCase,
    private val parentStateHolder: ParentStateHolder,
) : ViewModel() {
    private val _login = MutableLiveData<Result<Parent>>(Result.Uninitialized)
    val login: LiveData<Result<Parent>>
        get() = _login

    /** The page where a parent resets a forgotten password, when the app knows it. */
    val forgotPasswordUrl: String?
        get() = getForgotPasswordUrlUseCase()

    /** A second call while one is running is ignored. */
    fun login(email: String, password: String) {
        if (_login.value is Result.Loading) return
        loginParentUseCase(LoginParentUseCase.Params(email, password)).onEach { result ->
            if (result is Result.Success) {
                parentStateHolder.setParent(result.data)
            }
            _login.value = result
        }.launchIn(viewModelScope)
    }
}
