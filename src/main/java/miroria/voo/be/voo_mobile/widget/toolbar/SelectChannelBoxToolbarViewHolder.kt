/*
 * Exposes the channel box selection toolbar's back, exit and action buttons, its title and its
 * action container to VooToolbar, which wires back to the navigator's dismiss and exit to its
 * close.
 */
package miroria.voo.be.voo_mobile.widget.toolbar

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import be.vootvplus.app.R

class SelectChannelBoxToolbarViewHolder(itemView: View) : ToolbarViewHolder {
    private val rootView = itemView

    private val navigationButton: View? = rootView.findViewById(R.id.back_button)
    private val title: TextView? = itemView.findViewById(R.id.title2)
    /**
     * No icon is looked up, so setIcon has no effect on this toolbar.
     */
    private var icon: ImageView? = null
    private val actionButton: TextView? = rootView.findViewById(R.id.action_button)
    private val closeButton: View? = rootView.findViewById(R.id.exit_button)

    override fun getNavigationButton(): View? = navigationButton
    override fun getCloseButton(): View? = closeButton
    override fun getActionButton(): TextView? = actionButton
    override fun getIcon(): ImageView? = icon
    override fun getTitle(): TextView? = title

    /**
     * Looked up on each call rather than cached; VooToolbar.setButtons fills it with icon buttons.
     */
    override fun getActionButtonContainer(): LinearLayout? = rootView.findViewById(R.id.action_button_container)
}
