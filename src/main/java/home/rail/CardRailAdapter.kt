/*
 * Abstract rail adapter contract exposing title, selection, enablement, placeholders and sections,
 * plus a factory that picks the implementation by home layout.
 */
package home.rail

import androidx.recyclerview.widget.RecyclerView
import app.config.device.DeviceUtils
import app.home.rail.HomeRailSectionAdapter
import app.home.rail2.HomeTvAdapter
import app.model.Cpe
import app.rail.view.RailViewHolder
import app.jaltenix.model.RailSection
import be.talrovex.cardrail.widget.CardRailListener
import be.talrovex.cardrail.widget.PersistentFocusState

abstract class CardRailAdapter(recyclerViewState: PersistentFocusState) : RecyclerView.Adapter<RailViewHolder>() {

    abstract fun getWidget(): CardRailListener?

    abstract fun getSelectedIndex(): Int?

    abstract fun getTitle(): String?

    abstract fun isExpanded(): Boolean

    abstract fun bindTitle(title: String, selectedIndex: Int)

    abstract fun setWidget(widget: CardRailListener?)

    abstract fun setPlaceholders(placeholders: List<Cpe>?)

    abstract fun setScrollListener(listener: BaseRailAdapter.ScrollListener?)

    abstract fun setEnabled(enabled: Boolean)

    abstract fun setSelectedIndex(selectedIndex: Int?)

    abstract fun setPosition(position: Int?)

    abstract fun setTitle(title: String?)

    abstract fun setSections(sections: List<RailSection>?)

    /**
     * Builds a HomeTvAdapter on the new home layout, otherwise a HomeRailSectionAdapter given the
     * stored position. setPosition must be called before create for a new position to reach the
     * adapter built.
     */
    class AdapterFactory(private val recyclerViewState: PersistentFocusState) {

        private var position = 0

        fun create(): CardRailAdapter =
            if (DeviceUtils.isNewHomeLayout())
                HomeTvAdapter(recyclerViewState)
            else
                HomeRailSectionAdapter(position, recyclerViewState)

        fun getPosition() = position

        fun setPosition(position: Int) {
            this.position = position
        }
    }
}
