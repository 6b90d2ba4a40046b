package com.telsarex.onyourown.ui.common.avatar2

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import androidx.loader.app.LoaderManager
import com.telsarex.lazlibrary.cache.ImageCache
import com.telsarex.lazlibrary.image.ImageRequester
import com.telsarex.lazlibrary.image.ImageRequesterCallback
import com.telsarex.lazlibrary.ui.UIUtil
import java.io.File

/**
 * Helpers that resolve avatar images from bundled drawables, cached files or the image cache, or
 * request them from the server.
 */
object ImageUtil {

    private val LOG_TAG = ImageUtil::class.java.simpleName

    fun getLocalDrawableResource(
        resources: Resources,
        outfitTitle: String?,
        isRequestCacheable: Boolean,
        context: Context
    ): Drawable? {
        var value: Drawable? = null
        // A null or empty title skips the resource lookup and returns null.
        if (!outfitTitle.isNullOrEmpty()) {
            val resourceId =
                getResourceId(
                    resources,
                    context,
                    outfitTitle
                )
            value =
                getLocalDrawableResourceWrapper(
                    resources,
                    resourceId,
                    outfitTitle,
                    isRequestCacheable
                )?.drawable
        }
        return value
    }

    fun getResourceId(resources: Resources, context: Context, s: String?): Int {
        // Android returns 0 here when no drawable with this name exists in the app package.
        return resources.getIdentifier(s, "drawable", context.packageName)
    }

    fun getLocalDrawableResourceWrapper(
        resources: Resources,
        resourceId: Int,
        resourceName: String,
        isRequestCacheable: Boolean
    ): UIUtil.LocalDrawableWrapper? {
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // Cacheable requests are cached per orientation. For "hat" in portrait the cache key is
        // "hat-portrait" and the file is "images_from_server/hat-p.png". In landscape they are
        // "hat-landscape" and "hat.png". When not cacheable they are "hat" and "hat.png".
        val resourceNameToCache = resourceName +
                if (isRequestCacheable) {
                    if (isLandscape) {
                        "-landscape"
                    } else {
                        "-portrait"
                    }
                } else {
                    ""
                }
        val imagesFromServerPath = "images_from_server"
        val imagesFromServerExtension = ".png"
        return UIUtil.getLocalDrawableResource(
        -1L,
                resourceId,
                false,
                File(
                    imagesFromServerPath,
                    resourceName + (if (isRequestCacheable && !isLandscape) "-p" else "") + imagesFromServerExtension
                ),
                resourceNameToCache
        )
    }

    fun getLocalDrawableResource(
        resources: Resources,
        resourceId: Int,
        isRequestCacheable: Boolean
    ): Drawable? {
        return getLocalDrawableResourceWrapper(
            resources,
            resourceId,
            isRequestCacheable
        )?.drawable
    }

    fun getLocalDrawableResourceWrapper(
        resources: Resources,
        resourceId: Int,
        isRequestCacheable: Boolean
    ): UIUtil.LocalDrawableWrapper? {
        // Android throws Resources.NotFoundException here if the ID does not name a resource.
        val resourceName = resources.getResourceEntryName(resourceId)

        return getLocalDrawableResourceWrapper(resources, resourceId, resourceName, isRequestCacheable)
    }

    /**
     * Sends a request to the server to download the specified image, unless it can be taken from the
     * device or from a valid cache entry, in which case the callback receives the drawable directly.
     * @param remoteImageUrl  The image's URL.
     * @param maxAgeInMillis  A cached image is not used if it has expired for this age.
     * @param localResourceName  If equal to the URL, the local drawable is used instead.
     * @param localDrawableResourceId  The ID of the image on the local device.
     * @param errorDrawable  The drawable passed to the request when the image is not cached.
     */
    fun makeRemoteImageRequestWithLoader(
        remoteImageUrl: String,
        maxAgeInMillis: Long,
        localResourceName: String?,
        localDrawableResourceId: Int,
        isRequestCacheable: Boolean,
        imageView: ImageView?,
        errorDrawable: Drawable?,
        loaderId: Int,
        loaderManager: LoaderManager?,
        imageWidthInPixels: Int,
        imageHeightInPixels: Int,
        imageRequesterCallback: ImageRequesterCallback?,
        handlerCallback: Any?,
        resources: Resources
    ) {
        var requestSent = false
        var resultDrawable: Drawable? = null

        if (!TextUtils.isEmpty(remoteImageUrl)) {
            // A URL equal to the local resource name is served from the bundled drawable and never
            // goes to the network.
            if (remoteImageUrl == localResourceName) {
                // the image is available on the device
                resultDrawable = getLocalDrawableResource(
                    resources,
                    localDrawableResourceId,
                    isRequestCacheable
                )
            } else {
                // see if we can get it from the image cache
                var drawable = errorDrawable

                val imageCache = ImageCache.getInstance()
                val image: Bitmap? = imageCache.getImage(remoteImageUrl)
                if (image != null) {
                    val cachedDrawable = BitmapDrawable(resources, image)

                    // An expired entry is not returned directly, so a fresh download is requested.
                    if (!imageCache.isExpired(remoteImageUrl, maxAgeInMillis)) {
                        // we have a valid hit in the cache
                        resultDrawable = cachedDrawable
                    }
                    // Even an expired bitmap replaces errorDrawable as the request's placeholder,
                    // so the stale image shows until the download finishes.
                    drawable = cachedDrawable
                }

                if (resultDrawable == null) {
                    // either there was no hit in the cache or it wasn't valid
                    ImageRequester.makeRemoteImageRequest(
                        remoteImageUrl,
                        imageView,
                        drawable,
                        remoteImageUrl,
                        loaderId,
                        loaderManager,
                        imageWidthInPixels,
                        imageHeightInPixels,
                        imageRequesterCallback,
                        handlerCallback
                    )
                    requestSent = true
                }
            }
        }

        // The callback is invoked here only when no request was sent: an empty URL, a local
        // resource, or a valid cache hit. With a request, the requester delivers the result.
        if (!requestSent) {
            // The literal exceeds Int range and is a Long. toInt() keeps its 32-bit ARGB pattern
            // for the fixed-colour placeholder used when no drawable was found.
            imageRequesterCallback?.handleDrawable(
                resultDrawable ?: ColorDrawable(0xCCCCCCCC.toInt()), handlerCallback, true, false, false
            )
        }
    }
}
