/*
 * Binds the count cards of one stats slider in the gallery. Each row resolves its icon from a
 * drawable name at bind time, shows the label and the count, and is read aloud as one phrase.
 * Every row reports the same view type, and a null list yields no rows.
 */
package com.telsarex.onyourown.student.gallery.stats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.databinding.GalleryStatsItemBinding;
import com.telsarex.onyourown.domain.student.model.gallery.stats.GalleryStatsItem;
import com.telsarex.onyourown.student.gallery.GalleryAdapter;

import java.util.List;

/**
 * The counts of a stats slider: each its icon (a drawable named by the service), label and count.
 */
public class GalleryStatsAdapter extends RecyclerView.Adapter<GalleryStatsAdapter.ViewHolder> {
	private final List<GalleryStatsItem> mItems;

	public GalleryStatsAdapter(Context context, GalleryAdapter.GalleryCallbackInterface callback, List<GalleryStatsItem> items) {
		mItems = items;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(GalleryStatsItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		GalleryStatsItem item = mItems.get(position);
		Context context = holder.binding.getRoot().getContext();
		// The service's name becomes a resource name by turning hyphens into underscores and
		// lowering the case, so "Books-Read" looks up "books_read". A null name, or one with no
		// such drawable, gives 0.
		int iconId = item.getIconName() == null ? 0 : context.getResources().getIdentifier(item.getIconName().replace('-', '_').toLowerCase(), "drawable", context.getPackageName());
		if (iconId != 0) {
			holder.binding.statsIcon.setImageResource(iconId);
		} else {
			// Clears the icon so a recycled holder does not keep the previous card's picture.
			holder.binding.statsIcon.setImageDrawable(null);
		}
		holder.binding.statsTitle.setText(item.getDescription());
		holder.binding.statsValue.setText(item.getCount());
		// Spoken as the count, then the label, joined by one space.
		holder.binding.getRoot().setContentDescription(item.getCount() + " " + item.getDescription());
	}

	@Override
	public int getItemViewType(int position) {
		return 1029;
	}

	@Override
	public int getItemCount() {
		return mItems == null ? 0 : mItems.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final GalleryStatsItemBinding binding;

		ViewHolder(GalleryStatsItemBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}
}
