/*
 * Hosts three dashboard pages in a ViewPager2, with a tab for each page, and loads the dashboard
 * data once per fragment instance. The pages are child fragments made by a FragmentStateAdapter.
 * An attach listener on the child fragment manager gives each page this fragment as its callback,
 * so a page can ask for the bean at any time. When the load finishes, the bean is kept in mBean
 * and pushed to the existing pages, while a badges page made later is built from mBean.
 */
package com.telsarex.onyourown.student.missioncontrol.studentdashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayoutMediator;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.beans.StudentDashboardBean;
import com.telsarex.onyourown.databinding.StudentDashboardBinding;
import com.telsarex.onyourown.databinding.StudentDashboardCustomTabViewBinding;
import com.telsarex.onyourown.student.KazStudentBaseFragment;

/**
 * The student dashboard (the drawer's Dashboard): tabs over a pager of the overview, reading and
 * badges pages. The pages show the signed-in student; the badges come from the server
 * (StudentDashboardTaskLoader) and reach each page through refreshView, or through
 * StudentDashboardCallbackInterface when a page is made after the load.
 */
public class StudentDashboardFragment extends KazStudentBaseFragment implements
		StudentDashboardPageParentFragment.StudentDashboardCallbackInterface,
		StudentDashboardTaskLoader.StudentDashboardTaskListenerInterface {
	/**
	 * The index order must match createFragment (0 overview, 1 reading, 2 badges), and the array's
	 * length, 3, is the page count.
	 */
	private static final int[] PAGE_TITLES = {R.string.dashboard_title_overview, R.string.dashboard_title_reading, R.string.dashboard_title_badges};
	private final StudentDashboardTaskLoader dashboardDataTask = new StudentDashboardTaskLoader(this);
	/**
	 * Null until the data load reports back.
	 */
	private StudentDashboardBean mBean;

	public static StudentDashboardFragment newInstance() {
		return new StudentDashboardFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the view exists, so every page the pager adds later receives this
		// fragment as its callback.
		getChildFragmentManager().addFragmentOnAttachListener((fragmentManager, page) -> {
			if (page instanceof StudentDashboardPageParentFragment) {
				((StudentDashboardPageParentFragment) page).setCallbackInterface(this);
			}
		});
		// Started from onCreate, so rebuilding the view does not start another load.
		TaskRunner.execute(R.integer.task_get_dashboard_data, 0, getParentFragmentManager(), LoaderManager.getInstance(this), dashboardDataTask, dashboardDataTask, true, new Bundle());
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		StudentDashboardBinding binding = StudentDashboardBinding.inflate(inflater, container, false);
		binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
			@NonNull
			@Override
			public Fragment createFragment(int position) {
				if (position == 0) {
					return new StudentDashboardOverview();
				}
				// Any position past 1 builds the badges page from mBean as it stands. Before the
				// load finishes mBean is null, which gives an empty grid until refreshView
				// arrives.
				return position == 1 ? new StudentDashboardReading() : StudentDashboardBadges.newInstance(mBean, true);
			}

			@Override
			public int getItemCount() {
				return PAGE_TITLES.length;
			}
		});
		// Each tab gets a custom view whose text comes from PAGE_TITLES at the same position.
		new TabLayoutMediator(binding.viewPagerTabLayout, binding.viewPager, (tab, position) -> {
			StudentDashboardCustomTabViewBinding tabView = StudentDashboardCustomTabViewBinding.inflate(inflater);
			tabView.dashboardTabTextView.setText(PAGE_TITLES[position]);
			tab.setCustomView(tabView.getRoot());
		}).attach();
		return binding.getRoot();
	}

	@Override
	public void onDashboardDataLoaded(StudentDashboardBean bean) {
		mBean = bean;
		// Only pages that already exist get refreshView, and other child fragments are skipped.
		for (Fragment page : getChildFragmentManager().getFragments()) {
			if (page instanceof StudentDashboardPageParentFragment) {
				((StudentDashboardPageParentFragment) page).refreshView(bean);
			}
		}
	}

	@Override
	public StudentDashboardBean getStudentDashboardBean() {
		// Returns null when called before the load has finished.
		return mBean;
	}

	@Override
	public void updateTitle(StudentBean studentBean) {
		KazActivity activity = (KazActivity) getActivity();
		if (activity != null) {
			activity.setActionBarTitle(getString(R.string.screen_title_dashboard), null, true, R.id.nav_dashboard);
		}
	}
}
