/*
 * Plays sound files for JavaScript in a WebView through a SoundPool, keeping one entry per file in
 * soundPoolMap so a repeated call can skip loading. play either replays the stored sample at once,
 * or loads the file and parks a one-shot listener in pendingLoads under the new sample id. The
 * pool's single load-complete listener routes each completion to that parked listener, which
 * starts playback and only then records the file. stopSound uses the stream id stored by the
 * latest play to stop that stream.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.webkit.JavascriptInterface;

import java.util.HashMap;

public class SoundPoolInterface {
	public SoundPool mySoundPool;
	/**
	 * File path to its sample id plus the stream id of its most recent play; entries are replaced,
	 * never removed.
	 */
	private HashMap<String, SoundPoolData> soundPoolMap;
	/**
	 * Listeners waiting for a load to finish, keyed by sample id; each is removed the moment its
	 * load completes.
	 */
	private HashMap<Integer, SoundPool.OnLoadCompleteListener> pendingLoads;

	public SoundPoolInterface() {
		AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
		SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();

		AudioAttributes audioAttributes = audioAttributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_MEDIA).build();

		// At most three streams sound at once.
		mySoundPool = soundPoolBuilder.setMaxStreams(3).setAudioAttributes(audioAttributes).build();
		soundPoolMap = new HashMap<String, SoundPoolData>();
		pendingLoads = new HashMap<Integer, SoundPool.OnLoadCompleteListener>();

		// The pool holds a single listener, so each load's own listener is looked up by its sample id.
		mySoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Removing the entry makes each parked listener fire at most once.
				SoundPool.OnLoadCompleteListener listener = pendingLoads.remove(sampleId);
				if (listener != null) {
					listener.onLoadComplete(soundPool, sampleId, status);
				}
			}
		});
	}

	@JavascriptInterface
	public void play(final String file) {
		final SoundPoolData newSoundPoolData = new SoundPoolData();

		if (soundPoolMap.containsKey(file)) {
			int soundId = soundPoolMap.get(file).getSoundId();
			// Full volume on both channels, priority 1, no looping, normal rate.
			int streamId = mySoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
			newSoundPoolData.setSoundId(soundId);
			newSoundPoolData.setStreamId(streamId);
			// A fresh entry replaces the old one, so stopSound targets only the newest stream of
			// this file.
			soundPoolMap.put(file, newSoundPoolData);
		}
		else {
			// The file enters soundPoolMap only after loading, so a second play for it during the
			// load starts another load.
			final int soundId = mySoundPool.load(file, 1);
			newSoundPoolData.setSoundId(soundId);

			// Play the sound once it has finished loading
			pendingLoads.put(soundId, new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					if (soundId == sampleId) {
						int streamId = soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
						newSoundPoolData.setStreamId(streamId);
						soundPoolMap.put(file, newSoundPoolData);
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void stopSound(String file) {
		// Files never played, or still loading, are ignored.
		if (soundPoolMap.containsKey(file)) {
			SoundPoolData soundPoolData = soundPoolMap.get(file);
			mySoundPool.stop(soundPoolData.getStreamId());
		}
	}
}
