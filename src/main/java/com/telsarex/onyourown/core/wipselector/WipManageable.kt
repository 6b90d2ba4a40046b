package com.telsarex.onyourown.core.wipselector

/**
 * A feature still in work that offers its screens to the developers' WIP selector.
 */
interface WipManageable {
    fun getCategoryData(): WipCategory
}
