/*
 * Binds the cards of one rail inside a row, picking a layout per view type and sizing and wiring
 * each card according to the rail's CardLevel. Level 1 rails use a selection model: the card whose
 * position equals columns is the active slot and gets a doubled bottom margin. Tapping that active
 * card opens it through bindListener, while tapping another non-actionable card scrolls it into
 * the slot. Level 2 and level 3 cards open on a single tap, and level 3 cards are sized to 4:3
 * from levelWidth. Loading cards skip item binding.
 */
package app.home.rail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.DimenIds
import be.vootvplus.app.R.layout as LayoutResources
import app.ViewIds
import app.extensions.getDimensPixelSize
import app.extensions.setHeightWidth
import home.rail.BaseRailAdapter
import home.rail.BaseRailAdapter.CardLevel
import app.card.model.MultiCard
import app.ui.railcard.RailCardViewHolder
import be.talrovex.cardrail.card.ActionableRailCard
import be.talrovex.cardrail.card.BaseRailCard
import be.talrovex.cardrail.card.HelpTextRailCard
import be.talrovex.cardrail.card.LinearMetadataRailCard
import be.talrovex.cardrail.card.Picture34RailCard
import be.talrovex.cardrail.widget.PersistentFocusState
import app.config.device.DeviceUtils
class RailCardAdapter(context: Context, private val railType: CardLevel,
                      private val levelWidth: Int, private val cardHeight: Int,
                      private val spacing: Int,
                      recyclerViewState: PersistentFocusState, defaultColumns: Int = 0) : BaseRailAdapter() {

    private val recyclerViewState: PersistentFocusState = recyclerViewState

    override fun getLevel(): CardLevel {
        return railType
    }

    override fun getRecyclerViewState(): PersistentFocusState {
        return recyclerViewState
    }

    /**
     * Reports the tapped item through bindListener. Linear-metadata cards add their title and
     * image, and Picture34RailCard adds only its image. items must be non-null here or the !!
     * throws.
     */
    private fun handleCardClick(baseRailCard: BaseRailCard, position: Int) {
        when (baseRailCard) {
            is LinearMetadataRailCard -> bindListener?.onBind(items!![position], baseRailCard.title, baseRailCard.image)
            is Picture34RailCard -> bindListener?.onBind(items!![position], null, baseRailCard.image)
            else -> bindListener?.onBind(items!![position], null, null)
        }
    }

    private fun bindClickListener(viewHolder: RailCardViewHolder, position: Int, baseRailCard: BaseRailCard) {
        // Help-text cards get no click listener, so tapping them does nothing.
        if (baseRailCard is HelpTextRailCard)
            return
        viewHolder.itemView.setOnClickListener {
            handleCardClick(baseRailCard, position)
        }
    }

    /**
     * Both the tap handling and the margin setup compare position with columns, the slot that
     * holds the active card.
     */
    private fun bindSelectionListener(viewHolder: RailCardViewHolder, position: Int, baseRailCard: BaseRailCard) {
        if (baseRailCard is HelpTextRailCard)
            return
        viewHolder.itemView.setOnClickListener {
            // position is captured at bind time, so a tap uses the position from the most recent
            // bind of this holder.
            when (position) {
                columns -> {
                    if (baseRailCard.isSelected) {
                        handleCardClick(baseRailCard, position)
                    }
                }
                else -> {
                    // Tapping a non-actionable card outside the active slot stores columns as
                    // selectedIndex and the tapped position as firstItemIndex. It then scrolls,
                    // animates the card's bottom margin, marks the card active and notifies
                    // selection. Actionable cards skip all of this and go to the widget's
                    // onCardActionClick instead.
                    if (getItemViewType(position) != BaseRailCard.CardType.ACTIONABLE.ordinal) {
                        selectedIndex = columns
                        firstItemIndex = position
                        scrollToPosition(selectedIndex)
                        baseRailCard.animateBottomMargin(spacing,spacing,true, 300L)
                        baseRailCard.setActive(true)
                        notifySelection()
                    } else {
                        if (baseRailCard is ActionableRailCard) {
                            widget?.onCardActionClick(baseRailCard)
                        }
                    }
                }
            }
        }
        // The active slot gets twice the normal bottom spacing; for example, a spacing of 8 gives
        // 16.
        if (position == columns) {
            baseRailCard.setCardMargins(0, 0, 0, spacing * 2);
            baseRailCard.setActive(true)
        } else {
            // Other cards get the normal spacing. The exception is the card at the just-recorded
            // selectedIndex: selectedIndex is reset to -1, so this animated branch runs once per
            // selection.
            if (position != selectedIndex) {
                baseRailCard.setCardMargins(0, 0, 0, spacing);
            } else {
                selectedIndex = -1
                baseRailCard.animateBottomMargin(spacing * 2, -spacing, true, 300L)
            }
            baseRailCard.setActive(false)
        }
    }

    /**
     * Zero when no items are set.
     */
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RailCardViewHolder {
        // Each CardType ordinal maps to its own layout, and all of them are wrapped in the same
        // RailCardViewHolder. Any other view type throws IllegalArgumentException.
        return when (viewType) {
            BaseRailCard.CardType.PICTURE_34.ordinal -> RailCardViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.home_rail_card_picture_34, parent, false))
            BaseRailCard.CardType.LINEAR_METADATA.ordinal -> RailCardViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.home_rail_card_linear_metadata, parent, false))
            BaseRailCard.CardType.ACTIONABLE.ordinal -> RailCardViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.home_rail_card_actionable, parent, false))
            BaseRailCard.CardType.CHANNEL.ordinal -> RailCardViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.home_rail_card_channel, parent, false))
            BaseRailCard.CardType.ACTIONABLE_BUTTON.ordinal -> RailCardViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.home_rail_card_actionable_button, parent, false))
            BaseRailCard.CardType.SUBSCRIPTION.ordinal -> RailCardViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.home_rail_card_subscription, parent, false))
            BaseRailCard.CardType.LOADING.ordinal -> RailCardViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.home_rail_card_loading, parent, false))
            BaseRailCard.CardType.EMPTY.ordinal -> RailCardViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.home_rail_card_empty, parent, false))
            BaseRailCard.CardType.UNKNOWN_TYPE.ordinal -> RailCardViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.home_rail_card_unknown, parent, false))
            BaseRailCard.CardType.HELP_TEXT.ordinal -> RailCardViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.home_rail_card_help_text, parent, false))
            else -> throw IllegalArgumentException("RAIL_CARD_TYPE has no value for $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as RailCardViewHolder
        // Loading cards have no item to bind, so only the level 3 frame sizing in the else branch
        // applies to them.
        val isItemViewTypeLoading = getItemViewType(position) == BaseRailCard.CardType.LOADING.ordinal
        if (!isItemViewTypeLoading) {
            items?.let {
                // A MultiCard is replaced by its primary data before binding. If findPrimaryData
                // returns null, the !! throws.
                val listItem = when (it[position] is MultiCard) {
                    true -> (it[position] as MultiCard).findPrimaryData()!!
                    else -> it[position]
                }
                viewHolder.bindItem(listItem, getItemViewType(position), railType)
                val card = viewHolder.findCardView(getItemViewType(position))
                var drawablePadding = 0F
                // On non-phone devices the last card gets a right root margin equal to the
                // left-padding dimension, leaving space after the rail's final card.
                if (!DeviceUtils.isPhone() && position == itemCount - 1) {
                    val context = holder.itemView.context
                    drawablePadding = context.resources.getDimension(DimenIds.home_rail_list_item_left_padding)
                }
                when (railType) {
                    CardLevel.LEVEL_1 -> {
                        // Inside this branch getLevel returns LEVEL_1, so the left-padding
                        // dimension is what gets passed.
                        card.resizeCard(levelWidth, cardHeight,
                                if (getLevel() == CardLevel.LEVEL_1 || getLevel() == CardLevel.LEVEL_2)
                                    holder.itemView.getDimensPixelSize(DimenIds.home_rail_list_item_left_padding)
                                else
                                    0)
                        card.setRootMargins(0, 0, drawablePadding.toInt(), 0)
                        bindSelectionListener(viewHolder, position, card)
                    }
                    CardLevel.LEVEL_2 -> {
                        card.resizeCard(levelWidth, cardHeight,
                                if (getLevel() == CardLevel.LEVEL_1 || getLevel() == CardLevel.LEVEL_2)
                                    holder.itemView.getDimensPixelSize(DimenIds.home_rail_list_item_left_padding)
                                else
                                    0)
                        // Level 2 cards get a fixed bottom spacing and open on tap, without the
                        // level 1 selection model.
                        card.setCardMargins(0, 0, 0, spacing)
                        card.setRootMargins(0, 0, drawablePadding.toInt(), 0)
                        bindClickListener(viewHolder, position, card)
                    }
                    CardLevel.LEVEL_3 -> {
                        // Height is levelWidth / 1.333333333; for example, a width of 400 gives
                        // 300. Picture34RailCard resizes itself, while other cards have their view
                        // size set directly.
                        card.setPadding(0, 0, 0, 0)
                        // Level 3 cards keep a 4:3 aspect ratio
                        if (card is Picture34RailCard) {
                            card.resize(levelWidth, (levelWidth / 1.333333333).toInt())
                        } else {
                            card.setHeightWidth(levelWidth, (levelWidth / 1.333333333).toInt())
                        }
                        bindClickListener(viewHolder, position, card)
                    }
                    else -> Unit
                }
            }
        } else {
            // Level 3 loading placeholders get the same zero padding and 4:3 size as loaded level
            // 3 cards, applied to the loading_layout frame when the layout has one.
            if (railType == CardLevel.LEVEL_3) {
                val parentFrameLayout: FrameLayout? = holder.itemView.findViewById(ViewIds.loading_layout)
                parentFrameLayout?.setPadding(0, 0, 0, 0)
                val parentFlipperFrameLayout: FrameLayout? = holder.itemView.findViewById(ViewIds.loading_layout)
                parentFlipperFrameLayout?.setHeightWidth(levelWidth, (levelWidth / 1.333333333).toInt())
            }
        }
    }
}
