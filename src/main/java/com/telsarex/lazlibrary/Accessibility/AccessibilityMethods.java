package com.telsarex.lazlibrary.Accessibility;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * How views present themselves to screen readers.
 */
public class AccessibilityMethods {
    /**
     * Marks the view as a heading, so screen readers can jump between headings.
     */
    public static void setViewAsHeading(View view) {
        if (view != null) {
            ViewCompat.setAccessibilityHeading(view, true);
        }
    }

    /**
     * Makes screen readers announce the view as this class of widget, e.g. Button.
     */
    public static void setViewClassName(View view, final Class<?> className) {
        if (view == null || className == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(className.getName());
            }
        });
    }
}
