/*
 * Describes a channel with a lock flag, logo and name; equality compares every constructor field,
 * including the private mNumber.
 */
package app.model

data class LockedChannel(
    val channelId: String,
    private var mNumber: Int?,
    var isLocked: Boolean,
    val logoUrl: String,
    var name: String?
) {

    /**
     * Set once at construction and padded to three digits, so 7 becomes "007".
     */
    val number = String.format("%03d", mNumber)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LockedChannel) return false

        if (channelId != other.channelId) return false
        if (mNumber != other.mNumber) return false
        if (isLocked != other.isLocked) return false
        if (logoUrl != other.logoUrl) return false
        if (name != other.name) return false

        return true

    }

}
