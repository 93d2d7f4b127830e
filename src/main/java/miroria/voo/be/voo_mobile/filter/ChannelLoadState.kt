/*
 * Closed set of singleton load states, so when expressions over it can be exhaustive.
 */
package miroria.voo.be.voo_mobile.filter

sealed class ChannelLoadState {
    object OpenState: ChannelLoadState()
    object ClosedState: ChannelLoadState()
    object InitialState: ChannelLoadState()
    object ActiveState: ChannelLoadState()
}
