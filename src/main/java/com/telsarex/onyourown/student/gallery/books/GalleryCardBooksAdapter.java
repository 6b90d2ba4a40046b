/*
 * Shows one slider's book cards, first as blank placeholders and then, after setData swaps in the
 * loaded list and its level meta data, with titles, covers and taps. Each bind clears the last
 * click listener and image because holders are recycled; a card without a book stays blank and
 * untappable. The callback supplies both the loader manager for covers and the action on tap, so
 * once it is gone, cards show titles only.
 */
package com.telsarex.onyourown.student.gallery.books;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.core.image.ImageUtil;
import com.telsarex.onyourown.databinding.GalleryAssignmentItemBinding;
import com.telsarex.onyourown.student.gallery.GalleryAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The book cards of a gallery book slider: the cover and the title; a tap opens the book's
 * activity selection. Until setData the cards are the gallery's blank placeholders.
 */
public class GalleryCardBooksAdapter extends RecyclerView.Adapter<GalleryCardBooksAdapter.ViewHolder> {
	private final WeakReference<GalleryAdapter.GalleryCallbackInterface> mCallbackRef;
	private final int mSliderIndex;
	private List<GalleryBooksItemBean> mItems;
	/**
	 * One meta data for the whole slider, sent along with whichever book is tapped.
	 */
	private LevelMetaDataBean mMetaData;

	public GalleryCardBooksAdapter(Context context, GalleryAdapter.GalleryCallbackInterface callback, int sliderIndex, List<GalleryBooksItemBean> items, LevelMetaDataBean metaData) {
		mCallbackRef = new WeakReference<>(callback);
		mSliderIndex = sliderIndex;
		// A null list becomes an empty one so getItemCount never meets null.
		mItems = items == null ? new ArrayList<>() : items;
		mMetaData = metaData;
	}

	public void setData(List<GalleryBooksItemBean> items, LevelMetaDataBean metaData) {
		mItems = items == null ? new ArrayList<>() : items;
		mMetaData = metaData;
		// Every card is rebound, since the placeholder list and the loaded list need not be the
		// same length.
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(GalleryAssignmentItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		GalleryBooksItemBean item = mItems.get(position);
		holder.binding.getRoot().setOnClickListener(null);
		holder.binding.galleryBooksImage.setImageDrawable(null);
		if (item.book == null) {
			holder.binding.galleryText1.setText("");
			return;
		}
		holder.binding.galleryText1.setText(item.book.title);
		holder.binding.getRoot().setContentDescription(item.book.title);
		// Checked once at bind: with no callback the card gets neither a tap listener nor a cover
		// request.
		GalleryAdapter.GalleryCallbackInterface callback = mCallbackRef.get();
		if (callback != null) {
			holder.binding.getRoot().setOnClickListener(v -> {
				GalleryAdapter.GalleryCallbackInterface cb = mCallbackRef.get();
				// Read at tap time rather than captured at bind, so it follows the card if the
				// list changed since; NO_POSITION, for a holder no longer in the list, is ignored.
				int index = holder.getAdapterPosition();
				if (cb != null && index != RecyclerView.NO_POSITION) {
					// The book is looked up again at the current index, so the tap opens what the
					// card shows now.
					cb.openBookActivitySelection(index, mItems.get(index).book, mMetaData);
				}
			});
			// each slider's covers load under their own block of image loader ids
			ImageUtil.makeRemoteImageRequestWithLoader(item.book.getThumbnailUrl(true), holder.binding.galleryBooksImage, null, 0,
					callback.getLoaderManager(), R.integer.task_gallery_image, (mSliderIndex + 1) * 100 + position, null, holder);
		}
	}

	// the gallery's sliders share one pool of views: each slider's cards have a type of their own
	@Override
	public int getItemViewType(int position) {
		return 1024;
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final GalleryAssignmentItemBinding binding;

		ViewHolder(GalleryAssignmentItemBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}
}
