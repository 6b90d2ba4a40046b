/*
 * Runs parent mode by tracking which bottom-navigation item is shown and swapping the matching
 * screen into parent_content_main. In onCreate it refills the shared ParentStateHolder if needed
 * and restores the item id. onViewCreated installs Home only into an empty container, then wires
 * the select and reselect listeners through the shared multi-click guard. The options menu offers
 * a change-student action when there is more than one student. The dialog's submit callback
 * switches the student in the holder, hands the new parent to the activity, then refreshes the
 * title and the visible screen.
 */
package com.telsarex.onyourown.ui.parent.root

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.telsarex.lazlibrary.activity.OnBackPressListener
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.ui.OnClickListenerNoMultiWrapper
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.databinding.RootFragmentBinding
import com.telsarex.onyourown.ui.parent.changestudent.ChangeStudentDialogFragment
import com.telsarex.onyourown.ui.parent.home.HomeFragment
import com.telsarex.onyourown.ui.parent.recentactivity.RecentActivityFragment
import com.telsarex.onyourown.ui.parent.reports.ReportsFragment
import com.telsarex.onyourown.ui.parent.shared.ParentStateHolder
import javax.inject.Inject

/**
 * Hosts the parent-mode bottom navigation and swaps the Home, Reports and Recent Activity screens
 * into parent_content_main. The screens' ViewModels live in this fragment's store.
 */
class ParentRootFragment : Hilt_ParentRootFragment(), ChangeStudentDialogFragment.ChangeStudentDialogSubmitRunnable, OnBackPressListener {
    /**
     * Shared parent and student state that the title, the menu and the student switch all read.
     * Hilt injects it before onCreate's body uses it.
     */
    @Inject
    lateinit var parentStateHolder: ParentStateHolder

    /**
     * Item id of the screen that is shown. It stays null until Home is first installed or an item
     * is selected, and it is saved across recreation so the title matches the screen restored by
     * the child manager.
     */
    private var mCurrentNavigationId: Int? = null
    /**
     * Set in onViewCreated. Before that, launchMenuOption does nothing.
     */
    private var mViewBinding: RootFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // After the app's process was restarted, the holder starts empty while the activity
        // restored the parent.
        if (parentStateHolder.currentParent == null) {
            parentStateHolder.setParent((activity as KazActivity).parentModeStateBean?.getParent())
        }
        if (savedInstanceState != null) {
            // The key exists only when an id was saved, so as? Int otherwise leaves the id null.
            mCurrentNavigationId = savedInstanceState["mCurrentNavigationId"] as? Int
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (mCurrentNavigationId != null) outState.putInt("mCurrentNavigationId", mCurrentNavigationId!!)
    }

    override fun updateTitle() {
        // No title is set until an item id is known. The id goes to the activity along with the
        // student's names.
        if (mCurrentNavigationId != null) {
            val mainTitle = parentStateHolder.currentParent?.currentStudent?.nameTitle
            val subTitle = parentStateHolder.currentParent?.currentStudent?.nameSubtitle
            (activity as KazActivity).setActionBarTitle(mainTitle, subTitle, true, mCurrentNavigationId!!)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.root_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding = RootFragmentBinding.bind(view)

        val actualFragment: Fragment? = childFragmentManager.findFragmentById(R.id.parent_content_main)
        // After recreation the child manager restores the last screen itself. Home is therefore
        // added only on first creation, or a restored Reports screen would be replaced.
        if (actualFragment == null) {
            val fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.setReorderingAllowed(false)
            fragmentTransaction.replace(R.id.parent_content_main, HomeFragment.newInstance())
            fragmentTransaction.commit()
            // Set right after commit so that the title and the duplicate check in the selection
            // listener reflect Home.
            mCurrentNavigationId = R.id.nav_parent_mode_home
            updateTitle()
        }

        // Reselecting the current tab does not rebuild the screen; it scrolls it to the top. The
        // three screen types are checked separately because each has its own resetViewToTop.
        mViewBinding?.parentBottomNavigationRoot?.setOnNavigationItemReselectedListener { menuItem: MenuItem ->
            if (multiClickPreventer.isClickAllowed) {
                multiClickPreventer.preventClicks(resources.getInteger(R.integer.multi_click_preventer_duration))

                val actualFragment: Fragment? = childFragmentManager.findFragmentById(R.id.parent_content_main)
                if (actualFragment is HomeFragment) {
                    actualFragment.resetViewToTop()
                } else if (actualFragment is RecentActivityFragment) {
                    actualFragment.resetViewToTop()
                } else if (actualFragment is ReportsFragment) {
                    actualFragment.resetViewToTop()
                }
            }
        }

        mViewBinding?.parentBottomNavigationRoot?.setOnNavigationItemSelectedListener { menuItem: MenuItem ->
            if (multiClickPreventer.isClickAllowed) {
                multiClickPreventer.preventClicks(resources.getInteger(R.integer.multi_click_preventer_duration))

                var fragment: LazBaseFragment? = null
                val bundle: Bundle = Bundle()

                // Selecting the id already shown still returns true, but leaves the screen and
                // title untouched.
                if (mCurrentNavigationId == null || mCurrentNavigationId != menuItem.itemId) {
                    mCurrentNavigationId = menuItem.itemId
                    updateTitle()

                    // An unknown item id leaves fragment null. The id and title are still updated,
                    // but no transaction runs.
                    when (menuItem.itemId) {
                        R.id.nav_parent_mode_home -> fragment = HomeFragment.newInstance()
                        R.id.nav_parent_mode_reports -> fragment = ReportsFragment.newInstance(bundle)
                        R.id.nav_parent_mode_activity -> fragment = RecentActivityFragment.newInstance(bundle)
                    }

                    if (fragment != null) {
                        val fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()
                        fragmentTransaction.setReorderingAllowed(false)
                        fragmentTransaction.replace(R.id.parent_content_main, fragment)
                        fragmentTransaction.commit()
                    }
                }
                return@setOnNavigationItemSelectedListener true
            }

            return@setOnNavigationItemSelectedListener false
        }
    }

    fun launchMenuOption(launchMenuOption: Int) {
        // Setting selectedItemId runs the selection listener above, so this takes the same path,
        // including the multi-click guard.
        mViewBinding?.parentBottomNavigationRoot?.selectedItemId = launchMenuOption
    }

    override fun onBackPressed(force: Boolean): Boolean {
        val actualFragment: Fragment? = childFragmentManager.findFragmentById(R.id.parent_content_main)
        // Back is consumed whenever a screen is in the container. If the activity's
        // handlePopBackStack does not handle it and the screen is one of the three tab roots, the
        // drawer opens instead.
        if (actualFragment != null && actualFragment.isAdded) {
            if (!(activity as KazActivity).handlePopBackStack(actualFragment, 0)) {
                if (actualFragment is HomeFragment || actualFragment is RecentActivityFragment || actualFragment is ReportsFragment) {
                    (activity as KazActivity).openDrawer()
                }
            }
            return true
        }
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.parent_main_menu, menu)

        val menuChangeStudent = menu.findItem(R.id.action_change_student)
        val layoutDisplayName = menuChangeStudent?.actionView
        val parent = parentStateHolder.currentParent
        if (menuChangeStudent != null && layoutDisplayName != null && parent != null) {
            val numOfStudents = parent.studentDisplayNames.size
            // With one student the action is hidden and disabled. If there is no parent, the item
            // is left as inflated.
            val showChange = numOfStudents > 1
            menuChangeStudent.isEnabled = showChange
            menuChangeStudent.isVisible = showChange
            if (showChange) {
                layoutDisplayName.setOnClickListener(OnClickListenerNoMultiWrapper(OnClickListener {
                    val fragment: Fragment? = childFragmentManager.findFragmentByTag(ChangeStudentDialogFragment::class.java.simpleName)
                    // The tag lookup stops a second dialog from opening while one is already
                    // showing.
                    if (fragment == null) {
                        val dialogFragment: ChangeStudentDialogFragment = ChangeStudentDialogFragment.newInstance(Bundle())
                        dialogFragment.show(childFragmentManager, ChangeStudentDialogFragment::class.java.simpleName)
                    }
                }, multiClickPreventer))
            }
        }
    }

    override fun changeStudentDialogSubmit(newStudentIndex: Int) {
        // The holder changes first so that the activity, the title and the refreshed screen all
        // read the new student.
        parentStateHolder.changeStudent(newStudentIndex)
        (activity as KazActivity).setParent(parentStateHolder.currentParent)
        updateTitle()
        refreshCurrentFragment()
    }

    fun refreshCurrentFragment() {
        // Each screen type reloads its own data. Any other fragment in the container is left
        // alone.
        val actualFragment = childFragmentManager.findFragmentById(R.id.parent_content_main)
        if (actualFragment is HomeFragment) {
            actualFragment.refreshHomeDataBean()
        } else if (actualFragment is RecentActivityFragment) {
            actualFragment.refreshRecentActivityBean(0)
        } else if (actualFragment is ReportsFragment) {
            actualFragment.refreshReportsBean()
        }
    }


    companion object {
        /**
         * Simple class name used as this fragment's tag.
         */
        val FRAGMENT_TAG: String = ParentRootFragment::class.java.simpleName

        fun newInstance(): ParentRootFragment {
            // Arguments start as an empty Bundle.
            val args = Bundle()
            val fragment = ParentRootFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

/**
 * The parent-mode root that this screen or dialog sits in (its parent, or further up). The
 * parent-mode ViewModels live in the root's store, which Hilt's factory serves.
 */
internal fun Fragment.parentRootFragment(): ParentRootFragment =
    generateSequence(parentFragment) { it.parentFragment }.first { it is ParentRootFragment } as ParentRootFragment
