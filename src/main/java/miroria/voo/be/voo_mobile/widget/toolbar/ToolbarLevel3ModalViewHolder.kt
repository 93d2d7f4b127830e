/*
 * Exposes the modal toolbar's views; its navigation button is the layout's exit button, so tapping
 * it calls the navigator's onDismissed rather than close.
 */
package miroria.voo.be.voo_mobile.widget.toolbar

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import be.vootvplus.app.R

class ToolbarLevel3ModalViewHolder(itemView: View) : ToolbarViewHolder {
    private val rootView = itemView

    private val navigationButton: View? = rootView.findViewById(R.id.exit_button)
    private val title: TextView? = itemView.findViewById(R.id.title2)
    private var icon: ImageView? = null
    private val actionButton: TextView? = rootView.findViewById(R.id.action_button)
    /**
     * The close button stays null, leaving the navigation button as the only dismissal route.
     */
    private var closeButton: View? = null

    override fun getNavigationButton(): View? = navigationButton
    override fun getCloseButton(): View? = closeButton
    override fun getActionButton(): TextView? = actionButton
    override fun getIcon(): ImageView? = icon
    override fun getTitle(): TextView? = title

    /**
     * VooToolbar.setButtons inflates icon buttons into this container.
     */
    override fun getActionButtonContainer(): LinearLayout? = rootView.findViewById(R.id.action_button_container)
}
