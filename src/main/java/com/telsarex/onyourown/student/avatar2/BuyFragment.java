/*
 * Reads the item and star balance from the arguments in onCreate, inflates the binding in
 * onCreateView, and fills it in onViewCreated. The buy, cancel and strike-zone targets all end in
 * done, which passes either the item or null to the parent fragment. The lifecycle sets the order
 * of these calls: arguments are read before any view exists, and the binding is live only from
 * onCreateView until onDestroyView.
 */
package com.telsarex.onyourown.student.avatar2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;

import com.telsarex.lazlibrary.Util;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.image.ImageUtil;
import com.telsarex.onyourown.databinding.Avatar2BuyFragmentBinding;
import com.telsarex.onyourown.student.avatar2.beans.Avatar2CatalogSectionItemBean;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The purchase of one avatar item, over the avatar builder: the item, its price and the buy and
 * cancel buttons. With too few stars it says so and buy stays off. The choice goes back to the
 * Avatar2Fragment that holds it, which makes the purchase.
 */
@AndroidEntryPoint
public class BuyFragment extends Hilt_BuyFragment {

	/**
	 * Holds the views only from onCreateView until onDestroyView clears it, so it is null outside
	 * that span.
	 */
	private Avatar2BuyFragmentBinding mBinding;
	/**
	 * Stays null when no arguments were set, and onViewCreated then leaves the inflated view
	 * unfilled.
	 */
	private Avatar2CatalogSectionItemBean mItem;
	private int mAvailableStars;

	/**
	 * Puts the item and balance under the keys "item" and "availableStars", which onCreate reads
	 * back, so both values outlive fragment recreation.
	 */
	public static BuyFragment newInstance(Avatar2CatalogSectionItemBean item, int availableStars) {
		Bundle args = new Bundle();
		args.putParcelable("item", item);
		args.putInt("availableStars", availableStars);
		BuyFragment fragment = new BuyFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, mItem stays null and mAvailableStars stays 0.
		if (getArguments() != null) {
			mItem = getArguments().getParcelable("item");
			mAvailableStars = getArguments().getInt("availableStars");
		}
	}

	@Override
	public boolean isOverlayFragment() {
		return true;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = Avatar2BuyFragmentBinding.inflate(inflater, container, false);
		return mBinding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mItem == null) {
			return;
		}
		// An equal price counts as affordable: a price of 50 with 50 stars gives true, and 51
		// gives false.
		boolean affordable = mItem.price <= mAvailableStars;
		// A price of 0 shows the free string; any other price goes through Util.commaSep into the
		// stars string.
		mBinding.itemPrice.setText(mItem.price == 0 ? getString(R.string.avatar2_free) : getString(R.string.avatar2_stars_available, Util.commaSep(mItem.price)));
		mBinding.itemMessage.setText(mItem.description);
		mBinding.itemCirclePulser.setContentDescription(mItem.description);
		// substring(6) strips the six-character "local:" prefix, so "local:hat" looks up "hat".
		// Other non-null names load remotely, and a null name leaves the image as inflated.
		if (mItem.imageName != null && mItem.imageName.startsWith("local:")) {
			mBinding.itemCirclePulser.setImageDrawable(com.telsarex.onyourown.ui.common.avatar2.ImageUtil.INSTANCE.getLocalDrawableResource(
					getResources(), mItem.imageName.substring(6), false, requireContext()));
		} else if (mItem.imageName != null) {
			ImageUtil.makeRemoteImageRequestWithLoader(mItem.imageName, mBinding.itemCirclePulser, null, 0,
					LoaderManager.getInstance(this), R.integer.task_avatar2_catalog_item_base, 0, null, null);
		}
		mBinding.insufficientFunds.setText(getString(R.string.avatar2_insufficient_stars));
		// All four states come from the one affordable flag, so exactly one of buyActive and
		// buyInactive is visible.
		mBinding.insufficientFunds.setVisibility(affordable ? View.GONE : View.VISIBLE);
		mBinding.buyActive.setVisibility(affordable ? View.VISIBLE : View.GONE);
		mBinding.buyInactive.setVisibility(affordable ? View.GONE : View.VISIBLE);
		mBinding.buyContainer.setEnabled(affordable);
		mBinding.buyContainer.setOnClickListener(v -> {
			// Only when consumeClick returns true is the spinner shown and the item handed on.
			if (getMultiClickPreventer().consumeClick()) {
				mBinding.buySpinner.setVisibility(View.VISIBLE);
				done(mItem);
			}
		});
		// Cancel and a tap on the strike zone both report null, meaning nothing is bought.
		mBinding.cancelContainer.setOnClickListener(v -> done(null));
		mBinding.buyItemContainerStrikeZone.setOnClickListener(v -> done(null));
	}

	/**
	 * Forwards only when the parent is an Avatar2Fragment; under any other parent the choice goes
	 * nowhere.
	 */
	private void done(Avatar2CatalogSectionItemBean itemToBuy) {
		if (getParentFragment() instanceof Avatar2Fragment) {
			((Avatar2Fragment) getParentFragment()).onBuyFragmentDone(itemToBuy);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the view references, while mItem and the balance stay for a later view.
		mBinding = null;
	}
}
