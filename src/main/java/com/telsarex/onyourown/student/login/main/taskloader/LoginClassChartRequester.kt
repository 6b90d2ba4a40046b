/*
 * Starts and re-registers the class-chart login task for a fragment, with one loader object acting
 * as both the background work and the result callbacks. makeLoginRequest packs the teacher name
 * and classroom id under the loader's own keys and runs the task, while onResume calls
 * TaskRunner.init with the same task id, loader and flag.
 */
package com.telsarex.onyourown.student.login.main.taskloader

import android.os.Bundle
import androidx.loader.app.LoaderManager
import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R

object LoginClassChartRequester {
    fun makeLoginRequest(fragment: LazBaseFragment, taskLoader: LoginClassChartTaskLoader, teacherName: String, teacherClassroomId: String) {
        // The Bundle is sized for the two keys that loadInBackground reads back.
        val args = Bundle(2)
        args.putString(LoginClassChartTaskLoader.KEY_TEACHER_NAME, teacherName)
        args.putString(LoginClassChartTaskLoader.KEY_CLASSROOM_ID, teacherClassroomId)
        // The task id resource and the 0 here must match those passed in onResume, and the loader
        // goes in twice, once as the work and once as the callbacks.
        TaskRunner.execute(R.integer.task_class_chart, 0, fragment.parentFragmentManager, LoaderManager.getInstance(fragment), taskLoader, taskLoader, true, args)
    }

    fun onResume(fragment: LazBaseFragment, loginClassChartTaskLoader: LoginClassChartTaskLoader) {
        TaskRunner.init(R.integer.task_class_chart, 0, fragment.parentFragmentManager, LoaderManager.getInstance(fragment), loginClassChartTaskLoader, loginClassChartTaskLoader, true)
    }
}
