package miroria.voo.be.voo_mobile.ui.programinfo

import be.talrovex.player.model.VideoContent
import app.card.model.Card

/** Handler used when open/close player is triggered. */
interface ProgramInfoPlayerCallbacks {

    /** Open the player.
     * @param content the related content
     * @param receivedMode received mode, 2 by default
     */
    fun openPlayer(content: VideoContent, receivedMode: Int = 2)

    /** Close the player. */
    fun closePlayer()

    /** Show player info
     * @param infoText info to show
     * @param useFullScreenInfo show info in full screen layout if true
     */
    fun showPlayerInfo(infoText: Card, useFullScreenInfo: Boolean)

    /** Show player prompt
     * @param videoId card associated with the prompt
     * @param promptText prompt text message
     */
    fun showPlayerPrompt(videoId: Card, promptText: String, useFullScreenInfo: Boolean)

}
