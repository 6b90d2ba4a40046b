/*
 * Builds the cards of a gallery background row from a list it keeps as given and never changes,
 * finding each picture by drawable name at bind time. The gallery callback is reached through a
 * weak reference, and a tap sends it the bean from toBean.
 */
package com.telsarex.onyourown.student.gallery.backgrounds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.Util;
import com.telsarex.onyourown.databinding.GalleryBackgroundsItemBinding;
import com.telsarex.onyourown.domain.student.model.gallery.backgrounds.GalleryBackgroundItem;
import com.telsarex.onyourown.student.gallery.GalleryAdapter;
import com.telsarex.onyourown.student.gallery.utils.GalleryBackgroundBean;
import com.telsarex.onyourown.student.gallery.utils.GalleryBackgroundUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The home's backgrounds: each shows its picture, a check on the one in use and its price in stars
 * while the student does not own it. A tap hands the gallery "backgrounds" with the background,
 * which the gallery then shows or offers to buy.
 */
public class GalleryBackgroundsAdapter extends RecyclerView.Adapter<GalleryBackgroundsAdapter.ViewHolder> {
	/**
	 * Held weakly so the adapter does not keep the gallery's callback alive; a tap after it has
	 * been collected does nothing.
	 */
	private final WeakReference<GalleryAdapter.GalleryCallbackInterface> mCallbackRef;
	private final List<GalleryBackgroundItem> mItems;

	public GalleryBackgroundsAdapter(GalleryAdapter.GalleryCallbackInterface callback, List<GalleryBackgroundItem> items) {
		mCallbackRef = new WeakReference<>(callback);
		mItems = items;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(GalleryBackgroundsItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		GalleryBackgroundItem item = mItems.get(position);
		Context context = holder.binding.getRoot().getContext();
		// getIdentifier returns 0 when no drawable has that name, so a null or unknown image name
		// ends in 0 and the card shows no picture instead of a recycled card's old one.
		int imageId = item.getImage() == null ? 0 : context.getResources().getIdentifier(item.getImage(), "drawable", context.getPackageName());
		if (imageId != 0) {
			holder.binding.backgroundItem.setImageResource(imageId);
		} else {
			holder.binding.backgroundItem.setImageDrawable(null);
		}
		// Both are hidden on every bind, so a recycled card never keeps a wait indicator or
		// missing banner.
		holder.binding.wait.setVisibility(View.GONE);
		holder.binding.backgroundMissingBanner.setVisibility(View.GONE);
		holder.binding.backgroundCheck.setVisibility(item.getActive() ? View.VISIBLE : View.GONE);
		// Owned backgrounds hide the price, but its text is still set on each bind.
		holder.binding.backgroundPrice.setVisibility(item.getOwned() ? View.GONE : View.VISIBLE);
		holder.binding.backgroundPrice.setText(Util.commaSep(item.getPrice()));
		holder.binding.getRoot().setContentDescription(item.getDescription());
		// The listener captures the bound item itself, not its position.
		holder.binding.getRoot().setOnClickListener(v -> {
			GalleryAdapter.GalleryCallbackInterface callback = mCallbackRef.get();
			if (callback != null) {
				callback.onItemClick("backgrounds", toBean(item));
			}
		});
	}

	/** The student's background of that id, or one made from the item. */
	private static GalleryBackgroundBean toBean(GalleryBackgroundItem item) {
		// A background that GalleryBackgroundUtils knows by id wins over one built from the row's
		// own fields.
		GalleryBackgroundBean known = GalleryBackgroundUtils.getKnownBackgroundById(item.getId());
		return known != null ? known : new GalleryBackgroundBean(item.getId(), item.getImage(), null, item.getPrice(), item.getDescription());
	}

	@Override
	public int getItemViewType(int position) {
		// A fixed type that differs from the other gallery card adapters' (1024 to 1027), so these
		// holders are only reused for background cards.
		return 1028;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so onBindViewHolder, which does not check for null, is
		// never asked for a position.
		return mItems == null ? 0 : mItems.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final GalleryBackgroundsItemBinding binding;

		ViewHolder(GalleryBackgroundsItemBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}
}
