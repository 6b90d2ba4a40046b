package com.telsarex.onyourown.student.writing.writingview.graphicorganizer

import org.json.JSONObject

/**
 * One cell of a graphic organizer: its type ("standard", "group" or "detail"), label, HTML content
 * and child cells. A cell whose children are dynamic lets the student add and remove them.
 */
class GraphicOrganizerCellBean(
    var type: String,
    var label: String = "",
    var content: String = "",
    var dynamicChildren: Boolean = false,
    val childCells: MutableList<GraphicOrganizerCellBean?> = ArrayList()
) {
    fun canAddOrRemoveChildren(): Boolean = dynamicChildren

    /** A new, empty child of the type the existing children have. */
    fun createChildCellBean(): GraphicOrganizerCellBean =
        GraphicOrganizerCellBean(childCells.firstOrNull()?.type ?: "detail", childCells.firstOrNull()?.label ?: "")

    fun toJson(): JSONObject = JSONObject().apply {
        put("type", type)
        put("label", label)
        put("content", content)
        put("dynamic_children", dynamicChildren)
        put("child_cells", org.json.JSONArray().apply { childCells.forEach { it?.let { child -> put(child.toJson()) } } })
    }

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): GraphicOrganizerCellBean {
            val children = ArrayList<GraphicOrganizerCellBean?>()
            json.optJSONArray("child_cells")?.let { array ->
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let { children.add(fromJson(it)) }
                }
            }
            return GraphicOrganizerCellBean(
                json.optString("type", "standard"),
                json.optString("label"),
                json.optString("content"),
                json.optBoolean("dynamic_children"),
                children
            )
        }
    }
}
