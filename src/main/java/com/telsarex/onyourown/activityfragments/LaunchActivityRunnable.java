/*
 * Posted with a delay by CollectionFragment's planet taps, it opens the screen for the planet id
 * set last. Assignment and bookroom open the level list in one of two modes, messages opens the
 * message screen, and any other id does nothing.
 */
package com.telsarex.onyourown.activityfragments;

import com.telsarex.onyourown.R;

class LaunchActivityRunnable implements Runnable {

	/**
	 * Strong reference; the fragment removes pending posts in onPause and onBackPressed.
	 */
	final CollectionFragment fragment;
	int mPlanetId;
	
	LaunchActivityRunnable(CollectionFragment collectionFragment) {
		fragment = collectionFragment;
	}

	public void setPlanetId(int id) {
		mPlanetId = id;
	}

	@Override
	public void run() {
		if (mPlanetId == R.id.planetAssignmentFrame) {
			LevelListFragment.launchLevelList(fragment, fragment.mStudent, true);
		} else if (mPlanetId == R.id.planetBookroomFrame) {
			LevelListFragment.launchLevelList(fragment, fragment.mStudent, false);
		} else if (mPlanetId == R.id.planetMessagesFrame) {
		    MessagesFragment.launchMessages(fragment);
		}
	}
}
