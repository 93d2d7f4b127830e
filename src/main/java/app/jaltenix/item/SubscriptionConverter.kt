/*
 * Converts a JaltenixItem into the card model's SubscriptionItem, copying fields one to one and
 * unwrapping the nested offer and picture lists.
 */
package app.jaltenix.item

import app.card.model.SubscriptionItem

fun JaltenixItem.toSubscription(): SubscriptionItem {
    // pricePromotions is always null here, and offers or pictures become null whenever their
    // wrapper objects are null.
    return SubscriptionItem(
        scId = id,
        cwId = cwId,
        rawName = name,
        listPrice = listPrice,
        offers = offerPrice?.offers,
        pricePromotions = null,
        availabilityStart = availabilityStart,
        availabilityEnd = availabilityEnd,
        isAvailable = isAvailable,
        entitlementState = entitlementState,
        rawShortSynopsis = shortSynopsis,
        mediumSynopsis = mediumSynopsis,
        rawLongSynopsis = longSynopsis,
        pictures = pictures?.pictures,
        type = type,
        deepLink = deepLink,
        linearSubDeeplink = linearSubDeeplink
    )
}
