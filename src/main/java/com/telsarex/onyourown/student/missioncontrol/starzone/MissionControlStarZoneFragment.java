package com.telsarex.onyourown.student.missioncontrol.starzone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.ActionBarState;
import com.telsarex.onyourown.core.activity.RootFragment;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.student.KazStudentBaseFragment;

/**
 * The star zone, opened from the home's star zone button when the student has both of its rooms
 * (or neither): a button for each room the student has, the avatar and the rocket, each opening its
 * screen as the drawer's item does.
 */
public class MissionControlStarZoneFragment extends KazStudentBaseFragment implements View.OnClickListener {

    public static class ViewHolder {
        public Button avatarButton;
        public Button rocketButton;

        public ViewHolder(View v) {
            avatarButton = v.findViewById(R.id.avatar_button);
            rocketButton = v.findViewById(R.id.rocket_button);
        }
    }

    public ViewHolder mViewHolder;

    /**
     * @param priorActionBarState the action bar to restore when this screen is removed as an
     *                            overlay (null: the one shown when it opens)
     */
    public static MissionControlStarZoneFragment newInstance(ActionBarState priorActionBarState) {
        MissionControlStarZoneFragment fragment = new MissionControlStarZoneFragment();
        Bundle args = new Bundle();
        args.putParcelable("priorActionBarState", priorActionBarState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mission_control_star_zone_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View v, final Bundle savedInstanceState) {
        // Built before super.onViewCreated, which shows the buttons through updateActivityOptions.
        mViewHolder = new ViewHolder(v);
        super.onViewCreated(v, savedInstanceState);
        mViewHolder.avatarButton.setOnClickListener(this);
        mViewHolder.rocketButton.setOnClickListener(this);
    }

    @Override
    public void updateActivityOptions(StudentBean sb) {
        boolean hasAvatar = sb.hasAnyOfActivities("star zone", "avatar", "avatar v2");
        boolean hasRocket = sb.hasActivity("star zone", "rocket");

        mViewHolder.avatarButton.setVisibility(hasAvatar ? View.VISIBLE : View.GONE);
        mViewHolder.rocketButton.setVisibility(hasRocket ? View.VISIBLE : View.GONE);
        mViewHolder.avatarButton.setText(sb.getActivityTitle("star zone", "avatar", getString(R.string.avatarButton)));
        mViewHolder.rocketButton.setText(sb.getActivityTitle("star zone", "rocket", getString(R.string.rocketButton)));
    }

    @Override
    public void updateTitle(StudentBean sb) {
        setActionBarTitle(sb.getActivityTitle("star zone", getString(R.string.screen_title_star_zone)), null, true, R.id.nav_home);
    }

    @Override
    public void onClick(final View v) {
        Fragment root = requireActivity().getSupportFragmentManager().findFragmentById(R.id.content_main);
        // Clicks during a transition, or without the root fragment, do nothing.
        if (!isResumed() || !(root instanceof RootFragment)) {
            return;
        }
        if (v.getId() == R.id.avatar_button) {
            ((RootFragment) root).loadAvatar();
        } else if (v.getId() == R.id.rocket_button) {
            ((RootFragment) root).loadRocket();
        }
    }
}
