/*
 * Stand-in for part of the axe accessibility engine (com.deque.axe.android, from the vendor's
 * library, which no registry serves in the version this tree was written against): written from its
 * callers in this tree. A rectangle in screen pixels, given as left, right, top, bottom.
 */
package com.deque.axe.android.wrappers

data class AxeRect(val left: Int, val right: Int, val top: Int, val bottom: Int) {
    fun width(): Int = right - left

    fun height(): Int = bottom - top
}
