/*
 * Holds the playback status of the single teacher message that is currently selected in a list.
 * This covers its item id, its audio progress, whether it is preparing or playing or tracking a
 * touch, and the view holder that shows it. Callers read and write each value through its getter
 * and setter, and clear returns every field to the no-message state, with the id at -1.
 * getStateBundle copies the five plain values into a new Bundle, using keys that match the field
 * names. loadStateBundle reads them back by the same keys, so the keys in the two methods must
 * change together.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.os.Bundle;

import com.telsarex.onyourown.teacher.classchart.adapters.TeacherMessageAdapter;

public class TeacherMessagePlaybackState
{
	/**
	 * -1 means no message is current; both the constructor and clear set it. The other fields
	 * start at their Java defaults of 0 and false.
	 */
	private long mCurrentMessageItemId;
	private float mCurrentMessageAudioProgressPerc;
	private boolean mCurrentMessageItemIsPreparing;
	private boolean mCurrentMessageItemIsPlaying;
	private boolean mCurrentMessageIsTrackingTouch;

	/**
	 * This is a live view reference, so it is never written to the bundle. A state loaded into a
	 * new instance leaves it null until it is set again.
	 */
	private TeacherMessageAdapter.TeacherMessageViewHolder mCurrentMessageItemViewHolder;

	public TeacherMessagePlaybackState()
	{
		mCurrentMessageItemId = -1;
	}

	public TeacherMessageAdapter.TeacherMessageViewHolder getCurrentMessageItemViewHolder()
	{
		return mCurrentMessageItemViewHolder;
	}

	public void setCurrentMessageItemViewHolder( TeacherMessageAdapter.TeacherMessageViewHolder currentMessageItemViewHolder )
	{
		mCurrentMessageItemViewHolder = currentMessageItemViewHolder;
	}

	public long getCurrentMessageItemId()
	{
		return mCurrentMessageItemId;
	}

	public void setCurrentMessageItemId( long currentMessageItemId )
	{
		mCurrentMessageItemId = currentMessageItemId;
	}

	public float getCurrentMessageAudioProgressPerc()
	{
		return mCurrentMessageAudioProgressPerc;
	}

	public void setCurrentMessageAudioProgressPerc( float currentMessageAudioProgressPerc )
	{
		mCurrentMessageAudioProgressPerc = currentMessageAudioProgressPerc;
	}

	public boolean isCurrentMessageItemIsPreparing()
	{
		return mCurrentMessageItemIsPreparing;
	}

	public void setCurrentMessageItemIsPreparing( boolean currentMessageItemIsPreparing )
	{
		mCurrentMessageItemIsPreparing = currentMessageItemIsPreparing;
	}

	public boolean isCurrentMessageItemIsPlaying()
	{
		return mCurrentMessageItemIsPlaying;
	}

	public void setCurrentMessageItemIsPlaying( boolean currentMessageItemIsPlaying )
	{
		mCurrentMessageItemIsPlaying = currentMessageItemIsPlaying;
	}

	public boolean isCurrentMessageIsTrackingTouch()
	{
		return mCurrentMessageIsTrackingTouch;
	}

	public void setCurrentMessageIsTrackingTouch( boolean currentMessageIsTrackingTouch )
	{
		mCurrentMessageIsTrackingTouch = currentMessageIsTrackingTouch;
	}

	public void clear()
	{
		mCurrentMessageItemId = -1;
		mCurrentMessageAudioProgressPerc = 0;
		mCurrentMessageItemIsPreparing = false;
		mCurrentMessageItemIsPlaying = false;
		mCurrentMessageIsTrackingTouch = false;
		mCurrentMessageItemViewHolder = null;
	}

	public Bundle getStateBundle()
	{
		Bundle b = new Bundle();

		b.putLong( "mCurrentMessageItemId", mCurrentMessageItemId );
		b.putFloat( "mCurrentMessageAudioProgressPerc", mCurrentMessageAudioProgressPerc );
		b.putBoolean( "mCurrentMessageItemIsPreparing", mCurrentMessageItemIsPreparing );
		b.putBoolean( "mCurrentMessageItemIsPlaying", mCurrentMessageItemIsPlaying );
		b.putBoolean( "mCurrentMessageIsTrackingTouch", mCurrentMessageIsTrackingTouch );

		return b;
	}

	public void loadStateBundle( Bundle savedBundle )
	{
		// These keys must match those written in getStateBundle exactly. The view holder field is
		// left untouched here.
		mCurrentMessageItemId = savedBundle.getLong( "mCurrentMessageItemId" );
		mCurrentMessageAudioProgressPerc = savedBundle.getFloat( "mCurrentMessageAudioProgressPerc" );
		mCurrentMessageItemIsPreparing = savedBundle.getBoolean( "mCurrentMessageItemIsPreparing" );
		mCurrentMessageItemIsPlaying = savedBundle.getBoolean( "mCurrentMessageItemIsPlaying" );
		mCurrentMessageIsTrackingTouch = savedBundle.getBoolean( "mCurrentMessageIsTrackingTouch" );
	}
}
