package com.telsarex.onyourown.core.booklistadapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.lazlibrary.ui.UIUtil

/**
 * Spaces the book list's grid cells (the single-column items) so the columns stay equal in width
 * and every gap between and around them is 10dp; full-width rows get no offsets.
 */
class BookListItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
        val adapterPosition = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter as? BookListAdapter ?: return
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val item = adapter.getItem(adapterPosition) ?: return
        val spanCount = layoutManager.spanCount
        if (layoutManager.spanSizeLookup.getSpanSize(adapterPosition) != 1 || spanCount < 1) {
            return
        }
        val dp10 = UIUtil.getPixelsFromDp(10)
        if (item.indexAtLevel < spanCount) {
            outRect.top = dp10
        }
        val column = item.indexAtLevel % spanCount
        outRect.left = dp10 - dp10 * column / spanCount
        outRect.right = dp10 * (column + 1) / spanCount
        outRect.bottom = dp10
    }
}
