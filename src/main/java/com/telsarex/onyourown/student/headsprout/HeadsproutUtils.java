/*
 * Static helpers for the Headsprout screens: locking and unlocking orientation, error dialogs and
 * toasts, deleting downloaded segment files, building action-bar titles and completion text, and
 * launching an assignment. startHeadsproutAssignment is the main path. It stores the assignment on
 * the shared state bean, then replaces the root fragment holder with an episode, book or quiz
 * fragment. The quiz case only does this after a loader has fetched the quiz. Both dialog
 * factories go through buildErrorDialog. The nested runnable passes the server's
 * segment-completion reply back to a web fragment, but only while that fragment is still attached
 * and has a view.
 */
package com.telsarex.onyourown.student.headsprout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import com.google.android.material.snackbar.Snackbar;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.QuizBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown._legacy.quiz.QuizLoader;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.GlobalObjects;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.core.setting.AppSettings;
import com.telsarex.onyourown.student.headsprout.segmentplayer.HeadsproutWebFragment;
import com.telsarex.onyourown.student.headsprout.segmentplayer.ProgressData;
import com.telsarex.onyourown.student.headsprout.segmentselector.HeadsproutProductBean;

import java.io.File;
import java.lang.ref.WeakReference;

public class HeadsproutUtils {

    /**
     * Shows the path from buildSegmentCompletionUrl as a long Snackbar on the given view. For
     * example, progress "a=1" with tip 7 shows "/a/1/tip/7".
     */
    public static void makeCompleteMessage(ProgressData trackingBean, View holder) {
        String message = buildSegmentCompletionUrl(trackingBean);
        Snackbar.make(holder, message, Snackbar.LENGTH_LONG).show();
    }


    /**
     * Builds the alert but does not show it; it has one positive button and is non-cancelable.
     * Callers that want the back key to dismiss it must call setCancelable(true) on the result, as
     * both factories below do.
     */
    private static Dialog buildErrorDialog(final Context context, final String title, final String errorMessage,
                                           final String buttonMessage, final DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(errorMessage);
        builder.setPositiveButton(buttonMessage, listener);
        builder.setCancelable(false);
        return builder.create();
    }

    // sets the activity's orientation to landscape or portrait, depending on the current orientation.
    @SuppressLint("SourceLockedOrientationActivity")
    public static void lockOrientation(final Activity activity) {
        // Reads the orientation now in effect and pins the activity to it. The sensor variants
        // still let the screen flip 180 degrees within that orientation. Any value other than
        // landscape, such as square or undefined, takes the portrait branch.
        if (activity != null) {

            final int orientation = activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }

    // unlock the orientation for the activity to allow all rotations, posted to run later
    public static void unlockOrientation(final Activity activity) {
        // Nothing is posted when the request is already unspecified. The Handler binds to the
        // calling thread's looper, so this must be called on a thread that has one, normally the
        // main thread. The change runs after the current message finishes.
        if (activity != null && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            });
        }
    }

    /**
     * Teacher-facing dialog for a failed download. The OK listener can be empty because pressing
     * an AlertDialog's positive button already dismisses it. Switching it back to cancelable also
     * lets the back key close it.
     */
    public static Dialog makeTeacherDownloadErrorDialog(final Activity activity) {
        Dialog dialog = buildErrorDialog(activity, "Download Error", "A part of the episode could not be downloaded.  Please check your internet connection.", "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Packs the values in a fixed order: episode id, segment number, date added, assignment id.
     * The two ints become decimal strings through concatenation, and a null date or id stays a
     * null element.
     */
    public static String[] buildSegmentDatabaseString(StudentHeadsproutAssignmentBean bean) {
        return new String[]{bean.episodeId + "", bean.segment + "", bean.dateAssignmentAdded, bean.assignmentId};
    }

    /**
     * Each pair is split at its first '='. A pair without '=' gives index -1, and substring(0, -1)
     * throws StringIndexOutOfBoundsException. The tip is appended after all pairs.
     */
    public static String buildSegmentCompletionUrl(ProgressData segmentData) {
        // turns "key=value&key=value" into "/key/value/key/value"
        String url = "";

        TextUtils.SimpleStringSplitter urlPathSegmentSplitter = new TextUtils.SimpleStringSplitter('&');  //split on ampersands here.
        String valueString = segmentData.getSegmentProgressData();
        urlPathSegmentSplitter.setString(valueString);
        // Example: "ep=12&seg=3" with tip 5 gives "/ep/12/seg/3/tip/5". "flag=" gives "/flag/",
        // because valueStartIndex then equals the length and substring returns an empty string.
        for (String keyValuePair : urlPathSegmentSplitter) {
            int equalsIndex = keyValuePair.indexOf('=');
            String key = keyValuePair.substring(0, equalsIndex);
            int valueStartIndex = equalsIndex + 1;
            String value = valueStartIndex > keyValuePair.length() ? "" : keyValuePair.substring(valueStartIndex);
            url += ("/" + key + "/" + value);
        }
        url += ("/tip/" + segmentData.getTip());
        return url;
    }


    /**
     * Deletes the headsprout and compressed_segment_dir trees under the given directory. The
     * leading slash in each child name still resolves inside pathToFiles. A missing tree is
     * skipped.
     */
    public static void cleanupHeadsproutDirectory(final String pathToFiles) {
        final File file = new File(pathToFiles, "/headsprout");
        if (file.exists()) {
            fileCleanupHelper(file);
        }

        final File compressedSegmentDirectory = new File(pathToFiles, "/compressed_segment_dir/");
        if (compressedSegmentDirectory.exists()) {
            fileCleanupHelper(compressedSegmentDirectory);
        }

    }

    /**
     * Deletes depth-first. Children go first because File.delete does not remove a directory that
     * still has entries. A plain file skips the loop and is deleted at once. Failed deletes are
     * not reported.
     */
    public static void fileCleanupHelper(final File file) {
        if (file.isDirectory()) {
            File[] allChildren = file.listFiles();
            for (File child : allChildren) {
                fileCleanupHelper(child);
            }
        }
        file.delete();
    }

    /**
     * Does nothing when the view is null.
     */
    public static void startVideo(VideoView vv) {
        if (vv != null) {
            vv.start();
        }
    }

    /**
     * Picks the title in priority order. A URL-box launch gets a fixed label whatever productArea
     * is. Teacher preview builds "<product> > Episode <e> > Segment <s>" from the product at the
     * selected index; episode "4" and segment "2" end in "> Episode 4 > Segment 2". Any other area
     * uses the title stored on the assignment bean. previewInfoBean is read only in the preview
     * branch.
     */
    public static String constructActionBarTitle(HeadsproutStateBean stateBean, HeadsproutPreviewInfoBean previewInfoBean, ProductArea productArea) {
        String actionBarTitle;
        if (stateBean.isInputFromUrlBox()) {
            actionBarTitle = "Headsprout Episode Player";
        } else {
            if (productArea == ProductArea.HEADSPROUT_ASSIGNMENT_TEACHER_PREVIEW) {
                final HeadsproutProductBean currentProduct = previewInfoBean.getProducts().get(stateBean.getSelectedHeadsproutProductIndex());
                final String selectedEpisodeName = stateBean.getSelectedHeadsproutEpisodeName();
                final String selectedSegmentName = stateBean.getSelectedHeadsproutSegmentName();

                actionBarTitle = currentProduct.getName() + " > Episode " + selectedEpisodeName + " > Segment " + selectedSegmentName;

            } else {
                // Student View: Headsprout
                actionBarTitle = stateBean.getHeadsproutAssignmentBean().actionBarTitle;
            }
        }
        return actionBarTitle;
    }

    /**
     * Records the error, tells the user, then leaves the screen. Students get a toast; everyone
     * else gets the dialog, which is shown before onBackPressed runs. When activity is null
     * nothing happens, not even the tracking call.
     */
    public static void handleStorageSpaceError(Activity activity, boolean isStudent, String logMessage) {
        if (activity != null) {
            OyoUtils.trackError("Not enough space to download Headsprout segment");
            Dialog dialog;
            if (isStudent) {
                //show a toast and go back
                Toast.makeText(activity, R.string.student_error_not_enough_space, Toast.LENGTH_LONG).show();
                activity.onBackPressed();
            } else {
                //show the dialog and go back
                dialog = makeTeacherFileSpaceErrorDialog(activity);
                dialog.show();
                activity.onBackPressed();
            }
        }
    }

    /**
     * Same shape as the download dialog but with the storage message, and made cancelable so the
     * back key dismisses it.
     */
    private static Dialog makeTeacherFileSpaceErrorDialog(Activity activity) {
        Dialog dialog = buildErrorDialog(activity, "Download Error", "Not enough space to download Headsprout segment", "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });
        dialog.setCancelable(true);
        return dialog;
    }

    // sets the state bean variables for webview and goes to either headsprout book fragment or headsprout quiz fragment
    // for a headsprout assignment quiz or book
    public static void startHeadsproutAssignment(HeadsproutStateBean stateBean, StudentHeadsproutAssignmentBean assignmentBean, FragmentManager fragmentManager, Fragment parentFragment,  String listFragmentTag, String detailFragtag) {
        // Stored first, so every branch sees this assignment on the state bean, including the quiz
        // callback that runs later. The flags are tested in order: episode, book, quiz. Only the
        // first true one is acted on, and with none set nothing is launched.
        stateBean.setHeadsproutAssignmentBean(assignmentBean);
        if (assignmentBean.isEpisode) {
            // The web-player state on the bean is reset before the wrapper fragment is created
            // from that bean.
            HeadsproutWebFragment.resetStateVariables(stateBean);
            LazBaseFragment headsproutEpisodeWrapperFragment = HeadsproutEpisodeWrapperFragment.newInstance(stateBean, null, ProductArea.HEADSPROUT_ASSIGNMENT);
            // The list tag goes to the new fragment for its next pop, while the detail tag names
            // this back-stack entry.
            headsproutEpisodeWrapperFragment.setBackStackStateForNextPop(listFragmentTag);
            KazActivity kazActivity = (KazActivity) parentFragment.getActivity();
            if (kazActivity != null) {
                // Queued transactions are flushed before this one begins, and reordering is off,
                // so the replace runs strictly after them. If the parent fragment has no activity,
                // the launch is dropped.
                kazActivity.getRootFragmentManager().executePendingTransactions();
                FragmentTransaction ft = kazActivity.getRootFragmentManager().beginTransaction();
                ft.setReorderingAllowed(false);
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                ft.replace(R.id.root_fragment_holder, headsproutEpisodeWrapperFragment);
                ft.addToBackStack(detailFragtag);
                ft.commit();
            }
        } else if (assignmentBean.isBook) {
            LevelMetaDataBean levelMetaDataBean = new LevelMetaDataBean();
            levelMetaDataBean.productArea = ProductArea.HEADSPROUT_ASSIGNMENT;
            levelMetaDataBean.assignmentAddedAt = assignmentBean.dateAssignmentAdded;
            levelMetaDataBean.assignmentId = assignmentBean.assignmentId;

            final BookListBookBean bookBean = assignmentBean.bookBean;
            // Converts the stored read bookmark to a page index. The index is used only when a
            // bookmark exists and lies in 1..pageCount. For example, 3 of 10 pages gives 3, while
            // 0 or 11 leaves -1.
            final int readPage = bookBean.getIndexFromPage(bookBean.getBookmark("read"), false, null);
            int indexOfReadingSession = -1;
            // resume from the read bookmark only when it points to a valid page
            if (bookBean.hasBookmark("read") &&
                (readPage > 0 && readPage <= bookBean.getPageCount(false, null))) {
                indexOfReadingSession = readPage;
            }
            LazBaseFragment headsproutBookFragment = HeadsproutBookFragment.newInstance(stateBean, bookBean, levelMetaDataBean, indexOfReadingSession, false);
            headsproutBookFragment.setBackStackStateForNextPop(listFragmentTag);
            final KazActivity kazActivity = (KazActivity) parentFragment.getActivity();
            if (kazActivity != null) {
                kazActivity.getRootFragmentManager().executePendingTransactions();
                final FragmentTransaction fragmentTransaction = kazActivity.getRootFragmentManager().beginTransaction();
                fragmentTransaction.setReorderingAllowed(false);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.root_fragment_holder, headsproutBookFragment);
                fragmentTransaction.addToBackStack(detailFragtag);
                fragmentTransaction.commit();
            }
        } else if (assignmentBean.isQuiz) {
            LevelMetaDataBean levelMetaDataBean = new LevelMetaDataBean();
            levelMetaDataBean.productArea = ProductArea.HEADSPROUT_ASSIGNMENT;
            levelMetaDataBean.assignmentAddedAt = assignmentBean.dateAssignmentAdded;
            levelMetaDataBean.assignmentId = assignmentBean.assignmentId;

            // The wrapper is Parcelable, which lets it go into the loader bundle below.
            final StudentHeadsproutAssignmentBean.BookListBookBeanWrapperThing bookBean = assignmentBean.bookBean;

            // Called when the load finishes. If there is an exception, or the book or quiz is
            // null, nothing is shown. The activity is fetched through parentFragment at callback
            // time, so a parent detached during the load yields null and the transaction is
            // skipped.
            final QuizLoader loader = new QuizLoader(new QuizLoader.QuizTaskListenerInterface() {
                @Override
                public void onQuizLoaded(BookListBookBean bookBean, QuizBean quizBean, LevelMetaDataBean levelMetaDataBean, Exception e) {
                    if (bookBean != null && quizBean != null && e == null) {
                        // Turns a positive quiz bookmark into a zero-based index, so bookmark 4
                        // gives 3. A missing or non-positive bookmark gives -1.
                        final int indexOfQuizSession = bookBean.hasBookmark("quiz") && bookBean.getBookmark("quiz") > 0 ? bookBean.getBookmark("quiz") - 1 : -1;
                        LazBaseFragment headsproutQuizFragment = HeadsproutQuizFragment.newInstance(stateBean, bookBean, levelMetaDataBean, indexOfQuizSession);
                        headsproutQuizFragment.setBackStackStateForNextPop(listFragmentTag);
                        // The quiz is placed in the global holder before the fragment transaction
                        // is committed.
                        GlobalObjects.setCurrentQuiz(quizBean);
                        final KazActivity kazActivity = (KazActivity) this.getActivity();
                        if (kazActivity != null) {
                            kazActivity.getRootFragmentManager().executePendingTransactions();
                            final FragmentTransaction fragmentTransaction = kazActivity.getRootFragmentManager().beginTransaction();
                            fragmentTransaction.setReorderingAllowed(false);
                            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            fragmentTransaction.replace(R.id.root_fragment_holder, headsproutQuizFragment);
                            fragmentTransaction.addToBackStack(detailFragtag);
                            fragmentTransaction.commit();
                        }
                    }
                }

                @Override
                public Activity getActivity() {
                    return parentFragment.getActivity();
                }
            });

            // setup the loader bundle
            final Bundle loaderBundle = new Bundle(2);
            loaderBundle.putParcelable("bookArg", bookBean);
            loaderBundle.putParcelable("levelMetaDataArg", levelMetaDataBean);

            // execute the AsyncTaskLoader
            TaskRunner.execute(R.integer.task_quiz, 0, parentFragment.getFragmentManager(), LoaderManager.getInstance(parentFragment), loader, loader, true, loaderBundle);
        }
    }

    /**
     * Callback for the segment-completion request. It holds the fragment weakly, so a pending
     * request does not keep it alive. The fragment must be a HeadsproutWebFragment, because both
     * paths cast to it.
     */
    public static class HeadsproutSegmentCompleteRunnable implements WebUtils.WebRunnable {

        private WeakReference<Fragment> mFragmentRef;

        public HeadsproutSegmentCompleteRunnable(Fragment fragmentRef) {
            mFragmentRef = new WeakReference<>(fragmentRef);
        }

        @Override
        public void run(Object result) {
            HeadsproutWebFragment mFragment = (HeadsproutWebFragment) (mFragmentRef == null ? null : mFragmentRef.get());
            // The result is cast to StudentHeadsproutAssignmentBean. If the fragment was
            // collected, removed or has no view, the reply is dropped.
            if (mFragment != null && mFragment.isAdded() && mFragment.getView() != null) {
                mFragment.onSegmentCompleteDatabaseResponseSuccess((StudentHeadsproutAssignmentBean) result);
            }
        }

        @Override
        public void fail(OyoException failCondition) {
            // A null failure is ignored, so the fragment only hears about actual exceptions.
            if (failCondition != null) {
                HeadsproutWebFragment mFragment = (HeadsproutWebFragment) (mFragmentRef == null ? null : mFragmentRef.get());
                if (mFragment != null && mFragment.isAdded() && mFragment.getView() != null) {
                    mFragment.onSegmentCompleteDatabaseResponseFail(failCondition);
                }
            }
        }
    }
}
