package com.telsarex.onyourown;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

/**
 * A cookie in a form that Gson stores as it is (OyoSingleton keeps the cookie map in the database), and that
 * goes to and from java.net.HttpCookie.
 */
public class MyHttpCookie {
    private String name;
    private String value;
    private String domain;
    private String path;
    private long maxAge = -1;
    private long whenCreated = System.currentTimeMillis();

    public static List<MyHttpCookie> parse(String header) {
        List<MyHttpCookie> ret = new ArrayList<MyHttpCookie>();
        for (HttpCookie cookie : HttpCookie.parse(header)) {
            ret.add(getMyHttpCookie(cookie));
        }
        return ret;
    }

    public static MyHttpCookie getMyHttpCookie(HttpCookie cookie) {
        MyHttpCookie ret = new MyHttpCookie();
        ret.name = cookie.getName();
        ret.value = cookie.getValue();
        ret.domain = cookie.getDomain();
        ret.path = cookie.getPath();
        ret.maxAge = cookie.getMaxAge();
        return ret;
    }

    public static HttpCookie getHttpCookie(MyHttpCookie myCookie) {
        HttpCookie ret = new HttpCookie(myCookie.name, myCookie.value);
        ret.setDomain(myCookie.domain);
        ret.setPath(myCookie.path);
        // The age left, so a cookie read back from the database keeps its expiry.
        ret.setMaxAge(myCookie.maxAge == -1 ? -1 : Math.max(0, myCookie.maxAge - (System.currentTimeMillis() - myCookie.whenCreated) / 1000));
        return ret;
    }

    public boolean hasExpired() {
        return maxAge == 0 || (maxAge > 0 && (System.currentTimeMillis() - whenCreated) / 1000 > maxAge);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getPath() {
        return path;
    }
}
