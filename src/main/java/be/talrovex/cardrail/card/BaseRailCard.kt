/*
 * Provides the shared base for rail cards: it inflates a layout chosen by the concrete subclass,
 * keeps the root and card views, and offers sizing, margin and bounce-margin helpers. Construction
 * calls initViews, which resolves the layout id, inflates it into this RelativeLayout, refreshes
 * the shared colors in the companion object and looks up the root and card views. Subclasses
 * override initViews and call super first, so the layout exists before they look up their own
 * views. The companion also maps a Card model to a CardType, by its class and, for program items,
 * by their artwork labels.
 */
package be.talrovex.cardrail.card

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.Transformation
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R.color as ColorResources
import be.vootvplus.app.R.drawable as DrawableRes
import be.vootvplus.app.R.layout as LayoutResources
import app.ViewIds
import app.artwork.util.ArtworkHelper
import app.extensions.setHeightWidth
import app.card.model.ButtonCard
import app.card.model.Card
import app.card.model.EmptyItem
import app.card.model.FakeItem
import app.card.model.HelpTextItem
import app.card.model.LinkCard
import app.card.model.LinkItem
import app.card.model.ProgramItem
import app.card.model.MultiCard
import app.card.model.SubscriptionItem

/**
 * parent class for all the rail card type
 */
abstract class BaseRailCard : RelativeLayout
{
    /**
     * the layout inflated for this card type
     */
    private var layoutId : Int = 0
    protected var rootLayout : View? = null
    protected var cardView : CardView? = null

    protected var cardActivated : Boolean = false

    /**
     * resolves the layout and inflates the views
     */
    constructor(context: Context, attrs : AttributeSet) : super(context, attrs)
    {
        // initViews is open, so an overriding subclass version runs here, during this constructor.
        initViews()
    }

    /**
     * marks the card as active (selected) or not
     */
    open fun setActive(active: Boolean)
    {
        // Subclasses override this and call super first, so the selected state is set before they
        // recolor their own views.
        isSelected = active
    }

    /**
     * get the layout for this item type
     */
    private fun resolveLayoutId()
    {
        // Subclasses are matched before their parents, because an is check also matches
        // subclasses: OnNowLinearMetadataRailCard comes before LinearMetadataRailCard, and both
        // LinearMetadataRailCard and SubscriptionRailCard come before Picture34RailCard.
        // Reordering these branches would give a subclass its parent's layout. Any other class
        // falls back to the unknown layout.
        when(this)
        {
            is SubscriptionRailCard -> layoutId = LayoutResources.home_card_layout_subscription
            is OnNowLinearMetadataRailCard -> layoutId = LayoutResources.home_card_layout_on_now
            is LinearMetadataRailCard -> layoutId = LayoutResources.home_card_layout_linear_metadata
            is ActionableRailCard -> layoutId = LayoutResources.home_card_layout_actionable
            is ChannelRailCard -> layoutId = LayoutResources.home_card_layout_channel
            is ActionableButtonRailCard -> layoutId = LayoutResources.home_card_layout_actionable_button
            is EmptyRailCard -> layoutId = LayoutResources.home_card_layout_empty
            is LoadingRailCard -> layoutId = LayoutResources.home_card_layout_loading
            is Picture34RailCard -> layoutId = LayoutResources.home_card_layout_picture_34
            is HelpTextRailCard -> layoutId = LayoutResources.home_card_layout_help_text
            is UnknownRailCard -> layoutId = LayoutResources.home_card_layout_unknown
            else -> layoutId = LayoutResources.home_card_layout_unknown
        }
    }

    open fun initViews()
    {
        resolveLayoutId()
        // Inflating attaches the layout's views as children of this card, so the findViewById
        // lookups below search inside it.
        View.inflate(context, layoutId, this)
        // Colors are refreshed on every construction, so they are set before any subclass
        // setActive reads them.
        initColors(context)
        rootLayout = findViewById(ViewIds.root_layout)
        cardView = findViewById(ViewIds.cardview)
    }

    // With cardWidth 400 and cardHeaderHeight 60, imageHeight is 300 and cellHeight is 360. This
    // view and the root layout get sliderIndex and 360, and the card view gets 400 and 300.
    open fun resizeCard(sliderIndex : Int, cardWidth : Int, cardHeaderHeight : Int)
    {
        // make the card image 4/3
        val imageHeight = (cardWidth / 1.333333333).toInt()
        val cellHeight = imageHeight + cardHeaderHeight
        this.setHeightWidth(sliderIndex, cellHeight)
        rootLayout?.setHeightWidth(sliderIndex, cellHeight)
        cardView?.setHeightWidth(cardWidth, imageHeight)
    }

    /**
     * animates the bottom margin of the card with a bounce
     */
    fun animateBottomMargin(initialMargin : Int, bounceBackMargin : Int, fillAfter : Boolean, duration : Long)
    {
        val viewToMove : BaseRailCard = this
        val animation = object : Animation()
        {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation)
            {
                // The margin moves from initialMargin toward initialMargin + bounceBackMargin as
                // interpolatedTime goes from 0 to 1, bouncing through the interpolator; with 10
                // and 20, a time of 0.5 gives 20. The left, top and right margins are forced to 0
                // on every frame.
                val PXMargin = initialMargin + bounceBackMargin * interpolatedTime
                viewToMove.setCardMargins(0, 0, 0, PXMargin.toInt())
            }
        }
        animation.duration = duration
        animation.interpolator = BounceInterpolator()
        animation.fillAfter = fillAfter
        startAnimation(animation)
    }

    /**
     * sets the margins of the card view
     */
    fun setCardMargins(left : Int, top : Int, right : Int, bottom : Int)
    {
        (cardView?.layoutParams as? LayoutParams)?.setMargins(left, top, right, bottom)
        // A layout pass is requested so the new margin takes effect; it is requested even when the
        // params were not RelativeLayout params and nothing changed.
        cardView?.requestLayout()
    }

    /**
     * sets the margins of the root view inside the recycler
     */
    fun setRootMargins(left : Int, top : Int, right : Int, bottom : Int)
    {
        (rootLayout?.rootView?.layoutParams as? RecyclerView.LayoutParams)?.setMargins(left, top, right, bottom)
        // Margins change only when the root view's params are RecyclerView.LayoutParams; otherwise
        // the safe cast yields null and only a layout pass is requested.
        rootLayout?.rootView?.requestLayout()
    }

    enum class CardType
    {
        ACTIONABLE,
        ACTIONABLE_BUTTON,
        EMPTY,
        LOADING,
        SUBSCRIPTION,
        PICTURE_34,
        LINEAR_METADATA,
        UNKNOWN_TYPE,
        CHANNEL,
        HELP_TEXT
    }

    // These colors and drawables are shared by every card and are overwritten whenever a card is
    // constructed; until the first card is built they hold 0 and null.
    companion object
    {
        var whiteColor = 0
        var inactiveColor = 0
        var onNowBackgroundColor = 0
        var steelColor = 0
        var darkColor = 0
        var labelBackgroundWhite : Drawable? = null
        var labelBackgroundGrey : Drawable? = null

        /**
         * picks the card type from the available picture types
         */
        private fun resolveCardType(isAsset: Boolean, keywordNoEmpty : List<String>): CardType {
            return when {
                // Order matters: with all three labels, assets get PICTURE_34 and programs get
                // LINEAR_METADATA. A lone BANNER0 gives PICTURE_34 even for a program. WALLPAPAR0
                // with LANDSCAPE0 and no banner gives LINEAR_METADATA. Any other list falls back
                // to the isAsset choice.
                keywordNoEmpty.containsAll(listOf(ArtworkHelper.ArtworkType.WALLPAPAR0.label, ArtworkHelper.ArtworkType.LANDSCAPE0.label, ArtworkHelper.ArtworkType.BANNER0.label)) -> if (isAsset) CardType.PICTURE_34 else CardType.LINEAR_METADATA
                keywordNoEmpty.contains(ArtworkHelper.ArtworkType.BANNER0.label) -> CardType.PICTURE_34
                keywordNoEmpty.containsAll(listOf(ArtworkHelper.ArtworkType.WALLPAPAR0.label, ArtworkHelper.ArtworkType.LANDSCAPE0.label)) -> CardType.LINEAR_METADATA
                else -> if (isAsset) CardType.PICTURE_34 else CardType.LINEAR_METADATA
            }
        }

        // A ProgramItem whose isProgram is false is judged as an asset by its pictureUrls;
        // otherwise it is judged by its nonEmptyKeywords. A MultiCard is typed by its primary
        // data, which must not be null because of the !! operator. A null card reaches the else
        // branch and gives UNKNOWN_TYPE.
        fun typeOf(c : Card?) : CardType =
            when(c)
            {
                is ProgramItem -> if (!c.isProgram) resolveCardType(true, c.pictureUrls)
                    else resolveCardType(false, c.nonEmptyKeywords)
                is MultiCard -> typeOf(c.findPrimaryData()!!)
                is SubscriptionItem -> CardType.SUBSCRIPTION
                is LinkCard -> CardType.ACTIONABLE
                is LinkItem -> CardType.CHANNEL
                is ButtonCard -> CardType.ACTIONABLE_BUTTON
                is EmptyItem -> CardType.LOADING
                is HelpTextItem -> CardType.HELP_TEXT
                is FakeItem -> CardType.EMPTY
                else -> CardType.UNKNOWN_TYPE
            }

        /**
         * colors are resolved when a BaseRailCard is inflated
         */
        fun initColors(context : Context)
        {
            whiteColor = ContextCompat.getColor(context, ColorResources.white);
            inactiveColor = ContextCompat.getColor(context, ColorResources.home_card_inactive);
            onNowBackgroundColor = ContextCompat.getColor(context, ColorResources.on_now_background);
            steelColor = ContextCompat.getColor(context, ColorResources.steel);
            darkColor = ContextCompat.getColor(context, ColorResources.dark);

            labelBackgroundWhite = ContextCompat.getDrawable(context, DrawableRes.rail_item_label_background_white);
            labelBackgroundGrey = ContextCompat.getDrawable(context, DrawableRes.rail_item_label_background_grey);
        }
    }
}
