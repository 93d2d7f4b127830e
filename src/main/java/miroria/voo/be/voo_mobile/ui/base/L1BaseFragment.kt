package miroria.voo.be.voo_mobile.ui.base

/**
 * A level-1 page (the home tab's root). BaseActivityNavigator scrolls one that is on screen back to the top
 * when its tab is chosen again, instead of opening a new one.
 */
abstract class L1BaseFragment : HomeBaseFragment()
