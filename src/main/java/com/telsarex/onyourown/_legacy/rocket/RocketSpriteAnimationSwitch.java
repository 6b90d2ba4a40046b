/*
 * Two-state switch sprite: toggleActive and setActive flip the active flag and notify the listener
 * on each real change. getBitmapName picks the sprite name when off and that name with "on"
 * appended when on.
 */
package com.telsarex.onyourown._legacy.rocket;

import android.util.SparseArray;

import com.telsarex.onyourown._legacy.beans.RocketRoomItemBean;
import com.telsarex.onyourown._legacy.beans.RocketSpriteBean;

public class RocketSpriteAnimationSwitch extends RocketSpriteAnimation {

	public boolean active;
	
	/**
	 * Caches the two names under key 0 for off and 1 for on.
	 */
	public SparseArray<String> cachedBitmapNames = new SparseArray<String>();

	public RocketSpriteAnimationSwitch(RocketSpriteBean sprite, RocketRoomItemBean roomItem) {
		super(sprite, roomItem);
	}
		
	@Override
	public void constructSizeBuckets() {
		// both switch states go in bucket 1
		sizeBucket1.add(1);
		sizeBucket1.add(2);
	}
	
	@Override
	public void toggleActive(){
		setActive(!active);
	}
	
	@Override
	public void setActive(boolean state) {
		// Setting the same state again notifies no one.
		if(active != state){
			active = state;
			
			// notify the listener that state changed
			notifyListener();
		}
	}
	
	@Override
	public String getInitBitmapName (RocketSpriteBean sprite) {
		return sprite.name;
	}
	
	@Override
	public String getBitmapName(RocketSpriteBean sprite){
		
		String name = cachedBitmapNames.get(active ? 1 : 0);
		
		if(name == null){
			name = sprite.name + (active ? "on" : "");
			cachedBitmapNames.put(active ? 1 : 0, name);
		}
		
		return name;
	}

	public void notifyListener(){
		if(mSpriteStateListener != null){
			mSpriteStateListener.onStateChange(active);
		}
	}

	
}
