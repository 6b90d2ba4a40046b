/*
 * Wires the two writing-assignment task loaders to a fragment's LoaderManager through TaskRunner.
 * onResume calls TaskRunner.init for both tasks. Each request method puts a URL into a Bundle and
 * calls TaskRunner.execute with the same R.integer task id, so the init here and the later execute
 * refer to the same task. Each loader object is passed twice, as loader and as callbacks, because
 * its class implements both interfaces.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.taskloader

import android.os.Bundle
import androidx.loader.app.LoaderManager
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R

internal object StudentWritingAssignmentRequester {
  fun onResume(
    fragment: LazBaseFragment,
    levelSelectedTaskLoader: StudentWritingAssignmentLevelSelectedTaskLoader,
    toggleTaskLoader: StudentWritingAssignmentToggleTaskLoader
  ) {
    TaskRunner.init(
      R.integer.task_teacher_student_writing_assignment_level_task,
      0,
      fragment.fragmentManager,
      LoaderManager.getInstance(fragment),
      levelSelectedTaskLoader,
      levelSelectedTaskLoader,
      true
    )
    TaskRunner.init(
      R.integer.task_teacher_student_writing_assignment_toggle_task,
      0,
      fragment.fragmentManager,
      LoaderManager.getInstance(fragment),
      toggleTaskLoader,
      toggleTaskLoader,
      true
    )
  }

  fun makeLevelSelectedRequest(
    fragment: LazBaseFragment,
    url: String,
    taskLoader: StudentWritingAssignmentLevelSelectedTaskLoader
  ) {
    // The capacity of 3 is only a size hint; the Bundle carries just the URL.
    val args = Bundle(3)
    args.putString(TASK_URL_KEY, url)

    TaskRunner.execute(
      R.integer.task_teacher_student_writing_assignment_level_task,
      0,
      fragment.fragmentManager,
      LoaderManager.getInstance(fragment),
      taskLoader,
      taskLoader,
      true,
      args
    )
  }

  fun makeToggleRequest(
    fragment: LazBaseFragment,
    url: String,
    taskLoader: StudentWritingAssignmentToggleTaskLoader
  ) {
    val args = Bundle(3)
    args.putString(TASK_URL_KEY, url)

    TaskRunner.execute(
      R.integer.task_teacher_student_writing_assignment_toggle_task,
      0,
      fragment.fragmentManager,
      LoaderManager.getInstance(fragment),
      taskLoader,
      taskLoader,
      true,
      args
    )
  }

  /**
   * Kept equal to the private TASK_URL_KEY in both loaders, which read the URL back under this
   * name.
   */
  private const val TASK_URL_KEY = "url"
}
