package com.telsarex.lazlibrary.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.telsarex.lazlibrary.R;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.net.ServiceInstanceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings the library needs for every request: the current service instance, a redirected
 * domain, the user agent and the X-Debug session value. They are kept in the
 * R.string.lazlibrary_app_settings_shared_preferences file. The app's settings class extends this
 * one; the last instance created is the one getInstance() returns.
 */
public class AppSettingsBase {
    /**
     * Key in the app's default SharedPreferences that holds the domain (host[:port]) of the
     * "local" instance, so a start or a test can point it at this machine.
     */
    public static final String PREF_LOCAL_SERVICE_DOMAIN = "pref_local_service_domain";
    public static final String DEFAULT_LOCAL_SERVICE_DOMAIN = "localhost:8443";

    protected static AppSettingsBase sInstance;

    protected ServiceInstanceModel mCurrentServiceInstance;
    protected String mRedirectedDomain;
    protected String mXDebugSessionValue;

    public static AppSettingsBase getInstance() {
        synchronized (AppSettingsBase.class) {
            if (sInstance == null) {
                new AppSettingsBase();
            }
            return sInstance;
        }
    }

    protected AppSettingsBase() {
        sInstance = this;
        SharedPreferences prefs = getSettingsPreferences();
        String alias = prefs.getString(key(R.string.lazlibrary_setting_server_instance_alias), null);
        // an unknown or missing alias gives prod
        mCurrentServiceInstance = findServiceInstance(alias);
        mRedirectedDomain = prefs.getString(key(R.string.lazlibrary_setting_redir), null);
        mXDebugSessionValue = prefs.getString(key(R.string.lazlibrary_setting_x_debug_session_value), null);
    }

    protected static Context getContext() {
        return LazApplication.getAppContext();
    }

    protected static String key(int resId) {
        return LazApplication.getAppResources().getString(resId);
    }

    protected SharedPreferences getSettingsPreferences() {
        return getContext().getSharedPreferences(key(R.string.lazlibrary_app_settings_shared_preferences), Context.MODE_PRIVATE);
    }

    /**
     * The domain of the "local" instance: a setting, "localhost:8443" when unset.
     */
    public static String getLocalServiceDomain() {
        Context context = getContext();
        SharedPreferences defaults = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String domain = defaults.getString(PREF_LOCAL_SERVICE_DOMAIN, null);
        return TextUtils.isEmpty(domain) ? DEFAULT_LOCAL_SERVICE_DOMAIN : domain;
    }

    /**
     * Every instance the app knows, by alias. Only "local" is reachable from here; the others keep
     * placeholder domains.
     */
    public List<ServiceInstanceModel> getServiceInstances() {
        List<ServiceInstanceModel> list = new ArrayList<>();
        list.add(new ServiceInstanceModel("prod", "www.service.example", "accounts.service.example"));
        for (String alias : new String[] {"pre", "post", "dev", "mfg", "qa", "mock"}) {
            list.add(new ServiceInstanceModel(alias, alias + ".service.example", alias + "-accounts.service.example"));
        }
        String localDomain = getLocalServiceDomain();
        list.add(new ServiceInstanceModel("local", localDomain, localDomain));
        return list;
    }

    public ServiceInstanceModel findServiceInstance(String alias) {
        ServiceInstanceModel prod = null;
        for (ServiceInstanceModel instance : getServiceInstances()) {
            if (instance.getAlias().equals(alias)) {
                return instance;
            }
            if ("prod".equals(instance.getAlias())) {
                prod = instance;
            }
        }
        return prod;
    }

    public ServiceInstanceModel getCurrentServiceInstance() {
        // the local domain is a setting, so it is read again each time
        if ((mCurrentServiceInstance != null) && "local".equals(mCurrentServiceInstance.getAlias())) {
            mCurrentServiceInstance = findServiceInstance("local");
        }
        return mCurrentServiceInstance;
    }

    /**
     * Switches to the instance of this alias (prod when unknown) and drops any redirected domain.
     */
    public void setServiceInstance(String alias) {
        mCurrentServiceInstance = findServiceInstance(alias);
        mRedirectedDomain = null;
        getSettingsPreferences().edit()
                .putString(key(R.string.lazlibrary_setting_server_instance_alias), mCurrentServiceInstance.getAlias())
                .remove(key(R.string.lazlibrary_setting_redir))
                .apply();
    }

    public String getRedirectedDomain() {
        return mRedirectedDomain;
    }

    public void setRedirectedDomain(String redirectedDomain) {
        mRedirectedDomain = redirectedDomain;
        getSettingsPreferences().edit().putString(key(R.string.lazlibrary_setting_redir), redirectedDomain).apply();
    }

    public String getXDebugSessionValue() {
        return mXDebugSessionValue;
    }

    public void setXDebugSessionValue(String xDebugSessionValue) {
        mXDebugSessionValue = xDebugSessionValue;
        getSettingsPreferences().edit().putString(key(R.string.lazlibrary_setting_x_debug_session_value), xDebugSessionValue).apply();
    }

    public boolean xDebugSessionValueSet() {
        return !TextUtils.isEmpty(mXDebugSessionValue);
    }

    /**
     * e.g. "OnYourOwn/1.0 (Android 15; Pixel)"
     */
    public String getUserAgent() {
        String version;
        try {
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = null;
        }
        return key(R.string.lazlibrary_user_agent_app_string) + "/" + (version == null ? "na" : version)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
