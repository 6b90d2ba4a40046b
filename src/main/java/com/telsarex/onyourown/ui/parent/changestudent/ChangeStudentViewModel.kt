/*
 * Reads the children's display names from the shared parent state each time they are asked for.
 */
package com.telsarex.onyourown.ui.parent.changestudent

import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.ui.parent.shared.ParentStateHolder

/**
 * Lists the signed-in parent's children to choose from.
 */
class ChangeStudentViewModel(private val parentStateHolder: ParentStateHolder) : ViewModel() {
    /**
     * Empty while no parent is signed in, and entries may be null.
     */
    val studentDisplayNames: List<String?>
        get() = parentStateHolder.currentParent?.studentDisplayNames ?: emptyList()
}
