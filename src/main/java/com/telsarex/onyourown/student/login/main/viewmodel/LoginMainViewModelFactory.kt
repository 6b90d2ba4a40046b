/*
 * Builds LoginMainViewModel instances from the teacher list given at construction, and rejects any
 * other requested class with IllegalArgumentException.
 */
package com.telsarex.onyourown.student.login.main.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telsarex.onyourown.core.beans.TeacherBean

class LoginMainViewModelFactory(private val initTeacherList: ArrayList<TeacherBean>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of LoginMainViewModel.
        if (modelClass.isAssignableFrom(LoginMainViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LoginMainViewModel(initTeacherList) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
