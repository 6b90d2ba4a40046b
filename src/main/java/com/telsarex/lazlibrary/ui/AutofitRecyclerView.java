/*
 * Sets a GridLayoutManager's span count from the measured width and the XML attributes, and asks
 * the adapter to reload images that are missing. The constructor reads the attributes and installs
 * a one-span manager. Each onMeasure recomputes the count and the column width. reinitImages runs
 * when scrolling goes idle and when the layout bounds change. It only acts when the adapter
 * implements AutofitRecyclerViewAdapter, and only on holders that implement
 * AutofitRecyclerReinitingViewHolder.
 */
package com.telsarex.lazlibrary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.R;

/**
 * A grid RecyclerView with as many columns as fit its width: columns are at least minColumnWidth
 * (or columnWidth) wide and, with stretchRows, share the rest of the width up to maxColumnWidth.
 * exactColumnCount fixes the count; maxColumnCount caps it; favorSmaller rounds the count up.
 * When scrolling stops, visible items whose image did not load are asked to load it again.
 */
public class AutofitRecyclerView extends RecyclerView {

    /**
     * An adapter whose items can load their image again.
     */
    public interface AutofitRecyclerViewAdapter {
        /**
         * Receives a holder whose isImageNotLoaded returned true, together with a position that is
         * not NO_POSITION.
         */
        void reinitImage(RecyclerView.ViewHolder viewHolder, int position);
    }

    public interface AutofitRecyclerReinitingViewHolder {
        boolean isImageNotLoaded();
    }

    public interface MaximumIndexAtLevel {
        int getMaximumIndexAtLevel();
    }

    private GridLayoutManager mManager;
    private int mMinColumnWidth;
    private int mMaxColumnWidth;
    private int mExactColumnCount;
    private int mMaxColumnCount;
    private boolean mFavorSmaller;
    private boolean mStretchRows;
    /**
     * Width computed at the last measure; 0 until a measure with positive width.
     */
    private int mColumnWidth;

    public AutofitRecyclerView(Context context) {
        this(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitRecyclerView);
            int columnWidth = a.getDimensionPixelSize(R.styleable.AutofitRecyclerView_columnWidth, 0);
            // minColumnWidth defaults to columnWidth, so either attribute sets the minimum; with
            // both 0 the grid has one column.
            mMinColumnWidth = a.getDimensionPixelSize(R.styleable.AutofitRecyclerView_minColumnWidth, columnWidth);
            mMaxColumnWidth = a.getDimensionPixelSize(R.styleable.AutofitRecyclerView_maxColumnWidth, 0);
            mExactColumnCount = a.getInt(R.styleable.AutofitRecyclerView_exactColumnCount, 0);
            mMaxColumnCount = a.getInt(R.styleable.AutofitRecyclerView_maxColumnCount, 0);
            mFavorSmaller = a.getBoolean(R.styleable.AutofitRecyclerView_favorSmaller, false);
            // Stretching is on unless the XML turns it off, and it is also on when there are no
            // attributes.
            mStretchRows = a.getBoolean(R.styleable.AutofitRecyclerView_stretchRows, true);
            a.recycle();
        } else {
            mStretchRows = true;
        }
        // The single span is replaced at the first measure.
        mManager = new GridLayoutManager(context, 1);
        setLayoutManager(mManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    reinitImages();
                }
            }
        });
    }

    public void setMinColumnWidth(int minColumnWidth) {
        // requestLayout leads to a new onMeasure, which recomputes the span count.
        mMinColumnWidth = minColumnWidth;
        requestLayout();
    }

    public void setMaxColumnWidth(int maxColumnWidth) {
        mMaxColumnWidth = maxColumnWidth;
        requestLayout();
    }

    /**
     * The width of one column at the last measure, in px.
     */
    public int getColumnWidth() {
        return mColumnWidth;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Padding is excluded; when the width is 0 or less, the previous span count and column
        // width are kept.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        int count;
        if (mExactColumnCount > 0) {
            count = mExactColumnCount;
        } else if (mMinColumnWidth > 0) {
            // Example: width 1000 and minimum 300 give 1000/300 = 3 columns, while favorSmaller
            // gives ceil(3.33) = 4 columns, each narrower than the minimum.
            count = mFavorSmaller ? (int) Math.ceil((double) width / mMinColumnWidth) : width / mMinColumnWidth;
        } else {
            count = 1;
        }
        if (mMaxColumnCount > 0) {
            count = Math.min(count, mMaxColumnCount);
        }
        // Keeps at least one column, e.g. width 200 with minimum 300 gives 0 by floor.
        count = Math.max(1, count);
        // With stretching, width 1000 over 3 columns gives 333 each; without it, each column is
        // the minimum width. A maxColumnWidth of 300 would then cap 333 to 300.
        int columnWidth = mStretchRows || mMinColumnWidth <= 0 ? width / count : mMinColumnWidth;
        if (mMaxColumnWidth > 0) {
            columnWidth = Math.min(columnWidth, mMaxColumnWidth);
        }
        // Only stored for getColumnWidth; this method does not resize the items with it.
        mColumnWidth = columnWidth;
        // A layout manager set later that is not a GridLayoutManager is left as it is.
        if (getLayoutManager() instanceof GridLayoutManager && ((GridLayoutManager) getLayoutManager()).getSpanCount() != count) {
            ((GridLayoutManager) getLayoutManager()).setSpanCount(count);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // changed is true when the view's bounds move or resize, e.g. after rotation, so the newly
        // visible items get another load attempt.
        if (changed) {
            reinitImages();
        }
    }

    /** Shows the scroll bars for a moment, as a scroll would. */
    public void myAwakenScrollBars() {
        // awakenScrollBars is protected in View; this method lets outside code call it.
        awakenScrollBars();
    }

    public void reinitImages() {
        if (!(getAdapter() instanceof AutofitRecyclerViewAdapter)) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewHolder holder = getChildViewHolder(child);
            if (holder instanceof AutofitRecyclerReinitingViewHolder && ((AutofitRecyclerReinitingViewHolder) holder).isImageNotLoaded()) {
                // Holders being removed or waiting on adapter updates report NO_POSITION and are
                // skipped.
                int position = holder.getBindingAdapterPosition();
                if (position != NO_POSITION) {
                    ((AutofitRecyclerViewAdapter) getAdapter()).reinitImage(holder, position);
                }
            }
        }
    }
}
