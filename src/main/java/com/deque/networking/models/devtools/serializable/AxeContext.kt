/*
 * A mutable holder bundling view, device, screenshot, event stream and metadata; every field
 * defaults to null.
 */
package com.deque.networking.models.devtools.serializable

data class AxeContext(
    var axeView: AxeView? = null,
    var axeDevice: AxeDevice? = null,
    var screenshot: String? = null,
    var axeEventStream: List<Any>? = null,
    var axeMetaData: AxeMetaData? = null,
) {}
