package app.jaltenix.item

import app.card.model.SubscriptionItem

fun JaltenixItem.toSubscription(): SubscriptionItem {
    // Wrappers are unwrapped with safe calls, so a missing wrapper yields a null list; underlying
    // offers are never set here.
    return SubscriptionItem(
        id = id,
        cwId = cwId,
        name = name,
        listPrice = listPrice,
        offers = offerPrice?.offers,
        underLyingOffers = null,
        availabilityStart = availabilityStart,
        availabilityEnd = availabilityEnd,
        isAvailable = isAvailable,
        entitlementState = entitlementState,
        shortSynopsis = shortSynopsis,
        mediumSynopsis = mediumSynopsis,
        longSynopsis = longSynopsis,
        pictures = pictures?.pictures,
        type = type,
        deepLink = deepLink,
        linearSubDeeplink = linearSubDeeplink
    )
}
