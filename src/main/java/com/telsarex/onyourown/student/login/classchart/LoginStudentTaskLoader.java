/*
 * Fetches the student record for a login and sends the outcome to a listener, serving as both the
 * task and its callbacks for a task loader. loadInBackground runs the JSON request on the loader's
 * background thread. onLoadFinished or onLoadFailed then reports to the listener, which is held
 * through a WeakReference, and a listener that is gone is skipped.
 */
package com.telsarex.onyourown.student.login.classchart;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.StudentBean;

import java.lang.ref.WeakReference;

public class LoginStudentTaskLoader implements TaskLoaderInterface<StudentBean>, TaskLoaderCallbacksInterface<StudentBean>
{
   public WeakReference<LoginStudentTaskListenerInterface> listenerRef;

   /**
    * Implemented by the screen that starts the login; failures are handled only when getActivity
    * returns a KazActivity.
    */
   public interface LoginStudentTaskListenerInterface
   {
      Activity getActivity();
      void onLoginComplete(StudentBean student, Exception exception);
   }

   public LoginStudentTaskLoader(LoginStudentTaskListenerInterface listener)
   {
      listenerRef = new WeakReference<LoginStudentTaskListenerInterface>(listener);
   }

   /**
    * Returns null without any request when there are no arguments or the studentId string is null
    * or empty. Otherwise it requests the student, passing the id in the request's string
    * arguments. It then copies the class chart name from the same arguments into screenName, which
    * is null if that key is missing.
    */
   @Override
   public StudentBean loadInBackground(Bundle loaderArgs, AsyncTaskLoader asyncTaskLoader) throws LazException.LazJsonException, LazException.LazMaintenanceException, LazException.LazIoException
   {
      StudentBean student = null;
      if( loaderArgs != null )
      {
         String studentIdStr = loaderArgs.getString("studentId", null);
         if( !TextUtils.isEmpty(studentIdStr) )
         {
            student = JsonRequester.makeJsonRequest(asyncTaskLoader, R.string.url_student_login, StudentBean.class, null, false, true, 0, new String[]{studentIdStr});
            if( student != null )
            {
               student.screenName = loaderArgs.getString("classChartName", null);
            }
         }

      }

      return student;
   }

   /**
    * A null result, for example from missing arguments, is passed on unchanged with a null
    * exception.
    */
   @Override
   public void onLoadFinished(Loader loader, StudentBean result, TaskLoaderInterface<StudentBean> task)
   {
      LoginStudentTaskListenerInterface listener = listenerRef == null ? null : listenerRef.get();
      if( listener != null )
      {
         listener.onLoginComplete(result, null);
      }
   }

   /**
    * Runs the activity's default exception handling first and then reports the failure; when the
    * listener has no activity, the listener is not told at all.
    */
   @Override
   public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<StudentBean> task)
   {
      LoginStudentTaskListenerInterface listener = listenerRef == null ? null : listenerRef.get();
      if( listener != null )
      {
         KazActivity activity = (KazActivity) listener.getActivity();
         if( activity != null )
         {
            activity.doDefaultExceptionHandling(exception);
            listener.onLoginComplete(null, exception);
         }
      }
   }

   /**
    * Cancellation is not forwarded, so the listener receives no onLoginComplete call.
    */
   @Override
   public void onLoadCanceled(Loader loader, TaskLoaderInterface<StudentBean> task)
   {

   }
}
