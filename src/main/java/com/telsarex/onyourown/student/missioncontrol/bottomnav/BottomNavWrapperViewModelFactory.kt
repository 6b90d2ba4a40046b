/*
 * Builds BottomNavWrapperViewModel through its no-argument constructor for a ViewModelProvider;
 * any other class throws IllegalArgumentException.
 */
package com.telsarex.onyourown.student.missioncontrol.bottomnav

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BottomNavWrapperViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a requested superclass of BottomNavWrapperViewModel.
        if (modelClass.isAssignableFrom(BottomNavWrapperViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return BottomNavWrapperViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
