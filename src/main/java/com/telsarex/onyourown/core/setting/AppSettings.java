/*
 * Singleton over the library's settings base: getInstance creates it on first use under the base
 * class lock, and the constructor loads each persisted field from the app-settings
 * SharedPreferences, reading the global state and teacher list as Gson JSON. Values not stored,
 * empty or unreadable yield a fresh GlobalStateBean and an empty teacher list, so those two
 * getters never return null. The push token and forgot-credentials setters save all fields at
 * once; changes made through the returned global state or list objects persist only when
 * saveAppSettings runs. The temporary personal mode lives in memory only.
 */
package com.telsarex.onyourown.core.setting;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsarex.lazlibrary.setting.AppSettingsBase;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.GlobalStateBean;
import com.telsarex.onyourown.core.beans.TeacherBean;
import com.telsarex.onyourown.data.common.repository.SettingsRepositoryImpl;
import com.telsarex.onyourown.student.forgotcredentials.ForgotCredentialsUrlsBean;

import java.util.ArrayList;

/**
 * The app's settings: the library's (service instance, user agent) plus the global state (class
 * chart, student), the recently used teachers, the push tokens and the forgot-credentials pages.
 * saveAppSettings() keeps them in the R.string.app_settings_shared_preferences file as JSON.
 */
public class AppSettings extends AppSettingsBase {
    private static final String KEY_GLOBAL_STATE = "globalStateBean";
    private static final String KEY_LAST_TEACHERS = "lastTeacherList";
    private static final String KEY_PUSH_FIREBASE = "pushNotificationTokenFirebase";
    private static final String KEY_PUSH_ADM = "pushNotificationTokenAdm";
    private static final String KEY_FORGOT_USERNAME = "teacherForgotUsernameUrl";
    private static final String KEY_FORGOT_PASSWORD = "teacherForgotPasswordUrl";

    private final Gson mGson = new Gson();
    private GlobalStateBean mGlobalStateBean;
    private ArrayList<TeacherBean> mLastTeacherList;
    private boolean mTemporaryPersonalMode;
    private String mPushNotificationTokenFirebase;
    private String mPushNotificationTokenAdm;
    private String mTeacherForgotUsernameUrl;
    private String mTeacherForgotPasswordUrl;

    public static AppSettings getInstance() {
        // Locking on AppSettingsBase.class keeps two threads from each creating an instance.
        synchronized (AppSettingsBase.class) {
            // An instance that is null or of another AppSettingsBase subclass is replaced; the
            // result is read back from sInstance, not taken from the new expression.
            if (!(sInstance instanceof AppSettings)) {
                new AppSettings();
            }
            return (AppSettings) sInstance;
        }
    }

    private AppSettings() {
        super();
        SharedPreferences prefs = getAppPreferences();
        // A missing, empty or unparsable saved state gives null here, and a new empty bean is used
        // instead.
        mGlobalStateBean = fromJson(prefs.getString(KEY_GLOBAL_STATE, null), GlobalStateBean.class);
        if (mGlobalStateBean == null) {
            mGlobalStateBean = new GlobalStateBean();
        }
        // The TypeToken carries the generic element type, so Gson builds TeacherBean elements
        // rather than untyped maps.
        mLastTeacherList = fromJson(prefs.getString(KEY_LAST_TEACHERS, null), new TypeToken<ArrayList<TeacherBean>>() {}.getType());
        if (mLastTeacherList == null) {
            mLastTeacherList = new ArrayList<>();
        }
        mPushNotificationTokenFirebase = prefs.getString(KEY_PUSH_FIREBASE, null);
        mPushNotificationTokenAdm = prefs.getString(KEY_PUSH_ADM, null);
        mTeacherForgotUsernameUrl = prefs.getString(KEY_FORGOT_USERNAME, null);
        mTeacherForgotPasswordUrl = prefs.getString(KEY_FORGOT_PASSWORD, null);
    }

    private SharedPreferences getAppPreferences() {
        return getContext().getSharedPreferences(key(R.string.app_settings_shared_preferences), android.content.Context.MODE_PRIVATE);
    }

    private <T> T fromJson(String json, java.lang.reflect.Type type) {
        // Null or empty JSON is treated as nothing stored.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, type);
        } catch (RuntimeException e) {
            // a state saved by another version is dropped
            return null;
        }
    }

    public void saveAppSettings() {
        // Writes every field in one edit; apply updates memory at once and disk in the background.
        // A null token or url removes its key, as putString with null does.
        getAppPreferences().edit()
                .putString(KEY_GLOBAL_STATE, mGson.toJson(mGlobalStateBean))
                .putString(KEY_LAST_TEACHERS, mGson.toJson(mLastTeacherList))
                .putString(KEY_PUSH_FIREBASE, mPushNotificationTokenFirebase)
                .putString(KEY_PUSH_ADM, mPushNotificationTokenAdm)
                .putString(KEY_FORGOT_USERNAME, mTeacherForgotUsernameUrl)
                .putString(KEY_FORGOT_PASSWORD, mTeacherForgotPasswordUrl)
                .apply();
    }

    /**
     * The live object, not a copy; its changes are stored by the next saveAppSettings.
     */
    public GlobalStateBean getGlobalStateBean() {
        return mGlobalStateBean;
    }

    public ArrayList<TeacherBean> getLastTeacherList() {
        return mLastTeacherList;
    }

    public boolean getTemporaryPersonalMode() {
        return mTemporaryPersonalMode;
    }

    public void setTemporaryPersonalMode(boolean temporaryPersonalMode) {
        // Not persisted: saveAppSettings writes no key for it, so a new process starts with false.
        mTemporaryPersonalMode = temporaryPersonalMode;
    }

    public String getPushNotificationTokenFirebase() {
        return mPushNotificationTokenFirebase;
    }

    public void setPushNotificationTokenFirebase(String token) {
        mPushNotificationTokenFirebase = token;
        // Saving here writes all fields, including any unsaved changes to the global state and
        // teacher list.
        saveAppSettings();
    }

    public String getPushNotificationTokenAdm() {
        return mPushNotificationTokenAdm;
    }

    public void setPushNotificationTokenAdm(String token) {
        mPushNotificationTokenAdm = token;
        saveAppSettings();
    }

    public void setForgotCredentialsUrls(ForgotCredentialsUrlsBean urls) {
        // A null bean clears both pages.
        mTeacherForgotUsernameUrl = urls == null ? null : urls.teacherForgotUsernameUrl;
        mTeacherForgotPasswordUrl = urls == null ? null : urls.teacherForgotPasswordUrl;
        // SettingsRepositoryImpl reads the whole answer from here
        getAppPreferences().edit().putString(SettingsRepositoryImpl.KEY_FORGOT_CREDENTIALS_URLS, urls == null ? null : mGson.toJson(urls)).apply();
        saveAppSettings();
    }

    public String getTeacherForgotUsernameUrl() {
        return mTeacherForgotUsernameUrl;
    }

    public String getTeacherForgotPasswordUrl() {
        return mTeacherForgotPasswordUrl;
    }

    /**
     * A null or empty url hides the link; the same holds for the password link below.
     */
    public boolean shouldShowTeacherUsernameLink() {
        return !TextUtils.isEmpty(mTeacherForgotUsernameUrl);
    }

    public boolean shouldShowTeacherPasswordLink() {
        return !TextUtils.isEmpty(mTeacherForgotPasswordUrl);
    }
}
