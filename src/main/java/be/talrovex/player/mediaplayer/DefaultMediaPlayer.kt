/*
 * Concrete media player that inflates a layout holding the player's view and, when a control
 * exists, the control's view. Construction also ties the session handler to this player and
 * forwards the handler's errors to the user session handler.
 */
package be.talrovex.player.mediaplayer

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import be.talrovex.player.AppRatingReporter
import be.talrovex.player.PipListener
import be.talrovex.player.PlayerSettingsHandler
import be.talrovex.player.R
import be.talrovex.player.control.ControlFactory
import be.talrovex.player.player.Player

class DefaultMediaPlayer(
    context: Context,
    player: Player<out View>,
    controlFactory: ControlFactory<View>?,
    userSessionHandler: UserSessionHandler,
    sessionHandler: SessionHandler?,
    pipListener: PipListener?,
    playerSettingsHandler: PlayerSettingsHandler?,
    appRatingReporter: AppRatingReporter?
) : AbstractMediaPlayer<View>(
    player,
    controlFactory,
    userSessionHandler,
    sessionHandler,
    pipListener,
    playerSettingsHandler,
    appRatingReporter
) {

    @SuppressLint("InflateParams")
    override val view: ViewGroup

    init {
        // This runs before view is assigned, so the session handler receives this player while it
        // is still being constructed.
        sessionHandler?.initWithPlayer({ error -> userSessionHandler.onError(error) }, this)

        view = LayoutInflater.from(context).inflate(R.layout.default_media_player, null) as ViewGroup
        view.findViewById<ViewGroup>(R.id.player_container).addView(player.view)
        // control comes from the base class; when it is null, nothing is added to the control
        // container.
        control?.let { view.findViewById<ViewGroup>(R.id.control_container).addView(it.getView()) }
    }
}
