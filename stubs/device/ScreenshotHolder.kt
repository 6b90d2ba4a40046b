/*
 * Stand-in for part of the axe DevTools Android library (its screenshot helper, which no registry
 * serves): written from its callers in this tree (AxeDevtoolsMain.runRuleOnView). The screen as the
 * rules read it, pixel by pixel in screen coordinates, and as the result carries it: a PNG.
 */
package device

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Base64
import android.view.View
import android.view.Window
import com.deque.axe.android.colorcontrast.AxeColor
import com.deque.axe.android.colorcontrast.AxeImage
import java.io.ByteArrayOutputStream

class ScreenshotHolder(private val bitmap: Bitmap) : AxeImage() {
    /** Points off the image read the nearest edge pixel. */
    override fun pixel(x: Int, y: Int): AxeColor =
        AxeColor(bitmap.getPixel(x.coerceIn(0, bitmap.width - 1), y.coerceIn(0, bitmap.height - 1)))

    override fun toBase64Png(): String {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    companion object {
        /** Draws the window's decor (the whole screen of the app), or the view when the window has none yet. */
        fun capture(view: View, window: Window): Bitmap {
            val root = window.peekDecorView() ?: view
            val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            return bitmap
        }
    }
}
