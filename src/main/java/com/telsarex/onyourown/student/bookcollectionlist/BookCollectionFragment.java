/*
 * Shows a product area's book collections in a three-column grid, loaded by
 * BookCollectionTaskLoader through TaskRunner under the task_book_collections id. onResume either
 * rejoins a load TaskRunner reports as running, shows a recorded failure, or starts a load when no
 * collections are held. Results arrive in onBookCollectionsLoaded, which refills mCollections; the
 * adapter reads that list directly. Tapping a linkable cell swaps a BookListFragment into the
 * inline holder on the back stack. The error text doubles as a retry button.
 */
package com.telsarex.onyourown.student.bookcollectionlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.BookCollectionBean;
import com.telsarex.onyourown.core.beans.BookCollectionsListBean;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.image.ImageUtil;
import com.telsarex.onyourown.databinding.BookCollectionRkContentCellBinding;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.student.booklist.BookListFragment;
import com.telsarex.onyourown.ui.common.helper.UrlHelper;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * A book room: the collections of a product area (reading room, Headsprout book room, science
 * library). A collection opens its book list in the inline holder; the science library's through
 * its collection request.
 */
@AndroidEntryPoint
public class BookCollectionFragment extends Hilt_BookCollectionFragment implements
		BookCollectionTaskLoader.BookCollectionTaskListenerInterface {

	private ProductArea mProductArea;
	private String mTitle;
	private int mImageWidthDp;
	private int mImageHeightDp;
	private boolean mFailed;
	private final List<BookCollectionBean> mCollections = new ArrayList<>();

	private final BookCollectionTaskLoader mBookCollectionTask = new BookCollectionTaskLoader(this);
	private BookCollectionViewModel mViewModel;
	private CollectionAdapter mAdapter;
	private View mSpinner;
	private TextView mErrorText;

	public static BookCollectionFragment newInstance(ProductArea productArea, String title) {
		return newInstance(productArea, title, 0, 0);
	}

	/** The Headsprout home names its book room by the old ProductArea of the same name. */
	public static BookCollectionFragment newInstance(com.telsarex.onyourown.core.beans.ProductArea productArea, String title) {
		// valueOf matches constants by name and throws IllegalArgumentException when the domain
		// enum has no constant of that name.
		return newInstance(ProductArea.valueOf(productArea.name()), title, 0, 0);
	}

	/** imageWidthDp and imageHeightDp size the collections' pictures; 0 keeps their own size. */
	public static BookCollectionFragment newInstance(ProductArea productArea, String title, int imageWidthDp, int imageHeightDp) {
		Bundle args = new Bundle();
		// The product area is stored as a Serializable and cast back in onCreate.
		// launchCollectionLoad hands it to the loader under the same key.
		args.putSerializable("productArea", productArea);
		args.putString("title", title);
		args.putInt("imageWidthDp", imageWidthDp);
		args.putInt("imageHeightDp", imageHeightDp);
		BookCollectionFragment fragment = new BookCollectionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the fields keep their defaults: a null area and title, and 0 image
		// sizes, so the pictures keep their own size.
		if (getArguments() != null) {
			mProductArea = (ProductArea) getArguments().getSerializable("productArea");
			mTitle = getArguments().getString("title");
			mImageWidthDp = getArguments().getInt("imageWidthDp");
			mImageHeightDp = getArguments().getInt("imageHeightDp");
		}
		// Scoped to this fragment, so the same BookCollectionViewModel survives configuration
		// changes.
		mViewModel = new ViewModelProvider(this).get(BookCollectionViewModel.class);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.book_collection_fragment, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mSpinner = view.findViewById(R.id.book_collection_spinner);
		mErrorText = view.findViewById(R.id.book_collection_error_text);
		mErrorText.setOnClickListener(v -> launchCollectionLoad());
		RecyclerView recyclerView = view.findViewById(R.id.book_collection_recycler_view);
		// Three collections per row.
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
		mAdapter = new CollectionAdapter();
		recyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// When init returns true, only the spinner is shown and no new load starts. Otherwise a
		// failure shows the error text, and a successful but empty result starts a fresh load on
		// every resume. A non-empty list is kept as it is.
		if (TaskRunner.init(R.integer.task_book_collections, 0, getFragmentManager(), LoaderManager.getInstance(this), mBookCollectionTask, mBookCollectionTask, false)) {
			setViewState(false, true);
		} else if (mFailed) {
			setViewState(true, false);
		} else if (mCollections.isEmpty()) {
			launchCollectionLoad();
		}
	}

	private void launchCollectionLoad() {
		// Clearing the flag first means a resume during this load shows the spinner, not the
		// previous attempt's error.
		mFailed = false;
		setViewState(false, true);
		Bundle args = new Bundle(1);
		args.putSerializable("productArea", mProductArea);
		TaskRunner.execute(R.integer.task_book_collections, 0, getFragmentManager(), LoaderManager.getInstance(this), mBookCollectionTask, mBookCollectionTask, false, args);
	}

	private void setViewState(boolean errorVisible, boolean spinnerVisible) {
		// mSpinner is only set in onViewCreated, so a result that arrives before the view exists
		// updates the data alone. Both views are found together, so checking one covers both.
		if (mSpinner != null) {
			mSpinner.setVisibility(spinnerVisible ? View.VISIBLE : View.GONE);
			mErrorText.setVisibility(errorVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onBookCollectionsLoaded(BookCollectionsListBean bookCollections, Exception exception) {
		// The list is cleared even on failure, so a failed load leaves an empty grid behind the
		// error text.
		mCollections.clear();
		// onLoadFailed passes (null, exception), which counts as a failure. A bean whose
		// bookCollections is null counts as success with no collections.
		mFailed = bookCollections == null || exception != null;
		if (!mFailed && bookCollections.bookCollections != null) {
			mCollections.addAll(bookCollections.bookCollections);
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		// The spinner is hidden in both outcomes; the error text shows only on failure.
		setViewState(mFailed, false);
	}

	@Override
	public void updateTitle(StudentBean student) {
		KazActivity activity = (KazActivity) getActivity();
		if (activity != null) {
			activity.setActionBarTitle(mTitle, null, true, R.id.nav_none);
		}
	}

	/** Opens the collection's book list in place of this screen; a group of collections opens nothing. */
	private void onCollectionClick(BookCollectionBean collection) {
		// getFragmentManager is null once the fragment is detached, so a late tap does nothing.
		if (!collection.isLinkable || getFragmentManager() == null) {
			return;
		}
		BookListFragment bookListFragment;
		// Only the science library passes the request built from collectionId by the view model.
		// Other areas pass just the collection, room title and collection name.
		if (mProductArea == ProductArea.SCIENCE_LIBRARY) {
			bookListFragment = BookListFragment.newInstance(mProductArea, collection, null, null, mTitle, collection.name, -1, null, 0,
					mViewModel.getScienceLibraryCollectionRequest(collection.collectionId));
		} else {
			bookListFragment = BookListFragment.newInstance(mProductArea, collection, mTitle, collection.name, -1);
		}
		// Running queued transactions first means clearContainer sees the fragments as any earlier
		// commit left them.
		getFragmentManager().executePendingTransactions();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setReorderingAllowed(false);
		// These are enter, exit, pop-enter and pop-exit: the list slides in from the right, and
		// Back reverses the motion.
		transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
		UIUtil.clearContainer(getFragmentManager(), R.id.root_holder_under, transaction);
		transaction.replace(R.id.root_holder_inline, bookListFragment);
		// Back pops the whole transaction, undoing the replace together with whatever
		// clearContainer added to it.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	private class CollectionAdapter extends RecyclerView.Adapter<CollectionViewHolder> {
		@NonNull
		@Override
		public CollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new CollectionViewHolder(BookCollectionRkContentCellBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull CollectionViewHolder holder, int position) {
			// The adapter holds no copy, so notifyDataSetChanged after refilling mCollections is
			// what updates the cells.
			BookCollectionBean collection = mCollections.get(position);
			holder.binding.text1.setText(collection.name);
			holder.binding.collectionIcon.setContentDescription(collection.name);
			// Both sizes must be positive. If either is 0, the layout's own size for the icon
			// stays.
			if (mImageWidthDp > 0 && mImageHeightDp > 0) {
				ViewGroup.LayoutParams lp = holder.binding.collectionIcon.getLayoutParams();
				lp.width = UIUtil.getPixelsFromDp(mImageWidthDp);
				lp.height = UIUtil.getPixelsFromDp(mImageHeightDp);
				holder.binding.collectionIcon.setLayoutParams(lp);
			}
			// Uses fullImagePath and falls back to imagePath only when it is empty.
			String image = TextUtils.isEmpty(collection.fullImagePath) ? collection.imagePath : collection.fullImagePath;
			holder.binding.wait.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(image)) {
				// The path is made fully qualified before the request. The cell position is passed
				// alongside the icon task's base id.
				ImageUtil.makeRemoteImageRequestWithLoader(UrlHelper.getFullyQualifiedUrl(image), holder.binding.collectionIcon, null, 0,
						LoaderManager.getInstance(BookCollectionFragment.this), R.integer.task_book_collection_icon_base, position, null, null);
			} else {
				// Clearing the drawable stops a recycled cell from showing the previous
				// collection's icon.
				holder.binding.collectionIcon.setImageDrawable(null);
			}
			holder.binding.getRoot().setOnClickListener(v -> {
				// Only a tap that consumeClick accepts opens the collection, which filters out
				// quick repeated taps.
				if (getMultiClickPreventer().consumeClick()) {
					onCollectionClick(collection);
				}
			});
		}

		@Override
		public int getItemCount() {
			return mCollections.size();
		}
	}

	private static class CollectionViewHolder extends RecyclerView.ViewHolder {
		final BookCollectionRkContentCellBinding binding;

		CollectionViewHolder(BookCollectionRkContentCellBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}
}
