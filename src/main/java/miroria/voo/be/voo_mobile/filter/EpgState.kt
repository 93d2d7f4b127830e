/*
 * Closed set of EPG display states; only CurrentEpg carries data, a calendar with its program
 * list, while every other state is a singleton.
 */
package miroria.voo.be.voo_mobile.filter

import app.epg.model.EpgProgram
import java.util.Calendar

sealed class EpgState {

    object LoadingState: EpgState()

    object EmptyState: EpgState()
    object FailedState: EpgState()
    object UnavailableState: EpgState()
    object ExpiredState: EpgState()
    object DisabledState: EpgState()

    data class CurrentEpg(val calendar: Calendar, val subChannelList: List<EpgProgram>): EpgState()

    object PendingState: EpgState()
}
