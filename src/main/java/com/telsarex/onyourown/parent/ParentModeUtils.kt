package com.telsarex.onyourown.parent

import android.os.Handler
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.activity.KazActivityInterfaceInitializer
import com.telsarex.onyourown.parent.beans.ParentBean
import com.telsarex.onyourown.parent.main.ParentRootFragment

class ParentModeUtils {

    companion object {
        @JvmStatic
        fun openParentMode(activity: KazActivity, parentBean: ParentBean, loginLocation: String) {
            // The login event is logged right away, even if the delayed fragment swap below never
            // runs.
            KazActivityInterfaceInitializer.doParentLoginFirebaseEvent(activity, loginLocation)
            // Runs 100 ms later on the looper of the calling thread, so this must be called from a
            // thread that has one.
            Handler().postDelayed({
                activity.parentModeStateBean.parentBean = parentBean
                // If no fragment sits in content_main, the safe calls skip the transaction, but
                // parentBean above is still set.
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
