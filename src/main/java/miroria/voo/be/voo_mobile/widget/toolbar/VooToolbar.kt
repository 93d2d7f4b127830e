/*
 * Hosts one toolbar layout at a time inside a FrameLayout, chosen by
 * NavigationViewModel.ToolbarType. setToolbarType inflates the layout, wraps it in the matching
 * ToolbarViewHolder and wires the navigation and close buttons to toolbarNavigator. The setters
 * below reach views only through that holder. When the holder or a view is absent, each setter
 * silently does nothing, so calling them before setToolbarType has no effect.
 */
package miroria.voo.be.voo_mobile.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.base.Dismissible
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel

class VooToolbar constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var toolbarType: NavigationViewModel.ToolbarType? = null
    /**
     * Read at click time, so it may be set before or after setToolbarType.
     */
    var toolbarNavigator: Dismissible? = null

    var toolbarViewHolder: ToolbarViewHolder? = null

    fun setToolbarType(type: NavigationViewModel.ToolbarType?) {
        // Passing the current type again is a no-op that keeps the existing views, listeners and
        // text.
        if (toolbarType != type) {
            toolbarType = type

            // Old views must go before inflating, since each holder searches the whole toolbar and
            // could otherwise find the previous layout's views.
            removeAllViews()

            val rootView = when (type) {
                NavigationViewModel.ToolbarType.LEVEL_1, NavigationViewModel.ToolbarType.DOWNLOADS -> {
                    // With attachToRoot true, inflate returns this toolbar itself, so every holder
                    // receives the toolbar as its item view.
                    ToolbarLevel1ViewHolder(LayoutInflater.from(context).inflate(R.layout.level1_toolbar, this, true))
                }
                NavigationViewModel.ToolbarType.LEVEL_2 -> {
                    ToolbarLevel2ViewHolder(LayoutInflater.from(context).inflate(R.layout.level2_toolbar, this, true))
                }
                NavigationViewModel.ToolbarType.LEVEL_3_MODAL -> {
                    ToolbarLevel3ModalViewHolder(LayoutInflater.from(context).inflate(R.layout.level3_modal_toolbar, this, true))
                }
                NavigationViewModel.ToolbarType.SEARCH -> {
                    SearchToolbarViewHolder(LayoutInflater.from(context).inflate(R.layout.search_toolbar, this, true))
                }
                NavigationViewModel.ToolbarType.FILTER -> {
                    FilterToolbarViewHolder(LayoutInflater.from(context).inflate(R.layout.filter_toolbar, this, true))
                }
                NavigationViewModel.ToolbarType.SELECT_CHANNEL_BOX -> {
                    SelectChannelBoxToolbarViewHolder(LayoutInflater.from(context).inflate(R.layout.select_channel_box_toolbar, this, true))
                }
                NavigationViewModel.ToolbarType.SELECTION -> {
                    SelectionToolbarViewHolder(LayoutInflater.from(context).inflate(R.layout.my_selection_toolbar, this, true))
                }
                else -> {
                    // A null or unlisted type leaves the toolbar empty with a null holder.
                    null
                }
            }

            this.toolbarViewHolder = rootView

            // The downloads toolbar reuses the level 1 layout without the logo
            if (type == NavigationViewModel.ToolbarType.DOWNLOADS) {
                (rootView as ToolbarLevel1ViewHolder).getLogoView()?.visibility = View.GONE
            }

            // Listeners are reattached for each new layout because the old buttons were discarded
            // along with their views.
            toolbarViewHolder?.getNavigationButton()?.setOnClickListener {
                toolbarNavigator?.onDismissed()
            }

            toolbarViewHolder?.getCloseButton()?.setOnClickListener {
                toolbarNavigator?.close()
            }
        }
    }

    fun setTitle(titleText: String) {
        toolbarViewHolder?.getTitle()?.setText(titleText)
    }

    fun setIcon(@DrawableRes resId: Int) {
        toolbarViewHolder?.getIcon()?.setImageResource(resId)
    }

    fun showActionButton(text: String?, onClicked : () -> Unit, visibility: Int){
        // A null text keeps the current label, while the click listener is replaced on every call;
        // visibility is applied last, so passing View.GONE hides the button after it has been
        // updated.
        toolbarViewHolder?.getActionButton()?.apply {
            text?.let {
                setText(it)
            }
            findViewById<TextView>(ViewIds.action_button).setOnClickListener {
                onClicked.invoke()
            }

            setVisibility(visibility)
        }
    }

    // Each button is (content description string, icon drawable, click action); a description of 0 is skipped
    fun setButtons(buttons: List<Triple<Int, Int, () -> Unit>>) {
        toolbarViewHolder?.getActionButtonContainer()?.apply {
            // Clearing first means repeated calls replace the buttons rather than add to them; an
            // empty list just empties the container.
            removeAllViews()

            // Each button is inflated unattached and then added, and the layout's root must be an
            // ImageView for the cast to succeed.
            buttons.forEach { button ->
                val view = LayoutInflater.from(this@VooToolbar.context).inflate(R.layout.action_button_icon_layout, this, false) as ImageView
                view.setImageDrawable(ContextCompat.getDrawable(view.context, button.second))
                if (button.first > 0) {
                    view.contentDescription = view.context.getString(button.first)
                }
                view.setOnClickListener { button.third.invoke() }
                addView(view)
            }
        }
    }
}
