package be.talrovex.player.valsafen

import android.content.Context

/**
 * Holds the application context for the module's singletons (download manager, preferences).
 * ValsaFen sets it when the first player is built.
 */
object ValsaFenModule {
    lateinit var context: Context
}
