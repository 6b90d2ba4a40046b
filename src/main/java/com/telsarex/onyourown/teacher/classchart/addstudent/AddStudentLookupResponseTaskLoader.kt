/*
 * Runs the student lookup request off the main thread and reports the outcome through the two
 * callbacks given to its constructor. loadInBackground sends the "postData" map from the loader
 * arguments and parses the reply into an AddStudentLookupResponseBean. The callback methods then
 * choose between success and failure.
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

class AddStudentLookupResponseTaskLoader(
        private val onAddStudentLookupResponseSuccess: (AddStudentLookupResponseBean) -> Unit,
        private val onAddStudentLookupResponseFailed: () -> Unit
) : TaskLoaderInterface<AddStudentLookupResponseBean>, TaskLoaderCallbacksInterface<AddStudentLookupResponseBean> {
    @Throws(LazException.LazIoException::class, LazException.LazJsonException::class, LazException.LazMaintenanceException::class)
    override fun loadInBackground(args: Bundle?, loader: AsyncTaskLoader<AsyncTaskResult<AddStudentLookupResponseBean>>): AddStudentLookupResponseBean? {
        // A Bundle with no "postData" entry, or with one that is not a Map, yields null here, so
        // no request is sent and null is returned.
        val params = args?.getSerializable("postData") as? Map<*, *>

        params?.let {
            return JsonRequester.makeJsonRequest(
                    loader,
                    R.string.url_teacher_mode_add_student_lookup,
                    AddStudentLookupResponseBean::class.java,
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

        return null
    }

    /**
     * A null result, such as one caused by missing "postData", is reported as a failure just like
     * an error or a cancellation, so the failure callback cannot tell these cases apart.
     */
    override fun onLoadFinished(loader: Loader<*>, data: AddStudentLookupResponseBean?, taskLoaderInterface: TaskLoaderInterface<AddStudentLookupResponseBean>) {
        if (data != null) {
            onAddStudentLookupResponseSuccess(data)
        } else {
            onAddStudentLookupResponseFailed()
        }
    }

    /**
     * The exception is dropped; only the no-argument failure callback runs.
     */
    override fun onLoadFailed(loader: Loader<*>, exception: Exception, taskLoaderInterface: TaskLoaderInterface<AddStudentLookupResponseBean>) {
        onAddStudentLookupResponseFailed()
    }

    override fun onLoadCanceled(loader: Loader<*>, taskLoaderInterface: TaskLoaderInterface<AddStudentLookupResponseBean>) {
        onAddStudentLookupResponseFailed()
    }
}
