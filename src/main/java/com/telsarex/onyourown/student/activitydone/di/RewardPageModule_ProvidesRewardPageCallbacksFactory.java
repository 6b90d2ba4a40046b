/*
 * Static accessor for RewardPageModule's provider. It calls the module object's method and rejects
 * a null result through Preconditions, and the private constructor prevents instances.
 */
package com.telsarex.onyourown.student.activitydone.di;

import com.telsarex.onyourown.ui.student.rewardpage.RewardPageCallbacks;
import dagger.internal.Preconditions;

public final class RewardPageModule_ProvidesRewardPageCallbacksFactory {
  private RewardPageModule_ProvidesRewardPageCallbacksFactory() {
  }

  public static RewardPageCallbacks providesRewardPageCallbacks() {
    return Preconditions.checkNotNullFromProvides(RewardPageModule.INSTANCE.providesRewardPageCallbacks());
  }
}
