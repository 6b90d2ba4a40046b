/*
 * Keeps a process-wide online flag. The flag is seeded from ConnectivityManager when the singleton
 * is built, then updated by the broadcast receiver or by noInternectConnectionDetected. setOnline
 * acts only on a change, and then posts to the main looper, where listeners are called from a copy
 * of the list. The flag is volatile for readers on other threads, while the listener list is
 * guarded by its own lock.
 */
package com.telsarex.lazlibrary.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.telsarex.lazlibrary.application.LazApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the app is online: the device's connectivity, turned offline also when a request finds no
 * connection. Listeners hear each change on the main thread.
 */
public class AppNetworkStatus {
    public interface OnlineStatusChangeListener {
        void onOnlineStatusChange(boolean isOnline);
    }

    /**
     * Created lazily in getInstance, which is synchronized so that two threads cannot build two
     * instances.
     */
    private static AppNetworkStatus sInstance;

    private final List<OnlineStatusChangeListener> mListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mIsOnline;

    /**
     * Registered by the activity for ConnectivityManager.CONNECTIVITY_ACTION.
     */
    public final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver recomputes the state from the system, so it is what brings the status
            // back online after a failed request marked it offline.
            setOnline(isConnected(context));
        }
    };

    public static synchronized AppNetworkStatus getInstance() {
        if (sInstance == null) {
            sInstance = new AppNetworkStatus();
        }
        return sInstance;
    }

    private AppNetworkStatus() {
        Context context = LazApplication.getAppContext();
        // With no application context yet, the app is assumed to be online.
        mIsOnline = context == null || isConnected(context);
    }

    @SuppressWarnings("deprecation")
    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            // Without the service, the device counts as connected, so this check never forces the
            // app offline.
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isOnline() {
        return mIsOnline;
    }

    public boolean isOffline() {
        return !mIsOnline;
    }

    /**
     * Called when a request could not reach its host.
     */
    public void noInternectConnectionDetected() {
        Context context = LazApplication.getAppContext();
        // A failed request marks the app offline only when the device also reports no connection
        // (or there is no context); a connected device stays online.
        if (context == null || !isConnected(context)) {
            setOnline(false);
        }
    }

    private void setOnline(final boolean isOnline) {
        // Setting the same value again posts nothing, so listeners hear only real changes.
        if (mIsOnline == isOnline) {
            return;
        }
        mIsOnline = isOnline;
        // The new value is captured, so each listener call carries the value of that change even
        // if the flag flips again before it runs.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<OnlineStatusChangeListener> listeners;
                synchronized (mListeners) {
                    // Listeners run on a copy taken under the lock, so they can remove themselves
                    // during the callback.
                    listeners = new ArrayList<>(mListeners);
                }
                for (OnlineStatusChangeListener listener : listeners) {
                    listener.onOnlineStatusChange(isOnline);
                }
            }
        });
    }

    public void addOnlineStatusChangeListener(OnlineStatusChangeListener listener) {
        synchronized (mListeners) {
            // Null and duplicate listeners are ignored.
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeOnlineStatusChangeListener(OnlineStatusChangeListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }
}
