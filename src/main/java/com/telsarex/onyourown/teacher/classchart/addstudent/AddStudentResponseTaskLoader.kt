/*
 * Performs one of four add-student actions off the main thread, chosen by the "addStudentType"
 * string in the loader arguments, and parses every reply into an AddStudentResponseBean. Creating
 * a student posts the "postData" map. Sharing in, restoring and transferring an existing student
 * instead send its "studentId" through JsonRequester.createTokensArray. The outcome reaches the
 * caller through the success or failure callback given to the constructor.
 */
package com.telsarex.onyourown.teacher.classchart.addstudent

import android.os.Bundle

import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader

import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R

class AddStudentResponseTaskLoader(
        private val onAddStudentResponseSuccess: (AddStudentResponseBean) -> Unit,
        private val onAddStudentResponseFailed: () -> Unit
) : TaskLoaderInterface<AddStudentResponseBean>, TaskLoaderCallbacksInterface<AddStudentResponseBean> {
    @Throws(LazException.LazIoException::class, LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    override fun loadInBackground(args: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<AddStudentResponseBean>>): AddStudentResponseBean? {
        // Each branch returns from inside its let block; an unknown or missing type, or a missing
        // value for the chosen branch, falls through to the null return at the end.
        args?.getString("addStudentType")?.let {
            when(it) {
                "create_student" -> {
                    (args.getSerializable("postData") as? Map<*, *>)?.let {
                        // The create request passes the map as the eighth argument and no tokens
                        // array, the reverse of the other three branches.
                        return JsonRequester.makeJsonRequest(
                                loader,
                                R.string.url_teacher_mode_add_student,
                                AddStudentResponseBean::class.java,
                                null,
                                false,
                                false,
                                null,
                                it,
                                null,
                                null,
                                0,
                                null
                        )
                    }
                }
                "share_in_student" -> {
                    // The last three branches differ only in their URL resource. For example, type
                    // "restore_student" with studentId "42" requests
                    // url_teacher_mode_restore_student with a tokens array built from "42".
                    args.getString("studentId")?.let {
                        return JsonRequester.makeJsonRequest(
                                loader,
                                R.string.url_teacher_mode_share_in_student,
                                AddStudentResponseBean::class.java,
                                null,
                                false,
                                false,
                                null,
                                null,
                                null,
                                null,
                                0,
                                JsonRequester.createTokensArray(it)
                        )
                    }
                }
                "restore_student" -> {
                    args.getString("studentId")?.let {
                        return JsonRequester.makeJsonRequest(
                                loader,
                                R.string.url_teacher_mode_restore_student,
                                AddStudentResponseBean::class.java,
                                null,
                                false,
                                false,
                                null,
                                null,
                                null,
                                null,
                                0,
                                JsonRequester.createTokensArray(it)
                        )
                    }
                }
                "transfer_student" -> {
                    args.getString("studentId")?.let {
                        return JsonRequester.makeJsonRequest(
                                loader,
                                R.string.url_teacher_mode_transfer_student,
                                AddStudentResponseBean::class.java,
                                null,
                                false,
                                false,
                                null,
                                null,
                                null,
                                null,
                                0,
                                JsonRequester.createTokensArray(it)
                        )
                    }
                }
            }
        }

        // Reached when no branch sent a request; onLoadFinished then calls the failure callback.
        return null
    }

    /**
     * A null result, an exception and a cancellation all end in the same failure callback, which
     * gets no detail about the cause.
     */
    override fun onLoadFinished(loader: Loader<*>, data: AddStudentResponseBean?, taskLoaderInterface: TaskLoaderInterface<AddStudentResponseBean>) {
        if (data != null) {
            onAddStudentResponseSuccess(data)
        } else {
            onAddStudentResponseFailed()
        }
    }

    override fun onLoadFailed(loader: Loader<*>, exception: Exception, taskLoaderInterface: TaskLoaderInterface<AddStudentResponseBean>) {
        onAddStudentResponseFailed()
    }

    override fun onLoadCanceled(loader: Loader<*>, taskLoaderInterface: TaskLoaderInterface<AddStudentResponseBean>) {
        onAddStudentResponseFailed()
    }
}
