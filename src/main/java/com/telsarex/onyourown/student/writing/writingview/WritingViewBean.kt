/*
 * Holds one writing view and converts it to and from JSON, the form in which WritingViewFragment
 * passes it through arguments and saved state. The JSON nests: a graphic organizer's cell tree
 * goes through GraphicOrganizerCellBean, and each picker item carries its own WritingViewBean. As
 * a result, toJson and fromJson recurse through WritingPickerItemBean.
 */
package com.telsarex.onyourown.student.writing.writingview

import com.telsarex.onyourown.student.writing.writingview.graphicorganizer.GraphicOrganizerCellBean
import com.telsarex.onyourown.student.writing.writingview.writingviewcontainer.writingpicker.WritingPickerItemBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * One view of the writing space: a text editor ("editor"), a graphic organizer
 * ("graphic_organizer", a tree of cells) or a picker of other views ("picker").
 */
class WritingViewBean(
    var type: String = TYPE_EDITOR,
    var content: String = "",
    var cell: GraphicOrganizerCellBean? = null,
    val pickerItems: MutableList<WritingPickerItemBean> = ArrayList()
) {
    fun createSubFragment(readOnly: Boolean, isSubView: Boolean): WritingViewFragment =
        WritingViewFragment.newInstance(this, readOnly, isSubView)

    fun toJson(): JSONObject = JSONObject().apply {
        put("type", type)
        put("content", content)
        // The cell key is written only when a cell exists; picker_items is always written, as an
        // empty array when there are none.
        cell?.let { put("cell", it.toJson()) }
        put("picker_items", JSONArray().apply { pickerItems.forEach { put(it.toJson()) } })
    }

    companion object {
        const val TYPE_EDITOR = "editor"
        const val TYPE_GRAPHIC_ORGANIZER = "graphic_organizer"
        const val TYPE_PICKER = "picker"

        @JvmStatic
        fun fromJson(json: JSONObject): WritingViewBean {
            val items = ArrayList<WritingPickerItemBean>()
            // A missing picker_items gives an empty list, and entries that are not objects are
            // skipped, so item positions can differ from the JSON array's.
            json.optJSONArray("picker_items")?.let { array ->
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let { items.add(WritingPickerItemBean.fromJson(it)) }
                }
            }
            // A missing type falls back to the editor type and a missing content to an empty
            // string.
            return WritingViewBean(
                json.optString("type", TYPE_EDITOR),
                json.optString("content"),
                json.optJSONObject("cell")?.let { GraphicOrganizerCellBean.fromJson(it) },
                items
            )
        }
    }
}
