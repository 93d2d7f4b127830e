/*
 * Either no rule, or a comparator with an optional filter for ordering and selecting channels.
 */
package miroria.voo.be.voo_mobile.filter

import app.model.ChannelData
import java.util.Comparator

sealed class ChannelRule {
    data class CustomRule(val sortingRule: Comparator<ChannelData>, val filteringRule: ChannelFilter<ChannelData>?) : ChannelRule()
    object NoneRule : ChannelRule()
}
