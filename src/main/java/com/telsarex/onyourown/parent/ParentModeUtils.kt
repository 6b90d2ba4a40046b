package com.telsarex.onyourown.parent

import android.os.Handler
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.activity.KazActivityInterfaceInitializer
import com.telsarex.onyourown.domain.parent.model.login.Parent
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
    }
}
