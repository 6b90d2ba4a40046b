/*
 * Shows up to two buttons, avatar and rocket, each of which asks the RootFragment in the
 * activity's main content area to load that screen. Visibility follows the student's activities
 * through updateActivityOptions, which acts only once the view exists. updateTitle sets the star
 * zone title and selects the home drawer item.
 */
package com.telsarex.onyourown.student.missioncontrol.starzone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.activity.RootFragment;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.student.KazStudentBaseFragment;

/**
 * The star zone, shown when the student's star zone holds both the avatar and the rocket (or
 * neither): a button for each of them that the student has, opening it from the root fragment.
 */
public class MissionControlStarZoneFragment extends KazStudentBaseFragment {

	public static MissionControlStarZoneFragment newInstance(StudentBean student) {
		return new MissionControlStarZoneFragment();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mission_control_star_zone_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Button avatarButton = view.findViewById(R.id.star_zone_avatar_button);
		Button rocketButton = view.findViewById(R.id.star_zone_rocket_button);
		// The root fragment is looked up on each tap rather than kept, so a tap with no activity
		// or with nothing in content_main does nothing.
		avatarButton.setOnClickListener(v -> {
			RootFragment rootFragment = getRootFragment();
			if (rootFragment != null) {
				rootFragment.loadAvatar();
			}
		});
		rocketButton.setOnClickListener(v -> {
			RootFragment rootFragment = getRootFragment();
			if (rootFragment != null) {
				rootFragment.loadRocket();
			}
		});
	}

	@Override
	public void updateActivityOptions(StudentBean student) {
		View view = getView();
		if (view != null && student != null) {
			// Either "avatar" or "avatar v2" under "star zone" shows the avatar button. Without a
			// view or a student, both buttons keep their inflated visibility.
			view.findViewById(R.id.star_zone_avatar_button).setVisibility(student.hasAnyOfActivities("star zone", "avatar", "avatar v2") ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.star_zone_rocket_button).setVisibility(student.hasActivity("star zone", "rocket") ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void updateTitle(StudentBean student) {
		KazActivity activity = (KazActivity) getActivity();
		// A null student leaves the current title in place.
		if (activity != null && student != null) {
			activity.setActionBarTitle(student.getActivityTitle("star zone", getString(R.string.screen_title_star_zone)), null, true, R.id.nav_home);
		}
	}

	private RootFragment getRootFragment() {
		KazActivity activity = (KazActivity) getActivity();
		// Whatever fragment sits in content_main is cast to RootFragment, so that container must
		// hold one.
		return activity == null ? null : (RootFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
	}
}
