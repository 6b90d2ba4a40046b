package com.telsarex.onyourown.ui.student.rewardpage;

/**
 * Declares the entry point for injecting a RewardPageFragment.
 */
public interface RewardPageFragment_GeneratedInjector {
  void injectRewardPageFragment(RewardPageFragment rewardPageFragment);
}
