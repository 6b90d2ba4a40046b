/*
 * Loads the ClassChart of one classroom through LoginRepository, keyed by a teacher id and a
 * classroom id; the dispatcher is handed on to BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.login.classroom

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.login.classroom.ClassChart
import com.telsarex.onyourown.domain.student.repository.LoginRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Use case to fetch the class chart of a teacher's classroom.
 */
class GetTeacherClassChartUseCase(
    private val repository: LoginRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<GetTeacherClassChartUseCase.Params, ClassChart>(dispatcher) {
    
    /**
     * Both ids are plain Strings, and execute passes them by position, teacherId first and
     * classroomId second, so this order must match getTeacherClassChart.
     */
    data class Params(
        val teacherId: String,
        val classroomId: String
    )
    
    override suspend fun execute(parameters: Params): ClassChart {
        return repository.getTeacherClassChart(parameters.teacherId, parameters.classroomId)
    }
}
