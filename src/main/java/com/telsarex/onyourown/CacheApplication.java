/*
 * Application subclass that, on creation, puts the application context and resources in static
 * fields for code without a Context, builds the static googleAnalyticsSingleton from the tracking
 * id string resource, and starts ACRA crash reporting.
 */
package com.telsarex.onyourown;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.google.a.a.a.ao;
import com.telsarex.onyourown.beans.ServiceInstanceEnum;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.acra.config.ConfigurationBuilder;

@ReportsCrashes
public class CacheApplication extends Application {
    /**
     * Assigned only in onCreate, so this and the other static fields are null until the
     * Application has been created.
     */
    public static Context applicationContext;
    public static Resources resources;
    public static ao googleAnalyticsSingleton;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        resources = getResources();

        String trackingId = resources.getString(R.string.ga_trackingId);
        // We use a single GoogleAnalytics instance for the entire App:
        googleAnalyticsSingleton = ao.a(applicationContext);
        googleAnalyticsSingleton.a(googleAnalyticsSingleton.a(trackingId));

        // crash handling
        ConfigurationBuilder config = new ConfigurationBuilder(this);
        // The PROD entry's domain is fixed here, so crash reports always post to the production
        // service's crash_report action.
        config.setFormUri("https://" + ServiceInstanceEnum.PROD.domain + "/main/MobileRequestService/action/crash_report");
        // The config is handed to init so that init uses it.
        ACRA.init(this, config);
    }
}
