/*
 * Keeps the stored push token current: each refresh saves the new Firebase token in app settings,
 * then asks the activity layer to capture registration tokens.
 */
package com.telsarex.onyourown.core.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.setting.AppSettings;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
	private static final String LOG_TAG = "MyFirebaseInstanceIDService";

	/**
	 * Called if InstanceID token is updated.
	 */
	@Override
	public void onTokenRefresh() {
		// Get updated InstanceID token.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		AppSettings.getInstance().setPushNotificationTokenFirebase(refreshedToken);
		KazActivity.capturePushRegistrationTokens();
	}
}
