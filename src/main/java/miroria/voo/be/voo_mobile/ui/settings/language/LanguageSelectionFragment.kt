/*
 * Shows a settings list where the user picks the audio or subtitle language of the active profile;
 * which of the two is read from the argument in onCreate and stored in type before any other step
 * uses it. onViewCreated sets the title and attaches the adapter to the view model's items. It
 * then registers a one-shot save observer and flags the profile's current language. The list
 * observer puts a description row at the top, and onPause takes it off again. A language change
 * writes the new code to the profile and the request builder and sends an update; on error the old
 * code is put back on the profile.
 */
package miroria.voo.be.voo_mobile.ui.settings.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import be.vootvplus.app.R
import app.navigation.AppScreen
import kotlinx.android.synthetic.main.more_fragment_layout.*
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.safeShowToast
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.Dismissible
import miroria.voo.be.voo_mobile.ui.settings.SettingsBaseFragment
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.OptionItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ArgsItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem
import miroria.voo.be.voo_mobile.viewmodel.LanguageViewModel
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel

/**
 * Lets the user pick the audio or subtitle language of the active profile.
 */
class LanguageSelectionFragment : SettingsBaseFragment() {

    /**
     * laguage selection type I.E Audio or Subtitle
     */
    private lateinit var type: LanguageSelectionType

    /**
     * Both view models use this fragment's own store and the inherited factory, so they are kept
     * only as long as the fragment is.
     */
    val listViewModel: LanguageViewModel by ViewModelLazy(LanguageViewModel::class, {
        viewModelStore
    }, {
        viewModelFactory
    })
    val profileViewModel : ProfileViewModel by ViewModelLazy(ProfileViewModel::class, {
        viewModelStore
    }, {
        viewModelFactory
    })

    private lateinit var listAdapter: SettingsListAdapter

    /**
     * Called with each value emitted by the list view model's messages
     */
    open fun onValueChanged(value: Int) {}

    /**
     * Casts the emitted list to MutableList and inserts the type-specific description at index 0,
     * so the header sits above the language rows the adapter receives.
     */
    private val listObserver = Observer<List<SettingsItem>> { list ->

        when (type) {
            LanguageSelectionType.AUDIO -> {
                (list as MutableList).add(0, OptionItem(R.string.language_subtitle_audio_language_description))
            }
            LanguageSelectionType.SUBTITLE -> {
                (list as MutableList).add(0, OptionItem(R.string.language_subtitle_subtile_language_description))
            }
        }
        listAdapter.submitItems(list)
    }
    /**
     * Does nothing when there is no active profile; otherwise it compares each row's viewType with
     * the resource mapped from the profile's stored audio or subtitle code.
     */
    private fun updateSelection() {
        val profile = profileViewModel.getActiveProfile()

        profile?.let {
            val languageCode = when (type) {
                LanguageSelectionType.AUDIO -> it.audioLanguage
                LanguageSelectionType.SUBTITLE -> it.subtitleLanguage
            }
            // map is used only for its side effect. Every item must be an
            // ArgsItem, or the cast throws. A row is flagged when its
            // viewType equals the resource for the profile's stored code.
            listViewModel.items.map {
                (it as ArgsItem).isFlag =
                    it.viewType ==
                            profile.codeLanguageToRes(context, languageCode)
            }
            listAdapter.submitItems(listViewModel.items)
            // Focus moves to the list only after the flagged items have been submitted.
            recycler_view.requestFocus()
        }
    }
    /** Saves the selected language to the active profile whenever the language changes */
    private inner class ProfileSaveObserver() : Observer<Boolean> {
        /**
         * The Boolean value is ignored; the new code comes from listViewModel.selectedLanguage.
         * The old code is kept in languageCode so the error branch can restore it.
         */
        override fun onChanged(t: Boolean?) {
            val profile = profileViewModel.getActiveProfile()

            profile?.let {

                // The builder's id is set to the active profile's id before the changed language
                // field is written and updateProfile is called.
                profileViewModel.getProfileRequestBuilder().id = profile.id
                val languageCode = when (type) {
                    LanguageSelectionType.AUDIO -> profile.audioLanguage
                    LanguageSelectionType.SUBTITLE -> profile.subtitleLanguage
                }
                when (type) {
                    LanguageSelectionType.AUDIO -> {
                        profile.audioLanguage = listViewModel.selectedLanguage
                        profileViewModel.getProfileRequestBuilder().audioLanguage = listViewModel.selectedLanguage
                    }
                    LanguageSelectionType.SUBTITLE -> {
                        profile.subtitleLanguage = listViewModel.selectedLanguage
                        profileViewModel.getProfileRequestBuilder().subtitleLanguage = listViewModel.selectedLanguage
                    }
                }
                val profileUpdate = profileViewModel.updateProfile()
                // Observation is tied to the view's lifecycle, so results that arrive after the
                // view is destroyed are not delivered here.
                profileUpdate.observeWithError(viewLifecycleOwner, appComponent, { resource ->
                    when (resource.status) {
                        // Only Loading carries the follow-up. With data, the profile is stored and
                        // kidSwitchedEvent set if it is the active one, then the hosting activity
                        // is dismissed. Without data, an error toast is shown.
                        Status.Loading -> {
                            resource.data?.let {
                                if (profileViewModel.isActiveProfile(it)) {
                                    profileViewModel.storeProfile(it)
                                    profileViewModel.kidSwitchedEvent.value = true
                                }
                                (activity as Dismissible).onDismissed()
                            } ?: run { context?.safeShowToast("Error") }
                        }
                        // Only the local profile field is rolled back to the earlier code; the
                        // request builder still holds the new value.
                        Status.Error -> {
                            context?.safeShowToast("Error")
                            when (type) {
                                LanguageSelectionType.AUDIO -> {
                                    profile.audioLanguage = languageCode
                                } else -> {
                                    profile.subtitleLanguage = languageCode
                                }
                            }
                        }
                        Status.Success -> {
                            // no-op
                        }
                    }
                })
            }

        }

    }

    /**
     * Set up and init the list
     */
    private fun setupList() {
        // A new adapter is built for each created view, so submitted items do not carry over
        // between views.
        listAdapter = SettingsListAdapter()
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = listAdapter

        listViewModel.itemsLive.observe(viewLifecycleOwner, listObserver)
    }


    /**
     * Removes item 0 only when it is not an ArgsItem, which is the header the list observer added.
     * A second call therefore leaves the language rows in place.
     */
    private fun removeHeaderItem() {
        if (listViewModel.items[0] !is ArgsItem) {
            listViewModel.items.removeAt(0)
            listAdapter.submitItems(listViewModel.items)
        }
    }

    // Save when language saving change has been updated
    private fun observeProfileSave() {
        // observeOnce means a single languageChanged emission triggers the save for this view.
        listViewModel.languageChanged.observeOnce(viewLifecycleOwner,  ProfileSaveObserver())
    }

    // Set the title
    private fun setTitle() {

        when (type) {
            LanguageSelectionType.AUDIO -> {
                setTitleResource(R.string.language_subtitle_audio_language_title, activity as FragmentActivity, R.drawable.ic_language)
            }
            LanguageSelectionType.SUBTITLE -> {
                setTitleResource(R.string.language_subtitle_subtitle_language_title, activity as FragmentActivity, R.drawable.ic_language)
            }
        }
    }

    companion object {
        fun newInstance(type: LanguageSelectionType): LanguageSelectionFragment {
            val fragment = LanguageSelectionFragment()
            val args = Bundle()
            // The key must match the one onCreate reads back.
            args.putSerializable("ARG_TYPE", type)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.more_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first message is forwarded to onValueChanged, which is empty here and can be
        // overridden.
        listViewModel.messages.observeOnce(viewLifecycleOwner,  Observer<Int> {
            onValueChanged(it)
        })

        setTitle()
        // setupList has to run before updateSelection, because updateSelection submits to
        // listAdapter, which is set only in setupList.
        setupList()
        observeProfileSave()
        updateSelection()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be built through newInstance, because the cast of a missing argument
        // throws.
        type = arguments?.getSerializable("ARG_TYPE") as LanguageSelectionType
    }
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(
            DeepLinkParser.buildSectionLink(context, when (type) {
                LanguageSelectionType.AUDIO -> AppScreen.LANGUAGE_SETTINGS_AUDIO
                LanguageSelectionType.SUBTITLE -> AppScreen.LANGUAGE_SETTINGS_SUBS_LANGUAGE
            })
        )
    }

    // Drop the description header that the list observer puts at the top of the items.
    override fun onPause() {
        // The header is removed before the view goes away, so that items again starts with
        // ArgsItem rows. updateSelection casts every item to ArgsItem when the view is built
        // again.
        removeHeaderItem()
        super.onPause()
    }
}
