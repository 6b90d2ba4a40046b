/*
 * Shows a paged list of recent activities for the parent's student. Each page request goes through
 * a view model owned by the parent root fragment. refreshRecentActivityBean asks for a page, and
 * the observed result leads to onRecentActivityTaskCompleted or onRecentActivityTaskFailed. Those
 * update the adapter's total, append the new items and switch between the progress views, the list
 * and the empty-state text. The item list, the total and the loading flag are saved in the
 * instance state and restored in onCreate. That lets a recreated view rebuild the adapter without
 * fetching page 0 again.
 */
package com.telsarex.onyourown.ui.parent.recentactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.messaging.MessagingUtil
import com.telsarex.onyourown.R
import com.telsarex.onyourown.databinding.RecentActivityFragmentBinding
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.parent.model.recentactivity.RecentActivities
import com.telsarex.onyourown.domain.parent.model.recentactivity.RecentActivityItem
import com.telsarex.onyourown.ui.parent.root.parentRootFragment

class RecentActivityFragment : LazBaseFragment(), RecentActivityRecyclerAdapter.RecentActivityCallbackInterface {
    /**
     * ownerProducer makes the parent root fragment the owner of the view model, so it is not tied
     * to this fragment alone.
     */
    private val viewModel: RecentActivityViewModel by viewModels(ownerProducer = { parentRootFragment() })
    private var mViewBinding: RecentActivityFragmentBinding? = null
    /**
     * This same list is given to the adapter in onViewCreated. Its size is how many items the
     * completion handler skips in each response.
     */
    private var mRecentActivities: ArrayList<RecentActivityItem>? = ArrayList()
    private var mAdapter: RecentActivityRecyclerAdapter? = null
    /**
     * Set when a page is requested and cleared on success or failure. The adapter reads it through
     * getLoadingMoreActivities.
     */
    private var mLoadingMoreActivities = false
    private var mTotalActivities = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            mTotalActivities = savedInstanceState.getInt("mTotalActivities")
            mLoadingMoreActivities = savedInstanceState.getBoolean("mLoadingMoreActivities")
            // If the key is missing, this becomes null, and onViewCreated then creates no adapter.
            mRecentActivities = savedInstanceState.getParcelableArrayList<RecentActivityItem>("mRecentActivities")
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putInt("mTotalActivities", mTotalActivities)
        savedInstanceState.putBoolean("mLoadingMoreActivities", mLoadingMoreActivities)
        savedInstanceState.putParcelableArrayList("mRecentActivities", mRecentActivities)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.recent_activity_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding = RecentActivityFragmentBinding.bind(view)
        // Observing with viewLifecycleOwner ties delivery to this view. Any Result other than
        // Success or Error is ignored.
        viewModel.activities.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> onRecentActivityTaskCompleted(result.data)
                is Result.Error -> onRecentActivityTaskFailed(result.exception?.message)
                else -> {}
            }
        }
        // A fresh start fetches page 0. On recreation, the restored list is shown at once with the
        // progress views hidden.
        if (savedInstanceState == null) {
            refreshRecentActivityBean(0)
        } else {
            toggleFullPageProgressBar(false)
            if (mViewBinding != null && mViewBinding!!.recentActivityNoActivitiesText != null) {
                // The empty text shows only when the list exists and holds zero items.
                mViewBinding!!.recentActivityNoActivitiesText.setVisibility(if (mRecentActivities == null || mRecentActivities!!.size != 0) View.GONE else View.VISIBLE)
            }
        }
        val mLayoutManager = LinearLayoutManager(activity)
        if (mViewBinding != null && mViewBinding!!.recentActivityRecycler != null) mViewBinding!!.recentActivityRecycler.setLayoutManager(mLayoutManager)
        if (mRecentActivities != null) {
            // The adapter receives the restored total, so its sense of more pages matches the
            // state before recreation.
            mAdapter = RecentActivityRecyclerAdapter(this, mRecentActivities!!,
                    mTotalActivities)
            if (mViewBinding != null && mViewBinding!!.recentActivityRecycler != null) {
                mViewBinding!!.recentActivityRecycler.setAdapter(mAdapter)
            }
        }
    }

    override fun getLoadingMoreActivities(): Boolean {
        return mLoadingMoreActivities
    }

    override fun loadMorePressed(currentPage: Int) {
        refreshRecentActivityBean(currentPage)
    }

    /**
     * Hides the empty text and marks a load in progress until the observer delivers a result.
     */
    fun refreshRecentActivityBean(currentPage: Int) {
        if (mViewBinding != null && mViewBinding!!.recentActivityNoActivitiesText != null) {
            mViewBinding!!.recentActivityNoActivitiesText.setVisibility(View.GONE)
        }
        mLoadingMoreActivities = true
        // Page 0 means a full reload: the existing rows are cleared behind the full-page progress.
        // Any later page appends below the rows already shown.
        if (currentPage == 0) {
            toggleFullPageProgressBar(true)
            mAdapter?.clearActivities()
        }
        // The default page number and the page size come from integer resources, not from the
        // caller.
        viewModel.loadPage(currentPage, resources.getInteger(R.integer.recent_activity_page_number_default),
                resources.getInteger(R.integer.recent_activity_items_per_page))
    }

    fun onRecentActivityTaskCompleted(recentActivityBean: RecentActivities?) {
        mLoadingMoreActivities = false
        // A null response gives a total of 0. Example: if 10 items are held and the response lists
        // 25, drop(10) leaves 15 to append. If the response lists 10 or fewer, nothing is added.
        mTotalActivities = recentActivityBean?.totalItems ?: 0
        // refreshActivityInfo sets the new total on the adapter before adding the page (the
        // activities the adapter doesn't hold yet).
        refreshActivityInfo(recentActivityBean?.activities?.drop(mRecentActivities?.size ?: 0))
        toggleFullPageProgressBar(false)
        if (mViewBinding != null && mViewBinding!!.recentActivityNoActivitiesText != null) {
            mViewBinding!!.recentActivityNoActivitiesText.setVisibility(if (mRecentActivities == null || mRecentActivities!!.size != 0) View.GONE else View.VISIBLE)
        }
    }

    fun onRecentActivityTaskFailed(msg: String?) {
        MessagingUtil.showErrorToast(msg, null)
        mLoadingMoreActivities = false
        // On failure the total drops to 0, but the rows already shown stay, because null is
        // appended.
        mTotalActivities = 0
        refreshActivityInfo(null)
        toggleFullPageProgressBar(false)
        if (mViewBinding != null && mViewBinding!!.recentActivityNoActivitiesText != null) {
            mViewBinding!!.recentActivityNoActivitiesText.setVisibility(if (mRecentActivities == null || mRecentActivities!!.size != 0) View.GONE else View.VISIBLE)
        }
    }

    /**
     * Receives null on failure, so only the total changes.
     */
    private fun refreshActivityInfo(activities: List<RecentActivityItem>?) {
        mAdapter?.setTotalActivities(mTotalActivities)
        mAdapter?.addActivities(activities)
    }

    /**
     * The list and the two progress views are always shown opposite to each other.
     */
    private fun toggleFullPageProgressBar(show: Boolean) {
        if (mViewBinding != null && mViewBinding!!.recentActivityRecycler != null) mViewBinding!!.recentActivityRecycler.setVisibility(if (show) View.GONE else View.VISIBLE)
        if (mViewBinding != null && mViewBinding!!.recentActivityFullPageProgress != null) mViewBinding!!.recentActivityFullPageProgress.setVisibility(if (show) View.VISIBLE else View.GONE)
        if (mViewBinding != null && mViewBinding!!.recentActivityFullPageProgressPrompt != null) mViewBinding!!.recentActivityFullPageProgressPrompt.setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    fun resetViewToTop() {
        // Scrolls back to the first row with animation. It does nothing before the view is bound.
        if (mViewBinding != null && mViewBinding!!.recentActivityRecycler != null) mViewBinding!!.recentActivityRecycler.smoothScrollToPosition(0)
    }

    companion object {
        private val LOG_TAG: String = RecentActivityFragment::class.java.getSimpleName()
        /**
         * The given bundle becomes the fragment's arguments.
         */
        fun newInstance(args: Bundle): RecentActivityFragment {
            val fragment = RecentActivityFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
