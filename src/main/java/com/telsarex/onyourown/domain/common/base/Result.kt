package com.telsarex.onyourown.domain.common.base

/**
 * The state of a request as the use cases emit it: not started, running, failed or done with data.
 */
sealed class Result<out R> {
  object Uninitialized : Result<Nothing>()

  object Loading : Result<Nothing>()

  data class Error(val exception: Exception?) : Result<Nothing>()

  data class Success<out T>(val data: T) : Result<T>()
}

fun Result<*>.isLoading(): Boolean = this is Result.Loading

fun Result<*>.isError(): Boolean = this is Result.Error

fun <T> Result<T>.data(): T? = (this as? Result.Success<T>)?.data

/**
 * Collects a use case's flow, handing each state to its callback.
 */
suspend fun <T> kotlinx.coroutines.flow.Flow<Result<T>>.collectResult(
  onLoading: () -> Unit = {},
  onSuccess: (T) -> Unit = {},
  onError: (Exception?) -> Unit = {},
) {
  collect { result ->
    when (result) {
      is Result.Uninitialized -> {}
      is Result.Loading -> onLoading()
      is Result.Success -> onSuccess(result.data)
      is Result.Error -> onError(result.exception)
    }
  }
}
