/*
 * Starts and re-attaches the background login tasks for a class chart screen. It packs request
 * values into Bundles that the two login loaders read back by key. onResume reconnects the class
 * chart, student login and password login loaders. loginStudent and loginStudentWithPassword start
 * new requests. The password task is tied to the password dialog's LoaderManager with no fragment
 * manager. The other tasks use the fragment's own LoaderManager and its parent fragment manager.
 */
package com.telsarex.onyourown.student.login.classchart.taskloader

import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.loader.app.LoaderManager

import com.telsarex.lazlibrary.fragment.LazBaseFragment
import com.telsarex.lazlibrary.task.TaskRunner
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.beans.ClassChartStudentBean
import com.telsarex.onyourown.student.login.classchart.LoginClassChartFragment
import com.telsarex.onyourown.student.login.main.taskloader.LoginClassChartTaskLoader

object LoginStudentRequester {

    @JvmStatic
    fun onResume(
        fragment: LoginClassChartFragment,
        classChartTaskLoader: LoginClassChartTaskLoader,
        loginStudentTaskLoader: LoginStudentTaskLoader,
        loginStudentWithPassTaskLoader: LoginStudentWithPassTaskLoader
    ) {
        TaskRunner.init(
            R.integer.task_class_chart,
            0,
            fragment.parentFragmentManager,
            LoaderManager.getInstance(fragment),
            classChartTaskLoader,
            classChartTaskLoader,
            true
        )
        // The password task is re-attached only when this init call returns false and the fragment
        // currently holds a password dialog; a null dialog skips it.
        if (!TaskRunner.init(
                R.integer.task_student_login,
                0,
                fragment.parentFragmentManager,
                LoaderManager.getInstance(fragment),
                loginStudentTaskLoader,
                loginStudentTaskLoader,
                true
            )
        ) {
            fragment.loginStudentPasswordDialog?.let { loginStudentPasswordDialog ->
                TaskRunner.init(
                    R.integer.task_student_login_with_password,
                    0,
                    null,
                    LoaderManager.getInstance(loginStudentPasswordDialog),
                    loginStudentWithPassTaskLoader,
                    loginStudentWithPassTaskLoader,
                    false
                )
            }
        }
    }

    fun loginStudent(
        fragment: LazBaseFragment,
        loginStudentTaskLoader: LoginStudentTaskLoader,
        student: ClassChartStudentBean
    ) {
        // These keys must match the ones LoginStudentTaskLoader reads. A missing or empty
        // studentId makes that loader return null without sending a request.
        val taskArgs = Bundle(2)
        taskArgs.putString("studentId", student.studentId)
        taskArgs.putString("classChartName", student.classChartName)
        TaskRunner.execute(
            R.integer.task_student_login,
            0,
            fragment.parentFragmentManager,
            LoaderManager.getInstance(fragment),
            loginStudentTaskLoader,
            loginStudentTaskLoader,
            true,
            taskArgs
        )
    }

    fun loginStudentWithPassword(
        dialogFragment: DialogFragment,
        studentWithPassTask: LoginStudentWithPassTaskLoader,
        password: String?,
        lastClickedStudent: ClassChartStudentBean
    ) {
        // password may be null, in which case LoginStudentWithPassTaskLoader skips the request and
        // returns null. Only classChartName travels with the password, not the student id.
        val taskArgs = Bundle(2)
        taskArgs.putString("studentPassword", password)
        taskArgs.putString("classChartName", lastClickedStudent.classChartName)
        // This uses the dialog's LoaderManager, the same one onResume re-attaches to, so the task
        // id must stay R.integer.task_student_login_with_password in both places.
        TaskRunner.execute(
            R.integer.task_student_login_with_password,
            0,
            null,
            LoaderManager.getInstance(dialogFragment),
            studentWithPassTask,
            studentWithPassTask,
            false,
            taskArgs
        )
    }
}
