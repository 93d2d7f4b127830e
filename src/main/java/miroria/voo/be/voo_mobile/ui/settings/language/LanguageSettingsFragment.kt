/*
 * Shows and edits the active profile's audio-description and subtitle switches and its audio and
 * subtitle language rows. onViewCreated loads the profiles; on their Loading status it sets up the
 * list and stores the active profile. Row clicks come from viewModel.messages into
 * handleItemSelected, which either flips a profile flag and sends the update through
 * observeProfile, or opens a language selection page. onSecondEvent rewrites the rows from the
 * active profile in bindItems, and focusItemId puts focus back on the last chosen row after each
 * refresh.
 */
package miroria.voo.be.voo_mobile.ui.settings.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.safeShowToast
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow
import miroria.voo.be.voo_mobile.ui.settings.setting.model.MultiChoiceItem
import miroria.voo.be.voo_mobile.ui.settings.toggle.SettingsToggleFragment
import miroria.voo.be.voo_mobile.viewmodel.LanguageSettingsViewModel

class LanguageSettingsFragment : SettingsToggleFragment() {

    /**
     * Id of the last row chosen in handleItemSelected, which is a string resource id; 0 means
     * none, so focus goes to the list as a whole.
     */
    var focusItemId: Int = 0
        private set
    private val viewModel: LanguageSettingsViewModel by viewModels { viewModelFactory }

    private lateinit var listAdapter: SettingsListAdapter

    companion object {

        /**
         * The deep link is stored under "ARG_DEEP_LINK" and read back in onCreate; a null link is
         * stored too and then ignored there.
         */
        fun newInstance(deepLink: Destination?) : LanguageSettingsFragment {
            val fragment = LanguageSettingsFragment()

            val args = Bundle()
            args.putParcelable("ARG_DEEP_LINK", deepLink)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Flips audio description on the request builder taken from profileViewModel, then sends the
     * update through observeProfile.
     */
    private fun saveAudioDescription() {
        val profile = profileViewModel.getActiveProfile()
        if (profile != null) {
            val clusterUpdate = profileViewModel.getProfileRequestBuilder()
            clusterUpdate.id = profile.id
            // A null flag counts as off, so null != true gives true and the feature is switched
            // on; true becomes false.
            clusterUpdate.hasEnabledAudioDescription =
                profile.hasEnabledAudioDescription != true
        }

        observeProfile()
    }

    /**
     * Same flip as saveAudioDescription, applied to the subtitles flag.
     */
    private fun saveSubtitles() {
        val profile = profileViewModel.getActiveProfile()
        if (profile != null) {
            val clusterUpdate = profileViewModel.getProfileRequestBuilder()
            clusterUpdate.id = profile.id
            clusterUpdate.hasEnabledSubtitles =
                profile.hasEnabledSubtitles != true
        }

        observeProfile()
    }

    /**
     * Builds a new adapter each time it runs, which is on each Loading status of the profile list,
     * and feeds it every non-null itemsLive list.
     */
    private fun setupRecyclerView() {
        listAdapter = SettingsListAdapter()
        requireView().findViewById<RecyclerView>(miroria.voo.be.voo_mobile.ViewIds.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@LanguageSettingsFragment.context)
            adapter = listAdapter
        }

        viewModel.itemsLive.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                listAdapter.submitItems(list)
                // Restore focus on the row that was last selected
                if (focusItemId > 0) {
                    // post runs the lookup after the next layout pass, so the view holder for the
                    // row exists before focus is asked for.
                    requireView().findViewById<RecyclerView>(miroria.voo.be.voo_mobile.ViewIds.recycler_view).post {
                        // getPositionsById maps a row id to its adapter position; with no entry,
                        // or when the row is off screen and findViewHolderForAdapterPosition
                        // returns null, focus is left unchanged.
                        SettingsListAdapter.getPositionsById()[focusItemId]?.let { viewHolderId ->
                            requireView().findViewById<RecyclerView>(miroria.voo.be.voo_mobile.ViewIds.recycler_view).findViewHolderForAdapterPosition(
                                        viewHolderId
                                    )?.itemView?.requestFocus()
                        }
                    }
                } else {
                    requireView().findViewById<RecyclerView>(miroria.voo.be.voo_mobile.ViewIds.recycler_view).requestFocus()
                }
            }
        }
    }

    /**
     * Changes the view model's rows in place according to viewType; map is used only for these
     * side effects, and its result just leads into the refresh and focus block.
     */
    private fun bindItems(profile: Profile) {
        viewModel.items.map {
            when (it.viewType) {
                R.string.language_subtitle_audio_description_title -> {
                    (it as MultiChoiceItem).let { t ->
                        t.isMultiSelect = profile.hasEnabledAudioDescription == true
                        // maxSelection carries the description string resource, and additionalArgs
                        // carries the profile name for it; the name is set only when it is
                        // non-null.
                        t.maxSelection = R.string.language_subtitle_audio_description_description
                        profile.name?.let { value ->
                            t.additionalArgs = arrayOf(value)
                        }
                    }
                }

                R.string.language_subtitle_audio_language_title -> {
                    (it as ActionRow).text =
                        profile.formatLanguageCode(context, profile.audioLanguage)
                }

                // The subtitle language row is enabled only when the activation row is switched on
                // and the profile has subtitles enabled.
                R.string.language_subtitle_subtitle_language_title -> {
                    (it as ActionRow).text =
                        profile.formatLanguageCode(context, profile.subtitleLanguage)

                    // The subtitle language row is only enabled while subtitles are switched on
                    val current = viewModel.items.first { x -> x.viewType == R.string.language_subtitle_subtitles_activation_title } as MultiChoiceItem
                    // This reads the activation row as it stands now, which this pass has already
                    // updated only if that row comes earlier in items; first throws if no
                    // activation row exists.
                    if (!current.isMultiSelect) {
                        it.isEnabled = false
                    } else {
                        it.isEnabled = profile.hasEnabledSubtitles == true
                    }
                }

                R.string.language_subtitle_subtitles_activation_title -> {
                    (it as MultiChoiceItem).let { t ->
                        t.isMultiSelect = profile.hasEnabledSubtitles == true
                        profile.name?.let { name ->
                            t.maxSelection = R.string.language_subtitle_subtitles_activation_description
                            t.additionalArgs = arrayOf(name)
                        }
                    }
                }
                else -> {}
            }
        }.let {
            // After every row is changed the whole list is redrawn, and focus is restored as in
            // setupRecyclerView; view? skips this when the view is already gone.
            listAdapter.notifyDataSetChanged()
            if (focusItemId > 0) {
               view?.findViewById<RecyclerView>(miroria.voo.be.voo_mobile.ViewIds.recycler_view)?.post {
                   SettingsListAdapter.getPositionsById()[focusItemId]?.let { viewHolderId ->
                       requireView().findViewById<RecyclerView>(miroria.voo.be.voo_mobile.ViewIds.recycler_view).findViewHolderForAdapterPosition(
                           viewHolderId
                       )?.itemView?.requestFocus()
                   }
               }
            } else {
                view?.findViewById<RecyclerView>(miroria.voo.be.voo_mobile.ViewIds.recycler_view)?.requestFocus()
            }
        }
    }

    /**
     * Sends the profile built in the request builder and watches the result. A Loading status
     * carrying a profile that is the active one stores it and posts true to kidSwitchedEvent;
     * Loading with no profile shows a toast, and Success calls onChannelsUnlocked.
     */
    private fun observeProfile() {

        val profileLiveData = profileViewModel.updateProfile()
        profileLiveData.observeWithError(viewLifecycleOwner, appComponent, {
            when (it.status) {
                Status.Loading -> {
                    (activity as BaseActivity).onChannelsUpdated()
                    val remoteProfile: Profile? = it.data
                    if (remoteProfile != null) {

                        if (profileViewModel.isActiveProfile(remoteProfile)) {
                            profileViewModel.storeProfile(remoteProfile)
                            profileViewModel.kidSwitchedEvent.postValue(true)
                        }

                    } else {
                        context?.safeShowToast("Error")
                    }
                }
                Status.Error -> {

                }
                Status.Success -> {
                    (activity as BaseActivity).onChannelsUnlocked()
                }
            }
        })

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.more_fragment_layout, container, false)
    }

    /**
     * Stops further itemsLive updates once the view is torn down.
     */
    override fun onViewDestroyed() {
        super.onViewDestroyed()
        viewModel.itemsLive.removeObservers(this)
    }

    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The profiles are requested here and again below, where the returned LiveData is the one
        // observed.
        profileViewModel.getProfiles()

        // Each row id sent by the view model is handled as a click.
        viewModel.messages.observeOnce(viewLifecycleOwner, Observer<Int> {
            handleItemSelected(it)
        })

        // The toolbar shows the languages title and icon.
        setTitleResource(R.string.more_item_languages, activity as FragmentActivity, R.drawable.ic_language)

        val profileLiveData = profileViewModel.getProfiles()
        profileLiveData.observeWithError(viewLifecycleOwner, appComponent, {
            when (it.status) {
                Status.Loading -> {
                    (activity as BaseActivity).onChannelsUpdated()

                    setupRecyclerView()

                    val profiles = it.data
                    if (profiles != null) {
                        // Picks the first profile that isActiveProfile accepts; with none, or a
                        // null list, nothing is stored.
                        val firstKid = profiles.firstOrNull { profile -> profileViewModel.isActiveProfile(profile) }
                        if (firstKid != null) {
                            if (profileViewModel.isActiveProfile(firstKid)) {
                                // Storing the active profile and posting kidSwitchedEvent follows
                                // the same path as observeProfile uses for an updated profile.
                                profileViewModel.storeProfile(firstKid)
                                profileViewModel.kidSwitchedEvent.postValue(true)
                            }
                        }
                    }
                }
                Status.Error -> {
                }
                Status.Success -> {
                    (activity as BaseActivity).onChannelsUnlocked()
                }
            }
        })
    }

    override fun onFirstEvent() {

    }

    /**
     * Without an active profile the rows are left as they are.
     */
    override fun onSecondEvent() {
        val profile = profileViewModel.getActiveProfile()
        bindItems(profile ?: return)
    }

    /**
     * focusItemId is set before acting, so the next bindItems or itemsLive refresh brings focus
     * back to this row.
     */
    fun handleItemSelected(itemId: Int) {
        focusItemId = itemId
        when (itemId) {
            R.string.language_subtitle_audio_description_title -> saveAudioDescription()
            // Audio language always opens its selection page.
            R.string.language_subtitle_audio_language_title -> (activity as Navigator).openSettingsPage(LanguageSelectionType.AUDIO)
            R.string.language_subtitle_subtitle_language_title -> {
                val userProfile = (activity as BaseActivity).userManager.currentProfile
                // The subtitle language page opens only when the current profile of userManager
                // has subtitles enabled, which matches the row being disabled otherwise.
                if (userProfile?.hasEnabledSubtitles == true) {
                    (activity as Navigator).openSettingsPage(LanguageSelectionType.SUBTITLE)
                }
            }
            // Toggling subtitles also changes whether the subtitle language row is enabled on the
            // next bindItems.
            R.string.language_subtitle_subtitles_activation_title -> saveSubtitles()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deepLink = arguments?.getParcelable<Destination?>("ARG_DEEP_LINK")
        // The deep link is acted on only at first creation; when state is restored,
        // savedInstanceState is non-null and the page is not opened again.
        if (deepLink != null && savedInstanceState == null) {
            handleDeepLink(deepLink)
        }
    }

    private fun handleDeepLink(deepLink: Destination) {
        // Only the audio and subtitle language destinations lead to a row; any other Destination
        // does nothing.
        if (deepLink is Destination.LanguageSettingsAudio) {
            handleItemSelected(R.string.language_subtitle_audio_language_title)
        } else if (deepLink is Destination.LanguageSettingsSubsLanguage) {
            handleItemSelected(R.string.language_subtitle_subtitle_language_title)
        }
    }
}
