/*
 * Orders channels by ascending number through a comparator that callers reach via the enum's
 * comparator property.
 */
package miroria.voo.be.voo_mobile.filter

import app.model.ChannelData
import java.util.Comparator

enum class ChannelSortOrder(val comparator: Comparator<ChannelData>) {
    PERSONAL_LOGICAL(PersonalLogicalComparator);

    private object PersonalLogicalComparator : Comparator<ChannelData> {
        override fun compare(channel1: ChannelData, channel2: ChannelData): Int {
            // Prefer using the personal channel number if present
            val no1 = (channel1.personalChannelNumber ?: channel1.logicalChannelNumber) ?: 0
            val no2 = (channel2.personalChannelNumber ?: channel2.logicalChannelNumber) ?: 0
            return no1.compareTo(no2)
        }
    }
}
