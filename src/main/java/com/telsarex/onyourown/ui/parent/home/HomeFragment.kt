/*
 * Shows a parent one student's home summary: general details, a login password hint, an avatar and
 * a grid of quick stats that can switch between three time scopes. Data comes from a HomeViewModel
 * owned by the fragment that parentRootFragment() returns, so loaded results outlive this
 * fragment's view. onViewCreated binds the layout and observes homeData and avatar. It then either
 * asks the ViewModel to refresh or redraws from fields restored in onCreate. Result callbacks
 * store the data and push it into the binding through the refresh methods, which do nothing to
 * views once onDestroyView has nulled the binding.
 */
package com.telsarex.onyourown.ui.parent.home

import android.annotation.SuppressLint
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.loader.app.LoaderManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.google.android.material.snackbar.Snackbar
import com.telsarex.lazlibrary.application.LazApplication
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.messaging.MessagingUtil
import com.telsarex.lazlibrary.ui.UIUtil
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.databinding.HomeFragmentBinding
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.common.model.beans.Avatar2Bean
import com.telsarex.onyourown.domain.parent.model.home.HomeData
import com.telsarex.onyourown.domain.parent.model.home.QuickStatItem
import com.telsarex.onyourown.parent.helper.ParentUtils
import com.telsarex.onyourown.ui.common.avatar2.Avatar2View
import com.telsarex.onyourown.ui.parent.root.parentRootFragment
import com.telsarex.onyourown.ui.parent.sendmessage.SendMessageDialogFragment
import com.telsarex.onyourown.student.login.classchart.LoginPasswordDialogFragment

/**
 * Passes itself to HomeQuickStatsAdapter as the callback in displayQuickStatsInfo, and its
 * sendMessageSent override confirms a sent message with a Snackbar.
 */
class HomeFragment: LazBaseFragment(), HomeQuickStatsAdapter.HomeQuickStatsCallbackInterface, SendMessageDialogFragment.SendMessageDialogSubmitRunnable {

    companion object {
        val LOG_TAG: String = HomeFragment::class.java.simpleName

        // keys for saving our state
        private const val PARENT_HOME_BEAN_KEY = "mHomeBean"
        /**
         * Each key is written only when its field is non-null, and read back with a safe cast, so
         * a missing key leaves the field null after restore.
         */
        private const val AVATAR2BEAN_KEY = "mAvatar2Bean"
        private const val CURRENT_QUICK_STATS_SELECTION_KEY = "mCurrentQuickStatsSelection"
        private const val CURRENT_QUICK_STATS_SCOPE_KEY = "mCurrentQuickStatsScope"
        private const val STOP_ASYNC_TASKS_KEY = "mAbortAsyncTask"

        /**
         * The arguments Bundle stays empty; nothing in this class reads it.
         */
        fun newInstance(): HomeFragment {
            val args = Bundle()

            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Owned by parentRootFragment() rather than this fragment, so data already fetched survives
     * this fragment's view being destroyed and rebuilt.
     */
    private val viewModel: HomeViewModel by viewModels(ownerProducer = { parentRootFragment() })
    /**
     * Null means no home data is held: onViewCreated then starts a refresh, and a failed load sets
     * it back to null.
     */
    var mHomeBean: HomeData? = null
    var mAvatar2Bean: Avatar2Bean? = null
    /**
     * Holds the view id of the chosen scope option, not an index; onViewCreated defaults it to the
     * all-time option's id.
     */
    var mCurrentQuickStatsSelection: Int? = null
    /**
     * The list refreshQuickStats last picked from mHomeBean; it is kept when the selection matches
     * no option.
     */
    var mCurrentQuickStatsScope: List<QuickStatItem>? = null
    var mQuickStatsAdapter: HomeQuickStatsAdapter? = null
    var mViewBinding: HomeFragmentBinding? = null
    /**
     * True from onDestroyView until the next onViewCreated; result callbacks skip all view work
     * unless it is exactly false, so null skips it too.
     */
    var mAbortAsyncTask: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // Bundle's index operator returns null for a missing key, and as? turns a value of the
            // wrong type into null as well.
            mHomeBean = savedInstanceState[PARENT_HOME_BEAN_KEY] as? HomeData
            mAvatar2Bean = savedInstanceState[AVATAR2BEAN_KEY] as? Avatar2Bean
            mCurrentQuickStatsSelection = savedInstanceState[CURRENT_QUICK_STATS_SELECTION_KEY] as? Int
            mCurrentQuickStatsScope = savedInstanceState.getParcelableArrayList(CURRENT_QUICK_STATS_SCOPE_KEY)
            mAbortAsyncTask = savedInstanceState[STOP_ASYNC_TASKS_KEY] as? Boolean
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        mHomeBean?.let { savedInstanceState.putParcelable(PARENT_HOME_BEAN_KEY, it) }
        mAvatar2Bean?.let { savedInstanceState.putParcelable(AVATAR2BEAN_KEY, it) }
        mCurrentQuickStatsSelection?.let { savedInstanceState.putInt(CURRENT_QUICK_STATS_SELECTION_KEY, it) }
        // Copied because putParcelableArrayList takes an ArrayList, not any List.
        mCurrentQuickStatsScope?.let { savedInstanceState.putParcelableArrayList(CURRENT_QUICK_STATS_SCOPE_KEY, ArrayList(it)) }
        mAbortAsyncTask?.let { savedInstanceState.putBoolean(STOP_ASYNC_TASKS_KEY, it) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Keeps the soft keyboard hidden on entry and stops the window from resizing or panning
        // for it.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without attaching; onViewCreated builds the binding from this root view.
        return inflater.inflate(R.layout.home_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mViewBinding = HomeFragmentBinding.bind(view)
        // Reset for the new view so results delivered from now on update it.
        mAbortAsyncTask = false
        // Observers are tied to viewLifecycleOwner and removed with the view; a recreated view
        // gets the latest value again, which reruns the completion handler. Result kinds other
        // than Success and Error are ignored.
        viewModel.homeData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> onHomeTaskCompleted(result.data)
                is Result.Error -> onHomeTaskFailed(result.exception?.message)
                else -> {}
            }
        }
        viewModel.avatar.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> onTaskCompleted(result.data)
                is Result.Error -> onTaskFailed(result.exception?.message)
                else -> {}
            }
        }

        // If the binding has no all-time option the id stays null, and refreshHomeInfo then sets
        // no selection.
        if (null == mCurrentQuickStatsSelection) {
            mCurrentQuickStatsSelection = mViewBinding?.parentHomeQuickStatsOptionAllTime?.id
        }

        // Without home data a full refresh runs, showing the page spinner. With restored data the
        // content shows at once, and only a missing avatar needs fetching.
        if (null == mHomeBean) {
            refreshHomeDataBean()
        } else {
            toggleFullPageProgressBar(false, false)
            if (null == mAvatar2Bean) {
                // refreshAvatarDataBean calls the same viewModel.refresh() as a full reload, but
                // keeps the page content visible.
                refreshAvatarDataBean()
            } else {
                toggleAvatarProgressBar(false)
            }
        }

        // Runs in both branches: with no data yet the text views fill from null fields, and
        // refreshAvatarView does nothing without an avatar.
        refreshHomeInfo()
        refreshAvatarView()

        // The chosen scope option is drawn in parentmode_text_color and the other two in
        // blue_text_color.
        val selectedColor = ResourcesCompat.getColor(resources, R.color.parentmode_text_color, null)
        val unselectedColor = ResourcesCompat.getColor(resources, R.color.blue_text_color, null)

        // The three option listeners share one pattern. A tap on the option already chosen does
        // nothing; otherwise all three are recoloured, the tapped id is stored and the grid is
        // rebuilt.
        mViewBinding?.parentHomeQuickStatsOptionAllTime?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // For example, tapping all-time while last-7-days is chosen changes the stored id
                // and swaps the grid to lifetimeStats.
                if (mCurrentQuickStatsSelection != view.id) {
                    mViewBinding?.parentHomeQuickStatsOptionAllTime?.setTextColor(selectedColor)
                    mViewBinding?.parentHomeQuickStatsOptionLast7Days?.setTextColor(unselectedColor)
                    mViewBinding?.parentHomeQuickStatsOptionLast30Days?.setTextColor(unselectedColor)
                    mCurrentQuickStatsSelection = view.id
                    refreshQuickStats()
                }
            }
        })

        mViewBinding?.parentHomeQuickStatsOptionLast7Days?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                if (mCurrentQuickStatsSelection != view.id) {
                    mViewBinding?.parentHomeQuickStatsOptionAllTime?.setTextColor(unselectedColor)
                    mViewBinding?.parentHomeQuickStatsOptionLast7Days?.setTextColor(selectedColor)
                    mViewBinding?.parentHomeQuickStatsOptionLast30Days?.setTextColor(unselectedColor)
                    mCurrentQuickStatsSelection = view.id
                    refreshQuickStats()
                }
            }
        })

        mViewBinding?.parentHomeQuickStatsOptionLast30Days?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                if (mCurrentQuickStatsSelection != view.id) {
                    mViewBinding?.parentHomeQuickStatsOptionAllTime?.setTextColor(unselectedColor)
                    mViewBinding?.parentHomeQuickStatsOptionLast7Days?.setTextColor(unselectedColor)
                    mViewBinding?.parentHomeQuickStatsOptionLast30Days?.setTextColor(selectedColor)
                    mCurrentQuickStatsSelection = view.id
                    refreshQuickStats()
                }
            }
        })

        // Column width bounds come from integer resources in dp and are converted to pixels for
        // the grid.
        mViewBinding?.parentHomeQuickStatsRecyclerView?.setMinColumnWidth(UIUtil.getPixelsFromDp(resources.getInteger(R.integer.home_quick_stats_item_min_width)))
        mViewBinding?.parentHomeQuickStatsRecyclerView?.setMaxColumnWidth(UIUtil.getPixelsFromDp(resources.getInteger(R.integer.home_quick_stats_item_max_width)))

        mViewBinding?.parentHomeStudentSendMessage?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                openSendMessageDialog()
            }
        })
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        super.onDestroyView()

        mAbortAsyncTask = true // stop our background tasks, so they don't make calls to non-existent views if we're going away
        // Every later access goes through ?., so calls after this point leave views alone and only
        // update fields.
        mViewBinding = null
    }

    /**
     * Stores the data even with no live view, so a later onViewCreated can draw it without
     * fetching again.
     */
    fun onHomeTaskCompleted(homeBean: HomeData?) {
        homeBean?.toString()

        mHomeBean = homeBean

        // A null flag skips the view work just like true.
        mAbortAsyncTask?.let {
            if (!it) {
                toggleFullPageProgressBar(false, false)
                refreshHomeInfo()
                // The avatar is fetched by the ViewModel after the home data answers, on both
                // success and failure.
                if (null == mAvatar2Bean) {
                    // The spinner stays up until refreshAvatarView's loader reports success.
                    toggleAvatarProgressBar(true)
                }
            }
        }
    }

    /**
     * Logs and toasts the message, then drops any held data so the next onViewCreated retries.
     */
    fun onHomeTaskFailed(errorMessage: String?) {
        if (errorMessage != null) { Log.e(LOG_TAG, errorMessage) }
        MessagingUtil.showErrorToast(errorMessage, null)
        mHomeBean = null

        mAbortAsyncTask?.let {
            if (!it) {
                // Passing false, true hides both the spinner and the content container, leaving
                // the page area empty.
                toggleFullPageProgressBar(false, true)
                refreshHomeInfo()
                toggleAvatarProgressBar(true)
            }
        }
    }

    /**
     * Only logs; the avatar spinner is left in whatever state it had.
     */
    fun onTaskFailed(errorMessage: String?) {
        if (errorMessage != null) { Log.e(LOG_TAG, errorMessage) }
    }

    fun refreshHomeDataBean() {
        // Shows the spinner and hides the content until a result arrives.
        toggleFullPageProgressBar(true, true)
        // The avatar comes again with the data; the one held may be another child's.
        mAvatar2Bean = null

        viewModel.refresh()
    }

    /**
     * Reapplies the stored selection to the option group and colours, because a restored choice
     * may differ from the layout's default, then redraws the student details and the stats grid.
     */
    fun refreshHomeInfo() {
        val selectedColor = ResourcesCompat.getColor(resources, R.color.parentmode_text_color, null)
        val unselectedColor = ResourcesCompat.getColor(resources, R.color.blue_text_color, null)

        mCurrentQuickStatsSelection?.let {
            val selection = it
            mViewBinding?.parentHomeQuickStatsSelection?.check(selection)
            mViewBinding?.parentHomeQuickStatsOptionAllTime?.setTextColor(if (mViewBinding?.parentHomeQuickStatsOptionAllTime != null && selection == mViewBinding?.parentHomeQuickStatsOptionAllTime?.id) selectedColor else unselectedColor)
            mViewBinding?.parentHomeQuickStatsOptionLast7Days?.setTextColor(if (mViewBinding?.parentHomeQuickStatsOptionLast7Days != null && selection == mViewBinding?.parentHomeQuickStatsOptionLast7Days?.id) selectedColor else unselectedColor)
            mViewBinding?.parentHomeQuickStatsOptionLast30Days?.setTextColor(if (mViewBinding?.parentHomeQuickStatsOptionLast30Days != null && selection == mViewBinding?.parentHomeQuickStatsOptionLast30Days?.id) selectedColor else unselectedColor)
        }

        refreshGeneralStudentInfo()
        refreshQuickStats()
    }

    /**
     * Leaves the page content as it is and shows only the avatar spinner.
     */
    fun refreshAvatarDataBean() {
        toggleAvatarProgressBar(true)
        viewModel.refresh()
    }

    /**
     * The avatar view loads its images through the host activity's LoaderManager; the host
     * activity must be a KazActivity or the cast throws.
     */
    fun refreshAvatarView() {
        mAvatar2Bean?.let {
            mViewBinding?.parentHomeAvatar2View?.init(it,
                    LoaderManager.getInstance(activity as KazActivity),
                    R.integer.task_get_dashboard_avatar2_images,
                    object: Avatar2View.Avatar2CallbackViewInterface {
                        override fun onAvatar2StartLoading() {
                        }

                        // On an error the spinner stays visible and the avatar view stays hidden.
                        override fun onAvatar2DoneLoading(errorEncountered: Boolean) {
                            if (!errorEncountered && mViewBinding?.parentHomeAvatar2View != null) {
                                toggleAvatarProgressBar(false)
                            }
                        }
                    }
            )
            // Loading begins only here, after init has supplied the bean and callback.
            mViewBinding?.parentHomeAvatar2View?.refresh()
        }
    }

    fun formatJoinedAtString(joinedAtString: String?): String {
        return "Joined ${ParentUtils.formatDateString(joinedAtString)}"
    }

    /**
     * All four password views are hidden first, then at most one kind is shown. "text" shows the
     * text view, "popupIcon" shows up to two icons, and any other option, null included, shows the
     * "none" view.
     */
    fun refreshGeneralStudentInfo() {
        mViewBinding?.parentHomeStudentJoinedAt?.setText(formatJoinedAtString(mHomeBean?.studentInfo?.joinedAt))
        // A null time sets empty text; otherwise surrounding spaces are trimmed.
        mViewBinding?.parentHomeStudentLastLoggedInAt?.setText(mHomeBean?.studentInfo?.lastLoggedInAt?.trim())
        mViewBinding?.parentHomeTeacherName?.setText(formatTeacherName(mHomeBean?.studentInfo?.teacherName, mHomeBean?.studentInfo?.teacherUsername))
        mViewBinding?.parentHomeOverviewPasswordNone?.visibility = View.GONE
        mViewBinding?.parentHomeOverviewPasswordText?.visibility = View.GONE
        mViewBinding?.parentHomeOverviewPasswordIcon1?.visibility = View.GONE
        mViewBinding?.parentHomeOverviewPasswordIcon2?.visibility = View.GONE

        if (mHomeBean?.studentInfo?.passwordOption == "text") {
            mViewBinding?.parentHomeOverviewPasswordText?.visibility = View.VISIBLE

            mHomeBean?.let {
                it.studentInfo.passwordText?.let {
                    // The literal string "null" counts as absent: the text view stays visible but
                    // keeps whatever text it had.
                    if (it != "null") {
                        mViewBinding?.parentHomeOverviewPasswordText?.setText(it)
                    }
                }
            }
        } else if (mHomeBean?.studentInfo?.passwordOption == "popupIcon") {
            // A white circle is layered under each icon; if it cannot be created, no icon is shown
            // and every password view stays hidden.
            val basePasswordIcon = VectorDrawableCompat.create(LazApplication.getAppResources(), R.drawable.ic_circle_white_24dp, null)

            basePasswordIcon?.let {
                mHomeBean?.let {
                    it.studentInfo.passwordIcon1?.let { passwordIcon1 ->
                        if (passwordIcon1 != "null") {
                            // Icon numbers are 1-based, so "1" picks index 0 of both
                            // passwordIconIds and altText. The value must be a numeric string
                            // within the arrays' range, or toInt or the index throws.
                            VectorDrawableCompat.create(LazApplication.getAppResources(), LoginPasswordDialogFragment.passwordIconIds[passwordIcon1.toInt() - 1], null)?.let {
                                mViewBinding?.parentHomeOverviewPasswordIcon1?.visibility = View.VISIBLE
                                // LayerDrawable draws its first layer at the bottom, so the icon
                                // sits on top of the circle.
                                mViewBinding?.parentHomeOverviewPasswordIcon1?.setImageDrawable(LayerDrawable(arrayOf(basePasswordIcon, it)))
                                mViewBinding?.parentHomeOverviewPasswordIcon1?.contentDescription = LoginPasswordDialogFragment.altText[passwordIcon1.toInt() - 1]
                            }
                        }
                    }
                }
                // The second icon follows the same 1-based rule on its own, so either icon can
                // show without the other.
                mHomeBean?.let {
                    it.studentInfo.passwordIcon2?.let { passwordIcon2 ->
                        if (passwordIcon2 != "null") {
                            VectorDrawableCompat.create(LazApplication.getAppResources(), LoginPasswordDialogFragment.passwordIconIds[passwordIcon2.toInt() - 1], null)?.let {
                                mViewBinding?.parentHomeOverviewPasswordIcon2?.visibility = View.VISIBLE
                                mViewBinding?.parentHomeOverviewPasswordIcon2?.setImageDrawable(LayerDrawable(arrayOf(basePasswordIcon, it)))
                                mViewBinding?.parentHomeOverviewPasswordIcon2?.contentDescription = LoginPasswordDialogFragment.altText[passwordIcon2.toInt() - 1]
                            }
                        }
                    }
                }
            }
        } else {
            // Reached for any option other than "text" and "popupIcon", including a missing one.
            mViewBinding?.parentHomeOverviewPasswordNone?.visibility = View.VISIBLE
        }
    }

    /**
     * Gives "name (username)"; a null part is written as the text null by the string template.
     */
    fun formatTeacherName(teacherName: String?, teacherUsername: String?): String {
        return "$teacherName ($teacherUsername)"
    }

    /**
     * Compares the stored id with each option's id. For example, the last-30-days id picks
     * lastMonthStats. With no binding every comparison fails, and the old scope is shown again.
     */
    fun refreshQuickStats() {
        if (mCurrentQuickStatsSelection == mViewBinding?.parentHomeQuickStatsOptionAllTime?.id) {
            mCurrentQuickStatsScope = mHomeBean?.lifetimeStats
        } else if (mCurrentQuickStatsSelection == mViewBinding?.parentHomeQuickStatsOptionLast7Days?.id) {
            mCurrentQuickStatsScope = mHomeBean?.lastWeekStats
        } else if (mCurrentQuickStatsSelection == mViewBinding?.parentHomeQuickStatsOptionLast30Days?.id) {
            mCurrentQuickStatsScope = mHomeBean?.lastMonthStats
        }
        displayQuickStatsInfo(mCurrentQuickStatsScope)
    }

    /**
     * Builds a new adapter each time; a null list leaves the current adapter in place.
     */
    fun displayQuickStatsInfo(quickStatsInfo: List<QuickStatItem>?) {
        quickStatsInfo?.let {
            mQuickStatsAdapter = HomeQuickStatsAdapter(this, it)
            mViewBinding?.parentHomeQuickStatsRecyclerView?.adapter = mQuickStatsAdapter
        }
    }

    /**
     * Used as (true, true) while loading, (false, false) to show content and (false, true) after a
     * failure.
     */
    fun toggleFullPageProgressBar(showProgress: Boolean, hideContent: Boolean) {
        mViewBinding?.parentHomeFullPageContainer?.visibility = if (hideContent) View.GONE else View.VISIBLE
        mViewBinding?.parentHomeFullPageProgress?.visibility = if (showProgress) View.VISIBLE else View.GONE
        mViewBinding?.parentHomeFullPageProgressPrompt?.visibility = if (showProgress) View.VISIBLE else View.GONE
    }

    /**
     * The avatar spinner and the avatar view are always shown in turn, never together.
     */
    fun toggleAvatarProgressBar(showProgress: Boolean) {
        mViewBinding?.parentHomeAvatarProgress?.visibility = if (showProgress) View.VISIBLE else View.GONE
        mViewBinding?.parentHomeAvatar2View?.visibility = if (showProgress) View.GONE else View.VISIBLE
    }

    fun onTaskCompleted(avatar2Bean: Avatar2Bean) {
        // The result is kept and shown whenever the view exists, including redelivery while the
        // view is started but the fragment is not yet resumed.
        mAvatar2Bean = avatar2Bean
        // The avatar view is built only when a binding exists; otherwise the stored bean is drawn
        // by the next onViewCreated.
        if (mViewBinding != null) {
            refreshAvatarView()
        }
    }

    fun openSendMessageDialog() {
        // The tag lookup stops repeated taps from stacking several dialogs in the child fragment
        // manager.
        if (null == childFragmentManager.findFragmentByTag(SendMessageDialogFragment::class.java.simpleName)) {
            SendMessageDialogFragment.newInstance(Bundle()).show(childFragmentManager, SendMessageDialogFragment::class.java.simpleName)
        }
    }

    fun resetViewToTop() {
        // Scrolls the content container back to its top; this does nothing when no view exists.
        mViewBinding?.parentHomeFullPageContainer?.smoothScrollTo(0, 0)
    }

    override fun sendMessageSent() {
        // The Snackbar needs a view to attach to, so nothing is shown once the view is gone.
        view?.let {
            Snackbar.make(it, "Message sent successfully", Snackbar.LENGTH_LONG).show()
        }
    }
}
