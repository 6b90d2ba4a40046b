package com.telsarex.onyourown.ui.parent.shared

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telsarex.onyourown.domain.parent.model.login.Parent

/**
 * The signed-in parent and their current child, shared by the parent-mode screens (one instance
 * for the whole app). Null while no parent is signed in.
 */
class ParentStateHolder {
    private val _parent = MutableLiveData<Parent?>(null)
    val parent: LiveData<Parent?>
        get() = _parent

    val currentParent: Parent?
        get() = _parent.value

    fun setParent(parent: Parent?) {
        _parent.value = parent
    }

    /** Makes the child at index the current one; an index outside the list is ignored. */
    fun changeStudent(index: Int) {
        val parent = _parent.value ?: return
        if (index in parent.students.indices) {
            _parent.value = parent.copy(currentStudentIndex = index)
        }
    }
}
