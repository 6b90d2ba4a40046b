package com.telsarex.onyourown.student.avatar2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the avatar builder's items. An adapter that scrolls in a circle reports an
 * endless item count, so it tells the real one through CircularInterface.
 */
public class Avatar2Decoration extends RecyclerView.ItemDecoration {

	public interface CircularInterface {
		int getActualItemCount();
	}

	private final int mSpacingPx;

	public Avatar2Decoration(int spacingPx) {
		mSpacingPx = spacingPx;
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		int half = mSpacingPx / 2;
		outRect.set(half, half, half, half);
	}
}
