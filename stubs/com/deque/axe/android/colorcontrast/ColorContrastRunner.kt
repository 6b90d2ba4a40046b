/*
 * Stand-in for part of the axe accessibility engine (com.deque.axe.android, from the vendor's
 * library, which no registry serves in the version this tree was written against): written from its
 * callers in this tree (ColorContrastHelper). Takes the colours sampled across a text view and finds
 * its text and background colours: the background is the commonest colour, the text the colour met
 * most often at a change of colour, other than the background.
 */
package com.deque.axe.android.colorcontrast

class ColorContrastRunner {
    private val counts = HashMap<AxeColor, Int>()
    private val edgeCounts = HashMap<AxeColor, Int>()

    fun onRowBegin() {
        counts.clear()
        edgeCounts.clear()
    }

    fun onPixel(color: AxeColor, lastColor: AxeColor?) {
        counts[color] = (counts[color] ?: 0) + 1
        if (lastColor != null && lastColor != color) {
            edgeCounts[color] = (edgeCounts[color] ?: 0) + 1
        }
    }

    fun onRowEnd(): ColorContrastResult {
        val background = counts.maxByOrNull { it.value }?.key
        val foreground = edgeCounts.filterKeys { it != background }.maxByOrNull { it.value }?.key
        return ColorContrastResult(foreground, background)
    }
}

/** The colours found; with fewer than two colours there is nothing to compare and contrast is null. */
class ColorContrastResult(val foreground: AxeColor?, val background: AxeColor?) {
    val contrast: Double?
        get() = if (foreground == null || background == null) null else foreground.contrastRatio(background)
}
