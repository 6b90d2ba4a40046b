/*
 * Lays out a cell like GraphicOrganizerCellStandard but sets its children container horizontal, so
 * the children sit in a row while the label, editor and buttons stay stacked.
 */
package com.telsarex.onyourown.student.writing.writingview.graphicorganizer

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.LinearLayout

/** A cell that groups its children side by side. */
@SuppressLint("ViewConstructor")
class GraphicOrganizerCellGroup(
    activity: Activity,
    callbackInterface: GraphicOrganizerCellCallbackInterface,
    cellBean: GraphicOrganizerCellBean,
    readOnly: Boolean,
    removable: Boolean
) : GraphicOrganizerCellStandard(activity, callbackInterface, cellBean, readOnly, removable) {
    init {
        // Runs after the superclass init, which set the container vertical, so this setting is the
        // one that holds.
        mChildrenContainer.orientation = LinearLayout.HORIZONTAL
    }
}
