package com.telsarex.lazlibrary.setting

/**
 * Developer preferences the library reads on each request.
 */
object UserPreferencesBase {
    /**
     * When set, each web request waits three seconds first (to try slow networks).
     */
    var delayWebRequests: Boolean = false
}
