/*
 * Loads the upcoming airings for one resource as LiveData of events. A request body is built from
 * the current profile ID and the resource ID, and the repository's LiveData is mapped through
 * AiringsMapper. Each call returns a new LiveData that callers must observe.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.model.Event
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.data.model.response.UpComingAirings
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.remote.VooRemoteApi

class UpcomingAiringsViewModel(
        private val xmlBodyProvider: VooRemoteApi,
        private val traxisRepository: SessionApi,
        private val userManager: ProfileStore
) : ViewModel()
{
    fun loadUpcomingAirings(resourceId: String): LiveData<Resource<List<Event>>>
    {
        val params = xmlBodyProvider.upcomingAiringsBody(userManager.currentProfileId, resourceId)

        return Transformations.map(traxisRepository.fetchUpcomingAirings(params),
                UpcomingAiringsViewModel.AiringsMapper)
    }

    /**
     * Keeps the status and message, replacing the airings by their events.
     */
    private object AiringsMapper : Function<Resource<UpComingAirings>, Resource<List<Event>>>
    {
        /**
         * A missing data payload gives null events, while status and message pass through
         * unchanged.
         */
        override fun apply(input: Resource<UpComingAirings>): Resource<List<Event>>
        {
            return Resource(input.status, input.data?.getEvents(), input.message)
        }
    }
}
