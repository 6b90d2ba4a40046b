/*
 * Shows one card per student report in a RecyclerView and hides each section of a card whose data
 * is missing. onBindViewHolder picks the StudentReport at the row position and hands it to
 * layoutReportItem, which fills the sections through setTextViewToStringValue. The host screen is
 * held only through a WeakReference, and several steps read it: the activity for icon sizes, the
 * context for the nested list, and the loader manager. The adapter also acts as the callback for
 * each nested recent-activities adapter and forwards its questions to that same host. Assigning
 * reportsBean does not notify the list, so a caller that swaps it must trigger a refresh itself.
 */
package com.telsarex.onyourown.ui.parent.reports

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.lazlibrary.ui.LinearLayoutManagerScrollDisable
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.CustomButtonView
import com.telsarex.onyourown._legacy.framework.OyoUtils
import com.telsarex.onyourown.domain.parent.model.reports.Reports
import com.telsarex.onyourown.domain.parent.model.reports.StudentReport
import com.telsarex.onyourown.teacher.TeacherModeUtils
import com.telsarex.onyourown.teacher.classchart.beans.LevelIconBean
import java.lang.ref.WeakReference

/**
 * Implements the recent-activities callback so that it can pass itself to each nested adapter it
 * creates in layoutReportItem.
 */
class ReportsRecyclerAdapter() : RecyclerView.Adapter<ReportsRecyclerAdapter.ViewHolder>(), ReportsRecentActivitiesAdapter.ReportsRecentActivitiesCallbackInterface {
    //region internal interfaces and classes
    interface ReportsCallbackInterface {
        /**
         * Read through the forwarding isAdded below, so nested adapters see the host's answer.
         */
        fun isAdded(): Boolean
        /**
         * Only its resources are used, to size the level icons; a null activity makes every icon
         * size 0.
         */
        fun getActivity(): FragmentActivity?
        fun getContext(): Context?
        fun getLoaderManager(): LoaderManager?
    }

    /**
     * Looks up every child view of one inflated reports_recycler_row once, so rebinding a recycled
     * holder only sets values.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val productTitle: TextView
        val currentReadyTestTitle: TextView
        val currentReadyTestName: TextView
        val assignmentProgressTitle: TextView
        val assignmentProgressName: TextView
        val assignmentProgressContainer: ConstraintLayout
        val assignmentProgressBar: ProgressBar
        val assignmentProgress: TextView
        val assignmentProgressCurrentLevel: CustomButtonView
        val assignmentProgressNextLevel: CustomButtonView
        val percentageStatTitle: TextView
        val percentageStatContainer: ConstraintLayout
        /**
         * Wrapper around the episode icon; layoutReportItem always shows or hides both together.
         */
        val percentageStatHeadsproutAssignmentContainer: View
        val percentageStatHeadsproutAssignment: CustomButtonView
        val percentageStatProgressBar: ProgressBar
        val percentageStatValue: TextView
        val headsproutEpisodesCompletedThisWeekTitle: TextView
        val headsproutEpisodesCompletedThisWeekValue: TextView
        val lastActivitiesTitle: TextView
        val noLastActivitiesText: TextView
        /**
         * Horizontal nested list whose adapter and layout manager are replaced on every bind that
         * has recent activities.
         */
        val lastActivitiesSlider: RecyclerView

        init {
            // Each id must exist in reports_recycler_row, because all of these fields are typed as
            // non-null.
            productTitle = v.findViewById(R.id.reports_product_title)
            currentReadyTestTitle = v.findViewById(R.id.reports_current_ready_test_title)
            currentReadyTestName = v.findViewById(R.id.reports_current_ready_test_name)
            assignmentProgressTitle = v.findViewById(R.id.reports_assignment_progress_title)
            assignmentProgressName = v.findViewById(R.id.reports_assignment_progress_name)
            assignmentProgressContainer = v.findViewById(R.id.reports_assignment_progress_container)
            assignmentProgressBar = v.findViewById(R.id.reports_assignment_progress_bar)
            assignmentProgress = v.findViewById(R.id.reports_assignment_progress_text)
            assignmentProgressCurrentLevel = v.findViewById(R.id.reports_assignment_progress_current_level)
            assignmentProgressNextLevel = v.findViewById(R.id.reports_assignment_progress_next_level)
            percentageStatTitle = v.findViewById(R.id.reports_percentage_stat_title)
            percentageStatContainer = v.findViewById(R.id.reports_percentage_stat_container)
            percentageStatHeadsproutAssignmentContainer = v.findViewById(R.id.reports_percentage_stat_headsprout_assignment_container)
            percentageStatHeadsproutAssignment = v.findViewById(R.id.reports_percentage_stat_headsprout_assignment)
            percentageStatProgressBar = v.findViewById(R.id.reports_percentage_stat_progress_bar)
            percentageStatValue = v.findViewById(R.id.reports_percentage_stat_value)
            headsproutEpisodesCompletedThisWeekTitle = v.findViewById(R.id.reports_headsprout_episodes_completed_this_week_title)
            headsproutEpisodesCompletedThisWeekValue = v.findViewById(R.id.reports_headsprout_episodes_completed_this_week_value)
            lastActivitiesTitle = v.findViewById(R.id.reports_recent_activities_title)
            noLastActivitiesText = v.findViewById(R.id.reports_recent_activities_no_activities)
            lastActivitiesSlider = v.findViewById(R.id.reports_recent_activities_slider)
        }
    }
    //endregion

    //region member variables
    var reportsBean: Reports? = null
    /**
     * The WeakReference does not keep the host alive; once get() returns null, each reader falls
     * back to false, null or a size of 0.
     */
    var callbackInterfaceWeakReference: WeakReference<ReportsCallbackInterface>? = null
    //endregion

    //region superclass overrides
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; viewGroup is still
        // passed so the row's layout params resolve.
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.reports_recycler_row, viewGroup, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // If reportsBean or its list is null, nothing is bound and a recycled holder keeps the
        // previous row's content. The position stays valid only while the list keeps the size that
        // getItemCount reported.
        reportsBean?.studentReports?.get(position)?.let { layoutReportItem(viewHolder, it) }
    }

    override fun getItemCount(): Int {
        // Returns 0 when either the bean or its studentReports list is null, so an empty adapter
        // draws no rows.
        return reportsBean?.studentReports?.size ?: 0
    }
    //endregion

    //region ReportsRecentActivitiesCallbackInterface overrides
    override fun isAdded(): Boolean {
        // Returns false when no host was given or it has been collected, so nested adapters treat
        // the screen as detached.
        return callbackInterfaceWeakReference?.get()?.isAdded() ?: false
    }

    override fun getLoaderManager(): LoaderManager? {
        // Returns null in the same cases as isAdded.
        return callbackInterfaceWeakReference?.get()?.getLoaderManager()
    }
    //endregion

    //region methods
    fun setTextViewToStringValue(textView: TextView, stringValue: String?) {
        // Only null hides the view. An empty string stays VISIBLE and takes up no text, so "" and
        // null render differently.
        textView.text = stringValue
        textView.visibility = if (stringValue != null) View.VISIBLE else View.GONE
    }

    /**
     * Every section sets views both visible and gone. Holders are recycled, so a branch that set
     * only one state would leave the previous report's visibility behind.
     */
    @SuppressLint("SetTextI18n")
    fun layoutReportItem(viewHolder: ViewHolder, reportItem: StudentReport) {
        //Current Product Title
        viewHolder.productTitle.text = reportItem.title

        //Current Ready Test Title/Name
        setTextViewToStringValue(viewHolder.currentReadyTestTitle, reportItem.readyTestTitle)
        // Title and name are shown or hidden independently, so either may appear without the
        // other.
        setTextViewToStringValue(viewHolder.currentReadyTestName, reportItem.readyTestName)

        //Assignment Progress
        setTextViewToStringValue(viewHolder.assignmentProgressTitle, reportItem.assignmentProgressTitle)
        setTextViewToStringValue(viewHolder.assignmentProgressName, reportItem.assignmentProgressName)
        // The container follows the percentage, not the text. A report with progress text but no
        // percentage hides the whole block, text included.
        viewHolder.assignmentProgressContainer.visibility = if (reportItem.assignmentProgressPercentageComplete != null) View.VISIBLE else View.GONE
        setTextViewToStringValue(viewHolder.assignmentProgress, reportItem.assignmentProgressText)
        reportItem.assignmentProgressPercentageComplete?.let { assignmentPercentageComplete ->
            val assignmentPercentageCompleteInt = assignmentPercentageComplete.toInt()
            viewHolder.assignmentProgressBar.visibility = View.VISIBLE
            viewHolder.assignmentProgressBar.progress = assignmentPercentageCompleteInt
            // ProgressBar clamps progress to its range. With max fixed at 100, the integer reads
            // directly as a percent, and values above 100 show a full bar.
            viewHolder.assignmentProgressBar.max = 100
        } ?: run {
            viewHolder.assignmentProgressBar.visibility = View.GONE
        }
        // The current-level icon is shown only when the report has a current reading level; its
        // height comes from a dimension resource converted with getDpFromPixels.
        reportItem.assignmentProgressCurrentReadingLevel?.let { assignmentCurrentReadingLevel ->
            val callbackInterface = callbackInterfaceWeakReference?.get()

            //Current Reading Level Icon
            val levelHeight = callbackInterface?.getActivity()?.resources?.getDimension(R.dimen.assignment_level_height)?.toInt() ?: 0
            // The same converted height is passed twice, so the icon is drawn with equal width and
            // height.
            TeacherModeUtils.updateLevelIconView(viewHolder.assignmentProgressCurrentLevel, LevelIconBean(assignmentCurrentReadingLevel.id, assignmentCurrentReadingLevel.levelName, assignmentCurrentReadingLevel.colorBg, assignmentCurrentReadingLevel.colorBorder), OyoUtils.getDpFromPixels(levelHeight), OyoUtils.getDpFromPixels(levelHeight))
            viewHolder.assignmentProgressCurrentLevel.visibility = View.VISIBLE
            // The reading-level icons pass false to makeCircle, while the episode icon below
            // passes true.
            viewHolder.assignmentProgressCurrentLevel.makeCircle(false)
        } ?: run {
            viewHolder.assignmentProgressCurrentLevel.visibility = View.GONE
        }
        // Mirrors the current-level block for the next reading level, with the same size lookup
        // and fallbacks.
        reportItem.assignmentProgressNextReadingLevel?.let { assignmentNextReadingLevel ->
            val callbackInterface = callbackInterfaceWeakReference?.get()

            //Next Reading Level Icon
            val levelHeight = callbackInterface?.getActivity()?.resources?.getDimension(R.dimen.assignment_level_height)?.toInt() ?: 0
            TeacherModeUtils.updateLevelIconView(viewHolder.assignmentProgressNextLevel, LevelIconBean(assignmentNextReadingLevel.id, assignmentNextReadingLevel.levelName, assignmentNextReadingLevel.colorBg, assignmentNextReadingLevel.colorBorder), OyoUtils.getDpFromPixels(levelHeight), OyoUtils.getDpFromPixels(levelHeight))
            viewHolder.assignmentProgressNextLevel.visibility = View.VISIBLE
            viewHolder.assignmentProgressNextLevel.makeCircle(false)
        } ?: run {
            viewHolder.assignmentProgressNextLevel.visibility = View.GONE
        }

        //Percentage Stat
        setTextViewToStringValue(viewHolder.percentageStatTitle, reportItem.percentageStatTitle)
        reportItem.percentageStatValue?.let { percentageStatValue ->
            val percentageStatValueInt = percentageStatValue.toInt()
            // The episode icon lives inside the percentage block, so it can appear only when
            // percentageStatValue is present.
            reportItem.headsproutEpisode?.let { headsproutEpisode ->
                viewHolder.percentageStatHeadsproutAssignmentContainer.visibility = View.VISIBLE
                viewHolder.percentageStatHeadsproutAssignment.visibility = View.VISIBLE
                val callbackInterface = callbackInterfaceWeakReference?.get()

                //Current Headsprout Assignment
                val levelHeight = callbackInterface?.getActivity()?.resources?.getDimension(R.dimen.assignment_level_height)?.toInt() ?: 0
                TeacherModeUtils.updateLevelIconView(viewHolder.percentageStatHeadsproutAssignment, LevelIconBean(headsproutEpisode.id, headsproutEpisode.episodeName, headsproutEpisode.colorBg, headsproutEpisode.colorBorder), OyoUtils.getDpFromPixels(levelHeight), OyoUtils.getDpFromPixels(levelHeight))
                // Unlike the reading-level icons, this one passes true to makeCircle.
                viewHolder.percentageStatHeadsproutAssignment.makeCircle(true)
            } ?: run {
                viewHolder.percentageStatHeadsproutAssignmentContainer.visibility = View.GONE
                viewHolder.percentageStatHeadsproutAssignment.visibility = View.GONE
            }
            // Visibility is set explicitly for each view here, because a recycled holder may have
            // had all of them hidden by the null branch.
            viewHolder.percentageStatContainer.visibility = View.VISIBLE
            viewHolder.percentageStatProgressBar.visibility = View.VISIBLE
            viewHolder.percentageStatProgressBar.progress = percentageStatValueInt
            viewHolder.percentageStatProgressBar.max = 100
            viewHolder.percentageStatValue.visibility = View.VISIBLE
            // For example, a value of 42 produces "42%". SetTextI18n is suppressed on the method
            // because of this concatenation.
            viewHolder.percentageStatValue.text = percentageStatValueInt.toString() + "%"
        } ?: run {
            // Every view of the section is hidden, including the title set above and the episode
            // views that only the inner branch toggles.
            viewHolder.percentageStatTitle.visibility = View.GONE
            viewHolder.percentageStatContainer.visibility = View.GONE
            viewHolder.percentageStatHeadsproutAssignmentContainer.visibility = View.GONE
            viewHolder.percentageStatHeadsproutAssignment.visibility = View.GONE
            viewHolder.percentageStatProgressBar.visibility = View.GONE
            viewHolder.percentageStatValue.visibility = View.GONE
        }

        //Headsprout Episodes Completed This Week
        setTextViewToStringValue(viewHolder.headsproutEpisodesCompletedThisWeekTitle, reportItem.headsproutEpisodesCompletedTitle)
        // Title and value toggle independently through setTextViewToStringValue.
        setTextViewToStringValue(viewHolder.headsproutEpisodesCompletedThisWeekValue, reportItem.headsproutEpisodesCompletedValue)

        //Recent Activities
        reportItem.recentActivityTitle?.let { recentActivityTitle ->
            viewHolder.lastActivitiesTitle.visibility = View.VISIBLE
            viewHolder.lastActivitiesTitle.text = recentActivityTitle
            val recentActivityCount = reportItem.recentActivityItems?.size ?: 0
            if (recentActivityCount > 0) {
                viewHolder.noLastActivitiesText.visibility = View.GONE
                viewHolder.lastActivitiesSlider.visibility = View.VISIBLE
                // A new adapter is created on each bind with this as its callback, so nested rows
                // reach the host through the isAdded and getLoaderManager forwards above.
                viewHolder.lastActivitiesSlider.adapter = ReportsRecentActivitiesAdapter(this, reportItem.recentActivityItems)
                // Uses a horizontal, non-reversed LinearLayoutManagerScrollDisable. The context
                // comes from the weak host reference and may be null if the host is gone.
                viewHolder.lastActivitiesSlider.layoutManager = LinearLayoutManagerScrollDisable(callbackInterfaceWeakReference?.get()?.getContext(), LinearLayoutManager.HORIZONTAL, false)
                // Turning off nested scrolling keeps the slider from passing scroll events to the
                // outer reports list.
                viewHolder.lastActivitiesSlider.isNestedScrollingEnabled = false
                // setHasFixedSize tells RecyclerView that changes to the adapter's contents do not
                // alter the slider's own size.
                viewHolder.lastActivitiesSlider.setHasFixedSize(true)
            } else {
                viewHolder.noLastActivitiesText.visibility = View.VISIBLE
                viewHolder.lastActivitiesSlider.visibility = View.GONE
            }
        } ?: run {
            // Without a title, the slider and the empty-state text are hidden as well, so no
            // orphan message remains.
            viewHolder.lastActivitiesTitle.visibility = View.GONE
            viewHolder.lastActivitiesSlider.visibility = View.GONE
            viewHolder.noLastActivitiesText.visibility = View.GONE
        }
    }
    //endregion

    //region constructor
    constructor(callbackInterface: ReportsCallbackInterface, reportsBean: Reports?) : this() {
        // Stores the host weakly and the bean as given; a null bean makes getItemCount return 0.
        callbackInterfaceWeakReference = WeakReference(callbackInterface)
        this.reportsBean = reportsBean
    }
    //endregion
}
