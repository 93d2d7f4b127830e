/*
 * Names fixed channel filters, each wrapping a predicate over ChannelData that can be combined
 * through ChannelFilter.and. Null flags are treated as false, so a channel with an unknown isAdult
 * passes NOT_ADULT, and one with an unknown blocked passes NOT_BLOCKED but fails BLOCKED_ONLY.
 */
package miroria.voo.be.voo_mobile.filter

import app.model.ChannelData

enum class ChannelFilterType(val predicate: ChannelFilter<ChannelData>) {
    NOT_ADULT(ChannelFilter(NotAdultPredicate::test)),
    NOT_BLOCKED(ChannelFilter(NotBlockedPredicate::test)),
    BLOCKED_ONLY(ChannelFilter(BlockedPredicate::test)),
    VIEWABLE_ONLY(ChannelFilter(ViewablePredicate::test)),
    FAVORITE_ONLY(ChannelFilter(FavoritePredicate::test));

    private object NotAdultPredicate {
        fun test(channel: ChannelData): Boolean = channel.isAdult != true
    }

    private object NotBlockedPredicate {
        fun test(channel: ChannelData): Boolean = channel.blocked != true
    }

    private object BlockedPredicate {
        fun test(channel: ChannelData): Boolean = channel.blocked == true
    }

    private object ViewablePredicate {
        fun test(channel: ChannelData): Boolean = channel.isViewableOnCpeSubscribed()
    }

    private object FavoritePredicate {
        fun test(channel: ChannelData): Boolean = channel.onFavorites == true
    }
}
