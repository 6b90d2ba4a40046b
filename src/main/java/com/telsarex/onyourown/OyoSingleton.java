/*
 * Holds app-wide state in one eagerly created instance. The constructor restores persisted values
 * from DbUtils under fixed keys, picks the service instance, builds the user-agent string and
 * sizes an in-memory bitmap cache, and commonExitCode writes the same keys back. The image and
 * object caches share one key format built by getKey, and their methods lock on the instance. The
 * constructor reads CacheApplication.applicationContext, so that context must be set before this
 * class is first used.
 */
package com.telsarex.onyourown;

import com.telsarex.onyourown._legacy.framework.OyoUtils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.os.Build;
import android.app.Application;
import android.support.v4.util.LruCache;

import com.telsarex.onyourown.beans.RecordingRulesBean;
import com.telsarex.onyourown.beans.ServiceInstanceEnum;
import com.telsarex.onyourown.beans.TeacherBean;
import com.telsarex.onyourown.components.MyCookieManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.acra.ACRA;
import org.acra.config.ConfigurationBuilder;

import com.google.gson.reflect.TypeToken;

public class OyoSingleton {
	/**
	 * Static fields initialize in source order, so the six cache ids below come out as 1 to 6;
	 * getKey only needs them to be distinct.
	 */
	private static int IDCOUNTER = 1;

	public static final int CACHEID_BOOKIMAGE = IDCOUNTER++;
	public static final int CACHEID_QUESTIONIMAGERESOURCE = IDCOUNTER++;
	public static final int CACHEID_THUMBNAIL = IDCOUNTER++;
	public static final int CACHEID_LISTENDATA = IDCOUNTER++;
	public static final int CACHEID_PROFILEPIC = IDCOUNTER++;
	public static final int CACHEID_COLLECTIONICON = IDCOUNTER++;

	/**
	 * Created when the class is first loaded, after the cache ids above, so all constructor work
	 * happens at that moment.
	 */
	private static final OyoSingleton instance = new OyoSingleton();

	private String mPseudoDevId;

	private DbUtils mDb;

	private MyCookieManager mCookieManager = new MyCookieManager();
	private String mLastTeacherName;
	private List<TeacherBean> mLastTeacherList;

	private RecordingRulesBean mRecordingRules;
	private String mRedirectedDomain;
	private boolean mHasSeenNoMicIcon;

	private ServiceInstanceEnum mCurrentServiceInstance;
	private String mUserAgent;
	private LruCache<String, Bitmap> mPageImages;
	private Map<String, Object> mObjectCache;
	private boolean mUseHighRes = false;

	public static OyoSingleton getInstance() {
		return instance;
	}

	private OyoSingleton() {
		mLastTeacherList = new ArrayList<TeacherBean>();

		Context context = CacheApplication.applicationContext;
		mDb = new DbUtils(context);

		// A newly generated id is saved only when commonExitCode writes the "pseudoDevId" key
		// along with the rest.
		mPseudoDevId = mDb.getValue("pseudoDevId", String.class);
		if (OyoUtils.empty(mPseudoDevId)) {
			mPseudoDevId = getPseudoDeviceId();
		}

		mLastTeacherName = mDb.getValue("teacher", String.class);
		// loadCookies returns an empty map when nothing is stored, so addCookies never receives
		// null.
		mCookieManager.addCookies(loadCookies());

		String localInstance = mDb.getValue("instance", String.class);

		mLastTeacherList = loadTeacherList();
		mRecordingRules = mDb.getValue("recordingRules", RecordingRulesBean.class);
		mRedirectedDomain = mDb.getValue("redirectedDomain", String.class);

		// attach the pseudoDevId to acra crash reports
		ACRA.getErrorReporter().putCustomData("pseudoDevId", mPseudoDevId);
		// Release builds stay on PROD. Otherwise a stored DEV alias selects DEV, a stored PRE
		// alias or no stored value selects PRE, and any other value keeps PROD. ACRA is set up
		// again only when the choice moves off PROD.
		mCurrentServiceInstance = ServiceInstanceEnum.PROD;

		if (!OyoUtils.isReleaseVersion()) {
			if (ServiceInstanceEnum.DEV.alias.equals(localInstance)) {
				mCurrentServiceInstance = ServiceInstanceEnum.DEV;
				reinitAcra();
			} else if (ServiceInstanceEnum.PRE.alias.equals(localInstance) || OyoUtils.empty(localInstance)) {
				mCurrentServiceInstance = ServiceInstanceEnum.PRE;
				reinitAcra();
			}
		}

		mUserAgent = System.getProperty("http.agent");
		// With http.agent A, id D and version V the result is "A pdev/D lazoyoV"; without
		// http.agent it starts at "pdev/D".
		mUserAgent = !OyoUtils.empty(mUserAgent) ? mUserAgent + " " : "";
		mUserAgent += "pdev/" + mPseudoDevId;
		// The string is never empty after the previous line, so this always adds the space before
		// the version token.
		mUserAgent += !OyoUtils.empty(mUserAgent) ? " " : "";
		mUserAgent += "lazoyo" + OyoUtils.getVersion();

		// Store 1/8th of available memory
		final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// getMemoryClass is in megabytes; a class of 64 gives 1024*1024*64/8 = 8,388,608 bytes.
		final int cacheSize = 1024 * 1024 * memClass / 8;
		mPageImages = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in bytes rather than number of items.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};

		mObjectCache = new HashMap<String, Object>(5);

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		mUseHighRes = OyoUtils.useHighRes(connectivityManager);

		trackProxyDetails(context);
	}

	/**
	 * Reads the stored teacher list, drops entries whose first and last names are both null, and
	 * returns an empty list rather than null.
	 */
	private List<TeacherBean> loadTeacherList() {
		Type type = new TypeToken<List<TeacherBean>>() {
		}.getType();
		List<TeacherBean> list = mDb.getValue("teacherList", type);

		// remove any stored records that have neither a first nor a last name
		if (list != null) {
			for (Iterator<TeacherBean> itr = list.iterator(); itr.hasNext();) {
				TeacherBean teacherBean = itr.next();
				if (teacherBean.firstName == null && teacherBean.lastName == null) {
					itr.remove();
				}
			}
		}

		return list == null ? new ArrayList<TeacherBean>() : list;
	}

	private Map<String, MyHttpCookie> loadCookies() {
		Type type = new TypeToken<Map<String, MyHttpCookie>>() {
		}.getType();
		Map<String, MyHttpCookie> map = mDb.getValue("cookies", type);

		return map == null ? new HashMap<String, MyHttpCookie>() : map;
	}

	/**
	 * Takes the crash endpoint credentials from mCurrentServiceInstance, so the constructor calls
	 * it only after setting that field.
	 */
	public void reinitAcra() {
		// ACRA 4.9 keeps its configuration fixed once built and takes it at init only; an init after
		// the first is ignored, so the crash URL that CacheApplication set stays.
		ConfigurationBuilder config = new ConfigurationBuilder((Application) CacheApplication.applicationContext);
		config.setFormUri(WebUtils.makeUrl("/main/MobileRequestService/action/crash_report"));
		config.setFormUriBasicAuthLogin(mCurrentServiceInstance.authUser);
		config.setFormUriBasicAuthPassword(mCurrentServiceInstance.authPass);
		ACRA.init((Application) CacheApplication.applicationContext, config);
	}

	/**
	 * Builds an 8-character id from a 50-character set of consonants and the digits 2 to 9;
	 * Math.random()*50 truncates to an index from 0 to 49.
	 */
	public String getPseudoDeviceId() {
		final String validChars = "BCDFGHJKLMNPQRSTVWXYZbcdfghjklmnpqrstvwxyz23456789";

		StringBuilder pseudoDevId = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			pseudoDevId.append(validChars.charAt((int) (Math.random() * validChars.length())));
		}
		return pseudoDevId.toString();
	}

	/**
	 * Logs the active proxy as "host:port" in a tracking event, and does nothing when no host is
	 * set or any step throws.
	 */
	public static void trackProxyDetails(Context context) {
		try {
			String proxyAddress = null;
			int proxyPort = -1;
			// From this release on, proxy settings are read from the standard Java system
			// properties; older releases query android.net.Proxy with the context.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				proxyAddress = System.getProperty("http.proxyHost");
				String portStr = System.getProperty("http.proxyPort");
				// Without a port property, parsing "x" throws NumberFormatException, which the
				// catch swallows, so nothing is tracked even when a host is set.
				proxyPort = Integer.parseInt((portStr != null ? portStr : "x"));
			} else {
				proxyAddress = Proxy.getHost(context);
				proxyPort = Proxy.getPort(context);
			}
			if (proxyAddress != null) {
				String proxy = proxyAddress + ":" + proxyPort;
				OyoUtils.trackEvent("proxycheck", "active", getPseudoDevId() + ": " + proxy);
			}
		} catch (Exception e) {
		}
	}

	/** Saves the state that outlives the app; the old activities call it from onPause. */
	public static void commonExitCode() {
		final OyoSingleton oyoSingleton = OyoSingleton.getInstance();
		final DbUtils db = oyoSingleton.getDb();
		// Keys and values are matched by array index and must stay in the same order; they mirror
		// the keys the constructor reads, with "instance" holding the alias string compared at
		// startup.
		String[] saveKeys = new String[] { "pseudoDevId", "teacher", "cookies", "instance", 
				"teacherList", "recordingRules", "redirectedDomain" };
		Object[] saveVals = new Object[] { OyoSingleton.getPseudoDevId(), oyoSingleton.getLastTeacherName(), oyoSingleton.getCookieManager().getCookieMap(), 
				oyoSingleton.getCurrentServiceInstance().alias,
				oyoSingleton.getLastTeacherList(), oyoSingleton.getRecordingRules(), oyoSingleton.getRedirectedDomain() };
		db.saveValue(saveKeys, saveVals);
	}

	public DbUtils getDb() {
		return mDb;
	}

	/**
	 * Clears both caches while holding the same lock as the add, get and remove methods.
	 */
	public synchronized void invalidateAllCaches() {
		mPageImages.evictAll();
		mObjectCache.clear();
	}

	/**
	 * Null bitmaps are ignored, since LruCache rejects null values.
	 */
	public synchronized void addImage(int cacheId, Object id, Bitmap image) {
		if (image != null) {
			mPageImages.put(getKey(cacheId, id), image);
		}
	}

	public synchronized Bitmap getImage(int cacheId, Object id) {
		return mPageImages.get(getKey(cacheId, id));
	}

	private String getKey(int cacheId, Object id) {
		// cacheId 3 with id 42 gives "3-42"; a null id gives just "3", which is one shared entry
		// per cache id.
		return cacheId + (id != null ? "-" + id.toString() : "");
	}

	/**
	 * Null objects are not stored, so a null from getObject always means a missing key.
	 */
	public synchronized void addObject(int cacheId, Object id, Object object) {
		if (object != null) {
			String key = getKey(cacheId, id);
			mObjectCache.put(key, object);
		}
	}

	public synchronized Object getObject(int cacheId, Object id) {
		String key = getKey(cacheId, id);
		return mObjectCache.get(key);
	}

	public synchronized Object removeObject(int cacheId, Object id) {
		String key = getKey(cacheId, id);
		return mObjectCache.remove(key);
	}

	public boolean isUseHighRes() {
		return mUseHighRes;
	}

	public static String getPseudoDevId() {
		OyoSingleton instance = OyoSingleton.getInstance();
		// While the constructor is still running, the static instance is unassigned, so calls made
		// from there, such as trackProxyDetails, get "notset".
		return instance == null ? "notset" : instance.mPseudoDevId;
	}

	public void setCurrentServiceInstance(ServiceInstanceEnum currentServiceInstance) {
		this.mCurrentServiceInstance = currentServiceInstance;
	}

	public ServiceInstanceEnum getCurrentServiceInstance() {
		return mCurrentServiceInstance;
	}

	public String getUserAgent() {
		return mUserAgent;
	}

	public MyCookieManager getCookieManager() {
		return mCookieManager;
	}

	public String getLastTeacherName() {
		return mLastTeacherName;
	}

	public void setLastTeacherName(String lastTeacherName) {
		this.mLastTeacherName = lastTeacherName;
	}

	public List<TeacherBean> getLastTeacherList() {
		return mLastTeacherList;
	}

	public void setRecordingRules(RecordingRulesBean recordingRules) {
		this.mRecordingRules = recordingRules;
	}

	public RecordingRulesBean getRecordingRules() {
		return mRecordingRules;
	}

	public boolean isHasSeenNoMicIcon() {
		return mHasSeenNoMicIcon;
	}

	public void setHasSeenNoMicIcon(boolean hasSeenNoMicIcon) {
		this.mHasSeenNoMicIcon = hasSeenNoMicIcon;
	}

	public String getRedirectedDomain() {
		return mRedirectedDomain;
	}

	public void setRedirectedDomain(String redirectedDomain) {
		this.mRedirectedDomain = redirectedDomain;
	}
}
