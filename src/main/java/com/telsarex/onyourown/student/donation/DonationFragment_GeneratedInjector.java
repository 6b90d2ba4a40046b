package com.telsarex.onyourown.student.donation;

/**
 * Declares the entry point for injecting a DonationFragment.
 */
public interface DonationFragment_GeneratedInjector {
  void injectDonationFragment(DonationFragment donationFragment);
}
