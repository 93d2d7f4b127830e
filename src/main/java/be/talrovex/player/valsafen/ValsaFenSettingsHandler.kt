package be.talrovex.player.valsafen

/**
 * Settings the ValsaFen player reads from the app. liveOffset is in seconds: how far behind the
 * live edge live content starts.
 */
interface ValsaFenSettingsHandler {
    val liveOffset: Double
}
