/*
 * Adapts a list of rail sections into stacked rows, each bound by a HomeRailViewHolder, and also
 * serves as the row source for StickyHeaderDecoration. The setters store the placeholder cards,
 * the widget and scroll listeners, the expansion flag and two index values. onBindViewHolder then
 * passes all of them to the holder for each row. The sections map, keyed by section id and passed
 * to every bindSection call, is what bindTitle reads to scroll a row's adapter and notify its
 * selection.
 */
package app.home.rail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import be.vootvplus.app.R.layout as LayoutResources
import app.ViewIds
import app.extensions.getScreenWidthInPixel
import home.rail.BaseRailAdapter
import home.rail.BaseRailAdapter.ScrollListener
import home.rail.CardRailAdapter
import app.model.Cpe
import app.jaltenix.model.RailSection
import app.rail.view.RailViewHolder
import app.ui.railcard.HomeRailViewHolder
import be.talrovex.cardrail.widget.CardRailListener
import be.talrovex.cardrail.widget.PersistentFocusState
import be.talrovex.cardrail.widget.StickyHeaderDecoration
import app.config.device.DeviceUtils
class HomeRailSectionAdapter(private val cardWidth: Int, recyclerViewState: PersistentFocusState) : CardRailAdapter(recyclerViewState), StickyHeaderDecoration.StickyHeaderListener {

    var recyclerViewState: PersistentFocusState = recyclerViewState
        private set
    var rails: List<RailSection>? = null
        private set
    var cards: List<Cpe>? = null
        private set
    private var widget: CardRailListener? = null
    private var selectedIndex: Int? = null
    var callback: ScrollListener? = null
        private set
    private var currentIndex: Int? = null
    private var currentSectionId: String? = null
    private var isExpanded: Boolean = false

    /**
     * Insertion-ordered map from section id to that row's card adapter. It is emptied on each
     * setSections call so that entries from an earlier list do not remain.
     */
    val sections: MutableMap<String, BaseRailAdapter> = LinkedHashMap()

    /**
     * Replaces the placeholder cards given to every row and rebinds all rows. A null list is
     * stored as it is.
     */
    override fun setPlaceholders(cards: List<Cpe>?) {
        this.cards = cards
        this.notifyDataSetChanged()
    }

    override fun setSections(list: List<RailSection>?) {
        // Clearing happens before the new list is stored, which drops adapters keyed by old
        // section ids. notifyDataSetChanged then rebinds every row against the new list.
        sections.clear();
        this.rails = list;
        this.notifyDataSetChanged()
    }

    override fun setWidget(widget: CardRailListener?) {
        this.widget = widget
    }

    override fun getWidget(): CardRailListener? {
        return widget

    }

    override fun setScrollListener(callback: ScrollListener?) {
        this.callback = callback
    }

    override fun setEnabled(isExpanded: Boolean) {
        this.isExpanded = isExpanded
    }

    /**
     * Returns the value stored by setPosition. bindSection receives it beside the separate
     * selectedIndex stored by setSelectedIndex.
     */
    override fun getSelectedIndex(): Int? {
        return currentIndex
    }

    override fun setSelectedIndex(selectedIndex: Int?) {
        this.selectedIndex = selectedIndex
    }

    override fun setPosition(position: Int?) {
        this.currentIndex = position
    }

    override fun isExpanded(): Boolean {
        return isExpanded
    }

    override fun setTitle(sectionId: String?) {
        this.currentSectionId = sectionId
    }

    /**
     * Does nothing when no adapter is registered under sectionId. Otherwise it scrolls that row's
     * adapter to index first and then notifies its selection.
     */
    override fun bindTitle(sectionId: String, index: Int) {
        val adapter = sections[sectionId];
        if (adapter != null) {
            adapter.scrollToPosition(index);
            adapter.notifySelection();
        }
    }

    override fun getTitle(): String? {
        return currentSectionId
    }

    override fun onBindViewHolder(holder: RailViewHolder, position: Int) {
        // The cast throws ClassCastException for any other holder type, but onCreateViewHolder
        // only creates HomeRailViewHolder.
        val h = holder as HomeRailViewHolder
        // Nothing is bound while rails is null, which matches getItemCount returning 0 in that
        // case.
        rails?.let {
            val rail = it[position]
            h.bindItems(cards)
            h.bindCallbacks(callback)
            h.bindMetaData(getWidget())
            h.bindSection(rail, cardWidth, sections, recyclerViewState, isExpanded(), getSelectedIndex(), selectedIndex, position)
            val width = holder.itemView.getScreenWidthInPixel()
            // On tablets the banner width is derived from the screen width, and the overlay is
            // given the same width so it always matches the image. Phones keep the widths from the
            // layout.
            if (DeviceUtils.isTablet()) {
                val heroImage: ImageView = holder.itemView.findViewById(ViewIds.banner)
                heroImage.layoutParams.width = ((width / 1.1851).toInt())
                val banner: View = holder.itemView.findViewById(ViewIds.banner_overlay)
                banner.layoutParams.width = (heroImage.layoutParams.width)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RailViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutResources.home_item, parent, false)
        return HomeRailViewHolder(view)
    }

    /**
     * Forwards a header click to the widget with the rail at that position. Nothing happens if the
     * widget or rails is null.
     */
    override fun onHeaderClick(position: Int) {
        widget?.let { w ->
            (rails?.get(position))?.let {
                w.onAction(it)
            }
        }
    }

    override fun bindHeader(itemView: View, position: Int) {
        rails?.let {
            HomeRailViewHolder.bind(it[position], itemView, getWidget(), position)
        }
    }

    override fun getItemCount(): Int {
        return rails?.size ?: 0
    }

    /**
     * Every row is sticky and each position is its own header id, so each row gets a separate
     * header inflated from the actionable-button layout.
     */
    override fun isStickyPosition(itemPosition: Int): Boolean {
        return true
    }

    override fun getHeaderId(itemPosition: Int): Int {
        return itemPosition
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return LayoutResources.home_card_layout_actionable_button
    }
}
