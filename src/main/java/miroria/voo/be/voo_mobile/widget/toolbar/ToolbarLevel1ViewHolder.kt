/*
 * Holds the top-level toolbar's icon, title, action button and logo; VooToolbar builds it for both
 * LEVEL_1 and DOWNLOADS and hides the logo for the latter.
 */
package miroria.voo.be.voo_mobile.widget.toolbar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import be.vootvplus.app.R

class ToolbarLevel1ViewHolder(itemView: View) : ToolbarViewHolder {

    /**
     * Neither button is looked up, so this toolbar gets no dismiss or close click handling.
     */
    private var navigationButton: View? = null
    private var closeButton: View? = null

    private val icon: ImageView? = itemView.findViewById(R.id.icon)
    private val title: TextView? = itemView.findViewById(R.id.title)
    private val actionButton: TextView? = itemView.findViewById(R.id.action_button)
    private val logoView: ImageView? = itemView.findViewById(R.id.voo_logo)

    override fun getNavigationButton(): View? = navigationButton
    override fun getCloseButton(): View? = closeButton
    override fun getActionButton(): TextView? = actionButton
    override fun getIcon(): ImageView? = icon
    override fun getTitle(): TextView? = title

    fun getLogoView(): ImageView? = logoView
}
