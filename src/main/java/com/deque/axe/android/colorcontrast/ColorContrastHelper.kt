/*
 * Samples screenshot pixels inside a rectangle along both diagonals, the middle row with the rows
 * just above and below it, and the middle column, and stores their colors and coordinates.
 * gatherColorData must run before colorAnalyzer, because the analyzer reads only the color lists
 * that gathering fills. A second gather call appends to the existing lists. colorAnalyzer joins
 * the color lists in a fixed order and passes them as one row to ColorContrastRunner.
 */
package com.deque.axe.android.colorcontrast

import com.deque.axe.android.wrappers.AxePoint
import com.deque.axe.android.wrappers.AxeRect

/**
 * Identify axe points based on the current rect bounds and fetch their color data
 * populate the color lists with color data for later analysis.
 */
class ColorContrastHelper(val attestBitmap: AxeImage, var boundsInScreen: AxeRect) {

    /**
     * Point lists are filled alongside the color lists. midHorizontalAxePoints gets three points
     * per column, in the order middle, below, above.
     */
    val diagonal1AxePoints: MutableList<AxePoint> = mutableListOf()
    val diagonal2AxePoints: MutableList<AxePoint> = mutableListOf()
    val midVerticalAxePoints: MutableList<AxePoint> = mutableListOf()
    val midHorizontalAxePoints: MutableList<AxePoint> = mutableListOf()

    /**
     * Colors are appended in scan order, with x in the outer loop and y in the inner loop.
     */
    val diagonal1: MutableList<AxeColor> = mutableListOf()
    val diagonal2: MutableList<AxeColor> = mutableListOf()
    val midVertical: MutableList<AxeColor> = mutableListOf()
    val midHorizontal: MutableList<AxeColor> = mutableListOf()
    val oneAboveMidHorizontal: MutableList<AxeColor> = mutableListOf()
    val oneBelowMidHorizontal: MutableList<AxeColor> = mutableListOf()

    /**
     * Samples pixels along both diagonals, the middle row (with its neighbours) and the middle column of the bounds.
     */
    fun gatherColorData() {
        // With bounds 0,0,4,4, diag2 has slope -1 and intercept 4. After the edge check it yields
        // (1,3), (2,2) and (3,1).
        val diag1 = GraphableLine(boundsInScreen.left, boundsInScreen.top, boundsInScreen.right, boundsInScreen.bottom)
        val diag2 = GraphableLine(boundsInScreen.right, boundsInScreen.top, boundsInScreen.left, boundsInScreen.bottom)

        for (x in boundsInScreen.left..boundsInScreen.right) {
            for (y in boundsInScreen.top..boundsInScreen.bottom) {

                if (diag1.isPointOnGraphableLine(x, y)) {
                    // Right and bottom are treated as exclusive, so points on those edges are
                    // skipped.
                    if (x < boundsInScreen.right && y < boundsInScreen.bottom) {
                        diagonal1.add(attestBitmap.pixel(x, y))
                        diagonal1AxePoints.add(AxePoint(x, y))
                    }
                }

                if (diag2.isPointOnGraphableLine(x, y)) {
                    if (x < boundsInScreen.right && y < boundsInScreen.bottom) {
                        diagonal2.add(attestBitmap.pixel(x, y))
                        diagonal2AxePoints.add(AxePoint(x, y))
                    }
                }

                // The middle row is top plus height()/2 with integer division; for example, top 10
                // and height 5 give row 12.
                if (y == (boundsInScreen.height() / 2) + boundsInScreen.top && x < boundsInScreen.right) {
                    midHorizontal.add(attestBitmap.pixel(x, y))
                    oneAboveMidHorizontal.add(attestBitmap.pixel(x, y - 1))
                    oneBelowMidHorizontal.add(attestBitmap.pixel(x, y + 1))

                    midHorizontalAxePoints.add(AxePoint(x, y));
                    midHorizontalAxePoints.add(AxePoint(x, y + 1));
                    midHorizontalAxePoints.add(AxePoint(x, y - 1));
                }

                // The middle column adds one pixel per row, excluding the bottom edge.
                if (x == (boundsInScreen.width() / 2) + boundsInScreen.left && y < boundsInScreen.bottom) {
                    midVertical.add(attestBitmap.pixel(x, y))
                    midVerticalAxePoints.add(AxePoint(x, y));
                }
            }
        }
    }

    fun colorAnalyzer(): ColorContrastResult {
        val runner = ColorContrastRunner()
        // onRowBegin opens the row before any onPixel call, and onRowEnd produces the result.
        runner.onRowBegin()

        // Order matters because each pixel is compared with the one before it, including across
        // list boundaries.
        val rowColors = mutableListOf<AxeColor>()
        rowColors.addAll(diagonal1)
        rowColors.addAll(diagonal2)
        rowColors.addAll(midVertical)
        rowColors.addAll(oneAboveMidHorizontal)
        rowColors.addAll(midHorizontal)
        rowColors.addAll(oneBelowMidHorizontal)

        // The first pixel has no predecessor, so it is passed null.
        var lastColor: AxeColor? = null
        for (rowColor in rowColors) {
            runner.onPixel(rowColor, lastColor)
            lastColor = rowColor
        }

        return runner.onRowEnd()
    }
}
