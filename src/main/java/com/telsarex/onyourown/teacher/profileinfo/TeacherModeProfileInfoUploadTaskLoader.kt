/*
 * Runs the teacher profile-info upload as a background task loader and sends its outcome to the
 * two lambdas given to the constructor. loadInBackground takes a string map of post fields and up
 * to two file uploads from the argument Bundle. It passes them, with the upload URL resource, to
 * JsonRequester.makeJsonRequest and returns the TeacherModeProfileInfoBean that call yields.
 * onLoadFinished hands that bean to onUploadComplete, and onLoadFailed calls onUploadFailed.
 * Cancellation calls neither lambda.
 */
package com.telsarex.onyourown.teacher.profileinfo

import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.lazlibrary.net.JsonRequester.FileUpload
import com.telsarex.lazlibrary.task.AsyncTaskResult
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface
import com.telsarex.lazlibrary.task.TaskLoaderInterface
import com.telsarex.onyourown.R

class TeacherModeProfileInfoUploadTaskLoader(
    private val onUploadComplete: (TeacherModeProfileInfoBean) -> Unit,
    private val onUploadFailed: () -> Unit) :
    TaskLoaderInterface<TeacherModeProfileInfoBean>,
    TaskLoaderCallbacksInterface<TeacherModeProfileInfoBean>
{
    /**
     * A missing Bundle, a missing "postDataMap" key or a value that is not a Map all give an empty
     * post map, so the request still goes out with no form fields.
     */
    @Throws(
        LazException.LazIoException::class,
        LazException.LazJsonException::class,
        LazException.LazMaintenanceException::class)
    override fun loadInBackground(
        args: Bundle?,
        aTLWeakRef: AsyncTaskLoader<AsyncTaskResult<TeacherModeProfileInfoBean>>?):
            TeacherModeProfileInfoBean
    {
        // get our inputs from the bundle
        val postData = (args?.getSerializable("postDataMap") as? Map<String, String>) ?:
            emptyMap()

        // Uploads are added in key order, fileupload1 then fileupload2, and each absent or
        // non-FileUpload value is skipped. If only fileupload2 is set, the list holds one item.
        val fileUploadList = ArrayList<FileUpload>()
        (args?.getSerializable("fileupload1") as? FileUpload)?.let { fileUploadList.add(it) }
        (args?.getSerializable("fileupload2") as? FileUpload)?.let { fileUploadList.add(it) }

        // The declared LazException types are not caught here, so they leave this method and reach
        // the loader framework.
        return JsonRequester.makeJsonRequest(aTLWeakRef,
            R.string.url_teacher_mode_upload_teacher_profile_info,
            TeacherModeProfileInfoBean::class.java,
            null,
            false,
            false,
            null,
            postData,
            null,
            fileUploadList,
            0,
            null)
    }

    override fun onLoadFinished(
        loader: Loader<*>,
        response: TeacherModeProfileInfoBean,
        tli: TaskLoaderInterface<TeacherModeProfileInfoBean>)
    {
        // return the response to the onUploadComplete callback
        onUploadComplete(response)
    }

    /**
     * The exception is dropped, so the caller learns only that the upload failed, not why.
     */
    override fun onLoadFailed(
        loader: Loader<*>?,
        response: Exception?,
        tli: TaskLoaderInterface<TeacherModeProfileInfoBean>?)
    {
        // report a failure to the onUploadFailed callback
        onUploadFailed()
    }

    /**
     * A cancelled upload reports through neither lambda, so a caller waiting on one of them gets
     * no signal.
     */
    override fun onLoadCanceled(
        loader: Loader<*>,
        tli: TaskLoaderInterface<TeacherModeProfileInfoBean>)
    {
        // do nothing
    }

    companion object
}
