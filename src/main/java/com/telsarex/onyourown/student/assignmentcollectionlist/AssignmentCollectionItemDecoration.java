package com.telsarex.onyourown.student.assignmentcollectionlist;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.ui.UIUtil;

/**
 * Spaces grid cells so columns stay equal in width and the gaps between and around them are all
 * 10dp. Items of other view types get at most a top offset.
 */
class AssignmentCollectionItemDecoration extends RecyclerView.ItemDecoration
{
    public AssignmentCollectionItemDecoration() {
    }

    /**
     * Runs for every child on every layout pass, so it must reset outRect before setting any side.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Define the default as a pure rectangle with no offsets
        outRect.set(0, 0, 0, 0);

        // Get info about the item view
        int adapterPosition = parent.getChildAdapterPosition(view);
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // Assumes the adapter is an AssignmentCollectionAdapter and the layout manager is a
        // GridLayoutManager; any other type throws ClassCastException.
        AssignmentCollectionAdapter adapter = (AssignmentCollectionAdapter) parent.getAdapter();
        int viewType = adapter.getItemViewType(adapterPosition);
        AssignmentCollectionAdapter.Item item = adapter.getItem(adapterPosition);

        // Get info about the grid
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();

        // Spacing of 10dp in between items
        int dp10 = UIUtil.getPixelsFromDp(10);

        // We allow padding on only the top of the first row
        if (adapterPosition < spanCount && item.indexAtLevel == adapterPosition) {
            // Only a first-row item whose index at its level equals its adapter position gets
            // this, so rows after the first never add a top gap.
            outRect.top = dp10;
        }

        // Add left, right, and bottom padding to simulate a conceptual grid of items
        if (viewType == 0 ||
            viewType == 1)
        {
            // Compute the left and right padding of the current item such that it reflects
            // where it should sit in the conceptual grid
            int column = item.indexAtLevel % spanCount;
            // Splits the inner gaps across columns. With spanCount 3 and dp10 of 30px, the columns
            // get left/right 30/10, 20/20 and 10/30. Each column totals 40, and neighbours add up
            // to 30. Integer division truncates.
            outRect.left = dp10 - dp10 * column / spanCount;
            outRect.right = dp10 * (column + 1) / spanCount;

            // Add bottom padding to every item
            outRect.bottom = dp10;
        }
    }
}
