package com.telsarex.lazlibrary.analytics;

/**
 * Marks a screen whose views are reported to analytics.
 */
public interface AnalyticsTrackable {
}
