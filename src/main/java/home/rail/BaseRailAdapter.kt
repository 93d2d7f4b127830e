/*
 * Base adapter for a rail of cards drawn from a RailSection. bindSection filters the section's
 * cards, restores the saved focus index, skips leading actionable or help-text cards, refreshes
 * the list and reports the focused card through notifySelection. bindSectionSilently does only the
 * first two steps. Subclasses supply the level and the focus-state store. The attached
 * RecyclerView is tracked so scrollToPosition can reach it.
 */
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

        fun onBind(card: Card, title: TextView?, image: ImageView?)
    }

    interface ScrollListener {

        fun onReset()

        fun onRangeChanged(start: Int, end: Int)
    }

    enum class CardLevel { LEVEL_1, LEVEL_2, LEVEL_3, RELATED_CONTENT }

    var widget: CardRailListener? = null
    private var selectionListener: SelectionListener? = null
    var scrollListener: ScrollListener? = null
    var bindListener: BindListener? = null
    var items: MutableList<Card>? = null
    var selectedIndex = -1
    var section: RailSection? = null
    var enabled = true
    private var recyclerView: RecyclerView? = null

    /**
     * Index of the focused card: 1 on the new home layout, else 0, until a bind replaces it with
     * the saved position.
     */
    var firstItemIndex =
        if (DeviceUtils.isNewHomeLayout()) 1
        else 0

    abstract fun getLevel(): CardLevel

    abstract fun getRecyclerViewState(): PersistentFocusState

    val columns get() = firstItemIndex

    fun isEnabled() = enabled

    /**
     * An index past the end passes null to typeOf.
     */
    override fun getItemViewType(index: Int) =
        BaseRailCard.typeOf(items?.getOrNull(index)).ordinal

    // Moves the initial focus past leading actionable and help-text cards.
    open fun updateSelection() {
        // Runs only when no saved position moved focus. Indices 0 to 3 are checked in turn while
        // each is actionable or help text; for example, types ACTIONABLE, HELP_TEXT, then another
        // type end at index 2.
        if ((items?.size ?: 0) != 0 && firstItemIndex == 0) {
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

    fun setSelectionListener(selectionListener: SelectionListener?) {
        this.selectionListener = selectionListener
    }

    open fun bindSection(section: RailSection) {
        this.section = section
        // Drops nulls and MultiCards without primary data, so indices count only shown cards; a
        // null additionalData leaves items null.
        this.items = section.additionalData?.filterNotNull()?.filterNot { it is MultiCard && it.findPrimaryData() == null }?.toMutableList()
        // Saved position for this section id, or 0 when none is stored.
        firstItemIndex = getRecyclerViewState().getFocusState(section.sectionId)?.selectedPosition ?: 0
        updateSelection()
        notifyDataSetChanged()
        notifySelection()
    }

    /**
     * Unlike bindSection, this skips updateSelection and sends neither a change notification nor a
     * selection.
     */
    open fun bindSectionSilently(section: RailSection) {
        this.section = section
        this.items = section.additionalData?.filterNotNull()?.filterNot { it is MultiCard && it.findPrimaryData() == null }?.toMutableList()
        firstItemIndex = getRecyclerViewState().getFocusState(section.sectionId)?.selectedPosition ?: 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept for scrollToPosition and cleared on detach.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Scrolls the rail this adapter is attached to; does nothing while it is attached to none.
     */
    fun scrollToPosition(position: Int) {
        recyclerView?.scrollToPosition(position)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        onAttachCard(holder)
    }

    /**
     * Called each time a card's view is attached; subclasses adjust the card here.
     */
    open fun onAttachCard(holder: RecyclerView.ViewHolder) {
    }

    /**
     * Only LEVEL_1 and RELATED_CONTENT rails report. A lone help-text card reports null; otherwise
     * the card at firstItemIndex is reported if that index is in range. Empty or null items report
     * nothing.
     */
    fun notifySelection() {
        val canSelect =
            getLevel() == CardLevel.LEVEL_1
                    || getLevel() == CardLevel.RELATED_CONTENT
        if (canSelect) {
            items?.let { items ->
                when {
                    items.size == 1 && items[0] is HelpTextItem -> {
                        selectionListener?.onSelected(null)
                    }
                    items.isNotEmpty() -> {
                        if (firstItemIndex < items.size) {
                            selectionListener?.onSelected(items[firstItemIndex])
                        }
                    }
                }
            }
        }
    }
}
