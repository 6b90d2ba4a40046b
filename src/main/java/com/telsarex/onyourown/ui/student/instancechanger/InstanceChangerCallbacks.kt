package com.telsarex.onyourown.ui.student.instancechanger

import androidx.fragment.app.Fragment

/**
 * What choosing another service instance does (non-release builds only).
 */
interface InstanceChangerCallbacks {
    fun getServiceInstanceAliases(): List<String>
    fun getCurrentServiceInstanceAlias(): String
    fun onServiceInstanceChosen(fragment: Fragment, alias: String)
}
