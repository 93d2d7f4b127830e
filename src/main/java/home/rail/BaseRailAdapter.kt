package home.rail

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.card.model.Card
import app.card.model.HelpTextItem
import app.card.model.MultiCard
import app.config.device.DeviceUtils
import app.jaltenix.model.RailSection
import be.talrovex.cardrail.card.BaseRailCard
import be.talrovex.cardrail.widget.CardRailListener
import be.talrovex.cardrail.widget.PersistentFocusState

abstract class BaseRailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SelectionListener {

        fun onSelected(item: Card?)
    }

    interface BindListener {

        fun onBind(card: Card, title: TextView, image: ImageView)
    }

    interface ScrollListener {

        fun onReset()

        fun onRangeChanged(start: Int, end: Int)
    }

    enum class CardLevel { LEVEL_1, LEVEL_2, LEVEL_3, RELATED_CONTENT }

    private var widget: CardRailListener? = null
    private var selectionListener: SelectionListener? = null
    private var scrollListener: ScrollListener? = null
    private var bindListener: BindListener? = null
    private var items: List<Card>? = null
    private var selectedIndex = -1
    private var section: RailSection? = null
    private var enabled = true

    /**
     * The new home layout starts focus one slot in; otherwise focus starts at the first card.
     */
    private var firstItemIndex =
        if (DeviceUtils.isNewHomeLayout()) 1
        else 0

    abstract fun getLevel(): CardLevel

    abstract fun getRecyclerViewState(): PersistentFocusState

    fun getWidget() = widget

    fun getBindListener() = bindListener

    fun getScrollListener() = scrollListener

    /**
     * Returns the focus start index, not a column count.
     */
    fun getColumns() = firstItemIndex

    fun getItems() = items

    fun getSelectedIndex() = selectedIndex

    fun getSection() = section

    fun isEnabled() = enabled

    override fun getItemViewType(index: Int) =
        BaseRailCard.typeOf(items?.getOrNull(index)).ordinal

    // Moves the initial focus past leading actionable and help-text cards.
    open fun updateSelection() {
        // Only skips when nothing moved the start index; an empty or null list leaves it
        // unchanged.
        if ((items?.size ?: 0) != 0 && firstItemIndex == 0) {
            // Checks at most the first four slots and stops advancing at the first other card
            // type. Example: ACTIONABLE, HELP_TEXT, then a normal card gives an index of 2.
            for (i in 0..3) {
                if (firstItemIndex == i &&
                    (getItemViewType(i) == BaseRailCard.CardType.ACTIONABLE.ordinal
                            || getItemViewType(i) == BaseRailCard.CardType.HELP_TEXT.ordinal)
                ) {
                    firstItemIndex++
                }
            }
        }
    }

    fun setWidget(widget: CardRailListener?) {
        this.widget = widget
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setBindListener(bindListener: BindListener?) {
        this.bindListener = bindListener
    }

    fun setScrollListener(scrollListener: ScrollListener?) {
        this.scrollListener = scrollListener
    }

    fun setSelectionListener(selectionListener: SelectionListener?) {
        this.selectionListener = selectionListener
    }

    fun setFirstItemIndex(index: Int) {
        this.firstItemIndex = index
    }

    open fun bindSection(section: RailSection) {
        this.section = section
        // MultiCards without primary data are dropped; a null card list leaves items null.
        this.items = section.cards?.filterNot { it is MultiCard && it.findPrimaryData() == null }?.toMutableList()
        // A saved focus position for this section wins, and a nonzero one also stops
        // updateSelection from skipping cards.
        firstItemIndex = getRecyclerViewState().getFocusState(section.id)?.selectedPosition ?: 0
        updateSelection()
        // Refreshes views before announcing the selection, so the listener sees the bound items.
        notifyDataSetChanged()
        notifySelection()
    }

    fun setItems(items: List<Card>?) {
        this.items = items
    }

    /**
     * Same state as bindSection, but it runs no skip and sends no notification to views or
     * listeners.
     */
    open fun bindSectionSilently(section: RailSection) {
        this.section = section
        this.items = section.cards?.filterNot { it is MultiCard && it.findPrimaryData() == null }?.toMutableList()
        firstItemIndex = getRecyclerViewState().getFocusState(section.id)?.selectedPosition ?: 0
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    fun setSection(section: RailSection?) {
        this.section = section
    }

    fun notifySelection() {
        // Other levels never report a selection from here.
        val canSelect =
            getLevel() == CardLevel.LEVEL_1
                    || getLevel() == CardLevel.RELATED_CONTENT
        if (canSelect) {
            items?.let { items ->
                when {
                    // A rail holding only help text reports no selected card.
                    items.size == 1 && items[0] is HelpTextItem -> {
                        selectionListener?.onSelected(null)
                    }
                    items.isNotEmpty() -> {
                        // A start index past the end sends no callback.
                        if (firstItemIndex < items.size) {
                            selectionListener?.onSelected(items[firstItemIndex])
                        }
                    }
                }
            }
        }
    }
}
