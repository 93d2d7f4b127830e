package miroria.voo.be.voo_mobile.widget.tv

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * The grid of the TV level-3 and search pages. Subclasses decide in onInterceptFocusSearch where
 * focus may leave the grid.
 */
open class GridLayoutPaginatedTvManager(
    context: Context,
    spanCount: Int,
    orientation: Int,
    reverseLayout: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout)
