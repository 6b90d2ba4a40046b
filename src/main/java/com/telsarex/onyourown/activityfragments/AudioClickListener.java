/*
 * Plays the audio clip attached to a question or answer when its sound button is tapped, by
 * passing the page position, the button's tag and the clip's URL to the owning quiz fragment.
 */
package com.telsarex.onyourown.activityfragments;

import android.view.View;
import android.widget.ImageButton;

import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.components.TouchListener;
import com.telsarex.onyourown.components.TouchListener.TouchClickListener;

class AudioClickListener implements TouchClickListener {
	
	final QuizQuestionFragment fragment;
	final ImageButton soundButton;
	final String audioPath;

	public AudioClickListener(QuizQuestionFragment psFrag,
			ImageButton soundButton, String path) {
		super();
		this.fragment = psFrag;
		this.soundButton = soundButton;
		this.audioPath = path;
	}

	@Override
	public void onTouchClick(int pos, View v, TouchListener tl) {
		tl.allowRapidClicks(v);
		// The tag sent is the same string activateSoundButton looks up, e.g. "soundButton2" for
		// the third answer.
		fragment.mQuizFragment.playAudio(fragment.mPosition,(String)soundButton.getTag(),WebUtils.makeUrl(audioPath));
	}
}
