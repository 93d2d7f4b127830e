/*
 * Turns a resource holding a channel's events into a resource holding a single video content,
 * keeping the source status and message.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.arch.core.util.Function
import app.artwork.util.TvDates
import app.model.Event
import be.talrovex.player.model.VideoContent
import miroria.voo.be.voo_mobile.adapters.Resource

internal object VideoContentMapper : Function<Resource<List<Event>>, Resource<VideoContent>> {

    override fun apply(source: Resource<List<Event>>): Resource<VideoContent> {

        val events = source.data

        // Takes the first event for which TvDates.overlaps accepts its availability start and end.
        // If no event matches, or the list is null, the content is null.
        val content = events?.
            firstOrNull { evt ->

            TvDates.overlaps(
                    evt.availabilityStart,
                    evt.availabilityEnd
                )
        }?.toVideoContent()

        return Resource(
            source.status,
            content,
            source.message
        )
    }
}
