/*
 * Stand-in for part of the axe DevTools Android library (com.deque.mobile.devtools, which no
 * registry serves): written from its callers in this tree (AxeDevTools, ViewNodeBuilder). An Android
 * view as a node of the scanned tree, read through ViewNodeBuilder; its children are read the same
 * way unless ignoreChildren.
 */
package com.deque.mobile.devtools.extensions

import android.view.View
import app.overlay.ViewNodeBuilder
import com.deque.axe.android.AxeView

class AxeDevToolsView @JvmOverloads constructor(val view: View, ignoreChildren: Boolean = false) :
    AxeView(ViewNodeBuilder(view, ignoreChildren))
