/*
 * Adds spacing to gallery book items: every item gets a bottom margin, and items of view type 1024
 * also get left and right insets that spread half an item width across the items on their level.
 * The adapter must be a GalleryBooksAdapter.
 */
package com.telsarex.onyourown.student.gallery.books;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telsarex.onyourown.R;

public class GalleryBooksDecoration extends RecyclerView.ItemDecoration {

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		Resources resources = view.getResources();

		if (resources != null) {
			// let's set some defaults
			int itemMarginBottom = resources.getDimensionPixelSize(R.dimen.gallery_books_list_item_margin_bottom);
			int halfItemWidth = resources.getDimensionPixelSize(R.dimen.width_gallery_book_page_half);
			int position = parent.getChildAdapterPosition(view);
			// Views being removed or not yet bound have no position; returning leaves outRect
			// unchanged.
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			GalleryBooksAdapter adapter = (GalleryBooksAdapter) parent.getAdapter();
			int viewType = adapter.getItemViewType(position);
			GalleryBooksAdapter.Item item = adapter.getItem(position);
			// A grid's level is one row of its columns; a single slider row holds every item.
			int itemsOnLevelCount = parent.getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : adapter.getItemCount();

			outRect.top = 0;
			outRect.bottom = itemMarginBottom;

			if (viewType == 1024) {
				int index = item.indexAtLevel % itemsOnLevelCount;

				// Integer division spreads the half width. With a half width of 100 and 3 per
				// level: index 0 gets left 100 and right 33, index 1 gets 67 and 66, and index 2
				// gets 34 and 100.
				outRect.left = halfItemWidth - (index * halfItemWidth / itemsOnLevelCount);
				outRect.right = ((index + 1) * halfItemWidth / itemsOnLevelCount);
			}
		}
	}
}
