/*
 * Shows the parent's reports in a single RecyclerView, fetching them through a ReportsViewModel
 * tied to the enclosing parent root fragment. The ViewModel's reports stream is observed once the
 * view exists. A success stores the Reports in mReportsBean and an error clears it, and both paths
 * rebuild the adapter and hide the full-page progress. The last Reports survives recreation in the
 * saved state bundle, so a restored fragment skips the refresh and redraws from that copy.
 */
package com.telsarex.onyourown.ui.parent.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.messaging.MessagingUtil
import com.telsarex.onyourown.R
import com.telsarex.onyourown.databinding.ReportsFragmentBinding
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.parent.model.reports.Reports
import com.telsarex.onyourown.ui.parent.root.parentRootFragment

class ReportsFragment : LazBaseFragment(), ReportsRecyclerAdapter.ReportsCallbackInterface {
    companion object {
        @JvmField val LOG_TAG: String = ReportsFragment::class.java.simpleName

        fun newInstance(fragmentArgs: Bundle): ReportsFragment {
            val fragment = ReportsFragment()
            fragment.arguments = fragmentArgs
            return fragment
        }
    }

    /**
     * The owner is the parent root fragment, so the ViewModel's lifetime follows that fragment
     * rather than this one.
     */
    private val viewModel: ReportsViewModel by viewModels(ownerProducer = { parentRootFragment() })
    private var mReportsBean: Reports? = null
    private var mViewBinding: ReportsFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // The safe cast leaves mReportsBean null when the key is absent or holds a value that
            // is not Reports.
            mReportsBean = savedInstanceState.get("mReportsBean") as? Reports
        }
    }

    override fun onSaveInstanceState(state: Bundle) {
        super.onSaveInstanceState(state)
        if (mReportsBean != null) {
            state.putParcelable("mReportsBean", mReportsBean)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.reports_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding = ReportsFragmentBinding.bind(view)
        // Other Result states fall through without touching the view. LiveData also redelivers its
        // latest value when this view's lifecycle becomes active, so a recreated view can receive
        // a stored result again.
        viewModel.reports.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> onReportsTaskCompleted(result.data)
                is Result.Error -> onReportsTaskFailed(result.exception?.message)
                else -> {}
            }
        }

        // Only a fresh start requests data; after recreation the saved mReportsBean is drawn
        // directly and the spinner is hidden.
        if (savedInstanceState == null) {
            refreshReportsBean()
        } else {
            toggleFullPageProgressBar(false)
        }
        // Runs before any result arrives, so the list starts with the restored bean or with an
        // adapter over null.
        refreshReportsInfo()
    }

    fun refreshReportsBean() {
        toggleFullPageProgressBar(true)
        viewModel.refresh()
    }

    fun onReportsTaskCompleted(reportsBean: Reports?) {
        mReportsBean = reportsBean
        refreshReportsInfo()
        toggleFullPageProgressBar(false)
    }

    fun onReportsTaskFailed(errorMessage: String?) {
        MessagingUtil.showErrorToast(errorMessage, null)
        // Clearing the bean makes the rebuilt adapter show no data instead of a stale report.
        mReportsBean = null
        refreshReportsInfo()
        toggleFullPageProgressBar(false)
    }

    /**
     * Each call creates a new layout manager and a new adapter, so the list is rebuilt from
     * scratch every time.
     */
    fun refreshReportsInfo() {
        if (mViewBinding?.reportsRecycler != null) {
            mViewBinding?.reportsRecycler?.layoutManager = LinearLayoutManager(activity)
        }
        if (mViewBinding?.reportsRecycler != null) {
            mViewBinding?.reportsRecycler?.adapter = ReportsRecyclerAdapter(this, mReportsBean)
        }
    }

    /**
     * show=true hides the list and shows the spinner and its prompt, and show=false does the
     * reverse, so the list and the spinner are never visible together.
     */
    fun toggleFullPageProgressBar(show: Boolean) {
        if (mViewBinding?.reportsRecycler != null) {
            mViewBinding?.reportsRecycler?.visibility = if(show) View.GONE else View.VISIBLE
        }
        if (mViewBinding?.reportsFullPageProgress != null) {
            mViewBinding?.reportsFullPageProgress?.visibility = if(show) View.VISIBLE else View.GONE
        }
        if (mViewBinding?.reportsFullPageProgressPrompt != null) {
            mViewBinding?.reportsFullPageProgressPrompt?.visibility = if(show) View.VISIBLE else View.GONE
        }
    }

    fun resetViewToTop() {
        if (mViewBinding?.reportsRecycler != null) {
            mViewBinding?.reportsRecycler?.smoothScrollToPosition(0)
        }
    }
}
