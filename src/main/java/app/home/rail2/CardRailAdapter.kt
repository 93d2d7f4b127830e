/*
 * Supplies a RecyclerView with rail cards taken from a RailSection. bindSection filters the
 * section's data, adds generated ButtonCards and restores the saved start position.
 * onCreateViewHolder then picks a layout for each card type, and onBindViewHolder tags edge cards
 * and attaches focus or click behaviour according to the rail level. Gaining focus reports the
 * position to scrollListener, records it in selectedIndex and firstItemIndex, and animates the
 * card wrapper to translationY 0. Losing focus, like onAttachCard, moves it back to the
 * home_item_translation_y offset. items and section are only filled by bindSection, so it must run
 * before any view is bound.
 */
package app.home.rail2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.artwork.util.ContentUnwrapper
import app.config.device.DeviceUtils
import home.rail.BaseRailAdapter
import home.rail.BaseRailAdapter.CardLevel
import app.card.model.ButtonCard
import app.card.model.MultiCard
import app.card.model.Card
import app.jaltenix.model.RailSection
import app.rail.holder.ActionableCardHolder
import app.view.animation.animateProperty
import be.talrovex.cardrail.card.ActionableRailCard
import be.talrovex.cardrail.card.BaseRailCard
import be.talrovex.cardrail.card.BaseRailCard.CardType
import be.talrovex.cardrail.card.GiftCard
import be.talrovex.cardrail.widget.PersistentFocusState

/**
 * index is passed to scrollListener with each focused position, so listeners can tell this rail
 * apart from others.
 */
class CardRailAdapter(
    private val context: Context,
    private val railType: CardLevel,
    private val recyclerViewState: PersistentFocusState,
    private val index: Int,
) : BaseRailAdapter() {

    override fun getLevel() = railType

    override fun getRecyclerViewState() = recyclerViewState

    /**
     * The view type is a CardType ordinal, so only the listed ordinals are accepted and any other
     * value throws. Every branch builds the same holder class, and only the layout differs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionableCardHolder {
        return when (viewType) {
            CardType.PICTURE_34.ordinal -> ActionableCardHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.home_rail_card_picture_34,
                    parent,
                    false,
                ),
            )

            CardType.LINEAR_METADATA.ordinal -> ActionableCardHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.home_rail_card_linear_metadata,
                    parent,
                    false,
                ),
            )

            CardType.ACTIONABLE.ordinal -> ActionableCardHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.home_rail_card_actionable,
                    parent,
                    false,
                ),
            )

            CardType.CHANNEL.ordinal -> ActionableCardHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.home_rail_card_channel,
                    parent,
                    false,
                ),
            )

            CardType.SUBSCRIPTION.ordinal -> ActionableCardHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.home_rail_card_subscription,
                    parent,
                    false,
                ),
            )

            CardType.LOADING.ordinal -> ActionableCardHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.home_rail_card_loading,
                    parent,
                    false,
                ),
            )

            CardType.EMPTY.ordinal -> ActionableCardHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.home_rail_card_empty,
                    parent,
                    false,
                ),
            )

            CardType.ACTIONABLE_BUTTON.ordinal -> {
                val viewHolder = ActionableCardHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.home_rail_card_actionable_button,
                        parent,
                        false,
                    ),
                )
                // Only the button card holder gets the widget as railListener, so no other card
                // type receives it.
                viewHolder.railListener = widget
                viewHolder
            }

            CardType.UNKNOWN_TYPE.ordinal -> ActionableCardHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.home_rail_card_unknown,
                    parent,
                    false,
                ),
            )

            CardType.HELP_TEXT.ordinal -> ActionableCardHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.home_rail_card_help_text,
                    parent,
                    false,
                ),
            )

            else -> throw IllegalArgumentException("RAIL_CARD_TYPE has no value for $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ActionableCardHolder

        val viewType = getItemViewType(position)

        // Elevation is set again on every bind, so a recycled view starts at 10 whatever its
        // earlier state was.
        holder.itemView.findViewById<CardView>(R.id.card_wrapper)?.elevation = 10f

        // Only the first matching branch applies, so position 0 is tagged "isFirst" even if it is
        // an EMPTY or LOADING card. Tags are overwritten on each bind because holders are reused.
        when {
            position == 0 -> {
                holder.itemView.tag = "isFirst"
            }

            // When item 0 is a ButtonCard with no button name, the card at position 1 is treated
            // as the first card instead.
            position == 1 && (items?.get(0) as? ButtonCard)?.let { it.buttonName.isNullOrEmpty() } == true -> {
                holder.itemView.tag = "isFirst"
            }

            position == itemCount - 1 -> {
                holder.itemView.tag = "isLast"
            }

            // Needs at least 6 items and a nameless ButtonCard at the end. Example: with 8 items,
            // position 6 is tagged "isLast" when item 7 is such a ButtonCard.
            position == itemCount - 2 && (items?.size ?: 0) - 1 >= 5 &&
                (items?.get(itemCount - 1) as? ButtonCard)?.let { it.buttonName.isNullOrEmpty() } == true -> {
                holder.itemView.tag = "isLast"
            }

            viewType == CardType.EMPTY.ordinal -> {
                holder.itemView.tag = "fake_card"
            }

            viewType == CardType.LOADING.ordinal -> {
                holder.itemView.tag = "loading_card"
            }

            viewType == CardType.HELP_TEXT.ordinal -> {
                holder.itemView.tag = "help_text_card"
            }

            else -> {
                holder.itemView.tag = null
            }
        }

        // Loading and empty placeholders get only their tag, with no data binding and no
        // listeners.
        if (viewType == CardType.LOADING.ordinal || viewType == CardType.EMPTY.ordinal) {
            return
        }

        val item = items?.get(position) ?: return
        // A canonical item is shown through its primary content
        val data = if (item is MultiCard) item.findPrimaryData()!! else item
        holder.bindItem(data, viewType, railType)

        // Button cards listen on their action_button and help_text views rather than on itemView,
        // and they only report the range change.
        if (viewType == CardType.ACTIONABLE_BUTTON.ordinal) {
            holder.itemView.findViewById<TextView>(R.id.action_button)
                ?.onFocusChangeListener = createFocusListener(position)
            holder.itemView.findViewById<TextView>(R.id.help_text)
                ?.onFocusChangeListener = createFocusListener(position)
        } else {
            val card = holder.findCardView(viewType)
            // LEVEL_3 binds focus handling only on mobile with enabled set, and click handling
            // only on non-mobile devices. A mobile LEVEL_3 rail with enabled false, and any other
            // level, gets no listener.
            when (railType) {
                CardLevel.LEVEL_1, CardLevel.RELATED_CONTENT -> {
                    bindFocusListener(holder, position, card, data)
                }
                CardLevel.LEVEL_2 -> {
                    bindClickListener(holder, position, card, data)
                }
                CardLevel.LEVEL_3 -> {
                    if (enabled && DeviceUtils.isMobile()) {
                        bindFocusListener(holder, position, card, data)
                    } else if (!DeviceUtils.isMobile()) {
                        bindClickListener(holder, position, card, data)
                    }
                }
                else -> { }
            }
        }
    }

    /**
     * Builds a listener that reports position and rail index on focus gain and ignores focus loss.
     */
    private fun createFocusListener(position: Int) =
        object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    scrollListener?.onRangeChanged(position, index)
                }
            }
        }

    /**
     * Read only when LEVEL_3 focus is first placed, to stop requesting focus while it is set. It
     * changes only through setKeepFocusFlag.
     */
    private var keepFocus = false

    private fun bindFocusListener(
        holder: ActionableCardHolder,
        position: Int,
        card: BaseRailCard,
        item: Card,
    ) {
        holder.itemView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    scrollListener?.onRangeChanged(position, index)
                    try {
                        // columns is copied into selectedIndex before firstItemIndex takes the
                        // newly focused position.
                        selectedIndex = columns
                        firstItemIndex = position

                        resetCardView(holder.itemView.findViewById(R.id.card_wrapper))

                        card.setActive(true)
                        notifySelection()
                    } catch (e: Exception) {
                        // Errors while focusing a card are ignored
                    }
                } else {
                    // Focus loss resets the scroll range and puts the card back at the same offset
                    // that onAttachCard applies.
                    scrollListener?.onReset()
                    liftCardView(holder.itemView.findViewById(R.id.card_wrapper))
                    card.setActive(hasFocus)
                }
            }
        }

        // Restore the focus on the card that had it before
        if (recyclerViewState.consumeFocusRestore(section?.sectionId, position) &&
            railType != CardLevel.RELATED_CONTENT
        ) {
            holder.itemView.requestFocus()
        } else if (railType == CardLevel.LEVEL_3 && position == columns) {
            holder.itemView.findViewById<View>(R.id.card_wrapper).let { cardFrame ->
                if (cardFrame.elevation != 0f) {
                    card.setActive(false)
                } else if (!keepFocus) {
                    holder.itemView.requestFocus()
                }
            }
        } else {
            card.setActive(false)
        }

        // Focusable cards also get the click handling, so LEVEL_1 and related-content cards stay
        // clickable.
        bindClickListener(holder, position, card, item)
    }

    private fun bindClickListener(
        holder: ActionableCardHolder,
        position: Int,
        card: BaseRailCard,
        item: Card,
    ) {
        holder.itemView.setOnClickListener {
            when {
                // The second argument is true only for LEVEL_1 rails on tablets. Nothing plays
                // when the item has no scId.
                card is GiftCard && card.hasAnimation() -> {
                    item.scId?.let { categoryKey ->
                        card.playGiftAnimation(
                            categoryKey,
                            (railType == CardLevel.LEVEL_1 && DeviceUtils.isTablet()),
                        )
                    }
                }
                card is ActionableRailCard -> {
                    // Only deep links containing "CHANNEL_SELECTOR" trigger an action. Other
                    // actionable cards do nothing on click.
                    card.deepLink.takeIf { it?.contains("CHANNEL_SELECTOR") == true }
                        ?.let {
                            widget?.onChannelSelectorClick()
                        }
                }
                else -> {
                    items?.let { list ->
                        val trackId =
                            section?.jaltenixSectionItems?.find { item.scId?.contains(it?.itemIds?.jaltenix.toString()) == true }?.trackId

                        widget?.bindMetaData(ContentUnwrapper.unwrap(item)!!, null, null, null, trackId)
                        // bindMetaData gets the bound (primary) item, while onBind gets the raw
                        // list entry at this position, which can still be a MultiCard.
                        bindListener?.onBind(list[position], null, null)
                    }
                }
            }
        }
    }

    override fun onAttachCard(holder: RecyclerView.ViewHolder) {
        super.onAttachCard(holder)
        holder.itemView.findViewById<CardView>(R.id.card_wrapper)?.apply {
            // Newly attached cards start at the lifted offset, and only the focused card is
            // animated back to 0.
            translationY = this@CardRailAdapter.context.resources.getDimension(R.dimen.home_item_translation_y)
        }
    }

    override fun bindSection(section: RailSection) {
        this.section = section
        // Null entries and MultiCards without primary data are removed here, which the double-bang
        // in onBindViewHolder relies on.
        this.items = section.additionalData?.filterNotNull()?.filter { item ->
            item !is MultiCard || item.findPrimaryData() !== null
        }?.toMutableList()

        section.widget?.widgetParams?.run {
            // The size is taken before the ButtonCards are inserted. Example: 5 items become 7,
            // with one card in front and one at the end, while 4 items become 5.
            val buttonItem = items?.size ?: 0
            // Only this front card is built with isFirst = true. The trailing card differs only by
            // omitting it.
            val seeMoreCard = ButtonCard(
                title = sectionName,
                buttonName = this.actionButtonName,
                description = null,
                icon = this.toSectionIcon(),
                section = section,
                isFirst = true,
            )

            val switchFilterCard = ButtonCard(
                title = sectionName,
                buttonName = this.actionButtonName,
                description = null,
                icon = this.toSectionIcon(),
                section = section,
            )

            items?.add(
                0,
                seeMoreCard,
            )

            if (buttonItem >= 5) {
                items?.add(
                    switchFilterCard,
                )
            }
        }

        val state = recyclerViewState.getFocusState(section.sectionId)
        // Starts at the saved selected position for this section, or at 0 when none is stored.
        firstItemIndex = state?.selectedPosition ?: 0

        // Do not start on a leading actionable card
        if (columns == 0 && (items?.size != 0)) {
            val itemViewType = getItemViewType(0)
            if (itemViewType == CardType.ACTIONABLE.ordinal) {
                firstItemIndex = 1
            }
        }

        notifyDataSetChanged()

        // Runs after notifyDataSetChanged, so selection listeners see the rebuilt list and the
        // updated firstItemIndex.
        notifySelection()
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an inserted or removed card changes the id of every card after
        // it.
        return position.toLong()
    }

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Animates the focused card's wrapper back to its resting translation of 0.
     */
    private fun resetCardView(cardView: CardView) {
        cardView.animateProperty(
            "translationY",
            0f,
            ANIMATION_DURATION,
        )
    }

    /**
     * Reads the same dimension as onAttachCard, so an unfocused card returns to exactly its
     * attach-time offset.
     */
    private fun liftCardView(cardView: CardView) {
        cardView.animateProperty(
            "translationY",
            cardView.context.resources.getDimension(R.dimen.home_item_translation_y),
            ANIMATION_DURATION,
        )
    }

    /**
     * Both checks read columns as a position: true when it is before position, or when it equals
     * the last index.
     */
    fun isFocusBefore(position: Int): Boolean = columns < position
    fun isFocusOnLast(): Boolean = columns == itemCount - 1

    fun isFocusInLastRow(columns: Int): Boolean {
        // Example: 14 items and 6 columns give mod 2, so the last row starts at 12 and any index
        // above 11 counts. A full last row uses columns, and columns 0 throws
        // ArithmeticException.
        var mod = itemCount % columns
        if (mod == 0) {
            mod = columns
        }

        // The parameter shadows the property: the row width comes from the argument, and the index
        // compared is this.columns.
        return this.columns > (itemCount - mod) - 1
    }

    fun setKeepFocusFlag(focusFlag: Boolean) {
        keepFocus = focusFlag
    }

    private companion object {
        /**
         * Shared by the lift and reset animations, so both move over the same duration.
         */
        private const val ANIMATION_DURATION = 180L
    }
}
