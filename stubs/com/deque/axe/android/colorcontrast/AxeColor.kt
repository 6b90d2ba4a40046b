/*
 * Stand-in for part of the axe accessibility engine (com.deque.axe.android, from the vendor's
 * library, which no registry serves in the version this tree was written against): written from its
 * callers in this tree. A colour with alpha, as the rules and the JSON carry it.
 */
package com.deque.axe.android.colorcontrast

import kotlin.math.pow

data class AxeColor(val alpha: Int, val red: Int, val green: Int, val blue: Int) {
    /** From a packed ARGB colour int, as android.graphics.Color holds it. */
    constructor(argb: Int) : this(argb ushr 24, (argb shr 16) and 0xff, (argb shr 8) and 0xff, argb and 0xff)

    /** WCAG relative luminance, 0 (black) to 1 (white). */
    fun luminance(): Double {
        fun channel(c: Int): Double {
            val s = c / 255.0
            return if (s <= 0.03928) s / 12.92 else ((s + 0.055) / 1.055).pow(2.4)
        }
        return 0.2126 * channel(red) + 0.7152 * channel(green) + 0.0722 * channel(blue)
    }

    /** WCAG contrast ratio with another colour, 1 to 21. */
    fun contrastRatio(other: AxeColor): Double {
        val a = luminance()
        val b = other.luminance()
        return (maxOf(a, b) + 0.05) / (minOf(a, b) + 0.05)
    }
}
