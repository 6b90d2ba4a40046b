package com.telsarex.lazlibrary.event

import android.os.Bundle

/**
 * A LiveData value that is to be handled once (a command such as "start recording"), with
 * optional extra data.
 */
open class Event<out T>(private val content: T, val bundle: Bundle? = null) {
    var hasBeenHandled = false
        private set

    /**
     * The content the first time, null after.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}
