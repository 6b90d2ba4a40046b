/*
 * Holds which message item's audio is current and its playback flags (preparing, playing, touch
 * tracking, progress), so one shared object can tell which list row owns playback. clear returns
 * everything to the idle values. getStateBundle and loadStateBundle copy the primitive fields
 * through an Android Bundle, using the field names as keys. The view holder is kept only in memory
 * and never goes into the bundle.
 */
package com.telsarex.onyourown.teacher.studentinfo.sendmessage;

import android.os.Bundle;

public class TeacherMessagePlaybackState {

	/**
	 * -1 marks that no message item is current, and clear restores it.
	 */
	private long mCurrentMessageItemId = -1;
	private float mCurrentMessageAudioProgressPerc;
	private boolean mCurrentMessageItemIsPreparing;
	private boolean mCurrentMessageItemIsPlaying;
	private boolean mCurrentMessageIsTrackingTouch;
	/**
	 * A live reference to a row's view that getStateBundle does not save, so loadStateBundle
	 * leaves it as it was (null on a fresh instance) until it is set again.
	 */
	private TeacherMessageAdapter.TeacherMessageViewHolder mCurrentMessageItemViewHolder;

	public TeacherMessagePlaybackState() {
		super();
	}

	public TeacherMessageAdapter.TeacherMessageViewHolder getCurrentMessageItemViewHolder() {
		return mCurrentMessageItemViewHolder;
	}

	public void setCurrentMessageItemViewHolder( TeacherMessageAdapter.TeacherMessageViewHolder mCurrentMessageItemViewHolder ) {
		this.mCurrentMessageItemViewHolder = mCurrentMessageItemViewHolder;
	}

	public long getCurrentMessageItemId() {
		return mCurrentMessageItemId;
	}

	public void setCurrentMessageItemId( long mCurrentMessageItemId ) {
		this.mCurrentMessageItemId = mCurrentMessageItemId;
	}

	public float getCurrentMessageAudioProgressPerc() {
		return mCurrentMessageAudioProgressPerc;
	}

	public void setCurrentMessageAudioProgressPerc( float mCurrentMessageAudioProgressPerc ) {
		this.mCurrentMessageAudioProgressPerc = mCurrentMessageAudioProgressPerc;
	}

	public boolean isCurrentMessageItemIsPreparing() {
		return mCurrentMessageItemIsPreparing;
	}

	public void setCurrentMessageItemIsPreparing( boolean mCurrentMessageItemIsPreparing ) {
		this.mCurrentMessageItemIsPreparing = mCurrentMessageItemIsPreparing;
	}

	public boolean isCurrentMessageItemIsPlaying() {
		return mCurrentMessageItemIsPlaying;
	}

	public void setCurrentMessageItemIsPlaying( boolean mCurrentMessageItemIsPlaying ) {
		this.mCurrentMessageItemIsPlaying = mCurrentMessageItemIsPlaying;
	}

	public boolean isCurrentMessageIsTrackingTouch() {
		return mCurrentMessageIsTrackingTouch;
	}

	public void setCurrentMessageIsTrackingTouch( boolean mCurrentMessageIsTrackingTouch ) {
		this.mCurrentMessageIsTrackingTouch = mCurrentMessageIsTrackingTouch;
	}

	/**
	 * Returns the object to the state of a new instance, with -1 for the item id and no view
	 * holder reference.
	 */
	public void clear() {
		mCurrentMessageItemId = -1;
		mCurrentMessageAudioProgressPerc = 0;
		mCurrentMessageItemIsPreparing = false;
		mCurrentMessageItemIsPlaying = false;
		mCurrentMessageIsTrackingTouch = false;
		mCurrentMessageItemViewHolder = null;
	}

	/**
	 * Each key must match the one read in loadStateBundle. Renaming a key on one side only makes
	 * loading quietly read defaults.
	 */
	public Bundle getStateBundle() {
		Bundle state = new Bundle();
		state.putLong( "mCurrentMessageItemId", mCurrentMessageItemId );
		state.putFloat( "mCurrentMessageAudioProgressPerc", mCurrentMessageAudioProgressPerc );
		state.putBoolean( "mCurrentMessageItemIsPreparing", mCurrentMessageItemIsPreparing );
		state.putBoolean( "mCurrentMessageItemIsPlaying", mCurrentMessageItemIsPlaying );
		state.putBoolean( "mCurrentMessageIsTrackingTouch", mCurrentMessageIsTrackingTouch );
		return state;
	}

	/**
	 * A key absent from the bundle reads as Bundle's default of 0 or false, so in that case the
	 * item id becomes 0 rather than -1. The view holder field is left untouched.
	 */
	public void loadStateBundle( Bundle savedInstanceState ) {
		mCurrentMessageItemId = savedInstanceState.getLong( "mCurrentMessageItemId" );
		mCurrentMessageAudioProgressPerc = savedInstanceState.getFloat( "mCurrentMessageAudioProgressPerc" );
		mCurrentMessageItemIsPreparing = savedInstanceState.getBoolean( "mCurrentMessageItemIsPreparing" );
		mCurrentMessageItemIsPlaying = savedInstanceState.getBoolean( "mCurrentMessageItemIsPlaying" );
		mCurrentMessageIsTrackingTouch = savedInstanceState.getBoolean( "mCurrentMessageIsTrackingTouch" );
	}
}
