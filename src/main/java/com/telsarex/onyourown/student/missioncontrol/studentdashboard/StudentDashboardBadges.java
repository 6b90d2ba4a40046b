/*
 * Lists badges in a two-column grid through a private RecyclerView adapter. The starting list
 * travels in the arguments bundle, written by newInstance and read back in onCreate. refreshView
 * later swaps in the list from a new StudentDashboardBean. Each cell shows the badge's text,
 * progress and completion state, and asks ImageUtil to load its picture through this fragment's
 * LoaderManager.
 */
package com.telsarex.onyourown.student.missioncontrol.studentdashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.StudentBadgeBean;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.beans.StudentDashboardBean;
import com.telsarex.onyourown.core.image.ImageUtil;
import com.telsarex.onyourown.databinding.BadgeCollectionItemBinding;
import com.telsarex.onyourown.databinding.StudentDashboardBadgesBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The student's badges: each with its picture, name, description and progress, earned ones marked
 * complete. Shown alone (the gallery's "badges") it titles the screen itself; as a dashboard page
 * the dashboard hands it new data through refreshView.
 */
public class StudentDashboardBadges extends StudentDashboardPageParentFragment {
	/**
	 * Final and created with the fragment, so the badge list survives the view being torn down and
	 * rebuilt in onCreateView.
	 */
	private final BadgesAdapter mAdapter = new BadgesAdapter();
	private boolean mIsDashboardPage;

	public static StudentDashboardBadges newInstance(StudentDashboardBean bean, boolean isDashboardPage) {
		StudentDashboardBadges fragment = new StudentDashboardBadges();
		Bundle args = new Bundle(2);
		// putParcelableArrayList takes an ArrayList, so the badges are placed in a new one. A null
		// bean or null badges gives an empty list, which means onCreate always finds a list.
		args.putParcelableArrayList("badges", bean == null || bean.badges == null ? new ArrayList<>() : new ArrayList<>(bean.badges));
		args.putBoolean("isDashboardPage", isDashboardPage);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, the adapter keeps its empty list and mIsDashboardPage stays false, so
		// the fragment titles the screen itself.
		if (getArguments() != null) {
			List<StudentBadgeBean> badges = getArguments().getParcelableArrayList("badges");
			mAdapter.badges = badges == null ? new ArrayList<>() : badges;
			mIsDashboardPage = getArguments().getBoolean("isDashboardPage");
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		StudentDashboardBadgesBinding binding = StudentDashboardBadgesBinding.inflate(inflater, container, false);
		binding.badgesRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
		binding.badgesRecyclerView.setAdapter(mAdapter);
		return binding.getRoot();
	}

	@Override
	public void refreshView(StudentDashboardBean bean) {
		// A null bean or null list empties the grid rather than leaving the old badges on screen.
		// notifyDataSetChanged then rebinds every visible cell.
		mAdapter.badges = bean == null || bean.badges == null ? new ArrayList<>() : bean.badges;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void updateTitle(StudentBean studentBean) {
		KazActivity activity = (KazActivity) getActivity();
		// As a dashboard page the title belongs to StudentDashboardFragment, so this fragment
		// leaves it alone.
		if (activity != null && !mIsDashboardPage) {
			activity.setActionBarTitle(getString(R.string.dashboard_title_badges), null, true, R.id.nav_home);
		}
	}

	private class BadgesAdapter extends RecyclerView.Adapter<BadgesAdapter.ViewHolder> {
		List<StudentBadgeBean> badges = new ArrayList<>();

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new ViewHolder(BadgeCollectionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			StudentBadgeBean badge = badges.get(position);
			holder.binding.badgeName.setText(badge.name);
			holder.binding.badgeDescription.setText(badge.description);
			// A completed badge hides the progress bar and shows the complete background. An
			// incomplete badge shows the bar and the incomplete background. The icon's progress
			// view is hidden in both cases.
			holder.binding.badgeProgressBar.setProgress(badge.progressPercent);
			holder.binding.badgeProgressBar.setVisibility(badge.completed ? View.GONE : View.VISIBLE);
			holder.binding.badgeCompleteBg.setVisibility(badge.completed ? View.VISIBLE : View.GONE);
			holder.binding.badgeIncompleteBg.setVisibility(badge.completed ? View.GONE : View.VISIBLE);
			holder.binding.badgeIconProgress.setVisibility(View.GONE);
			// Read aloud as name and percent: for example, a badge named "Bookworm" at 40 reads
			// "Bookworm, 40 percent".
			holder.binding.badgeContainer.setContentDescription(badge.name + ", " + badge.progressPercent + " percent");
			// Passes position + 1 as a per-row number, so row 0 passes 1 and row 4 passes 5.
			// StudentDashboardFragment passes 0 with the same task resource for its own data load.
			ImageUtil.makeRemoteImageRequestWithLoader(badge.imageUrl, holder.binding.badgeIcon, null, 0,
					LoaderManager.getInstance(StudentDashboardBadges.this), R.integer.task_get_dashboard_data, position + 1, null, holder);
		}

		@Override
		public int getItemCount() {
			return badges.size();
		}

		class ViewHolder extends RecyclerView.ViewHolder {
			/**
			 * Keeps the inflated binding so that each rebind reaches the cell's views without
			 * searching for them.
			 */
			final BadgeCollectionItemBinding binding;

			ViewHolder(BadgeCollectionItemBinding binding) {
				super(binding.getRoot());
				this.binding = binding;
			}
		}
	}
}
