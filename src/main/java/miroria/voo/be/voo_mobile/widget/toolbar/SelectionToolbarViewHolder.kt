/*
 * Exposes the selection toolbar's icon, title and action button container to VooToolbar; with no
 * navigation or close button assigned, VooToolbar attaches no dismiss or close listener.
 */
package miroria.voo.be.voo_mobile.widget.toolbar

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import be.vootvplus.app.R

class SelectionToolbarViewHolder(itemView: View) : ToolbarViewHolder {
    private val rootView = itemView

    private var navigationButton: View? = null
    private val icon: ImageView? = itemView.findViewById(R.id.icon)
    private val title: TextView? = rootView.findViewById(R.id.title)
    /**
     * The action button stays null, so showActionButton does nothing here; actions go through the
     * container instead.
     */
    private var actionButton: TextView? = null
    private var closeButton: View? = null

    override fun getNavigationButton(): View? = navigationButton
    override fun getCloseButton(): View? = closeButton
    override fun getActionButton(): TextView? = actionButton
    override fun getIcon(): ImageView? = icon
    override fun getTitle(): TextView? = title

    override fun getActionButtonContainer(): LinearLayout? = rootView.findViewById(R.id.action_button_container)
}
