/*
 * Binds the two Foundations callback interfaces to their fragments' Navigation values. Installed
 * in ViewModelComponent, so these bindings can be injected into view models. Neither provider
 * takes arguments, so the bindings depend on nothing else.
 */
package com.telsarex.onyourown.student.foundations.di

import com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneCallbacks
import com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneFragment
import com.telsarex.onyourown.ui.student.foundations.planet.FoundationsCallbacks
import com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsFragment
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/**
 * Where the Foundations screens lead: their fragments' navigation.
 */
@Module
@InstallIn(ViewModelComponent::class)
object FoundationsModule {
  /**
   * Returns ExploreZoneFragment.Navigation itself, without constructing anything.
   */
  @Provides
  fun providesExploreZoneCallbacks(): ExploreZoneCallbacks = ExploreZoneFragment.Navigation

  @Provides
  fun providesFoundationsCallbacks(): FoundationsCallbacks = MissionControlFoundationsFragment.Navigation
}
