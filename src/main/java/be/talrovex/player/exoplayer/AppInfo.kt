/*
 * Pairs an app name with an app version as one immutable value.
 */
package be.talrovex.player.exoplayer

data class AppInfo(val appName: String, val appVersion: String)
