/*
 * Holds one picker choice and converts it to and from JSON. The opened view nests through
 * WritingViewBean, which in turn stores its items through this class.
 */
package com.telsarex.onyourown.student.writing.writingview.writingviewcontainer.writingpicker

import com.telsarex.onyourown.student.writing.writingview.WritingViewBean
import org.json.JSONObject

/** One choice of a writing picker: its title and subtitle, and the view it opens. */
class WritingPickerItemBean(
    val title: String,
    val subtitle: String = "",
    val writingView: WritingViewBean? = null
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("title", title)
        put("subtitle", subtitle)
        // writing_view is left out when there is no view, and fromJson then gives null, which
        // WritingViewFragment ignores when the item is chosen.
        writingView?.let { put("writing_view", it.toJson()) }
    }

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = WritingPickerItemBean(
            json.optString("title"),
            json.optString("subtitle"),
            json.optJSONObject("writing_view")?.let { WritingViewBean.fromJson(it) }
        )
    }
}
