/*
 * Loads the avatar data once through a TaskRunner loader and keeps it in mAvatar2Bean, which the
 * instance state saves and restores. From that bean, showAvatar draws the stars line, the avatar
 * view, a row of catalog sections and a four-column grid of the selected section's items. Item
 * taps come back from ItemsAdapter into onItemClick, which either sends one buy, wear or remove
 * request through the buy loader or shows BuyFragment; mPendingItemId marks the request in flight.
 * The buy reply rewrites the stars and the owned and worn ids in the bean, updates the StudentBean
 * and the stars header, and redraws. Both tasks hold the fragment weakly.
 */
package com.telsarex.onyourown.student.avatar2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.messaging.MessagingUtil;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.databinding.Avatar2CategoryItemBinding;
import com.telsarex.onyourown.databinding.Avatar2FragmentBinding;
import com.telsarex.onyourown.student.avatar2.beans.Avatar2Bean;
import com.telsarex.onyourown.student.avatar2.beans.Avatar2BuyResponseBean;
import com.telsarex.onyourown.student.avatar2.beans.Avatar2CatalogSectionBean;
import com.telsarex.onyourown.student.avatar2.beans.Avatar2CatalogSectionItemBean;
import com.telsarex.onyourown.ui.common.avatar2.Avatar2View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The avatar builder: the student's avatar, the catalog's sections and their items. A tap on an
 * item the student lacks opens BuyFragment, which buys it with stars; an owned item is worn at once,
 * and a worn removable item is taken off (url_avatar2_data, url_avatar2_buy).
 */
@AndroidEntryPoint
public class Avatar2Fragment extends Hilt_Avatar2Fragment implements ItemsAdapter.Avatar2ItemCallbackInterface,
		Avatar2View.Avatar2CallbackViewInterface {

	/**
	 * Finds the buy screen in the child fragment manager, so a second one is not opened and
	 * onBuyFragmentDone can remove it.
	 */
	private static final String BUY_FRAGMENT_TAG = "avatar2Buy";

	private Avatar2FragmentBinding mBinding;
	private Avatar2View mAvatar2View;
	private TextView mStarsText;
	private ItemsAdapter mItemsAdapter;
	private CategoryAdapter mCategoryAdapter;

	/**
	 * Survives recreation through the saved state, so onResume then skips the reload.
	 */
	private Avatar2Bean mAvatar2Bean;
	/**
	 * Index of the shown section; showAvatar clamps it to the sections loaded.
	 */
	private int mSelectedSection;
	/**
	 * Id of the item whose request is in flight, or null when none. It is set in requestBuy and
	 * cleared first in onAvatar2Bought.
	 */
	private String mPendingItemId;

	/**
	 * One task object per fragment, each holding the fragment only weakly, so a late result cannot
	 * keep a destroyed fragment alive.
	 */
	private final Avatar2DataTask mAvatar2DataTask = new Avatar2DataTask(this);
	private final Avatar2BuyTask mAvatar2BuyTask = new Avatar2BuyTask(this);

	public static Avatar2Fragment newInstance() {
		return new Avatar2Fragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mAvatar2Bean = savedInstanceState.getParcelable("mAvatar2Bean");
			mSelectedSection = savedInstanceState.getInt("mSelectedSection");
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mAvatar2Bean", mAvatar2Bean);
		outState.putInt("mSelectedSection", mSelectedSection);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = Avatar2FragmentBinding.inflate(inflater, container, false);
		return mBinding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The stars line, avatar view and both lists are built in code and placed in the layout's
		// containers.
		mStarsText = new TextView(getContext());
		mStarsText.setTextSize(20);
		mStarsText.setPadding(UIUtil.getPixelsFromDp(16), UIUtil.getPixelsFromDp(8), 0, 0);
		mBinding.avatarTopContainer.addView(mStarsText, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mAvatar2View = new Avatar2View(requireContext(), null);
		mAvatar2View.setContentDescription(getString(R.string.student_avatar_view_content_description));
		mBinding.avatarViewContainer.addView(mAvatar2View, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout bottom = new LinearLayout(getContext());
		bottom.setOrientation(LinearLayout.VERTICAL);
		RecyclerView categories = new RecyclerView(requireContext());
		categories.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		mCategoryAdapter = new CategoryAdapter();
		categories.setAdapter(mCategoryAdapter);
		bottom.addView(categories, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		RecyclerView items = new RecyclerView(requireContext());
		// Four items per row, in a 160 dp strip below the section tabs.
		items.setLayoutManager(new GridLayoutManager(getContext(), 4));
		mItemsAdapter = new ItemsAdapter(this);
		items.setAdapter(mItemsAdapter);
		bottom.addView(items, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.getPixelsFromDp(160)));
		mBinding.avatarBottomContainer.addView(bottom, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// When the bean was restored or is already loaded, it is drawn at once without waiting for
		// the loader.
		if (mAvatar2Bean != null) {
			showAvatar();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// TaskRunner.init is called for both loader ids with this fragment's task objects, and the
		// buy task is not started here. The data request starts only when init returns false and
		// no bean is held, so a restored or loaded bean is not fetched again.
		TaskRunner.init(R.integer.task_avatar2_buy, 0, getChildFragmentManager(), LoaderManager.getInstance(this), mAvatar2BuyTask, mAvatar2BuyTask, true);
		if (!TaskRunner.init(R.integer.task_avatar2_data, 0, getChildFragmentManager(), LoaderManager.getInstance(this), mAvatar2DataTask, mAvatar2DataTask, false)
				&& mAvatar2Bean == null) {
			TaskRunner.execute(R.integer.task_avatar2_data, 0, getChildFragmentManager(), LoaderManager.getInstance(this), mAvatar2DataTask, mAvatar2DataTask, false, new Bundle());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// showAvatar is reached only while mBinding is set, so the nulled avatar view is not
		// touched after the view is gone.
		mBinding = null;
		mAvatar2View = null;
	}

	@Override
	public void updateTitle(StudentBean student) {
		KazActivity activity = (KazActivity) getActivity();
		if (activity != null) {
			activity.setActionBarTitle(getString(R.string.avatar2_title), null, false, R.id.nav_avatar);
		}
	}

	private void onAvatar2DataLoaded(Avatar2Bean avatar2Bean, Exception e) {
		// A null result without an exception changes nothing and shows nothing. An exception shows
		// its text as a toast while the fragment is attached.
		if (avatar2Bean == null || e != null) {
			if (getContext() != null && e != null) {
				Toast.makeText(getContext(), MessagingUtil.getTextFromError(e), Toast.LENGTH_LONG).show();
			}
			return;
		}
		mAvatar2Bean = avatar2Bean;
		StudentBean student = getStudent();
		if (student != null) {
			// The student's star count is replaced by the server's value, not added to.
			student.availableStars = avatar2Bean.availableStars;
		}
		if (mBinding != null) {
			showAvatar();
		}
	}

	private void showAvatar() {
		// Needs mAvatar2Bean and the views; each caller checks for them first.
		mStarsText.setText(getString(R.string.avatar2_stars_available, Util.commaSep(mAvatar2Bean.availableStars)));
		// the view draws the domain form of the same bean: the same fields under the same names
		mAvatar2View.init(new Gson().fromJson(new Gson().toJson(mAvatar2Bean), com.telsarex.onyourown.domain.common.model.beans.Avatar2Bean.class),
				LoaderManager.getInstance(this), R.integer.task_avatar2_avatar_base, this);
		mAvatar2View.refresh();
		mCategoryAdapter.notifyDataSetChanged();
		List<Avatar2CatalogSectionBean> sections = mAvatar2Bean.catalogSections;
		// The remembered section is clamped to the last one, so index 5 with 3 sections shows
		// index 2. With no sections the grid gets null.
		mItemsAdapter.setData(sections == null || sections.isEmpty() ? null : sections.get(Math.min(mSelectedSection, sections.size() - 1)));
	}

	/**
	 * The header is looked up through the activity; the count written is absolute, not a
	 * difference.
	 */
	private void updateStars(int availableStars) {
		StudentBean student = getStudent();
		if (student != null) {
			student.availableStars = availableStars;
		}
		Activity activity = getActivity();
		if (activity != null) {
			TextView starsText = activity.findViewById(R.id.starsText);
			if (starsText != null) {
				starsText.setText(Util.commaSep(availableStars));
				starsText.setContentDescription(availableStars + " stars available");
			}
		}
	}

	// ***ITEMS***

	@Override
	public void onItemClick(Avatar2CatalogSectionItemBean catalogItemBean, int clickedPosition) {
		// Taps are ignored while a request is in flight, so one item change is sent at a time.
		if (mPendingItemId != null) {
			return;
		}
		// A worn item is taken off only when removable, and a worn fixed item ignores the tap. An
		// owned item is worn with no buy screen, and anything else opens BuyFragment unless one is
		// already showing.
		if (isUsed(catalogItemBean)) {
			if (catalogItemBean._isRemovable) {
				requestBuy(null, catalogItemBean);
			}
		} else if (isOwned(catalogItemBean)) {
			requestBuy(catalogItemBean, null);
		} else if (getChildFragmentManager().findFragmentByTag(BUY_FRAGMENT_TAG) == null) {
			// BuyFragment gets the star count held in the bean and replaces whatever is in
			// avatar_container1.
			getChildFragmentManager().beginTransaction()
					.replace(R.id.avatar_container1, BuyFragment.newInstance(catalogItemBean, mAvatar2Bean.availableStars), BUY_FRAGMENT_TAG)
					.commit();
		}
	}

	/** BuyFragment's choice: buy and wear the item, or (null) leave it. */
	void onBuyFragmentDone(Avatar2CatalogSectionItemBean itemToBuy) {
		// The buy screen is removed whatever the choice.
		Fragment buyFragment = getChildFragmentManager().findFragmentByTag(BUY_FRAGMENT_TAG);
		if (buyFragment != null) {
			getChildFragmentManager().beginTransaction().remove(buyFragment).commit();
		}
		if (itemToBuy != null) {
			requestBuy(itemToBuy, null);
		}
	}

	/** Wears (and buys when not owned) itemToWear, or takes itemToRemove off. */
	private void requestBuy(Avatar2CatalogSectionItemBean itemToWear, Avatar2CatalogSectionItemBean itemToRemove) {
		// Callers pass exactly one non-null item; its id marks it as pending in the grid through
		// isAlreadyOwnedSwitchPending.
		mPendingItemId = itemToWear != null ? itemToWear.id : itemToRemove.id;
		mItemsAdapter.doNotifies(1);
		Bundle args = new Bundle(2);
		if (itemToWear != null) {
			args.putString("item_ids", itemToWear.id);
		} else {
			args.putString("remove_item_ids", itemToRemove.id);
		}
		// The server's reply, a failure or a cancel reaches onAvatar2Bought through the buy task.
		TaskRunner.execute(R.integer.task_avatar2_buy, 0, getChildFragmentManager(), LoaderManager.getInstance(this), mAvatar2BuyTask, mAvatar2BuyTask, true, args);
	}

	private void onAvatar2Bought(Avatar2BuyResponseBean response, Exception e) {
		// Cleared before anything else, so taps work again after success, failure and cancel
		// alike.
		mPendingItemId = null;
		// A reply that arrives with no bean loaded is handled as a failure: nothing changes, and
		// the grid is only notified again.
		if (response != null && e == null && mAvatar2Bean != null) {
			mAvatar2Bean.availableStars = response.availableStars;
			mAvatar2Bean.ownedPartGroupIds = response.ownedPartGroupIds;
			mAvatar2Bean.inUsePartGroupIds = response.inUsePartGroupIds;
			// An empty or missing colour in the reply keeps the worn one rather than clearing it.
			if (response.inUseSkinTone != null && !response.inUseSkinTone.isEmpty()) {
				mAvatar2Bean.inUseSkinTone = response.inUseSkinTone;
			}
			if (response.inUseEyeColor != null && !response.inUseEyeColor.isEmpty()) {
				mAvatar2Bean.inUseEyeColor = response.inUseEyeColor;
			}
			updateStars(response.availableStars);
			if (mBinding != null) {
				showAvatar();
			}
		} else {
			if (getContext() != null && e != null) {
				Toast.makeText(getContext(), MessagingUtil.getTextFromError(e), Toast.LENGTH_LONG).show();
			}
			// The grid is notified again now that no item is pending.
			if (mItemsAdapter != null) {
				mItemsAdapter.doNotifies(1);
			}
		}
	}

	@Override
	public Avatar2CatalogSectionItemBean getItem(String itemId) {
		// Null until the data loads, or for an id the catalog map lacks.
		return mAvatar2Bean == null || mAvatar2Bean.catalogSectionItemsMap == null ? null : mAvatar2Bean.catalogSectionItemsMap.get(itemId);
	}

	@Override
	public void onImageLoaded() {
	}

	/** Colours are free; a part is owned when all its part groups are. */
	@Override
	public boolean isOwned(Avatar2CatalogSectionItemBean itemBean) {
		// Any skin-tone or eye-colour item counts as owned, so a tap wears it with no buy screen.
		if (itemBean.skinTone != null || itemBean.eyeColor != null) {
			return true;
		}
		// Part groups [a, b] are owned only when ownedPartGroupIds holds both. An item with no
		// part groups is never owned, so a tap on it opens BuyFragment.
		return mAvatar2Bean != null && containsAll(mAvatar2Bean.ownedPartGroupIds, itemBean.partGroupIds);
	}

	@Override
	public boolean isUsed(Avatar2CatalogSectionItemBean itemBean) {
		if (mAvatar2Bean == null) {
			return false;
		}
		if (itemBean.skinTone != null) {
			// A colour item is worn when it equals the bean's worn colour; a null worn colour
			// gives false.
			return itemBean.skinTone.equals(mAvatar2Bean.inUseSkinTone);
		}
		if (itemBean.eyeColor != null) {
			return itemBean.eyeColor.equals(mAvatar2Bean.inUseEyeColor);
		}
		// A part is worn only when all its part groups are in use.
		return containsAll(mAvatar2Bean.inUsePartGroupIds, itemBean.partGroupIds);
	}

	private static boolean containsAll(List<String> ids, List<String> wanted) {
		// Null lists or an empty wanted list give false, so such an item is neither owned nor
		// worn.
		return ids != null && wanted != null && !wanted.isEmpty() && ids.containsAll(wanted);
	}

	@Override
	public boolean isAlreadyOwnedSwitchPending(Avatar2CatalogSectionItemBean catalogItemBean) {
		// True only for the item in flight; a null id never matches.
		return catalogItemBean.id != null && catalogItemBean.id.equals(mPendingItemId);
	}

	@Override
	public void unselectUsed() {
		mItemsAdapter.unselectUsed();
	}

	@Override
	public boolean isCircularCheckComplete() {
		// This grid does not scroll in a circle, so the check is always complete and
		// getUsingCircularScroll is false.
		return true;
	}

	@Override
	public boolean getUsingCircularScroll() {
		return false;
	}

	// ***AVATAR VIEW***

	@Override
	public void onAvatar2StartLoading() {
		// The missing-image banner hides while a new avatar loads and comes back only if that load
		// failed.
		if (mBinding != null) {
			mBinding.imageMissingBanner.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAvatar2DoneLoading(boolean failed) {
		if (mBinding != null) {
			mBinding.imageMissingBanner.setVisibility(failed ? View.VISIBLE : View.GONE);
		}
	}

	// ***CATEGORIES***

	private class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
		@NonNull
		@Override
		public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new CategoryViewHolder(Avatar2CategoryItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
			// Rows exist only when catalogSections is non-null, so bind can index it directly.
			Avatar2CatalogSectionBean section = mAvatar2Bean.catalogSections.get(position);
			holder.binding.categoryText1.setText(section.name);
			holder.binding.categoryPresser.setContentDescription(section.name);
			holder.binding.getRoot().setSelected(position == mSelectedSection);
			// Unselected sections are drawn at 60% opacity.
			holder.binding.getRoot().setAlpha(position == mSelectedSection ? 1f : 0.6f);
			holder.binding.categoryPresser.setOnClickListener(v -> {
				// The position is read from the holder at tap time, not captured at bind time.
				mSelectedSection = holder.getAdapterPosition();
				// All tabs rebind so the old one loses its highlight, then the grid shows the new
				// section.
				notifyDataSetChanged();
				mItemsAdapter.setData(mAvatar2Bean.catalogSections.get(mSelectedSection));
			});
		}

		@Override
		public int getItemCount() {
			return mAvatar2Bean == null || mAvatar2Bean.catalogSections == null ? 0 : mAvatar2Bean.catalogSections.size();
		}
	}

	private static class CategoryViewHolder extends RecyclerView.ViewHolder {
		final Avatar2CategoryItemBinding binding;

		CategoryViewHolder(Avatar2CategoryItemBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}

	// ***TASKS***

	/** The avatar, the catalog and what the student owns and wears (url_avatar2_data). */
	private static class Avatar2DataTask implements TaskLoaderInterface<Avatar2Bean>, TaskLoaderCallbacksInterface<Avatar2Bean> {
		private final WeakReference<Avatar2Fragment> mFragmentRef;

		Avatar2DataTask(Avatar2Fragment fragment) {
			mFragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public Avatar2Bean loadInBackground(Bundle args, AsyncTaskLoader loader) throws LazException.LazJsonException,
				LazException.LazMaintenanceException, LazException.LazIoException {
			// Runs on the loader's background thread and parses the url_avatar2_data reply as
			// Avatar2Bean.
			return JsonRequester.makeJsonRequest(loader, R.string.url_avatar2_data, Avatar2Bean.class, null, false, true, 0);
		}

		@Override
		public void onLoadFinished(Loader loader, Avatar2Bean data, TaskLoaderInterface<Avatar2Bean> taskLoaderInterface) {
			Avatar2Fragment fragment = mFragmentRef.get();
			if (fragment != null) {
				// If the fragment is gone, the result is dropped.
				fragment.onAvatar2DataLoaded(data, null);
			}
		}

		/**
		 * A cancelled data load reports nothing, so the screen keeps what it shows.
		 */
		@Override
		public void onLoadCanceled(Loader loader, TaskLoaderInterface<Avatar2Bean> taskLoaderInterface) {
		}

		@Override
		public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<Avatar2Bean> taskLoaderInterface) {
			Avatar2Fragment fragment = mFragmentRef.get();
			if (fragment != null) {
				fragment.onAvatar2DataLoaded(null, exception);
			}
		}
	}

	/**
	 * Buys and wears the items of "item_ids", or takes off those of "remove_item_ids"
	 * (url_avatar2_buy); the server spends the stars.
	 */
	private static class Avatar2BuyTask implements TaskLoaderInterface<Avatar2BuyResponseBean>, TaskLoaderCallbacksInterface<Avatar2BuyResponseBean> {
		private final WeakReference<Avatar2Fragment> mFragmentRef;

		Avatar2BuyTask(Avatar2Fragment fragment) {
			mFragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public Avatar2BuyResponseBean loadInBackground(Bundle args, AsyncTaskLoader loader) throws LazException.LazJsonException,
				LazException.LazMaintenanceException, LazException.LazIoException {
			// Only the keys present in args are posted; requestBuy sets exactly one of them.
			Map<String, String> postData = new HashMap<>();
			for (String key : new String[]{"item_ids", "remove_item_ids"}) {
				if (args.getString(key) != null) {
					postData.put(key, args.getString(key));
				}
			}
			return JsonRequester.makeJsonRequest(loader, R.string.url_avatar2_buy, Avatar2BuyResponseBean.class, null, false, true,
					null, postData, null, null, 0, null);
		}

		@Override
		public void onLoadFinished(Loader loader, Avatar2BuyResponseBean data, TaskLoaderInterface<Avatar2BuyResponseBean> taskLoaderInterface) {
			Avatar2Fragment fragment = mFragmentRef.get();
			if (fragment != null) {
				fragment.onAvatar2Bought(data, null);
			}
		}

		@Override
		public void onLoadCanceled(Loader loader, TaskLoaderInterface<Avatar2BuyResponseBean> taskLoaderInterface) {
			// Unlike the data task, a cancel reports back with nulls, so the pending id is
			// cleared.
			Avatar2Fragment fragment = mFragmentRef.get();
			if (fragment != null) {
				fragment.onAvatar2Bought(null, null);
			}
		}

		@Override
		public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<Avatar2BuyResponseBean> taskLoaderInterface) {
			Avatar2Fragment fragment = mFragmentRef.get();
			if (fragment != null) {
				fragment.onAvatar2Bought(null, exception);
			}
		}
	}
}
