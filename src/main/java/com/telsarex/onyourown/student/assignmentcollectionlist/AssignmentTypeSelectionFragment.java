/*
 * Reads the assignment collection, product area and title from the arguments, then shows the
 * collection's image and one row per delivery. A row tap replaces this screen with that delivery's
 * BookListFragment. The chosen delivery is also stored in GlobalObjects, and the book list's
 * request data is built from the delivery's nextRequest URL. The view binding lives from
 * onCreateView to onDestroyView.
 */
package com.telsarex.onyourown.student.assignmentcollectionlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.AssignmentCollectionBean;
import com.telsarex.onyourown.core.beans.AssignmentDeliveryBean;
import com.telsarex.onyourown.core.beans.GlobalObjects;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.image.ImageUtil;
import com.telsarex.onyourown.databinding.AssignmentTypeSelectionFragmentBinding;
import com.telsarex.onyourown.databinding.AssignmentTypeSelectionRecyclerRowBinding;
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.student.KazStudentBaseFragment;
import com.telsarex.onyourown.student.booklist.BookListFragment;
import com.telsarex.onyourown.ui.common.helper.UrlHelper;

/**
 * An assignment with several types of activity (its deliveries): the student picks one, whose book
 * list opens from its next request. A completed type shows its checkmark.
 */
public class AssignmentTypeSelectionFragment extends KazStudentBaseFragment {

	/**
	 * Null without arguments; onViewCreated then returns early, so no image loads and no adapter
	 * is attached.
	 */
	private AssignmentCollectionBean mAssignmentCollection;
	private ProductArea mProductArea;
	private String mTitle;
	/**
	 * Null while the fragment has no view.
	 */
	private AssignmentTypeSelectionFragmentBinding mBinding;

	public static AssignmentTypeSelectionFragment newInstance(AssignmentCollectionBean assignmentCollection, ProductArea productArea, String title) {
		Bundle args = new Bundle();
		args.putParcelable("assignmentCollection", assignmentCollection);
		// ProductArea goes in as Serializable and is cast back in onCreate.
		args.putSerializable("productArea", productArea);
		args.putString("title", title);
		AssignmentTypeSelectionFragment fragment = new AssignmentTypeSelectionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments all three fields stay null, and updateTitle shows a null title.
		if (getArguments() != null) {
			mAssignmentCollection = getArguments().getParcelable("assignmentCollection");
			mProductArea = (ProductArea) getArguments().getSerializable("productArea");
			mTitle = getArguments().getString("title");
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = AssignmentTypeSelectionFragmentBinding.inflate(inflater, container, false);
		return mBinding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mAssignmentCollection == null) {
			return;
		}
		// fullImagePath wins when it is non-empty, otherwise imagePath is used; with both empty no
		// image request is made.
		String image = TextUtils.isEmpty(mAssignmentCollection.fullImagePath) ? mAssignmentCollection.imagePath : mAssignmentCollection.fullImagePath;
		mBinding.assignmentTypeSelectionBookThumbnail.setContentDescription(mAssignmentCollection.name);
		if (!TextUtils.isEmpty(image)) {
			// The relative path is turned into a full URL, and the load runs on this fragment's
			// LoaderManager under the task_collection_icon_base id.
			ImageUtil.makeRemoteImageRequestWithLoader(UrlHelper.getFullyQualifiedUrl(image), mBinding.assignmentTypeSelectionBookThumbnail, null, 0,
					LoaderManager.getInstance(this), R.integer.task_collection_icon_base, 0, null, null);
		}
		mBinding.assignmentTypeSelectionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mBinding.assignmentTypeSelectionRecyclerView.setAdapter(new DeliveryAdapter());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the binding so the fragment keeps no reference to the destroyed views.
		mBinding = null;
	}

	@Override
	public void updateTitle(StudentBean student) {
		KazActivity activity = (KazActivity) getActivity();
		if (activity != null) {
			// The collection's name is the subtitle, or null without a collection.
			activity.setActionBarTitle(mTitle, mAssignmentCollection == null ? null : mAssignmentCollection.name, false, R.id.nav_none);
		}
	}

	/** Opens the type's book list in place of this screen. */
	private void onDeliveryClick(AssignmentDeliveryBean delivery) {
		KazActivity activity = (KazActivity) getActivity();
		// A tap after the fragment is detached does nothing.
		if (activity == null) {
			return;
		}
		GlobalObjects.INSTANCE.setAssignmentDelivery(delivery);
		// mAssignmentCollection is non-null here, since rows exist only after onViewCreated found
		// it. The request data is parsed from delivery.nextRequest for the same product area.
		BookListFragment bookListFragment = BookListFragment.newInstance(mProductArea, mAssignmentCollection, delivery, null,
				mTitle, mAssignmentCollection.name, -1, null, 0,
				BookListRequestData.Companion.createFromNextRequestUrl(delivery.nextRequest, mProductArea));

		KazActivity.Companion.setHolders(activity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));
		// Queued transactions run first, so this replace is applied after them.
		activity.getRootFragmentManager().executePendingTransactions();
		FragmentTransaction transaction = activity.getRootFragmentManager().beginTransaction();
		// Reordering is off, so this transaction's operations are not merged or reordered with
		// others.
		transaction.setReorderingAllowed(false);
		// Slides in from the right, and back out to the right when popped.
		transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
		transaction.replace(R.id.root_fragment_holder, bookListFragment);
		// The back-stack entry lets Back return to this selection screen.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	private class DeliveryAdapter extends RecyclerView.Adapter<DeliveryViewHolder> {
		@NonNull
		@Override
		public DeliveryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new DeliveryViewHolder(AssignmentTypeSelectionRecyclerRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull DeliveryViewHolder holder, int position) {
			// Rows follow the collection's delivery list by position.
			AssignmentDeliveryBean delivery = mAssignmentCollection.getDeliveryBean(position);
			holder.binding.assignmentTypeSelectionRowText.setText(delivery.name);
			holder.binding.assignmentTypeSelectionRowStarContainer.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the checkmark's space, so rows line up whether or
			// not they are completed.
			holder.binding.assignmentTypeSelectionRowCheckmark.setVisibility(delivery.completed ? View.VISIBLE : View.INVISIBLE);
			holder.binding.getRoot().setContentDescription(delivery.name);
			holder.binding.getRoot().setOnClickListener(v -> {
				if (getMultiClickPreventer().consumeClick()) {
					onDeliveryClick(delivery);
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null delivery list gives no rows.
			return mAssignmentCollection.assignmentDeliveryBeans == null ? 0 : mAssignmentCollection.assignmentDeliveryBeans.size();
		}
	}

	private static class DeliveryViewHolder extends RecyclerView.ViewHolder {
		final AssignmentTypeSelectionRecyclerRowBinding binding;

		DeliveryViewHolder(AssignmentTypeSelectionRecyclerRowBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}
}
