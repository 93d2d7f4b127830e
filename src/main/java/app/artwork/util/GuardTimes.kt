/*
 * Finds a guard time by exact duration text; null or unknown text gives 5 minutes when default is
 * true, otherwise 15.
 */
package app.artwork.util

object GuardTimes {
    val defaultGuardTime = GuardTime.GUARD_TIME_5
    val alternateGuardTime = GuardTime.GUARD_TIME_15

    fun findByIsoDuration(isoDuration: String?, default: Boolean): GuardTime {
        return GuardTime.entries.find { it.isoDuration == isoDuration }
            ?: if (default) defaultGuardTime else alternateGuardTime
    }
}
