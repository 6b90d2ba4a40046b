package com.telsarex.onyourown.student.writing.writingview.graphicorganizer

import android.annotation.SuppressLint
import android.app.Activity

/** A detail under a group or standard cell: an editor of its own, usually with no children. */
@SuppressLint("ViewConstructor")
class GraphicOrganizerCellDetail(
    activity: Activity,
    callbackInterface: GraphicOrganizerCellCallbackInterface,
    cellBean: GraphicOrganizerCellBean,
    readOnly: Boolean,
    removable: Boolean
) : GraphicOrganizerCellStandard(activity, callbackInterface, cellBean, readOnly, removable)
