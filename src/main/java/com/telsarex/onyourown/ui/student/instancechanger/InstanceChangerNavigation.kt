package com.telsarex.onyourown.ui.student.instancechanger

import androidx.fragment.app.Fragment
import com.telsarex.onyourown.core.setting.AppSettings

/**
 * The instance changer's callbacks: the service instances of the app's settings; choosing one makes
 * it current and signs out, so the next sign-in goes to it.
 */
object InstanceChangerNavigation : InstanceChangerCallbacks {
    override fun getServiceInstanceAliases(): List<String> = AppSettings.getInstance().serviceInstances.map { it.alias }

    override fun getCurrentServiceInstanceAlias(): String = AppSettings.getInstance().currentServiceInstance?.alias ?: ""

    override fun onServiceInstanceChosen(fragment: Fragment, alias: String) {
        AppSettings.getInstance().setServiceInstance(alias)
        AppSettings.getInstance().saveAppSettings()
    }
}
