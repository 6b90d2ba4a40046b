/*
 * Spaces grid cells evenly. Each cell gets a 20dp bottom margin, and the horizontal margins are
 * split so that every column has the same total side padding and every gap between columns is
 * 20dp.
 */
package com.telsarex.onyourown.student.login.main;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.ui.UIUtil;

public class LoginMainDecoration extends RecyclerView.ItemDecoration {

    public LoginMainDecoration() {
        super();
    }

    @Override
    public void getItemOffsets (Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view.getResources() != null) {
            int margin = UIUtil.getPixelsFromDp(20);

            int itemPosition = parent.getChildAdapterPosition(view);
            // The cast requires a GridLayoutManager, since the column count comes from its span
            // count.
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            // 0 -> 0, 1 -> 1, 2 -> 2
            int position = itemPosition % spanCount;

            // For example, with 3 spans and a margin of 60px: column 0 gets left 60 and right 20,
            // column 1 gets 40 and 40, and column 2 gets 20 and 60. Each inner gap is then 60px
            // and each cell has 80px of side padding.
            outRect.top = 0;
            outRect.bottom = margin;
            outRect.left = margin - (position * margin / spanCount);
            outRect.right = margin * (position + 1) / spanCount;
        }
    }
}
