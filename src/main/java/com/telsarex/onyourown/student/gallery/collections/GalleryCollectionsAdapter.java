/*
 * Binds a slider's collection cards in their own collection layout with its cover view, starting
 * from placeholder beans until setData brings the loaded list. Each bind resets the listener and
 * cover before setting the display title. Placeholders, and every card once the callback is gone,
 * stop there. Other cards get a content description, a tap that reports the current index, and a
 * cover loaded through the callback's loader manager.
 */
package com.telsarex.onyourown.student.gallery.collections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.image.ImageUtil;
import com.telsarex.onyourown.databinding.GalleryCollectionItemBinding;
import com.telsarex.onyourown.student.gallery.GalleryAdapter;


import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The collections of a gallery collections slider: each shows the collection's picture and title, and a tap hands the gallery
 * "book_collection" with the collection and its place in the slider. Until setData the cards
 * are the gallery's blank placeholders.
 */
public class GalleryCollectionsAdapter extends RecyclerView.Adapter<GalleryCollectionsAdapter.ViewHolder> {
	/**
	 * A weak reference, so the adapter never keeps the gallery's callback alive.
	 */
	private final WeakReference<GalleryAdapter.GalleryCallbackInterface> mCallbackRef;
	private final int mSliderIndex;
	private List<GalleryCollectionsItemBean> mItems;

	public GalleryCollectionsAdapter(Context context, GalleryAdapter.GalleryCallbackInterface callback, int sliderIndex, List<GalleryCollectionsItemBean> items) {
		mCallbackRef = new WeakReference<>(callback);
		mSliderIndex = sliderIndex;
		// A null list is stored as empty; getItemCount relies on a non-null list.
		mItems = items == null ? new ArrayList<>() : items;
	}

	public void setData(List<GalleryCollectionsItemBean> items) {
		// Replaces the list wholesale and rebinds every card, since old and new lists may differ
		// in length.
		mItems = items == null ? new ArrayList<>() : items;
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(GalleryCollectionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		GalleryCollectionsItemBean item = mItems.get(position);
		// Reset before anything else so a recycled holder keeps no tap or cover from its last
		// card.
		holder.binding.getRoot().setOnClickListener(null);
		holder.binding.galleryBooksBookCoverImage.setImageDrawable(null);
		holder.binding.galleryText1.setText(item.getDisplayTitle());
		GalleryAdapter.GalleryCallbackInterface callback = mCallbackRef.get();
		// A placeholder still shows its title, "" for the no-argument bean, but gets no tap or
		// cover.
		if (item.isPlaceholder() || callback == null) {
			return;
		}
		holder.binding.getRoot().setContentDescription(item.getDisplayTitle());
		holder.binding.getRoot().setOnClickListener(v -> {
			GalleryAdapter.GalleryCallbackInterface cb = mCallbackRef.get();
			// Taken at tap time so the index and the collection looked up match the current list.
			int index = holder.getAdapterPosition();
			if (cb != null && index != RecyclerView.NO_POSITION) {
				cb.onItemClick("book_collection", new Object[]{mItems.get(index), index});
			}
		});
		// Card ids are per slider in blocks of 100: slider 1, card 4 uses 204.
		ImageUtil.makeRemoteImageRequestWithLoader(item.fullImageUrl, holder.binding.galleryBooksBookCoverImage, null, 0,
				callback.getLoaderManager(), R.integer.task_gallery_image, (mSliderIndex + 1) * 100 + position, null, holder);
	}

	@Override
	public int getItemViewType(int position) {
		// 1025 keeps these holders, which use the collection layout, apart from the other card
		// adapters' holders.
		return 1025;
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final GalleryCollectionItemBinding binding;

		ViewHolder(GalleryCollectionItemBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}
}
