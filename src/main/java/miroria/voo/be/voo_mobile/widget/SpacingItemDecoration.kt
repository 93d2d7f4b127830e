/*
 * Gives every RecyclerView item the same fixed offsets on each side, whatever its position, so two
 * neighbouring items are separated by the sum of their facing offsets.
 */
package miroria.voo.be.voo_mobile.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val top: Int,
    private val right: Int,
    private val bottom: Int,
    private val left: Int
) : RecyclerView.ItemDecoration() {

    constructor(size: Int) : this(size, size, size, size)

    /**
     * Resolves the dimension resource to whole pixels and uses that value on all four sides.
     */
    constructor(context: Context, dimenResId: Int) : this(context.resources.getDimensionPixelSize(dimenResId))

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Overwrites whatever the base call set. Rect takes left, top, right, bottom, which
        // differs from the constructor's top-first order.
        outRect.set(left, top, right, bottom)
    }
}
