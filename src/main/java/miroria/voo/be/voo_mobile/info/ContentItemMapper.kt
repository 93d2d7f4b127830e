/*
 * Turns a card into the ordered list of action buttons for a program info screen. toItems sends a
 * ProgramItem to mapSingle or mapMulti by its isProgram flag, and a MultiCard to mapCanonical,
 * which maps its primary card the same way and may replace the first button. Each mapper builds a
 * fresh list in one pass. A when block picks at most one group of leading buttons, then fixed
 * trailing rules append the rest. Remote config flags and the device restriction state are read at
 * call time, so the same card can give different lists.
 */
package miroria.voo.be.voo_mobile.info

import app.card.model.Card
import app.card.model.ProgramItem
import app.card.model.MultiCard
import app.artwork.util.TvDates
import app.config.RemoteConfigValues
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.ui.programinfo.GoToSubscriptionButton
import miroria.voo.be.voo_mobile.ui.programinfo.MySelectionButton
import miroria.voo.be.voo_mobile.ui.programinfo.OtherWaysToWatchButton
import miroria.voo.be.voo_mobile.ui.programinfo.ProgramInfoButton
import miroria.voo.be.voo_mobile.ui.programinfo.RecordModifyButton
import miroria.voo.be.voo_mobile.ui.programinfo.ReminderButton
import miroria.voo.be.voo_mobile.ui.programinfo.UpcomingAiringButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchContentButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchGiftButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchLiveButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchOnStbButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchTrailerButton

object ContentItemMapper {

    fun toItems(
        additionalData: Card,
        hasAvailableDecoder: Boolean,
        connectedToNet: Boolean,
        withCrossButton: Boolean,
    ): List<ProgramInfoButton> {
        // Any other card type gives an empty list, not an error; only mapMulti reads
        // withCrossButton.
        return when (additionalData) {
            is ProgramItem -> if (!additionalData.isProgram) mapSingle(additionalData, hasAvailableDecoder, connectedToNet, withCrossButton)
                else mapMulti(additionalData, hasAvailableDecoder, connectedToNet, withCrossButton)
            is MultiCard -> mapCanonical(additionalData, hasAvailableDecoder, connectedToNet, withCrossButton)
            else -> emptyList()
        }
    }

    /**
     * True only when both the passed flag and the companion device setting are on; callers pass
     * hasAvailableDecoder here.
     */
    private fun isConnectedFlag(connectedToNet: Boolean): Boolean {
        return connectedToNet && RemoteConfigValues.isCompanionDeviceEnabled
    }

    private fun isSingleEligible(connectedToNet: Boolean, item: ProgramItem): Boolean {
        return connectedToNet && item.hasAnyMarkedContent
    }

    private fun isMultiEligible(connectedToNet: Boolean, item: ProgramItem): Boolean {
        return connectedToNet && item.areAllChannelsEnabled
    }

    /**
     * Adds nothing on a restricted device or when companion devices are disabled, so the eligible
     * branches that call this can still end with no leading button.
     */
    private fun addToggleItem(actionsList: MutableList<ProgramInfoButton>) {
        if (!DeviceUtils.isRestricted() && RemoteConfigValues.isCompanionDeviceEnabled) {
            actionsList.add(OtherWaysToWatchButton())
        }
    }

    /**
     * Marked content wins over the set-top box option; the index-0 insert puts the box button
     * ahead of anything already in the list.
     */
    private fun addSingleLeadingItem(item: ProgramItem, actionsList: MutableList<ProgramInfoButton>, connectedToNet: Boolean) {
        if (item.hasAnyMarkedContent) {
            actionsList.add(WatchContentButton())
        } else if (connectedToNet && RemoteConfigValues.isCompanionDeviceEnabled) {
            actionsList.add(0, WatchOnStbButton())
        }
    }

    private fun addMultiLeadingItem(item: ProgramItem, actionsList: MutableList<ProgramInfoButton>, connectedToNet: Boolean) {
        if (item.areAllChannelsEnabled) {
            actionsList.add(WatchContentButton())
        } else if (connectedToNet && RemoteConfigValues.isCompanionDeviceEnabled) {
            actionsList.add(0, WatchOnStbButton())
        }
    }

    // ---- ProgramItem mapping ---------------------------------------------

    private fun mapSingle(
        item: ProgramItem,
        hasAvailableDecoder: Boolean,
        connectedToNet: Boolean,
        withCrossButton: Boolean,
    ): MutableList<ProgramInfoButton> {
        // In the first matching when branch only one group is added, so a new and entitled item
        // gets the gift button and skips every later check.
        val actionsList: MutableList<ProgramInfoButton> = mutableListOf<ProgramInfoButton>()

        when {
            item.isMarkedAsNew && item.isEntitled -> actionsList.add(WatchGiftButton())

            // An entitled item goes through the leading-item helper, while a non-entitled item can
            // only get the set-top box button.
            item.hasAnyRestrictedContent -> {
                if (item.isEntitled) {
                    addSingleLeadingItem(item, actionsList, hasAvailableDecoder)
                } else if (isConnectedFlag(hasAvailableDecoder)) {
                    actionsList.add(0, WatchOnStbButton())
                }
            }

            // A null isRecorded does not match, so such an item falls through to the live-content
            // branch below.
            item.isLiveStream && item.isRecorded == true -> {
                when {
                    item.hasPlayableTrailerContent -> {
                        addSingleLeadingItem(item, actionsList, hasAvailableDecoder)
                    }
                    isSingleEligible(connectedToNet, item) -> {
                        addToggleItem(actionsList)
                    }
                }
            }

            item.hasAnyLiveContent -> {
                when {
                    item.hasPlayableTrailerContent -> {
                        addSingleLeadingItem(item, actionsList, hasAvailableDecoder)
                    }
                    isSingleEligible(connectedToNet, item) -> {
                        addToggleItem(actionsList)
                    }
                    // Reached only when there is no playable trailer and the item is not eligible,
                    // for example when connectedToNet is false.
                    item.isLogoVisible && isConnectedFlag(hasAvailableDecoder) -> {
                        actionsList.add(0, WatchOnStbButton())
                    }
                }
            }

            // Example: logo visible, no playable trailer, offline, decoder present and companion
            // enabled gives [WatchOnStb, MySelection], plus GoToSubscription when description is
            // non-null.
            item.isLogoVisible -> {
                when {
                    item.hasPlayableTrailerContent -> {
                        addSingleLeadingItem(item, actionsList, hasAvailableDecoder)
                    }
                    connectedToNet && item.hasAnyMarkedContent -> {
                        addToggleItem(actionsList)
                    }
                    isConnectedFlag(hasAvailableDecoder) -> {
                        actionsList.add(0, WatchOnStbButton())
                    }
                }
            }
        }

        // The selection button is added whatever branch ran above, so this list is never empty.
        actionsList.add(MySelectionButton(item.isOnWishList))

        // Both null and an empty preview list skip the trailer button.
        if (!item.previewContents.isNullOrEmpty()) {
            actionsList.add(WatchTrailerButton())
        }

        if (item.isLogoVisible && !item.hasPlayableTrailerContent && item.description != null) {
            actionsList.add(GoToSubscriptionButton())
        }

        return actionsList
    }

    // ---- ProgramItem mapping ------------------------------------------

    private fun mapMulti(
        item: ProgramItem,
        hasAvailableDecoder: Boolean,
        connectedToNet: Boolean,
        withCrossButton: Boolean,
    ): MutableList<ProgramInfoButton> {
        val actionsList: MutableList<ProgramInfoButton> = mutableListOf<ProgramInfoButton>()

        // Branch order sets priority: inside the window, then end already passed, then start still
        // ahead.
        when {
            // If no branch matches, for example when neither date parses, only the subscription
            // rule below can add a button.
            item.isWithinAvailabilityWindow -> {
                when {
                    item.hasAvailableChannel -> {
                        when {
                            item.areAllChannelsEnabled -> {
                                // Live and set-top box buttons exclude each other, and neither
                                // appears when all channels are disabled and the decoder check
                                // fails.
                                actionsList.add(0, WatchLiveButton())
                            }
                            isConnectedFlag(hasAvailableDecoder) -> {
                                actionsList.add(0, WatchOnStbButton())
                            }
                        }

                        // Recording needs a connection, entitlement, no restricted mode and
                        // recordings enabled. A null isRecorded counts as not recorded.
                        if (connectedToNet && item.isEntitled && !DeviceUtils.isRestricted() && RemoteConfigValues.isRecordingsEnabled) {
                            actionsList.add(
                                RecordModifyButton(
                                    modify = item.isRecorded == true,
                                    series = withCrossButton,
                                ),
                            )
                        }
                    }
                    // Reached only when no channel is available, so recording is never offered
                    // from this branch.
                    item.isLogoVisible && isMultiEligible(connectedToNet, item) -> {
                        addToggleItem(actionsList)
                    }
                }
            }

            // Comparing with true makes a null result from the date check skip this branch.
            TvDates.parsedIsBeforeNow(item.availabilityEnd) == true -> {
                if (item.isLiveStream) {
                    if (item.isRecorded == true) {
                        when {
                            item.hasAvailableChannel -> {
                                addMultiLeadingItem(item, actionsList, hasAvailableDecoder)
                            }
                            isMultiEligible(connectedToNet, item) -> {
                                addToggleItem(actionsList)
                            }
                        }
                    }
                    // Only live streams get the selection button here; the upcoming-airing button
                    // below is added for every ended item.
                    actionsList.add(MySelectionButton(item.isOnWishList))
                }

                actionsList.add(UpcomingAiringButton())
            }

            TvDates.parsedIsAfterNow(item.availabilityStart) == true -> {
                // Both inserts go to index 0, so an eligible item ends as [RecordModify, Reminder,
                // UpcomingAiring].
                actionsList.add(0, ReminderButton())

                if (item.isEntitled && connectedToNet && !DeviceUtils.isRestricted() && RemoteConfigValues.isRecordingsEnabled) {
                    actionsList.add(
                        0,
                        RecordModifyButton(
                            modify = item.isRecorded == true,
                            series = withCrossButton,
                        ),
                    )
                }

                actionsList.add(UpcomingAiringButton())
            }
        }

        // This runs after every branch, so the subscription button is always last when present.
        if (item.isLogoVisible &&
            !item.hasAvailableChannel &&
            item.description != null
        ) {
            actionsList.add(GoToSubscriptionButton())
        }

        return actionsList
    }

    // ---- MultiCard mapping --------------------------------------------

    private fun mapCanonical(
        multiCard: MultiCard,
        hasAvailableDecoder: Boolean,
        connectedToNet: Boolean,
        withCrossButton: Boolean,
    ): MutableList<ProgramInfoButton> {
        // A MultiCard with no primary data throws instead of returning an empty list.
        val primary = multiCard.findPrimaryData() ?: throw NullPointerException()

        // A primary that is itself a MultiCard is mapped recursively, which applies the
        // replacement rule below at each level.
        var actionsList: MutableList<ProgramInfoButton> = when (primary) {
            is ProgramItem -> if (!primary.isProgram) mapSingle(primary, hasAvailableDecoder, connectedToNet, withCrossButton)
                else mapMulti(primary, hasAvailableDecoder, connectedToNet, withCrossButton)
            else -> mapCanonical(primary as MultiCard, hasAvailableDecoder, connectedToNet, withCrossButton)
        } as MutableList<ProgramInfoButton>

        // Only ProgramItem entries with visible content add to the count; every other card counts
        // as false.
        val additionalCount = multiCard.additionalDataList.count { card ->
            if (card is ProgramItem) {
                card.hasAnyVisibleContent
            } else {
                (card as? ProgramItem)?.hasAnyPremiumContent ?: false
            }
        }

        // Several watchable additional cards: the leading action becomes a generic watch button.
        if (additionalCount > 1) {
            // Copies the list before changing it. Example: [WatchContent, MySelection] with two
            // counted cards becomes [Watch, MySelection].
            actionsList = actionsList.toMutableList()
            // The guard keeps an empty list from throwing; it then gets just the watch button.
            if (actionsList.isNotEmpty()) actionsList.removeAt(0)
            actionsList.add(0, WatchButton())
        }

        return actionsList
    }
}
