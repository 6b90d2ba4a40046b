/*
 * Fills the audio player field of a DonationFragment. injectMembers asks the provider for a player
 * on each call and passes it to the static injectAudioPlayer, which assigns the field directly.
 * That direct write means the field must stay visible within this package.
 */
package com.telsarex.onyourown.student.donation;

import com.telsarex.onyourown.ui.common.audio.AudioPlayer;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class DonationFragment_MembersInjector implements MembersInjector<DonationFragment> {
  private final Provider<AudioPlayer> audioPlayerProvider;

  public DonationFragment_MembersInjector(Provider<AudioPlayer> audioPlayerProvider) {
    this.audioPlayerProvider = audioPlayerProvider;
  }

  @Override
  public void injectMembers(DonationFragment instance) {
    injectAudioPlayer(instance, audioPlayerProvider.get());
  }

  @InjectedFieldSignature("com.telsarex.onyourown.student.donation.DonationFragment.audioPlayer")
  public static void injectAudioPlayer(DonationFragment instance, AudioPlayer audioPlayer) {
    instance.audioPlayer = audioPlayer;
  }
}
