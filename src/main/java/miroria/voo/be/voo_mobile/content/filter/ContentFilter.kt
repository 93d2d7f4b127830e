/*
 * Chooses how a channel list is sorted and filtered from the pair of an EpgState and a
 * ChannelLoadState, then applies that choice. resolveRule maps each pair either to NoneRule, which
 * leaves the list as it is, or to a CustomRule made by buildRule. buildRule takes a sort order's
 * comparator and joins the given filter types' predicates with and. filter asks resolveRule for
 * the rule, sorts a copy of the channels with it and then drops the channels the predicate
 * rejects.
 */
package miroria.voo.be.voo_mobile.content.filter

import app.model.ChannelData
import miroria.voo.be.voo_mobile.filter.ChannelFilter
import miroria.voo.be.voo_mobile.filter.ChannelFilterType
import miroria.voo.be.voo_mobile.filter.ChannelLoadState
import miroria.voo.be.voo_mobile.filter.ChannelRule
import miroria.voo.be.voo_mobile.filter.ChannelSortOrder
import miroria.voo.be.voo_mobile.filter.EpgState

object ContentFilter {
    /**
     * Seeds the predicate with the first filter type and chains each later one onto it with and,
     * in the order given; NOT_ADULT, NOT_BLOCKED, VIEWABLE_ONLY gives
     * NOT_ADULT.and(NOT_BLOCKED).and(VIEWABLE_ONLY). With no filter types the filtering rule stays
     * null, so filter only sorts.
     */
    private fun buildRule(sortOrder: ChannelSortOrder, vararg filterTypes: ChannelFilterType): ChannelRule {
        var channelFilterType : MutableList<ChannelFilterType> =  filterTypes.toMutableList()
        var filterPredicate: ChannelFilter<ChannelData>? = null

        if (channelFilterType.isNotEmpty()) {

            // Taking the first element off the copy keeps the loop below from joining the seed
            // predicate with itself; the vararg array is untouched, since toMutableList made a new
            // list.
            val firstRawPredicate = channelFilterType.removeAt(0)

            filterPredicate = firstRawPredicate.predicate

            channelFilterType.forEach {

                filterPredicate = filterPredicate?.and(it.predicate)

            }
        }
        return ChannelRule.CustomRule(
            sortingRule = sortOrder.comparator,
            filteringRule = filterPredicate,
        )
    }

    /**
     * Returns null for null channels, otherwise a new list, so the caller's list is not reordered.
     * Sorting runs before filtering and filtering keeps order, so the result stays in comparator
     * order. Any rule that is not a CustomRule returns the copy in input order.
     */
    fun filter(channels: List<ChannelData>?, screenContext: EpgState, userContext: ChannelLoadState): List<ChannelData>? {
        var filteredChannels = channels?.toMutableList()
        val sortAndFilterRule: ChannelRule = resolveRule(screenContext, userContext)

        if(sortAndFilterRule is ChannelRule.CustomRule) {
            val sortingRule = sortAndFilterRule.sortingRule
            filteredChannels?.sortWith(sortingRule)

            val filteringRule = sortAndFilterRule.filteringRule
            if(filteringRule != null) {
                filteredChannels = filteredChannels?.filter { channel -> filteringRule.test(channel) }?.toMutableList()
            }
        }
        else if(sortAndFilterRule == ChannelRule.NoneRule) {
            // channels are returned unsorted and unfiltered
        }
        return filteredChannels
    }

    /**
     * Every CustomRule here sorts by PERSONAL_LOGICAL and, except under ExpiredState, includes
     * NOT_ADULT; NOT_BLOCKED is added only for OpenState or InitialState, and VIEWABLE_ONLY only
     * under LoadingState and DisabledState. The when expressions have no else branch, so a new
     * state value needs its own case.
     */
    fun resolveRule(screenContext: EpgState, userContext: ChannelLoadState): ChannelRule {

        return when(screenContext) {
            // While loading, only OpenState and ClosedState get a rule, and both keep viewable
            // channels only; InitialState and ActiveState return the list untouched.
            EpgState.LoadingState -> {
                when(userContext) {
                    ChannelLoadState.OpenState -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.NOT_ADULT,
                        ChannelFilterType.NOT_BLOCKED,
                        ChannelFilterType.VIEWABLE_ONLY,
                    )

                    ChannelLoadState.ClosedState -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.NOT_ADULT,
                        ChannelFilterType.VIEWABLE_ONLY,
                    )

                    ChannelLoadState.InitialState,
                    ChannelLoadState.ActiveState,
                    -> ChannelRule.NoneRule
                }
            }
            // EmptyState and PendingState map user states to the same rules: OpenState and
            // InitialState also drop blocked channels, ClosedState and ActiveState drop only adult
            // ones.
            EpgState.EmptyState -> {
                when(userContext) {
                    ChannelLoadState.OpenState -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.NOT_ADULT,
                        ChannelFilterType.NOT_BLOCKED,
                    )
                    ChannelLoadState.ClosedState -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.NOT_ADULT,
                    )
                    ChannelLoadState.InitialState -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.NOT_ADULT,
                        ChannelFilterType.NOT_BLOCKED
                    )

                    ChannelLoadState.ActiveState -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.NOT_ADULT,
                    )

                }
            }

            is EpgState.PendingState -> {
                when(userContext) {
                    ChannelLoadState.OpenState -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.NOT_ADULT,
                        ChannelFilterType.NOT_BLOCKED,
                    )
                    ChannelLoadState.ClosedState -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.NOT_ADULT,
                    )
                    ChannelLoadState.InitialState -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.NOT_ADULT,
                        ChannelFilterType.NOT_BLOCKED
                    )

                    ChannelLoadState.ActiveState,
                    -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.NOT_ADULT,
                    )
                }
            }

            // On failure OpenState and ClosedState return the list untouched, while InitialState
            // and ActiveState only drop adult channels.
            EpgState.FailedState -> {
                when(userContext) {
                    ChannelLoadState.OpenState,
                    ChannelLoadState.ClosedState,
                    -> ChannelRule.NoneRule

                    ChannelLoadState.InitialState -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.NOT_ADULT,
                    )

                    ChannelLoadState.ActiveState -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.NOT_ADULT,
                    )
                }
            }

            // Same as FailedState except that InitialState also drops blocked channels.
            EpgState.UnavailableState -> {
                when(userContext) {
                    ChannelLoadState.OpenState,
                    ChannelLoadState.ClosedState,
                    -> ChannelRule.NoneRule

                    ChannelLoadState.InitialState -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.NOT_ADULT,
                        ChannelFilterType.NOT_BLOCKED,
                    )

                    ChannelLoadState.ActiveState -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.NOT_ADULT,
                    )
                }
            }

            // Same choices as LoadingState for OpenState and ClosedState, with VIEWABLE_ONLY
            // listed first.
            EpgState.DisabledState -> {
                when(userContext) {
                    ChannelLoadState.OpenState -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.VIEWABLE_ONLY,
                        ChannelFilterType.NOT_ADULT,
                        ChannelFilterType.NOT_BLOCKED,
                    )
                    ChannelLoadState.ClosedState -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                        ChannelFilterType.VIEWABLE_ONLY,
                        ChannelFilterType.NOT_ADULT,
                    )

                    ChannelLoadState.InitialState,
                    ChannelLoadState.ActiveState,
                    -> ChannelRule.NoneRule
                }
            }

            // No filter types are passed, so every user state gets a sort-only rule.
            EpgState.ExpiredState -> {
                when(userContext) {
                    ChannelLoadState.OpenState,
                    ChannelLoadState.InitialState,
                    ChannelLoadState.ActiveState,
                    ChannelLoadState.ClosedState,
                    -> buildRule(
                        ChannelSortOrder.PERSONAL_LOGICAL,
                    )
                }
            }

            is EpgState.CurrentEpg -> {
                // Any CurrentEpg instance, whatever it holds, leaves the list unsorted and
                // unfiltered.
                ChannelRule.NoneRule
            }
        }

    }

}
