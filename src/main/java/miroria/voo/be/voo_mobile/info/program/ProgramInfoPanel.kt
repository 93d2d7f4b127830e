/*
 * Turns program info button clicks into player, navigation and box actions for the card exposed by
 * the delegated button listener. Each handler reads currentContent when the click happens, then
 * unwraps or resolves it. Watch clicks resolve a VideoContent, and a multi card falls back to its
 * primary card. Trailer clicks build trailer content. Box clicks go through showChooseBox and do
 * their work only inside its callback. Record-modify, favourite, reminder and selection clicks
 * also call refresh.
 */
package miroria.voo.be.voo_mobile.info.program

import android.view.View
import be.talrovex.player.model.VideoContent
import app.artwork.util.ContentUnwrapper
import app.card.model.Card
import app.card.model.DetailedContentItem
import app.card.model.LogoItem
import app.card.model.ProgramItem
import app.card.model.MultiCard
import miroria.voo.be.voo_mobile.data.model.request.dial.OpenSceneRequest
import miroria.voo.be.voo_mobile.data.model.request.dial.PlayRequest
import miroria.voo.be.voo_mobile.ui.programinfo.ProgramInfoListener
import miroria.voo.be.voo_mobile.ui.remote.ChooseBoxActivity

/**
 * ProgramInfoButtonListener is implemented by delegation to buttonListener, so unqualified calls
 * such as refresh, showChooseBox and currentContent reach the same object as the explicit
 * buttonListener calls.
 */
class ProgramInfoPanel(
    private val sourceId: String?,
    private val navigator: ProgramInfoNavigator,
    private val buttonListener: ProgramInfoButtonListener,
) : ProgramInfoListener(), ProgramInfoButtonListener by buttonListener {

    override fun onWatchClick() {
        // A card that resolves to no video does nothing; onWatchLiveClick behaves the same way and
        // ignores its view.
        resolveVideoContent()?.let(navigator::openPlayer)
    }

    override fun onWatchLiveClick(view: View) {
        resolveVideoContent()?.let(navigator::openPlayer)
    }

    /**
     * Only a MultiCard opens the episode list; any other card type is ignored.
     */
    override fun onWatchProgramClick() {
        (currentContent as? MultiCard)?.let(navigator::openEpisodes)
    }

    override fun onWatchTrailerClick() {
        // A trailer is only found for a ProgramItem or a MultiCard with a ProgramItem primary
        // card.
        resolveSectionContent()?.let(navigator::openPlayer)
    }

    override fun onWatchOnStbClick() {
        // The card is unwrapped inside the callback, so it is read when showChooseBox runs the
        // action, not at click time.
        buttonListener.showChooseBox(ChooseBoxActivity.ChooseBoxOption.WATCH_ON_STB) {
            ContentUnwrapper.unwrap(currentContent)?.let { content ->
                navigator.play(PlayRequest.build(content, 0))
            }
        }
    }

    override fun onOtherWaysClick() {
        showChooseBox(ChooseBoxActivity.ChooseBoxOption.OTHER_WAYS_TO_WATCH) {
            val params = mutableListOf<String>()

            ContentUnwrapper.unwrap(currentContent)?.let { card ->
                params.add(card.contentType)

                // A ProgramItem uses its first title's id when isProgram is set and its own scId
                // otherwise; any other card type gives no id.
                val id = when (card) {
                    is ProgramItem -> if (card.isProgram) card.firstTitle?.id
                    else card.scId
                    else -> null
                }

                val cwId = card.cwId

                // Params keep the order content type, id, then cw id if present. With no id no
                // scene opens; for example, a non-ProgramItem card adds only its content type, and
                // nothing is sent.
                if (id != null) {
                    params.add(id)
                    if (cwId != null) params.add(cwId)
                    navigator.openScene(
                        OpenSceneRequest(
                            "kowalski://SECTION/CONTENT_DETAIL",
                            params
                        )
                    )
                }

                // closePlayer runs whenever unwrapping yields a card, even if no scene was opened.
                navigator.closePlayer()
            }
        }
    }

    override fun onRecordModifyClick(isRecorder: Boolean, isScheduled: Boolean, view: View) {
        // A non-recorder gets the player prompt, with an empty string standing in for a null
        // sourceId; a recorder gets the player info view.
        if (!isRecorder) {
            currentContent?.let {
                navigator.showPlayerPrompt(it, sourceId.orEmpty(), isScheduled)
            }
        } else {
            currentContent?.let {
                navigator.showPlayerInfo(it, isScheduled)
            }
        }
        // refresh runs after either branch, even when currentContent is null.
        refresh()
    }

    override fun onRecordClick() {
    }

    override fun onFavoriteClick(view: View) {
        // Favourite clicks only refresh; this method toggles nothing.
        buttonListener.refresh()
    }

    override fun onReminderClick(view: View) {
        // refresh is called before any toggle is requested, and it is called for every card type.
        buttonListener.refresh()
        currentContent?.let { card ->
            (ContentUnwrapper.unwrap(card) as? DetailedContentItem)?.let { item ->
                if (item.isDownloadable) {
                    // Only downloadable items with an scId are toggled; the flag passed is the
                    // inverse of hasReminder.
                    ContentUnwrapper.unwrap(card)?.scId?.let { buttonListener.toggleFavourite(it, !item.hasReminder, view) }
                }
            }
        }
    }

    override fun onSubscriptionClick(view: View) {
        // resolveTitleId gives a LogoItem's description and null otherwise, and the null is passed
        // on unchanged.
        openTitleDetails(resolveTitleId())
    }

    override fun onUpcomingAiringClick(view: View) {
        // Only a ProgramItem opens airings, and a null scId gives an empty title id; for example,
        // "abc,imi9" becomes "abc".
        currentContent?.let { card ->
            when (val item = ContentUnwrapper.unwrap(card)) {
                // The title id is the part of the id before the first ",imi".
                is ProgramItem -> navigator.openUpcomingAirings(item.scId?.split(",imi")?.get(0).orEmpty())
                else -> null
            }
        }
    }

    override fun onMySelectionClick(view: View) {
        // The watchlist flag sent is the inverse of isOnWishList, so an item already on the list
        // is sent false; only DetailedContentItem cards are handled.
        refresh()
        currentContent?.let { content ->
            when (val item = ContentUnwrapper.unwrap(content)) {
                is DetailedContentItem ->
                    item.scId?.let { buttonListener.toggleWatchlist(it, !item.isOnWishList, view) }
            }
        }
    }

    /**
     * Resolves the current card at call time through ContentLookup below.
     */
    private fun resolveVideoContent(): VideoContent? = ContentLookup(currentContent)

    /**
     * A trailer comes from a ProgramItem, or from a MultiCard whose primary card is a ProgramItem;
     * anything else yields null and the click does nothing.
     */
    private fun resolveSectionContent(): VideoContent? {
        // The delegated card is read once, so the type check and the conversion both use the same
        // value.
        val primary = currentContent
        return if (primary is ProgramItem) {
            primary.toTrailerContent()
        } else {
            (primary as? MultiCard)?.findPrimaryData()?.let { secondary -> secondary as? ProgramItem }
                ?.toTrailerContent()
        }
    }

    private fun resolveTitleId(): String? =
        ContentUnwrapper.unwrap(currentContent)?.let { if (it is LogoItem) it.description else null }

    /** A multi card resolves to the video of its primary card, tagged with the multi card's cw id. */
    private fun ContentLookup(content: Card?): VideoContent? =
        when (content) {
            is ProgramItem -> content.toVideoContent()
            is ProgramItem -> content.toVideoContent()
            is MultiCard -> ContentLookup(content.findPrimaryData())?.apply { cwIdentifier = content.cwId }
            else -> null
        }
}
