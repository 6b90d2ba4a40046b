/*
 * Checks a student's password through LoginRepository and returns the resulting StudentLogin; the
 * dispatcher is handed on to BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.login.student

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.login.student.StudentLogin
import com.telsarex.onyourown.domain.student.repository.LoginRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Use case to check a student's password.
 */
class CheckStudentPasswordUseCase(
    private val repository: LoginRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<CheckStudentPasswordUseCase.Params, StudentLogin>(dispatcher) {
    
    /**
     * Params carries no student id, so the repository call receives the password alone.
     */
    data class Params(
        val password: String
    )
    
    /**
     * Returns the repository's StudentLogin unchanged; this class keeps no copy of the password.
     */
    override suspend fun execute(parameters: Params): StudentLogin {
        return repository.checkStudentPassword(parameters.password)
    }
}
