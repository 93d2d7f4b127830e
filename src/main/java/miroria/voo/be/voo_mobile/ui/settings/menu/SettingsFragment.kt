/*
 * Hosts the settings menu list and turns either a selected row id or a deep-link Destination into
 * a call on the host activity, which must be both a Navigator and a BaseActivity. A deep link
 * passed to newInstance is read once in onCreate, and only on a fresh start, so recreating the
 * fragment does not navigate again. Each row selection records its id in selectedId, and
 * setupRecyclerView later moves focus back to that row once the list is laid out.
 */
package miroria.voo.be.voo_mobile.ui.settings.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config.RemoteConfigValues
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter

class SettingsFragment :MoreFragment() {
    companion object Factory{
        /**
         * destination may be null; onCreate then finds no deep link and does nothing extra.
         */
        fun newInstance(destination: Destination?): SettingsFragment {
            val fragment = SettingsFragment()
            val args = Bundle()
            args.putParcelable("ARG_DEEP_LINK",destination)
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * String resource id of the last selected row. 0 means none yet, and because it is not saved
     * in a Bundle it lasts only as long as this instance.
     */
    var selectedId: Int =0

    /** The menu with the profile strip (HorizontalProfileSelectionFragment) above its rows. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.more_menu_layout, container, false)

    private fun handleDeepLink(destination: Destination){
        navigateToMoreItemDeepLink(destination)
    }

    private fun navigateToMoreItemDeepLink(destination: Destination) {
        // Language and remote destinations open for every profile. A destination handled here
        // still reaches the kid check below, where it hits the empty else.
        when (destination) {
            is Destination.LanguageSettingsAudio -> {
                (activity as Navigator).openLanguageSubtitle(destination)
            }
            is Destination.LanguageSettingsSubsLanguage -> {
                (activity as Navigator).openLanguageSubtitle(destination)

            }
            is Destination.RemoteControl -> (activity as Navigator).openRemote()
            else -> {}
        }
        // The remaining pages are only reachable from a non-kid profile
        val isKid = (activity as BaseActivity).userManager.currentProfile?.isKid
        // A null isKid, meaning there is no current profile, blocks these pages just as a kid
        // profile does.
        if (isKid != null && !isKid) {
            when (destination) {
                is Destination.ParentalSettings -> {
                    (activity as Navigator).openParentalAndPurchaseControls()

                }
                is Destination.ParentalSettingsParentalLevel -> {
                    (activity as Navigator).openParentalAndPurchaseControls(destination)
                }
                is Destination.ParentalSettingsParentalPin -> {
                    (activity as Navigator).openParentalAndPurchaseControls(destination)
                }
                is Destination.ParentalSettingsPurchasePin -> {
                    (activity as Navigator).openParentalAndPurchaseControls(destination)
                }

                is Destination.ProfilesSettingsAdd -> {
                    (activity as Navigator).openProfile(activity as BaseActivity, state = ProfileState.PROFILE_CREATION_SHORTCUT_STATE)
                }
                is Destination.ProfileSettings -> {
                    (activity as Navigator).openProfileList()
                }
                is Destination.ProfilesSettingsManage -> {
                    (activity as Navigator).openProfileList()
                }
                is Destination.PrivacySettings -> {
                    (activity as Navigator).openMainMenu()
                }
                is Destination.About -> {
                    (activity as Navigator).openAboutPage()
                }
                else -> {}
            }
        }
    }


    /**
     * Rows are matched by their string resource id. The id is stored before dispatch, so an id
     * with no branch still becomes the focus target. edit_profile_is_kid_label and
     * more_item_profiles both open the profile list.
     */
    override fun onBadgeCountChanged(id: Int) {
        selectedId = id
        when (id) {
            R.string.edit_profile_is_kid_label -> {
                (activity as Navigator).openProfileList()
            }
            R.string.more_item_languages -> {
                (activity as Navigator).openLanguageSubtitle()
            }
            R.string.more_item_parental -> {
                (activity as Navigator).openParentalAndPurchaseControls()
            }
            R.string.more_item_privacy -> {
                (activity as Navigator).openMainMenu()
            }
            R.string.more_item_about -> {
                (activity as Navigator).openAboutPage()
            }
            R.string.more_item_profiles -> {
                (activity as Navigator).openProfileList()
            }
            R.string.more_item_recordings -> (activity as Navigator).openRecordings()
            R.string.more_item_remote -> (activity as Navigator).openRemote()
            R.string.more_items_channels -> (activity as Navigator).openManageChannels()
            R.string.more_item_diagnostics -> (activity as Navigator).openFeedback(activity as BaseActivity)
            R.string.more_item_rate -> (activity as BaseActivity).openAppStore()
            R.string.more_item_share -> (activity as BaseActivity).shareApp()
            // The two URL rows read their targets from RemoteConfigValues only when the branch
            // runs.
            R.string.more_item_request_feature -> (activity as BaseActivity).openUrl(RemoteConfigValues.featureRequestUrl)
            R.string.more_item_help -> (activity as BaseActivity).openUrl(RemoteConfigValues.SupportUrls.needHelpUrl)

        }
    }


    override fun setupRecyclerView() {
        super.setupRecyclerView()
        // The list takes focus first, so something is focused even if restoring the row below
        // finds nothing.
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view)!!.requestFocus()
        // Give focus back to the row of the last selected item
        if(selectedId >0){
            // Posted so it runs after the pending layout, when findViewHolderForAdapterPosition
            // has holders to return. If getPositionsById has no entry for selectedId, the lookup
            // returns early; if the row is off-screen, the holder is null and focus stays on the
            // list.
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view)!!.post{
                val position = SettingsListAdapter.getPositionsById()[selectedId] ?: return@post
                requireView().findViewById<RecyclerView>(ViewIds.recycler_view)!!.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deepLink = arguments?.getParcelable<Destination>("ARG_DEEP_LINK")
        // savedInstanceState is non-null on recreation, and by then the deep link was already
        // handled the first time.
        if (deepLink != null && savedInstanceState == null) {
            handleDeepLink(deepLink)
        }
    }
}
