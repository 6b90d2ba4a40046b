/*
 * Lists the server instances the app can target, each with an alias and a domain. Instances given
 * credential resources also get a prebuilt HTTP Basic auth header. Credentials are read from
 * string resources through CacheApplication.resources when the enum class is first initialized, so
 * those resources must be available before any constant is touched.
 */
package com.telsarex.onyourown.beans;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown.R;

import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.BasicScheme;

/**
 * Service instances the app can talk to, with optional HTTP basic auth.
 */
public enum ServiceInstanceEnum {
	PROD("prod", "www.service.example"),
	PRE("pre", "pre.service.example", R.string.preprod_httpauth_user, R.string.preprod_httpauth_pass),
	DEV("dev", "dev.service.example");
	
	public final String alias;
	public final String domain;
	public final String authUser;
	public final String authPass;
	public final Header httpAuthHeader;
	ServiceInstanceEnum(String alias, String domain) {
		// -1 marks a missing resource id, and the four-argument constructor treats it as no auth,
		// leaving all three auth fields null.
		this(alias, domain, -1, -1);
	}
	ServiceInstanceEnum(String alias, String domain, int resIdUser, int resIdPass) {
		this.alias = alias;
		this.domain = domain;
		if ((resIdUser == -1) || (resIdPass == -1)) {
			//there is no HTTP auth info for this instance
			this.authUser = null;
			this.authPass = null;
			this.httpAuthHeader = null;
		} else {
			this.authUser = CacheApplication.resources.getString(resIdUser);
			this.authPass = CacheApplication.resources.getString(resIdPass);
			// Builds the header once per constant from the UTF-8 encoded user and password; false
			// selects a regular Authorization header rather than a proxy one.
			this.httpAuthHeader =	BasicScheme.authenticate(
					new UsernamePasswordCredentials(authUser, authPass), "UTF-8", false);
		}
	}
}
