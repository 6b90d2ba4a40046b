/*
 * Shows a list of recent activity items followed by one footer row, shown only while fewer items
 * are loaded than the known total. The footer holds a load-more button or a spinner. Items arrive
 * through the constructor and addActivities, and clearActivities resets the list. A press on the
 * footer works out the next page from the loaded count and the items-per-page resource, and hands
 * it to the callback. The callback also reports loading state and supplies the LoaderManager used
 * for thumbnails. It is held weakly, so when it is gone the footer is left unconfigured and no
 * thumbnail requests are made.
 */
package com.telsarex.onyourown.ui.parent.recentactivity

import android.graphics.drawable.Drawable
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.RecyclerView

import com.telsarex.lazlibrary.image.ImageRequesterCallback
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.image.ImageUtil
import com.telsarex.onyourown.domain.parent.model.recentactivity.RecentActivityItem
import com.telsarex.onyourown.parent.helper.ParentUtils

import java.lang.ref.WeakReference

class RecentActivityRecyclerAdapter() : RecyclerView.Adapter<RecentActivityRecyclerAdapter.ViewHolder>() {
    private var recentActivities = ArrayList<RecentActivityItem>()
    /**
     * Total reported for the whole list; getItemCount compares it with the loaded size to decide
     * whether the footer row exists.
     */
    private var totalActivities: Int = 0
    private var callbackInterfaceWeakReference: WeakReference<RecentActivityCallbackInterface>? = null

    fun setTotalActivities(totalActivities: Int) {
        this.totalActivities = totalActivities
    }

    constructor(callbackInterface: RecentActivityCallbackInterface, recentActivities: ArrayList<RecentActivityItem>, totalActivities: Int) : this() {
        callbackInterfaceWeakReference = WeakReference(callbackInterface)
        this.recentActivities = recentActivities
        this.totalActivities = totalActivities
    }

    //region RecyclerView.Adapter Methods
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int) : ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.recent_activity_recycler_row, viewGroup, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        // Stored so loadImage can offset the thumbnail loader id by row position.
        viewHolder.index = i

        if (i < recentActivities.size) {
            val recentActivityItemBean: RecentActivityItem? = recentActivities[i]

            if (recentActivityItemBean != null) {
                viewHolder.loadMore.visibility = View.GONE
                viewHolder.loadMoreProgressWrapper.visibility = View.GONE
                viewHolder.cardView.visibility = View.VISIBLE

                viewHolder.recentActivityItemBean = recentActivityItemBean
                viewHolder.recentActivityTitle.text = recentActivityItemBean.title
                viewHolder.recentActivityStat.text = recentActivityItemBean.stat
                viewHolder.recentActivityType.text = recentActivityItemBean.type
                viewHolder.recentActivityProduct.text = recentActivityItemBean.product
                viewHolder.recentActivityDate.text = ParentUtils.formatDateStringShorter(recentActivityItemBean.date)

                loadImage(viewHolder)
            }
        } else {
            val raci: RecentActivityCallbackInterface? = if (callbackInterfaceWeakReference != null) callbackInterfaceWeakReference?.get() else null

            if (raci != null) {
                viewHolder.cardView.visibility = View.GONE

                // Rebinding shows the spinner while the callback says a load is in progress,
                // otherwise the button.
                viewHolder.loadMore.visibility = if (raci.getLoadingMoreActivities()) View.GONE else View.VISIBLE
                viewHolder.loadMoreProgressWrapper.visibility = if (raci.getLoadingMoreActivities()) View.VISIBLE else View.GONE

                viewHolder.loadMore.setOnClickListener {
                    // Swaps to the spinner at once, before the callback's loading state is
                    // consulted on the next bind.
                    viewHolder.loadMore.visibility = View.GONE
                    viewHolder.loadMoreProgressWrapper.visibility = View.VISIBLE

                    val recentActivityItemsPerPage: Int = raci.getResources().getInteger(R.integer.recent_activity_items_per_page)

                    // Integer division gives the page: with 20 items loaded and 10 per page it
                    // asks for page 2, and 25 loaded would also give 2.
                    raci.loadMorePressed(recentActivities.size / recentActivityItemsPerPage)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: 10 loaded of 35 gives 11 rows, the last being the footer; once 35 are loaded
        // there are exactly 35 rows and no footer.
        return if (recentActivities.size < totalActivities) recentActivities.size + 1 else recentActivities.size
    }
    //endregion

    //region Helper Methods
    fun loadImage(holder: ViewHolder) {
        // Cleared first so a recycled holder never shows the previous row's thumbnail while the
        // new one loads.
        holder.bookThumbnailProgress.visibility = View.GONE
        holder.bookThumbnail.setImageDrawable(null)

        if (!holder.recentActivityItemBean?.thumbnailUrl.isNullOrEmpty()) {
            holder.bookThumbnailProgress.visibility = View.VISIBLE

            val raci: RecentActivityCallbackInterface? = if (callbackInterfaceWeakReference != null) callbackInterfaceWeakReference?.get() else null

            if (raci != null) {
                // Requests go through the callback's LoaderManager only while isAdded is true;
                // otherwise the holder is marked as not loaded.
                if (raci.isAdded()) {
                    val index: Int? = holder.index
                    if (index != null) {
                        // The loader id is the base resource value plus the row index, and the
                        // holder itself is passed as the tag that handleDrawable receives back.
                        ImageUtil.makeRemoteImageRequestWithLoader(holder.recentActivityItemBean?.thumbnailUrl, holder.bookThumbnail,
                                null, 0, raci.getLoaderManager(),
                                R.integer.task_parent_recent_activity_book_thumbnail_base, index,
                                imageRequesterCallback, holder)
                    }
                } else {
                    holder.setImageNotLoaded(true)
                }
            }
        }
    }

    /*
        imageRequesterCallback
        ImageRequesterCallback interface implementation, implemented here so
        it can be passed as a reference to the invocation of
        ImageUtil.makeRemoteImageRequestWithLoader.
     */
    private val imageRequesterCallback: ImageRequesterCallback = object : ImageRequesterCallback {
        // The drawable is applied only on success, but the spinner is hidden in every outcome,
        // including cancellation and failure.
        override fun handleDrawable(drawable: Drawable?, tag: Any?, fromImageMap: Boolean, cancelled: Boolean, exceptionOccurred: Boolean) {
            if (tag is ViewHolder) {
                if (!cancelled && !exceptionOccurred) {
                    tag.bookThumbnail.setImageDrawable(drawable)
                }

                tag.setImageNotLoaded(cancelled || exceptionOccurred)

                tag.bookThumbnailProgress.visibility = View.GONE
            }
        }
    }

    /**
     * Appends a page of items and notifies so the old footer turns into an item row or stays the
     * footer.
     */
    fun addActivities(loadedActivities: List<RecentActivityItem>?) {
        val currentSize: Int = recentActivities.size
        val loadedSize: Int = loadedActivities?.size ?: 0
        val totalSize: Int = currentSize + loadedSize

        val indexOfLastItem: Int = totalSize - 1
        val indexOfNewFirst: Int = currentSize
        // When this page completes the list, the footer slot is reused for one item, so one fewer
        // insertion is reported. Example: 10 loaded, 10 more, total 20 gives 19 - 10 = 9 inserted;
        // the row count goes from 11 to 20.
        val numInsertedItems: Int = if (totalSize == totalActivities) indexOfLastItem - indexOfNewFirst else indexOfLastItem - indexOfNewFirst + 1

        if (loadedActivities != null) {
            recentActivities.addAll(loadedActivities)

            // Rebinds the previous last item, inserts the new rows, then rebinds the row at the
            // shifted footer position. With 10 of 35 loaded plus 10, 10 rows are inserted at 10
            // and position 20 is refreshed as the footer.
            notifyItemChanged(currentSize - 1)
            notifyItemRangeInserted(indexOfNewFirst, numInsertedItems)
            notifyItemChanged(currentSize + numInsertedItems)
        }
    }

    fun clearActivities() {
        recentActivities.clear()
        // With the total back at 0 no footer is shown until setTotalActivities raises it again.
        totalActivities = 0
        notifyDataSetChanged()
    }
    //endregion

    class ViewHolder : RecyclerView.ViewHolder {
        /**
         * Null until the first bind; loadImage skips the request while it is null.
         */
        var index: Int? = null
        var recentActivityItemBean: RecentActivityItem? = null

        val loadMore: Button
        val loadMoreProgressWrapper: ConstraintLayout
        val cardView: CardView
        val bookThumbnail: ImageView
        val bookThumbnailProgress: ProgressBar
        val recentActivityTitle: TextView
        val recentActivityStat: TextView
        val recentActivityType: TextView
        val recentActivityProduct: TextView
        val recentActivityDate: TextView

        constructor(v: View) : super(v) {
            loadMore = v.findViewById(R.id.recent_activity_load_more)
            loadMoreProgressWrapper = v.findViewById(R.id.recent_activity_load_more_progress_wrapper)
            cardView = v.findViewById(R.id.recent_activity_card)
            bookThumbnail = v.findViewById(R.id.recent_activity_book_thumbnail)
            bookThumbnailProgress = v.findViewById(R.id.recent_activity_book_thumbnail_progress)
            recentActivityTitle = v.findViewById(R.id.recent_activity_title)
            recentActivityStat = v.findViewById(R.id.recent_activity_stat)
            recentActivityType = v.findViewById(R.id.recent_activity_type)
            recentActivityProduct = v.findViewById(R.id.recent_activity_product)
            recentActivityDate = v.findViewById(R.id.recent_activity_date)
        }

        fun setImageNotLoaded(cancelledOrFailed: Boolean) {

        }
    }

    /**
     * Supplied by the host; gives the adapter paging state, a LoaderManager for thumbnail
     * requests, an attached check and resources for the page-size integer.
     */
    interface RecentActivityCallbackInterface {
        fun loadMorePressed(page: Int)
        fun getLoadingMoreActivities(): Boolean
        fun getLoaderManager(): LoaderManager
        fun isAdded(): Boolean
        fun getResources(): Resources
    }
}
