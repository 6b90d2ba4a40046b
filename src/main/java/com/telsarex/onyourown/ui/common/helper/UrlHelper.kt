package com.telsarex.onyourown.ui.common.helper

import com.telsarex.lazlibrary.net.HttpUtil

/** Turns a server path into a full url on the current service instance; a full url stays as it is. */
object UrlHelper {
    @JvmStatic
    fun getFullyQualifiedUrl(path: String?): String = HttpUtil._makeUrl(path ?: "")
}
