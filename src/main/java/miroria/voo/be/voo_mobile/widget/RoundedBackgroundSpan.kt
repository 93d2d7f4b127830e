package miroria.voo.be.voo_mobile.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

/**
 * Draws its text on a rounded background of the given height, centred on the line: the TV form of
 * the "more"/"less" link of [TextViewExpandable]. The caller picks the colours from the focus
 * state it passes.
 */
class RoundedBackgroundSpan(
    context: Context,
    private val height: Int,
    private val cornerRadius: Int,
    private val padding: Int,
    val focused: Boolean,
    backgroundColorRes: Int,
    textColorRes: Int
) : ReplacementSpan() {

    private val backgroundColor = ContextCompat.getColor(context, backgroundColorRes)
    private val textColor = ContextCompat.getColor(context, textColorRes)

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return (paint.measureText(text, start, end) + 2 * padding).roundToInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val width = paint.measureText(text, start, end) + 2 * padding
        val centerY = (top + bottom) / 2f
        val rect = RectF(x, centerY - height / 2f, x + width, centerY + height / 2f)
        val textPaintColor = paint.color
        paint.color = backgroundColor
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        paint.color = textColor
        canvas.drawText(text ?: "", start, end, x + padding, y.toFloat(), paint)
        paint.color = textPaintColor
    }
}
