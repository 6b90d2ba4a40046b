/*
 * Keeps HTTP cookies with one of two backends picked by SDK level in the constructor; exactly one
 * of the two fields is non-null afterwards. Below API 9 an in-memory map holds cookies by name,
 * and callers must copy them onto each request with addCookiesIfFroyo and read replies back with
 * processIncomingIfFroyo. From API 9 a java.net.CookieManager accepting all cookies is installed
 * as the default CookieHandler, so HttpURLConnection handles cookies itself and those two methods
 * do nothing. clearCookies, addCookie and getCookieMap branch on which backend exists.
 */
package com.telsarex.onyourown.components;

import android.annotation.TargetApi;
import android.os.Build;

import com.telsarex.onyourown.MyHttpCookie;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MyCookieManager
{
	class FroyoCookieManager
	{
		/**
		 * Keyed by cookie name, so a later cookie with the same name replaces the earlier one; the
		 * concurrent map allows reads during writes.
		 */
		private Map<String, MyHttpCookie> mCookieMap;
		
		FroyoCookieManager() {
			mCookieMap = new ConcurrentHashMap<String, MyHttpCookie>();
		}
		
		public void clearCookies() {
			mCookieMap.clear();
		}
		
		
		public void addCookie(String key, MyHttpCookie cookie) {
			// Expired cookies are never stored, even when nothing of that name exists yet.
			if (!cookie.hasExpired()) {
				mCookieMap.put(key, cookie);
			}
		}
		
		public void removeCookie(String key) {
			mCookieMap.remove(key);
		}
		
		/**
		 * Returns the live internal map, so callers that change it change the stored cookies.
		 */
		public Map<String, MyHttpCookie> getCookieMap() {
			return mCookieMap;
		}
		
		public String getCookieString() {
			StringBuilder sb = new StringBuilder();
			for (String key : mCookieMap.keySet()) {
				MyHttpCookie cookie = mCookieMap.get(key);
				if (!cookie.hasExpired()) {
					// Builds a Cookie header value such as "a=1; b=2", skipping cookies that
					// expired since they were stored.
					sb.append((sb.length() > 0 ? "; " : "") + key + "=" + cookie.getValue());
				}
			}
			return sb.toString();
		}
		
		public void processIncoming(Map<String, List<String>> headerFields) {
			
			List<MyHttpCookie> incomingCookies = new ArrayList<MyHttpCookie>();
        	// Header names are compared ignoring case, and a null key such as the status line
        	// simply fails the comparison.
        	if (headerFields != null) {
    			for (String headerKey : headerFields.keySet()) {
    				if ("Set-Cookie".equalsIgnoreCase(headerKey) || "Set-Cookie2".equalsIgnoreCase(headerKey)) {
    					for (String cookieLine : headerFields.get(headerKey)) {
    						try {
                                for (MyHttpCookie cookie : MyHttpCookie.parse(cookieLine)) {
                                	incomingCookies.add(cookie);
                                }
                            } catch (Exception ex) {
                                // A line that fails to parse is reported and skipped, and the
                                // other lines are still processed.
                                OyoUtils.trackError("problem parsing cookies " + ex.toString() + " [" + cookieLine + "]");
                            }
    					}
    				}
    			}
        	}
        
        	//drop a "deleted" cookie when a live value for the same name also came in
        	for (Iterator<MyHttpCookie> it = incomingCookies.iterator(); it.hasNext();) {
        		MyHttpCookie c = it.next();
        		for (MyHttpCookie k : incomingCookies) {
        			// For example, incoming sid=deleted and sid=abc leave only sid=abc, so the
        			// live value is not later removed.
        			if (c.getName().equals(k.getName()) && c.getValue().equals("deleted") && !k.getValue().equals("deleted")) {
        				it.remove();
        				break;
        			}
        		}
        	}
        	for (MyHttpCookie k : incomingCookies) {
				// Expired incoming cookies delete any stored cookie of that name; when a name
				// appears twice, the later entry wins.
				if (!k.hasExpired()) {
					addCookie(k.getName(), k);
				} else {
					removeCookie(k.getName());
				}
			}

		}
	}
	
	FroyoCookieManager froyoCookieManager;
	
	CookieManager normalCookieManager;
	
	public MyCookieManager() {
		setupFroyo();
		setupOverFroyo();
	}

	protected void setupFroyo() {
		if (android.os.Build.VERSION.SDK_INT < 9) {
			froyoCookieManager = new FroyoCookieManager();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void setupOverFroyo() {
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// A null store makes CookieManager use its default in-memory store.
			normalCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
			// Installing it as the process-wide default is what lets HttpURLConnection send and
			// store cookies automatically.
			CookieHandler.setDefault(normalCookieManager);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void clearCookies() {
		if (froyoCookieManager != null) {
			froyoCookieManager.clearCookies();
		} else {
			normalCookieManager.getCookieStore().removeAll();
		}
	}
	
	/**
	 * Each entry goes through addCookie, so entries with an empty name or a null value are
	 * reported and skipped.
	 */
	public void addCookies(Map<String, MyHttpCookie> cookieMap) {
		for (String key : cookieMap.keySet()) {
			addCookie(key, cookieMap.get(key));
		}
	}
	
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void addCookie(String key, MyHttpCookie myCookie) {
		// Both checks run before either backend is touched, so a rejected cookie leaves stored
		// state unchanged.
		if (OyoUtils.empty(myCookie.getName())) {
			OyoUtils.trackError("addCookie had empty name");
			return;
		}
		if (myCookie.getValue() == null) {
			OyoUtils.trackError("addCookie had null value");
			return;
		}
		if (froyoCookieManager != null) {
			froyoCookieManager.addCookie(key, myCookie);
		} else {
			// On this branch the key is ignored and the cookie's own name applies; a missing path
			// is reported, yet the cookie is still added with a null URI.
			URI path = null;
			if (myCookie.getPath() != null) {
				path = URI.create(myCookie.getPath());
			} else {
				OyoUtils.trackError("addCookie had null path");
			}
			normalCookieManager.getCookieStore().add(path, MyHttpCookie.getHttpCookie(myCookie));
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public Map<String, MyHttpCookie> getCookieMap() {
		Map<String, MyHttpCookie> cookieMap;
		if (froyoCookieManager != null) {
			cookieMap = froyoCookieManager.getCookieMap();
		} else {
			// Builds a fresh map keyed by name, so cookies sharing a name under different domains
			// collapse to the last one listed.
			cookieMap = new HashMap<String, MyHttpCookie>();
	        for (HttpCookie cookie : normalCookieManager.getCookieStore().getCookies()) {
	        	cookieMap.put(cookie.getName(), MyHttpCookie.getMyHttpCookie(cookie));
	        }
		}
		return cookieMap;
	}
	
	public void addCookiesIfFroyo(HttpURLConnection conn){
		//get cookie(s) and add them here
		if (froyoCookieManager != null) {
			// The header must be set before the connection connects, since request properties
			// cannot change afterwards.
			conn.setRequestProperty("Cookie", froyoCookieManager.getCookieString());
		}
	}
	
	public void processIncomingIfFroyo(HttpURLConnection conn) {
		if (froyoCookieManager != null) {
			// getHeaderFields connects and reads the response, so call this after the request has
			// been made.
			froyoCookieManager.processIncoming(conn.getHeaderFields());
		}
	}
	
}
