/*
 * Hosts the explore zone Compose screen and connects its callbacks to activity-level work. Resume,
 * pause and back presses are forwarded to the view model, which owns the screen state. Node opens
 * go through the view model's exploreZoneCallbacks, using the launcher built in onCreate. Star
 * awards update the student's counts and the star text in the activity's layout directly.
 * newInstance passes an optional explore zone as an argument under the key "exploreZone".
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.telsarex.lazlibrary.activity.OnBackPressListener
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.OyoUtils
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.BookListBookBean
import com.telsarex.onyourown.core.beans.LevelMetaDataBean
import com.telsarex.onyourown.domain.student.model.explorezone.AlertMessage
import com.telsarex.onyourown.domain.student.model.explorezone.ExploreZone
import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.student.booklist.BookActivityLauncher
import com.telsarex.onyourown.ui.common.theme.lazComposeView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ExploreZoneFragment :
    Hilt_ExploreZoneFragment(),
    OnBackPressListener,
    BookActivityLauncher.BookActivityLauncherCallback {

    private val viewModel: ExploreZoneViewModel by viewModels()

    /**
     * This is null until onCreate runs, and openNodeResource does nothing while it is null.
     */
    private var bookActivityLauncher: BookActivityLauncher? = null

    override fun updateTitle() {
        super.updateTitle()
        // If the host is not a KazActivity, the title is left unchanged.
        val activity = activity as? KazActivity
        activity?.setActionBarTitle(
            resources.getString(R.string.foundations_explore_zone),
            null,
            false,
            R.id.nav_none,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is built before onCreateView, so the launcher already exists when the screen can
        // first call openNodeResource.
        bookActivityLauncher = BookActivityLauncher(
            this,
            "ExploreZoneScreen",
            "ExploreZoneScreen",
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        lazComposeView {
            // The callbacks are method references, so actions raised by the screen run on this
            // fragment.
            ExploreZoneScreen(
                openNodeResource = this::openNodeResource,
                awardStars = this::awardStars,
                showAlertMessage = this::showAlertMessageOnce,
                viewModel = viewModel,
            )
        }

    override fun onResume() {
        super.onResume()
        viewModel.handleOnResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.handleOnPause()
    }

    override fun isStudentBeanRequired(): Boolean {
        // When mock data is in use, no student bean is required.
        return !viewModel.usingMockData
    }

    private fun awardStars(starsEarned: Int) {
        // Both totals grow by the same amount. For example, 1200 available plus 50 earned sets
        // availableStars to 1250, which then appears in both the text and the description.
        student.availableStars += starsEarned
        student.totalStarsEarned += starsEarned

        // The star text is only updated while the fragment is attached to an activity.
        activity?.let {
            val tvStars: TextView = it.findViewById(R.id.starsText)
            tvStars.text = OyoUtils.commaSep(student.availableStars)
            tvStars.contentDescription = "${student.availableStars} stars available"
        }
    }

    private fun showAlertMessageOnce(alertMessage: AlertMessage) {
        // This only reads the inherited flag and never sets it. It shows nothing once the flag is
        // true.
        if (!mHasViewedAlertMessage) {
            showAlertMessage(alertMessage)
        }
    }

    private fun openNodeResource(node: Node, activityName: String) {
        // The call goes through the view model's callbacks rather than Navigation directly, so the
        // view model chooses the handler.
        bookActivityLauncher?.let { viewModel.exploreZoneCallbacks.onOpenNodeResource(it, node, activityName) }
    }

    /**
     * Opens one of the node's activities through the launcher.
     */
    object Navigation : ExploreZoneCallbacks {
        /**
         * Only "watch", "worksheet", "read" and "listen" open anything; any other name, including
         * a different letter case, does nothing. Each call builds a new LevelMetaDataBean that
         * carries only the node's assignment id.
         */
        override fun onOpenNodeResource(bookActivityLauncher: BookActivityLauncher, node: Node, activityName: String) {
            val levelMetaData = LevelMetaDataBean()
            levelMetaData.assignmentId = node.studentAssignmentId
            val bookListBook = BookListBookBean(node)
            if (activityName == "watch") {
                bookActivityLauncher.openBookActivity(
                    "watch",
                    bookListBook,
                    levelMetaData
                )
            }
            if (activityName == "worksheet") {
                bookActivityLauncher.openBookActivity(
                    "worksheet",
                    bookListBook,
                    levelMetaData
                )
            }
            if (activityName == "read") {
                bookActivityLauncher.openBookActivity(
                    "read",
                    bookListBook,
                    levelMetaData
                )
            }
            if (activityName == "listen") {
                bookActivityLauncher.openBookActivity(
                    "listen",
                    bookListBook,
                    levelMetaData
                )
            }
        }
    }

    override fun onBackPressed(fromActionBarBackBtn: Boolean): Boolean {
        // This consumes the back press only to close an open node popup. Returning false lets the
        // host handle back as usual.
        if (viewModel.nodePopupOpen()) {
            viewModel.handleOnNodePopupClosed()
            return true
        }

        return false
    }

    override fun setReloadGalleryOnReturn() {
        // The launcher calls this, and the view model is asked to reload when the user comes back.
        viewModel.reloadOnReturn()
    }

    companion object {
        fun newInstance(exploreZone: ExploreZone? = null): ExploreZoneFragment {
            val fragment = ExploreZoneFragment()

            val args = Bundle()
            // A null zone is still stored, as a null entry under "exploreZone".
            args.putParcelable("exploreZone", exploreZone)
            fragment.arguments = args

            return fragment
        }
    }
}
