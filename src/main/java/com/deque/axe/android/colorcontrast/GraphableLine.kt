/*
 * Models the line through two integer points as y = slope·x + intercept, and tests integer points
 * against it after rounding.
 */
package com.deque.axe.android.colorcontrast

import kotlin.math.roundToInt

class GraphableLine(x1: Int, y1: Int, x2: Int, y2: Int) {
    val slope = (y2 - y1).toDouble() / (x2 - x1).toDouble()
    /**
     * The intercept is truncated to an Int before it is used in comparisons.
     */
    val yIntercept = (y1 - (slope * x1)).toInt()

    fun isPointOnGraphableLine(pointX: Int, pointY: Int): Boolean {
        // roundToInt throws when the product is NaN
        return try {
            pointY == slope.times(pointX).roundToInt() + yIntercept
        } catch (e: Throwable) {
            false
        }
    }

}
