package com.telsarex.onyourown.parent

import android.os.Handler
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.activity.KazActivityInterfaceInitializer
import com.telsarex.onyourown.domain.parent.model.login.Parent
import com.telsarex.onyourown.ui.parent.login.ParentLoginDialogFragment
import com.telsarex.onyourown.ui.parent.root.ParentRootFragment

class ParentModeUtils {

    companion object {
        @JvmStatic
        fun openParentMode(activity: KazActivity, parent: Parent, loginLocation: String) {
            // The login event is logged right away, even if the delayed fragment swap below never
            // runs.
            KazActivityInterfaceInitializer.doParentLoginFirebaseEvent(activity, loginLocation)
            // Runs 100 ms later on the looper of the calling thread, so this must be called from a
            // thread that has one.
            Handler().postDelayed({
                activity.setParent(parent)
                // If no fragment sits in content_main, the safe calls skip the transaction, but
                // the parent above is still set.
                activity.supportFragmentManager
                        .findFragmentById(R.id.content_main)
                        ?.childFragmentManager
                        ?.beginTransaction()
                        ?.replace(R.id.root_fragment_holder, ParentRootFragment.newInstance(), ParentRootFragment.FRAGMENT_TAG)
                        ?.addToBackStack(ParentRootFragment.FRAGMENT_TAG)
                        ?.commit()
            }, 100)
        }

        /**
         * The parent items of the navigation drawer: nav_parent_login shows the parent login
         * dialog; nav_parent_mode_home, _reports and _activity show that tab of parent mode,
         * putting parent mode in root_fragment_holder first when it isn't there. Returns false for
         * other items, and for the tabs while no parent is signed in.
         */
        @JvmStatic
        fun launchMenuOption(activity: KazActivity, menuItemId: Int): Boolean {
            when (menuItemId) {
                R.id.nav_parent_login -> {
                    val tag = ParentLoginDialogFragment::class.java.simpleName
                    if (activity.supportFragmentManager.findFragmentByTag(tag) == null) {
                        ParentLoginDialogFragment.newInstance().show(activity.supportFragmentManager, tag)
                    }
                    return true
                }
                R.id.nav_parent_mode_home, R.id.nav_parent_mode_reports, R.id.nav_parent_mode_activity -> {
                    if (activity.parentModeStateBean?.getParent() == null) {
                        return false
                    }
                    val rootFragmentManager = activity.rootFragmentManager
                    var parentRoot = rootFragmentManager.findFragmentByTag(ParentRootFragment.FRAGMENT_TAG) as? ParentRootFragment
                    if (parentRoot == null) {
                        parentRoot = ParentRootFragment.newInstance()
                        rootFragmentManager.beginTransaction()
                                .replace(R.id.root_fragment_holder, parentRoot, ParentRootFragment.FRAGMENT_TAG)
                                .commitNow()
                    }
                    parentRoot.launchMenuOption(menuItemId)
                    return true
                }
                else -> return false
            }
        }
    }
}
