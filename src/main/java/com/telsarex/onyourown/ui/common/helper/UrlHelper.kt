package com.telsarex.onyourown.ui.common.helper

import com.telsarex.lazlibrary.net.HttpUtil

/**
 * Turns a server path into a full url on the current service instance; a full url stays as it is,
 * and so does an empty path (no image).
 */
object UrlHelper {
    @JvmStatic
    fun getFullyQualifiedUrl(path: String?): String = if (path.isNullOrEmpty()) "" else HttpUtil._makeUrl(path)
}
