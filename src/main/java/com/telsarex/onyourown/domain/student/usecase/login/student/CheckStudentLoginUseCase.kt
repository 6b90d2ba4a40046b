/*
 * Checks a student login by sending a student id to LoginRepository and returning its
 * StudentLogin; the dispatcher is handed on to BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.login.student

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.login.student.StudentLogin
import com.telsarex.onyourown.domain.student.repository.LoginRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Use case to check a student login by student ID.
 */
class CheckStudentLoginUseCase(
    private val repository: LoginRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<CheckStudentLoginUseCase.Params, StudentLogin>(dispatcher) {
    
    /**
     * This is the only input, and it is forwarded as given, with no trimming or empty check.
     */
    data class Params(
        val studentId: String
    )
    
    override suspend fun execute(parameters: Params): StudentLogin {
        return repository.checkStudentLogin(parameters.studentId)
    }
}
