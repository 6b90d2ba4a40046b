package com.telsarex.lazlibrary.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.telsarex.lazlibrary.R;
import com.telsarex.lazlibrary.net.LazCookieManager;
import com.telsarex.lazlibrary.ui.MultiClickPreventer;

/**
 * Base Application of the library: keeps the application context for the library's static helpers.
 */
public class LazApplication extends Application {
    private static Context appContext;
    private static Resources appResources;

    public MultiClickPreventer multiClickPreventer;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        appResources = getResources();
        // cookies are kept for every connection from here on
        LazCookieManager.getInstance();
        multiClickPreventer = new MultiClickPreventer(appResources.getInteger(R.integer.multi_click_preventer_duration));
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Resources getAppResources() {
        return appResources;
    }
}
