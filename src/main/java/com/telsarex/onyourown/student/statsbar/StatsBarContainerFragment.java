/*
 * The signed-in student's home screen, the container that holds the bottom-navigation home and
 * screens shown over it. It puts the stars count in the options menu and the student's background
 * image behind the content. A change to the student re-runs menu preparation by invalidating the
 * options menu. Back presses pop this fragment's own child back stack first, then go to the
 * fragment in the lower holder.
 */
package com.telsarex.onyourown.student.statsbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.activity.OnBackPressListener;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.databinding.StatsBarContainerFragmentBinding;
import com.telsarex.onyourown.student.KazStudentBaseFragment;
import com.telsarex.onyourown.student.gallery.utils.GalleryBackgroundBean;
import com.telsarex.onyourown.student.missioncontrol.bottomnav.BottomNavWrapperFragment;

/**
 * The signed-in student's home: the stars in the action bar over the student's background, the
 * bottom-navigation home underneath (root_holder_under), and screens a gallery opens without the
 * bottom navigation inline over it (root_holder_inline).
 */
public class StatsBarContainerFragment extends KazStudentBaseFragment implements OnBackPressListener {

	/**
	 * Set in onCreateView and cleared in onDestroyView, so code running outside the view's
	 * lifetime must check for null.
	 */
	private StatsBarContainerFragmentBinding mViewBinding;

	public static StatsBarContainerFragment newInstance() {
		return new StatsBarContainerFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mViewBinding = StatsBarContainerFragmentBinding.inflate(inflater, container, false);
		return mViewBinding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// After recreation the child manager has already restored the bottom-navigation fragment,
		// so a new one is added only when the holder is empty.
		if (getChildFragmentManager().findFragmentById(R.id.root_holder_under) == null) {
			getChildFragmentManager().beginTransaction()
					.replace(R.id.root_holder_under, BottomNavWrapperFragment.Companion.newInstance())
					.commit();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mViewBinding = null;
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		inflater.inflate(R.menu.stats_bar_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(@NonNull Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(R.id.action_stars);
		StudentBean student = getStudent();
		// Any missing piece (menu item, action view or student) leaves the stars text as it was.
		if (item != null && item.getActionView() != null && student != null) {
			TextView starsText = item.getActionView().findViewById(R.id.starsText);
			starsText.setText(Util.commaSep(student.availableStars));
			// The spoken description uses the raw star count, while the visible text goes through
			// Util.commaSep.
			starsText.setContentDescription(getString(R.string.stats_bar_stars_available, student.availableStars));
		}
	}

	/** Shows the student's background and refreshes the stars. */
	@Override
	public void updateActivityOptions(StudentBean studentBean) {
		super.updateActivityOptions(studentBean);
		if (mViewBinding != null && studentBean != null) {
			GalleryBackgroundBean background = studentBean.background;
			String imageName = background == null ? null : background.lightImageName;
			// The background's light image name is looked up as a drawable resource in this
			// package. getIdentifier gives 0 when no drawable has that name, as it does for a
			// missing background or name. In those cases the image is cleared.
			int imageId = imageName == null ? 0 : getResources().getIdentifier(imageName, "drawable", requireContext().getPackageName());
			if (imageId != 0) {
				mViewBinding.backgroundImageview.setImageResource(imageId);
			} else {
				mViewBinding.backgroundImageview.setImageDrawable(null);
			}
		}
		if (getActivity() != null) {
			// Invalidating the menu makes onPrepareOptionsMenu run again, which shows the new
			// stars count.
			getActivity().invalidateOptionsMenu();
		}
	}

	/** An inline screen goes back first, then the bottom-navigation home handles the press. */
	@Override
	public boolean onBackPressed(boolean actualBackButton) {
		// One entry is popped per press, so screens stacked in this fragment's child manager are
		// closed one at a time.
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStack();
			return true;
		}
		Fragment under = getChildFragmentManager().findFragmentById(R.id.root_holder_under);
		// The press is unhandled (false) when the lower fragment is missing or does not listen for
		// back presses.
		return under instanceof OnBackPressListener && ((OnBackPressListener) under).onBackPressed(actualBackButton);
	}
}
