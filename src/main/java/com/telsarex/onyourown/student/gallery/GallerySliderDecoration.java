package com.telsarex.onyourown.student.gallery;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;

/**
 * Spaces the items of a gallery slider: gallery_padding at both ends of the row and half of it
 * between neighbours. Each slider kind has its own named decoration built on this one.
 */
public class GallerySliderDecoration extends RecyclerView.ItemDecoration {
	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		int padding = (int) view.getResources().getDimension(R.dimen.gallery_padding);
		int position = parent.getChildAdapterPosition(view);
		int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
		outRect.left = position == 0 ? padding : padding / 2;
		outRect.right = position == count - 1 ? padding : padding / 2;
		outRect.bottom = padding;
	}
}
