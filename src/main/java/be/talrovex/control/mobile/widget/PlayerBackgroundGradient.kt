/*
 * A View whose background is a rectangle painted by GradientShaderFactory and built once in the
 * init block. The drawable asks the shader factory again whenever its bounds change, so the
 * gradient follows the view's height.
 */
package be.talrovex.control.mobile.widget

import android.content.Context
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.View

class PlayerBackgroundGradient(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {
    init {
        val shapeFactory: ShapeDrawable.ShaderFactory = GradientShaderFactory(
            context
        )
        val painter = PaintDrawable()
        painter.shape = RectShape()
        painter.shaderFactory = shapeFactory

        background = painter
    }
}
