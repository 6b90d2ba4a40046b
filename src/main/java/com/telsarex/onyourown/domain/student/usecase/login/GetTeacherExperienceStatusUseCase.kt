/*
 * Fetches the teacher experience status from LoginRepository without any input and returns the
 * repository's GenericStatus.
 */
package com.telsarex.onyourown.domain.student.usecase.login

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.student.model.common.GenericStatus
import com.telsarex.onyourown.domain.student.repository.LoginRepository
import kotlinx.coroutines.CoroutineDispatcher

class GetTeacherExperienceStatusUseCase(
    private val repository: LoginRepository,
    dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<GetTeacherExperienceStatusUseCase.Params, GenericStatus>(dispatcher) {

    override suspend fun execute(params: Params): GenericStatus {
        return repository.getTeacherExperienceStatus()
    }

    /**
     * Params carries no data and only fills the base class's input type parameter.
     */
    class Params
}
