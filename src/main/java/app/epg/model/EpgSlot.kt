package app.epg.model

/**
 * Every field is a val with a fixed default; no constructor sets them.
 */
class EpgSlot : EpgEntry {
    val name: String? = null
    val position: Int = 0
    val duration: Int = 0
    val channelNumber: Int = 0
    val logoUrl: String? = null
}
