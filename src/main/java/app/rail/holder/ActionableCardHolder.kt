/*
 * Binds a ButtonCard into an ActionableButtonRailCard: header margins, help text from the card's
 * section, title, icon, an optional button label and a click handler that passes the section to
 * railListener. bindItem runs the base binding first and then, on level-3 rails, strips the
 * background of the view matching the card type. While railListener is null, button clicks do
 * nothing.
 */
package app.rail.holder

import android.text.TextUtils
import android.view.View
import app.ViewIds
import app.card.model.ButtonCard
import app.card.model.Card
import home.rail.BaseRailAdapter.CardLevel
import app.navigation.SourceLevel
import app.jaltenix.model.RailSection
import app.ui.railcard.RailCardViewHolder
import be.talrovex.cardrail.card.ActionableButtonRailCard
import be.talrovex.cardrail.card.BaseRailCard
import be.talrovex.cardrail.widget.CardRailListener

class ActionableCardHolder(itemView: View) : RailCardViewHolder(itemView) {

    var railListener: CardRailListener? = null

    /**
     * Help text is the section's widgetText while the section is available and empty otherwise. It
     * becomes focusable only when additionalData is non-null and empty and the card reports no
     * displayed button, so a null additionalData never makes it focusable.
     */
    private fun bindHelpText(card: ActionableButtonRailCard, stripe: RailSection) {
        if (stripe.isAvailable) {
            card.setHelpText(stripe.widgetText)
            if (stripe.additionalData?.isEmpty() == true && !card.buttonDisplayed) card.makeHelpTextFocusable()
        } else {
            card.setHelpText("")
        }
    }

    /**
     * Matches the card type against enum ordinals. For any other type no background is touched,
     * and a view that is not found is skipped through the safe call.
     */
    private fun clearButtonBackground(cardType: Int) {
        when (cardType) {
            BaseRailCard.CardType.PICTURE_34.ordinal -> {
                itemView.findViewById<View>(ViewIds.background_color_rail_card)?.background = null
            }
            BaseRailCard.CardType.LINEAR_METADATA.ordinal -> {
                itemView.findViewById<View>(ViewIds.background_color_rail_card_stb)?.background = null
            }
            BaseRailCard.CardType.SUBSCRIPTION.ordinal -> {
                itemView.findViewById<View>(ViewIds.background_color_rail_card_subscription)?.background = null
            }
        }
    }

    override fun bindActionableButtonCard(data: Card, railCard: ActionableButtonRailCard) {

        if (data is ButtonCard) {
            val buttonCard = data
            railCard.applyHeaderMargins(buttonCard.isFirst, itemView)
            bindHelpText(railCard, buttonCard.section)
            // Overrides what bindHelpText set, so help text survives only on the first card.
            if (!buttonCard.isFirst) railCard.setHelpText("")
            railCard.setTitle(buttonCard.title)
            railCard.setHeaderIcon(buttonCard.icon)
            // The button is only shown when the widget names an action that is absent or targets level 1
            railCard.setButtonText(if (!TextUtils.isEmpty(buttonCard.section.widget?.widgetParams?.actionButtonName)
                            && (buttonCard.section.widget?.widgetParams?.actionButton == null
                            || buttonCard.section.widget?.widgetParams?.actionButton?.startsWith(SourceLevel.L1.id) == true)) {
                buttonCard.buttonName
            } else {
                ""
            })
            // The handler reads railListener at click time, so a listener assigned after binding
            // still receives the action.
            railCard.setButtonClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    railListener?.onAction(buttonCard.section)
                }
            })
        }
    }

    override fun bindItem(item: Card, cardType: Int, railType: CardLevel) {
        super.bindItem(item, cardType, railType)
        when (railType) {
            CardLevel.LEVEL_3 -> clearButtonBackground(cardType)
            else -> {
                // NOOP
            }
        }
    }
}
