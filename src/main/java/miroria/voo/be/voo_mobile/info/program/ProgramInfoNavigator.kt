/*
 * The navigation side of the program info screen: player callbacks plus opening airings by title
 * id, episode lists, playback requests and scene requests.
 */
package miroria.voo.be.voo_mobile.info.program

import app.card.model.MultiCard
import miroria.voo.be.voo_mobile.data.model.request.dial.OpenSceneRequest
import miroria.voo.be.voo_mobile.data.model.request.dial.PlayRequest
import miroria.voo.be.voo_mobile.ui.programinfo.ProgramInfoPlayerCallbacks

interface ProgramInfoNavigator : ProgramInfoPlayerCallbacks {
    fun openUpcomingAirings(titleId: String)
    fun openEpisodes(content: MultiCard)
    fun play(request: PlayRequest)
    fun openScene(params: OpenSceneRequest)
}
