package com.telsarex.onyourown.domain.common.di

import javax.inject.Qualifier

/**
 * Marks the dispatcher for blocking work (CoroutineModule.providesIoDispatcher).
 */
@Retention(AnnotationRetention.BINARY)
@Qualifier
annotation class IoDispatcher
