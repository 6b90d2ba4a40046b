/*
 * Gives the dialog the aliases, read from the callbacks once at creation, and the current alias,
 * asked of the callbacks again on each read.
 */
package com.telsarex.onyourown.ui.student.instancechanger

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Lists the service instances the app knows, the current one marked.
 */
@HiltViewModel
class InstanceChangerViewModel @Inject constructor(
    val callbacks: InstanceChangerCallbacks,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    val aliases: List<String> = callbacks.getServiceInstanceAliases()

    /**
     * A getter, so nothing is cached here.
     */
    val currentAlias: String
        get() = callbacks.getCurrentServiceInstanceAlias()
}
