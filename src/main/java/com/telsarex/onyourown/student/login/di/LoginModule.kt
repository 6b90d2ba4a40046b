/*
 * Binds each sign-in callback interface for view models: three resolve to the single
 * LoginNavigation object and one to InstanceChangerNavigation. Because the module is installed in
 * ViewModelComponent, these bindings can be injected into view models.
 */
package com.telsarex.onyourown.student.login.di

import com.telsarex.onyourown.ui.student.instancechanger.InstanceChangerCallbacks
import com.telsarex.onyourown.ui.student.instancechanger.InstanceChangerNavigation
import com.telsarex.onyourown.ui.student.login.LoginNavigation
import com.telsarex.onyourown.ui.student.login.classchart.StudentLoginCallbacks
import com.telsarex.onyourown.ui.student.login.classroomselection.ClassroomSelectionLoginCallbacks
import com.telsarex.onyourown.ui.student.login.teacherusername.TeacherUsernameLoginCallbacks
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/**
 * Where the student sign-in screens lead: the sign-in's navigation.
 */
@Module
@InstallIn(ViewModelComponent::class)
object LoginModule {
  /**
   * There is no scope annotation, so every request calls the method again, yet it always hands
   * back the same object.
   */
  @Provides
  fun providesTeacherUsernameLoginCallbacks(): TeacherUsernameLoginCallbacks = LoginNavigation

  @Provides
  fun providesClassroomSelectionLoginCallbacks(): ClassroomSelectionLoginCallbacks = LoginNavigation

  @Provides
  fun providesStudentLoginCallbacks(): StudentLoginCallbacks = LoginNavigation

  @Provides
  fun providesInstanceChangerCallbacks(): InstanceChangerCallbacks = InstanceChangerNavigation
}
