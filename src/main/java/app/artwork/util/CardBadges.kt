/*
 * Works out which badge types a card shows. badgesFor picks the rules by card kind: a MultiCard is
 * unwrapped to its primary data and dispatched again, a ProgramItem goes to the broadcast rules
 * when its contentType equals the VIDEO_PROGRAM value and to the VOD rules otherwise, a
 * SubscriptionItem can only get a pay badge, and anything else gets none. channelBadges applies
 * its own rules to channel data. Each lock rule compares a minimum age with AppSettings.value and
 * treats a missing age as 0.
 */
package app.artwork.util

import be.talrovex.cardrail.card.CardBadgeRail
import app.AppSettings
import app.card.model.Card
import app.card.model.ProgramItem
import app.card.model.MultiCard
import app.card.model.SubscriptionItem
import app.model.ChannelData
import be.talrovex.cardrail.model.data.response.ItemsResponse

object CardBadges {

    private fun payBadges(item: SubscriptionItem): Set<CardBadgeRail.BadgeType> = buildSet {
        if (!item.isEntitled) add(CardBadgeRail.BadgeType.PAY_BADGE)
    }

    private fun vodBadges(item: ProgramItem): Set<CardBadgeRail.BadgeType> = buildSet {
        if (item.isRestricted) add(CardBadgeRail.BadgeType.PLAYABLE_BADGE)
        if (item.isOnWishList) add(CardBadgeRail.BadgeType.BOOKMARK_BADGE)
        // A missing age counts as 0, so an item with no age is locked whenever AppSettings.value
        // is 0 or below; with minimumAge 16 and a setting of 12 the item is locked.
        if ((item.minimumAge ?: 0) >= AppSettings.value) add(CardBadgeRail.BadgeType.LOCKED_BADGE)
        // The pay badge is skipped only when the item has both premium content and a playable
        // trailer, or has restricted content; premium true, trailer false and restricted false
        // gives a pay badge.
        if (!(item.hasAnyPremiumContent && item.hasPlayableTrailerContent) && !item.hasAnyRestrictedContent) {
            add(CardBadgeRail.BadgeType.PAY_BADGE)
        }
    }

    private fun broadcastBadges(item: ProgramItem): Set<CardBadgeRail.BadgeType> = buildSet {
        if (item.isFullyAvailable) add(CardBadgeRail.BadgeType.PLAYABLE_BADGE)
        // isRecorded is nullable, and a null value counts as not recorded.
        if (item.isRecorded == true) add(CardBadgeRail.BadgeType.RECORDING_BADGE)
        if (item.hasReminder) add(CardBadgeRail.BadgeType.REMINDER_BADGE)
        if ((item.minimumAge ?: 0) >= AppSettings.value) add(CardBadgeRail.BadgeType.LOCKED_BADGE)
        if (!item.isEntitled) add(CardBadgeRail.BadgeType.PAY_BADGE)
    }

    fun channelBadges(channel: ChannelData): Set<CardBadgeRail.BadgeType> {
        val pf = channel.pf
        val event = pf?.event?.firstOrNull()
        val title = event?.firstTitle

        return buildSet {
            if (channel.isViewableOnCpeSubscribed()) add(CardBadgeRail.BadgeType.PLAYABLE_BADGE)
            if (event?.isRecorded == true) add(CardBadgeRail.BadgeType.RECORDING_BADGE)
            if (event?.onReminders == true) add(CardBadgeRail.BadgeType.REMINDER_BADGE)

            // The age is read from the title's minimumAge.type text; a missing or non-numeric
            // value becomes 0 and then goes through the same comparison as the item rules.
            val ageThreshold = title?.minimumAge?.type?.toIntOrNull() ?: 0

            if (ageThreshold >= AppSettings.value) {
                add(CardBadgeRail.BadgeType.LOCKED_BADGE)
            }
            if (!channel.hasSubscribedProduct()) add(CardBadgeRail.BadgeType.PAY_BADGE)
        }
    }

    /**
     * If unwrapping a MultiCard yields null, the recursive call lands in the else branch and
     * returns an empty set.
     */
    fun badgesFor(card: Card?): Set<CardBadgeRail.BadgeType> = when (card) {
        is MultiCard -> badgesFor(ContentUnwrapper.unwrap(card))
        is ProgramItem -> if (card.contentType == ItemsResponse.ContentType.VIDEO_PROGRAM.value) broadcastBadges(card)
                          else vodBadges(card)
        is SubscriptionItem -> payBadges(card)
        else -> emptySet()
    }
}
