/*
 * Shared static helpers for the app's screens, with no state of their own beyond a main-thread
 * handler and a bounded thread pool. Error reports from the showErrorToast and showErrorDialog
 * overloads all end in showError, which builds one message, sends it to analytics through
 * trackError and then posts a toast or dialog to the main thread. Bitmaps come from resources or
 * URLs, and the resource path picks its sample size with calculateInSampleSize. The rest converts
 * units, formats values, checks input, copies between sparse arrays and maps, and forwards
 * analytics events to AnalyticsTracker.
 */
package com.telsarex.onyourown._legacy.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.content.ClipData;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.cache.ImageCache;
import com.telsarex.lazlibrary.messaging.MessagingUtil;
import com.telsarex.lazlibrary.net.HttpRequester;
import com.telsarex.lazlibrary.task.CancelableTask;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.components.AlertDialogFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Static helpers. Most read LazApplication.getAppContext() or LazApplication.getAppResources(),
 * which must be set before these are called.
 */
public class OyoUtils {
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread posts
     * it.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most 10 waiting tasks. With the pool below, a task waits here only once all 20 core
     * threads are busy.
     */
    private static BlockingQueue<Runnable> mQueue = new LinkedBlockingQueue<Runnable>(10);
    private static ThreadFactory mFactory = new ThreadFactory() {
        private AtomicInteger mAtomicInt = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            // Each thread is named "OyoUtilsTask #1", "#2" and so on. The counter belongs to the
            // single factory instance, so numbers are never reused while the process lives.
            return new Thread(runnable, "OyoUtilsTask #" + this.mAtomicInt.getAndIncrement());
        }
    };
    /**
     * Keeps 20 core threads. When those are busy and the queue is full, it adds threads up to 128,
     * and each extra one ends after 1 second idle. If all 128 threads are busy and 10 tasks are
     * queued, the default ThreadPoolExecutor policy rejects the next task with
     * RejectedExecutionException.
     */
    private static Executor mExecuter = new ThreadPoolExecutor(20, 128, 1, TimeUnit.SECONDS, mQueue, mFactory);

    /**
     * Resource ids of 77 animation frames, in frame order from 01 to 77.
     */
    public static int[] bookroomAnimIds = new int[]{
        R.drawable.planet_bookroom_01, R.drawable.planet_bookroom_02,
        R.drawable.planet_bookroom_03, R.drawable.planet_bookroom_04,
        R.drawable.planet_bookroom_05, R.drawable.planet_bookroom_06,
        R.drawable.planet_bookroom_07, R.drawable.planet_bookroom_08,
        R.drawable.planet_bookroom_09, R.drawable.planet_bookroom_10,
        R.drawable.planet_bookroom_11, R.drawable.planet_bookroom_12,
        R.drawable.planet_bookroom_13, R.drawable.planet_bookroom_14,
        R.drawable.planet_bookroom_15, R.drawable.planet_bookroom_16,
        R.drawable.planet_bookroom_17, R.drawable.planet_bookroom_18,
        R.drawable.planet_bookroom_19, R.drawable.planet_bookroom_20,
        R.drawable.planet_bookroom_21, R.drawable.planet_bookroom_22,
        R.drawable.planet_bookroom_23, R.drawable.planet_bookroom_24,
        R.drawable.planet_bookroom_25, R.drawable.planet_bookroom_26,
        R.drawable.planet_bookroom_27, R.drawable.planet_bookroom_28,
        R.drawable.planet_bookroom_29, R.drawable.planet_bookroom_30,
        R.drawable.planet_bookroom_31, R.drawable.planet_bookroom_32,
        R.drawable.planet_bookroom_33, R.drawable.planet_bookroom_34,
        R.drawable.planet_bookroom_35, R.drawable.planet_bookroom_36,
        R.drawable.planet_bookroom_37, R.drawable.planet_bookroom_38,
        R.drawable.planet_bookroom_39, R.drawable.planet_bookroom_40,
        R.drawable.planet_bookroom_41, R.drawable.planet_bookroom_42,
        R.drawable.planet_bookroom_43, R.drawable.planet_bookroom_44,
        R.drawable.planet_bookroom_45, R.drawable.planet_bookroom_46,
        R.drawable.planet_bookroom_47, R.drawable.planet_bookroom_48,
        R.drawable.planet_bookroom_49, R.drawable.planet_bookroom_50,
        R.drawable.planet_bookroom_51, R.drawable.planet_bookroom_52,
        R.drawable.planet_bookroom_53, R.drawable.planet_bookroom_54,
        R.drawable.planet_bookroom_55, R.drawable.planet_bookroom_56,
        R.drawable.planet_bookroom_57, R.drawable.planet_bookroom_58,
        R.drawable.planet_bookroom_59, R.drawable.planet_bookroom_60,
        R.drawable.planet_bookroom_61, R.drawable.planet_bookroom_62,
        R.drawable.planet_bookroom_63, R.drawable.planet_bookroom_64,
        R.drawable.planet_bookroom_65, R.drawable.planet_bookroom_66,
        R.drawable.planet_bookroom_67, R.drawable.planet_bookroom_68,
        R.drawable.planet_bookroom_69, R.drawable.planet_bookroom_70,
        R.drawable.planet_bookroom_71, R.drawable.planet_bookroom_72,
        R.drawable.planet_bookroom_73, R.drawable.planet_bookroom_74,
        R.drawable.planet_bookroom_75, R.drawable.planet_bookroom_76,
        R.drawable.planet_bookroom_77,
    };

    /**
     * Resource ids of 78 animation frames, in frame order from 01 to 78.
     */
    public static int[] assignAnimIds = new int[]{
        R.drawable.planet_assignment_01, R.drawable.planet_assignment_02,
        R.drawable.planet_assignment_03, R.drawable.planet_assignment_04,
        R.drawable.planet_assignment_05, R.drawable.planet_assignment_06,
        R.drawable.planet_assignment_07, R.drawable.planet_assignment_08,
        R.drawable.planet_assignment_09, R.drawable.planet_assignment_10,
        R.drawable.planet_assignment_11, R.drawable.planet_assignment_12,
        R.drawable.planet_assignment_13, R.drawable.planet_assignment_14,
        R.drawable.planet_assignment_15, R.drawable.planet_assignment_16,
        R.drawable.planet_assignment_17, R.drawable.planet_assignment_18,
        R.drawable.planet_assignment_19, R.drawable.planet_assignment_20,
        R.drawable.planet_assignment_21, R.drawable.planet_assignment_22,
        R.drawable.planet_assignment_23, R.drawable.planet_assignment_24,
        R.drawable.planet_assignment_25, R.drawable.planet_assignment_26,
        R.drawable.planet_assignment_27, R.drawable.planet_assignment_28,
        R.drawable.planet_assignment_29, R.drawable.planet_assignment_30,
        R.drawable.planet_assignment_31, R.drawable.planet_assignment_32,
        R.drawable.planet_assignment_33, R.drawable.planet_assignment_34,
        R.drawable.planet_assignment_35, R.drawable.planet_assignment_36,
        R.drawable.planet_assignment_37, R.drawable.planet_assignment_38,
        R.drawable.planet_assignment_39, R.drawable.planet_assignment_40,
        R.drawable.planet_assignment_41, R.drawable.planet_assignment_42,
        R.drawable.planet_assignment_43, R.drawable.planet_assignment_44,
        R.drawable.planet_assignment_45, R.drawable.planet_assignment_46,
        R.drawable.planet_assignment_47, R.drawable.planet_assignment_48,
        R.drawable.planet_assignment_49, R.drawable.planet_assignment_50,
        R.drawable.planet_assignment_51, R.drawable.planet_assignment_52,
        R.drawable.planet_assignment_53, R.drawable.planet_assignment_54,
        R.drawable.planet_assignment_55, R.drawable.planet_assignment_56,
        R.drawable.planet_assignment_57, R.drawable.planet_assignment_58,
        R.drawable.planet_assignment_59, R.drawable.planet_assignment_60,
        R.drawable.planet_assignment_61, R.drawable.planet_assignment_62,
        R.drawable.planet_assignment_63, R.drawable.planet_assignment_64,
        R.drawable.planet_assignment_65, R.drawable.planet_assignment_66,
        R.drawable.planet_assignment_67, R.drawable.planet_assignment_68,
        R.drawable.planet_assignment_69, R.drawable.planet_assignment_70,
        R.drawable.planet_assignment_71, R.drawable.planet_assignment_72,
        R.drawable.planet_assignment_73, R.drawable.planet_assignment_74,
        R.drawable.planet_assignment_75, R.drawable.planet_assignment_76,
        R.drawable.planet_assignment_77, R.drawable.planet_assignment_78,
    };

    /**
     * Resource ids of 59 animation frames, in frame order from 0001 to 0059.
     */
    public static int[] flightCheckAnimIds = new int[]{
        R.drawable.planet_flightcheck_0001,
        R.drawable.planet_flightcheck_0002, R.drawable.planet_flightcheck_0003,
        R.drawable.planet_flightcheck_0004, R.drawable.planet_flightcheck_0005,
        R.drawable.planet_flightcheck_0006, R.drawable.planet_flightcheck_0007,
        R.drawable.planet_flightcheck_0008, R.drawable.planet_flightcheck_0009,
        R.drawable.planet_flightcheck_0010, R.drawable.planet_flightcheck_0011,
        R.drawable.planet_flightcheck_0012, R.drawable.planet_flightcheck_0013,
        R.drawable.planet_flightcheck_0014, R.drawable.planet_flightcheck_0015,
        R.drawable.planet_flightcheck_0016, R.drawable.planet_flightcheck_0017,
        R.drawable.planet_flightcheck_0018, R.drawable.planet_flightcheck_0019,
        R.drawable.planet_flightcheck_0020, R.drawable.planet_flightcheck_0021,
        R.drawable.planet_flightcheck_0022, R.drawable.planet_flightcheck_0023,
        R.drawable.planet_flightcheck_0024, R.drawable.planet_flightcheck_0025,
        R.drawable.planet_flightcheck_0026, R.drawable.planet_flightcheck_0027,
        R.drawable.planet_flightcheck_0028, R.drawable.planet_flightcheck_0029,
        R.drawable.planet_flightcheck_0030, R.drawable.planet_flightcheck_0031,
        R.drawable.planet_flightcheck_0032, R.drawable.planet_flightcheck_0033,
        R.drawable.planet_flightcheck_0034, R.drawable.planet_flightcheck_0035,
        R.drawable.planet_flightcheck_0036, R.drawable.planet_flightcheck_0037,
        R.drawable.planet_flightcheck_0038, R.drawable.planet_flightcheck_0039,
        R.drawable.planet_flightcheck_0040, R.drawable.planet_flightcheck_0041,
        R.drawable.planet_flightcheck_0042, R.drawable.planet_flightcheck_0043,
        R.drawable.planet_flightcheck_0044, R.drawable.planet_flightcheck_0045,
        R.drawable.planet_flightcheck_0046, R.drawable.planet_flightcheck_0047,
        R.drawable.planet_flightcheck_0048, R.drawable.planet_flightcheck_0049,
        R.drawable.planet_flightcheck_0050, R.drawable.planet_flightcheck_0051,
        R.drawable.planet_flightcheck_0052, R.drawable.planet_flightcheck_0053,
        R.drawable.planet_flightcheck_0054, R.drawable.planet_flightcheck_0055,
        R.drawable.planet_flightcheck_0056, R.drawable.planet_flightcheck_0057,
        R.drawable.planet_flightcheck_0058, R.drawable.planet_flightcheck_0059,
    };

    /**
     * Resource ids of 31 animation frames, in frame order from 01 to 31.
     */
    public static int[] satelliteRingAnimIds = new int[]{
        R.drawable.planet_rings_01, R.drawable.planet_rings_02,
        R.drawable.planet_rings_03, R.drawable.planet_rings_04,
        R.drawable.planet_rings_05, R.drawable.planet_rings_06,
        R.drawable.planet_rings_07, R.drawable.planet_rings_08,
        R.drawable.planet_rings_09, R.drawable.planet_rings_10,
        R.drawable.planet_rings_11, R.drawable.planet_rings_12,
        R.drawable.planet_rings_13, R.drawable.planet_rings_14,
        R.drawable.planet_rings_15, R.drawable.planet_rings_16,
        R.drawable.planet_rings_17, R.drawable.planet_rings_18,
        R.drawable.planet_rings_19, R.drawable.planet_rings_20,
        R.drawable.planet_rings_21, R.drawable.planet_rings_22,
        R.drawable.planet_rings_23, R.drawable.planet_rings_24,
        R.drawable.planet_rings_25, R.drawable.planet_rings_26,
        R.drawable.planet_rings_27, R.drawable.planet_rings_28,
        R.drawable.planet_rings_29, R.drawable.planet_rings_30,
        R.drawable.planet_rings_31,
    };

    /**
     * Resource ids of 54 chart icons, boxed as Integer, in order from chart1 to chart54.
     */
    public static Integer[] chassChartIconIds = new Integer[] {
        R.drawable.chart1, R.drawable.chart2,
        R.drawable.chart3, R.drawable.chart4,
        R.drawable.chart5, R.drawable.chart6,
        R.drawable.chart7, R.drawable.chart8,
        R.drawable.chart9, R.drawable.chart10,
        R.drawable.chart11, R.drawable.chart12,
        R.drawable.chart13, R.drawable.chart14,
        R.drawable.chart15, R.drawable.chart16,
        R.drawable.chart17, R.drawable.chart18,
        R.drawable.chart19, R.drawable.chart20,
        R.drawable.chart21, R.drawable.chart22,
        R.drawable.chart23, R.drawable.chart24,
        R.drawable.chart25, R.drawable.chart26,
        R.drawable.chart27, R.drawable.chart28,
        R.drawable.chart29, R.drawable.chart30,
        R.drawable.chart31, R.drawable.chart32,
        R.drawable.chart33, R.drawable.chart34,
        R.drawable.chart35, R.drawable.chart36,
        R.drawable.chart37, R.drawable.chart38,
        R.drawable.chart39, R.drawable.chart40,
        R.drawable.chart41, R.drawable.chart42,
        R.drawable.chart43, R.drawable.chart44,
        R.drawable.chart45, R.drawable.chart46,
        R.drawable.chart47, R.drawable.chart48,
        R.drawable.chart49, R.drawable.chart50,
        R.drawable.chart51, R.drawable.chart52,
        R.drawable.chart53, R.drawable.chart54
    };

    /**
     * 18 icons. passwordOnIconIds and passwordImageButtonIds have the same length, so one index
     * addresses an entry in each of the three arrays.
     */
    public static Integer[] passwordIconIds = new Integer[] {
        R.drawable.pass1, R.drawable.pass2,
        R.drawable.pass3, R.drawable.pass4,
        R.drawable.pass5, R.drawable.pass6,
        R.drawable.pass7, R.drawable.pass8,
        R.drawable.pass9, R.drawable.pass10,
        R.drawable.pass11, R.drawable.pass12,
        R.drawable.pass13, R.drawable.pass14,
        R.drawable.pass15, R.drawable.pass16,
        R.drawable.pass17, R.drawable.pass18
    };

    /**
     * 18 icons, lined up by index with passwordIconIds.
     */
    public static Integer[] passwordOnIconIds = new Integer[] {
        R.drawable.pass_on_1, R.drawable.pass_on_2,
        R.drawable.pass_on_3, R.drawable.pass_on_4,
        R.drawable.pass_on_5, R.drawable.pass_on_6,
        R.drawable.pass_on_7, R.drawable.pass_on_8,
        R.drawable.pass_on_9, R.drawable.pass_on_10,
        R.drawable.pass_on_11, R.drawable.pass_on_12,
        R.drawable.pass_on_13, R.drawable.pass_on_14,
        R.drawable.pass_on_15, R.drawable.pass_on_16,
        R.drawable.pass_on_17, R.drawable.pass_on_18
    };

    /**
     * 18 view ids, lined up by index with the two password icon arrays.
     */
    public static Integer[] passwordImageButtonIds = new Integer[] {
        R.id.p1, R.id.p2,
        R.id.p3, R.id.p4,
        R.id.p5, R.id.p6,
        R.id.p7, R.id.p8,
        R.id.p9, R.id.p10,
        R.id.p11, R.id.p12,
        R.id.p13, R.id.p14,
        R.id.p15, R.id.p16,
        R.id.p17, R.id.p18
    };

    public static void setAlpha(ImageView view, int value) {
        // This is the int overload of ImageView.setAlpha, which takes 0 (transparent) to 255
        // (opaque).
        view.setAlpha(value);
    }

    public static void showVersion() {
        try {
            final Context context = LazApplication.getAppContext();
            PackageManager manager = context.getPackageManager();
            final String packageName = context.getPackageName();
            // Shows text such as "v<versionName> r<versionCode> <build tag>" for a long toast. If
            // the package can't be found, nothing is shown.
            Toast.makeText(context, "v" + manager.getPackageInfo(packageName, 0).versionName + 
                    " r" + manager.getPackageInfo(packageName, 0).versionCode + " " + 
                    context.getString(R.string.app_buildtag), Toast.LENGTH_LONG).show();
        } catch (PackageManager.NameNotFoundException e) {}
    }

    public static String getVersion() {
        try {
            final Context context = LazApplication.getAppContext();
            PackageManager manager = context.getPackageManager();
            final String packageName = context.getPackageName();
            // Can be null when the manifest sets no version name. isReleaseVersion treats that
            // case as a release.
            return manager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}
        // Reached only when the package lookup fails.
        return "na";
    }

    public static boolean hasMicrophone() {
        try {
            // Any exception during the check is tracked and the answer becomes false.
            return LazApplication.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
        } catch (final Exception e) {
            OyoUtils.trackError("error checking if mic exists " + e);
        }
        return false;
    }

    public static boolean isReleaseVersion() {
        final String version = getVersion();
        // Only a version name containing "pre" counts as not a release. Null and the fallback "na"
        // both count as release.
        if (version == null || !version.contains("pre")) {
            return true;
        }
        return false;
    }

    public static int getPixelsFromDp(final int dp) {
        final Resources resourcesSingleton = LazApplication.getAppResources();
        final float scale = resourcesSingleton.getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel. For
        // example, 15 dp at density 1.5 gives 22.5 + 0.5 = 23.0, which is 23 px.
        return (int) ((float)dp * scale + 0.5f);
    }

    public static int getDpFromPixels(final int px) {
        final Resources resourcesSingleton = LazApplication.getAppResources();
        final float scale = resourcesSingleton.getDisplayMetrics().density;
        // This is the inverse of getPixelsFromDp with the same rounding. For example, 23 px at
        // density 1.5 gives 15.33 + 0.5, which casts to 15 dp.
        return (int) ((float)px / scale + 0.5f);
    }

    public static float getPixelsFromSp(final Float dp) {
        final Resources resourcesSingleton = LazApplication.getAppResources();
        // There is no rounding here. scaledDensity includes the user's font-size setting, so 14 sp
        // at 3.0 gives 42.0 px. A null argument throws when it is unboxed.
        final float pixels = dp * resourcesSingleton.getDisplayMetrics().scaledDensity;
        return pixels;
    }

    private static String escapeHtmlChars(String s) {
        // "&" must be replaced first. Otherwise the "&" in the later "&lt;" and "&gt;" would be
        // escaped again into "&amp;lt;".
        return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    public static void showErrorToast(int strId) {
        // A toast with the string resource's text and no throwable detail.
        showErrorToast(strId, null);
    }

    public static void showErrorToast(int strId, Throwable t) {
        // The text is resolved on the calling thread, and only the display is posted to the main
        // thread.
        showError(null, LazApplication.getAppResources().getString(strId), t, true);
    }

    public static void showErrorToast(OyoException oe) {
        // The whole message comes from the exception's title and raw data, so an exception with
        // both empty shows nothing.
        showError(null, null, oe, true);
    }

    public static void showErrorDialog(FragmentActivity activity, int strId) {
        showErrorDialog(activity, strId, null);
    }

    public static void showErrorDialog(FragmentActivity activity, int strId, Throwable t) {
        showError(activity, LazApplication.getAppResources().getString(strId), t, false);
    }

    /**
     * callback runs on the main thread, right after the dialog is shown or skipped.
     */
    public static void showErrorDialog(FragmentActivity activity, OyoException oe, Runnable callback) {
        showError(activity, null, oe, false, callback);
    }

    /**
     * Same flow as the androidx overloads. showError picks the support-library dialog because of
     * the activity's type.
     */
    public static void showErrorDialog(android.support.v4.app.FragmentActivity activity, int strId) {
        showError(activity, LazApplication.getAppResources().getString(strId), null, false);
    }

    public static void showErrorDialog(android.support.v4.app.FragmentActivity activity, OyoException oe, Runnable callback) {
        showError(activity, null, oe, false, callback);
    }

    private static void showError(final Activity activity, String msg, Throwable t, final boolean toast) {
        // A call with no callback.
        showError(activity, msg, t, toast, null);
    }

    /**
     * msg may be null. It is combined with the throwable's text, then tracked and displayed. toast
     * picks the toast or the dialog, and activity is only read when toast is false.
     */
    private static void showError(final Activity activity, String msg, Throwable t, final boolean toast, final Runnable callback) {
        String rawData = null;
        if (t != null) { // select appropriate message
            if (t instanceof OyoException) {
                // Message assembly: "Load failed" with title "Timeout" and raw data "a<b" becomes
                // "Load failed / Timeout [a&lt;b]". When the result is empty, nothing is tracked
                // or shown.
                if (!empty(((OyoException)t).getTitle())) { 
                    msg = ((empty(msg)) ? 
                    "" : msg + " / ") + ((OyoException)t).getTitle();
                }
                // The raw data of an OyoException replaces the toString text used for other
                // throwables.
                rawData = ((OyoException)t).getRawData();
            } else {
                // For example, an IOException with message "reset" gives "java.io.IOException:
                // reset", which is later bracketed as "[java.io.IOException: reset]".
                rawData = t.toString();
            }
            if (!empty(rawData)) { rawData = escapeHtmlChars(rawData);
            msg = (empty(msg)) ? 
                    "" : msg + " ";
                    msg += "[" + rawData + "]";
            }
        }
        if (!empty(msg)) {
            // Tracking happens synchronously on the caller's thread, before the display is posted.
            trackError(msg);
            final String message = msg;
            // Posting lets callers on background threads report errors, because toasts and
            // fragment dialogs must be created on the UI thread.
            mHandler.post(new Runnable() { public void run() {
                if (toast) {
                    Toast.makeText(LazApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
                } else {
                    // the current program shows errors through the library's dialog
                    if (activity instanceof FragmentActivity && !activity.isFinishing()) {
                        // The isFinishing check keeps a dialog from being added to an activity
                        // that is closing. If the activity is finishing, null or neither
                        // FragmentActivity type, no dialog appears, but the callback below still
                        // runs.
                        MessagingUtil.showErrorDialog(((FragmentActivity) activity).getSupportFragmentManager(), message, null);
                    } else if (activity instanceof android.support.v4.app.FragmentActivity && !activity.isFinishing()) {
                        // the old app's screens are on the support library, with their own dialog
                        AlertDialogFragment.newInstance(message).show(((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager(), "error");
                    }
                    // The callback runs right after the show call, not when the dialog is
                    // dismissed. In the toast branch it never runs.
                    if (callback != null) {
                        callback.run();
                    }
                }
            }});
        }
    }

    @TargetApi(11)
    public static void runTask(AsyncTask<Object,?,?> task, Object... objects) {
        if (Build.VERSION.SDK_INT >= 11) {
            // Runs the task on the shared pool above, so several tasks can run at once, up to the
            // limits set there.
            task.executeOnExecutor(mExecuter, objects);
        } else {
            // Below API 11 only the default execute path exists.
            task.execute(objects);
        }
    }

    /**
     * Divides the smaller side of the image by its requested size and rounds to the nearest whole
     * number. The result can be any integer, not only a power of two, and it is 1 when both sides
     * already fit.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                // Landscape case. For example, 4000x3000 with 1000x1000 requested gives round(3000
                // / 1000) = 3.
                inSampleSize = Math.round((float)height / (float)reqHeight);
            } else {
                // Portrait or square case. For example, 1000x3000 with 500x500 requested gives
                // round(1000 / 500) = 2.
                inSampleSize = Math.round((float)width / (float)reqWidth);
            }
        }
        return inSampleSize;
    }

    /** The largest power of two that keeps both sides at least the requested size (1 when they already fit). */
    public static int calculateInSampleSize2(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int halfHeight = options.outHeight / 2;
        final int halfWidth = options.outWidth / 2;
        int inSampleSize = 1;
        // For example, 4000x3000 with 1000x750 requested: the halves are 2000x1500. The factor
        // goes from 1 to 2 to 4, stopping when 1500 / 4 = 375 falls below 750, so the result is 4
        // and the decoded size is 1000x750.
        while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static android.graphics.Point getScreenSize() { // used for scaling images
        // Uses the app context's default display.
        final WindowManager wm = (WindowManager) LazApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        // These are the width and height in pixels as this Display reports them, in its current
        // orientation.
        return new android.graphics.Point(display.getWidth(), display.getHeight());
    }

    public static boolean empty(String s) {
        // Only null and "" are empty. A string of spaces is not.
        return (s == null || s.length() == 0) ? 
                true : false;
    }

    public static boolean optBoolean(JSONObject json, String name) {
        // The non-short-circuit "|" evaluates every test. Any of the following gives true: a
        // boolean true, the string "true" in any case, "y", "yes" or exactly "1", including the
        // number 1, since optString turns it into "1". A missing key, "no" or 1.0 gives false.
        if (json.optBoolean(name)|"y".equalsIgnoreCase(json.optString(name)) |
                "yes".equalsIgnoreCase(json.optString(name)) |
                "true".equalsIgnoreCase(json.optString(name))|
                "1".equals(json.optString(name))) {
                    return true;
        }
        return false;
    }

    public static boolean isUiThread() {
        // A thread without a looper, or with its own looper, is not the UI thread.
        if (Looper.myLooper() == null || !(Looper.myLooper() == Looper.getMainLooper())) {
            return false;
        }
        return true;
    }

    public static ColorFilter getBlackAndWhiteColorFilter() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns every color into its gray value, so a view or drawable using this
        // filter is drawn in grayscale.
        matrix.setSaturation(0);  
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * Returns both measured sides, width in x and height in y, for text at textSize in pixels. No
     * view is attached to the window.
     */
    public static Point measureTextWidth(final Context context, CharSequence text, final float textSize, final boolean bUseFontPadding) {
        final TextView tmp = new TextView(context);
        tmp.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tmp.setIncludeFontPadding(bUseFontPadding);
        tmp.setText(text);
        final FrameLayout frm = new FrameLayout(context);
        // The parent is needed for the TextView to receive layout params before it is measured.
        frm.addView(tmp, new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        tmp.forceLayout();
        // 1000 read as a raw MeasureSpec carries mode bits 0, which is UNSPECIFIED. The text is
        // therefore measured without a width limit, and it breaks only at its own line breaks.
        tmp.measure(1000, 1000);
        final int width = tmp.getMeasuredWidth();
        final int height = tmp.getMeasuredHeight();
        // Detaches the temporary TextView so the throwaway views keep no link to each other.
        frm.removeAllViews();
        return new Point(width, height);
    }

    public static String commaSep(int i) {
        DecimalFormat formatter = new DecimalFormat();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        formatter.setDecimalFormatSymbols(symbols);
        // Uses the default locale's pattern with "," forced as the grouping mark. With a pattern
        // that groups by threes, 1234567 becomes "1,234,567".
        return formatter.format(i);
    }

    /**
     * Maps a single letter to its position in the alphabet, ignoring case: "a" or "A" gives 1 and
     * "z" gives 26. Any other string, such as "aa", "3" or "", gives 0. Null throws.
     */
    public static int getLevelAsInteger(String level) {
        int ret = 0;
        level = level.toLowerCase(Locale.US);
        if (!"aa".equals(level) && level.length() == 1) {
            char c = level.charAt(0);
            if (c >= 'a' && c <= 'z') {
                ret = (c - 'a') + 1;
            }
        }
        return ret;
    }

    @SuppressLint("UseSparseArrays")
    public static HashMap<Integer,Integer> sparseToMap(SparseIntArray sparse) {
        HashMap<Integer,Integer> ret = new HashMap<Integer,Integer>();
        // Entries come out of the sparse array in ascending key order, but the HashMap keeps no
        // order.
        for (int i = 0; i < sparse.size(); i++) {
            ret.put(sparse.keyAt(i), sparse.valueAt(i));
        }
        return ret;
    }
    
    /**
     * Each key and each value is unboxed to int, so a null key or a null value in the map throws.
     */
    public static SparseIntArray mapToSparse(HashMap<Integer,Integer> map) {
        SparseIntArray ret = new SparseIntArray(map.size());
        for (int i : map.keySet()) {
            ret.put(i, map.get(i));
        }
        return ret;
    }
    
    /**
     * Works on the fragment's root view, and does nothing when the view has not been created yet.
     */
    public static void doTitleBarCentering(final Fragment frag, final int leftId, final int centerId, final int rightId) {
        doTitleBarCentering(frag.getView(), leftId, centerId, rightId);
    }

    public static void doTitleBarCentering(final android.support.v4.app.Fragment frag, final int leftId, final int centerId, final int rightId) {
        doTitleBarCentering(frag.getView(), leftId, centerId, rightId);
    }

    /**
     * Hides the title, and the left item if there is one, until the first layout pass has measured
     * them. Then it pads the title so it sits centered despite the right item. An id of -1 means
     * the left or right item is absent.
     */
    private static void doTitleBarCentering(final View view, final int leftId, final int centerId, final int rightId) {
        if (view == null) {
            return;
        }
        // Hiding first keeps the title from being drawn at its unadjusted position. The centerId
        // view must exist, or this throws.
        view.findViewById(centerId).setVisibility(View.INVISIBLE);
        if (leftId != -1) {
            view.findViewById(leftId).setVisibility(View.INVISIBLE);
        }

        // adjust alignment of title textview
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself on its first call, so the adjustment runs once
                    // per call of this method. removeGlobalOnLayoutListener is the name of the
                    // same call before API 16.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (rightId != -1) {
                    // The configured text must parse as a float, or a NumberFormatException is thrown.
                    float multiplierOfLeft = Float.parseFloat(view.getContext().getString(R.string.title_bar_center_offset));
                    // The two weights add up to 1. For example, a left weight of 0.5 gives a right
                    // weight of 0.5, and with a 300 px title and a 100 px right item the offset is
                    // 150 + 50 = 200 px.
                    float multiplierOfRight = 0 - multiplierOfLeft + 1;
                    int centerWidth = view.findViewById(centerId).getWidth();
                    int rightWidth = view.findViewById(rightId).getWidth();
                    int offset = (int) (centerWidth * multiplierOfLeft + rightWidth * multiplierOfRight);
                    int tmpWidth = centerWidth - rightWidth;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // Only the left padding changes. The other three sides keep their current
                        // values.
                        view.findViewById(centerId).setPadding(offset, view.findViewById(centerId).getPaddingTop(),
                                view.findViewById(centerId).getPaddingRight(), view.findViewById(centerId).getPaddingBottom());
                    } else {
                        ((LinearLayout.LayoutParams)view.findViewById(centerId).getLayoutParams()).width = tmpWidth;
                        // Below Honeycomb the title's width is also set to the title minus the
                        // right item, for example 300 - 100 = 200 px. This cast requires the title
                        // to sit in a LinearLayout.
                        view.findViewById(centerId).setPadding(offset, view.findViewById(centerId).getPaddingTop(),
                                view.findViewById(centerId).getPaddingRight(), view.findViewById(centerId).getPaddingBottom());
                    }
                }
                // The views are shown again after the layout pass, even when there is no right
                // item and nothing was adjusted.
                view.findViewById(centerId).setVisibility(View.VISIBLE);
                if (leftId != -1) {
                    view.findViewById(leftId).setVisibility(View.VISIBLE);
                }
            }});
    }

    public static void trackStudentLogin(String method, String studentInfo, String device) {
        final StringBuilder accountInfo = new StringBuilder("");
        if (!OyoUtils.empty(method)) {
            accountInfo.append(method);
        }
        // For example, method "pin", device "tab" and info "x" give "pin [tab, x]". An empty
        // method gives "[tab, x]".
        accountInfo.append(((accountInfo.length() > 0) ? " " : "") + "[" + device + ", " + studentInfo + "]");
        OyoUtils.trackEvent("auth", "student", accountInfo.toString());
    }

    public static void trackTeacherLogin(String teacherInfo) {
        // All login events share the "auth" category and use the role as the action.
        OyoUtils.trackEvent("auth", "teacher", teacherInfo);
    }

    public static void trackTeacherModeAwardStars(String amount) {
        OyoUtils.trackEvent("teacher", "award stars", amount);
    }

    public static void trackTeacherModeAwardStarsRunningRecord(String amount) {
        OyoUtils.trackEvent("teacher", "award stars running record", amount);
    }

    public static void trackTeacherModeChangePassword(String passwordOption) {
        OyoUtils.trackEvent("teacher", "change password", passwordOption);
    }

    public static void trackGuestLogin() {
        // Guest logins carry an empty label.
        OyoUtils.trackEvent("auth", "guest", "");
    }

    public static void trackEvent(String category, String action, String text) {
        trackEvent(category, action, text, 0L);
    }

    public static void trackEvent(String category, String action, String text, long value) {
        // Only category, action and text reach the tracker.
        AnalyticsTracker.trackEvent(category, action, text);
    }

    public static void trackError(String description) {
        // Builds a new formatter on each call, because SimpleDateFormat is not safe to share
        // across threads.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The description is prefixed with the current time in UTC in the yyyy-MM-dd HH:mm:ssZ
        // pattern, whose Z part is "+0000".
        AnalyticsTracker.trackError(formatter.format(new Date()) + " " + description);
    }

    public static Bitmap getBitmapFromUrl(String url, AsyncTask<?,?,?> callback, int cacheId, Object cacheKey, boolean useNetwork) {
        // A cacheId of -1 means no caching. Otherwise the key joins the two values, so cacheId 7
        // and cacheKey "abc" give "7_abc".
        return getBitmapFromUrl(callback, url, cacheId == -1 ? null : cacheId + "_" + cacheKey);
    }

    /**
     * Loads an image scaled to the screen through the library's request code, and keeps it in the
     * image cache under cacheKey (when not null). Null when it can't be had or the task stops.
     */
    public static Bitmap getBitmapFromUrl(final Object task, String url, Object cacheKey) {
        Bitmap ret = null;
        try {
            // Only a CancelableTask can stop the request. Any other object, including null, passes
            // null.
            CancelableTask cancelable = (task instanceof CancelableTask) ? (CancelableTask) task : null;
            ret = HttpRequester.getImageFromUrl(null, cancelable, url);
            if (ret != null) {
                final Point screenSize = OyoUtils.getScreenSize();
                // Images that already fit the screen are left at their size. Only larger ones are
                // scaled down.
                if (ret.getWidth() > screenSize.x || ret.getHeight() > screenSize.y) {
                    // The smaller ratio keeps the aspect ratio and fits both sides. For example, a
                    // 2160x1000 image on a 1080x1920 screen gives scale min(0.5, 1.92) = 0.5 and
                    // becomes 1080x500. Math.max keeps each side at least 1 px.
                    float scale = Math.min((float) screenSize.x / ret.getWidth(), (float) screenSize.y / ret.getHeight());
                    ret = Bitmap.createScaledBitmap(ret, Math.max(1, (int) (ret.getWidth() * scale)), Math.max(1, (int) (ret.getHeight() * scale)), true);
                }
                if (cacheKey != null) {
                    // The cache gets the scaled bitmap, not the downloaded one.
                    ImageCache.getInstance().addImage(String.valueOf(cacheKey), ret);
                }
            }
        } catch (Exception e) {
            // Any exception from the request, the scaling or the cache ends up as a null result.
            ret = null;
        }
        return ret;
    }

    public static Point getBitmapSizePx(int resId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the header is read and no pixel memory is allocated.
        // The returned bitmap is null, and the size lands in options.
        BitmapFactory.decodeResource(LazApplication.getAppResources(), resId, options);
        // outWidth and outHeight from the bounds-only decode are already scaled to the screen
        // density.
        return new Point(options.outWidth, options.outHeight);
    }

    public static Bitmap getBitmapFromResourceBySize(int resId, int reqWidth, int reqHeight) {
        // Same as the three-argument getBitmapFromResource.
        return getBitmapFromResource(resId, reqWidth, reqHeight);
    }

    public static Bitmap getBitmapFromResource(int resId) {
        // -1 for both sides skips the bounds pass, so the image is decoded at full size.
        return getBitmapFromResource(resId, -1, -1);
    }

    public static Bitmap getBitmapFromResource(int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Sampling applies only when both sides are given. One -1 disables it.
        if (reqWidth != -1 && reqHeight != -1) {
            // First decode with inJustDecodeBounds=true to check dimensions
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(LazApplication.getAppResources(), resId, options);
            // Calculate inSampleSize
            options.inSampleSize = OyoUtils.calculateInSampleSize(options, reqWidth, reqHeight);
        }
        // This must be reset after the bounds pass, or the next decode would again return no
        // bitmap.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = false;
        // inScaled false decodes at the image file's own pixel size, without density scaling for
        // the screen.
        options.inScaled = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap ret = null;
        try {
            // Catching Throwable includes OutOfMemoryError, so a decode that runs out of memory
            // returns null instead of crashing.
            ret = BitmapFactory.decodeResource(LazApplication.getAppResources(), resId, options);
        } catch (Throwable t) {}
        return ret;
    }

    /**
     * The resource's bitmap at scale (1 or less; 1 decodes at full size). The rocket room draws into
     * the bitmaps it keeps (mutable true) and only reads the others.
     */
    public static Bitmap getBitmapFromResource(int resId, float scale, boolean mutable) {
        // inScaled false decodes at the file's own pixel size, so scale is applied to that size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inMutable = mutable;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap ret = null;
        try {
            ret = BitmapFactory.decodeResource(LazApplication.getAppResources(), resId, options);
            // Any scale outside the open range (0, 1), including 0, a negative value or 1.5,
            // leaves the full-size bitmap.
            if (ret != null && scale > 0 && scale < 1) {
                // Round-to-nearest with a 1 px floor: 400x300 at 0.5 gives 200x150, and at 0.001
                // gives 1x1.
                Bitmap scaled = Bitmap.createScaledBitmap(ret, Math.max(1, Math.round(ret.getWidth() * scale)),
                        Math.max(1, Math.round(ret.getHeight() * scale)), true);
                // createScaledBitmap can return the source itself. Recycling is safe only when a
                // new bitmap came back.
                if (scaled != ret) {
                    ret.recycle();
                    // copy(..., true) gives a mutable bitmap whatever createScaledBitmap returned,
                    // so callers that asked for mutable can draw into it.
                    ret = mutable ? scaled.copy(Bitmap.Config.ARGB_8888, true) : scaled;
                }
            }
        } catch (Throwable t) {}
        return ret;
    }

    /** KiB of the heap in use. */
    public static long getHeapUsed() {
        final Runtime runtime = Runtime.getRuntime();
        // Bytes the heap has allocated minus the bytes within it that are free, divided by 1024.
        return (runtime.totalMemory() - runtime.freeMemory()) / 1024;
    }

    /** KiB the heap may grow to. */
    public static long getMaxHeapSize() {
        return Runtime.getRuntime().maxMemory() / 1024;
    }

    /** KiB of the heap still to be had: what it may grow by plus what it holds free. */
    public static long getHeapFree() {
        // For example, a limit of 262144 KiB with 50000 KiB in use leaves 212144 KiB.
        return getMaxHeapSize() - getHeapUsed();
    }

    /**
     * True only when the screen is extra large, Wi-Fi is connected and the heap limit is large.
     * Any of the three failing gives false.
     */
    public static boolean useHighRes(ConnectivityManager connectivityManager) {
        boolean ret = false;
        boolean isXLargeDisplay = false;
        boolean isWifi = false;
        boolean hasLargeHeap = false;
        try {
            final Point p = OyoUtils.getScreenSize();
            // The shorter side must be at least 1504 px, so the orientation does not matter.
            isXLargeDisplay = (Math.min(p.x, p.y) >= 1504) ?
                    true : false;
            final NetworkInfo connected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A null NetworkInfo throws here. The catch below then leaves isWifi false, and the
            // result false.
            isWifi = connected.isConnected() ? true : false;
            if (isWifi) {
                // The heap limit is checked only on Wi-Fi and must exceed 128 MiB, which is
                // 134,217,728 bytes.
                if (Runtime.getRuntime().maxMemory() > 128 * 1024 * 1024) {
                    hasLargeHeap = true;
                }
            }
        } catch (Exception e) {
            // Any exception is tracked and leaves the flags as they were set so far, which always
            // yields false.
            OyoUtils.trackError("(failed deciding img res) " + e);
        }
        if (isXLargeDisplay && isWifi && hasLargeHeap) {
            ret = true;
        }
        return ret;
    }
    
    public static String constructMinSec(long millis) {
        final long minutes = millis / 60000;
        final long seconds = millis % 60000 / 1000;
        // Minutes are not capped at 59. For example, 125000 ms gives "2:05" and 3600000 ms gives
        // "60:00". Seconds are always padded to two digits.
        return minutes + ":" + ((seconds < 10) ? "0" : "") + seconds;
    }

    public static Spanned fromHtmlCompat(String html) {
        // No images are loaded and no custom tags are handled.
        return fromHtmlCompat(html, null, null);
    }

    public static Spanned fromHtmlCompat(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        // Null becomes "", which yields an empty Spanned instead of an exception.
        // FROM_HTML_MODE_LEGACY separates block elements with two newlines.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
    }

    /**
     * A student's first or last name: letters, spaces, apostrophes, periods and hyphens.
     */
    public static boolean validStudentName(String name) {
        // \p{L} accepts letters from any script, including accented ones. "O'Neil-Smith Jr."
        // passes, while "Ann2" and "" fail because "+" needs at least one character.
        return name != null && name.matches("[\\p{L} '.\\-]+");
    }

    /**
     * A student's screen name: letters, digits, periods, hyphens and underscores.
     */
    public static boolean validStudentScreenName(String name) {
        // Spaces are not allowed: "ann_2" passes and "ann 2" fails. The check covers the whole
        // string, and "" fails.
        return name != null && name.matches("[\\p{L}0-9._\\-]+");
    }

    /**
     * A student's text password: any characters, not only spaces (the service keeps it as typed, trimmed).
     */
    public static boolean validStudentPassword(String password) {
        // " a " passes, while "" and "   " fail. The value itself is not changed here.
        return password != null && !password.trim().isEmpty();
    }

    public static void removeGlobalListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view != null && listener != null) {
            // A null view or listener makes this call do nothing.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    public static boolean startDragCompat(View view, ClipData data, View.DragShadowBuilder shadowBuilder, Object localState, int flags) {
        // Returns whether the drag began. startDragAndDrop exists from API 24.
        return view.startDragAndDrop(data, shadowBuilder, localState, flags);
    }

    @SuppressLint("UseSparseArrays")
    public static HashMap<Integer,String> sparseToMap(SparseArray<String> sparse) {
        HashMap<Integer,String> ret = new HashMap<Integer,String>();
        for (int i = 0; i < sparse.size(); i++) {
            // Keys are read in ascending order, but the HashMap keeps no order.
            ret.put(sparse.keyAt(i), sparse.valueAt(i));
        }
        return ret;
    }

    /**
     * A null value in the map is kept as null.
     */
    public static SparseArray<String> mapToSparseString(HashMap<Integer,String> map) {
        SparseArray<String> ret = new SparseArray<String>(map.size());
        for (int i : map.keySet()) {
            // Each key is unboxed to int, so a null key throws.
            ret.put(i, map.get(i));
        }
        return ret;
    }
}
