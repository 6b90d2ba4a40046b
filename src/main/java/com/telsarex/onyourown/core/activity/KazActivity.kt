/*
 * Hosts the app's main screen: a drawer-and-toolbar shell around a root fragment, whose child
 * fragment manager holds the content the user moves through. Between onResume and onPause it
 * listens to shared global state for the class chart, student, parent, resource packs and network
 * status. It reacts either by rebuilding the drawer on the next options-menu pass or by showing an
 * offline screen built from the first book OfflineBookManager has saved. Activities finished
 * offline are replayed through the view model one at a time: each reward response clears the saved
 * activity, starts the next one and may queue another popular book for download. It also animates
 * the hamburger and arrow, routes back presses through nested back stacks, logs idle classroom
 * students out, applies the theme preference, keeps pending actions in a saved bundle and shows
 * default error messages.
 */
package com.telsarex.onyourown.core.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.loader.app.LoaderManager

import com.deque.mobile.devtools.AxeDevTools
import com.google.android.gms.security.ProviderInstaller
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.Util
import com.telsarex.lazlibrary.activity.ActionBarTitleChangeListener
import com.telsarex.lazlibrary.activity.DrawerOpenListener
import com.telsarex.lazlibrary.activity.OnBackPressListener
import com.telsarex.lazlibrary.analytics.AnalyticsTracker
import com.telsarex.lazlibrary.application.LazApplication
import com.telsarex.lazlibrary.cache.ImageCache
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.fragment.MultiPopBackable
import com.telsarex.lazlibrary.fragment.PendingActionListener
import com.telsarex.lazlibrary.messaging.MessagingUtil
import com.telsarex.lazlibrary.net.AppNetworkStatus
import com.telsarex.lazlibrary.net.HttpRequester
import com.telsarex.lazlibrary.net.HttpUtil
import com.telsarex.lazlibrary.resourcepack.ResourcePackChangeListener
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.lazlibrary.ui.UIUtil
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean
import com.telsarex.onyourown._legacy.beans.ListenBookBean
import com.telsarex.onyourown._legacy.beans.ListenBookPageBean
import com.telsarex.onyourown._legacy.beans.QuizBean
import com.telsarex.onyourown._legacy.book.BookFragment
import com.telsarex.onyourown._legacy.framework.OyoUtils
import com.telsarex.onyourown._legacy.framework.WebUtils
import com.telsarex.onyourown._legacy.listenbook.ListenBookFragment
import com.telsarex.onyourown._legacy.quiz.QuizAlertDialogFragment
import com.telsarex.onyourown._legacy.quiz.QuizFragment
import com.telsarex.onyourown.core.application.KazApplication
import com.telsarex.onyourown.core.badges.BadgeEarnedNotifications
import com.telsarex.onyourown.core.beans.BookListBean
import com.telsarex.onyourown.core.beans.BookListBookBean
import com.telsarex.onyourown.core.beans.ClassChartBean
import com.telsarex.onyourown.core.beans.GlobalObjects
import com.telsarex.onyourown.core.beans.GlobalStateBean
import com.telsarex.onyourown.core.beans.LevelMetaDataBean
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.core.beans.TeacherBean
import com.telsarex.onyourown.core.datareloader.DataReloaderFragment
import com.telsarex.onyourown.core.datareloader.StudentTaskLoader
import com.telsarex.onyourown.core.offline.OfflineBookManager
import com.telsarex.onyourown.core.preference.UserPreferences
import com.telsarex.onyourown.core.push.PushUtils
import com.telsarex.onyourown.core.resourcepack.ImageResourcePackRetrieverFragment
import com.telsarex.onyourown.core.setting.AppSettings
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.parent.model.login.Parent
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.model.login.classroom.TeacherInfo
import com.telsarex.onyourown.parent.helper.ParentModeStateBean
import com.google.gson.Gson
import com.telsarex.onyourown.ui.common.avatar2.Avatar2View
import com.telsarex.onyourown.student.avatar2.beans.Avatar2Bean
import com.telsarex.onyourown.student.forgotcredentials.ForgotCredentialsUrlsBean
import com.telsarex.onyourown.student.forgotcredentials.ForgotCredentialsUrlsListener
import com.telsarex.onyourown.student.forgotcredentials.ForgotCredentialsUrlsRequester
import com.telsarex.onyourown.student.forgotcredentials.ForgotCredentialsUrlsTaskLoader
import com.telsarex.onyourown.student.login.classchart.PopularBooksTaskLoader
import com.telsarex.onyourown.teacher.TeacherModeStateBean
import com.telsarex.onyourown.ui.common.accessibility.AccessibilityHelper
import com.telsarex.onyourown.ui.common.drawer.NavigationDrawerFragment
import com.telsarex.onyourown.ui.common.drawer.OnNavigationItemSelectedListener
import com.telsarex.onyourownui.common.R as CommonR

import kotlin.math.max

/**
 * The shared singletons, dialogs and task loaders call back into this one activity through these
 * interfaces. The class-chart, student, parent and resource-pack listeners are added in onResume
 * and removed in onPause, so those callbacks arrive only while the activity is in the foreground.
 */
class KazActivity : Hilt_KazActivity(),
  OnNavigationItemSelectedListener,
  GlobalStateBean.ClassChartChangeListener,
  GlobalStateBean.StudentChangeListener,
  ResourcePackChangeListener,
  PendingActionListener,
  Avatar2ProfileTaskLoader.Avatar2ProfileTaskListenerInterface,
  AnalyticsTracker.FirebaseAnalyticsInterface,
  ProviderInstaller.ProviderInstallListener,
  ParentModeStateBean.ParentChangeListener,
  PopularBooksTaskLoader.PopularBooksTaskListenerInterface,
  StudentTaskLoader.StudentLoaderListenerInterface,
  QuizAlertDialogFragment.QuizAlertDialogSubmitRunnable,
  BadgeEarnedNotifications.BadgedEarnedNotificationsInterface,
  ActionBarTitleChangeListener,
  DrawerOpenListener {
  /* Drawer */
  @Suppress("PropertyName")
  var viewHolder: KazActivityViewHolder? = null
  /**
   * Assigned in onCreate from R.id.drawer_layout. Later code dereferences it with !!, so drawer,
   * offline-screen and back-press methods must not run before onCreate.
   */
  private var mDrawer: DrawerLayout? = null
  /**
   * Target state of the toolbar's home indicator: true means the hamburger, false means the back
   * arrow. It is saved with the instance state, and the animator listener reads it when an
   * animation ends to settle the toggle.
   */
  private var mShowDrawerIndicator = true
  /**
   * Animates the "progress" property of the toggle's DrawerArrowDrawable, where 0 draws the
   * hamburger and 1 draws the arrow. It is reused for every transition, and
   * setActionBarTitleSpanned reads its current value when a transition is reversed midway.
   */
  private var mHamburgerAnimator: ObjectAnimator? = null
  private var mActionBarDrawerToggle: KazActionBarDrawerToggle? = null
  /**
   * Navigation item id most recently passed to setActionBarTitle. It is saved and restored with
   * the instance state and reported through actionBarState.
   */
  private var mCurrentCheckedNavigationItem = 0
  private var mToolBar: Toolbar? = null
  private var mFirebaseAnalytics: FirebaseAnalytics? = null
  /**
   * Posts work onto the main thread, such as the delayed developer snackbar and the logout queued
   * from doDefaultExceptionHandling.
   */
  private val mHandler = Handler(Looper.getMainLooper())
  /**
   * Holds one nested Bundle per pending-action token. The whole bundle is written to and read back
   * from the instance state, so pending actions survive recreation.
   */
  private var mPendingActionsBundle: Bundle? = Bundle()
  /**
   * Gets the activity's lifecycle calls forwarded to it (onCreate, onResume, onPause and
   * onSaveInstanceState) and draws into the holder returned by getBadgeEarnedHolder.
   */
  private val mBadgeEarnedNotifications: BadgeEarnedNotifications = BadgeEarnedNotifications(this)
  /**
   * Single loader instance reused by every loadAvatarInfoForProfilePic call; its results come back
   * through onAvatar2Loaded.
   */
  private val mAvatar2ProfilePicTask: Avatar2ProfileTaskLoader = Avatar2ProfileTaskLoader(this)
  /**
   * Off-screen avatar view that onAvatar2Loaded builds and then draws into a bitmap for the drawer
   * profile picture.
   */
  var mAvatar2View: Avatar2View? = null
  var navigationDrawerFragment: NavigationDrawerFragment? = null
  /**
   * On recreation this is replaced by the parcel saved under the parent-mode key. A non-null
   * parent inside it switches on the parent-mode drawer header and forces isOfflineModeEnabled to
   * false.
   */
  var parentModeStateBean: ParentModeStateBean? = ParentModeStateBean()
    private set
  var teacherModeStateBean: TeacherModeStateBean = TeacherModeStateBean()
  /**
   * Called both when a saved state is restored in onCreate and from onNewIntent.
   */
  private val deepLinkLoginHandler: DeepLinkLoginHandler = DeepLinkLoginHandler(this)
  /**
   * Scoped to the activity by viewModels(), so it outlives configuration changes. Its
   * activityReward stream is observed in setUpViewModel and feeds onActivityRewardResponse.
   */
  private val viewModel: KazActivityViewModel by viewModels()
  /**
   * Acts as both the loader and its listener, which is why it is passed twice to TaskRunner. A
   * reloaded student arrives in onStudentInfoReloaded.
   */
  private val studentTask: StudentTaskLoader = StudentTaskLoader(this)
  var axe: AxeDevTools = AxeDevTools()

  /**
   * Found or created in onCreate. onResume and onPause dereference it with !! to attach and detach
   * this activity as a resource-pack listener.
   */
  var resourcePackRetrieverFragment: ImageResourcePackRetrieverFragment? = null
    private set

  /**
   * A fresh listener is created in each onResume, then removed and cleared in onPause, so at most
   * one copy stays registered with AppNetworkStatus.
   */
  private var mOnlineStatusChangeListener: AppNetworkStatus.OnlineStatusChangeListener? = null

  /**
   * These literal keys must stay equal to the *_KEY constants that onCreate reads when it restores
   * state. If one side is renamed, that value silently falls back to its default after recreation.
   */
  override fun onSaveInstanceState(bundle: Bundle) {
    super.onSaveInstanceState(bundle)
    bundle.putInt("mCurrentCheckedNavigationItem", mCurrentCheckedNavigationItem)
    bundle.putBoolean("mShowDrawerIndicator", mShowDrawerIndicator)
    bundle.putBoolean("mShowOfflineScreen", mShowOfflineScreen)
    bundle.putBundle("mPendingActionsBundle", mPendingActionsBundle)
    bundle.putParcelable("mParentModeStateBean", parentModeStateBean)
    mBadgeEarnedNotifications.onSaveInstanceState(bundle)
  }

  override fun onUpdateClassChart(classChartBean: ClassChartBean?) {
    // A class-chart change only changes drawer content, so the rebuild is deferred to the next
    // options-menu pass.
    refreshDrawer()
  }

  override fun onUpdateStudent(studentBean: StudentBean?) {
    refreshDrawer()

    // An offline screen is allowed while either a logged-in student or OfflineBookManager's
    // offline student exists. The screen is then opened or closed for the current network state.
    if (isOfflineModeEnabled) {
      mShowOfflineScreen =
        studentBean != null || OfflineBookManager.getInstance().offlineStudent != null
      closeOrOpenOfflineScreen()
    }
  }

  override fun onUpdateParent(parent: Parent?) {
    refreshDrawer()
  }

  fun refreshDrawer() {
    // The flag is consumed by onPrepareOptionsMenu, which invalidateOptionsMenu triggers. Several
    // refreshes before that pass lead to a single drawer rebuild.
    mUpdateDrawer = true
    invalidateOptionsMenu()
  }

  override fun onResourcePackChange(startingPackDownload: Boolean, resourcesReplaced: Boolean) {
    // The spinner stays visible only while a pack download is starting; any later notification
    // hides it.
    setTopLevelLoadingSpinnerVisibility(startingPackDownload)
  }

  private fun initTopLevelLoadingSpinner() {
    // Disable all touch events on spinner:
    viewHolder?.topLevelSpinner?.setOnClickListener { }
    setTopLevelLoadingSpinnerVisibility(false)
  }

  // make it OK to call this when data is uncertain states
  fun setTopLevelLoadingSpinnerVisibility(visible: Boolean) {
    // Touching the view happens on the UI thread, so callers on any thread may use this. If
    // viewHolder or its spinner is not there yet, the visibility change is skipped, but the
    // accessibility notice below is still sent.
    runOnUiThread {
      val topLevelSpinner = viewHolder?.topLevelSpinner ?: return@runOnUiThread
      topLevelSpinner.visibility = if (visible) View.VISIBLE else View.GONE
    }
    // notify accessibility
    getContext()?.let { AccessibilityHelper.loadingSpinnerVisibilitySet(it, visible) }
  }

  override fun onPause() {
    // Undoes onResume step by step, so every listener and receiver added there must be removed
    // here.
    super.onPause()
    mBadgeEarnedNotifications.onPause()
    AppSettings.getInstance().globalStateBean.removeClassChangeListener(this)
    AppSettings.getInstance().globalStateBean.removeStudentChangeListener(this)
    parentModeStateBean!!.removeParentChangeListener(this)
    resourcePackRetrieverFragment!!.removeResourcePackChangeListener(this)
    // Hides the spinner right away, because the resource-pack listener is gone and a finishing
    // download would not hide it later.
    onResourcePackChange(false, false)
    // Stores the time of leaving the app; onResumeFragments compares it with the clock to decide
    // on auto logout.
    AppSettings.getInstance().globalStateBean.awayFromAppTime = System.currentTimeMillis()
    AppSettings.getInstance().saveAppSettings()

    if (isOfflineModeEnabled) {
      // The offline screen is closed while paused, and onResume decides again from the current
      // network state.
      closeOfflineScreen()
    }

    AppNetworkStatus.getInstance().removeOnlineStatusChangeListener(mOnlineStatusChangeListener)
    mOnlineStatusChangeListener = null
    // Pairs with registerReceiver in onResume. Android throws IllegalArgumentException when asked
    // to unregister a receiver that is not registered.
    unregisterReceiver(AppNetworkStatus.getInstance().networkChangeReceiver)
  }

  override fun onResume() {
    super.onResume()
    mBadgeEarnedNotifications.onResume()
    AppSettings.getInstance().globalStateBean.addClassChangeListener(this)
    AppSettings.getInstance().globalStateBean.addStudentChangeListener(this)
    parentModeStateBean!!.addParentChangeListener(this)
    resourcePackRetrieverFragment!!.addResourcePackChangeListener(this)
    (this.application as LazApplication).multiClickPreventer.allowClicks()
    // Retries the drawer profile picture if an earlier load did not finish.
    if (viewHolder!!.imageNotLoaded) {
      KazActivityDrawer.updateDrawerProfilePic(this)
    }
    closeOrOpenOfflineScreen()

    // When connectivity returns, queued offline activities and bookmarks are sent. The true
    // argument stops this path from starting a popular-book download when nothing was queued.
    mOnlineStatusChangeListener =
      AppNetworkStatus.OnlineStatusChangeListener { isOnline: Boolean ->
        closeOrOpenOfflineScreen(isOnline)
        if (isOnline) {
          recordOfflineActivityAndDownloadNextBook(AppSettings.getInstance().globalStateBean.student, true)
        }
      }
    AppNetworkStatus.getInstance().addOnlineStatusChangeListener(mOnlineStatusChangeListener)
    // The network receiver is registered only while resumed, for connectivity-change broadcasts.
    registerReceiver(AppNetworkStatus.getInstance().networkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

    // Re-attaches the student-reload loader to the root fragment manager after each resume, so a
    // reload started earlier can still deliver to studentTask.
    TaskRunner.init(
      R.integer.task_student_reload,
      0,
      rootFragmentManager,
      LoaderManager.getInstance(this),
      studentTask,
      studentTask,
      false, )

    // Re-attaches the forgot-credentials loader in the same way; results end up in
    // onGetForgotCredentialsData.
    ForgotCredentialsUrlsRequester.onResume(rootFragmentManager, LoaderManager.getInstance(this), mForgotCredentialsDataTask)
  }
  // region Offline Screen

  val isOfflineModeEnabled: Boolean
    get() {
      // Without a class chart, offline mode counts as on exactly when at least one offline book is
      // saved; otherwise the chart's own flag decides. Either answer becomes false outside
      // personal mode or while a parent is set. Example: personal mode, no chart, two saved books
      // gives true; the same case with a parent logged in gives false.
      val classChart = AppSettings.getInstance().globalStateBean.classChart
      var isEnabled: Boolean
      isEnabled =
        if (classChart == null) {
          // If in personal mode, classChart is null so treat personal mode as though it is always
          // on in order to get to the user's books
          OfflineBookManager.getInstance().bookCount() != 0
        } else {
          classChart.offlineModeEnabled
        }
      if (!isPersonalMode) {
        isEnabled = false
      }
      return if (parentModeStateBean != null && parentModeStateBean!!.getParent() != null) {
        false
      } else isEnabled
    }

  fun closeOrOpenOfflineScreen() {
    // Uses AppNetworkStatus's current view of connectivity.
    closeOrOpenOfflineScreen(AppNetworkStatus.getInstance().isOnline)
  }

  /**
   * Non-null only while the offline screen is open. openOfflineScreen uses it to skip a second
   * opening, and onBackPressed treats it as an open screen and only closes the drawer.
   */
  private var mOfflineScreenView: View? = null
  /**
   * Permission to show the offline screen at all. It is cleared by hideOfflineScreen, set by
   * showOfflineScreen and onUpdateStudent, and kept across recreation.
   */
  private var mShowOfflineScreen = true

  fun hideOfflineScreen() {
    mShowOfflineScreen = false
    closeOfflineScreen()
  }

  fun showOfflineScreen() {
    mShowOfflineScreen = true
    closeOrOpenOfflineScreen()
  }

  private fun closeOrOpenOfflineScreen(isOnline: Boolean) {
    // Does nothing before the activity is started. onResume calls this again, so an early call is
    // not lost.
    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
      return
    }
    // The "mock" instance never shows the offline screen, even while offline.
    if (!isOnline && !Util.isInstance("mock")) {
      openOfflineScreen()
    } else {
      closeOfflineScreen()
    }
  }

  private fun openOfflineScreen() {
    // Returns without opening when showing is not allowed or the screen is already open.
    if (!mShowOfflineScreen) {
      return
    }
    if (mOfflineScreenView != null) {
      return
    }
    // Null while the root fragment is not attached. The field then stays null, so a later call
    // tries again.
    mOfflineScreenView = offlineScreenView
    mOfflineScreenView?.let {
      runOnUiThread {
        // Closes and locks the drawer, hides the toolbar and hides the root holder from
        // accessibility, so nothing behind the offline screen can be reached.
        mDrawer!!.closeDrawer(GravityCompat.START)
        mDrawer!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        mToolBar!!.visibility = View.GONE
        setRootFragmentHolderImportantForAccessibilty(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
        mOfflineScreenView?.let { offlineView ->
          offlineView.visibility = View.VISIBLE
          initializeOfflineScreenView(offlineView)
        }
      }
    }
  }

  fun closeOfflineScreen() {
    // Looks the view up even if it was never opened, so an offline view left visible can still be
    // hidden.
    mOfflineScreenView ?: run { mOfflineScreenView = offlineScreenView }
    mOfflineScreenView?.let {
      runOnUiThread {
        mOfflineScreenView!!.visibility = View.GONE
        mToolBar!!.visibility = View.VISIBLE
        setRootFragmentHolderImportantForAccessibilty(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
        mDrawer!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
      }
    }
    // Clearing the field marks the screen as closed for openOfflineScreen and onBackPressed.
    mOfflineScreenView = null
  }

  private val offlineScreenView: View?
    get() =
      if (rootFragment != null && rootFragment!!.activity != null) {
        rootFragment!!.requireActivity().findViewById(R.id.offline_screen_view)
      } else {
        null
      }

  private fun setRootFragmentHolderImportantForAccessibilty(
    importantForAccessibilityMode: Int,
  ) {
    // Does nothing until the root fragment has a view that contains R.id.root_fragment_holder.
    if (rootFragment != null && rootFragment!!.view != null) {
      val rootFragmentHolderView = rootFragment!!.view!!.findViewById<View>(R.id.root_fragment_holder)
      if (rootFragmentHolderView != null) {
        rootFragmentHolderView.importantForAccessibility = importantForAccessibilityMode
      }
    }
  }

  // endregion
  // region Offline Screen View
  private fun initializeOfflineScreenView(offlineScreenView: View) {
    // Fills the offline screen each time it opens. If any of the four wrapper views is missing,
    // the whole book section is skipped, but the instance toggle below is still set up.
    AnalyticsTracker.trackScreenView(this, "OfflineView")
    val offlineBookManager = OfflineBookManager.getInstance()
    val booksWrapper = offlineScreenView.findViewById<View>(R.id.books_wrapper)
    val starsHint = offlineScreenView.findViewById<View>(R.id.stars_hint)
    val starsHintImage = offlineScreenView.findViewById<ImageView>(R.id.stars_hint_image)
    val addTextView = offlineScreenView.findViewById<TextView>(R.id.offline_notification_text_container)
    if (booksWrapper != null && starsHint != null && starsHintImage != null && addTextView != null) {
      booksWrapper.visibility = View.VISIBLE
      starsHint.visibility = View.VISIBLE
      starsHintImage.visibility = View.VISIBLE
      addTextView.setText(R.string.offline_notification_text)
      // With books saved, the first book and its activity icons are shown; otherwise the book area
      // is hidden and the message depends on the mode.
      if (offlineBookManager.bookCount() > 0) {
        val books = offlineBookManager.offlineBooksList
        if (books.size > 0) {
          // Only the first saved book appears on the offline screen.
          val bookListBookBean = books[0] as BookListBookBean
          // Either saved bean may be null; each null hides its activity tile and changes what the
          // thumbnail opens.
          val listenBookBean = offlineBookManager.getSavedListenBookBeanById(bookListBookBean.kidsBookNum)
          val quizBean = offlineBookManager.getSavedQuizById(bookListBookBean.kidsBookNum)
          val bookThumbnailImage = offlineScreenView.findViewById<ImageView>(R.id.offline_book_thumbnail)
          val readWrapper = offlineScreenView.findViewById<FrameLayout>(R.id.readWrapper)
          val listenWrapper = offlineScreenView.findViewById<FrameLayout>(R.id.listenWrapper)
          val quizWrapper = offlineScreenView.findViewById<FrameLayout>(R.id.quizWrapper)
          if (bookThumbnailImage != null && readWrapper != null && listenWrapper != null && quizWrapper != null) {
            // Set the book thumbnail content description
            bookThumbnailImage.contentDescription = bookListBookBean.displayTitle

            // Load book thumbnail from local file
            val bookThumbnailDrawable =
              UIUtil.getImageFromLocalFile(
                offlineBookManager.getBookThumbnailRelativeFile(bookListBookBean.kidsBookNum),
                "book_thumbnail_" + bookListBookBean.kidsBookNum, )
            // The thumbnail opens listening when a saved listen book exists and listening is not
            // done; otherwise it opens reading.
            bookThumbnailImage.setOnClickListener {
              if (listenBookBean != null && !bookListBookBean.activityDone("listen")) {
                openListenBookFragment(bookListBookBean, listenBookBean)
              } else {
                openBookFragment(bookListBookBean)
              }
            }
            bookThumbnailImage.setImageDrawable(bookThumbnailDrawable)

            // Prepare activity icons
            val coloredIconBorderWidth = UIUtil.getPixelsFromDp(2)
            // Colors for the undertone fill, the border and the icon tint, shared by all three
            // activity tiles.
            val booklistGreenColor = ResourcesCompat.getColor(resources, CommonR.color.book_list_green, null)
            val booklistBlueColor = ResourcesCompat.getColor(resources, CommonR.color.book_list_blue, null)
            val booklistWhiteColor = ResourcesCompat.getColor(resources, CommonR.color.book_list_white, null)
            val booklistTransperant = ResourcesCompat.getColor(resources, CommonR.color.book_list_icon_background, null)

            // Read Activity
            val readActivityIcon =
              offlineScreenView.findViewById<View>(R.id.read) as ImageView
            readActivityIcon.layoutParams.width = UIUtil.getPixelsFromDp(50)
            readActivityIcon.layoutParams.height = UIUtil.getPixelsFromDp(50)
            readActivityIcon.setPadding(15, 15, 15, 15)
            // Hidden by default and shown only when the book has a read activity, so a tile left
            // over from an earlier fill does not stay on screen.
            readWrapper.visibility = View.GONE
            val readActivityBean = bookListBookBean.getActivityBean("read")
            if (readActivityBean != null) {
              readWrapper.setOnClickListener { openBookFragment(bookListBookBean) }
              var readActivityUndertone =
                readActivityIcon.background as LayerDrawable
              // mutate() gives this icon its own copy of the layer, so recoloring it does not
              // change other views that share the same drawable. The fill is green when perfect,
              // blue when done but not perfect, and the transparent icon background otherwise.
              val readActivityBackground =
                readActivityUndertone
                  .findDrawableByLayerId(R.id.undertone)
                  .mutate() as GradientDrawable
              readActivityBackground.setColor(
                if (readActivityBean.activityPerfect) booklistGreenColor else if
                (readActivityBean.activityDone
                ) {
                  booklistBlueColor
                } else {
                  booklistTransperant
                }, )
              readActivityUndertone =
                readActivityIcon.background as LayerDrawable
              val readActivityIconBorder =
                readActivityUndertone
                  .findDrawableByLayerId(R.id.undertone)
                  .mutate() as GradientDrawable
              // Done activities lose the blue outline and get a white glyph on the filled
              // background; activities not yet done keep a blue outline and a blue glyph.
              readActivityIconBorder.setStroke(
                coloredIconBorderWidth,
                if (readActivityBean.activityDone) booklistTransperant else booklistBlueColor,
              )
              readActivityIcon.setColorFilter(if (readActivityBean.activityDone) booklistWhiteColor else booklistBlueColor)
              val readActivityDoneIcon = offlineScreenView.findViewById<View>(R.id.checkmarkread1) as ImageView
              readActivityDoneIcon.visibility =
                if (readActivityBean.activityDone) {
                  View.VISIBLE
                } else {
                  View.GONE
                }
              val bookmarkViewIcon = offlineScreenView.findViewById<View>(R.id.bookmarkread1) as ImageView
              bookmarkViewIcon.visibility =
                if (readActivityBean.hasBookmark) View.VISIBLE else View.GONE
              readWrapper.visibility = View.VISIBLE
            }

            // Listen Activity
            val listenActivityIcon =
              offlineScreenView.findViewById<View>(R.id.listen) as ImageView
            listenActivityIcon.layoutParams.width = UIUtil.getPixelsFromDp(50)
            listenActivityIcon.layoutParams.height = UIUtil.getPixelsFromDp(50)
            listenActivityIcon.setPadding(15, 15, 15, 15)
            listenWrapper.visibility = View.GONE
            val listenActivityBean = bookListBookBean.getActivityBean("listen")
            // The listen tile needs both the activity entry and a saved listen book, since opening
            // it plays that saved book.
            if (listenActivityBean != null && listenBookBean != null) {
              // Marks listening as active in the in-memory bean before its colors are set.
              listenActivityBean.active = true
              listenWrapper.visibility = View.VISIBLE
              listenWrapper.setOnClickListener { openListenBookFragment(bookListBookBean, listenBookBean) }
              var listenActivityUndertone =
                listenActivityIcon.background as LayerDrawable
              val listenActivityDoneIcon =
                listenActivityUndertone
                  .findDrawableByLayerId(R.id.undertone)
                  .mutate() as GradientDrawable
              listenActivityDoneIcon.setColor(
                if (listenActivityBean.activityPerfect) booklistGreenColor else if
                (listenActivityBean.activityDone
                ) {
                  booklistBlueColor
                } else {
                  booklistTransperant
                }, )
              listenActivityUndertone =
                listenActivityIcon.background as LayerDrawable
              val listenActivityIconBorder =
                listenActivityUndertone
                  .findDrawableByLayerId(R.id.undertone)
                  .mutate() as GradientDrawable
              listenActivityIconBorder.setStroke(
                coloredIconBorderWidth,
                if (listenActivityBean.activityDone) booklistTransperant else booklistBlueColor,
              )
              listenActivityIcon.setColorFilter(if (listenActivityBean.activityDone) booklistWhiteColor else booklistBlueColor)
              val listenActivityCheckmarkIcon =
                offlineScreenView.findViewById<View>(R.id.checkmarklisten1) as ImageView
              listenActivityCheckmarkIcon.visibility =
                if (listenActivityBean.activityDone) {
                  View.VISIBLE
                } else {
                  View.GONE
                }
              val bookmarkAlertIcon =
                offlineScreenView.findViewById<View>(R.id.bookmarklisten1) as ImageView
              bookmarkAlertIcon.visibility =
                if (listenActivityBean.hasBookmark) View.VISIBLE else View.GONE
            }

            // Quiz Activity
            val quizActivityIcon =
              offlineScreenView.findViewById<View>(R.id.quiz) as ImageView
            quizActivityIcon.layoutParams.width = UIUtil.getPixelsFromDp(50)
            quizActivityIcon.layoutParams.height = UIUtil.getPixelsFromDp(50)
            quizActivityIcon.setPadding(15, 15, 15, 15)
            quizWrapper.visibility = View.GONE
            val quizActivityBean = bookListBookBean.getActivityBean("quiz")
            // The quiz tile likewise needs a saved quiz.
            if (quizActivityBean != null && quizBean != null) {
              quizWrapper.visibility = View.VISIBLE
              quizWrapper.setOnClickListener { openQuizFragment(bookListBookBean, quizBean) }
              // A quiz that is neither active nor locked is disabled and dimmed to a third of full
              // opacity. A locked quiz stays clickable so that openQuizFragment can show its alert
              // dialog.
              quizWrapper.isEnabled = quizActivityBean.active || quizActivityBean.locked
              quizWrapper.alpha = if (quizActivityBean.active || quizActivityBean.locked) 1.0f else 0.33f
              var quizActivityUndertone =
                quizActivityIcon.background as LayerDrawable
              val quizActivityDoneIcon =
                quizActivityUndertone
                  .findDrawableByLayerId(R.id.undertone)
                  .mutate() as GradientDrawable
              quizActivityDoneIcon.setColor(
                if (quizActivityBean.activityPerfect) booklistGreenColor else if
                (quizActivityBean.activityDone
                ) {
                  booklistBlueColor
                } else {
                  booklistTransperant
                }, )
              quizActivityUndertone =
                quizActivityIcon.background as LayerDrawable
              val quizActivityIconBorder =
                quizActivityUndertone
                  .findDrawableByLayerId(R.id.undertone)
                  .mutate() as GradientDrawable
              quizActivityIconBorder.setStroke(
                coloredIconBorderWidth,
                if (quizActivityBean.activityDone) booklistTransperant else booklistBlueColor,
              )
              quizActivityIcon.setColorFilter(if (quizActivityBean.activityDone) booklistWhiteColor else booklistBlueColor)
              val checkmarkQuizIcon =
                offlineScreenView.findViewById<View>(R.id.checkmarkquiz1) as ImageView
              // A perfect quiz gets the plain checkmark; a quiz done but not perfect gets the blue
              // one.
              checkmarkQuizIcon.setImageResource(
                if (quizActivityBean.activityPerfect) {
                  R.drawable.book_list_grid_icon_checkmark
                } else {
                  R.drawable.book_list_grid_icon_checkmark_blue
                },
              )
              checkmarkQuizIcon.visibility =
                if (quizActivityBean.activityDone) {
                  View.VISIBLE
                } else {
                  View.GONE
                }
              val bookmarkQuizIcon =
                offlineScreenView.findViewById<View>(R.id.bookmarkquiz1) as ImageView
              bookmarkQuizIcon.visibility = if (quizActivityBean.hasBookmark) View.VISIBLE else View.GONE
              val quizAlertIcon = offlineScreenView.findViewById<View>(R.id.quizAlert) as ImageView
              // The alert icon marks a locked quiz.
              quizAlertIcon.visibility = if (quizActivityBean.locked) View.VISIBLE else View.GONE
            }
          }
        }
      } else {
        booksWrapper.visibility = View.GONE
        starsHint.visibility = View.GONE
        starsHintImage.visibility = View.GONE
        if (isPersonalMode) {
          addTextView.setText(R.string.offline_notification_personal_mode_no_books_text)
        } else {
          addTextView.setText(R.string.offline_notification_classroom_mode_text)
        }
      }
    }
    val instanceToggleTextView =
      offlineScreenView.findViewById<TextView>(R.id.instance_toggle)
    // Release builds hide the service-instance toggle; other builds show the current alias and let
    // a tap switch instances.
    if (Util.isReleaseVersion(applicationContext)) {
      instanceToggleTextView!!.visibility = View.GONE
    } else {
      instanceToggleTextView!!.visibility = View.VISIBLE
      instanceToggleTextView.text = AppSettings.getInstance().currentServiceInstance.alias
      instanceToggleTextView.isFocusable = true
      instanceToggleTextView.setOnClickListener {
        // Cycle to the next service instance
        val currentServiceInstance = AppSettings.getInstance().currentServiceInstance
        // Cycles pre, post, dev, prod, mfg, qa, local, then back to pre, because any alias outside
        // the chain keeps the default. Example: tapping on "local" selects "pre".
        var serviceInstance = "pre"
        if ("pre" == currentServiceInstance.alias) {
          serviceInstance = "post"
        } else if ("post" == currentServiceInstance.alias) {
          serviceInstance = "dev"
        } else if ("dev" == currentServiceInstance.alias) {
          serviceInstance = "prod"
        } else if ("prod" == currentServiceInstance.alias) {
          serviceInstance = "mfg"
        } else if ("mfg" == currentServiceInstance.alias) {
          serviceInstance = "qa"
        } else if ("qa" == currentServiceInstance.alias) {
          serviceInstance = "local"
        }
        AppSettings.getInstance().setServiceInstance(serviceInstance)
        instanceToggleTextView.text = serviceInstance
        // Switching instances empties the image caches, asks for garbage collection, refreshes the
        // drawer's instance text through the menu pass and applies the image-cache setting again.
        ImageCache.getInstance().invalidateAllCaches()
        Runtime.getRuntime().gc()
        getActivity().invalidateOptionsMenu()
        (getActivity() as KazActivity).resetImageCacheDisabled()
      }
    }
  }

  // endregion
  // region Offline Screen Handles Book Activity Open
  private fun openBookFragment(bookListBookBean: BookListBookBean) {
    // Makes the book current for the fragments that follow. A read bookmark reopens at its page
    // index only when the index lies between 1 and the page count; otherwise -1 is passed.
    // Example: a bookmark mapping to index 5 of 12 pages opens at 5, while index 0 or 13 passes
    // -1.
    GlobalObjects.setCurrentBook(bookListBookBean)
    val readPage = bookListBookBean.getBookmark("read")
    val index = bookListBookBean.getIndexFromPage(readPage, false, null)
    var fragment: LazBaseFragment =
      readPage.takeIf {
        bookListBookBean.hasBookmark("read") && index > 0 && index <= bookListBookBean.getPageCount(false, null)
      }?.let {
        run {
          BookFragment.newInstance(null, null, index, false)
        }
      } ?: BookFragment.newInstance(null, null, -1, false)
    // Naming "BookListFragment" both here and in addToBackStack lets handlePopBackStack pop back
    // to that entry inclusively.
    fragment.setBackStackStateForNextPop("BookListFragment")
    val activity = getActivity()
    var kazActivity: KazActivity? = null
    if (activity is KazActivity) {
      kazActivity = activity
    }
    kazActivity?.run {
      // Holds the visible fragments under the root holder in place while the fade runs. Pending
      // transactions are applied first, so the replace is not reordered behind earlier queued
      // ones.
      setHolders(rootFragmentManager.findFragmentById(R.id.root_fragment_holder))
      rootFragmentManager.executePendingTransactions()
      rootFragmentManager
        .beginTransaction()
        .setReorderingAllowed(false)
        .setCustomAnimations(
          R.anim.fade_in,
          R.anim.fade_out,
          R.anim.fade_in,
          R.anim.fade_out, )
        .replace(R.id.root_fragment_holder, fragment)
        .addToBackStack("BookListFragment")
        .commit()
    }
  }

  private fun openListenBookFragment(
    bookListBookBean: BookListBookBean,
    listenBookBean: ListenBookBean,
  ) {
    GlobalObjects.setCurrentBook(bookListBookBean)
    val listenPage = bookListBookBean.getBookmark("listen")
    // Uses the listen page count for the saved listen book. The same range check applies: an index
    // within 1..pageCount is kept, anything else becomes -1.
    val index = bookListBookBean.getIndexFromPage(listenPage, true, listenBookBean)
    val adjustedIndex =
      listenPage.takeIf {
        bookListBookBean.hasBookmark("listen") && index > 0 &&
          index <= bookListBookBean.getPageCount(true, listenBookBean)
      }?.let { index } ?: -1
    // The fragment is built and committed on the UI thread with commitAllowingStateLoss. A commit
    // after the state is saved does not throw here, but it may be lost if the activity is
    // recreated.
    runOnUiThread {
      var fragment: LazBaseFragment = ListenBookFragment.newInstance(listenBookBean, null, adjustedIndex, false)
      fragment.setBackStackStateForNextPop("BookListFragment")
      val activity = getActivity()
      var kazActivity: KazActivity? = null
      if (activity is KazActivity) {
        kazActivity = activity
      }
      kazActivity?.run {
        setHolders(rootFragmentManager.findFragmentById(R.id.root_fragment_holder))
        rootFragmentManager.executePendingTransactions()
        rootFragmentManager
          .beginTransaction()
          .setReorderingAllowed(false)
          .setCustomAnimations(
            R.anim.fade_in,
            R.anim.fade_out,
            R.anim.fade_in,
            R.anim.fade_out, )
          .replace(R.id.root_fragment_holder, fragment)
          .addToBackStack("BookListFragment")
          .commitAllowingStateLoss()
      }
    }
  }

  private fun openQuizFragment(
    bookListBookBean: BookListBookBean,
    quizBean: QuizBean?,
  ) {
    GlobalObjects.setCurrentBook(bookListBookBean)

    // A quiz bookmark is 1-based and the quiz page 0-based. Example: bookmark 3 opens page 2; no
    // bookmark, or one of 0, gives -1.
    val quizPage = bookListBookBean.takeIf { it.hasBookmark("quiz") && it.getBookmark("quiz") > 0 }
      ?.let { bookListBookBean.getBookmark("quiz") - 1 } ?: -1

    // Marks the quiz as taken offline, for the RAZKIDS_LEVEL_UP product area. The same options go
    // to the dialog and to the fragment.
    val quizOptions =
      LevelMetaDataBean().apply {
        applicationArea = "offline"
        productArea = ProductArea.RAZKIDS_LEVEL_UP
      }

    // Display quiz alert dialog if the quiz is locked
    if (bookListBookBean.isActivityLocked("quiz")) {
      // A locked quiz shows the alert instead of the quiz. The tag lookup keeps repeated taps from
      // stacking several dialogs.
      val fragmentManager = this.rootChildFragmentManager
      if (fragmentManager!!.findFragmentByTag("quizAlertDialog") == null) {
        val quizAlertDialogFragment =
          QuizAlertDialogFragment.newInstance(
            bookListBookBean,
            quizOptions,
          )
        quizAlertDialogFragment.setQuizAlertDialogSubmitRunnable(this)
        quizAlertDialogFragment.show(
          this.rootChildFragmentManager!!,
          "quizAlertDialog",
        )
      }
      return
    }

    // Makes the quiz current before QuizFragment is created.
    GlobalObjects.setCurrentQuiz(quizBean)
    runOnUiThread {
      setHolders(rootFragmentManager.findFragmentById(R.id.root_fragment_holder))
      var fragment: LazBaseFragment = QuizFragment.newInstance(quizOptions, quizPage)
      fragment.setBackStackStateForNextPop("BookListFragment")
      rootFragmentManager.executePendingTransactions()
      rootFragmentManager
        .beginTransaction()
        .setReorderingAllowed(false)
        .setCustomAnimations(
          R.anim.fade_in,
          R.anim.fade_out,
          R.anim.fade_in,
          R.anim.fade_out, )
        .replace(R.id.root_fragment_holder, fragment)
        .addToBackStack("BookListFragment")
        .commit()
    }
  }

  override fun quizAlertDialogSubmit(
    bookListBookBean: BookListBookBean,
    quizOptions: LevelMetaDataBean,
  ) {
    // After the locked-quiz dialog, the student is sent to reading if the book has it, otherwise
    // to listening when its listen book is saved. With neither, nothing opens.
    if (bookListBookBean.hasActivity("read")) {
      openBookFragment(bookListBookBean)
    } else if (bookListBookBean.hasActivity("listen")) {
      val listenBookBean =
        OfflineBookManager.getInstance()
          .getSavedListenBookBeanById(bookListBookBean.kidsBookNum)
      if (listenBookBean != null) {
        openListenBookFragment(bookListBookBean, listenBookBean)
      }
    }
  }
  // endregion
  // region Offline Screen Handles Book Activity Completion

  fun recordOfflineActivityAndDownloadNextBook(
    student: StudentBean?,
    onlyDownloadNextBookOnActivityCompletion: Boolean,
  ) {
    // Runs only online and with a student. At most one offline activity is sent per call. A
    // popular-book download starts only when nothing was sent and the caller did not ask to
    // download only on completion. Example: from the online listener (true), nothing is downloaded
    // here; with false and an empty queue, the download starts.
    if (AppNetworkStatus.getInstance().isOnline && student != null) {
      val downloadNewBook =
        !recordNextOfflineActivity(student) &&
          !onlyDownloadNextBookOnActivityCompletion
      if (downloadNewBook) {
        downloadMostPopularBookInLevel(student)
      }

      // Record Bookmarks
      recordOfflineBookMark(student, "read")
      // Each activity's saved bookmark is sent on every call, whether or not an activity was
      // recorded.
      recordOfflineBookMark(student, "listen")
      recordOfflineBookMark(student, "quiz")
    }
  }

  private fun recordNextOfflineActivity(student: StudentBean): Boolean {
    // Sends read, then listen, then quiz, stopping at the first one that was queued. The rest are
    // sent later, one per reward response, from onActivityRewardResponse.
    var offlineActivityProcessed = recordOfflineActivity(student, "read")
    if (!offlineActivityProcessed) {
      offlineActivityProcessed = recordOfflineActivity(student, "listen")
    }
    if (!offlineActivityProcessed) {
      offlineActivityProcessed = recordOfflineActivity(student, "quiz")
    }
    return offlineActivityProcessed
  }

  private fun recordOfflineActivity(
    student: StudentBean,
    activity: String,
  ): Boolean {
    // Returns true once a request has been handed to the view model. The saved record stays until
    // onActivityRewardResponse clears it. Read and listen records without a licenseDeliveryId are
    // skipped, while a quiz record only needs to exist.
    when (activity) {
      "read" -> {
        val offlineCompletedActivityBean =
          OfflineBookManager.getInstance().getOfflineCompletedActivityForStudent(student, "read")
        if (offlineCompletedActivityBean != null &&
          offlineCompletedActivityBean.licenseDeliveryId != null
        ) {
          viewModel.trackReadComplete(
            offlineCompletedActivityBean.licenseDeliveryId,
            offlineCompletedActivityBean.assignmentId,
            offlineCompletedActivityBean.assignmentAddedAt,
            offlineCompletedActivityBean.applicationArea,
            offlineCompletedActivityBean.duration.toString(),
            offlineCompletedActivityBean.pagesRead.toString(),
          )
          return true
        }
      }
      "listen" -> {
        val offlineCompletedActivityBean =
          OfflineBookManager.getInstance()
            .getOfflineCompletedActivityForStudent(student, "listen")
        if (offlineCompletedActivityBean != null &&
          offlineCompletedActivityBean.licenseDeliveryId != null
        ) {
          viewModel.trackListenComplete(
            offlineCompletedActivityBean.licenseDeliveryId,
            offlineCompletedActivityBean.assignmentId,
            offlineCompletedActivityBean.assignmentAddedAt,
            offlineCompletedActivityBean.applicationArea,
          )
          return true
        }
      }
      "quiz" -> {
        val offlineCompletedActivityBean =
          OfflineBookManager.getInstance()
            .getOfflineCompletedActivityForStudent(student, "quiz")
        if (offlineCompletedActivityBean != null) {
          viewModel.trackQuizComplete(
            offlineCompletedActivityBean.postDataMap,
          )
          return true
        }
      }
    }

    return false
  }

  private fun recordOfflineBookMark(
    student: StudentBean,
    activity: String,
  ) {
    var offlineBookmarkRequest = OfflineBookManager.getInstance().getOfflineBookmarkRequestForStudent(student, activity)
    // Picks the server action from the saved request. When none is saved, the stored entry is
    // still cleared below.
    if (offlineBookmarkRequest != null) {
      val deploymentId = offlineBookmarkRequest.resourceDeploymentId
      val pagesRead = offlineBookmarkRequest.pages
      val bookmarkRequestUrl = ""
      when (activity) {
        "read", "listen" ->
          if (pagesRead == null) {
            WebUtils.makeRequest(
              "/main/MobileRequestService/action/clear_non_quiz_bookmark_by_resource_deployment_id/resource_deployment_id/_TOKEN_/student_assignment_id/_TOKEN_",
              deploymentId,
              bookmarkRequestUrl,
            )
          } else {
            WebUtils.makeRequest(
              "/main/MobileRequestService/action/bookmark_incomplete_non_quiz_activity/resource_deployment_id/_TOKEN_/bookmark_point/_TOKEN_/student_assignment_id/_TOKEN_",
              deploymentId,
              pagesRead.toString(),
              bookmarkRequestUrl,
            )
          }
        "quiz" ->
          if (offlineBookmarkRequest.quizAnswers == 0 && offlineBookmarkRequest.quizOpenResponseAnswersGiven == 0) { // Quiz not started, clear bookmark
            WebUtils.makeRequest(
              "/main/MobileRequestService/action/clear_quiz_bookmark_by_resource_deployment_id/resource_deployment_id/_TOKEN_",
              deploymentId,
            )
          } else {
            WebUtils.makeRequest(
              null,
              null,
              "/main/MobileRequestService/action/bookmark_incomplete_quiz_by_resource_deployment_id",
              false,
              false,
              null,
              offlineBookmarkRequest.postData, // Quiz started
              null,
            )
          }
      }
    }
    // The stored request is cleared right after the send is issued, so each saved bookmark is sent
    // at most once.
    offlineBookmarkRequest = null
    OfflineBookManager.getInstance().setOfflineBookmarkRequestForStudent(student, activity, offlineBookmarkRequest)
  }

  private fun onActivityRewardResponse(activityReward: ActivityReward) {
    // Update student star count here
    val student = AppSettings.getInstance().globalStateBean.student
    // LISTEN and QUIZ map to their own names; any other activity type is treated as read.
    val activity: String =
      if (activityReward.activityType === ResourceActivity.ActivityType.LISTEN) {
        "listen"
      } else if (activityReward.activityType === ResourceActivity.ActivityType.QUIZ) {
        "quiz"
      } else {
        "read"
      }
    // Remove from saved offline activities
    OfflineBookManager.getInstance().setOfflineCompletedActivityForStudent(student, activity, null)
    // Stars are added to the in-memory student only when stars were earned. The star animation is
    // queued, and the booklist is told when the assignment finished or gave completion stars.
    if (activityReward.getTotalStarsEarned() > 0) {
      student.availableStars += activityReward.getTotalStarsEarned()
      student.totalStarsEarned += activityReward.getTotalStarsEarned()
      setPendingAction("pending_action_mission_control_star_animation", null)

      // Let booklist know about assignment completion
      if (activityReward.assignmentCompleted || activityReward.assignmentCompletionStars > 0) {
        setPendingAction("pending_action_assignment_complete_booklist", null)
      }
    }

    // Refreshes the drawer, which shows the changed star counts.
    invalidateOptionsMenu()

    // Download the next most popular book once all activities of the saved offline book are done
    if (isOfflineModeEnabled &&
      OfflineBookManager.getInstance()
        .isAllActivityCompleteForOfflineBook()
    ) {
      downloadMostPopularBookInLevel(student)
    }
    // Sends the next queued activity, which chains read, listen and quiz across successive
    // responses.
    recordNextOfflineActivity(student!!)
  }
  // endregion
  // region Avatar Loading

  fun loadAvatarInfoForProfilePic(student: StudentBean) {
    // When TaskRunner.init reports false, the loader is destroyed and run again with the student
    // id as its only argument. Otherwise no new load is started here.
    if (!TaskRunner.init(
        R.integer.task_avatar2_profile_pic,
        0,
        supportFragmentManager,
        LoaderManager.getInstance(this),
        mAvatar2ProfilePicTask,
        mAvatar2ProfilePicTask,
        false, )
    ) {
      LoaderManager.getInstance(this).destroyLoader(R.integer.task_avatar2_profile_pic)
      val a2Args = Bundle(1)
      a2Args.putString("studentIdArg", student.studentId)
      TaskRunner.execute(
        R.integer.task_avatar2_profile_pic,
        0,
        supportFragmentManager,
        LoaderManager.getInstance(this),
        mAvatar2ProfilePicTask,
        mAvatar2ProfilePicTask,
        false,
        a2Args,
      )
    }
  }

  override fun onAvatar2Loaded(
    studentIdParam: String?,
    avatarBean: Avatar2Bean?,
    exception: Exception?,
    wasCanceled: Boolean,
    interruptedLoad: Boolean,
  ) {
    // A cancelled load still refreshes the drawer. A failed or empty load changes nothing.
    if (wasCanceled) {
      refreshDrawer()
      return
    }
    if (avatarBean == null || exception != null) {
      return
    }
    val student = AppSettings.getInstance().globalStateBean.student
    // Ignores results for a student who is no longer the current one, such as after a logout or a
    // switch during the load.
    if (student == null || student.studentId != studentIdParam) {
      return
    }
    mAvatar2View = Avatar2View(this, null)
    // The reference box is 171 wide, with a height that keeps the avatar's reference aspect ratio.
    // Example: width 200 and height 400 give 171 / 0.5 = 342.
    val ref = intArrayOf(171, (171 / (avatarBean.overallReferenceWidth.toFloat() / avatarBean.overallReferenceHeight)).toInt())
    val coordRef = intArrayOf(100, 100)
    val avatarSize = UIUtil.getPixelsFromDp(64)
    mAvatar2View!!.init(
      // The view draws the domain form of the same bean: the same fields under the same names.
      Gson().fromJson(Gson().toJson(avatarBean), com.telsarex.onyourown.domain.common.model.beans.Avatar2Bean::class.java),
      LoaderManager.getInstance(this),
      R.integer.task_avatar2_avatar_base_drawer,
      object : Avatar2View.Avatar2CallbackViewInterface {
        override fun onAvatar2DoneLoading(interruptedLoad: Boolean) {
          if (!interruptedLoad && viewHolder != null) {
            // Draws the finished avatar into a 64dp square bitmap, stores it as the student's
            // picture and rebuilds the drawer. Nothing is drawn if the load was interrupted or the
            // view holder is gone.
            val avatarBitmap =
              Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(avatarBitmap)
            mAvatar2View!!.draw(canvas)
            student.avatarPic = avatarBitmap
            refreshDrawer()
          }
        }

        override fun onAvatar2StartLoading() {
          // No action required.
        }
      }, )
    mAvatar2View!!.setShift(coordRef[0], coordRef[1], ref)
    mAvatar2View!!.layoutParams = ViewGroup.LayoutParams(avatarSize, avatarSize)
    mAvatar2View!!.refresh()
  }
  // endregion

  override fun onResumeFragments() {
    super.onResumeFragments()
    // Checks auto logout whenever fragments resume. Only a classroom-mode session outside
    // temporary personal mode, with a chart that has a teacher, counts as not alive.
    val classChart = AppSettings.getInstance().globalStateBean.classChart
    val classroomMode =
      UserPreferences.getBoolean(R.string.pref_classroom_mode, true)
    val personalMode =
      classroomMode &&
        AppSettings.getInstance().temporaryPersonalMode
    // Example: classroom mode on, temporary personal mode off, and a teacher on the chart give
    // sessionAlive false, so the idle check runs. Turning personal mode on skips it.
    val sessionAlive = !(classroomMode && !personalMode && classChart != null && classChart.teacher != null)
    if (!sessionAlive) {
      // auto log out for student not active for auto_logout_student_idle or
      // auto_logout_student_idle_testmode
      val testMode =
        (
          UserPreferences.getBoolean(R.string.pref_developer_enabled, false) &&
            UserPreferences.getBoolean(R.string.pref_developer_test_auto_logout, false)
        )
      val curMilliSeconds = System.currentTimeMillis()
      val delayAutoLogout =
        if (testMode) {
          resources.getInteger(R.integer.auto_logout_student_idle_testmode)
        } else {
          resources.getInteger(R.integer.auto_logout_student_idle)
        }
      val awayFromAppMilliSeconds = AppSettings.getInstance().globalStateBean.awayFromAppTime
      // Both times are in milliseconds. Example: leaving at t and returning at t plus a gap larger
      // than the configured delay logs the student out and shows the auto-logout snackbar when a
      // content view exists.
      val awayTooLong = (curMilliSeconds - awayFromAppMilliSeconds) > delayAutoLogout
      // it have stayed away for too long, trigger the logout
      if (awayTooLong) {
        val parentView = findParentViewForToastOrSnackbar()
        if (parentView != null) {
          MessagingUtil.showErrorSnackbar(parentView, R.string.error_auto_logout, null)
        }
        logout()
      }
    }
  }

  override fun getFirebaseAnalytics(): FirebaseAnalytics {
    // Assigned in onCreate, so calling this earlier throws.
    return mFirebaseAnalytics!!
  }

  override fun onProviderInstalled() {
    // Do nothing for now
  }

  override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
    // Do nothing for now
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The no-action-bar theme must be set before super.onCreate, so that the toolbar below can act
    // as the support action bar.
    setTheme(R.style.AppTheme_NoActionBar)
    super.onCreate(savedInstanceState)
    mBadgeEarnedNotifications.onCreate(savedInstanceState)
    // On a fresh launch the night mode is set from the preference and the activity is recreated.
    // Recreation saves instance state, so the next onCreate takes the restore branch and reads the
    // saved fields.
    if (savedInstanceState == null) {
      // On fresh launch set theme to preference value so that defaultNightMode matches the preference
      setThemeToUserPreferred(currentAppTheme)

      // Recreate to apply the theme immediately
      this.recreate()
    }
    setContentView(R.layout.activity)

    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
    // Must be built right after setContentView, because most members read views through it.
    viewHolder = KazActivityViewHolder(this)

    // Get a support ActionBar corresponding to this toolbar
    mToolBar = findViewById(R.id.toolbar)
    setSupportActionBar(mToolBar)
    val supportActionBar = supportActionBar
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    mDrawer = findViewById(R.id.drawer_layout)

    // Setup ActionBarDrawerToggle
    mActionBarDrawerToggle =
      KazActionBarDrawerToggle(
        this,
        mDrawer!!,
        R.string.drawer_open,
        R.string.drawer_close,
      )

    // Null when no NavigationDrawerFragment is in the layout; later drawer calls check for that.
    navigationDrawerFragment =
      supportFragmentManager
        .findFragmentById(R.id.navigation_drawer_fragment) as? NavigationDrawerFragment

    // Set actionbarToggle as the DrawerListener
    mDrawer!!.addDrawerListener(mActionBarDrawerToggle!!)

    // Sync up the navigation drawer if necessary
    mActionBarDrawerToggle!!.syncState()

    // Create hamburger to arrow animator
    mHamburgerAnimator =
      ObjectAnimator.ofFloat(
        mActionBarDrawerToggle!!.getDrawerArrowDrawable(),
        "progress",
        0f, )
    // A linear interpolator lets the progress change at a constant rate, which the duration
    // scaling in setActionBarTitleSpanned depends on.
    if (mHamburgerAnimator != null) {
      mHamburgerAnimator!!.setInterpolator(LinearInterpolator())
    }
    mHamburgerAnimator?.addListener(
      object : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
          handleFinishAnim()
        }

        override fun onAnimationEnd(animation: Animator) {
          handleFinishAnim()
        }

        private fun handleFinishAnim() {
          // After a finished or cancelled animation the toggle is set to the requested state. When
          // the target is the arrow, this disables the drawer indicator so the home-as-up icon
          // shows.
          mActionBarDrawerToggle!!.setDrawerIndicatorEnabled(mShowDrawerIndicator)
        }
      }, )

    if (navigationDrawerFragment != null) {
      // Set up the drawer items
      navigationDrawerFragment!!.setOnNavigationItemSelectedListener(this)
    }

    // Preferences must be ready before resetImageCacheDisabled and the interface setup read them.
    UserPreferences.initUserPreferences()
    resetImageCacheDisabled()
    if (savedInstanceState == null) {
      KazActivityInterfaceInitializer.initUserInterface(this, false)
    } else {
      // kick restoring fragments
      mCurrentCheckedNavigationItem = savedInstanceState.getInt(CURRENT_CHECKED_NAVIGATION_ITEM_KEY)
      mShowDrawerIndicator = savedInstanceState.getBoolean(SHOW_DRAWER_INDICATOR_KEY)
      mShowOfflineScreen = savedInstanceState.getBoolean(SHOW_OFFLINE_SCREEN_KEY)
      mPendingActionsBundle = savedInstanceState.getBundle(PENDING_ACTIONS_BUNDLE_KEY)
      parentModeStateBean =
        savedInstanceState.getParcelable(PARENT_MODE_STATE_BEAN_KEY)
      deepLinkLoginHandler.handleDeepLinkLogin()
    }
    MessagingUtil.initializeNotificationChannels(this)
    PushUtils.initialize(this)
    // Both helper fragments are found or created, so recreation reuses them instead of adding
    // duplicates.
    DataReloaderFragment.findOrCreateReloadFragment(supportFragmentManager, 5000)
    resourcePackRetrieverFragment =
      ImageResourcePackRetrieverFragment
        .findOrCreateRetrieverFragment(
          supportFragmentManager, 5000, R.integer.task_resource_pack_retriever, )
    UIUtil.logScreenSpecs(this, LOG_TAG)

    // Install the Google Play services security provider if needed
    ProviderInstaller.installIfNeededAsync(applicationContext, this)

    // The accessibility scanner button appears only in non-release builds with the developer
    // preference on.
    if (!Util.isReleaseVersion(KazApplication.appContext) &&
      UserPreferences.getBoolean(R.string.pref_developer_accessibility_scanner, false)
    ) {
      axe.showA11yFAB(this)
    }
    setUpViewModel()
    initTopLevelLoadingSpinner()
  }

  private fun setUpViewModel() {
    // Only successful reward results act; loading, error and uninitialized states are ignored.
    viewModel.activityReward.observe(
      this,
    ) { result: Result<ActivityReward> ->
      when (result) {
        is Result.Uninitialized -> {}
        is Result.Loading -> {}
        is Result.Error -> {}
        is Result.Success -> onActivityRewardResponse(result.data)
      }
    }
  }

  fun onAccessibilityToolsVisibilityChanged(shouldBeVisible: Boolean) {
    if (shouldBeVisible) {
      axe.showA11yFAB(this)
    } else {
      axe.tearDown()
    }
  }

  fun reloadStudentData() {
    // Starts a fresh student reload on the UI thread; the result arrives in onStudentInfoReloaded.
    runOnUiThread {
      TaskRunner.execute(
        R.integer.task_student_reload,
        0,
        rootFragmentManager,
        LoaderManager.getInstance(this),
        studentTask,
        studentTask,
        false,
        null, )
    }
  }

  override fun onStudentInfoReloaded(newStudentBean: StudentBean?) {
    val currentStudent = AppSettings.getInstance().globalStateBean.student
    // Accepts the reload only for the same student, keeping that student's useIntermediateServices
    // flag. The chart's teacher keeps its id but takes the new names and picture, with missing
    // names stored as empty text.
    if (currentStudent != null && newStudentBean != null && currentStudent.studentId == newStudentBean.studentId) {
      newStudentBean.useIntermediateServices = currentStudent.useIntermediateServices
      AppSettings.getInstance().globalStateBean.student = newStudentBean
      if (newStudentBean.teacher != null) {
        val chart = AppSettings.getInstance().globalStateBean.classChart
        if (chart != null && chart.teacher != null) {
          val newTeacher = newStudentBean.teacher
          val cleanTeacherInfo =
            TeacherBean(
              chart.teacher.id,
              newTeacher.firstName ?: "",
              newTeacher.lastName ?: "",
              newTeacher.userName ?: "",
              newTeacher.picUrlSmall, )
          chart.teacher = cleanTeacherInfo
        }
      }
    }
  }

  // region Light and Dark Mode Support
  fun themeUpdatedInUserPreferences(newTheme: String) {
    // Recreation applies the new night mode to every view at once.
    setThemeToUserPreferred(newTheme)

    this.recreate()
  }

  fun darkModeEnabled(): Boolean {
    // Reads the applied configuration, not the stored preference.
    return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
      Configuration.UI_MODE_NIGHT_YES
  }

  private val currentAppTheme: String
    get() {
      val currentAppTheme = UserPreferences.getValue(R.string.pref_theme) ?: ""
      return currentAppTheme
    }

  private fun setThemeToUserPreferred(newTheme: String?) {
    // The chosen theme is reported as an analytics user property before it is applied.
    FirebaseAnalytics.getInstance(this).setUserProperty("app_theme", newTheme)
    when (newTheme) {
      resources.getString(R.string.pref_theme_light_key) -> {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
      }
      resources.getString(R.string.pref_theme_dark_key) -> {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
      }
      resources.getString(R.string.pref_theme_system_key) -> {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
      }
      resources.getString(R.string.pref_theme_battery_key) -> {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
      }
      else -> {
        // An unset or unknown preference is rewritten as light, and light mode is applied.
        UserPreferences.userPreferences
          .edit()
          .putString(
            UserPreferences.getKey(R.string.pref_theme),
            resources.getString(R.string.pref_theme_light_key), )
          .apply()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
      }
    }
  }
  // endregion
  // region Intent handling

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // setIntent makes the deep-link handler read this new intent instead of the one that started
    // the activity.
    setIntent(intent)
    deepLinkLoginHandler.handleDeepLinkLogin()
  }
  // endregion

  fun resetImageCacheDisabled() {
    if (!Util.isReleaseVersion(this)) {
      // Only non-release builds change the cache. On the prod instance the cache is always on;
      // elsewhere the "imagecache.disable" preference can switch it off, and the caches are then
      // emptied.
      val isInstanceProd = Util.isInstance("prod")
      var disableImageCache = false
      if (!isInstanceProd) {
        disableImageCache =
          getSharedPreferences(
            getString(R.string.lazlibrary_shared_preferences),
            Context.MODE_PRIVATE, ).getBoolean("imagecache.disable", false)
      }
      ImageCache.getInstance().setCacheEnabled(!disableImageCache)
      if (disableImageCache) {
        ImageCache.getInstance().invalidateAllCaches()
      }
      invalidateOptionsMenu()
    }
  }

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)
    // Syncs the toggle again once the restored drawer state is known.
    mActionBarDrawerToggle!!.syncState()
  }

  override fun onOpenDrawer() {
    openDrawer()
  }

  fun openDrawer() {
    mDrawer!!.openDrawer(GravityCompat.START)
  }

  val rootFragment: Fragment?
    get() {
      // Returns whatever the view holder holds. rootFragmentManager fills it in from
      // R.id.content_main when it is empty.
      return viewHolder!!.rootFragment
    }

  val rootChildFragmentManager: FragmentManager?
    get() {
      return if (this.rootFragment != null) this.rootFragment!!.childFragmentManager else null
    }

  override fun onBackPressed() {
    onBackPressed(false)
  }

  fun onBackPressed(ignoreDrawer: Boolean) {
    // Should hide the topLevelSpinner when the Back buttons is pressed.
    setTopLevelLoadingSpinnerVisibility(false)
    // Back first closes the drawer. While the offline screen is open, back only closes the drawer
    // and never pops fragments.
    if (!ignoreDrawer && (mDrawer!!.isDrawerOpen(GravityCompat.START) || mOfflineScreenView != null)) {
      mDrawer!!.closeDrawer(GravityCompat.START)
    } else {
      /*
       * Use the top fragment of the root fragment's holder if the root fragment is added,
       * otherwise the fragment in the activity's rocket holder.
       */
      var fragment: Fragment?
      if (viewHolder!!.rootFragment != null && viewHolder!!.rootFragment.isAdded) {
        // Pending transactions are applied so that the lookup sees the real top fragment. It is
        // taken from the root holder when the root fragment is added, otherwise from the
        // activity's rocket holder.
        viewHolder!!.rootFragment.childFragmentManager.executePendingTransactions()
        fragment =
          viewHolder!!.rootFragment.childFragmentManager.findFragmentById(
            R.id.root_fragment_holder, )
      } else {
        supportFragmentManager.executePendingTransactions()
        fragment = supportFragmentManager.findFragmentById(R.id.rocket_holder)
      }
      // Back is ignored while that fragment is missing or not resumed. The system back runs only
      // when nothing was popped.
      if (fragment != null && fragment.isAdded && fragment.isResumed) {
        val popped = handlePopBackStack(fragment, 0)
        if (!popped) {
          super.onBackPressed()
        }
      }
    }
  }

  fun handlePopBackStack(
    fragment: Fragment?,
    min: Int,
  ): Boolean {
    // The fragment's own back handling wins. Otherwise a stack deeper than min is popped. Example:
    // with min 0 and one entry, a MultiPopBackable naming "BookListFragment" pops that entry and
    // everything above it.
    if (fragment == null || !fragment.isAdded || !fragment.isResumed) {
      return false
    }
    if (fragment is OnBackPressListener && fragment.onBackPressed(true)) {
      return true
    } else if (fragment.parentFragmentManager.backStackEntryCount > min) {
      val stateToPopTo =
        if (
          fragment is MultiPopBackable
        ) {
          fragment.getBackStackStateForNextPop()
        } else {
          null
        }
      if (!TextUtils.isEmpty(stateToPopTo)) {
        fragment.parentFragmentManager.popBackStack(stateToPopTo, FragmentManager.POP_BACK_STACK_INCLUSIVE)
      } else {
        fragment.parentFragmentManager.popBackStack()
      }
      return true
    }
    return false
  }

  override fun onKeyUp(
    keyCode: Int,
    event: KeyEvent,
  ): Boolean {
    // Only a tracked, uncancelled back key-up is handled. The multi-click preventer then blocks
    // clicks for the configured duration, so quick repeats cannot pop several screens.
    if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.isTracking && !event.isCanceled) {
      val multiClickPreventer = (application as LazApplication).multiClickPreventer
      if (multiClickPreventer != null && multiClickPreventer.isClickAllowed) {
        multiClickPreventer.preventClicks(
          resources.getInteger(com.telsarex.lazlibrary.R.integer.multi_click_preventer_duration), )
        onBackPressed()
        return true
      }
    }
    return false
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The drawer toggle gets first claim on the home button.
    return if (mActionBarDrawerToggle!!.onOptionsItemSelected(item)) {
      true
    } else super.onOptionsItemSelected(item)
  }

  fun logout() {
    // Clears the class chart, student, current book and parent, then rebuilds the interface in
    // logout mode.
    AppSettings.getInstance().globalStateBean.classChart = null
    AppSettings.getInstance().globalStateBean.student = null
    GlobalObjects.clearCurrentBookInfo()
    setParent(null)
    KazActivityInterfaceInitializer.initUserInterface(this, true)
  }

  fun setParent(parent: Parent?) {
    parentModeStateBean?.setParent(parent)
  }

  fun doMenuClick(menuId: Int): Boolean {
    return KazActivityMenuHandler.handleMenuItemSelected(this, menuId)
  }

  override fun onNavigationItemSelected(menuItemId: Int): Boolean {
    // Delay the call until the next time the android system is idle, which is AFTER the drawer has finished closing
    mActionBarDrawerToggle!!.runWhenIdle(
      Runnable {
        KazActivityMenuHandler.handleMenuItemSelected(
          this,
          menuItemId,
        )
      },
    )
    mDrawer!!.closeDrawer(GravityCompat.START)
    return true
  }

  val actionBarState: ActionBarState
    get() {
      // Captures what restoreActionBarState needs. Without an action bar only the checked
      // navigation item is filled in.
      val state = ActionBarState()
      val actionBar = supportActionBar
      if (actionBar != null) {
        val title = actionBar.title
        val subTitle = actionBar.subtitle
        state.title = if (title != null) title.toString() else null
        state.subtitle = if (subTitle != null) subTitle.toString() else null
        state.showDrawerIndicator = mShowDrawerIndicator
      }
      state.checkedNavigationItem = mCurrentCheckedNavigationItem
      return state
    }

  fun restoreActionBarState(b: ActionBarState?) {
    if (b != null) {
      // A null state restores nothing.
      setActionBarTitle(
        b.title,
        b.subtitle,
        b.showDrawerIndicator,
        b.checkedNavigationItem, )
    }
  }

  fun setActionBarTitle(
    titleId: Int,
    subTitleId: Int,
    showDrawerIndicator: Boolean,
    navigationId: Int,
  ) {
    // -1 stands for "no string". Example: (R.string.x, -1) sets a title with an empty subtitle.
    setActionBarTitle(
      if (titleId == -1) null else getString(titleId),
      if (subTitleId != -1) getString(subTitleId) else null,
      showDrawerIndicator,
      navigationId,
    )
  }

  fun setActionBarTitle(
    title: String?,
    subTitle: String?,
    showDrawerIndicator: Boolean,
    navigationId: Int,
  ) {
    var titleSpanned: Spanned = SpannedString("")
    // Empty or null text becomes an empty span; any other text is parsed as HTML.
    if (!TextUtils.isEmpty(title)) {
      titleSpanned = OyoUtils.fromHtmlCompat(title!!)
    }
    var subTitleSpanned: Spanned = SpannedString("")
    if (!TextUtils.isEmpty(subTitle)) {
      subTitleSpanned = OyoUtils.fromHtmlCompat(subTitle!!)
    }
    setActionBarTitleSpanned(titleSpanned, subTitleSpanned, showDrawerIndicator, navigationId)
  }

  override fun onActionBarTitleChanged(
    title: String?,
    subTitle: String?,
    showDrawerIndicator: Boolean,
    navigationId: Int,
  ) {
    setActionBarTitle(title, subTitle, showDrawerIndicator, navigationId)
  }

  private fun setActionBarTitleSpanned(
    title: Spanned,
    subTitle: Spanned,
    showDrawerIndicator: Boolean,
    navigationId: Int,
  ) {
    val actionBar = supportActionBar
    if (actionBar != null) {
      actionBar.title = title
      actionBar.subtitle = subTitle
      actionBar.setDisplayShowHomeEnabled(false)
      actionBar.setIcon(null)
      // When the indicator does not change and nothing is animating, it is set directly. Otherwise
      // it animates between 0 (hamburger) and 1 (arrow), starting from the current value of a
      // running animation.
      if (showDrawerIndicator == mShowDrawerIndicator && !mHamburgerAnimator!!.isRunning()) {
        mActionBarDrawerToggle!!.isDrawerIndicatorEnabled = showDrawerIndicator
      } else {
        // Animate between hamburger and arrow
        var from = 0f
        var to = 1f
        if (showDrawerIndicator) {
          from = 1f
          to = 0f
        }
        if (mHamburgerAnimator!!.isRunning()) {
          from = mHamburgerAnimator!!.getAnimatedValue() as Float
          mHamburgerAnimator!!.cancel()
        }
        mHamburgerAnimator!!.setFloatValues(from, to)
        mHamburgerAnimator!!.startDelay =
          resources
            .getInteger(R.integer.transition_start_offset)
            .toLong()
        // The duration is scaled by the distance left. Example: reversing at progress 0.4 toward
        // the hamburger runs for 0.4 of the full duration; going from the hamburger to the arrow
        // at 0 runs for all of it.
        mHamburgerAnimator!!.setDuration(
          (
            resources.getInteger(R.integer.hamburger_to_arrow_duration) *
              if (showDrawerIndicator) from else 1 - from
          )
            .toInt()
            .toLong(), )
        // The drawer indicator must be on while animating, so the moving drawable is the one
        // drawn; the end listener settles the final state.
        mActionBarDrawerToggle!!.isDrawerIndicatorEnabled = true
        mHamburgerAnimator!!.start()
      }
      mShowDrawerIndicator = showDrawerIndicator
      // The drawer can be swiped open only while the hamburger is requested.
      mDrawer!!.setDrawerLockMode(
        if (showDrawerIndicator) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
      )
    }
    if (navigationDrawerFragment != null) {
      navigationDrawerFragment!!.setSelectedItem(navigationId)
    }
    // Records the item for saving and for actionBarState, and also sets the activity title.
    mCurrentCheckedNavigationItem = navigationId
    this.title = title
  }

  fun setActionBarHomeAsUpIndicator(drawableResId: Int) {
    val actionBar = supportActionBar
    actionBar?.setHomeAsUpIndicator(drawableResId)
  }

  /**
   * mUpdateDrawer comes from refreshDrawer and mInitDrawer from the first menu creation; both are
   * cleared once the drawer is rebuilt.
   */
  private var mUpdateDrawer = false
  private var mInitDrawer = false
  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    mInitDrawer = true
    return super.onCreateOptionsMenu(menu)
  }

  override fun onPrepareOptionsMenu(menu: Menu): Boolean {
    val classChart = AppSettings.getInstance().globalStateBean.classChart
    val student = AppSettings.getInstance().globalStateBean.student
    val classroomMode = UserPreferences.getBoolean(R.string.pref_classroom_mode, true)
    val personalMode =
      classroomMode &&
        AppSettings.getInstance().temporaryPersonalMode
    // The personal-mode header shows only with a chart, a student and personal mode. Otherwise the
    // parent header shows when a parent is set, or no header at all.
    if (classChart == null || student == null || classroomMode && !personalMode) {
      // in parent mode show the parent mode header
      if (parentModeStateBean != null && parentModeStateBean!!.getParent() != null) {
        if (navigationDrawerFragment != null) {
          navigationDrawerFragment!!.setDrawerModeText(this.getString(R.string.drawer_parent_mode_header))
        }
      } else {
        if (navigationDrawerFragment != null) {
          navigationDrawerFragment!!.setDrawerModeText(null)
        }
      }
    } else {
      if (navigationDrawerFragment != null) {
        navigationDrawerFragment!!.setDrawerModeText(this.getString(R.string.drawer_personal_mode_header))
      }
    }

    /* For non-release builds, display current service instance */
    if (!Util.isReleaseVersion(this)) {
      val instance = AppSettings.getInstance().currentServiceInstance
      if (navigationDrawerFragment != null) {
        navigationDrawerFragment!!.setServiceInstanceText(instance.alias)
      }
    }
    if (!Util.isReleaseVersion(this)) {
      if (navigationDrawerFragment != null) {
        navigationDrawerFragment!!.setCacheIsDisable(ImageCache.getInstance().isCacheDisabled)
      }
    }
    // The drawer profile and options are rebuilt once per request, not on every menu pass.
    if (mUpdateDrawer || mInitDrawer) {
      mUpdateDrawer = false
      mInitDrawer = false
      KazActivityDrawer.updateDrawerProfile(this)
      KazActivityDrawer.updateDrawerOptions(this)
    }
    return super.onPrepareOptionsMenu(menu)
  }
  // region Exception handling

  fun doDefaultExceptionHandling(e: Exception?) {
    when (e) {
      is LazException.LazIoException, is LazException.LazJsonException -> {
        val parentView = findParentViewForToastOrSnackbar()
        val laze = e as LazException
        // A session-loss error while online queues a logout and shows the no-session snackbar. The
        // logout is posted, and it is skipped if the activity is destroyed or the root fragment is
        // not resumed when it runs.
        if (((laze.title == "new_session_required") or
            (laze.title == "Session unavailable.") or
            (laze.title == "student_info_lost")) &&
          AppNetworkStatus.getInstance().isOnline
        ) {
          // send student back to login screen, if online
          mHandler.post {
            if (!isDestroyed && viewHolder!!.rootFragment.isResumed) {
              logout()
            }
          }
          if (parentView != null) {
            MessagingUtil.showErrorSnackbar(parentView, R.string.error_nosession, null)
          }
          AnalyticsTracker.trackError("sent back to login screen (" + laze.title + ")")
        } else if ("offline" == laze.message) {
          // The "offline" error shows its toast only when no student is logged in.
          if (AppSettings.getInstance().globalStateBean.student == null) {
            MessagingUtil.showErrorToast(
              "Your device appears to be offline. Please check your internet connection.",
              null, )
          }
        } else if (e is LazException.LazJsonException && e.mFromErrorTag) {
          // Server refused to carry out our request
          if (!"invalid action".equals(MessagingUtil.getTextFromError(e), ignoreCase = true)) {
            MessagingUtil.showErrorSnackbar(parentView, null, e)
          }
        } else {
          MessagingUtil.showErrorToast(null, e)
        }
      }
      is LazException.LazMaintenanceException -> MessagingUtil.showErrorDialog(
        supportFragmentManager,
        R.string.error_maintenance,
        null,
      )
      else -> MessagingUtil.showErrorToast(null, e)
    }
  }

  fun findParentViewForToastOrSnackbar(): View? {
    // The content view from the holder, or null before the holder exists; snackbars are skipped
    // when it is null.
    return viewHolder?.content
  }
  // endregion
  // region Infrequently used code

  /**
   * Display a debug message if developer mode is enabled.
   *
   * @param personalModeMessage message to display
   * @param length              Snackbar length
   * @param force               Ignore developer preferences and display
   * @param delay               Show message after a delay
   */
  @JvmOverloads
  fun showDeveloperMessage(
    personalModeMessage: String?,
    length: Int = Snackbar.LENGTH_SHORT,
    force: Boolean = false,
    delay: Int = 0,
  ) {
    // Unless forced, messages need developer mode on and the activity-message preference on; that
    // preference defaults to true.
    if (!force && (
        !UserPreferences.getBoolean(R.string.pref_developer_enabled, false) ||
          !UserPreferences.getBoolean(R.string.pref_developer_show_activity_messages, true)
      )
    ) {
      return
    }
    mHandler.postDelayed(
      {
        val view = this@KazActivity.findParentViewForToastOrSnackbar()
        if (view != null) {
          Snackbar.make(view, personalModeMessage!!, length).show()
        }
      },
      max(delay, 0).toLong(), )
  }

  fun setActionBarColor(appBarColorID: Int, statusBarColorID: Int) {
    UIUtil.setActionBarColor(this, findViewById<View>(R.id.appbar) as AppBarLayout, appBarColorID, statusBarColorID)
  }
  // endregion
  // region BadgeEarnedNotificationsListener

  fun showBadgesEarned(badgesEarned: ArrayList<BadgeEarnedBean>) {
    // An empty list shows nothing.
    if (badgesEarned.size > 0) {
      mBadgeEarnedNotifications.showBadgesEarned(badgesEarned)
    }
  }

  override fun getBadgeEarnedHolder(): LinearLayout {
    return viewHolder!!.badgesHolder
  }

  override fun getContext(): Context? {
    // The application context is returned for the badge and accessibility helpers.
    return applicationContext
  }

  override fun getLoaderManagerInstance(): LoaderManager {
    return LoaderManager.getInstance(this)
  }

  override fun getActivity(): Activity {
    return this
  }
  // endregion
  // region Constants

  companion object {
    const val USE_OPTIMIZED_FRAGMENT_TRANSACTIONS = false
    /**
     * Tag passed to UIUtil.logScreenSpecs in onCreate.
     */
    private val LOG_TAG: String = KazActivity::class.java.simpleName
    /**
     * These keys are what onCreate reads when it restores state, and they must match the literals
     * written in onSaveInstanceState.
     */
    private const val SHOW_DRAWER_INDICATOR_KEY = "mShowDrawerIndicator"
    private const val SHOW_OFFLINE_SCREEN_KEY = "mShowOfflineScreen"
    private const val PENDING_ACTIONS_BUNDLE_KEY = "mPendingActionsBundle"
    private const val CURRENT_CHECKED_NAVIGATION_ITEM_KEY = "mCurrentCheckedNavigationItem"
    private const val PARENT_MODE_STATE_BEAN_KEY = "mParentModeStateBean"

    fun setHolders(fragment: Fragment?) {
      // Uses the default start offset and excludes no fragment.
      setHolders(fragment, null, R.integer.transition_start_offset)
    }

    fun setHolders(
      parent: Fragment?,
      exception: Fragment?,
      startOffset: Int,
    ) {
      // Gives every visible LazBaseFragment under the parent, except the excluded one, a hold
      // animation, then does the same for its children. The whole visible tree stays put while a
      // new fragment fades in above it.
      val fragments = parent!!.childFragmentManager.fragments
      if (fragments.size > 0) {
        for (fragment in fragments) {
          if (fragment is LazBaseFragment &&
            fragment.isVisible &&
            fragment != exception
          ) {
            fragment.setTransition(
              R.anim.hold,
              R.anim.hold,
              R.integer.transition_start_offset,
              startOffset,
              R.integer.transition_duration,
              R.integer.transition_duration, )
            setHolders(parent = fragment, exception = exception, startOffset = startOffset)
          }
        }
      }
    }

    @JvmStatic
    val isHighResAllowed: Boolean
      get() {
        // High resolution needs the longer screen side to be at least 1.25 times the larger
        // default page width, and enough maximum heap. Example: a default width of 1000 needs a
        // longer side of at least 1250.
        val screenSize = UIUtil.getScreenSize()
        val screenSizeMax = max(screenSize.x, screenSize.y).toFloat()
        return (
          screenSizeMax >= max(
            ListenBookPageBean.defaultPageWidthLandscape.toFloat(),
            ListenBookPageBean.defaultPageWidthPortrait.toFloat(),
          ) * 1.25f &&
            Util.getMaxHeapSize() >= 196608
          )
      }

    val isPersonalMode: Boolean
      get() {
        // True when classroom mode is off, or when it is on with temporary personal mode.
        // Classroom mode defaults to on.
        val classroomMode = UserPreferences.getBoolean(R.string.pref_classroom_mode, true)
        val personalMode =
          classroomMode &&
            AppSettings.getInstance().temporaryPersonalMode
        return !classroomMode || personalMode
      }

    @JvmStatic
    fun capturePushRegistrationTokens() {
      // Only non-empty tokens are URL-encoded and added. Nothing is sent without a student or when
      // both tokens are empty; otherwise the OS version and, in personal mode, a personal_mode
      // flag are added.
      val student: StudentBean? = AppSettings.getInstance().globalStateBean.student
      if (student != null) {
        val postData: MutableMap<String, String> = HashMap()
        val tokenFirebase = AppSettings.getInstance().pushNotificationTokenFirebase
        val tokenAdm = AppSettings.getInstance().pushNotificationTokenAdm
        if (!TextUtils.isEmpty(tokenFirebase)) {
          postData["fcm"] = HttpUtil.encodeURIComponent(tokenFirebase)
        }
        if (!TextUtils.isEmpty(tokenAdm)) {
          postData["adm"] = HttpUtil.encodeURIComponent(tokenAdm)
        }
        val count = postData.size
        if (count > 0) {
          if (isPersonalMode) postData["personal_mode"] = "1"
          postData["os_version"] = Build.VERSION.RELEASE
          HttpRequester.makeOneWayRequest(
            R.string.url_capture_push_registration_tokens,
            postData,
            false, )
        }
      }
    }
  }

  // endregion
  // region Pending actions

  override fun clearPendingAction(token: String?) {
    // Drops a token's pending action.
    mPendingActionsBundle!!.remove(token)
  }

  override fun setPendingAction(
    token: String?,
    obj: Bundle?,
  ) {
    // A null obj still stores the token with a null value, so the action stays recorded until it
    // is cleared.
    mPendingActionsBundle?.putBundle(token, obj)
  }

  override fun getPendingActionValue(token: String?): Bundle? {
    // Returns null for unknown tokens.
    return mPendingActionsBundle?.getBundle(token)
  }
  // endregion

  val rootFragmentManager: FragmentManager
    get() {
      // Fills the root fragment in lazily from R.id.content_main and keeps it cached in the
      // holder.
      if (viewHolder!!.rootFragment == null) {
        viewHolder!!.rootFragment = supportFragmentManager.findFragmentById(R.id.content_main)
      }
      return viewHolder!!.rootFragment.childFragmentManager
    }
  // region Offline screen download level popular book

  fun downloadMostPopularBookInLevel(student: StudentBean?) {
    // The student's offline directory is prepared first. The popular-books request is made only
    // when the student has the "reading" activity, and its result arrives in
    // onGetPopularBooksCompletion.
    if (student != null) {
      OfflineBookManager.getInstance().initializeOfflineBooksDirectoryForStudent(student)
      if (student.hasActivity("reading")) {
        val popularBookTask = PopularBooksTaskLoader(this)
        TaskRunner.execute(
          R.integer.task_get_popular_books_for_student,
          0,
          null,
          LoaderManager.getInstance(this),
          popularBookTask,
          popularBookTask,
          false,
          null, )
      }
    }
  }

  override fun onGetPopularBooksCompletion(bookListBean: BookListBean) {
    val books = bookListBean.bookListBookBeanList
    // Picks the first popular book whose read activity is not done, and saves it unless it is
    // already saved. Example: three books with the first already read saves the second.
    if (books.size > 0) {
      var bookToDownload: BookListBookBean? = null
      for (book in books) {
        if (!book.activityDone("read")) {
          bookToDownload = book
          break
        }
      }
      if (bookToDownload != null) {
        // Save pending book
        val offlineBookManager = OfflineBookManager.getInstance()
        if (!offlineBookManager.isBookSaved(bookToDownload.kidsBookNum)) {
          offlineBookManager.saveBook(bookToDownload)
        }
      }
    }
  }
  // endregion
  // region ForgotCredentialsUrlsRequester
  private val mForgotCredentialsDataTask =
    ForgotCredentialsUrlsTaskLoader(
      object : ForgotCredentialsUrlsListener {
        // Forwards the loader's needs to this activity and hands results to
        // onGetForgotCredentialsData.
        override val activity: Activity
          get() = this@KazActivity.getActivity()
        override val context: Context
          get() = this@KazActivity.getContext()!!
        override val loaderManagerInstance: LoaderManager
          get() = LoaderManager.getInstance(this@KazActivity)

        override fun onGetForgotCredentialsData(
          forgotCredentialsUrlsBean: ForgotCredentialsUrlsBean?,
        ) {
          this@KazActivity.onGetForgotCredentialsData(forgotCredentialsUrlsBean)
        }
      }, )

  fun makeForgotCredentialsDataRequest() {
    // Goes through the root fragment manager, the same one onResume re-attaches this loader to.
    ForgotCredentialsUrlsRequester.makeForgotCredentialsUrlsRequest(this.rootFragmentManager, LoaderManager.getInstance(this), mForgotCredentialsDataTask)
  }

  private fun onGetForgotCredentialsData(forgotCredentialsUrlsBean: ForgotCredentialsUrlsBean?) {
    // Stores the URLs, or null, in the app settings.
    AppSettings.getInstance().setForgotCredentialsUrls(forgotCredentialsUrlsBean)
  }
  // endregion

}
