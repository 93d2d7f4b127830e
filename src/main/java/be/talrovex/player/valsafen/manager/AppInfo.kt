/*
 * Holds an application's name and version strings as a value.
 */
package be.talrovex.player.valsafen.manager

data class AppInfo(
    val appName: String,
    val appVersion: String,
)
