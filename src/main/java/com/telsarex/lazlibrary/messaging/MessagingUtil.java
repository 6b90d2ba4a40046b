/*
 * Turns a message or an error into user-facing text and shows it as a toast, a snackbar or a
 * dialog. When the view or the fragment manager is null, it falls back to a toast. getText picks
 * the text: an explicit message wins, then the error's text, then a generic string resource. The
 * resource-id overloads resolve the string through the application resources and delegate. It also
 * creates the default notification channel.
 */
package com.telsarex.lazlibrary.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.R;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.ui.AlertDialogFragment;

/**
 * Shows errors to the user as a toast, a snackbar or a dialog.
 */
public class MessagingUtil {
    /**
     * The id given to the channel that initializeNotificationChannels creates.
     */
    public static final String DEFAULT_NOTIFICATION_CHANNEL_ID = "default";

    /**
     * The text of an error: a LazException's title (or its message), else the exception's message.
     */
    public static String getTextFromError(Throwable e) {
        // A null error gives null, which getText then replaces with the generic message.
        if (e == null) {
            return null;
        }
        if (e instanceof LazException) {
            LazException le = (LazException) e;
            // A non-empty title wins; for example, a LazException with an empty title and the
            // message "timeout" gives "timeout".
            if (!TextUtils.isEmpty(le.getTitle())) {
                return le.getTitle();
            }
            if (!TextUtils.isEmpty(le.message)) {
                return le.message;
            }
        }
        return e.getMessage();
    }

    private static String getText(String message, Throwable e) {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        String text = getTextFromError(e);
        // For example, a null message with a null error, or with an error that has no text, shows
        // the unknown parsing error string.
        return TextUtils.isEmpty(text) ? LazApplication.getAppResources().getString(R.string.lazlibrary_unknown_parsing_error) : text;
    }

    public static void showErrorToast(int messageResId, Throwable e) {
        showErrorToast(LazApplication.getAppResources().getString(messageResId), e);
    }

    public static void showErrorToast(final String message, final Throwable e) {
        final Context context = LazApplication.getAppContext();
        // Returns silently when the application context is not yet set.
        if (context == null) {
            return;
        }
        // The toast is posted to the main looper, so callers on worker threads can use this
        // method.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, getText(message, e), Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showErrorSnackbar(View parentView, int messageResId, Throwable e) {
        showErrorSnackbar(parentView, LazApplication.getAppResources().getString(messageResId), e);
    }

    public static void showErrorSnackbar(View parentView, String message, Throwable e) {
        if (parentView == null) {
            showErrorToast(message, e);
            return;
        }
        // The snackbar is shown directly, so this overload must be called on the UI thread.
        Snackbar.make(parentView, getText(message, e), Snackbar.LENGTH_LONG).show();
    }

    public static void showErrorDialog(FragmentManager fragmentManager, int messageResId, Throwable e) {
        showErrorDialog(fragmentManager, LazApplication.getAppResources().getString(messageResId), e);
    }

    public static void showErrorDialog(FragmentManager fragmentManager, String message, Throwable e) {
        if (fragmentManager == null) {
            showErrorToast(message, e);
            return;
        }
        // Each dialog is shown under the fixed tag "error_dialog".
        AlertDialogFragment.newInstance(getText(message, e)).show(fragmentManager, "error_dialog");
    }

    /**
     * Creates the channel that the app's notifications use.
     */
    public static void initializeNotificationChannels(Context context) {
        // Notification channels exist only from Android 8.0; on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // The channel is named after the app's label with default importance; creating a
                // channel whose id already exists does not create a second one.
                manager.createNotificationChannel(new NotificationChannel(DEFAULT_NOTIFICATION_CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }
}
