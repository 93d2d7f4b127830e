package be.talrovex.control.mobile.widget

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable
import androidx.core.content.ContextCompat
import be.vootvplus.app.R.color as Colors
internal class GradientShaderFactory
/**
 * Constructs a new gradient shader factory from a context
 *
 * @param context The context
 */(
    /**
     * The context needed to get the color
     */
    private val context: Context
) : ShapeDrawable.ShaderFactory() {
    // Vertical gradient from top to height; width is ignored. Its four colours sit at 0, 17%, 52%
    // and 100% of the height. For example, at height 1000 the stops fall at 0, 170, 520 and 1000
    // px. The stop array must stay the same length as the colour array.
    override fun resize(width: Int, height: Int): Shader {
        // create the gradient

        return LinearGradient(
            0f, 0f, 0f, height.toFloat(),
            intArrayOf(
                ContextCompat.getColor(context, Colors.player_gradient_color1),
                ContextCompat.getColor(context, Colors.player_gradient_color2),
                ContextCompat.getColor(context, Colors.player_gradient_color3),
                ContextCompat.getColor(context, Colors.player_gradient_color4)
            ),
            floatArrayOf(
                0.0f, 0.17f, 0.52f, 1.0f
            ), Shader.TileMode.REPEAT
        )
    }
}
