/*
 * Exposes the filter toolbar layout's views to VooToolbar through ToolbarViewHolder, looking up
 * only the title and a navigation button, once at construction.
 */
package miroria.voo.be.voo_mobile.widget.toolbar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds

class FilterToolbarViewHolder(itemView: View) : ToolbarViewHolder {

    private val rootView = itemView

    private val title: TextView? = rootView.findViewById(R.id.title2)
    private val navigationButton: View? = rootView.findViewById<ImageView>(ViewIds.exit_button)
    /**
     * Icon, action button and close button are never assigned here, so their getters return null
     * and VooToolbar wires no close click for this toolbar.
     */
    private var icon: ImageView? = null
    private var actionButton: TextView? = null
    private var closeButton: View? = null

    override fun getNavigationButton(): View? = navigationButton
    override fun getCloseButton(): View? = closeButton
    override fun getActionButton(): TextView? = actionButton
    override fun getIcon(): ImageView? = icon
    override fun getTitle(): TextView? = title
}
