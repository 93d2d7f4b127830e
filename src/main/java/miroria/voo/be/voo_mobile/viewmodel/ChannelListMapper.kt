/*
 * Wraps a resource of channel data into a resource of EPG programs. It keeps the status and
 * message, maps each channel through toChannelModel, and leaves a null list null.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.arch.core.util.Function
import app.epg.model.EpgProgram
import app.model.ChannelData
import miroria.voo.be.voo_mobile.adapters.Resource

internal object ChannelListMapper : Function<Resource<List<ChannelData>>, Resource<List<EpgProgram>>> {

    override fun apply(resource: Resource<List<ChannelData>>): Resource<List<EpgProgram>> {

        val list = resource.data

        return Resource(
            resource.status,
            list?.map { it.toChannelModel() },
            resource.message
        )
    }
}
