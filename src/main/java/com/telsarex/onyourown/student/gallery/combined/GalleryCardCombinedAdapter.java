/*
 * Binds a combined slider, where each card holds either a book or a collection, starting from a
 * placeholder list until setData. Each bind clears the listener, image and title, then stops for a
 * placeholder or a lost callback. Otherwise, title and image come from the book when there is one
 * and from the collection if not, and a tap looks the card up again at its current index.
 */
package com.telsarex.onyourown.student.gallery.combined;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.image.ImageUtil;
import com.telsarex.onyourown.databinding.GalleryAssignmentItemBinding;
import com.telsarex.onyourown.student.gallery.GalleryAdapter;

import java.lang.ref.WeakReference;

/**
 * The cards of a combined slider: a book card opens the book's activity selection, a collection
 * card hands the gallery "book_collection" with the collection and its place in the slider.
 * Until setData the cards are the gallery's blank placeholders.
 */
public class GalleryCardCombinedAdapter extends RecyclerView.Adapter<GalleryCardCombinedAdapter.ViewHolder> {
	private final WeakReference<GalleryAdapter.GalleryCallbackInterface> mCallbackRef;
	private final int mSliderIndex;
	/**
	 * May be null; getItemCount then reports no cards.
	 */
	private GalleryCombinedListBean mList;

	public GalleryCardCombinedAdapter(GalleryAdapter.GalleryCallbackInterface callback, int sliderIndex, GalleryCombinedListBean list) {
		mCallbackRef = new WeakReference<>(callback);
		mSliderIndex = sliderIndex;
		mList = list;
	}

	/**
	 * Accepts null, which empties the slider, and rebinds every card.
	 */
	public void setData(GalleryCombinedListBean list) {
		mList = list;
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(GalleryAssignmentItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		// Safe without a null check because getItemCount is 0 when the list is null.
		GalleryCombinedItemBean item = mList.getItems().get(position);
		holder.binding.getRoot().setOnClickListener(null);
		holder.binding.galleryBooksImage.setImageDrawable(null);
		holder.binding.galleryText1.setText("");
		GalleryAdapter.GalleryCallbackInterface callback = mCallbackRef.get();
		// A card holding neither a book nor a collection is a placeholder and stays blank.
		if (callback == null || (item.book == null && item.collection == null)) {
			return;
		}
		// The book wins when both are set, so such a card shows and opens as a book.
		CharSequence title = item.book != null ? item.book.title : item.collection.getDisplayTitle();
		String imageUrl = item.book != null ? item.book.getThumbnailUrl(true) : item.collection.fullImageUrl;
		holder.binding.galleryText1.setText(title);
		holder.binding.getRoot().setContentDescription(title);
		holder.binding.getRoot().setOnClickListener(v -> {
			GalleryAdapter.GalleryCallbackInterface cb = mCallbackRef.get();
			int index = holder.getAdapterPosition();
			if (cb == null || index == RecyclerView.NO_POSITION) {
				return;
			}
			// Read at tap time, so a tap after setData acts on the card now at that index.
			GalleryCombinedItemBean clicked = mList.getItems().get(index);
			if (clicked.book != null) {
				// Each book carries its own level meta data, unlike the single meta data of the
				// plain book slider.
				cb.openBookActivitySelection(index, clicked.book, clicked.metaData);
			} else {
				// A collection is sent with its index, in the same form as the collection sliders
				// use.
				cb.onItemClick("book_collection", new Object[]{clicked.collection, index});
			}
		});
		ImageUtil.makeRemoteImageRequestWithLoader(imageUrl, holder.binding.galleryBooksImage, null, 0,
				callback.getLoaderManager(), R.integer.task_gallery_image, (mSliderIndex + 1) * 100 + position, null, holder);
	}

	@Override
	public int getItemViewType(int position) {
		// 1027 keeps combined cards apart from book cards (1024) and collection cards (1026),
		// which share this layout.
		return 1027;
	}

	@Override
	public int getItemCount() {
		// Counts books and collections together, since both sit in one list.
		return mList == null ? 0 : mList.getItems().size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final GalleryAssignmentItemBinding binding;

		ViewHolder(GalleryAssignmentItemBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}
}
