/*
 * Binds a `Card` model into one of several rail card views held inside a RecyclerView row.
 * `bindItem` is the entry point: it takes the ordinal of a `BaseRailCard.CardType` and passes it
 * to `findCardView`, which looks up the matching child view by id. It then sends the item to a
 * type-specific private binder, and each binder quietly returns when the item is not the model
 * subtype it expects. Binding ends with badges on any `BaseProgressCard`. `bindArtwork` is shared
 * by the banner and linear-metadata paths and differs only in the artwork type it asks for.
 */
package app.ui.railcard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import be.talrovex.cardrail.card.ActionableButtonRailCard
import be.talrovex.cardrail.card.ActionableRailCard
import be.talrovex.cardrail.card.BaseProgressCard
import be.talrovex.cardrail.card.BaseRailCard
import be.talrovex.cardrail.card.ChannelRailCard
import be.talrovex.cardrail.card.EmptyRailCard
import be.talrovex.cardrail.card.HelpTextRailCard
import be.talrovex.cardrail.card.LinearMetadataRailCard
import be.talrovex.cardrail.card.LoadingRailCard
import be.talrovex.cardrail.card.Picture34RailCard
import be.talrovex.cardrail.card.SubscriptionRailCard
import be.talrovex.cardrail.card.UnknownRailCard
import app.R
import app.artwork.util.ArtworkHelper
import app.artwork.util.CardBadges
import app.artwork.util.ContentUnwrapper
import app.artwork.util.TvDates
import app.card.model.Card
import app.card.model.ContentItem
import app.card.model.DetailedContentItem
import app.card.model.HelpTextItem
import app.card.model.LinkCard
import app.card.model.LinkItem
import app.card.model.ProgramItem
import app.card.model.PlayableItem
import app.card.model.SubscriptionItem
import app.config.device.DeviceUtils
import app.model.ContentProviderItem
import home.rail.BaseRailAdapter

open class RailCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Binds only `LinkCard` items; other cards leave the view untouched. A null title,
     * description, icon or deep link skips that setter, so the view keeps whatever that field
     * already held.
     */
    private fun bindActionableCard(
        item: Card,
        card: ActionableRailCard
    ) {
        if (item !is LinkCard) {
            return
        }

        item.title?.let { card.setTitle(it) }
        item.description?.let { card.setDescription(it) }
        // Every icon string, including "action_card_epg", resolves to
        // `R.drawable.ic_applications`.
        item.icon?.let { icon ->
            card.setImageLogo(when (icon) {
                "action_card_epg" -> R.drawable.ic_applications
                else -> R.drawable.ic_applications
            })
        }
        item.deepLink?.let { card.deepLink = it }
    }

    /**
     * Accepts only `LinkItem`; the icon value is passed straight to the card rather than mapped to
     * a drawable as in `bindActionableCard`.
     */
    private fun bindChannelCard(
        item: Card,
        card: ChannelRailCard
    ) {
        if (item !is LinkItem) {
            return
        }

        item.title?.let { card.setTitle(it) }
        item.description?.let { card.setDescription(it) }
        item.icon?.let { card.setImageLogo(it) }
    }

    /**
     * Shared by banner and linear-metadata cards; `artworkType` picks which picture the
     * `ContentItem` returns, and `railType` only gates the gift animation.
     */
    private fun bindArtwork(
        item: Card,
        card: Picture34RailCard,
        railType: BaseRailAdapter.CardLevel,
        artworkType: ArtworkHelper.ArtworkType,
    ) {
        if (item !is ContentItem) {
            return
        }
        val contentItem = item

        // Load image
        contentItem.getPicture(artworkType)
            ?.let { card.loadImage(it, item.scId.hashCode()) }

        // Set progress
        val progress = contentItem.index
        // The `index` value serves as progress, so 0 or a negative value hides the bar. Both
        // branches set visibility so a reused view never keeps a previous item's bar.
        if (progress > 0) {
            card.setProgressVisible(true)
            card.setProgress(progress)
        } else {
            card.setProgressVisible(false)
        }

        // Bind animation
        if (item.isGift == true) {
            item.scId
                ?.let {
                    // The animation flag is true only for `LEVEL_1` rails on devices where
                    // `DeviceUtils` reports animation support; other gift cards still get the call
                    // with false.
                    card.showGiftAnimation(it, railType === BaseRailAdapter.CardLevel.LEVEL_1 && DeviceUtils.isAnimationSupported())
                }
        } else {
            // Runs when `isGift` is false or null, clearing any animation left from the view's
            // previous item.
            card.removeAnimation()
        }
    }

    /**
     * Does nothing when `ContentUnwrapper` returns null; otherwise loads `LANDSCAPE0` artwork
     * before any metadata binding.
     */
    private fun bindLinearMetadataCard(
        item: Card,
        card: LinearMetadataRailCard,
        railType: BaseRailAdapter.CardLevel
    ) {
        ContentUnwrapper.unwrap(item)?.let { unwrapped ->
            bindArtwork(unwrapped, card, railType, ArtworkHelper.ArtworkType.LANDSCAPE0)

            if (unwrapped is DetailedContentItem) {
                val detailedContentItem = unwrapped as DetailedContentItem
                // Falls back to `imageUrl` only when `subtitle` is empty, and to an empty string
                // when that is null too.
                var replyText = detailedContentItem.subtitle
                if (replyText.isEmpty()) {
                    replyText = detailedContentItem.imageUrl ?: ""
                }
                if (unwrapped is ProgramItem) {
                    val programItem = unwrapped as ProgramItem
                    // The first argument is a string resource id, or 0 when the program is outside
                    // its availability window. Start and end are parsed by `TvDates` before
                    // binding.
                    card.bind(
                        if (programItem.isWithinAvailabilityWindow) R.string.epg_card_on_now else 0,
                        detailedContentItem.name,
                        TvDates.parseDate(programItem.availabilityStart),
                        TvDates.parseDate(programItem.availabilityEnd),
                        detailedContentItem.artwork,
                        replyText
                    )
                    // Sets channel logos first; `bindScheduleMetadata` below may replace them for
                    // live streams.
                    card.setLogos(programItem.getChannelImage(), programItem.getChannelImage(false))
                    // The `== true` check treats a null result from `parsedIsAfterNow` as not
                    // after now, so unparseable end times skip the catch-up replay.
                    if (programItem.isLiveStream && TvDates.parsedIsAfterNow(programItem.availabilityEnd) == true) {
                        card.showCatchupReplay()
                        bindScheduleMetadata(
                            card,
                            programItem.playbackInfo,
                            detailedContentItem.contentRating
                        )
                    }
                } else if (unwrapped is ProgramItem) {
                    val mediaItem = unwrapped as ProgramItem
                    card.bindWithoutTime(
                        detailedContentItem.name,
                        detailedContentItem.artwork,
                        replyText
                    )
                    detailedContentItem.contentRating?.let { contentProviderItem ->
                        card.setLogos(
                            contentProviderItem.lightLogoUrl,
                            contentProviderItem.darkLogoUrl
                        )
                    }
                    if (mediaItem.isLiveStream) {
                        card.showCatchupReplay()
                        bindScheduleMetadata(
                            card,
                            mediaItem.playbackInfo,
                            detailedContentItem.contentRating
                        )
                    }
                }
            }
        }
    }

    /**
     * Unwraps the item, then loads `BANNER0` artwork through the shared artwork path.
     */
    private fun bindBannerCard(
        item: Card,
        card: Picture34RailCard,
        railType: BaseRailAdapter.CardLevel
    ) {
        ContentUnwrapper.unwrap(item)?.let { bindArtwork(it, card, railType, ArtworkHelper.ArtworkType.BANNER0) }
    }

    /**
     * Only `SubscriptionItem` gets an image; the cache key is the `scId` hash, which is 0 when
     * `scId` is null.
     */
    private fun bindSubscriptionCard(
        item: Card,
        card: SubscriptionRailCard
    ) {
        if (item is SubscriptionItem) {
            // Load image
            item.getPicture(ArtworkHelper.ArtworkType.BANNER0)
                ?.let { card.loadImage(it, item.scId.hashCode()) }
        }
    }

    private fun bindLoadingCard(
        item: Card,
        card: LoadingRailCard
    ) {
        // Nothing to do here
    }

    private fun bindEmptyCard(
        item: Card,
        card: EmptyRailCard
    ) {
        // Nothing to do here
    }

    /**
     * Sets the channel or content provider logos on the card
     *
     * @param card card
     * @param playbackPanel playback panel
     * @param contentProviderItem content provider item
     */
    private fun bindScheduleMetadata(
        card: LinearMetadataRailCard,
        playbackPanel: PlayableItem?,
        contentProviderItem: ContentProviderItem?,
    ) {
        // A `ChannelItem` takes precedence: its channel's large and small pictures become the
        // logos, and if the channel is null no logo is set even when a content provider is given.
        if (playbackPanel is PlayableItem.ChannelItem) {
            (playbackPanel as PlayableItem.ChannelItem).channel?.let { card.setLogos(it.pictureUrlLarge, it.pictureUrlSmall) }
        } else if (contentProviderItem != null) {
            // Reached only when playback is not a `ChannelItem`; uses the provider's light and
            // dark logos.
            card.setLogos(contentProviderItem.lightLogoUrl, contentProviderItem.darkLogoUrl)
        }
    }

    /**
     * Binds the [Card] data to the [BaseRailCard]
     *
     * @param item [Card] data
     * @param cardType the ordinal of the [BaseRailCard.CardType]
     */
    open fun bindItem(
        item: Card,
        cardType: Int,
        railType: BaseRailAdapter.CardLevel,
    ) {

        // Dispatches on the ordinal, so the layout must contain the view id that `findCardView`
        // returns for that type. `UNKNOWN_TYPE` and any unlisted ordinals bind nothing here but
        // still reach badge binding below.
        when (cardType) {
            BaseRailCard.CardType.PICTURE_34.ordinal ->
                bindBannerCard(item, findCardView(cardType) as Picture34RailCard, railType)

            BaseRailCard.CardType.LINEAR_METADATA.ordinal ->
                bindLinearMetadataCard(item, findCardView(cardType) as LinearMetadataRailCard, railType)

            BaseRailCard.CardType.ACTIONABLE.ordinal -> bindActionableCard(item, findCardView(cardType) as ActionableRailCard)

            BaseRailCard.CardType.CHANNEL.ordinal -> bindChannelCard(item, findCardView(cardType) as ChannelRailCard)

            BaseRailCard.CardType.ACTIONABLE_BUTTON.ordinal -> bindActionableButtonCard(item, findCardView(cardType) as ActionableButtonRailCard)

            BaseRailCard.CardType.SUBSCRIPTION.ordinal -> bindSubscriptionCard(item, findCardView(cardType) as SubscriptionRailCard)

            BaseRailCard.CardType.EMPTY.ordinal -> bindEmptyCard(item, findCardView(cardType) as EmptyRailCard)

            BaseRailCard.CardType.LOADING.ordinal -> bindLoadingCard(item, findCardView(cardType) as LoadingRailCard)

            BaseRailCard.CardType.HELP_TEXT.ordinal -> bindHelpText(item, findCardView(cardType) as HelpTextRailCard)
        }

        // Bind card badges
        (findCardView(cardType) as? BaseProgressCard)?.let { actualCard ->
            actualCard.resetBadges()
            // Badges are reset before being set so a recycled view never shows badges from its
            // previous item; views that are not a `BaseProgressCard` skip this step.
            CardBadges.badgesFor(item)
                .forEach { actualCard.setBadge(it, true) }
        }
    }

    /**
     * Bind help text for the [HelpTextRailCard]
     *
     * @param data the item holding the help text
     * @param railCard the help text [HelpTextRailCard]
     */
    open fun bindHelpText(data: Card, railCard: HelpTextRailCard) {
        // Non-`HelpTextItem` data leaves the help text unchanged.
        if (data !is HelpTextItem) {
            return
        }
        railCard.setHelpText(data.helpText)
    }

    /**
     * Each call runs a fresh `findViewById` on the row, and `bindItem` calls it twice per bind. An
     * ordinal outside the listed types throws `IllegalArgumentException`.
     */
    fun findCardView(cardType: Int) : BaseRailCard {
        return when (cardType) {
            BaseRailCard.CardType.PICTURE_34.ordinal -> itemView.findViewById<Picture34RailCard>(R.id.rail_card_p34_element)

            BaseRailCard.CardType.LINEAR_METADATA.ordinal -> itemView.findViewById<LinearMetadataRailCard>(R.id.rail_card_lm_element)

            BaseRailCard.CardType.ACTIONABLE.ordinal -> itemView.findViewById<ActionableRailCard>(R.id.rail_card_a_element)

            BaseRailCard.CardType.CHANNEL.ordinal -> itemView.findViewById<ChannelRailCard>(R.id.rail_card_c_element)

            BaseRailCard.CardType.ACTIONABLE_BUTTON.ordinal -> itemView.findViewById<ActionableButtonRailCard>(R.id.rail_card_ab_element)

            BaseRailCard.CardType.SUBSCRIPTION.ordinal -> itemView.findViewById<SubscriptionRailCard>(R.id.rail_card_s_element)

            BaseRailCard.CardType.EMPTY.ordinal -> itemView.findViewById<EmptyRailCard>(R.id.rail_card_e_element)

            BaseRailCard.CardType.LOADING.ordinal -> itemView.findViewById<LoadingRailCard>(R.id.rail_card_l_element)

            BaseRailCard.CardType.UNKNOWN_TYPE.ordinal -> itemView.findViewById<UnknownRailCard>(R.id.rail_card_u_element)

            BaseRailCard.CardType.HELP_TEXT.ordinal -> itemView.findViewById<HelpTextRailCard>(R.id.rail_card_ht_element)

            else -> throw IllegalArgumentException("RAIL_CARD_TYPE has no value for $cardType")
        }
    }

    /**
     * Open with an empty body here, so subclasses supply any binding for actionable button cards.
     */
    open fun bindActionableButtonCard(data: Card, railCard: ActionableButtonRailCard) {
    }
}
