/*
 * Shows a three-level picker of products, episodes and segments built from the preview-info bean,
 * and on a segment tap (or a typed URL) swaps in an episode wrapper fragment on the back stack.
 * Picking a product fills the episode list, and picking an episode fills the segment list. Each
 * choice is kept as an index and a name in the shared state bean, where -1 means no choice, and
 * each list adapter gets this fragment as its callback. The beans come from the arguments on first
 * creation, or from the saved bundle plus a SharedPreferences JSON copy after recreation.
 */
package com.telsarex.onyourown.student.headsprout.segmentselector;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.student.headsprout.HeadsproutEpisodeWrapperFragment;
import com.telsarex.onyourown.student.headsprout.HeadsproutPreviewInfoBean;
import com.telsarex.onyourown.student.headsprout.HeadsproutStateBean;
import com.telsarex.onyourown.student.headsprout.segmentplayer.HeadsproutWebFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HeadsproutSegmentSelectorFragment extends LazBaseFragment implements HeadsproutHighlightAdapter.HeadsproutHighlightCallbackInterface
{
	@SuppressWarnings("unused")
	private static final String LOG_TAG = HeadsproutSegmentSelectorFragment.class.getName();

	private EditText urlBox;
	private Button urlButton;
	private ListView productListView;
	private ListView episodeListView;
	private ListView segmentListView;

	/**
	 * Set in onCreate or onCreateView before any list is built; onActivityCreated dereferences
	 * mPreviewInfoBean without a null check, so it must be restored by then.
	 */
	private ProductArea mProductArea;
	private HeadsproutStateBean mStateBean;
	private HeadsproutPreviewInfoBean mPreviewInfoBean;

	/**
	 * The argument keys here are the ones onCreateView reads back, and they differ from the
	 * "m"-prefixed keys used for saved instance state.
	 */
	public static HeadsproutSegmentSelectorFragment newInstance(HeadsproutStateBean stateBean,
																HeadsproutPreviewInfoBean previewInfoBean,
																ProductArea productArea) {
		HeadsproutSegmentSelectorFragment fragment = new HeadsproutSegmentSelectorFragment();
		Bundle args = new Bundle();
		args.putSerializable("productArea", productArea);
		args.putParcelable("stateBean", stateBean);
		args.putParcelable("previewInfoBean", previewInfoBean);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putSerializable("mProductArea", mProductArea);
		outState.putParcelable("mStateBean", mStateBean);

		// Store this in preferences due to its size
		SharedPreferences preferences = getActivity().getSharedPreferences(getActivity().getPackageName() + "_large_instance_state", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The preview bean is written as JSON under a preferences file named after the package
		// plus "_large_instance_state"; onCreate and onCreateView must build that same name and
		// use the same key to find it, and apply() writes it in the background.
		Gson gson = new Gson();
		String mPreviewInfoBeanString = gson.toJson(mPreviewInfoBean);
		editor.putString("mPreviewInfoBean", mPreviewInfoBeanString);
		editor.apply();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With retention off, a recreated fragment gets its state only from the saved bundle and
		// the preferences copy below.
		setRetainInstance(false);
		// Restores here as well as in onCreateView; onCreateView removes the preferences key after
		// reading, so this earlier read still sees it. If the key is absent, getString returns
		// null and Gson's fromJson of a null string yields null.
		if (savedInstanceState != null) {
			mProductArea = (ProductArea)savedInstanceState.getSerializable("mProductArea");
			mStateBean = savedInstanceState.getParcelable("mStateBean");
			SharedPreferences preferences = getActivity().getSharedPreferences(getActivity().getPackageName() + "_large_instance_state", Context.MODE_PRIVATE);
			mPreviewInfoBean = new Gson().fromJson(preferences.getString("mPreviewInfoBean", null), new TypeToken<HeadsproutPreviewInfoBean>(){}.getType());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Saved state takes priority over arguments. On a return from the back stack neither
		// branch runs (no saved bundle, and the arguments were emptied at first use), so the
		// fields keep their existing values.
		if(savedInstanceState != null){
			mProductArea = (ProductArea)savedInstanceState.getSerializable("mProductArea");
			mStateBean = savedInstanceState.getParcelable("mStateBean");

			// See if we stored this in preferences due to its size
			SharedPreferences preferences = getActivity().getSharedPreferences(getActivity().getPackageName() + "_large_instance_state", Context.MODE_PRIVATE);
			Type type = new TypeToken<HeadsproutPreviewInfoBean>(){}.getType();
			Gson gson = new Gson();
			mPreviewInfoBean = gson.fromJson(preferences.getString("mPreviewInfoBean", null), type);
			// Drops the stored JSON once read so a later restore cannot pick up a stale copy.
			preferences.edit().remove("mPreviewInfoBean").apply();
		} else if(getArguments() != null && getArguments().size() > 0) {
			mProductArea = (ProductArea)getArguments().getSerializable("productArea");
			mStateBean = getArguments().getParcelable("stateBean");
			mPreviewInfoBean = getArguments().getParcelable("previewInfoBean");
			// Emptying the arguments makes the size() check fail on later view rebuilds, so they
			// cannot overwrite selections made since.
			getArguments().clear();
		}

		View root = inflater.inflate(R.layout.headsprout_segmentselector_fragment, container, false);
		urlBox = root.findViewById(R.id.headsprout_data_box);
		urlButton = root.findViewById(R.id.headsprout_data_button);
		productListView = root.findViewById(R.id.headsprout_product_listview);
		episodeListView = root.findViewById(R.id.headsprout_episode_listview);
		segmentListView = root.findViewById(R.id.headsprout_segment_listview);

		// Prefills the scheme; text from this box goes to startDownload unchanged, without
		// WebUtils.makeUrl.
		urlBox.setText("https://");

		return root;
	}


	/**
	 * Wires the URL button, sets the title, hides the URL panel unless debug mode is on, then
	 * builds and restores the lists.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final  Activity activity = getActivity();
		urlButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides the keyboard before navigating away, then passes the raw box text as a
				// full URL.
				InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(urlBox.getWindowToken(), 0);
				startDownload(urlBox.getText().toString(), true);
			}
		});

		((KazActivity)getActivity()).setActionBarTitle("Headsprout Segment Selector", null, true, R.id.nav_teacher_mode_headsprout_preview);

		if (!mPreviewInfoBean.isDebugModeOn() && getView() != null) {
			getView().findViewById(R.id.headsprout_data_parent).setVisibility(View.GONE);
		}

		updateListViews();
	}


	/**
	 * Builds the product list, replays any stored selection, then attaches the three click
	 * listeners. Example: stored indices product 2, episode 0, segment 5 scroll products to 2,
	 * fill episodes of product 2, scroll to 0, fill that episode's segments and scroll to 5. The
	 * episode step needs an episode adapter, which exists only if a product index was stored.
	 */
	private void updateListViews() {
		List<String> productNames = new ArrayList<String>();
		for (HeadsproutProductBean headsproutProductBean : mPreviewInfoBean.getProducts()) {
			productNames.add(headsproutProductBean.getName());
		}

		productListView.setAdapter(new HeadsproutHighlightAdapter(getContext(),
				this,
				R.layout.headsprout_list_item,
				productNames,
				"product"));

		// If we are coming back from a preview then we need to honor their product selection
		if (getStateBean().getSelectedHeadsproutProductIndex() != -1) {
			// Choose the product the user had previously selected
			productListView.smoothScrollToPosition(getStateBean().getSelectedHeadsproutProductIndex());

			// Populate the episode list
			populateEpisodeList();
		}

		// If we are coming back from a preview then we need to honor their episode selection
		if (episodeListView.getAdapter() != null &&
				mPreviewInfoBean != null &&
				getStateBean().getSelectedHeadsproutEpisodeIndex() != -1
				) {
			// Choose the episode the user had previously selected
			episodeListView.smoothScrollToPosition(getStateBean().getSelectedHeadsproutEpisodeIndex());

			// Populate the segment list
			populateSegmentList();

			// If we are coming back from a preview then we need to honor their segment selection
			if(getStateBean().getSelectedHeadsproutSegmentIndex() != -1) {
				// Choose the segment the user had previously selected
				segmentListView.smoothScrollToPosition(getStateBean().getSelectedHeadsproutSegmentIndex());
			}
		}



		// Records the product, resets the episode index to -1 so no old episode stays selected,
		// rebuilds the episode list and redraws the product highlight.
		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				urlBox.clearFocus();
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(urlBox.getWindowToken(), 0);

				getStateBean().setSelectedHeadsproutProductIndex(position);
				getStateBean().setSelectedHeadsproutProductName((mPreviewInfoBean.getProducts().get(position).getName()));
				getStateBean().setSelectedHeadsproutEpisodeIndex(-1);

				// Populate the episode list
				populateEpisodeList();

				// Refresh the product highlight and clear the segments of the previous product
				((HeadsproutHighlightAdapter)productListView.getAdapter()).notifyDataSetChanged();
				// The segment list has no adapter until an episode has been chosen once, so
				// clearing is skipped before then.
				if (segmentListView.getAdapter() != null) {
					((HeadsproutHighlightAdapter)segmentListView.getAdapter()).clear();
				}
			}
		});

		episodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				urlBox.clearFocus();
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(urlBox.getWindowToken(), 0);

				// Resolves the tapped episode's display name through the stored product index,
				// which the product click set first.
				String chosenEpisodeId = mPreviewInfoBean.getProducts().get(getStateBean().
						getSelectedHeadsproutProductIndex()).
						getEpisodes().get(position).
						getDisplayName();

				getStateBean().setSelectedHeadsproutEpisodeIndex(position);
				getStateBean().setSelectedHeadsproutEpisodeName(chosenEpisodeId);

				// Populate the segment list
				populateSegmentList();

				// Refresh the episode highlight
				((HeadsproutHighlightAdapter)episodeListView.getAdapter()).notifyDataSetChanged();
			}
		});

		// Looks up the tapped segment's relative URL and id through the stored product and episode
		// indices, saves them, resets player state and navigates.
		segmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				urlBox.clearFocus();

				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(urlBox.getWindowToken(), 0);

				String pathURL = mPreviewInfoBean.
						getProducts().
						get(getStateBean().getSelectedHeadsproutProductIndex()).
						getEpisodes().get(getStateBean().getSelectedHeadsproutEpisodeIndex()).
						getSegments().get(position).
						getUrl();

				getStateBean().setSelectedHeadsproutSegmentIndex(position);
				getStateBean().setSelectedHeadsproutSegmentName(mPreviewInfoBean.
						getProducts().
						get(getStateBean().getSelectedHeadsproutProductIndex()).
						getEpisodes().
						get(getStateBean().getSelectedHeadsproutEpisodeIndex()).
						getSegments().
						get(position).
						getId());

				// Reset the segment player's state
				HeadsproutWebFragment.resetStateVariables(getStateBean());

				// false makes startDownload expand the relative path with WebUtils.makeUrl.
				startDownload(pathURL, false);
			}
		});
	}

	/**
	 * Indexes products by the stored product index, so it runs only after that index is set to a
	 * real row; a -1 index would fail the lookup.
	 */
	private void populateEpisodeList() {
		HeadsproutProductBean selectedHeadsproutProductBean = mPreviewInfoBean.getProducts().
				get(getStateBean().getSelectedHeadsproutProductIndex());

		List<String> episodeIds = new ArrayList<String>();
		for (HeadsproutEpisodeBean headsproutEpisodeBean : selectedHeadsproutProductBean.getEpisodes()) {
			episodeIds.add(headsproutEpisodeBean.getDisplayName());
		}

		episodeListView.setAdapter(new HeadsproutHighlightAdapter(getContext(),
				this,
				R.layout.headsprout_list_item,
				episodeIds,
				"episode"));
	}

	/**
	 * Needs both stored product and episode indices to be valid, which its callers check or set
	 * just before.
	 */
	private void populateSegmentList() {
		HeadsproutEpisodeBean currentEpisodeBean = mPreviewInfoBean.getProducts().
				get(getStateBean().getSelectedHeadsproutProductIndex()).
				getEpisodes().
				get(getStateBean().getSelectedHeadsproutEpisodeIndex());

		List<String> segmentIds = new ArrayList<String>();
		for (HeadsproutSegmentBean headsproutSegmentBean : currentEpisodeBean.getSegments()) {
			segmentIds.add(headsproutSegmentBean.getId());
		}

		segmentListView.setAdapter(new HeadsproutHighlightAdapter(getContext(),
				this,
				R.layout.headsprout_list_item,
				segmentIds,
				"segment"));
	}

	/**
	 * Records where the URL came from in the state bean, builds the full URL for list picks, and
	 * replaces the teacher-mode container with the wrapper fragment.
	 */
	public void startDownload(String partialURL, boolean inputFromBox) {
		String urlString = partialURL;

		if (inputFromBox) {
			getStateBean().setInputFromUrlBox(true);
		} else {
			getStateBean().setInputFromUrlBox(false);
			urlString = WebUtils.makeUrl(partialURL);
		}

		final HeadsproutEpisodeWrapperFragment headsproutEpisodeWrapperFragment = HeadsproutEpisodeWrapperFragment.newInstance(mStateBean, mPreviewInfoBean, mProductArea, urlString);

		// Flushes queued transactions so this replace starts from the current fragment stack.
		getFragmentManager().executePendingTransactions();
		FragmentTransaction transactionHelper = getFragmentManager().beginTransaction();
		transactionHelper.setReorderingAllowed(false);
		transactionHelper.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
		transactionHelper.replace(R.id.teachermode_fragment_container, headsproutEpisodeWrapperFragment);
		// Adding to the back stack lets Back return here; the view is then rebuilt and
		// updateListViews replays the stored selections.
		transactionHelper.addToBackStack(null);
		transactionHelper.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		urlBox.clearFocus();
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(urlBox.getWindowToken(), 0);

		// Clears the URL-box flag that a typed-URL navigation left set, so the next start reflects
		// the new source.
		if (getStateBean().isInputFromUrlBox()) {
			getStateBean().setInputFromUrlBox(false);
		}
	}

	/**
	 * Returns the bean the click handlers write selections into; the same object is handed to the
	 * wrapper fragment in startDownload.
	 */
	@Override
	public HeadsproutStateBean getStateBean() {
		return mStateBean;
	}

}
