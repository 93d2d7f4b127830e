/*
 * Builds episode labels such as "S2E5" for content items, titles, recordings and events through
 * the labelFor extension, which accepts any value. labelFor dispatches on type, and several
 * branches recurse into a firstTitle. For a Title with a series, the season and episode come from
 * its seriesCollection, and for a non-VIDEO_PROGRAM ProgramItem they come from the first series
 * relation's ordinals. formatSeasonEpisode falls back to a name only when both numbers are
 * missing.
 */
package app.artwork.util

import app.card.model.ContentItem
import app.card.model.ProgramItem
import app.model.Event
import app.model.Title
import app.recording.model.Recording
import be.talrovex.cardrail.model.data.response.ItemsResponse

object EpisodeLabels {

    private fun programLabel(title: Title, showEpisodeName: Boolean): String =
        formatSeasonEpisode(
            title.seriesCollection?.seasonNumber,
            title.seriesCollection?.episodeNumber,
            if (showEpisodeName) title.displayName else ""
        )

    private fun ContentItem.labelForItem(showEpisodeName: Boolean): String = when (this) {
        is ProgramItem -> if (contentType == ItemsResponse.ContentType.VIDEO_PROGRAM.value) firstTitle.labelFor(showEpisodeName)
                          else seriesLabel(showEpisodeName)
        else           -> ""
    }

    private fun ProgramItem.seriesLabel(showEpisodeName: Boolean): String =
        formatSeasonEpisode(
            seriesCollection?.firstOrNull()?.parentRelationOrdinal,
            seriesCollection?.firstOrNull()?.relationOrdinal,
            if (showEpisodeName) episodeName else ""
        )

    /**
     * Season 2 with no episode gives "S2"; if both are null, the fallback is used, and a null
     * fallback gives "".
     */
    private fun formatSeasonEpisode(season: Int?, episode: Int?, fallback: String?): String {
        val s = season?.let { "S$it" }.orEmpty()
        val e = episode?.let { "E$it" }.orEmpty()
        with(s + e) {
            if (isNotEmpty()) return this
            return fallback.orEmpty()
        }
    }

    /**
     * A non-live ContentItem gives "", an Event is labelled only when its first title is flagged,
     * and passing showEpisodeName false empties every fallback name except a Title's plain name.
     */
    fun Any?.labelFor(showEpisodeName: Boolean = true): String =
        when (this) {
            is ContentItem -> if (this.isLive) this.labelForItem(showEpisodeName) else ""
            is Title       -> if (this.hasSeries()) programLabel(this, showEpisodeName)
                              else this.name.orEmpty()
            is Recording   -> if (this.hasEpisodes()) this.firstTitle.labelFor(showEpisodeName)
                              else this.titleOrName
            is Event      -> if (this.isFirstTitleFlagged()) this.firstTitle.labelFor(showEpisodeName)
                              else ""
            else           -> ""
        }
}
