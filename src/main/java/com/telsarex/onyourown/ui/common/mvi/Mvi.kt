package com.telsarex.onyourown.ui.common.mvi

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What a screen asks its view model to do. */
interface Intent

/** What a screen shows; one immutable value at a time. */
interface State

/** A one-time event from the view model to its screen (open a dialog, close, ...). */
interface Effect

/**
 * The view models of the Compose screens: intents in, one state flow out, one-time effects out.
 */
abstract class BaseViewModel<I : Intent, S : State, E : Effect>(initialState: S) : ViewModel() {
  private val _state = MutableStateFlow(initialState)
  val state: StateFlow<S> = _state.asStateFlow()

  private val _effect = Channel<E>(Channel.BUFFERED)
  val effect: Flow<E> = _effect.receiveAsFlow()

  fun dispatchIntent(intent: I) {
    viewModelScope.launch { handleIntent(intent) }
  }

  protected abstract suspend fun handleIntent(intent: I)

  /** Replaces the state with the reducer's result (the reducer gets it as receiver and argument). */
  protected fun reduceState(reducer: S.(S) -> S) {
    _state.update { it.reducer(it) }
  }

  protected fun dispatchEffect(effect: E) {
    _effect.trySend(effect)
  }
}

@Composable
fun <S : State> BaseViewModel<*, S, *>.collectAsState(): androidx.compose.runtime.State<S> = state.collectAsState()

@Composable
fun <E : Effect> BaseViewModel<*, *, E>.collectEffect(onEffect: suspend (E) -> Unit) {
  LaunchedEffect(this) {
    effect.collect { onEffect(it) }
  }
}

@Composable
@JvmName("collectEffectOf")
fun <E : Effect> collectEffect(
  viewModel: BaseViewModel<*, *, E>,
  onEffect: suspend (E) -> Unit,
) = viewModel.collectEffect(onEffect)

@Composable
@JvmName("collectAsStateOf")
fun <S : State> collectAsState(viewModel: BaseViewModel<*, S, *>): androidx.compose.runtime.State<S> =
  viewModel.collectAsState()
