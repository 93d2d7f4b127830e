/*
 * An image span that resizes its bitmap to one of two widths and centres it vertically on the text
 * line. getSize() resizes the drawable's own bounds and adjusts the line metrics. draw() then
 * relies on those bounds, so getSize has to run first.
 */
package miroria.voo.be.voo_mobile.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import app.config.device.DeviceUtils

class ResizableImageSpan(context : Context, bitmap : Bitmap, private val width : Int, private val borderWidth : Int) :
    ImageSpan(context, bitmap) {

    /**
     * Changes the drawable's bounds in place and keeps the image's height-to-width ratio. For
     * example, with 400x200 bounds the ratio is 0.5. A tablet or TV uses the full width, so a
     * width of 300 gives 300x150. Other devices use borderWidth, because they only take the full
     * width from a ratio of 0.8.
     */
    private fun computeBounds(drawable : Drawable) : Rect {
        val bounds = drawable.bounds
        val whRatio = bounds.bottom.toDouble() / bounds.right.toDouble()
        val width =
            if (whRatio >= 0.5 && (DeviceUtils.isTablet() || DeviceUtils.isTv()) || whRatio >= 0.8) {
                this.width
            } else {
                this.borderWidth
            }
        bounds.right = width
        bounds.bottom = (width * whRatio).toInt()
        return bounds
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.save()
        // y plus descent is the text bottom. Taking away half the font height gives the text's
        // centre line, and taking away half the image height places the image's top so that the
        // two centres line up.
        val transY = (y + paint.fontMetricsInt.descent - ((paint.fontMetricsInt.descent - paint.fontMetricsInt.ascent) / 2)) - ((drawable.bounds.bottom - drawable.bounds.top) / 2)
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val drawable = drawable
        val bounds = computeBounds(drawable)

        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.descent - fmPaint.ascent
            val drHeight = bounds.bottom - bounds.top
            // With ascent -20 and descent 5, the font height is 25 and the centre is -8. A 40px
            // image then gets top -28 and bottom 12.
            val centerY = fmPaint.ascent + fontHeight / 2

            val top = centerY - drHeight / 2
            val bottom = centerY + drHeight / 2

            fm.ascent = top
            fm.top = fm.ascent
            fm.descent = bottom
            fm.bottom = fm.descent
        }

        // The span takes up exactly the resized image width.
        return bounds.right
    }
}
