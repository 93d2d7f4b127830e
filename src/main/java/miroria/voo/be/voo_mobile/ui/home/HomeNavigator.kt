package miroria.voo.be.voo_mobile.ui.home

import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel

/**
 * What the screens hosting the app's pages (home, settings, player) offer their fragments, which
 * reach it by casting their activity: the [Navigator] entry points plus the few below.
 * BaseActivityNavigator gives every one a default.
 */
interface HomeNavigator : Navigator {

    /** Opens the upcoming airings of a title. */
    fun openUpcomingAirings(resourceId: String)

    /** Opens the filters of the given kind of content. */
    fun openContentAccess(type: NavigationViewModel.ContentAccess)
}
