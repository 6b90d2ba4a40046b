package com.telsarex.onyourown._legacy.worksheet;

import android.content.Context;
import android.webkit.WebView;

/** The web view a worksheet page runs in, kept across the worksheet screen's recreation. */
public class WorksheetWebView extends WebView {
    public WorksheetWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
