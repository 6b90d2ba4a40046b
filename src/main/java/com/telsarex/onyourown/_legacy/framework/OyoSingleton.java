package com.telsarex.onyourown._legacy.framework;

import com.telsarex.lazlibrary.net.LazCookieManager;

/**
 * The book screens' app-wide singleton, which WebUtils makes sure exists before each request: with it
 * the app's cookie store, which holds the session. The old tree's top-level OyoSingleton can't stand
 * in for it: it is built from the old app's CacheApplication and its ACRA 4 crash reporter, which
 * this app never starts.
 */
public final class OyoSingleton {
    private static final OyoSingleton instance = new OyoSingleton();

    private OyoSingleton() {
        // the requests' cookies (the session) live in the app's cookie store
        LazCookieManager.getInstance();
    }

    public static OyoSingleton getInstance() {
        return instance;
    }
}
