/*
 * Drives the parental controls settings list: it loads the profiles, copies the master profile's
 * kids pin lock flag and parental rating into the list rows, and turns item ids or deep links into
 * screen changes or a profile update. Profile data goes into settingsViewModel, then
 * setupRecyclerView builds the adapter and sets a pinEvent value that leads to refreshItems, which
 * writes the current profile's values into the row models. Toggling the kids pin lock inverts the
 * flag through the profile request builder and updateProfile, and the returned flag is written
 * back to the current profile before pinEvent is set again. A deep link from the arguments is held
 * from onCreate until onViewCreated, because handling it needs the view lifecycle owner.
 */
package miroria.voo.be.voo_mobile.ui.profile.parental

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.navigation.AppScreen
import be.talrovex.player.ParentalPermissionListener
import be.vootvplus.app.R
import kotlinx.android.synthetic.main.more_fragment_layout.*
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.dialog.observeOnce
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.safeShowToast
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.navigation2.Navigator as HomeNavigator
import miroria.voo.be.voo_mobile.ui.profile.ProfileActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.ui.settings.SettingsBaseFragment
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow as DefaultSettingItemViewModel
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem as ToggleSettingItemViewModel
import miroria.voo.be.voo_mobile.viewmodel.ParentalControlsViewModel
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel

class ParentalControlsFragment: SettingsBaseFragment(){
     /**
      * Both view models are scoped to the host activity, so other fragments of that activity share
      * their state; the host must be a BaseActivity that also implements HomeNavigator, because
      * the code below casts activity to both types.
      */
     private val settingsViewModel : ParentalControlsViewModel by activityViewModels{viewModelFactory}
   private val profileViewModel: ProfileViewModel by activityViewModels{viewModelFactory}
    /**
     * Holds the string id of the last item passed to navigateToItem; refreshItems moves focus to
     * that row whenever the value is above zero, and zero means no row was chosen yet.
     */
    var scrollTargetId= 0
        private set
    /**
     * Set only in onCreate and cleared in onViewCreated just before it is handled, so each link is
     * acted on once per view.
     */
    private var pendingDeepLink: Destination? = null

    companion object{
        /**
         * The destination is stored under ARG_DEEP_LINK, read back in onCreate and handled once the view exists.
         */
        fun newInstance(link: Destination?): ParentalControlsFragment = ParentalControlsFragment()
            .apply {
                // A null link is still stored, and onCreate then reads null and leaves
                // pendingDeepLink unset.
                arguments = Bundle().apply {
                    putParcelable("ARG_DEEP_LINK",link)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout provides recycler_view, which setupRecyclerView and refreshItems use through
        // the synthetic import.
        return inflater.inflate(R.layout.more_fragment_layout, container, false)
    }


    override fun onContentResumed() {
           // Publishes this screen's section link to the shared main view model each time the
           // content resumes.
           val mainViewModel  =(activity as BaseActivity).mainViewModel
                    mainViewModel.updateValue(DeepLinkParser.buildSectionLink(context,AppScreen.PARENTAL_SETTINGS))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears pending profile requests before anything below can add to the request builder.
        profileViewModel.clearRequests()
        // Each id from messages goes to navigateToItem, which records it as the scroll target and
        // picks the action.
        settingsViewModel.messages.observeOnce(viewLifecycleOwner){
                navigateToItem(it)
        }
        setTitleResource(R.string.settings_controls_title, activity as FragmentActivity,R.drawable.ic_back)
        observeProfiles()
        // The field is cleared before handleDeepLink runs, so navigation that recreates the view
        // cannot replay the same link.
        pendingDeepLink?.let { pendingDeepLink = null; handleDeepLink(it) }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deepLink = arguments?.getParcelable<Destination>("ARG_DEEP_LINK")
        // Skipping the link when state is restored keeps a recreated fragment, for example after
        // rotation, from opening the target screen a second time.
        if ( deepLink !=null && savedInstanceState == null ) {
            pendingDeepLink = deepLink
        }

    }

    private val permissionListener = object : ParentalPermissionListener {
        // Only a granted permission submits the pin lock update; a refusal leaves the profile
        // unchanged.
        override fun onPermissionKnown(granted: Boolean) {
            when(granted){
                true ->{
                    submitPinLockUpdate()
                }
                false ->{}
            }
        }

    }

    /**
     * Example: the lock profiles id sets scrollTargetId and runs checkKidsPinLocked, while the
     * other three ids open a screen through the HomeNavigator host.
     */
    fun navigateToItem(itemId: Int){
        scrollTargetId = itemId
            when(itemId){
             R.string.settings_controls_item_lock_profiles ->{
                           checkKidsPinLocked()
             }
            R.string.settings_controls_item_parental_code ->{
                      (activity as HomeNavigator).openTerms(activity as BaseActivity)
            }
            R.string.settings_controls_item_parental_level ->{
                // Besides opening a screen at once, this waits on pinRequiredEvent, and that value
                // then opens downloads through parentalLevelObserver.
                observePinStatus(parentalLevelObserver)
                      (activity as HomeNavigator).openFaq(activity as BaseActivity)
            }
            R.string.settings_controls_item_purchase_code ->{
                          (activity as HomeNavigator).openWebsite(activity as BaseActivity)
            }
        }
    }

    /**
     * Only three destination types are handled; any other destination, including one for the lock
     * profiles row, is ignored.
     */
    private fun handleDeepLink(destination: Destination) {
        when {
            destination is Destination.ParentalSettingsParentalLevel -> {
                navigateToItem(R.string.settings_controls_item_parental_level)
            }

            destination is Destination.ParentalSettingsParentalPin -> {
                navigateToItem(R.string.settings_controls_item_parental_code)
            }

            destination is Destination.ParentalSettingsPurchasePin -> {
                navigateToItem(R.string.settings_controls_item_purchase_code)
            }
        }
    }

    private fun switchKidToStandardProfile() {
        // Starts the profile flow in SWITCH_KID_TO_STANDARD_PROFILE state, then waits on
        // pinRequiredEvent, and a true value reaches submitPinLockUpdate through
        // permissionListener.
        ProfileActivity.LAUNCHER.start(activity as BaseActivity, ProfileState.SWITCH_KID_TO_STANDARD_PROFILE)
        refreshItems()
        observePinStatus(permissionObserver)
    }

  private fun observeToggleChanges(){
        // Registered once the adapter exists, so the pinEvent value set in setupRecyclerView leads
        // to the first refreshItems.
        profileViewModel.pinEvent.observeOnce(viewLifecycleOwner) {
          refreshItems()
        }
    }
    private val parentalLevelObserver = Observer<Boolean> {
           (activity as HomeNavigator).openDownloads(activity as BaseActivity)
    }

    private val permissionObserver = androidx.lifecycle.Observer<Boolean> { permissionToken ->
        permissionListener.onPermissionKnown(permissionToken)
    }



    private fun observePinStatus(observer: Observer<Boolean>){
            profileViewModel.pinRequiredEvent.observeOnce(viewLifecycleOwner, observer)
    }

    private fun checkKidsPinLocked() {
                    val profile = profileViewModel.getCurrentProfile()
                    // A null flag counts as unlocked, so the update is submitted directly without
                    // the profile switch.
                    if (profile?.kidsProfilesPinLocked == true) {
                        switchKidToStandardProfile()
                    } else {
                        submitPinLockUpdate()
                    }
                }



    private fun setupRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = SettingsListAdapter()

        // Null item lists are skipped; each non-null list replaces the adapter's rows.
        settingsViewModel.itemsLive.observe(viewLifecycleOwner){
                    it?.let { (recycler_view.adapter as SettingsListAdapter).submitItems(it) }
        }
        // Posting instead of setting the value means observers registered right after this call
        // still receive it.
        profileViewModel.pinEvent.postValue(true)
    }

    private fun refreshItems() {
        // Both steps change the row models in place, which is why the adapter is told below that
        // its whole data set changed.
        applyParentalRating()
        applyPinLockToggle()
        recycler_view.adapter?.notifyDataSetChanged()
        recycler_view.requestFocus()
        if (scrollTargetId >0){
            // Posting waits for the rebuilt rows to be laid out; if the target row has no position
            // entry or no bound view holder because it is off screen, focus stays where it is.
            recycler_view.post {
                val position = SettingsListAdapter.getPositionsById()[scrollTargetId]
                if (position != null) {
                    recycler_view?.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
                }
            }
        }
    }

    private fun submitPinLockUpdate() {
        // Inverts the current flag: true becomes false, and false or null becomes true; with no
        // current profile the builder fields are left as they are, but updateProfile still runs.
        profileViewModel.getCurrentProfile()?.let { p ->
            profileViewModel.getProfileRequestBuilder().id(p.id)
            profileViewModel.getProfileRequestBuilder().kidsProfilesPinLocked = p.kidsProfilesPinLocked != true
        }

    profileViewModel.updateProfile().observeWithError(viewLifecycleOwner, getAppComponent(), { res ->
        when(res.status){
            Status.Loading ->{
                // The returned profile's flag is copied onto the cached current profile so the
                // next refresh shows the server's value.
                res.data?.let {
                    profileViewModel.getCurrentProfile()?.apply {
                        kidsProfilesPinLocked = it.kidsProfilesPinLocked
                    }
                    profileViewModel.pinEvent.value = true
                } ?: context?.safeShowToast("Error")
                (activity as BaseActivity).onChannelsUpdated()
            }
            Status.Error ->{

            }

            Status.Success ->{
                (activity as BaseActivity).onChannelsUnlocked()
            }
        }
    })
    }

    private fun applyPinLockToggle(){
       // A missing profile or a null flag leaves the toggle as it is; first throws
       // NoSuchElementException if no item has the lock profiles view type.
       profileViewModel.getCurrentProfile()?.let { arg ->
           arg.kidsProfilesPinLocked?.let {play ->
               (settingsViewModel.items.first { pinItem ->
                   pinItem.viewType == R.string.settings_controls_item_lock_profiles
               } as ToggleSettingItemViewModel).isMultiSelect = play
           }
       }
    }

  /**
   * Example: rating "16" sets the ic_parental_16 badge and empty text, while "pg" sets no badge
   * and the text "Pg".
   */
  private fun applyParentalRating(){
      profileViewModel.getCurrentProfile()?.let { arg ->
          arg.parentalRating?.let { rating ->
                // Known ratings are shown as a badge, any other rating as text
                when(rating){
                    "18" -> Pair(R.drawable.ic_parental_18,"")
                    "16" -> Pair(R.drawable.ic_parental_16,"")
                    "12" -> Pair(R.drawable.ic_parental_12,"")
                    "10" -> Pair(R.drawable.ic_parental_10,"")
                    else -> Pair(null,rating.capitalize())
                }.apply {
                    (settingsViewModel.items.first {
                        // Both badge and text are always assigned, so a badge from an earlier
                        // rating is removed when the new rating is shown as text.
                        it.viewType == R.string.settings_controls_item_parental_level } as DefaultSettingItemViewModel).apply {
                        first.let {
                            badge = it
                        }
                        second.let {
                            text = it
                        }
                    }
                }
            }
      }
    }

    private fun observeProfiles(){
         profileViewModel.getProfiles().observeWithError(viewLifecycleOwner, getAppComponent(), {res ->
            when(res.status){
                Status.Loading ->{
                    (activity as BaseActivity).onChannelsUpdated()
                    res.data?.let {
                        // Throws NoSuchElementException if no profile has isMaster set to true;
                        // that profile becomes the one the settings rows show.
                        val currentProfile = it.first { profile -> profile.isMaster == true }

                        settingsViewModel.updateProfile(currentProfile)

                        // Runs on each Loading emission that carries data, so every such emission
                        // sets a fresh adapter and registers the observers again.
                        setupRecyclerView()
                        observeToggleChanges()
                    }

                }
                Status.Error ->{

                }

                Status.Success ->{
                    (activity as BaseActivity).onChannelsUnlocked()
                }
            }
        })

    }
}
