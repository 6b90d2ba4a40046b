/*
 * Configures a WebView to run local segment pages: it enables JavaScript and file and content
 * access, turns the cache off, and turns on remote debugging outside release builds. Its client
 * accepts self-signed certificates on the dev content host in non-release builds when they verify
 * against the bundled dev certificate. It answers every HTTP auth challenge with fixed
 * credentials, blocks link navigation and reports each finished page through the registered
 * callback. setUpCallBack must come before the first page finishes loading.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.net.HttpUtil;

import java.security.cert.Certificate;

@SuppressLint("SetJavaScriptEnabled")
public class BrowserSetUp {

    private WebView browser;
    private OnClientFinishedCallBack onClientFinishedCallback;

    public BrowserSetUp(WebView browser) {
        this.browser = browser;
    }

    public void setUp() {
        setUpBrowser();
    }

    public void setUpCallBack(OnClientFinishedCallBack onClientFinishedCallback) {
        this.onClientFinishedCallback = onClientFinishedCallback;
    }


    private void setUpBrowser() {

        // Caching is off, so each load reads the files as they are on disk.
        browser.getSettings().setAllowFileAccess(true);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setAllowContentAccess(true);
        browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        setDebugging();
        setFileAccessLol();

        browser.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Tracks whether proceed was called; otherwise the default handling cancels the
                // load.
                boolean handled = false;
                // Only in non-release builds, and only for URLs under the dev content prefix.
                if (!Util.isReleaseVersion(LazApplication.getAppContext())) {
                    // If we get an error for a dev content url, attempt to verify with our dev certificate.  If verified, proceed.
                    String x509URL = error.getUrl();
                    if (x509URL != null && x509URL.startsWith("https://dev.content.example/")) {
                        // Extract and convert the certificate people are complaining about.  (self signed certs)
                        Certificate receivedCertificate = HttpUtil.getX509Certificate(error.getCertificate());

                        // Get our certificate to verify against.
                        Certificate devContentCertificate = HttpUtil.getDevContentCertificate();

                        if (receivedCertificate != null && devContentCertificate != null) {
                            try {
                                // verify throws if the certificate wasn't signed with this key;
                                // the exception is caught and handled stays false.
                                receivedCertificate.verify(devContentCertificate.getPublicKey());
                                handler.proceed();
                                handled = true;
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                if (!handled) {
                    super.onReceivedSslError(view, handler, error);
                }
            }



            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedHttpAuthRequest(
                    final WebView view,
                    final HttpAuthHandler handler,
                    final String host,
                    final String realm) {

                // Every challenge gets the same credentials, whatever the host or realm.
                handler.proceed("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Called for every finished page; the callback must already be set.
                onClientFinishedCallback.onClientFinished();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView wView, String url) {
                // Returning true tells the WebView the app has handled the URL; since nothing else
                // is done, page navigations don't load.
                return true;
            }
        });
    }

    @TargetApi(19)
    public void setDebugging() {
        // Allows remote debugging of pages running in the webview.
        WebView.setWebContentsDebuggingEnabled(!Util.isReleaseVersion(LazApplication.getAppContext()));
    }

    @TargetApi(21)
    public void setFileAccessLol() {
        // File pages may read other file URLs but don't get universal cross-origin access.
        browser.getSettings().setAllowFileAccessFromFileURLs(true);
        browser.getSettings().setAllowUniversalAccessFromFileURLs(false);

    }

    public interface OnClientFinishedCallBack {
        void onClientFinished();
    }
}
