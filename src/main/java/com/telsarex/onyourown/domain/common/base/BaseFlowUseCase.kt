package com.telsarex.onyourown.domain.common.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * A use case run as a flow on its dispatcher: Loading, then Success with execute's value, or Error
 * with what it threw.
 */
abstract class BaseFlowUseCase<in P, R>(private val dispatcher: CoroutineDispatcher) {
  operator fun invoke(params: P): Flow<Result<R>> =
    flow<Result<R>> {
      emit(Result.Loading)
      emit(Result.Success(execute(params)))
    }.catch { e -> emit(Result.Error(e as? Exception ?: Exception(e))) }
      .flowOn(dispatcher)

  abstract suspend fun execute(params: P): R
}
