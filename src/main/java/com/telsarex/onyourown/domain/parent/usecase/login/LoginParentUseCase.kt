/*
 * Wraps ParentRepository.loginParent as a use case. The credentials travel in Params, and execute
 * hands them straight to the repository, so any validation of email or password happens there
 * rather than here; the dispatcher is passed to BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.parent.usecase.login

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.parent.model.login.Parent
import com.telsarex.onyourown.domain.parent.repository.ParentRepository
import kotlinx.coroutines.CoroutineDispatcher

class LoginParentUseCase(
    private val repository: ParentRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<LoginParentUseCase.Params, Parent>(dispatcher) {
    data class Params(val email: String, val password: String)

    override suspend fun execute(params: Params): Parent {
        return repository.loginParent(params.email, params.password)
    }
}
