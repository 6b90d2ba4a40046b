/*
 * Builds one shared java.net.CookieManager, created lazily by getInstance, that accepts every
 * cookie and is installed as the process-wide default CookieHandler, so HttpURLConnection sends
 * and stores cookies through it. Its store is a PersistentCookieStore that keeps cookies in memory
 * and, once at construction, loads them from a JSON array in the library's shared preferences. It
 * rewrites that array after each add, remove or removeAll. Reads never touch the preferences.
 */
package com.telsarex.lazlibrary.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsarex.lazlibrary.R;
import com.telsarex.lazlibrary.application.LazApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;

/**
 * Keeps the session cookies of every HttpURLConnection: a java.net.CookieManager made the
 * process-wide default, whose cookies are also saved in the library's shared preferences so a
 * session survives a restart.
 */
public class LazCookieManager {
    /**
     * Set by the first getInstance call; the synchronized getter keeps two threads from each
     * building a manager and installing a different default handler.
     */
    private static LazCookieManager sInstance;
    private final CookieManager mCookieManager;

    public static synchronized LazCookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new LazCookieManager();
        }
        return sInstance;
    }

    private LazCookieManager() {
        mCookieManager = new CookieManager(new PersistentCookieStore(), CookiePolicy.ACCEPT_ALL);
        // Every later construction would replace the process-wide default, which is why only the
        // singleton path reaches this constructor.
        CookieHandler.setDefault(mCookieManager);
    }

    public CookieManager getCookieManager() {
        return mCookieManager;
    }

    public void clearCookies() {
        // This goes through PersistentCookieStore.removeAll, so the saved array is emptied as
        // well.
        mCookieManager.getCookieStore().removeAll();
    }

    /**
     * Load and save use this same file and the key from getKey, both named by string resources.
     */
    private static SharedPreferences getPreferences() {
        Context context = LazApplication.getAppContext();
        return context.getSharedPreferences(context.getString(R.string.lazlibrary_shared_preferences), Context.MODE_PRIVATE);
    }

    private static String getKey() {
        return LazApplication.getAppContext().getString(R.string.lazlibrary_setting_cookies);
    }

    /**
     * An in-memory store that writes its cookies through to the preferences.
     */
    private static class PersistentCookieStore implements CookieStore {
        /**
         * A store taken from a separate CookieManager holds the cookies in memory; every
         * CookieStore method delegates to it.
         */
        private final CookieStore mStore = new CookieManager().getCookieStore();

        PersistentCookieStore() {
            try {
                // A missing key reads as "[]", which leaves the store empty.
                JSONArray saved = new JSONArray(getPreferences().getString(getKey(), "[]"));
                // If an entry fails to parse, the loop stops there; cookies added before it stay
                // loaded and later entries are skipped.
                for (int i = 0; i < saved.length(); i++) {
                    JSONObject o = saved.getJSONObject(i);
                    HttpCookie cookie = new HttpCookie(o.getString("name"), o.getString("value"));
                    cookie.setDomain(o.optString("domain", null));
                    cookie.setPath(o.optString("path", "/"));
                    // A missing maxAge gives -1, which HttpCookie does not treat as expired.
                    cookie.setMaxAge(o.optLong("maxAge", -1));
                    cookie.setVersion(0);
                    mStore.add(o.has("uri") ? new URI(o.getString("uri")) : null, cookie);
                }
            } catch (Exception ignored) {
                // a damaged entry starts with no cookies
            }
        }

        private void save() {
            JSONArray array = new JSONArray();
            try {
                // The whole array is rebuilt from the in-memory store each time, so the saved
                // array mirrors it rather than growing by entries.
                for (URI uri : mStore.getURIs()) {
                    for (HttpCookie cookie : mStore.get(uri)) {
                        JSONObject o = new JSONObject();
                        o.put("uri", uri.toString());
                        o.put("name", cookie.getName());
                        o.put("value", cookie.getValue());
                        o.put("domain", cookie.getDomain());
                        o.put("path", cookie.getPath());
                        o.put("maxAge", cookie.getMaxAge());
                        array.put(o);
                    }
                }
            } catch (Exception ignored) {
            }
            // An exception while building still writes what was built so far; apply commits in the
            // background.
            getPreferences().edit().putString(getKey(), array.toString()).apply();
        }

        @Override
        public void add(URI uri, HttpCookie cookie) {
            mStore.add(uri, cookie);
            save();
        }

        @Override
        public java.util.List<HttpCookie> get(URI uri) {
            return mStore.get(uri);
        }

        @Override
        public java.util.List<HttpCookie> getCookies() {
            return mStore.getCookies();
        }

        @Override
        public java.util.List<URI> getURIs() {
            return mStore.getURIs();
        }

        @Override
        public boolean remove(URI uri, HttpCookie cookie) {
            boolean removed = mStore.remove(uri, cookie);
            // The array is rewritten even when nothing was removed.
            save();
            return removed;
        }

        @Override
        public boolean removeAll() {
            boolean removed = mStore.removeAll();
            save();
            return removed;
        }
    }
}
