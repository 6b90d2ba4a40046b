/*
 * Stand-in for part of the axe DevTools Android library (com.deque.mobile.devtools, which no
 * registry serves): written from its callers in this tree (ScanOverlay). Drags the floating scan
 * button: a touch that moves past the touch slop moves the overlay (kept on screen, above the
 * navigation bar) and is not a click; one that does not is left to the button.
 */
package com.deque.mobile.devtools

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

class OverlayTouchListener(private val navBarHeight: Int, private val overlay: View?) : View.OnTouchListener {
    private var downX = 0f
    private var downY = 0f
    private var startLeft = 0
    private var startTop = 0
    private var dragging = false

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val params = overlay?.layoutParams as? ViewGroup.MarginLayoutParams ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                startLeft = params.leftMargin
                startTop = params.topMargin
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                val slop = ViewConfiguration.get(view.context).scaledTouchSlop
                if (!dragging && (abs(dx) > slop || abs(dy) > slop)) {
                    dragging = true
                    view.isPressed = false
                }
                if (dragging) {
                    val metrics = view.resources.displayMetrics
                    params.leftMargin = (startLeft + dx.toInt()).coerceIn(0, maxOf(0, metrics.widthPixels - overlay.width))
                    params.topMargin = (startTop + dy.toInt()).coerceIn(0, maxOf(0, metrics.heightPixels - navBarHeight - overlay.height))
                    overlay.layoutParams = params
                }
            }
        }
        return dragging
    }
}
