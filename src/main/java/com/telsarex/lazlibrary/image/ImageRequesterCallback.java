package com.telsarex.lazlibrary.image;

import android.graphics.drawable.Drawable;

/**
 * Receives the image of an ImageRequester request.
 */
public interface ImageRequesterCallback {
    /**
     * @param tag the object the request was made with
     * @param fromCache true when no download was needed
     * @param cancelled true when the request was dropped
     * @param failed true when the image could not be had; drawable is then the placeholder
     */
    void handleDrawable(Drawable drawable, Object tag, boolean fromCache, boolean cancelled, boolean failed);
}
