/*
 * Stand-in for part of the axe accessibility engine (com.deque.axe.android, from the vendor's
 * library, which no registry serves in the version this tree was written against): written from its
 * callers in this tree. A screenshot the rules read pixels from and the result carries as a PNG.
 */
package com.deque.axe.android.colorcontrast

abstract class AxeImage {
    abstract fun toBase64Png(): String

    /** The colour at a screen point; an image read back from JSON holds no pixels and answers transparent. */
    open fun pixel(x: Int, y: Int): AxeColor = AxeColor(0, 0, 0, 0)
}
