/*
 * Shows one book's title, thumbnail and activity rows, and lets the student toggle whether the
 * book is a favourite. On first creation the book, its level metadata and position come from the
 * arguments; after recreation they come from saved state, which onSaveInstanceState writes under
 * the same three keys. The favourite flag on mBook changes only when the view model's LiveData
 * reports success, and the button stays disabled while a request is outstanding. A tap on an
 * enabled row records the book in GlobalObjects and hands its activity type to
 * BookActivityLauncher.
 */
package com.telsarex.onyourown.student.booklist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.BookActivityBean;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.GlobalObjects;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.image.ImageUtil;
import com.telsarex.onyourown.domain.common.base.Result;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * A book's activities (listen, read, quiz, ...) to pick from, each handed to BookActivityLauncher,
 * and the book's favourite toggle where the book allows favouriting. Opened from the book lists and
 * the gallery sliders under the tag "bookActivitySelection".
 */
@AndroidEntryPoint
public class BookActivitySelectionFragment extends Hilt_BookActivitySelectionFragment implements
		BookActivityLauncher.BookActivityLauncherCallback {

	private BookListBookBean mBook;
	private LevelMetaDataBean mMetaData;
	private int mPosition;

	private BookActivityLauncher mBookActivityLauncher;
	private BookActivitySelectionViewModel mViewModel;
	private Button mFavoriteButton;

	public static BookActivitySelectionFragment newInstance(BookListBookBean book, LevelMetaDataBean metaData, int position) {
		Bundle args = new Bundle();
		args.putParcelable("book", book);
		args.putParcelable("metaData", metaData);
		args.putInt("position", position);
		BookActivitySelectionFragment fragment = new BookActivitySelectionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the arguments. mBook is modified in place when a favourite
		// succeeds, so the toggled flag survives recreation.
		Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
		if (state != null) {
			mBook = state.getParcelable("book");
			mMetaData = state.getParcelable("metaData");
			// A missing key reads as position 0.
			mPosition = state.getInt("position");
		}
		// The activities are named apart from this screen's own entry, so Back from an activity or its
		// reward page pops to here (inclusive pops take every adjacent entry of the same name).
		mBookActivityLauncher = new BookActivityLauncher(this, "bookActivitySelection", "bookActivitySelection");
		// The ViewModelProvider is scoped to this fragment, so a favourite request in flight keeps
		// its view model across configuration changes.
		mViewModel = new ViewModelProvider(this).get(BookActivitySelectionViewModel.class);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("book", mBook);
		outState.putParcelable("metaData", mMetaData);
		outState.putInt("position", mPosition);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.book_activity_selection_fragment, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without a book the layout stays blank and mFavoriteButton stays null, so no favourite
		// listener or observer is attached.
		if (mBook == null) {
			return;
		}
		((TextView) view.findViewById(R.id.book_activity_selection_title)).setText(mBook.getDisplayTitle());

		ImageView thumbnail = view.findViewById(R.id.book_activity_selection_thumbnail);
		thumbnail.setContentDescription(mBook.getDisplayTitle());
		ImageUtil.makeRemoteImageRequestWithLoader(mBook.getThumbnailUrl(false), thumbnail, null, 0,
				LoaderManager.getInstance(this), R.integer.task_book_activity_selection_thumbnail, 0, null, null);

		List<BookActivityBean> activities = new ArrayList<>();
		if (mBook.activityBeanMap != null) {
			// Rows follow the map's iteration order. A null map gives an empty list.
			activities.addAll(mBook.activityBeanMap.values());
		}
		RecyclerView recyclerView = view.findViewById(R.id.book_activity_selection_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(new ActivityAdapter(activities));

		mFavoriteButton = view.findViewById(R.id.book_activity_selection_favorite);
		// The button is hidden, but still wired, when the book does not allow favouriting.
		mFavoriteButton.setVisibility(mBook.isFavoritingEnabled ? View.VISIBLE : View.GONE);
		updateFavoriteButton();
		mFavoriteButton.setOnClickListener(v -> {
			// The button is disabled until a result arrives, so a second tap cannot send an
			// overlapping request.
			mFavoriteButton.setEnabled(false);
			// The direction is chosen from the current flag, which changes only on success. If
			// unfavouriting fails, the book stays a favourite.
			if (mBook.isFavorited) {
				mViewModel.unfavoriteResource(mBook.kidsBookNum);
			} else {
				mViewModel.favoriteResource(mBook.kidsBookNum);
			}
		});
		// Bound to the view's lifecycle, so observation stops when the view is destroyed and a
		// fresh observer is added with each new view.
		mViewModel.getResourceFavorited().observe(getViewLifecycleOwner(), result -> {
			if (result instanceof Result.Success) {
				// The new state comes from flipping the local flag, not from the result. The same
				// Success delivered twice would toggle twice, which is why resetResourceFavorited
				// follows at once.
				mBook.isFavorited = !mBook.isFavorited;
				mViewModel.resetResourceFavorited();
				updateFavoriteButton();
			} else if (result instanceof Result.Error) {
				// On Error the flag is left as it was; the button is re-enabled and a short toast
				// reports the failure.
				mViewModel.resetResourceFavorited();
				updateFavoriteButton();
				Toast.makeText(getContext(), R.string.favoriting_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void updateFavoriteButton() {
		// Re-enables the button that the click listener disabled. Its label names the action a tap
		// would take now.
		mFavoriteButton.setEnabled(true);
		mFavoriteButton.setText(mBook.isFavorited ? R.string.menu_unfavorite_book : R.string.menu_favorite_book);
	}

	@Override
	public void updateTitle(StudentBean student) {
		KazActivity activity = (KazActivity) getActivity();
		if (activity != null && mBook != null) {
			activity.setActionBarTitle(mBook.getDisplayTitle().toString(), null, false, R.id.nav_none);
		}
	}

	/** An activity opens when it is active; a locked quiz or vocabulary game opens its lock alert. */
	private void onActivityClick(BookActivityBean activity) {
		GlobalObjects.INSTANCE.setCurrentBook(mBook);
		mBookActivityLauncher.openBookActivity(activity.activityType, mBook, mMetaData);
	}

	@Override
	public void setReloadGalleryOnReturn() {
		// BookActivityLauncher calls this through its callback. It marks this screen with
		// BookListFragment's reload action so the book list is reloaded on return.
		setPendingAction(BookListFragment.PENDING_ACTION_RELOAD_BOOK_LIST);
	}

	private class ActivityAdapter extends RecyclerView.Adapter<ActivityViewHolder> {
		private final List<BookActivityBean> mActivities;

		ActivityAdapter(List<BookActivityBean> activities) {
			mActivities = activities;
		}

		@NonNull
		@Override
		public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new ActivityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.book_activity_selection_recycler_row, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull ActivityViewHolder holder, int position) {
			BookActivityBean activity = mActivities.get(position);
			// Falls back to the activity type when there is no description.
			holder.text.setText(TextUtils.isEmpty(activity.description) ? activity.activityType : activity.description);
			// 0 means no dialog icon. Clearing the drawable keeps a recycled row from showing
			// another activity's icon.
			if (activity.activitySelectionDialogIcon != 0) {
				holder.icon.setImageResource(activity.activitySelectionDialogIcon);
			} else {
				holder.icon.setImageDrawable(null);
			}
			holder.stars.setText(activity.starPotential);
			// INVISIBLE keeps the checkmark's space, so rows line up whether or not the activity
			// is done.
			holder.checkmark.setVisibility(activity.activityDone ? View.VISIBLE : View.INVISIBLE);
			// Locked rows stay tappable so onActivityClick can show their lock alert. A row that
			// is neither active nor locked is drawn at half opacity and ignores taps.
			boolean enabled = activity.active || activity.locked;
			holder.itemView.setEnabled(enabled);
			holder.itemView.setAlpha(enabled ? 1f : 0.5f);
			holder.itemView.setOnClickListener(v -> {
				// Taps also pass through the multi-click preventer, so a quick double tap opens
				// the activity once.
				if (enabled && getMultiClickPreventer().consumeClick()) {
					onActivityClick(activity);
				}
			});
		}

		@Override
		public int getItemCount() {
			return mActivities.size();
		}
	}

	private static class ActivityViewHolder extends RecyclerView.ViewHolder {
		final ImageView icon;
		final TextView text;
		final TextView stars;
		final ImageView checkmark;

		ActivityViewHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.book_activity_selection_row_icon);
			text = itemView.findViewById(R.id.book_activity_selection_row_text);
			stars = itemView.findViewById(R.id.book_activity_selection_row_stars);
			checkmark = itemView.findViewById(R.id.book_activity_selection_row_checkmark);
		}
	}
}
