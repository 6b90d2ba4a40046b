package com.telsarex.onyourown.student.gallery;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;

/**
 * Spaces the gallery's rows: gallery_padding around the page, and between the grid items that
 * share a row half of it on each side.
 */
public class GalleryDecoration extends RecyclerView.ItemDecoration {
	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		int padding = (int) view.getResources().getDimension(R.dimen.gallery_padding);
		outRect.left = padding;
		outRect.right = padding;
		outRect.bottom = padding;
		if (parent.getLayoutManager() instanceof GridLayoutManager && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
			GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
			GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
			// an item that shares its row keeps half the padding towards its neighbours
			if (params.getSpanIndex() > 0) {
				outRect.left = padding / 2;
			}
			if (params.getSpanIndex() + params.getSpanSize() < manager.getSpanCount()) {
				outRect.right = padding / 2;
			}
		}
		if (parent.getChildAdapterPosition(view) == 0) {
			outRect.top = padding;
		}
	}
}
