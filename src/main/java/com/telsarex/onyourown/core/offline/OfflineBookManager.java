/*
 * Keeps the set of books saved for offline reading under an "offline_books" folder in app file
 * storage, with one "book_<num>" subfolder per book that holds JSON bean files and resource
 * folders. A save runs as a chain of download tasks. The book zip comes first; on success the book
 * bean is written, older books over the limit are dropped, and then the listen bean, listen zip,
 * quiz bean and quiz zip follow, each started from the previous step's success callback. Two
 * in-memory lists, book numbers and book beans, mirror the folder and are rebuilt from disk by
 * populateOfflineBooks. Changes to the saved set are announced to registered listeners. The
 * offline student, per-student completion, bookmarks and failed-quiz counts are kept as Gson JSON
 * in SharedPreferences.
 */
package com.telsarex.onyourown.core.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.data.ParseJson;
import com.telsarex.lazlibrary.file.FileUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.BookmarkRequestBean;
import com.telsarex.onyourown._legacy.beans.CompletedActivityBean;
import com.telsarex.onyourown._legacy.beans.ListenBookBean;
import com.telsarex.onyourown._legacy.beans.QuizBean;
import com.telsarex.onyourown.core.beans.BookActivityBean;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.offline.tasks.DownloadBookZipTask;
import com.telsarex.onyourown.core.offline.tasks.DownloadListenBookBeanTask;
import com.telsarex.onyourown.core.offline.tasks.DownloadListenZipTask;
import com.telsarex.onyourown.core.offline.tasks.DownloadQuizBeanTask;
import com.telsarex.onyourown.core.offline.tasks.DownloadQuizZipTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class to manage offline book saving/loading.
 */
public class OfflineBookManager {
    private static final String LOG_TAG = "OfflineBookManager";

    /**
     * Created on the first getInstance call and then held in this static field for the life of the
     * process.
     */
    private static OfflineBookManager mInstance;

    /**
     * Root folder for every offline file: the per-book subfolders and the read, listen and quiz
     * zip files all sit directly inside it.
     */
    private final File mBooksDirectory;

    /**
     * Listeners told when the saved set changes; notifyOfflineBooksChangedListeners walks a copy,
     * so a listener may unregister while it is being called.
     */
    private final List<OfflineBooksChangedListener> mOfflineBooksChangedListeners = new ArrayList<>();
    /**
     * Listeners for the running save; they are iterated in place, so adding or removing one from
     * inside a callback would change the list during iteration.
     */
    private final List<SaveBookCallbackListener> mBookSaveListeners = new ArrayList<>();

    /**
     * Book numbers of saved books. After a scan they are ordered oldest first, and new saves are
     * appended, so index 0 is always the book that offlineLimitDeleteOldestBook drops.
     */
    private final ArrayList<String> mOfflineBookIds = new ArrayList<>();

    private StudentBean mOfflineStudent;
    /**
     * Each task reference is kept so cancelSaveBook can cancel whichever step is running, and so
     * the callbacks can query their own task.
     */
    private DownloadListenBookBeanTask mDownloadListenBookBeanTask;
    private DownloadQuizBeanTask mDownloadQuizBeanTask;

    /**
     * Runs parallel to mOfflineBookIds only after populateOfflineBooks(true) or saveBookBean fills
     * it; after the constructor's scan it is empty even when ids are present.
     */
    private final ArrayList<BookListBookBean> mOfflineBookListBookBeans = new ArrayList<>();

    private DownloadBookZipTask mDownloadBookZipTask;
    private DownloadListenZipTask mDownloadListenZipTask;
    private DownloadQuizZipTask mDownloadQuizZipTask;

    private static final String BOOK_PAGE_RESOURCE_DIRECTORY = "pages";
    private static final String OFFLINE_BOOK_DIRECTORY_NAME = "offline_books";
    private static final String OFFLINE_BOOK_SUBDIRECTORY_PREFIX = "book_";
    /**
     * Page image name, e.g. page 3 becomes "page-3.jpg" inside the "pages" folder.
     */
    private static final String OFFLINE_BOOK_PAGE_FILE_NAME_FORMAT = "page-%s.jpg";

    /**
     * With a limit of one, isLimitReached turns true as soon as one book is saved, and a
     * successful new save removes older books until one remains.
     */
    private static final int OFFLINE_BOOK_LIMIT = 1;

    /**
     * Creates the root folder if needed, then scans it without reading any JSON, so only book
     * numbers are loaded at startup.
     */
    private OfflineBookManager() {
        mBooksDirectory = new File(LazApplication.getAppContext().getFilesDir(), OFFLINE_BOOK_DIRECTORY_NAME);
        mBooksDirectory.mkdirs();
        mBooksDirectory.getAbsolutePath();
        mBooksDirectory.exists();
        populateOfflineBooks(false);
    }

    /**
     * Accepts a zip only if its path contains the offline root and the book number, and its name
     * is exactly read_, listen_ or quiz_ followed by the number and ".zip". For book "12",
     * ".../offline_books/quiz_12.zip" passes, while ".../offline_books/quiz_123.zip" passes the
     * substring checks but fails the exact name match below.
     */
    public static Boolean validSourceFile(File file, String bookNum) {

        String path = file.getAbsolutePath();

        // A substring test, so the root only has to appear somewhere in the path, not as its
        // prefix.
        if (!path.contains(LazApplication.getAppContext().getFilesDir().getAbsolutePath() + "/" +
                OFFLINE_BOOK_DIRECTORY_NAME)) {
            return false;
        }

        if (!path.contains(bookNum)) {
            return false;
        }

        if (!path.contains("read_") &&
            !path.contains("listen_") &&
            !path.contains("quiz_")) {
            return false;
        }

        if (!path.contains(".zip")) {
            return false;
        }

        String name = file.getName();

        // The exact-name match is the deciding check; the earlier substring checks on book number,
        // prefix and extension are all implied by it.
        if (!name.equals(String.format("read_%s.zip", bookNum)) &&
            !name.equals(String.format("listen_%s.zip", bookNum)) &&
            !name.equals(String.format("quiz_%s.zip", bookNum))) {
            return false;
        }

        return true;
    }

    /**
     * Get the instance of this class.
     *
     * @return the instance of this class
     */
    public static OfflineBookManager getInstance() {
        if (mInstance == null) {
            mInstance = new OfflineBookManager();
        }
        return mInstance;
    }

    /**
     * Is the book saved offline?
     *
     * @param kidsBookNum the book number to check
     * @return whether the book is saved or not
     */
    public boolean isBookSaved(String kidsBookNum) {
        // Checks only the in-memory list; it does not look at the disk.
        return mOfflineBookIds.contains(kidsBookNum);
    }

    /**
     * How many books are currently saved?
     *
     * @return the number of books that are saved
     */
    public int bookCount() {
        return mOfflineBookIds.size();
    }

    /**
     * Has the limit of the number of saved books been reached?
     *
     * @return true if the limit of the number of books that can be saved offline has been reached
     * and false otherwise
     */
    public boolean isLimitReached() {
        return bookCount() >= OFFLINE_BOOK_LIMIT;
    }

    /**
     * Returns null when nothing is saved. Otherwise it reads the oldest book's BookBean.json from
     * disk on every call, and that read is also null if the file is missing or cannot be parsed.
     */
    public BookListBookBean getFirstBook() {
        if (mOfflineBookIds.size() == 0) {
            return null;
        }

        return getSavedBookBeanById(mOfflineBookIds.get(0));
    }

    /**
     * Rescans the disk with beans, which deletes subfolders that lack a readable BookBean.json. It
     * returns the internal list itself, so the caller sees later changes to it.
     */
    public ArrayList<BookListBookBean> getOfflineBooksList() {
        populateOfflineBooks(true);
        return mOfflineBookListBookBeans;
    }

    /**
     * Cancel the running save tasks.
     *
     * @return the result of cancelling the book zip task, or false if there was none
     */
    public boolean cancelSaveBook() {
        // Cancels all five task references that are set, but only the book zip task's result is
        // returned; the others are ignored.
        boolean bookZipCancelled = false;
        if (mDownloadBookZipTask != null) {
            bookZipCancelled = mDownloadBookZipTask.cancel(true);
        }

        if (mDownloadListenBookBeanTask != null) {
            mDownloadListenBookBeanTask.cancel(true);
        }

        if (mDownloadListenZipTask != null) {
            mDownloadListenZipTask.cancel(true);
        }

        if (mDownloadQuizBeanTask != null) {
            mDownloadQuizBeanTask.cancel(true);
        }

        if (mDownloadQuizZipTask != null) {
            mDownloadQuizZipTask.cancel(true);
        }

        return bookZipCancelled;
    }

    public void addSaveBookListener(SaveBookCallbackListener bookSaveListener) {
        mBookSaveListeners.add(bookSaveListener);
    }

    public void removeSaveBookListener(SaveBookCallbackListener bookSaveListener) {
        mBookSaveListeners.remove(bookSaveListener);
    }

    /**
     * Only the book zip step reports progress to save listeners. Success or failure is reported
     * once that step ends, while the listen and quiz downloads carry on silently.
     */
    public void saveBook(final BookListBookBean book) {
        final String kidsBookNum = book.kidsBookNum;

        // Resets the stored failed-quiz count for the current offline student; with no stored
        // student nothing is written.
        this.setOfflineFailedQuizCount(null);

        final DownloadBookZipTask.CallbackListener callback = new DownloadBookZipTask.CallbackListener() {
            @Override
            public void onProgressUpdate(int downloadedCount, int totalCount, int percent) {
                for (SaveBookCallbackListener listener : mBookSaveListeners) {
                    listener.onBookSaveProgress(downloadedCount, totalCount, percent);
                }
            }

            @Override
            public void onCompleteSuccess() {
                String kidsBookNum = book.kidsBookNum;
                try {
                    // The book bean must be written and listed before the trim, so the new book
                    // counts toward the limit and the oldest entry at index 0 is the one removed.
                    // An IOException from the write turns the save into a failure, which deletes
                    // the new book's folder.
                    saveBookBean(book);
                    offlineLimitDeleteOldestBook();
                    for (SaveBookCallbackListener listener : mBookSaveListeners) {
                        listener.onBookSaveSuccess();
                    }
                    saveListenBookWordData(book);
                } catch (IOException e) {
                    onCompleteFailed();
                }

                notifyOfflineBooksChangedListeners();
            }

            @Override
            public void onCompleteFailed() {
                // Deletes whatever part of the book was written and drops it from both lists
                // before failure is reported to listeners.
                removeBook(book.kidsBookNum);

                for (SaveBookCallbackListener listener : mBookSaveListeners) {
                    listener.onBookSaveFailure();
                }

                notifyOfflineBooksChangedListeners();

                if (mDownloadBookZipTask != null) {
                    mDownloadBookZipTask.cancel(true);
                }
            }
        };

        mDownloadBookZipTask = new DownloadBookZipTask(callback);
        mDownloadBookZipTask.execute(book);
    }

    /**
     * Second step of the chain: fetches the listen JSON for the book's "listen" deployment into
     * ListenBookBean.json. On failure that file is deleted and the remaining listen and quiz steps
     * never start.
     */
    private void saveListenBookWordData(final BookListBookBean book) {
        mDownloadListenBookBeanTask = new DownloadListenBookBeanTask(new DownloadListenBookBeanTask.CallbackListener() {
            @Override
            public void onCompleteSuccess() {
                mDownloadListenBookBeanTask.getDownloadDuration();
                downloadListenZip(book);
            }

            @Override
            public void onCompleteFailed() {
                mDownloadListenBookBeanTask.getFailureMessage();
                deleteListenBookBean(book.kidsBookNum);
            }
        });

        String listenResourceDeploymentId = book.getResourceDeploymentIdForActivity("listen");
        File savePath = new File(getDirectoryForBook(book.kidsBookNum), OfflineBookManager.LISTEN_BOOK_BEAN_JSON_FILE_NAME);

        mDownloadListenBookBeanTask.execute(listenResourceDeploymentId, savePath.getAbsolutePath());
    }

    /**
     * Third step: downloads the listen zip. Its progress is ignored. Failure removes
     * ListenBookBean.json, so getSavedListenBookBeanById then returns null for this book.
     */
    private void downloadListenZip(final BookListBookBean book) {
        DownloadListenZipTask.CallbackListener callback = new DownloadListenZipTask.CallbackListener() {
            @Override
            public void onProgressUpdate(int downloadedCount, int totalCount, int percent) { }

            @Override
            public void onCompleteSuccess() {
                mDownloadListenZipTask.getDownloadDuration();
                downloadQuizFiles(book);
            }

            @Override
            public void onCompleteFailed() {
                mDownloadListenZipTask.getFailureMessage();
                deleteListenBookBean(book.kidsBookNum);
            }
        };

        mDownloadListenZipTask = new DownloadListenZipTask(callback);
        mDownloadListenZipTask.execute(book);
    }

    /**
     * Fourth step, run only when the book has a "quiz" activity bean; otherwise the chain ends
     * here. The quiz JSON is saved as QuizBean.json in the book folder.
     */
    private void downloadQuizFiles(final BookListBookBean book) {
        BookActivityBean activity = book.getActivityBean("quiz");

        if (activity != null) {
            mDownloadQuizBeanTask = new DownloadQuizBeanTask(new DownloadQuizBeanTask.CallbackListener() {
                @Override
                public void onCompleteSuccess() {
                    mDownloadQuizBeanTask.getDownloadDuration();
                    downloadQuizZip(book);
                }

                @Override
                public void onCompleteFailed() {
                    // Nothing is deleted on failure here, and the quiz zip is not fetched.
                    mDownloadQuizBeanTask.getFailureMessage();
                }
            });

            File savePath = new File(getDirectoryForBook(book.kidsBookNum), QUIZ_BEAN_JSON_FILE_NAME);
            mDownloadQuizBeanTask.execute(savePath.getAbsolutePath(), book.kidsBookNum, "offline", null);
        }
    }

    /**
     * Last step of the chain; success and failure both end by logging the state of the books
     * folder.
     */
    private void downloadQuizZip(BookListBookBean book) {
        DownloadQuizZipTask.CallbackListener callback = new DownloadQuizZipTask.CallbackListener() {
            @Override
            public void onProgressUpdate(int downloadedCount, int totalCount, int percent) { }

            @Override
            public void onCompleteSuccess() {
                mDownloadQuizZipTask.getDownloadDuration();
                logBooksDirectoryState();
            }

            @Override
            public void onCompleteFailed() {
                mDownloadQuizZipTask.getFailureMessage();
                logBooksDirectoryState();
            }
        };

        mDownloadQuizZipTask = new DownloadQuizZipTask(callback);
        mDownloadQuizZipTask.execute(book);
    }

    /**
     * Remove a book from the offline list.
     *
     * @param kidsBookNum the book number to remove
     */
    public void removeBook(String kidsBookNum) {
        // The folder is deleted even when the number is not listed, which also clears stray
        // folders. Listeners are notified only when the id was actually in the list.
        deleteBookDirectory(kidsBookNum);
        // The two lists line up only when both were filled together. After the constructor's scan
        // the bean list is empty, so the bean is looked up by its book number, not by index.
        int i = mOfflineBookIds.indexOf(kidsBookNum);
        if (i != -1) {
            mOfflineBookIds.remove(kidsBookNum);
            for (int j = 0; j < mOfflineBookListBookBeans.size(); j++) {
                if (kidsBookNum.equals(mOfflineBookListBookBeans.get(j).kidsBookNum)) {
                    mOfflineBookListBookBeans.remove(j);
                    break;
                }
            }
            notifyOfflineBooksChangedListeners();
        }
    }

    private static final String BOOK_BEAN_JSON_FILE_NAME = "BookBean.json";
    private static final String LISTEN_BOOK_BEAN_JSON_FILE_NAME = "ListenBookBean.json";
    private static final String QUIZ_BEAN_JSON_FILE_NAME = "QuizBean.json";

    private static final String LISTEN_RESOURCE_DIRECTORY = "audio";
    private static final String QUIZ_RESOURCE_DIRECTORY = "quiz";

    /**
     * Does nothing when the file is absent.
     */
    public void deleteListenBookBean(String kidsBookNum) {
        File bookDir = getDirectoryForBook(kidsBookNum);

        File file = new File(bookDir, LISTEN_BOOK_BEAN_JSON_FILE_NAME);
        if (file.exists()) file.delete();
    }

    public void deleteQuizBean(String kidsBookNum) {
        File bookDir = getDirectoryForBook(kidsBookNum);

        File file = new File(bookDir, QUIZ_BEAN_JSON_FILE_NAME);
        if (file.exists()) file.delete();
    }

    public void updateSavedBookData(BookListBookBean bookBean, ListenBookBean listenBookBean) {
        this.updateSavedBookData(bookBean, listenBookBean, null);
    }

    /**
     * BookBean.json is rewritten only for a book already saved. The listen and quiz beans are
     * written whenever they are given, and the book folder is created for them if missing.
     * Listeners are notified even when bookBean is null or a write fails.
     */
    public void updateSavedBookData(BookListBookBean bookBean, ListenBookBean listenBookBean, QuizBean quizBean) {
        if (bookBean != null) {
            try {
                if (isBookSaved(bookBean.kidsBookNum)) {
                    saveBookBean(bookBean);
                }

                if (listenBookBean != null) {
                    saveListenBookBean(listenBookBean, bookBean.kidsBookNum);
                }

                if (quizBean != null) {
                    saveQuizBean(quizBean, bookBean.kidsBookNum);
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "Unable to update offline saved book data", e);
                //Not sure how to handle this exception
            }
        }
        notifyOfflineBooksChangedListeners();
    }

    /**
     * Creates the book folder if needed and sets isSavedOffline before serializing, so the flag is
     * stored in the file. A new number is appended to both lists together, which keeps them
     * aligned; if the folder still does not exist, nothing is written or listed.
     */
    private void saveBookBean(BookListBookBean bookBean) throws IOException {
        File bookDir = getDirectoryForBook(bookBean.kidsBookNum, true);
        if (bookDir.exists()) {
            bookBean.isSavedOffline = true;
            saveBeanToFile(bookBean, new File(bookDir, BOOK_BEAN_JSON_FILE_NAME));
            //If the book isn't known to be saved, add it right before notifying listeners
            if (!mOfflineBookIds.contains(bookBean.kidsBookNum)) {
                mOfflineBookIds.add(bookBean.kidsBookNum);
                mOfflineBookListBookBeans.add(bookBean);
            }
        }
    }

    /**
     * Looks only at the first saved book and returns true when none is saved. The read activity's
     * done flag decides first. Listen and quiz are checked only while still complete and only if
     * their bean file can be read back. Example: read done, a listen bean on disk and listen not
     * done gives false.
     */
    public boolean isAllActivityCompleteForOfflineBook() {
        boolean completed = true;

        BookListBookBean book = OfflineBookManager.getInstance().getFirstBook();
        if (book != null) {

            BookActivityBean bookActivity = book.getActivityBean("read");
            completed = (bookActivity != null) ? bookActivity.activityDone : completed;

            // if there is a listen bean object we need to check if the activity was completed.
            boolean listenNotCompleted =
                    (this.getSavedListenBookBeanById(book.kidsBookNum) != null);
            if (completed && listenNotCompleted) {
                BookActivityBean lastActivity = book.getActivityBean("listen");
                completed = (lastActivity != null) ? lastActivity.activityDone : completed;
            }

            // If there is a quiz bean object we need to check if the activity was completed.
            boolean quizNotCompleted =
                    (this.getSavedQuizById(book.kidsBookNum) != null);
            if (completed && quizNotCompleted) {
                BookActivityBean lastActivity = book.getActivityBean("quiz");
                completed = (lastActivity != null) ? lastActivity.activityDone : completed;
            }
        }

        return completed;
    }

    /**
     * Wipes every offline book when the stored student is missing, the new student is null, or the
     * two student ids differ. The same student keeps their books, and the new student is stored in
     * every case.
     */
    public void initializeOfflineBooksDirectoryForStudent(StudentBean student) {
        StudentBean offlineStudent = this.getOfflineStudent();
        if (offlineStudent == null || student == null || !offlineStudent.studentId.equals(student.studentId)) {
            this.deleteAllOfflineBooks();
        }
        this.setOfflineStudent(student);
    }

    /**
     * Cancels running saves, deletes the root folder's contents, clears both lists and the stored
     * student; no changed listener is notified here.
     */
    public void deleteAllOfflineBooks() {
        this.cancelSaveBook();

        FileUtil.deleteRecursive(mBooksDirectory, false);
        mOfflineBookIds.clear();
        mOfflineBookListBookBeans.clear();
        this.setOfflineStudent(null);
    }

    /**
     * Read lazily from the app settings preferences under "offline_student". A missing key or a
     * stored "null" yields null, which is not cached, so the preferences are read again on the
     * next call.
     */
    public StudentBean getOfflineStudent() {
        if (mOfflineStudent == null) {
            Context context = LazApplication.getAppContext();
            Type type = new TypeToken<StudentBean>() {}.getType();
            SharedPreferences appSharedPreferences = context.getSharedPreferences(context.getString(R.string.app_settings_shared_preferences), Context.MODE_PRIVATE);
            mOfflineStudent = new Gson().fromJson(appSharedPreferences.getString("offline_student", null), type);
        }
        return mOfflineStudent;
    }

    /**
     * Persisted with apply, so the write finishes in the background; a null student is stored as
     * the JSON text "null".
     */
    public void setOfflineStudent(StudentBean student) {
        mOfflineStudent = student;
        Context context = LazApplication.getAppContext();
        SharedPreferences appSharedPreferences = context.getSharedPreferences(context.getString(R.string.app_settings_shared_preferences), Context.MODE_PRIVATE);
        appSharedPreferences.edit().putString("offline_student", new Gson().toJson(student)).apply();
    }

    /**
     * The key combines book and student, e.g. book "42" and student "7" give
     * "completed_offline_42_activity_7" in the "<package>_large_instance_state" preferences.
     * student must not be null, and a missing entry returns null.
     */
    public CompletedActivityBean getOfflineCompletedActivityForStudent(StudentBean student, String bookNum) {
        Type type = new TypeToken<CompletedActivityBean>() {}.getType();
        Context context = LazApplication.getAppContext();
        SharedPreferences largeInstanceStateSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_large_instance_state", Context.MODE_PRIVATE);
        String completedActivityKey = "completed_offline_" + bookNum + "_activity_" + student.studentId;
        String completedActivityJson = largeInstanceStateSharedPreferences.getString(completedActivityKey, null);
        CompletedActivityBean completedActivity = new Gson().fromJson(completedActivityJson, type);
        return completedActivity;
    }

    public void setOfflineCompletedActivityForStudent(StudentBean student, String bookNum, CompletedActivityBean completedActivityBean) {
        Context context = LazApplication.getAppContext();
        SharedPreferences largeInstanceStateSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_large_instance_state", Context.MODE_PRIVATE);
        largeInstanceStateSharedPreferences.edit().putString("completed_offline_" + bookNum + "_activity_" + student.studentId, new Gson().toJson(completedActivityBean)).apply();
    }

    /**
     * Same preferences file as completed activities; book "42" and student "7" give the key
     * "offline_42_bookmark_request_7".
     */
    public BookmarkRequestBean getOfflineBookmarkRequestForStudent(StudentBean student, String bookNum) {
        Type type = new TypeToken<BookmarkRequestBean>() {}.getType();
        Context context = LazApplication.getAppContext();
        SharedPreferences largeInstanceStateSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_large_instance_state", Context.MODE_PRIVATE);
        String bookmarkRequestKey = "offline_" + bookNum + "_bookmark_request_" + student.studentId;
        BookmarkRequestBean bookmarkRequest = new Gson().fromJson(largeInstanceStateSharedPreferences.getString(bookmarkRequestKey, null), type);
        return bookmarkRequest;
    }

    public void setOfflineBookmarkRequestForStudent(StudentBean student, String bookNum, BookmarkRequestBean bookmarkRequest) {
        Context context = LazApplication.getAppContext();
        SharedPreferences largeInstanceStateSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_large_instance_state", Context.MODE_PRIVATE);
        largeInstanceStateSharedPreferences.edit().putString("offline_" + bookNum + "_bookmark_request_" + student.studentId, new Gson().toJson(bookmarkRequest)).apply();
    }

    /**
     * The counter is keyed by book number. A missing value starts at 1; a stored 2 is read,
     * becomes 3, is written back as "3", and 3 is returned.
     */
    public int incrementOfflineFailedQuizCount(String bookNum) {
        Type type = new TypeToken<Integer>() {}.getType();
        Context context = LazApplication.getAppContext();
        SharedPreferences largeInstanceStateSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_large_instance_state", Context.MODE_PRIVATE);

        String key = "offline_failed_quiz_count_" + bookNum;
        String json = largeInstanceStateSharedPreferences.getString(key, null);
        Integer count = new Gson().fromJson(json, type);
        count = (count != null) ? count + 1 : 1;
        largeInstanceStateSharedPreferences.edit().putString(key, new Gson().toJson(count)).apply();

        return count;
    }

    /**
     * Applies to the stored offline student; without one, this does nothing.
     */
    public void setOfflineFailedQuizCount(Integer count) {
        StudentBean student = getOfflineStudent();
        if (student != null) {
            setOfflineFailedQuizCount(count, student.studentId);
        }
    }

    /**
     * This key ends in the student id, while incrementOfflineFailedQuizCount builds the same
     * prefix with a book number.
     */
    public void setOfflineFailedQuizCount(Integer count, String studentId) {
        Context context = LazApplication.getAppContext();
        SharedPreferences largeInstanceStateSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_large_instance_state", Context.MODE_PRIVATE);
        String key = "offline_failed_quiz_count_" + studentId;
        largeInstanceStateSharedPreferences.edit().putString(key, new Gson().toJson(count)).apply();
    }

    /**
     * Creates the book folder if missing, so this can write for a book that is not yet listed as
     * saved.
     */
    private void saveListenBookBean(ListenBookBean bookBean, String kidsBookNum) throws IOException {
        File bookDir = getDirectoryForBook(kidsBookNum, true);
        if (bookDir.exists()) {
            saveBeanToFile(bookBean, new File(bookDir, LISTEN_BOOK_BEAN_JSON_FILE_NAME));
        }
    }

    private void saveQuizBean(QuizBean bookBean, String kidsBookNum) throws IOException {
        File bookDir = getDirectoryForBook(kidsBookNum, true);
        if (bookDir.exists()) {
            saveBeanToFile(bookBean, new File(bookDir, QUIZ_BEAN_JSON_FILE_NAME));
        }
    }

    /**
     * For a QuizBean only its questions list is written, so QuizBean.json holds a JSON array;
     * getSavedQuizById wraps such an array before parsing. Write errors are logged and then
     * rethrown.
     */
    private <T> void saveBeanToFile(T beanObject, File destFile) throws IOException {
        Gson gson = new Gson();
        String beanString = gson.toJson(beanObject);

        if (beanObject instanceof QuizBean) {
            QuizBean quiz = (QuizBean) beanObject;
            beanString = gson.toJson(quiz.questions);
        }

        try {
            writeStringToFile(destFile, beanString);
        } catch (IOException e) {
            Log.e(LOG_TAG, "Unable to save bean to " + destFile.getAbsolutePath(), e);
            throw e;
        }
    }

    /**
     * Removes from index 0 until the count is within the limit. For ids [A, B] and a limit of 1, A
     * is removed. Each pass shrinks the list, because removeBook always finds an id taken from it.
     */
    private void offlineLimitDeleteOldestBook() {
        while (mOfflineBookIds.size() > OFFLINE_BOOK_LIMIT) {
            removeBook(mOfflineBookIds.get(0));
        }
    }

    public ArrayList<String> getOfflineBookIds() {
        return mOfflineBookIds;
    }

    /**
     * Clears both lists and rebuilds them from the root folder. If listFiles returns null, for
     * example when the folder is missing, the lists stay empty. Only subfolders count; the zip
     * files in the root are skipped. With addBookListBeans false, every subfolder is listed
     * without checking its JSON.
     */
    private void populateOfflineBooks(boolean addBookListBeans) {
        mOfflineBookIds.clear();
        mOfflineBookListBookBeans.clear();
        File[] files = mBooksDirectory.listFiles();
        if (files != null) {
            //Sort files so oldest files are first
            Arrays.sort(files, new Comparator<File>(){
                public int compare(File file1, File file2)
                {
                    // Returns only the sign of the long difference, so a large time gap cannot
                    // overflow the int result.
                    final long diff = file1.lastModified() - file2.lastModified();
                    if (diff > 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                } });

            for (File f : files) {
                if (f.isDirectory()) {
                    // Every "book_" occurrence is removed, e.g. "book_12" becomes "12".
                    String kidsBookNum = f.getName().replace(OFFLINE_BOOK_SUBDIRECTORY_PREFIX, "");

                    if (addBookListBeans) {
                        //Check if this is actually a saved book
                        BookListBookBean bean = getSavedBookBean(f);
                        // A subfolder without a readable BookBean.json is treated as an unfinished
                        // save and deleted.
                        if (bean == null) {
                            deleteBookDirectory(kidsBookNum);
                        } else {
                            mOfflineBookIds.add(kidsBookNum);
                            mOfflineBookListBookBeans.add(bean);
                        }
                    } else {
                        mOfflineBookIds.add(kidsBookNum);
                    }
                }
            }
        }
    }

    /**
     * Returns null unless the number is listed, and reads the file again on every call.
     */
    public BookListBookBean getSavedBookBeanById(String kidsBookNum) {
        BookListBookBean book = null;
        if (isBookSaved(kidsBookNum)) {
            File bookDir = getDirectoryForBook(kidsBookNum);
            book = getSavedBookBean(bookDir);
        }
        return book;
    }

    /**
     * Any exception, from a missing file to malformed JSON, leaves the result null.
     */
    private BookListBookBean getSavedBookBean(File bookSubdirectory) {
        BookListBookBean bookBean = null;
        try {
            try (Reader reader = new FileReader(new File(bookSubdirectory, BOOK_BEAN_JSON_FILE_NAME))) {
                JsonReader jsonReader = new JsonReader(reader);

                Gson gson = new GsonBuilder()
                        .create();
                Type type = new TypeToken<BookListBookBean>() {}.getType();
                bookBean = gson.fromJson(jsonReader, type);
            }
        } catch (Exception e) {}

        return bookBean;
    }

    /**
     * Not gated by isBookSaved: the whole file is read into a string, parsed as a JSON object and
     * passed to populateFromJson. Any failure, including a missing file, returns null.
     */
    public ListenBookBean getSavedListenBookBeanById(String kidsBookNum) {
        ListenBookBean book = null;
        File bookDir = getDirectoryForBook(kidsBookNum);
        try(BufferedReader fin = new BufferedReader(new FileReader(new File(bookDir, LISTEN_BOOK_BEAN_JSON_FILE_NAME)))) {

            StringBuffer buf = new StringBuffer();
            int numRead;
            char[] buffer = new char[1024];
            while ((numRead = fin.read(buffer)) > 0) {
                buf.append(buffer, 0, numRead);
            }
            JSONObject j = new JSONObject(buf.toString());
            ListenBookBean listenBook = new ListenBookBean();
            listenBook.populateFromJson(j);
            book = listenBook;
        } catch (Exception e) {}
        return book;
    }

    public QuizBean getSavedQuizById(String kidsBookNum) {
        QuizBean quiz = null;
        File bookDir = getDirectoryForBook(kidsBookNum);
        try(BufferedReader fin = new BufferedReader(new FileReader(new File(bookDir, QUIZ_BEAN_JSON_FILE_NAME)))) {

            StringBuffer buf = new StringBuffer();
            int numRead;
            char[] buffer = new char[1024];
            while ((numRead = fin.read(buffer)) > 0) {
                buf.append(buffer, 0, numRead);
            }
            // saveBeanToFile stores a quiz as a bare array, so an array is wrapped in an object
            // under key "a" before populateFromJson receives it.
            Object json = ParseJson.parseJson(buf.toString());
            if (json instanceof JSONArray) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("a", json);
                    json = jsonObject;
                } catch (JSONException ignored) {}
            }

            if (json instanceof JSONObject) {
                QuizBean parsedQuiz = new QuizBean();
                parsedQuiz.populateFromJson((JSONObject) json);
                quiz = parsedQuiz;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
        }
        return quiz;
    }

    /**
     * Returns a path only when the pages folder exists; the page file itself is not checked. Book
     * "42", page 3 gives ".../offline_books/book_42/pages/page-3.jpg".
     */
    public String getBookPageImagePath(String kidsBookNum, int pageNumber) {
        File bookDir = getDirectoryForBook(kidsBookNum);
        File bookPageDirectory = new File(bookDir, BOOK_PAGE_RESOURCE_DIRECTORY);
        String pageNumberPath = null;
        if (bookPageDirectory.exists()) {
            final File file = new File(bookPageDirectory,
                    String.format(Locale.getDefault(), OFFLINE_BOOK_PAGE_FILE_NAME_FORMAT, pageNumber));
            pageNumberPath = file.getAbsolutePath();
        }
        return pageNumberPath;
    }

    public String getListenResourcePathFromUrl(BookListBookBean book, String url) {
        return getResourcePathFromUrl(LISTEN_RESOURCE_DIRECTORY, book, url);
    }

    public String getQuizResourcePathFromUrl(BookListBookBean book, String url) {
        return getResourcePathFromUrl(QUIZ_RESOURCE_DIRECTORY, book, url);
    }

    /**
     * Uses the last "/" segment of the URL as the file name inside the given resource folder. For
     * "x/y/abc" the result is ".../book_<n>/<folder>/abc". Split drops trailing empty parts, so
     * "x/y/" yields "y". Returns null for an unsaved book or a null URL.
     */
    private String getResourcePathFromUrl(String folder, BookListBookBean book, String url) {
        String path = null;

        boolean isSaved = isBookSaved(book.kidsBookNum);
        if (isSaved && url != null) {
            File bookDir = getDirectoryForBook(book.kidsBookNum);
            File resourceDirectory = new File(bookDir, folder);

            String[] components = url.split("\\/");
            String guid = components[components.length - 1];

            File file = new File(resourceDirectory, guid);
            path = file.getAbsolutePath();
        }

        return path;
    }

    /**
     * Return the bookBean thumbnail image as a File object.
     *
     * @param kidsBookNum the book number to use to find the thumbnail
     * @return the File object containing the thumbnail image
     */
    public File getBookThumbnailRelativeFile(String kidsBookNum) {
        // Builds a relative path, "offline_books/book_<n>/thumbnail.jpg", that is not anchored to
        // the files folder, and no folder is created.
        return new File(getDirectoryForBook(kidsBookNum, false, true), "thumbnail.jpg");
    }

    /**
     * The zip lives in the root, not in the book folder. createNewFile makes an empty file if none
     * exists, and an IOException is swallowed, so the File is returned either way.
     */
    public File getZipFileForBook(String kidsBookNum) {
        File file = new File(mBooksDirectory, String.format("read_%s.zip", kidsBookNum));
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.getMessage();
        }
        return file;
    }

    public File getZipFileForListen(String kidsBookNum) {
        File file = new File(mBooksDirectory, String.format("listen_%s.zip", kidsBookNum));
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.getMessage();
        }
        return file;
    }

    public File getZipFileForQuiz(String kidsBookNum) {
        File file = new File(mBooksDirectory, String.format("quiz_%s.zip", kidsBookNum));
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.getMessage();
        }
        return file;
    }

    public File getDirectoryForBook(String kidsBookNum) {
        return getDirectoryForBook(kidsBookNum, false);
    }

    public File getDirectoryForBook(String kidsBookNum, boolean createIfNeeded) {
        return getDirectoryForBook(kidsBookNum, createIfNeeded, false);
    }

    /**
     * With includeRootDir the path is relative to "offline_books" rather than absolute. Folders
     * are created only when createIfNeeded is set; existence is never required.
     */
    public File getDirectoryForBook(String kidsBookNum, boolean createIfNeeded,
                                    boolean includeRootDir) {
        File file = (includeRootDir) ? new File(OFFLINE_BOOK_DIRECTORY_NAME) : mBooksDirectory;
        file = new File(file, OFFLINE_BOOK_SUBDIRECTORY_PREFIX + kidsBookNum);
        if (!file.exists()) {
            if (createIfNeeded) {
                file.mkdirs();
            }
        }
        return file;
    }

    private void deleteBookDirectory(String kidsBookNum) {
        File dir = getDirectoryForBook(kidsBookNum);
        if (dir.exists()) {
            FileUtil.deleteRecursive(dir);
        }
    }

    /**
     * PrintWriter swallows write errors, so checkError is used to catch them. On error the partial
     * file is deleted and an IOException is thrown. A file that cannot be opened throws from the
     * FileOutputStream constructor instead.
     */
    private void writeStringToFile(File destFile, String input) throws IOException {
        FileOutputStream fos = new FileOutputStream(destFile);
        PrintWriter pw = new PrintWriter(fos);
        pw.write(input);
        boolean writeFailed = pw.checkError();
        pw.close();
        fos.close();
        if (writeFailed) {
            destFile.delete();
            throw new IOException("Unable to write " + destFile.getAbsolutePath());
        }
    }

    public void addChangedListener(OfflineBooksChangedListener listener) {
        mOfflineBooksChangedListeners.add(listener);
    }

    public void removeChangedListener(OfflineBooksChangedListener listener) {
        mOfflineBooksChangedListeners.remove(listener);
    }

    private void notifyOfflineBooksChangedListeners() {
        //copy list so listeners can remove themselves without throwing ConcurrentModificationException
        List<OfflineBooksChangedListener> listeners = new ArrayList<>(mOfflineBooksChangedListeners);
        for (OfflineBooksChangedListener listener : listeners) {
            // Null entries are skipped.
            if (listener != null) {
                listener.onOfflineBooksChanged();
            }
        }
    }

    public interface OfflineBooksChangedListener {
        void onOfflineBooksChanged();
    }

    /**
     * Progress comes only from the book zip download; success and failure are reported once per
     * saveBook call.
     */
    public interface SaveBookCallbackListener {
        void onBookSaveProgress(int downloaded, int total, int percent);
        void onBookSaveSuccess();
        void onBookSaveFailure();
    }

    /**
     * Walks the whole root tree, then assembles the book numbers from both in-memory lists.
     */
    public void logBooksDirectoryState() {
        logDirectoryContents(mBooksDirectory, "");

        if (mOfflineBookIds.size() > 0) {
            String bookNumsMessage = "";
            for (String bookNum : mOfflineBookIds) {
                bookNumsMessage += bookNum + " ";
            }
        }

        if (mOfflineBookListBookBeans.size() > 0) {
            String offlineBeanNumsMessage = "";
            for (BookListBookBean bean : mOfflineBookListBookBeans) {
                offlineBeanNumsMessage += bean.kidsBookNum + " ";
            }
        }
    }

    /**
     * Recurses depth first into subfolders in modification-time order, adding two spaces to level
     * for each depth.
     */
    private void logDirectoryContents(File directory, String level) {
        String dirName = directory.getAbsolutePath();
        File[] files = directory.listFiles();
        if (files != null) {
            //Sort files so oldest files are first
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File file1, File file2) {
                    final long diff = file1.lastModified() - file2.lastModified();
                    if (diff > 0) {
                        return 1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            for (File f : files) {
                if (f.isDirectory()) {
                    logDirectoryContents(f, level + "  ");
                } else {
                    String fileName = f.getAbsolutePath();
                }
            }
        }
    }
}
