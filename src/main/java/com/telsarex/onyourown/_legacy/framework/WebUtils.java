/*
 * Sends the app's web-service requests and reads their replies on background threads. Path
 * templates with _TOKEN_ segments go through makeUrl together with the caller's token strings.
 * doRequest or doMultiPartRequestUpload then opens an HttpURLConnection, retries the connect step
 * only on socket timeouts, writes any body, reads the reply, and maps status 503 to
 * MaintenanceException and any other non-200 status to IoException. JsonTask, UploadTask and
 * UploadMultiTask run those helpers from doInBackground, pass the reply text to parseJson, and
 * move any OyoException to the UI thread through publishProgress; onPostExecute then calls the
 * WebRunnable's run or fail. Cancellation is polled through OyoCancellableTask.isTimeToCancel and
 * ends a request with CanceledException, which the tasks swallow. getImageFromUrl uses the same
 * connection pattern to fetch and decode a Bitmap.
 */
package com.telsarex.onyourown._legacy.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.net.AppNetworkStatus;
import com.telsarex.lazlibrary.net.HttpRequester;
import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.lazlibrary.net.LazCookieManager;
import com.telsarex.lazlibrary.setting.AppSettingsBase;
import com.telsarex.lazlibrary.ui.BusyDialogFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.beans.BeanConstructor;
import com.telsarex.onyourown._legacy.beans.UploadResponseBean;
import com.telsarex.onyourown.core.activity.KazActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WebUtils {
    @SuppressWarnings("unused")
    private static final String LOG_TAG = "com.telsarex.onyourown._legacy.framework.WebUtils";

    /**
     * Named values for the showErrors flag of JsonTask. With NOSHOW_ERRORS a failure is never
     * stored in mErr, so onPostExecute sees no error: with output captured the null result leads
     * to fail(null), without capture run(null) is called, and no toast is shown.
     */
    public static final boolean NOSHOW_ERRORS = false;
    public static final boolean SHOW_ERRORS = true;

    /**
     * Named values for captureOutput. With SKIP_OUTPUT, doRequest does not read the reply body and
     * returns "". JsonTask then skips parseJson, so its result stays null.
     */
    public static final boolean SKIP_OUTPUT = false;
    public static final boolean CAPTURE_OUTPUT = true;

    /**
     * Named values for newCookies. NEW_COOKIES makes doRequest call LazCookieManager.clearCookies
     * before the URL is built; SAME_COOKIES leaves the cookie store as it is.
     */
    public static final boolean SAME_COOKIES = false;
    public static final boolean NEW_COOKIES = true;

    /**
     * Local file name of the recording, and also the filename that UploadTask puts in its
     * multipart part header.
     */
    public static final String RECORDING_FILENAME = "razkids_recording.3gp";
    /**
     * Joins the app-specific external files directory from getExternalFilesDir(null) with the
     * recording file name. UploadTask reads the file to upload from this path.
     */
    public static String getFullRecordingPath(Context context) {
        String outputFileName = context.getExternalFilesDir(null).getAbsolutePath() + "/" + RECORDING_FILENAME;

        return outputFileName;
    }

    /**
     * Three _TOKEN_ segments. UploadTask passes resource id, assignment id and recording type as
     * its tokens, in that order.
     */
    public static final String RECORDING_UPLOAD_PATH       = "/main/MobileRequestService/action/recordingupload/resourceId/_TOKEN_/isPartial/false/studentAssignmentId/_TOKEN_/recordingType/_TOKEN_";

    /**
     * Four _TOKEN_ segments. UploadTask uses this path only when the recording type equals
     * "practice_recording", passing license delivery id, assignment id, added-at value and
     * application area in that order.
     */
    public static final String PRACTICE_RECORDING_UPLOAD_PATH       = "/main/MobileRequestService/action/upload_practice_recording/license_delivery_id/_TOKEN_/student_assignment_id/_TOKEN_/assignment_added_at/_TOKEN_/application_area/_TOKEN_";

    /**
     * The four track_download paths differ only in their type segment (read, listen, quiz, watch).
     * Each takes a book id token followed by a student assignment id token.
     */
    public static final String READ_DOWNLOAD_PATH          = "/main/MobileRequestService/action/track_download/type/read/kids_book_id/_TOKEN_/student_assignment_id/_TOKEN_";
    public static final String LISTEN_DOWNLOAD_PATH        = "/main/MobileRequestService/action/track_download/type/listen/kids_book_id/_TOKEN_/student_assignment_id/_TOKEN_";
    public static final String QUIZ_DOWNLOAD_PATH          = "/main/MobileRequestService/action/track_download/type/quiz/kids_book_id/_TOKEN_/student_assignment_id/_TOKEN_";
    public static final String VIDEO_DOWNLOAD_PATH         = "/main/MobileRequestService/action/track_download/type/watch/kids_book_id/_TOKEN_/student_assignment_id/_TOKEN_";

    /**
     * Like every path constant here, these strings are relative to the service root and reach
     * makeUrl unchanged, together with whatever tokens the caller passes next to them.
     */
    public static final String ROCKET_BUY_ITEM             = "/main/MobileRequestService/action/buy_sprite_for_android/sprite_id/_TOKEN_";
    public static final String ROCKET_REMOVE_ITEM          = "/main/MobileRequestService/action/remove_sprite_for_android/sprite_id/_TOKEN_";
    public static final String ROCKET_TRACK_EXIT           = "/main/MobileRequestService/action/end_rocket_visit";

    public static final String VOCAB_RETRIEVE              = "/main/MobileRequestService/action/get_ebook_vocab_data_by_book_word_info_id/book_word_info_id/_TOKEN_";

    public static final String HIGHLIGHT_REMOVE            = "/main/MobileRequestService/action/remove_book_highlight/book_word_id/_TOKEN_/resource_deployment_id/_TOKEN_";
    public static final String HIGHLIGHT_SAVE              = "/main/MobileRequestService/action/save_book_highlight/book_page_id/_TOKEN_/start_book_word_id/_TOKEN_/end_book_word_id/_TOKEN_/resource_deployment_id/_TOKEN_";

    public static final String NOTES_RETRIEVE              = "/main/MobileRequestService/action/get_book_note_by_page_number/book_page_number/_TOKEN_/resource_deployment_id/_TOKEN_";
    public static final String NOTES_SAVE                  = "/main/MobileRequestService/action/save_book_note_by_page_number/book_page_number/_TOKEN_/resource_deployment_id/_TOKEN_";

    public static final String AVATAR_ADD_ITEM             = "/main/MobileAvatar/action/get_item/item_id/_TOKEN_";
    public static final String AVATAR_REMOVE_ITEM          = "/main/MobileAvatar/action/remove_item/item_id/_TOKEN_";
    public static final String AVATAR_TRACK_EXIT           = "/main/MobileAvatar/action/end_avatar_visit";

    // Journal Web Service Actions
    public static final String WORD_JOURNAL_LOAD           = "/main/MobileRequestService/action/get_journal_word_list";
    public static final String WORD_JOURNAL_ADD            = "/main/MobileRequestService/action/add_journal_word/word/_TOKEN_";
    public static final String WORD_JOURNAL_DELETE         = "/main/MobileRequestService/action/delete_journal_word/word_journal_id/_TOKEN_";
    public static final String WORD_JOURNAL_SAVE           = "/main/MobileRequestService/action/update_journal_word/word_journal_id/_TOKEN_/word/_TOKEN_";

    public static final String FAVORITE_BOOK               = "/main/MobileRequestService/action/favorite_book/kids_book_id/_TOKEN_";
    public static final String UNFAVORITE_BOOK             = "/main/MobileRequestService/action/unfavorite_book/kids_book_id/_TOKEN_";

    public static final String SET_BOOKMARK_READ_LISTEN_PATH = "/main/MobileRequestService/action/bookmark_incomplete_non_quiz_activity/resource_deployment_id/_TOKEN_/bookmark_point/_TOKEN_/student_assignment_id/_TOKEN_";
    /**
     * Carries no _TOKEN_ segment, unlike the bookmark paths around it; the same holds for
     * ALPHA_MATCH_COMPLETED_PATH below.
     */
    public static final String SET_BOOKMARK_QUIZ_PATH = "/main/MobileRequestService/action/bookmark_incomplete_quiz_by_resource_deployment_id";
    public static final String CLEAR_BOOKMARK_READ_LISTEN_PATH = "/main/MobileRequestService/action/clear_non_quiz_bookmark_by_resource_deployment_id/resource_deployment_id/_TOKEN_/student_assignment_id/_TOKEN_";
    public static final String ALPHA_MATCH_COMPLETED_PATH = "/main/MobileRequestService/action/track_quiz_completion_by_resource_deployment_id";
    public static final String CLEAR_BOOKMARK_QUIZ_PATH = "/main/MobileRequestService/action/clear_quiz_bookmark_by_resource_deployment_id/resource_deployment_id/_TOKEN_";

    public static final String EXTERNAL_LOGIN = "/main/MobileRequestService/action/external_login";

    public static final String TEACHER_MODE_LOGIN = "/main/TeacherMobileRequestService/action/teacher_login/teacher_id/_TOKEN_";
    public static final String TEACHER_MODE_CREATE_GROUP = "/main/TeacherMobileRequestService/action/add_group/student_id/_TOKEN_/group_name/_TOKEN_";
    /**
     * ICON1, ICON2 and the TEXT path below hold the same string. The password_option segment takes
     * the caller's second token.
     */
    public static final String TEACHER_MODE_UPDATEPASSWORD_ICON1 = "/main/TeacherMobileRequestService/action/update_student_password/student_id/_TOKEN_/password_option/_TOKEN_";
    public static final String TEACHER_MODE_UPDATEPASSWORD_ICON2 = "/main/TeacherMobileRequestService/action/update_student_password/student_id/_TOKEN_/password_option/_TOKEN_";

    public static final String TEACHER_MODE_UPDATEPASSWORD_TEXT = "/main/TeacherMobileRequestService/action/update_student_password/student_id/_TOKEN_/password_option/_TOKEN_";

    public static final String TEACHER_MODE_STUDENT_INFO = "/main/TeacherMobileRequestService/action/get_student_info/student_id/_TOKEN_";

    /**
     * Uses the /mobile/students prefix rather than the /main/ action style, with the student id as
     * its only token.
     */
    public static final String TEACHER_MODE_STUDENT_WRITING_ASSIGNMENT_INFO = "/mobile/students/_TOKEN_/grammarpacks/auto-assignments";
    public static final String TEACHER_MODE_AWARDSTARS = "/main/TeacherMobileRequestService/action/award_stars/student_id/_TOKEN_/stars_to_award/_TOKEN_";

    public static final String TEACHER_MODE_SET_STUDENT_READING_ASSIGNMENT = "/main/TeacherMobileRequestService/action/assign_reading_level/student_id/_TOKEN_/level_id/_TOKEN_/product/_TOKEN_";
    public static final String TEACHER_MODE_STUDENT_READING_ASSIGNMENT_INFO = "/main/TeacherMobileRequestService/action/get_student_self_pace_assignment_info/student_id/_TOKEN_/product/_TOKEN_";
    public static final String TEACHER_MODE_TURN_STUDENT_READING_ASSIGNMENT_ON = "/main/TeacherMobileRequestService/action/self_pace_assignment_on/student_id/_TOKEN_/product/_TOKEN_";
    public static final String TEACHER_MODE_TURN_STUDENT_READING_ASSIGNMENT_OFF = "/main/TeacherMobileRequestService/action/self_pace_assignment_off/student_id/_TOKEN_/product/_TOKEN_";

    public static final String TEACHER_MODE_SET_STUDENT_HEADSPROUT_ASSIGNMENT = "/main/TeacherMobileRequestService/action/assign_headsprout_episode/episode_id/_TOKEN_/student_id/_TOKEN_";
    public static final String TEACHER_MODE_STUDENT_HEADSPROUT_ASSIGNMENT_INFO = "/main/TeacherMobileRequestService/action/get_student_headsprout_assignment_info/student_id/_TOKEN_";
    public static final String TEACHER_MODE_TURN_STUDENT_HEADSPROUT_ASSIGNMENT_ON = "/main/TeacherMobileRequestService/action/headsprout_assignment_on/student_id/_TOKEN_";
    public static final String TEACHER_MODE_TURN_STUDENT_HEADSPROUT_ASSIGNMENT_OFF = "/main/TeacherMobileRequestService/action/headsprout_assignment_off/student_id/_TOKEN_";

    public static final String TEACHER_MODE_SET_STUDENT_SCIENCE_ASSIGNMENT = "/main/TeacherMobileRequestService/action/update_science_assignment";
    public static final String TEACHER_MODE_STUDENT_SCIENCE_ASSIGNMENT_INFO = "/main/TeacherMobileRequestService/action/get_student_science_assignment_info/student_id/_TOKEN_";
    public static final String TEACHER_MODE_TURN_STUDENT_SCIENCE_ASSIGNMENT_ON = "/main/TeacherMobileRequestService/action/science_assignment_on/student_id/_TOKEN_";
    public static final String TEACHER_MODE_TURN_STUDENT_SCIENCE_ASSIGNMENT_OFF = "/main/TeacherMobileRequestService/action/science_assignment_off/student_id/_TOKEN_";
    public static final String TEACHER_MODE_UPDATE_STUDENT_SCIENCE_LEVEL = "/main/TeacherMobileRequestService/action/update_student_science_level/student_id/_TOKEN_/level_id/_TOKEN_";

    /**
     * These paths spell the service segment teacherMobileRequestService with a lower-case t,
     * unlike the TeacherMobileRequestService paths elsewhere; keep each string exactly as written.
     */
    public static final String TEACHER_MODE_UPDATE_STUDENT_CLASSROOM = "/main/teacherMobileRequestService/action/update_student_classroom/student_id/_TOKEN_/classroom_id/_TOKEN_";
    public static final String TEACHER_MODE_UPDATE_GUI_CONFIGURATION_FOR_STUDENT = "/main/teacherMobileRequestService/action/update_gui_configuration_for_student/student_id/_TOKEN_";

    public static final String TEACHER_MODE_UPDATE_STUDENT_INCENTIVES = "/main/teacherMobileRequestService/action/update_student_incentives/student_id/_TOKEN_";
    public static final String TEACHER_MODE_GET_READING_ROOM_CONFIGURATION_FOR_STUDENT = "/main/teacherMobileRequestService/action/get_teacher_reading_room_configuration_for_student/student_id/_TOKEN_/product/_TOKEN_";
    public static final String TEACHER_MODE_UPDATE_READING_ROOM_CONFIGURATION_FOR_STUDENT = "/main/teacherMobileRequestService/action/update_reading_room_configuration_for_student/student_id/_TOKEN_";
    public static final String TEACHER_MODE_GET_READING_ROOM_LANGUAGES_FOR_STUDENT = "/main/teacherMobileRequestService/action/get_reading_room_languages_for_student/student_id/_TOKEN_/product/_TOKEN_";
    public static final String TEACHER_MODE_UPDATE_READING_ROOM_LANGUAGE_CONFIGURATION_FOR_STUDENT = "/main/teacherMobileRequestService/action/update_reading_room_language_configuration_for_student/student_id/_TOKEN_";
    public static final String TEACHER_MODE_GET_GUARDIANS_FOR_STUDENT = "/main/teacherMobileRequestService/action/get_guardians_for_student/student_id/_TOKEN_";
    public static final String TEACHER_MODE_ADD_GUARDIAN_FOR_STUDENT = "/main/teacherMobileRequestService/action/add_guardian_for_student/student_id/_TOKEN_/guardian_first_name/_TOKEN_/guardian_last_name/_TOKEN_/guardian_email/_TOKEN_";
    public static final String TEACHER_MODE_DELETE_GUARDIAN_FOR_STUDENT = "/main/teacherMobileRequestService/action/delete_guardian_for_student/student_id/_TOKEN_/guardian_id/_TOKEN_";
    public static final String TEACHER_MODE_TOGGLE_GUARDIAN_FOR_STUDENT = "/main/teacherMobileRequestService/action/toggle_guardian_for_student/student_id/_TOKEN_/guardian_id/_TOKEN_/enabled/_TOKEN_";
    public static final String TEACHER_MODE_GET_MESSAGES_FOR_STUDENT = "/main/teacherMobileRequestService/action/get_messages_for_student/student_id/_TOKEN_";
    public static final String TEACHER_MODE_SEND_MESSAGE = "/main/teacherMobileRequestService/action/send_message/student_id/_TOKEN_";
    public static final String TEACHER_MODE_DELETE_MESSAGE = "/main/teacherMobileRequestService/action/delete_message/student_id/_TOKEN_/message_id/_TOKEN_";
    public static final String TEACHER_MODE_GET_STUDENT_INTERFACE_DATA = "/main/teacherMobileRequestService/action/get_student_interface_data/student_id/_TOKEN_";
    public static final String TEACHER_MODE_UPDATE_STUDENT_INTERFACE = "/main/teacherMobileRequestService/action/update_student_interface/student_id/_TOKEN_/interface/_TOKEN_";
    public static final String TEACHER_MODE_EDIT_STUDENT_GROUP = "/main/TeacherMobileRequestService/action/edit_student_group/grouping_id/_TOKEN_/group_name/_TOKEN_";
    public static final String TEACHER_MODE_ADD_STUDENT_TO_GROUP = "/main/TeacherMobileRequestService/action/add_student_to_group/student_id/_TOKEN_/grouping_id/_TOKEN_";
    public static final String TEACHER_MODE_REMOVE_STUDENT_FROM_GROUP = "/main/TeacherMobileRequestService/action/remove_student_from_group/student_id/_TOKEN_/grouping_id/_TOKEN_";
    public static final String TEACHER_MODE_REMOVE_STUDENT = "/main/TeacherMobileRequestService/action/delete_student/student_id/_TOKEN_";
    public static final String TEACHER_MODE_REMOVE_STUDENT_GROUP = "/main/TeacherMobileRequestService/action/remove_student_group/grouping_id/_TOKEN_";


    public static final String TEACHER_RUNNING_RECORD_UPLOAD = "/main/TeacherMobileRequestService/action/upload_running_record_result/product/_TOKEN_";

    public static final String TEACHER_MODE_GET_COMPLETED_RUNNING_RECORD_LIST = "/main/teacherMobileRequestService/action/get_student_benchmark_assessment_list/student_id/_TOKEN_/product/_TOKEN_";
    public static final String TEACHER_GET_COMPLETED_RUNNING_RECORD_ASSESSMENT_INFO = "/main/TeacherMobileRequestService/action/get_student_benchmark_assessment/student_assignment_id/_TOKEN_";


    public static final String TEACHER_RUNNING_PASSAGE_LIST = "/main/TeacherMobileRequestService/action/get_running_record_list/student_id/_TOKEN_/product/_TOKEN_";
    public static final String TEACHER_RUNNING_RECORD_ASSESSMENT_INFO = "/main/TeacherMobileRequestService/action/get_benchmark_data/kids_book_id/_TOKEN_/benchmark_type/_TOKEN_/text_type/_TOKEN_";

    public static final String TEACHER_MODE_UPLOAD_TEACHER_PROFILE_INFO = "/main/TeacherMobileRequestService/action/update_teacher_profile_info";

    /**
     * Polled between steps of the connection helpers: before each doRequest connection attempt,
     * before each buffer is read or written, and per pixel row while getImageFromUrl checks a
     * decoded image. A true result makes them throw CanceledException.
     */
    public interface OyoCancellableTask {
        boolean isTimeToCancel();
    }

    /**
     * Receives upload progress as bytes sent divided by file size, so values climb from 0 towards
     * 1. It receives 1 again when the file read reaches end of file; the upload dialogs then
     * switch to their cancel state.
     */
    public interface UploadListener {
        void showProgress(float percentage);
    }

    /**
     * Completion callback invoked from the tasks. run gets the parsed value or bean. fail gets the
     * stored OyoException, which can be null, for example after a busy-dialog cancel or when a
     * captured reply produced no result.
     */
    public interface WebRunnable {
        void run(Object data);
        void fail(OyoException err);
    }

    /**
     * Runs one JSON request. onPreExecute may show a busy dialog. doInBackground sleeps mDelay,
     * calls doRequest, parses the reply and can map it to mBeanClass. onPostExecute closes the
     * dialog and dispatches to mRunOnDone. The task is also the cancel token that doRequest polls,
     * and the busy dialog's cancel handler.
     */
    public static class JsonTask extends AsyncTask<Object, Object, Object>
            implements OyoCancellableTask, BusyDialogFragment.BusyDialogCancelRunnable {

        /**
         * When non-null, the parsed JSON goes through BeanConstructor.parseJsonToObject with this
         * class; null leaves the value returned by parseJson as the result.
         */
        private final Class<?> mBeanClass;
        /**
         * Held weakly so a pending request does not keep the fragment alive. mFragmentWasNull
         * separates "no fragment given" from "fragment collected", so requests started with a null
         * fragment are not counted as cancelled by isTimeToCancel.
         */
        private final WeakReference<Fragment> mFragmentRef;
        private final boolean mFragmentWasNull;
        private final String mPath;
        private final boolean mCaptureOutput;

        private final boolean mNewCookies;
        private final String mBusyText;
        private final boolean mShowErrors;
        private final String mPostData;
        private final WebRunnable mRunOnDone;
        /**
         * Milliseconds slept on the background thread before the request; 0 or less means no wait.
         */
        private final int mDelay;
        /**
         * Strings passed with mPath to makeUrl for its _TOKEN_ segments.
         */
        private final String[] mTokens;
        /**
         * Set on the UI thread by onProgressUpdate and read afterwards by onPostExecute and
         * busyDialogCancel; null means no error was kept.
         */
        private OyoException mErr;

        private BusyDialogFragment mBusyFrag;

        public JsonTask(Class<?> beanClass, Fragment fragment, String path,
                        boolean captureOutput, boolean newCookies, String busyText,
                        boolean showErrors, WebRunnable runOnDone, String postData, int delay,
                        String... tokens) {

            super();

            mBeanClass = beanClass;
            mFragmentRef = new WeakReference<>(fragment);
            mFragmentWasNull = (fragment == null);
            mPath = path;
            mCaptureOutput = captureOutput;
            mNewCookies = newCookies;
            mBusyText = busyText;
            mShowErrors = showErrors;
            mPostData = postData;
            mRunOnDone = runOnDone;
            mTokens = tokens;
            mDelay = delay;
        }

        @Override
        public boolean isTimeToCancel() {
            // Example: a task built with a fragment that has since been garbage-collected returns
            // true here, so doRequest stops at its next check. A task built with a null fragment
            // only stops after cancel().
            return (isCancelled() || (!mFragmentWasNull && mFragmentRef.get() == null));
        }

        @Override
        public void onPreExecute() {
            // busyText only decides whether the dialog appears; newInstance receives null for its
            // text arguments. The fragment must also be attached, or no dialog is shown and
            // mBusyFrag stays null.
            if (mBusyText != null) {
                Fragment fragment = (mFragmentRef == null) ? null : mFragmentRef.get();
                if (fragment != null && fragment.isAdded()) {
                    mBusyFrag = BusyDialogFragment.newInstance(0, null, null, false,
                            BusyDialogFragment.DEFAULT_THEME_RES_ID, null);
                    mBusyFrag.show(fragment.getActivity().getSupportFragmentManager(), "busyfrag");
                }
            }
        }

        @Override
        public Object doInBackground(Object... params) {
            if (mDelay > 0) {
                // An interrupt during the sleep, such as from cancel(true), is ignored and the
                // code carries on into doRequest. There the first isTimeToCancel check throws
                // CanceledException, because isCancelled() is already true.
                try { Thread.sleep(mDelay); } catch (InterruptedException ignored) {}
            }

            Object obj = null;
            try {
                String json = WebUtils.doRequest(mPath, mCaptureOutput, mNewCookies, this, mPostData, mTokens);

                // Without capture, doRequest returns "" and nothing is parsed, so the result stays
                // null. The cancel check skips parsing a reply whose task is already cancelled or
                // whose fragment is gone.
                if (mCaptureOutput && !isTimeToCancel()) {
                    obj = WebUtils.parseJson(json);

                    if (mBeanClass != null) {
                        // The JSON value from parseJson is replaced by the object BeanConstructor
                        // builds from it; any OyoException it throws lands in the catch below like
                        // a request failure.
                        obj = BeanConstructor.parseJsonToObject(mBeanClass, obj);
                    }
                }
            } catch (OyoException.CanceledException ignored) {
            } catch (OyoException err) {
                // publishProgress carries the error to the UI thread, where onProgressUpdate
                // stores it. That message is posted before the result, so mErr is set by the time
                // onPostExecute reads it. A CanceledException, caught just above, is dropped and
                // leaves both error and result empty.
                publishProgress(err);
            }
            return obj;
        }

        @Override
        public void onProgressUpdate(Object... values) {
            // With showErrors off the error is dropped here. onPostExecute then treats the request
            // as failed only through a null result, and only when output is captured.
            if (mShowErrors) {
                Object obj = values[0];

                if (obj instanceof OyoException) {
                    mErr = (OyoException) obj;
                }
            }
        }

        /**
         * dismissAllowingStateLoss lets the dialog close even after the activity has saved its
         * state. Any exception from a dialog that is already gone is ignored.
         */
        private void closeBusyFrag() {
            if (mBusyFrag != null) {
                try {
                    mBusyFrag.dismissAllowingStateLoss();
                } catch (Exception ignore) {
                }
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // Closed first, before the early returns below, so a finished request never leaves the
            // busy dialog on screen.
            closeBusyFrag();

            if (!isCancelled()) {

                Fragment fragment = (mFragmentRef == null) ? null : mFragmentRef.get();
                // A fragment that is no longer attached gets no callback, error dialog or toast. A
                // fragment that was null from the start, or has since been collected, still lets
                // the callback run.
                if (fragment != null && !fragment.isAdded()) {
                    return;
                }

                boolean newSessionRequired = false;
                if (mErr != null && fragment != null) {
                    // Either session title triggers the activity's default exception handling at
                    // the end of this method, after the callback has already run.
                    newSessionRequired = "new_session_required".equals(mErr.getTitle());
                    newSessionRequired |= "Session unavailable.".equals(mErr.getTitle());
                    // The maintenance dialog replaces the normal error path by clearing mErr. With
                    // captured output the null result still calls fail(null); without capture,
                    // run(null) is called instead.
                    if (mErr instanceof OyoException.MaintenanceException) {
                        OyoUtils.showErrorDialog(fragment.getActivity(), R.string.error_maintenance);
                        mErr = null;
                    }
                }

                // run next step in chain
                if (mRunOnDone != null) {
                    // Failure means an error was kept, or output was expected and none came back.
                    // For example, a SKIP_OUTPUT request with no error calls run(null).
                    if (mErr != null || (result == null && mCaptureOutput)) {
                        mRunOnDone.fail(mErr);
                    } else {
                        mRunOnDone.run(result);
                    }
                } else if (mErr != null) {
                    // With no callback the error is only shown as a toast.
                    OyoUtils.showErrorToast(mErr);
                }

                if (fragment != null && newSessionRequired) {
                    // The host activity must be a KazActivity. A LazIoException titled
                    // new_session_required is passed to its default exception handling.
                    KazActivity kActivity = (KazActivity) fragment.getActivity();
                    LazException err = new LazException.LazIoException("new_session_required", null);
                    kActivity.doDefaultExceptionHandling(err);
                }
            }
        }

        @Override
        public void onCancelled(Object result) {
            closeBusyFrag();
        }

        @Override
        public void busyDialogCancel(int dialogId, Bundle extras) {
            // cancel(true) interrupts the background work. The callback is then told of the
            // failure at once, usually with a null error, because nothing has been stored yet.
            cancel(true);

            if (mRunOnDone != null) {
                mRunOnDone.fail(mErr);
            }
        }
    }

    /**
     * Returns null when HttpUtil._makeUrl throws LazIoException. The connection helpers then fail
     * at new URL(null), whose MalformedURLException becomes an IoException "Web service
     * unavailable".
     */
    public static String makeUrl(String path, String... tokens) {
        String url = null;
        try {
            url = HttpUtil._makeUrl(path, tokens);
        } catch (LazException.LazIoException ignored) {
        }

        return url;
    }

    /**
     * Request without a file upload: filename, file path and listener are passed as null, so only
     * the postData form branch or a plain request can happen.
     */
    private static String doRequest(String path, boolean captureOutput, boolean newCookies,
                                    OyoCancellableTask task, String postData, String... tokens)
            throws OyoException {

        return doRequest(path, captureOutput, newCookies, task, null, null, null, postData, tokens);
    }

    /**
     * Steps in order: clear cookies if asked, build the URL, then make up to four attempts to
     * configure and connect (a form body is written within the attempt). After that it streams the
     * upload file if any, checks for a redirect, reads the reply if captureOutput, and checks the
     * status code. Any IOException, including a timeout on the last attempt, leaves as
     * OyoException.IoException, and the finally block disconnects the connection.
     */
    private static String doRequest(String path, boolean captureOutput, boolean newCookies,
                                    OyoCancellableTask task, String filename, String fullFilepath,
                                    UploadListener listener, String postData, String... tokens)
            throws OyoException {

        OyoSingleton.getInstance();
        HttpURLConnection connection = null;

        // Cleared before anything is sent, so the request carries no cookies kept from earlier
        // calls.
        if (newCookies) {
            LazCookieManager.getInstance().clearCookies();
        }

        String urlAddress = makeUrl(path, tokens);
        AppSettingsBase settings = AppSettingsBase.getInstance();

        try {
            StringBuilder postdataPartOne = new StringBuilder();
            StringBuilder postdataPartTwo = new StringBuilder();

            File postdata = null;
            URL url = new URL(urlAddress);

            SocketTimeoutException toex = null;
            int i;
            // i ends as the number of timed-out attempts: a first-try success leaves 0, success on
            // the third try leaves 2, and four timeouts leave 4 with toex still set. Other
            // IOExceptions are not retried; they leave through the outer catch at once.
            for (i = 0; i < 4; i++) {
                try {
                    // Checked before every attempt, so cancelling during a slow retry ends the
                    // loop with CanceledException.
                    if (task.isTimeToCancel()) {
                        throw new OyoException.CanceledException();
                    }

                    connection = (HttpURLConnection) url.openConnection();

                    HttpUtil.allowDevContentSelfSignedCert(connection);

                    // need to set timeouts
                    connection.setReadTimeout(HttpUtil.getUrlReadTimeout());
                    // Connect timeout of 8000 ms for the first two attempts and 16000 ms for the
                    // last two; the read timeout comes from HttpUtil.
                    connection.setConnectTimeout((i < 2) ? 8000 : 16000);

                    connection.setRequestProperty("User-Agent", settings.getUserAgent());

                    HttpRequester.addAuthHeader(connection, settings.getCurrentServiceInstance());

                    connection.setDoInput(true);

                    // Multipart upload: the envelope is a part header naming the file with type
                    // audio/3gpp, then the raw file bytes, then the closing boundary. Only the
                    // headers are prepared here; the body is sent after the retry loop.
                    if (filename != null) {
                        postdata = new File(fullFilepath);
                        // a retry starts the multipart envelope over
                        postdataPartOne.setLength(0);
                        postdataPartTwo.setLength(0);
                        postdataPartOne.append("--**********\r\n");
                        postdataPartOne.append(
                                "Content-Disposition: form-data; name=\"file\";filename=\"" + filename +
                                        "\"\r\n");
                        postdataPartOne.append("Content-Type: audio/3gpp\r\n");
                        postdataPartOne.append("\r\n");

                        postdataPartTwo.append("\r\n");
                        postdataPartTwo.append("--**********--\r\n");

                        connection.setDoOutput(true);
                        connection.setUseCaches(false);

                        // The declared length is header + trailer + file size, for example 120 +
                        // 18 + 50000 = 50138 bytes. writeBytes sends one byte per char, so the
                        // StringBuilder lengths match the bytes written. The sum is cast to int,
                        // so the body must fit in an int.
                        connection.setFixedLengthStreamingMode(
                                (int) (postdataPartOne.length() + postdataPartTwo.length() + postdata
                                        .length()));

                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-Type",
                                "multipart/form-data;boundary=**********");
                    } else if (postData != null) {
                        connection.setDoOutput(true);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-type",
                                "application/x-www-form-urlencoded");

                        try (OutputStream os = connection.getOutputStream()) {
                            os.write(postData.getBytes());
                        }
                        connection.getOutputStream().close();
                    }

                    connection.connect();
                    toex = null;

                    break;
                } catch (SocketTimeoutException ex) {
                    toex = ex;
                }
            }

            // Reports how many attempts timed out, and only when at least one did.
            if (i > 0) {
                OyoUtils.trackEvent("connection retries", "webutils",
                        i + " retries", i);
            }

            // toex is still set only when all four attempts timed out; the outer catch turns it
            // into IoException.
            if (toex != null) {
                throw toex; // throw the timeout exception that happened on the last attempt
            }

            // The file is streamed outside the retry loop, so a timeout while sending it is not
            // retried and becomes an IoException.
            if (postdata != null) {
                FileInputStream fileInputStream = null;
                DataOutputStream dos = null;

                try {
                    fileInputStream = new FileInputStream(postdata);
                    long filesize = postdata.length();

                    dos = new DataOutputStream(connection.getOutputStream());

                    //PART ONE
                    dos.writeBytes(postdataPartOne.toString());

                    // Buffer size comes from available() and is kept between 1 and 8192 bytes: 0
                    // gives a 1-byte buffer, 50000 gives 8192.
                    int bytesAvailable = fileInputStream.available();

                    int bufferSize = Math.max(1, Math.min(bytesAvailable, 8192));
                    byte[] buffer = new byte[bufferSize];

                    // read file and write it into form...
                    long tot = 0;
                    int bytesRead;
                    while (true) {
                        if (task.isTimeToCancel()) {
                            throw new OyoException.CanceledException();
                        }

                        bytesRead = fileInputStream.read(buffer);
                        // At end of file the listener is told 1, and the closing boundary from
                        // postdataPartTwo is written after the file bytes.
                        if (bytesRead < 0 && listener != null) {
                            listener.showProgress(1);
                            //PART TWO
                            dos.writeBytes(postdataPartTwo.toString());
                            break;
                        }
                        dos.write(buffer, 0, bytesRead);

                        tot += bytesRead;
                        // Progress is bytes sent over file size, for example 16384 of 65536 bytes
                        // gives 0.25. An empty file skips the division.
                        if (listener != null && filesize > 0) {
                            float pct = (float) tot / filesize;
                            listener.showProgress(pct);
                        }
                    }
                } finally {
                    // Flushing and closing the data stream completes the fixed-length body before
                    // the reply is read.
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (dos != null) {
                        dos.flush();
                        dos.close();
                    }
                }
            }

            //-----------------
            // GET RESPONSE
            //-----------------

            URL realUrl = connection.getURL();
            // The host of getURL() is compared with the requested host. A different host whose
            // path contains rk_redirect is saved through setRedirectedDomain for later requests.
            String newDomain = realUrl.getHost();
            if (!url.getHost().equals(newDomain)) {
                String path2 = realUrl.getPath();
                if (path2 != null && path2.contains("rk_redirect")) {
                    settings.setRedirectedDomain(newDomain);
                }
            }

            InputStream is = null;
            ByteArrayOutputStream bos = null;
            if (captureOutput) {
                try {
                    // For an HTTP error status getInputStream throws, and the body is read from
                    // getErrorStream so the loop below can drain it. The original exception is
                    // rethrown only when there is no error body. The status check further down
                    // still turns any non-200 reply into an exception.
                    try {
                        is = connection.getInputStream();
                    } catch (IOException ioEx) {
                        // HTTP error responses are not returned by
                        // getInputStream(), but by getErrorStream() instead
                        is = connection.getErrorStream();

                        if (is == null) {
                            throw ioEx;
                        }
                    } catch (IllegalStateException ieEx) {
                        throw new IOException(ieEx.toString());
                    }

                    if (is == null) {
                        throw new IOException("inputstream is null");
                    }

                    bos = new ByteArrayOutputStream(1024);
                    byte[] buffer = new byte[8192];
                    // Checked once per 8 KB read, so a cancelled task stops receiving partway
                    // through the reply.
                    while (true) {
                        if (task.isTimeToCancel()) {
                            throw new OyoException.CanceledException();
                        }

                        int bytesRead = is.read(buffer);
                        if (bytesRead < 0) {
                            break;
                        }
                        bos.write(buffer, 0, bytesRead);
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ignore) {
                        }
                    }
                }
            }

            // The status is checked after the body was read. 503 becomes MaintenanceException,
            // which the tasks show as a maintenance dialog. Any other non-200 code becomes
            // IoException carrying the code and the server's response message.
            int serverResponseCode = connection.getResponseCode();
            if (serverResponseCode == 503) {
                throw new OyoException.MaintenanceException();
            } else if (serverResponseCode != 200) {
                String msg = connection.getResponseMessage();
                throw new OyoException.IoException("Web service unavailable" +
                        " response code: " + serverResponseCode, msg);
            }

            // Returns "" when output was skipped; otherwise the bytes decoded by
            // ByteArrayOutputStream.toString() with the platform default charset.
            return (bos == null) ? "" : bos.toString();
        } catch (IOException ex2) {
            throw new OyoException.IoException("Web service unavailable", ("" + ex2));
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns the parsed value only when it carries no error mark. Otherwise it throws
     * JsonException with a message, an optional title and a flag for server-sent messages, or
     * MaintenanceException for a maintenance page. errMsg starts at the localized unknown-error
     * text and is set to null only on the success branches.
     */
    private static Object parseJson(String json) throws OyoException.JsonException, OyoException.MaintenanceException {

        if (json == null) {
            json = "";
        }

        String errDefault = LazApplication.getAppResources().getString(R.string.error_unknown);
        String errMsg = errDefault;
        String errTitle = null;
        boolean errFromServer = false;
        Object jsonValue = null;

        try {
            jsonValue = new JSONTokener(json).nextValue();
            // Arrays: ["error","Bad id"] fails with message "Bad id" marked as from the server;
            // ["error"] fails with "No response from server."; [] or any array whose first item is
            // not "error" succeeds.
            if (jsonValue instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) jsonValue;
                if (jsonArray == null || (jsonArray.length() > 0 && jsonArray.get(0).equals("error"))) {
                    errMsg = "No response from server.";
                    if (jsonArray != null && jsonArray.length() >= 2) {
                        errMsg = ("" + jsonArray.get(1));
                        errFromServer = true;
                    }
                } else {
                    errMsg = null;
                }
            } else if (jsonValue instanceof JSONObject) {
                // Objects: {"error":"Expired"} fails with "Expired" from the server. {"error":""}
                // reaches the empty check below and becomes "Reason not provided.". An object
                // without an error key succeeds.
                if (((JSONObject) jsonValue).has("error")) {
                    errMsg = ((JSONObject) jsonValue).getString("error");
                    errFromServer = true;
                } else {
                    errMsg = null;
                }
            } else if (jsonValue instanceof String) {
                if (!OyoUtils.empty(json)) {
                    String tjson = json.toLowerCase(Locale.US);
                    if (tjson.indexOf("temporarily unavailable") != -1
                            || tjson.indexOf("scheduled maintenance") != -1) {

                        throw new OyoException.MaintenanceException();
                    } else {
                        throw new JSONException("");
                    }
                } else {
                    errMsg = null;
                }
            } else {
                // Numbers, booleans and JSON null are not accepted as replies and take the
                // JSONException path, for example a reply of 42.
                throw new JSONException("");
            }
        } catch (JSONException jsonEx) {
            // not JSON: the start of the raw response becomes the error title
            String str = json.trim();
            if (str.length() > 0) {
                str = str.substring(0, Math.min(str.length(), 200));
                if (!OyoUtils.empty(str) ) {
                    errTitle = str;
                }
            } else {
                errTitle = "No response.";
            }
        }

        // Every failure branch leaves errMsg non-null, so reaching here with a message always
        // throws.
        if (errMsg != null) {
            if (errMsg.length() == 0) {
                errMsg = "Reason not provided.";
            }
            throw new OyoException.JsonException(errMsg, errTitle, errFromServer);
        }

        return jsonValue;
    }

    public static String encodeURIComponent(String s) {
        return HttpUtil.encodeURIComponent(s);
    }

    /**
     * Negative sizes turn off sampling and the black-pixel check, so the first decode is returned
     * as is.
     */
    public static Bitmap getImageFromUrl(OyoCancellableTask task, String path) throws OyoException {
        return getImageFromUrl(task, path, -1, -1, -1);
    }

    /**
     * Downloads the image at path into memory and decodes it. Unlike doRequest, the connect loop
     * does not poll for cancel, a non-timeout IOException is reported to AppNetworkStatus and
     * retried, and task may be null. Decoding failures give a null result rather than an
     * exception.
     */
    public static Bitmap getImageFromUrl(OyoCancellableTask task, String path,
                                         int width, int height, float density) throws OyoException {

        OyoSingleton.getInstance();
        AppSettingsBase settings = AppSettingsBase.getInstance();

        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        ByteArrayOutputStream bos;
        String urlAddress = makeUrl(path);

        try {
            URL url = new URL(urlAddress);

            SocketTimeoutException toex = null;
            int i;
            for (i = 0; i < 4; i++) {
                try {
                    connection = (HttpURLConnection) url.openConnection();

                    HttpUtil.allowDevContentSelfSignedCert(connection);

                    connection.setReadTimeout(HttpUtil.getUrlReadTimeout());
                    connection.setConnectTimeout((i < 2) ? 8000 : 16000);

                    connection.setRequestProperty("User-Agent", settings.getUserAgent());

                    HttpRequester.addAuthHeader(connection, settings.getCurrentServiceInstance());

                    connection.setDoInput(true);

                    connection.connect();
                    toex = null;
                    break;
                } catch (SocketTimeoutException ex) {
                    toex = ex;
                } catch (IOException ex2) {
                    ex2.getMessage();
                    AppNetworkStatus.getInstance().noInternectConnectionDetected();
                    toex = null;
                }
            }

            //-----------------
            // GET RESPONSE AND DISPLAY IMAGE
            //-----------------

            if (i > 0) {
                OyoUtils.trackEvent("connection retries", "webutils",
                        i + " retries", i);
            }

            if (toex != null) {
                throw toex; // throw the timeout exception that happened on the last attempt
            }

            URL realUrl = connection.getURL();
            String newDomain = realUrl.getHost();
            if (!url.getHost().equals(newDomain)) {
                String path2 = realUrl.getPath();
                if (path2 != null && path2.contains("rk_redirect")) {
                    settings.setRedirectedDomain(newDomain);
                }
            }

            InputStream is;

            try {
                is = connection.getInputStream();
            } catch (IOException ioEx) {
                // HTTP error responses are not returned by
                // getInputStream(), but by getErrorStream() instead
                ioEx.getMessage();
                // The error-stream fallback also reports a missing connection. No status code is
                // checked here, so an error body is passed to the decoder as if it were image
                // data.
                AppNetworkStatus.getInstance().noInternectConnectionDetected();
                is = connection.getErrorStream();

                if (is == null) {
                    throw ioEx;
                }
            } catch (IllegalStateException ieEx) {
                throw new IOException(ieEx.toString());
            }

            if (is == null) {
                throw new IOException("inputstream is null");
            }

            InputStream bis = new BufferedInputStream(is);

            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = false;
            options.inScaled = true;
            setNoDither(options);
            options.inMutable = false; // default

            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // With all three sizes positive, outWidth and outHeight are set to the requested size
            // before calculateInSampleSize2 reads the options. With inScaled set, BitmapFactory
            // scales by inTargetDensity / inDensity after sampling. Example: width 100, density
            // 2.0 and sample size 2 give inDensity 100 and inTargetDensity 400, a factor of 4;
            // with the halving from sampling, the result is twice the source size.
            if (width > 0 && height > 0 && density > 0) {
                options.outWidth = width;
                options.outHeight = height;

                options.inSampleSize = OyoUtils.calculateInSampleSize2(options,
                        (int) (width * density), (int) (height * density));
                options.inDensity = width;
                options.inTargetDensity = (int) ((width * density) * options.inSampleSize);
            }

            // getContentLength returns -1 when the length is unknown, so the buffer starts at 1024
            // bytes or the declared length, whichever is larger.
            int availBytes = connection.getContentLength();
            int len = Math.max(1024, availBytes);

            int size;
            byte[] buffer;

            bos = new ByteArrayOutputStream(len);

            try {
                buffer = new byte[8192];
                while (true) {
                    if (task != null && task.isTimeToCancel()) {
                        throw new OyoException.CanceledException();
                    }

                    int bytesRead = bis.read(buffer);
                    if (bytesRead < 0) {
                        break;
                    }
                    bos.write(buffer, 0, bytesRead);
                }
            } finally {
                try {
                    bis.close();
                } catch (Exception ignore) {
                }
            }

            size = bos.size();

            // An empty body returns null without decoding.
            if (size <= 0) {
                return null;
            }

            // a bitmap that fails to decode or to be checked leaves the result null
            try {
                buffer = bos.toByteArray();

                // decode again, up to three times, while every pixel comes out black
                int maxPass = 3;

                boolean transFound = false;
                int[] imagepix = null;
                int tx = 0;
                int ty = 0;

                // Each pass decodes the same bytes with the same options. The first pass that
                // finds a non-black pixel is kept; three all-black decodes leave bitmap null.
                for (int pass = 0; pass < maxPass; pass++) {
                    Bitmap decoded = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);

                    // Without a target size the first decode is returned, even when it is null.
                    if (width <= 0 || height <= 0 || !(density > 0)) {
                        bitmap = decoded;
                        break;
                    }

                    transFound = false;
                    tx = decoded.getWidth();
                    // imagepix is sized once from the first decode's width and reused for every
                    // row scan.
                    if (imagepix == null) {
                        imagepix = new int[tx];
                    }
                    ty = decoded.getHeight();

                    // transFound ends true only when every row was fully black: the first row with
                    // any non-black pixel sets it false and stops the scan.
                    for (int j = 0; j < ty; j++) {
                        if (task != null && task.isTimeToCancel()) {
                            throw new OyoException.CanceledException();
                        }

                        decoded.getPixels(imagepix, 0, decoded.getWidth(), 0, j,
                                decoded.getWidth(), 1);
                        transFound = true;
                        for (int k = 0; k < tx; k++) {
                            if (imagepix[k] != Color.BLACK) {
                                transFound = false;
                                break;
                            }
                        }
                        if (!transFound) {
                            break;
                        }
                    }

                    if (!transFound) {
                        bitmap = decoded;
                        break;
                    }
                }
            } catch (Throwable ignore) {
            }
        } catch (IOException ex2) {
            ex2.printStackTrace();

            throw new OyoException.IoException("Web service unavailable", ("" + ex2));
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ignore) {
                }
            }
        }

        return bitmap;
    }

    private static BitmapFactory.Options setNoDither(BitmapFactory.Options options) {
        return options;
    }

    /**
     * Fire-and-forget request with no bean, fragment, busy text or callback, and the reply is not
     * read. Since errors are kept and no callback exists, a failure shows up as a toast.
     */
    public static void makeRequest(String path, String... tokens) {

        JsonTask task = new JsonTask(null, null, path, SKIP_OUTPUT, SAME_COOKIES, null,
                SHOW_ERRORS, null, null, 0, tokens);

        OyoUtils.runTask(task);
    }

    /**
     * These overloads fill in null postData and a zero delay where missing, and all end in the
     * last makeRequest.
     */
    public static AsyncTask<Object, Object, Object> makeRequest(Class<?> beanClass, Fragment fragment, String path,
                                       boolean captureOutput, boolean newCookies, String busyText,
                                       WebRunnable runOnDone, String... tokens) {

        return makeRequest(beanClass, fragment, path, captureOutput, newCookies, busyText, null,
                runOnDone, tokens);
    }

    public static AsyncTask<Object, Object, Object> makeRequest(Class<?> beanClass, Fragment fragment, String path,
                                       boolean captureOutput, boolean newCookies, String busyText,
                                       String postData, WebRunnable runOnDone, String... tokens) {

        return makeRequest(beanClass, fragment, path, captureOutput, newCookies, busyText,
                postData, runOnDone, 0, tokens);
    }

    public static AsyncTask<Object, Object, Object> makeRequest(Class<?> beanClass, Fragment fragment, String path,
                                       boolean captureOutput, boolean newCookies, String busyText,
                                       WebRunnable runOnDone, int delay, String... tokens) {

        return makeRequest(beanClass, fragment, path, captureOutput, newCookies, busyText,
                null, runOnDone, delay, tokens);
    }

    /**
     * Creates a JsonTask with SHOW_ERRORS, starts it through OyoUtils.runTask, and returns it so
     * the caller can hold it and cancel it.
     */
    public static AsyncTask<Object, Object, Object> makeRequest(Class<?> beanClass, Fragment fragment, String path,
                                       boolean captureOutput, boolean newCookies, String busyText,
                                       String postData, WebRunnable runOnDone, int delay, String
                                               ... tokens) {

        JsonTask task = new JsonTask(beanClass, fragment, path, captureOutput, newCookies,
                busyText, SHOW_ERRORS, runOnDone, postData, delay, tokens);

        OyoUtils.runTask(task);

        return task;
    }

    // ----------------------------------------------------------------------------------------
    // UploadTask needs to be in here because of the connection logic
    // ----------------------------------------------------------------------------------------

    public static class UploadTask extends AsyncTask<Object, Object, Object>
            implements OyoCancellableTask {

        /**
         * UploadTask sends the recorded file at getFullRecordingPath through doRequest's multipart
         * branch. Its UploadDialogFragment cancels the task when dismissed, and the reply is
         * turned into an UploadResponseBean.
         */
        private final WeakReference<Fragment> mFragmentRef;
        private final String mResourceId;
        private final String mApplicationArea;
        private final String mRecordingType;
        private final String mLicenseDeliveryId;
        private final String mAssignmentId;
        private final String mAssignmentAddedAt;
        private final WebRunnable mRunOnDone;
        private OyoException mErr;

        private final String mFilename;
        private final String mFullFilepath;

        private UploadDialogFragment udf;

        /**
         * The fragment must not be null here, because its activity supplies the recording path;
         * after construction only the weak reference is kept.
         */
        public UploadTask(Fragment fragment, String licenseDeliveryId, String assignmentId,
                          String assignmentAddedAt, String applicationArea, String resourceId, String recordingType,
                          WebRunnable runOnDone) {
            super();

            mFragmentRef = new WeakReference<>(fragment);
            mResourceId = resourceId;

            mFilename = WebUtils.RECORDING_FILENAME;
            mFullFilepath = getFullRecordingPath(fragment.getActivity());
            mLicenseDeliveryId = licenseDeliveryId;
            mAssignmentId = assignmentId;
            mAssignmentAddedAt = assignmentAddedAt;
            mApplicationArea = applicationArea;
            mRecordingType = recordingType;
            mRunOnDone = runOnDone;
        }

        @Override
        public boolean isTimeToCancel() {
            // Unlike JsonTask, a lost fragment always counts as cancellation, since this task must
            // be built with one.
            return (isCancelled() || mFragmentRef.get() == null);
        }
        @Override
        public void onPreExecute() {
            Fragment fragment = (mFragmentRef == null) ? null : mFragmentRef.get();

            // Dismissing the upload dialog calls cancel(true), which stops doRequest at its next
            // isTimeToCancel check.
            if (fragment != null) {
                udf = new UploadDialogFragment();
                udf.addOnDismissRunnable(new UploadDialogFragment.OnDismissRunnable() {
                    @Override
                    public void run() {
                        cancel(true);
                    }
                });
                udf.show(fragment.getActivity().getSupportFragmentManager(), "upload");
            }
        }

        @Override
        public Object doInBackground(Object... params) {

            // Progress reaches the dialog only while it is attached and has a view. At 1 the
            // dialog switches to its cancel state.
            final UploadListener uploadListener = new UploadListener() {
                public void showProgress(float percentage) {
                    if (udf != null && udf.isAdded() && udf.getView() != null) {
                        udf.updateProgress(percentage);
                        if (percentage == 1) {
                            udf.setCancelState(udf.getView());
                        }
                    }
                }
            };

            Object obj = null;
            String json;
            try {
                // mRecordingType must be non-null. "practice_recording" selects the practice path
                // and its four tokens; any other value uses the regular path with resource id,
                // assignment id and type.
                if (mRecordingType.equals("practice_recording")) {
                    json = WebUtils.doRequest(PRACTICE_RECORDING_UPLOAD_PATH, CAPTURE_OUTPUT, SAME_COOKIES, this, mFilename, mFullFilepath, uploadListener, null, mLicenseDeliveryId, mAssignmentId, mAssignmentAddedAt, mApplicationArea);
                } else {
                    json = WebUtils.doRequest(RECORDING_UPLOAD_PATH, CAPTURE_OUTPUT, SAME_COOKIES, this, mFilename, mFullFilepath, uploadListener, null, mResourceId, mAssignmentId, mRecordingType);
                }
                // Output is always captured here, so parsing runs unless the task is cancelled;
                // UploadResponseBean then builds the result from the parsed value.
                if (!isTimeToCancel()) {
                    obj = WebUtils.parseJson(json);
                    obj = UploadResponseBean.getUploadResponseBean(obj);
                }
            } catch (OyoException.CanceledException ignored) {
            } catch (OyoException err) {
                publishProgress(err);
            }
            return obj;
        }

        @Override
        public void onProgressUpdate(Object... values) {
            // Errors are always kept here; UploadTask has no showErrors switch.
            Object obj = values[0];

            if (obj instanceof OyoException) {
                mErr = (OyoException) obj;
            }


        }

        private void closeDialog() {
            if (udf != null) {
                try {
                    udf.dismissAllowingStateLoss();
                } catch (Exception ignore) {
                }
            }
        }

        @Override
        public void onPostExecute(Object result) {
            // The dialog is closed only on this path; when the task is cancelled, onCancelled
            // closes it instead.
            if (!isCancelled()) {
                // hide activity indicator
                closeDialog();

                Fragment fragment = (mFragmentRef == null) ? null : mFragmentRef.get();
                if (fragment != null && !fragment.isAdded()) {
                    return;
                }

                boolean newSessionRequired = false;
                if (mErr != null && fragment != null) {
                    newSessionRequired = "new_session_required".equals(mErr.getTitle());
                    newSessionRequired |= "Session unavailable.".equals(mErr.getTitle());
                    if (mErr instanceof OyoException.MaintenanceException) {
                        OyoUtils.showErrorDialog(fragment.getActivity(), R.string.error_maintenance);
                        mErr = null;
                    }
                }

                // run next step in chain
                if (mRunOnDone != null) {
                    // Capture is always on, so a null result counts as failure even when no error
                    // was kept.
                    if (mErr != null || result == null) {
                        mRunOnDone.fail(mErr);
                    } else {
                        mRunOnDone.run(result);
                    }
                } else if (mErr != null) {
                    // callback not set! show error toast
                    OyoUtils.showErrorToast(mErr);
                }

                if (fragment != null && newSessionRequired) {
                    KazActivity kActivity = (KazActivity) fragment.getActivity();
                    LazException err = new LazException.LazIoException("new_session_required", null);
                    kActivity.doDefaultExceptionHandling(err);
                }
            }
        }

        @Override
        public void onCancelled(Object result) {
            // close on cancel
            closeDialog();
        }
    }

    /**
     * Starts an UploadMultiTask with the given files and form fields without returning the task.
     * It stops only when the upload dialog is dismissed or the fragment is collected.
     */
    public static void startMultiUpload(final Class beanClass, final Fragment fragment, final String path,
                                        final boolean captureOutput, final WebRunnable runOnDone, final String fileKey1,
                                        final String fileName1, final String filePath1, final String fileType1,
                                        final String fileKey2, final String fileName2, final String filePath2,
                                        final String fileType2, final Map<String, String> postDataMap,
                                        final String... tokens) {
        OyoUtils.runTask(new UploadMultiTask(beanClass, fragment, path,
                captureOutput, runOnDone, fileKey1,
                fileName1, filePath1, fileType1,
                fileKey2, fileName2, filePath2, fileType2, postDataMap, tokens));
    }


    /**
     * Uploads up to two files plus text fields in one multipart POST through
     * doMultiPartRequestUpload. Dialog, error and callback handling match UploadTask, and the
     * reply is mapped to mBeanClass.
     */
    public static class UploadMultiTask extends AsyncTask<Object, Object, Object>
            implements OyoCancellableTask {

        private final Class mBeanClass;
        private final WeakReference<Fragment> mFragmentRef;
        private final String mUploadPath;
        private final boolean mCaptureOutput;

        /**
         * Each file needs a field key, file name, full path and MIME type. A file is skipped when
         * its name is null or its path does not exist.
         */
        private final String mFileKey1;
        private final String mFilename1;
        private final String mFullFilepath1;
        private final String mFileType1;

        private final String mFileKey2;
        private final String mFilename2;
        private final String mFullFilepath2;
        private final String mFileType2;

        private final WebRunnable mRunOnDone;

        /**
         * Text fields sent as form parts. The map must not be null, since every key is iterated
         * while building the body.
         */
        private final Map<String, String> mPostDataMap;

        private final String[] mTokens;
        private OyoException mErr;

        private UploadDialogFragment udf;

        public UploadMultiTask(Class beanClass, Fragment fragment, String path,
                               boolean captureOutput, WebRunnable runOnDone, String fileKey1,
                               String fileName1, String filePath1, String fileType1, String
                                       fileKey2, String fileName2, String filePath2, String fileType2,
                               Map<String, String> postDataMap, String... tokens) {
            super();

            mBeanClass = beanClass;
            mFragmentRef = new WeakReference<>(fragment);

            mUploadPath = path;
            mCaptureOutput = captureOutput;

            mFileKey1 = fileKey1;
            mFilename1 = fileName1;
            mFullFilepath1 = filePath1;
            mFileType1 = fileType1;

            mFileKey2 = fileKey2;
            mFilename2 = fileName2;
            mFullFilepath2 = filePath2;
            mFileType2 = fileType2;

            mRunOnDone = runOnDone;

            mPostDataMap = postDataMap;

            mTokens = tokens;
        }

        @Override
        public boolean isTimeToCancel() {
            return (isCancelled() || mFragmentRef.get() == null);
        }
        @Override
        public void onPreExecute() {
            Fragment fragment = (mFragmentRef == null) ? null : mFragmentRef.get();

            if (fragment != null) {
                udf = new UploadDialogFragment();
                udf.addOnDismissRunnable(new UploadDialogFragment.OnDismissRunnable() {
                    @Override
                    public void run() {
                        cancel(true);
                    }
                });
                udf.show(fragment.getActivity().getSupportFragmentManager(), "upload");
            }
        }

        @Override
        public Object doInBackground(Object... params) {

            final UploadListener uploadListener = new UploadListener() {
                public void showProgress(float percentage) {
                    if (udf != null && udf.isAdded() && udf.getView() != null) {
                        udf.updateProgress(percentage);
                        if (percentage == 1) {
                            udf.setCancelState(udf.getView());
                        }
                    }
                }
            };

            Object obj = null;
            String json;
            try {
                json = WebUtils.doMultiPartRequestUpload(mUploadPath, this, mCaptureOutput, mFileKey1,
                        mFilename1, mFullFilepath1, mFileType1, mFileKey2, mFilename2,
                        mFullFilepath2, mFileType2,
                        uploadListener, mPostDataMap, mTokens);

                if (!isTimeToCancel()) {
                    obj = WebUtils.parseJson(json);
                    // With mCaptureOutput false the reply is "" and parseJson still runs on it.
                    // The tokener rejects empty input, so the task reports a JsonException titled
                    // "No response.".
                    obj = BeanConstructor.parseJsonToObject(mBeanClass, obj);
                }
            } catch (OyoException.CanceledException e) {
                e.toString();
            }
            catch (OyoException err) {
                publishProgress(err);
            }
            return obj;
        }

        @Override
        public void onProgressUpdate(Object... values) {
            Object obj = values[0];

            if (obj instanceof OyoException) {
                mErr = (OyoException) obj;
            }
        }

        private void closeDialog() {
            if (udf != null) {
                try {
                    udf.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.toString();
                }
            }
        }

        @Override
        public void onPostExecute(Object result) {
            if (!isCancelled()) {
                // hide activity indicator
                closeDialog();

                Fragment fragment = (mFragmentRef == null) ? null : mFragmentRef.get();
                if (fragment != null && !fragment.isAdded()) {
                    return;
                }

                boolean newSessionRequired = false;
                if (mErr != null && fragment != null) {
                    newSessionRequired = "new_session_required".equals(mErr.getTitle());
                    newSessionRequired |= "Session unavailable.".equals(mErr.getTitle());
                    if (mErr instanceof OyoException.MaintenanceException) {
                        OyoUtils.showErrorDialog(fragment.getActivity(), R.string.error_maintenance);
                        mErr = null;
                    }
                }

                // run next step in chain
                if (mRunOnDone != null) {
                    if (mErr != null || result == null) {
                        mRunOnDone.fail(mErr);
                    } else {
                        mRunOnDone.run(result);
                    }
                } else if (mErr != null) {
                    // callback not set! show error toast
                    OyoUtils.showErrorToast(mErr);
                }

                if (fragment != null && newSessionRequired) {
                    KazActivity kActivity = (KazActivity) fragment.getActivity();
                    LazException err = new LazException.LazIoException("new_session_required", null);
                    kActivity.doDefaultExceptionHandling(err);
                }
            }
        }

        @Override
        public void onCancelled(Object result) {
            // close on cancel
            closeDialog();
        }
    }

    /**
     * Builds a multipart body from text fields (part 3) and, for each file, a header and a
     * trailer, and declares their summed length before connecting. After the retry loop it writes
     * part 3 first, then each existing file between its header and trailer. The closing boundary
     * sits in file 2's trailer, else in file 1's, else after the text fields. The reply is read
     * and checked as in doRequest.
     */
    private static String doMultiPartRequestUpload(String path, OyoCancellableTask task, boolean captureOutput,
                                                   String fileKey1, String filename1, String fullFilepath1, String fileType1,
                                                   String fileKey2, String filename2, String fullFilepath2,
                                                   String fileType2,
                                                   UploadListener listener, Map<String, String> postDataMap,
                                                   String... tokens)
            throws OyoException {

        OyoSingleton.getInstance();
        AppSettingsBase settings = AppSettingsBase.getInstance();

        String urlAddress = makeUrl(path, tokens);
        HttpURLConnection connection = null;

        try {
            StringBuilder postdataPart1One = new StringBuilder();
            StringBuilder postdataPart1Two = new StringBuilder();

            StringBuilder postdataPart2One = new StringBuilder();
            StringBuilder postdataPart2Two = new StringBuilder();

            StringBuilder postdataPart3 = new StringBuilder();

            File postdata1 = null;
            File postdata2 = null;
            URL url = new URL(urlAddress);

            SocketTimeoutException toex = null;

            int i;
            for (i = 0; i < 4; i++) {
                try {
                    if (task.isTimeToCancel()) {
                        throw new OyoException.CanceledException();
                    }

                    connection = (HttpURLConnection) url.openConnection();

                    HttpUtil.allowDevContentSelfSignedCert(connection);

                    // need to set timeouts
                    connection.setReadTimeout(HttpUtil.getUrlReadTimeout());
                    connection.setConnectTimeout((i < 2) ? 8000 : 16000);

                    connection.setRequestProperty("User-Agent", settings.getUserAgent());

                    connection.setDoInput(true);
                    // The body length is declared before connect and nothing is written inside the
                    // loop, so only the connect step is retried; a timeout while sending files
                    // becomes IoException.
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);

                    connection.setRequestMethod("POST");
                    String boundaryString = "**********";
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundaryString);

                    HttpRequester.addAuthHeader(connection, settings.getCurrentServiceInstance());

                    String lineEnd = "\r\n";
                    String twoHyphens = "--";
                    String boundary = boundaryString;

                    // a retry starts the multipart envelope over
                    postdataPart1One.setLength(0);
                    postdataPart1Two.setLength(0);
                    postdataPart2One.setLength(0);
                    postdataPart2Two.setLength(0);
                    postdataPart3.setLength(0);

                    long upLength = 0;

                    // A missing file 1 is skipped and adds nothing to upLength.
                    if (filename1 != null) {
                        postdata1 = new File(fullFilepath1);
                        if (postdata1.exists()) {
                            postdataPart1One.append(twoHyphens + boundary + lineEnd);
                            // Field key and file name are written without quotes, exactly as
                            // passed.
                            postdataPart1One.append("Content-Disposition: form-data; name=" + fileKey1 + "; filename=" + filename1 + lineEnd);
                            postdataPart1One.append("Content-Type: " + fileType1 + lineEnd);
                            postdataPart1One.append(lineEnd);

                            postdataPart1Two.append(lineEnd);
                            // When file 2 will not be sent, file 1's trailer carries the closing
                            // boundary, so a single file ends with "\r\n--**********--\r\n".
                            if (filename2 == null || !new File(fullFilepath2).exists()) {
                                postdataPart1Two.append(twoHyphens + boundary + twoHyphens + lineEnd);
                            }
                            upLength += postdataPart1One.length() + postdataPart1Two.length() + postdata1.length();
                        }
                    }

                    if (filename2 != null) {
                        postdata2 = new File(fullFilepath2);
                        if (postdata2.exists()) {
                            postdataPart2One.append(twoHyphens + boundary + lineEnd);
                            postdataPart2One.append("Content-Disposition: form-data; name=" + fileKey2 + "; filename=" + filename2 + lineEnd);
                            postdataPart2One.append("Content-Type: " + fileType2 + lineEnd);
                            postdataPart2One.append(lineEnd);

                            postdataPart2Two.append(lineEnd);
                            postdataPart2Two.append(twoHyphens + boundary + twoHyphens + lineEnd);
                            upLength += postdataPart2One.length() + postdataPart2Two.length() + postdata2.length();
                        }
                    }

                    // Each field becomes "--**********\r\nContent-Disposition: form-data;
                    // name=title\r\n\r\nHi\r\n" for key title and value Hi. Values are added raw,
                    // in the map's iteration order.
                    for (String key : postDataMap.keySet()) {
                        postdataPart3.append(twoHyphens + boundary + lineEnd);
                        postdataPart3.append("Content-Disposition: form-data; name=" + key + lineEnd);
                        postdataPart3.append(lineEnd);
                        postdataPart3.append(postDataMap.get(key));
                        postdataPart3.append(lineEnd);
                    }
                    // With no file part the text fields end the body, so the closing boundary goes
                    // after them.
                    if (postdataPart1One.length() == 0 && postdataPart2One.length() == 0) {
                        postdataPart3.append(twoHyphens + boundary + twoHyphens + lineEnd);
                    }
                    // upLength counts chars, which equal the bytes sent because writeBytes sends
                    // one byte per char. The cast to int requires the total to fit in an int.
                    upLength += postdataPart3.length();

                    connection.setFixedLengthStreamingMode((int) upLength);

                    connection.connect();
                    toex = null;

                    break;
                } catch (SocketTimeoutException ex) {
                    toex = ex;
                }
            }

            if (i > 0) {
                OyoUtils.trackEvent("connection retries", "webutils",
                        i + " retries", i);
            }

            if (toex != null) {
                throw toex; // throw the timeout exception that happened on the last attempt
            }

            // Text fields are written before the files, although they were built after them.
            // Closing the stream in try-with-resources ends the fixed-length body before the reply
            // is read.
            try (DataOutputStream dos = new DataOutputStream(connection.getOutputStream())) {
                dos.writeBytes(postdataPart3.toString());
                if (postdata1 != null && postdata1.exists()) {
                    FileInputStream fileInputStream1 = null;

                    try {
                        fileInputStream1 = new FileInputStream(postdata1);
                        long filesize = postdata1.length();

                        //PART ONE
                        dos.writeBytes(postdataPart1One.toString());
                        // Same buffer rule as in doRequest: available() clamped to between 1 and
                        // 8192 bytes.
                        int bytesAvailable = fileInputStream1.available();

                        int bufferSize = Math.max(1, Math.min(bytesAvailable, 8192));
                        byte[] buffer = new byte[bufferSize];

                        // read file and write it into form...
                        long tot = 0;
                        int bytesRead;
                        while (true) {
                            if (task.isTimeToCancel()) {
                                throw new OyoException.CanceledException();
                            }

                            bytesRead = fileInputStream1.read(buffer);
                            // At end of file 1 the listener reports 1 and file 1's trailer is
                            // written. With two files the progress bar runs from 0 to 1 twice.
                            if (bytesRead < 0 && listener != null) {
                                listener.showProgress(1);
                                //PART TWO
                                dos.writeBytes(postdataPart1Two.toString());
                                break;
                            }
                            dos.write(buffer, 0, bytesRead);

                            tot += bytesRead;
                            if (listener != null && filesize > 0) {
                                float pct = (float) tot / filesize;
                                listener.showProgress(pct);
                            }
                        }
                    } finally {
                        if (fileInputStream1 != null) {
                            fileInputStream1.close();
                        }
                    }

                }

                // File 2 follows the same steps as file 1; its trailer always holds the closing
                // boundary.
                if (postdata2 != null && postdata2.exists()) {
                    FileInputStream fileInputStream2 = null;

                    try {
                        fileInputStream2 = new FileInputStream(postdata2);
                        long filesize = postdata2.length();

                        //PART ONE
                        dos.writeBytes(postdataPart2One.toString());
                        int bytesAvailable = fileInputStream2.available();

                        int bufferSize = Math.max(1, Math.min(bytesAvailable, 8192));
                        byte[] buffer = new byte[bufferSize];

                        // read file and write it into form...
                        long tot = 0;
                        int bytesRead;
                        while (true) {
                            if (task.isTimeToCancel()) {
                                throw new OyoException.CanceledException();
                            }

                            bytesRead = fileInputStream2.read(buffer);
                            if (bytesRead < 0 && listener != null) {
                                listener.showProgress(1);
                                //PART TWO
                                dos.writeBytes(postdataPart2Two.toString());
                                break;
                            }
                            dos.write(buffer, 0, bytesRead);

                            tot += bytesRead;
                            if (listener != null && filesize > 0) {
                                float pct = (float) tot / filesize;
                                listener.showProgress(pct);
                            }
                        }
                    } finally {
                        if (fileInputStream2 != null) {
                            fileInputStream2.close();
                        }
                    }
                }
            }


            //-----------------
            // GET RESPONSE
            //-----------------

            URL realUrl = connection.getURL();
            // Same redirect check as doRequest: a new host whose path contains rk_redirect is
            // stored through setRedirectedDomain.
            String newDomain = realUrl.getHost();
            if (!url.getHost().equals(newDomain)) {
                String path2 = realUrl.getPath();
                if (path2 != null && path2.contains("rk_redirect")) {
                    settings.setRedirectedDomain(newDomain);
                }
            }

            InputStream is = null;
            ByteArrayOutputStream bos = null;
            if (captureOutput) {
                try {
                    try {
                        is = connection.getInputStream();
                    } catch (IOException ioEx) {
                        // HTTP error responses are not returned by
                        // getInputStream(), but by getErrorStream() instead
                        is = connection.getErrorStream();

                        if (is == null) {
                            throw ioEx;
                        }
                    } catch (IllegalStateException ieEx) {
                        throw new IOException(ieEx.toString());
                    }

                    if (is == null) {
                        throw new IOException("inputstream is null");
                    }

                    bos = new ByteArrayOutputStream(1024);
                    byte[] buffer = new byte[8192];
                    while (true) {
                        if (task.isTimeToCancel()) {
                            throw new OyoException.CanceledException();
                        }

                        int bytesRead = is.read(buffer);
                        if (bytesRead < 0) {
                            break;
                        }
                        bos.write(buffer, 0, bytesRead);
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            e.toString();
                        }
                    }
                }
            }

            // Same status handling as doRequest: 503 becomes MaintenanceException, any other
            // non-200 becomes IoException with the code and response message.
            int serverResponseCode = connection.getResponseCode();
            if (serverResponseCode == 503) {
                throw new OyoException.MaintenanceException();
            } else if (serverResponseCode != 200) {
                String msg = connection.getResponseMessage();
                throw new OyoException.IoException("Web service unavailable" +
                        " response code: " + serverResponseCode, msg);
            }

            return (bos == null) ? "" : bos.toString();
        } catch (IOException ex2) {
            throw new OyoException.IoException("Web service unavailable", ("" + ex2));
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.toString();
                }
            }
        }
    }
}
