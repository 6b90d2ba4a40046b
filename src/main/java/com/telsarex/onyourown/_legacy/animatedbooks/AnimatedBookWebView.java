/*
 * A WebView set up for animated book pages: JavaScript and file and content access are on, zoom
 * and scroll bars are off, and the fling and scroll hooks are overridden to do nothing. It is
 * built on the application context, and its touch listener passes events to the enclosing page and
 * pager instead of to the web content.
 */
package com.telsarex.onyourown._legacy.animatedbooks;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

public class AnimatedBookWebView extends WebView {
    public AnimatedBookWebView(@NonNull Context context) {
        super(context.getApplicationContext());

        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setWebChromeClient(new WebChromeClient());
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(false);

        getSettings().setAllowContentAccess(true);
        getSettings().setAllowFileAccess(true);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Assumes the web view sits three levels below the page view and four below the
                // pager; returning true keeps the touch from reaching the web content itself.
                ViewGroup page = (ViewGroup)v.getParent().getParent().getParent();
                page.onTouchEvent(event);
                ViewGroup pager = (ViewGroup)v.getParent().getParent().getParent().getParent();
                pager.onTouchEvent(event);
                return true;
            }
        });
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Uses a hardware layer with an almost fully transparent black background (alpha 1 of
        // 255).
        this.setBackgroundColor(Color.argb(1,0,0,0));
    }

    public void togglePlay() {
        runJavascript("togglePlay()");
    }

    private void runJavascript(@NonNull String statement){
        // A javascript: URL runs the statement in the loaded page, so togglePlay must be defined
        // there.
        loadUrl("javascript:" + statement);
    }

    // scrolling and flinging are disabled
    @Override
    public void flingScroll(int vx, int vy) { }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) { return true;}

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) { return true;}

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) { }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) { }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) { }
}
