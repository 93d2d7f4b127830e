/*
 * Lists the selectable guard times; each pairs an ISO-8601 duration text such as PT5M with a label
 * resource id.
 */
package app.artwork.util

import app.AppResourceIds

enum class GuardTime(val isoDuration: String, val labelResId: Int) {

    GUARD_TIME_0("PT0S",AppResourceIds.guard_time_0_min),
    GUARD_TIME_5("PT5M",AppResourceIds.guard_time_5_min),
    GUARD_TIME_10("PT10M",AppResourceIds.guard_time_10_min),
    GUARD_TIME_15("PT15M",AppResourceIds.guard_time_15_min),
    GUARD_TIME_30("PT30M",AppResourceIds.guard_time_30_min)
}
