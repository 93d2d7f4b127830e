/*
 * Immutable grid entry with a start time, end time and row number, each defaulting to zero.
 */
package app.epg.model

data class EpgBlank(
    val startTime: Int = 0,
    val endTime: Int = 0,
    val rowNumber: Int = 0
) : EpgEntry
