/*
 * Binds recent-activity items (title, subtitle, thumbnail) into RecyclerView rows and loads each
 * thumbnail remotely through ImageUtil, using a loader supplied by a callback interface. loadImage
 * starts a request with the row's ViewHolder as the request object, and imageRequesterCallback
 * receives that holder back. The callback then resizes the cover frame to the bitmap's aspect
 * ratio and sets the image. The callback interface is held weakly, and no request starts when it
 * has been collected or reports that it is not added. reinitImage lets AutofitRecyclerView ask for
 * a row's image to be reloaded.
 */
package com.telsarex.onyourown.ui.parent.reports

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.lazlibrary.image.ImageRequesterCallback
import com.telsarex.lazlibrary.ui.AutofitRecyclerView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.image.ImageUtil
import com.telsarex.onyourown.domain.parent.model.reports.ReportsRecentActivityItem
import java.lang.ref.WeakReference

class ReportsRecentActivitiesAdapter() : RecyclerView.Adapter<ReportsRecentActivitiesAdapter.ViewHolder>(), AutofitRecyclerView.AutofitRecyclerViewAdapter {
    private var recentActivities: List<ReportsRecentActivityItem>? = null
    /**
     * Held weakly so the adapter does not keep the callback's owner alive; once the reference is
     * cleared, no new image requests are made.
     */
    private var callbackInterfaceWeakReference: WeakReference<ReportsRecentActivitiesCallbackInterface?>? = null
    private val imageRequesterCallback: ImageRequesterCallback = object : ImageRequesterCallback {
        override fun handleDrawable(drawable: Drawable?, requestObject: Any?, fromLruCache: Boolean, cancelled: Boolean, errorLoadingImage: Boolean) {
            // The holder comes back as the request object passed in loadImage; any other object is
            // ignored.
            val viewHolder = requestObject as? ViewHolder
            if (viewHolder != null) {
                // A cancelled request never resizes the cover or replaces the thumbnail.
                if (!cancelled) {
                    if (drawable is BitmapDrawable) {
                        // For example, 800x400 gives 2.0, so the inner holder takes 50% of the
                        // height and the full width. 300x600 gives 0.5, so it takes half the width
                        // and the full height. A square bitmap gives 1.0 and takes 100% both ways.
                        val aspectRatio = drawable.bitmap.width.toFloat() / drawable.bitmap.height
                        val constraintSet = ConstraintSet()
                        // Cloning the outer layout's current constraints keeps all its other
                        // constraints, so only the inner holder's percent sizes change.
                        constraintSet.clone(viewHolder.activityCoverHolder)
                        if (aspectRatio > 1.0f) {
                            constraintSet.constrainPercentHeight(R.id.student_report_activity_cover_holder2, 1.0f / aspectRatio)
                            constraintSet.constrainPercentWidth(R.id.student_report_activity_cover_holder2, 1.0f)
                        } else {
                            constraintSet.constrainPercentWidth(R.id.student_report_activity_cover_holder2, aspectRatio)
                            constraintSet.constrainPercentHeight(R.id.student_report_activity_cover_holder2, 1.0f)
                        }
                        constraintSet.applyTo(viewHolder.activityCoverHolder)
                        viewHolder.activityCoverHolder2.visibility = View.VISIBLE
                        viewHolder.activityCoverHolder.background = null
                    }
                    // On error the drawable is not applied, so the thumbnail stays empty as
                    // loadImage left it.
                    if (!errorLoadingImage) {
                        viewHolder.activityThumbnail.setImageDrawable(drawable)
                    }
                }

                viewHolder.setImageNotLoaded(cancelled || errorLoadingImage)
                // The spinner is hidden for every outcome, including cancelled requests and errors.
                viewHolder.activityThumbnailProgress.visibility = View.GONE
            }
        }
    }


    /**
     * Supplies the callback and the list; a null list yields an empty adapter.
     */
    constructor(callbackInterface: ReportsRecentActivitiesCallbackInterface, recentActivities: List<ReportsRecentActivityItem>?) : this() {
        callbackInterfaceWeakReference = WeakReference(callbackInterface)
        this.recentActivities = recentActivities

    }

    /**
     * Implemented by the host: isAdded gates whether a request starts, and getLoaderManager
     * supplies the loader passed to ImageUtil.
     */
    interface ReportsRecentActivitiesCallbackInterface {
        fun getLoaderManager(): LoaderManager?
        fun isAdded(): Boolean
    }

    class ViewHolder(v: View): RecyclerView.ViewHolder(v) {
        var recentActivityItemBean: ReportsRecentActivityItem? = null
        val activityThumbnail: ImageView = v.findViewById(R.id.student_report_activity_cover_image)
        val activityThumbnailProgress: ProgressBar = v.findViewById(R.id.student_report_activity_progress)
        val activityTitle: TextView = v.findViewById(R.id.student_report_activity_title)
        val activitySubtext: TextView = v.findViewById(R.id.student_report_activity_subtext)
        val activityCoverHolder: ConstraintLayout = v.findViewById(R.id.student_report_activity_cover_holder)
        val activityCoverHolder2: ConstraintLayout = v.findViewById(R.id.student_report_activity_cover_holder2)

        fun setImageNotLoaded(imageNotLoaded: Boolean) {

        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With a null list this yields null and the row is left unbound, though getItemCount
        // returns 0 in that case.
        val recentActivityItemBean: ReportsRecentActivityItem? = recentActivities?.get(position)
        if (recentActivityItemBean != null) {
            holder.recentActivityItemBean = recentActivityItemBean
            holder.activityTitle.text = recentActivityItemBean.title
            holder.activitySubtext.text = recentActivityItemBean.subtitle
            loadImage(holder)
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return recentActivities?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.reports_recent_activity_slider_item, parent, false))
    }

    /**
     * position is ignored; the image is reloaded for whatever item the holder was last bound to.
     */
    override fun reinitImage(viewHolder: RecyclerView.ViewHolder, position: Int) {
        loadImage(viewHolder as ViewHolder)
    }

    private fun loadImage(holder: ViewHolder) {
        // Reset first so a recycled holder does not keep the previous row's spinner or image while
        // the new request runs.
        holder.activityThumbnailProgress.visibility = View.GONE
        val recentActivity: ReportsRecentActivityItem? = holder.recentActivityItemBean
        holder.activityThumbnail.setImageDrawable(null)
        // Rows without a thumbnail URL end with no image and no spinner.
        if (!recentActivity?.thumbnailUrl.isNullOrEmpty()) {
            holder.activityThumbnailProgress.visibility = View.VISIBLE
            val callbackThatCouldBeNull: ReportsRecentActivitiesCallbackInterface? = callbackInterfaceWeakReference?.get()
            if (callbackThatCouldBeNull != null) {
                if (callbackThatCouldBeNull.isAdded()) {
                    // We are in a Fragment, call the base Image Util method
                    val activityId: Int? = recentActivity!!.id.toIntOrNull()

                    if (activityId != null) {
                        // The holder is passed as the request object so imageRequesterCallback
                        // gets this row back when the image arrives.
                        ImageUtil.makeRemoteImageRequestWithLoader(recentActivity.thumbnailUrl, holder.activityThumbnail, null,
                            0, callbackThatCouldBeNull.getLoaderManager(), R.integer.task_parent_report_activity_book_thumbnail_base,
                            activityId, imageRequesterCallback, holder)
                    } else {
                        // A non-numeric id cannot be passed to the request, so the spinner is
                        // hidden and no image is requested.
                        holder.activityThumbnailProgress.visibility = View.GONE
                        holder.setImageNotLoaded(true)
                    }
                } else {
                    // We are no longer in a valid state, so don't try to load a new image
                    holder.setImageNotLoaded(true)
                }
            }
        }
    }
}
