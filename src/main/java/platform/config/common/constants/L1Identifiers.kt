package platform.config.common.constants

import app.config.RemoteConfigValues

/**
 * The ids a level-1 deep link ("L1/<id>") names: the page references of the home pages (phone and
 * TV) and of the live page.
 */
object L1Identifiers {
    val homeId: String
        get() = RemoteConfigValues.UxRefs.uxrefHome
    val secondaryHomeId: String
        get() = RemoteConfigValues.UxRefs.uxrefHomeTv
    val liveId: String
        get() = RemoteConfigValues.UxRefs.uxrefLive
}
