/*
 * Wraps a predicate so filters combine with and, which short-circuits left to right.
 */
package miroria.voo.be.voo_mobile.filter

class ChannelFilter<T>(private val filtering: (T) -> Boolean) {
    fun and(filter: ChannelFilter<T>): ChannelFilter<T> {
        return ChannelFilter { filtering(it) && filter.filtering(it) }
    }

    fun test(t: T): Boolean = filtering(t)
}
