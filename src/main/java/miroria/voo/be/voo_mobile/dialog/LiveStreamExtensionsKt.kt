/*
 * Measures a live programme from its start and end dates; if either date is missing, the duration
 * and percentage are both 0.
 */
package miroria.voo.be.voo_mobile.dialog

import be.talrovex.player.model.VideoContent

fun VideoContent.currentLivePercentageFromStart(): Int {
    // For example, with a one-hour programme 15 minutes in: 900000 * 100 / 3600000 = 25.
    val d = if (endDate != null && startDate != null) {
        val now = System.currentTimeMillis()
        ((now - startDate!!.time) * 100 / liveDuration()).toInt()
    } else {
        0
    }
    return d
}

fun VideoContent.liveDuration(): Long {
    return if (endDate != null && startDate != null) {
        endDate!!.time - startDate!!.time
    } else {
        0
    }
}
