/*
 * Translates Android KeyEvent key codes into the player's RemoteKey values, so input handling
 * works with a small fixed set of remote-control actions instead of raw codes.
 */
package be.talrovex.player.helper

import android.view.KeyEvent

import be.talrovex.player.mediaplayer.RemoteKey

/**
 * Returns a non-null RemoteKey for any Int, so callers drop unwanted keys by checking the result.
 */
internal fun mapKeyCode(keyCode: Int): RemoteKey {
    return when (keyCode) {
        KeyEvent.KEYCODE_DPAD_LEFT -> RemoteKey.LEFT
        KeyEvent.KEYCODE_DPAD_RIGHT -> RemoteKey.RIGHT
        KeyEvent.KEYCODE_DPAD_UP -> RemoteKey.UP
        KeyEvent.KEYCODE_DPAD_DOWN -> RemoteKey.DOWN

        KeyEvent.KEYCODE_DPAD_CENTER -> RemoteKey.SELECT

        KeyEvent.KEYCODE_BACK -> RemoteKey.BACK

        KeyEvent.KEYCODE_MEDIA_PLAY -> RemoteKey.PLAY
        KeyEvent.KEYCODE_MEDIA_PAUSE -> RemoteKey.PAUSE

        // Space, headset hook and the play/pause media key all toggle playback through one
        // PLAY_PAUSE value.
        KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> RemoteKey.PLAY_PAUSE

        KeyEvent.KEYCODE_MEDIA_REWIND -> RemoteKey.REWIND
        KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> RemoteKey.FAST_FORWARD

        KeyEvent.KEYCODE_MEDIA_STOP -> RemoteKey.STOP

        KeyEvent.KEYCODE_CHANNEL_UP -> RemoteKey.NEXT_CHANNEL
        KeyEvent.KEYCODE_CHANNEL_DOWN -> RemoteKey.PREVIOUS_CHANNEL

        KeyEvent.KEYCODE_MENU -> RemoteKey.MENU

        // Any other key is mapped to UNKNOWN
        else -> RemoteKey.UNKNOWN
    }
}
