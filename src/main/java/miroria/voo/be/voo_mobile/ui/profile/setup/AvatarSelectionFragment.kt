/*
 * The avatar-and-name step of profile setup: subclasses build and drive the avatar list, while
 * this base class wires the name field, the continue button and what happens on continue.
 * onActivityCreated computes a centering offset and reads the selected profile. It then calls
 * setupAvatarRecycler, the name input setup, populateProfile, the 12-character name filter and
 * setupAvatarSelection, in that order. Typing, or a call to refreshContinueButton, re-runs
 * setupContinueButton, which attaches continueClickListener only while the button is enabled. On
 * continue, the chosen avatar's wsname and the name go into the shared profile request builder,
 * and the activity's state decides the next step, genre selection or saving the edited profile.
 */
package miroria.voo.be.voo_mobile.ui.profile.setup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import be.talrovex.control.mobile.widget.tv.TvRecyclerView
import be.vootvplus.app.R
import app.config.device.DeviceUtils
import app.view.animation.ViewAnimations
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.data.model.Avatar
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.dialog.hideKeyboard
import android.text.InputFilter
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.ui.profile.ProfileState.FTU_STATE
import miroria.voo.be.voo_mobile.ui.profile.ProfileState.PROFILE_CREATION_SHORTCUT_STATE
import miroria.voo.be.voo_mobile.ui.profile.ProfileState.PROFILE_CREATION_VALIDATED_STATE
import miroria.voo.be.voo_mobile.ui.profile.ProfileState.PROFILE_EDITION_STATE
import miroria.voo.be.voo_mobile.ui.profile.ProfileState.SWITCH_PROFILE_STATE
import miroria.voo.be.voo_mobile.ui.profile.ProfileStep
import miroria.voo.be.voo_mobile.ui.profile.StepType
import miroria.voo.be.voo_mobile.widget.EditTextPlaceholderFont
import miroria.voo.be.voo_mobile.widget.VooButton

abstract class AvatarSelectionFragment : ProfileSetupFragment() {
    /**
     * Captured once in onActivityCreated from getSelectedProfile; populateProfile fills the fields
     * only when it is non-null.
     */
    private var profile: Profile? = null
    protected lateinit var snapHelper: LinearSnapHelper;
    protected var layoutManager: LinearLayoutManager? = null
    /**
     * Left offset that centers an avatar of profile_avatar_size on screen, for subclasses to read;
     * e.g. width 1080 and avatar 200 give 540 - 100 = 440.
     */
    protected var avatarOffset: Int = 0
        private set

    /**
     * The three abstract hooks: the first two run from onActivityCreated, and
     * populateProfileAvatar runs only from populateProfile in edit state.
     */
    abstract fun setupAvatarRecycler()

    abstract fun setupAvatarSelection();

    abstract fun populateProfileAvatar();

    private val continueClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // After hiding the keyboard, the button gets an empty listener and shows loading, so a
            // second tap cannot submit twice while the request runs.
            activity?.hideKeyboard()
            (findCachedViewById(ViewIds.continue_button) as VooButton?)?.setOnClickListener { }
            (findCachedViewById(ViewIds.continue_button) as VooButton?)?.showLoading()

            // Avatar and name are written to the shared builder before the state branch, so every
            // branch sees them.
            profileViewModel.getProfileRequestBuilder().pictureUri(getSelectedAvatarWsname())
            profileViewModel.getProfileRequestBuilder().name((findCachedViewById(ViewIds.profile_name_edit_text) as EditTextPlaceholderFont).text.toString())

            when (profileActivity?.viewModel?.state) {
                PROFILE_CREATION_VALIDATED_STATE, SWITCH_PROFILE_STATE, PROFILE_CREATION_SHORTCUT_STATE, FTU_STATE -> {
                    // Kid profiles, and profiles whose personalizationFlag is false, skip genre
                    // selection and go straight to the next step.
                    if (profileViewModel.getProfileRequestBuilder().isKid == true || profileViewModel.getCurrentProfile()?.personalizationFlag == false) {
                        proceedToNextStep()
                    } else {
                        createProfileNavigator.navigateToStep(
                            ProfileStep(
                                StepType.GENRE_SELECTION_STEP, true, true
                            )
                        )
                    }
                }

                PROFILE_EDITION_STATE -> {
                    // Check if the user is erasing his profile name
                    if (profileViewModel.getProfileRequestBuilder().name?.isEmpty() == true) {
                        profileViewModel.getProfileRequestBuilder().name((findCachedViewById(ViewIds.profile_name_edit_text) as EditTextPlaceholderFont).hint.toString()) //We set the hint
                    }

                    // isKid and id come from the selected profile so the update targets the
                    // existing profile before observeProfileUpdates runs.
                    profileViewModel.getProfileRequestBuilder().isKid(profileViewModel.getSelectedProfile()?.isKid)
                    profileViewModel.getProfileRequestBuilder().id(profileViewModel.getSelectedProfile()?.id)
                    observeProfileUpdates()
                }

                else -> {}
            }
        }
    }

    /**
     * True only in edit state with a selected profile and a name field, when the name is non-empty
     * and differs from the stored one, or the avatar wsname differs. E.g. an unchanged name with a
     * new avatar gives true; a cleared name with the same avatar gives false.
     */
    private fun hasProfileChanges(): Boolean {
        // Editing profile, if the user doesnt change a name and/or avatar, he cant continue
        return if (profileActivity?.viewModel?.state == PROFILE_EDITION_STATE && profileViewModel.getSelectedProfile() != null && (findCachedViewById(ViewIds.profile_name_edit_text) as EditTextPlaceholderFont?) != null) {
            ((findCachedViewById(ViewIds.profile_name_edit_text) as EditTextPlaceholderFont).text?.isNotEmpty() == true && (findCachedViewById(ViewIds.profile_name_edit_text) as EditTextPlaceholderFont)
                .text.toString() != profileViewModel.getSelectedProfile()?.name) || getSelectedAvatarWsname() != profileViewModel.getSelectedProfile()?.getAvatar()?.wsname
        } else {
            false
        }
    }

    /**
     * Only acts in edit state; in other states the name watcher alone drives the button.
     */
    fun refreshContinueButton() {
        if (profileActivity?.viewModel?.state == PROFILE_EDITION_STATE) {
            setupContinueButton(PROFILE_EDITION_STATE, hasProfileChanges())
        }
    }

    /**
     * Off TV, the selected avatar is the child the snap helper centers; on TV, or with no context,
     * it is the TvRecyclerView's selected position. Positions wrap with modulo because the mobile
     * list repeats the avatars, e.g. 5 avatars and position 7 give index 2. If nothing is snapped,
     * the result falls back to Avatar.VOO.
     */
    private fun getSelectedAvatarWsname(): String {
        val currentContext = context
        return if (currentContext != null && !DeviceUtils.isTv(currentContext)) {
            val currentPosition = snapHelper.findSnapView(layoutManager)?.let { view ->
                (findCachedViewById(ViewIds.avatar_recycler_view) as RecyclerView).getChildAdapterPosition(view)
            }
            if (currentPosition != null) Avatar.values()[currentPosition % Avatar.values().size].wsname else Avatar.VOO.wsname
        } else {
            Avatar.values()[(findCachedViewById(ViewIds.avatar_recycler_view) as TvRecyclerView).getSelectedPosition() % Avatar.values().size].wsname
        }
    }

    private fun populateProfile() {
        // In edit state the fields show the captured profile, and the button starts inactive with
        // the confirm label until hasProfileChanges reports a change.
        if (profileActivity?.viewModel?.state == PROFILE_EDITION_STATE) {
            profile?.let {
                (findCachedViewById(ViewIds.profile_name_edit_text) as EditTextPlaceholderFont).setText(profile?.name)
                populateProfileAvatar()
                (findCachedViewById(ViewIds.continue_button) as VooButton).setActive(false)
                (findCachedViewById(ViewIds.continue_button) as VooButton).setText(getString(R.string.common_confirm))
            }
        }
    }

    /**
     * Caps the name at 12 characters.
     */
    private fun setupNameFilter() {
        (findCachedViewById(ViewIds.profile_name_edit_text) as EditTextPlaceholderFont).filters = arrayOf(InputFilter.LengthFilter(
            12
        ))
    }

    //We may need to enable continue button after typing name
    private fun setupNameInput() {
        (findCachedViewById(ViewIds.profile_name_edit_text) as EditTextPlaceholderFont).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Enables the button for non-empty text and disables it for empty text, whatever
                // the state.
                setupContinueButton(
                    profileActivity?.viewModel?.state, editable != null && editable.isNotEmpty()
                )
            }
        })
        (findCachedViewById(ViewIds.continue_button) as VooButton?)?.setActive(false)

        (findCachedViewById(ViewIds.profile_name_edit_text) as EditTextPlaceholderFont).imeOptions = EditorInfo.IME_ACTION_DONE;
        (findCachedViewById(ViewIds.profile_name_edit_text) as EditTextPlaceholderFont).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The Done key fires the button's click, which does nothing while the button is
                // disabled because its listener is then null. Returning false leaves the action
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    (findCachedViewById(ViewIds.continue_button) as VooButton).performClick()
                }

                return false
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.avatar_selection_layout, container, false)
    }

    override fun onResume() {
        super.onResume()

        // The back button is shown only when editing an existing profile.
        if (profileActivity?.viewModel?.state == PROFILE_EDITION_STATE) {
            (findCachedViewById(ViewIds.back_button) as ImageView?)?.let { ViewAnimations.show(it) }
        }

    }

    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue("")
    }

    /**
     * For the listed states, the active flag and the listener are set together, so an inactive
     * button has no listener; any other state leaves the button as it is.
     */
    override fun setupContinueButton(profileState: ProfileState?, enabled: Boolean) {
        when (profileState) {
            PROFILE_CREATION_VALIDATED_STATE, SWITCH_PROFILE_STATE, PROFILE_CREATION_SHORTCUT_STATE, FTU_STATE, PROFILE_EDITION_STATE -> {
                (findCachedViewById(ViewIds.continue_button) as VooButton).setActive(enabled)
                (findCachedViewById(ViewIds.continue_button) as VooButton).setOnClickListener(if (enabled) continueClickListener else null)
            }

            else -> {}
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        avatarOffset = (resources.displayMetrics.widthPixels / 2 - resources.getDimension(R.dimen.profile_avatar_size) / 2).toInt()
        profile = profileViewModel.getSelectedProfile()
        setupAvatarRecycler()
        setupNameInput()
        populateProfile()
        setupNameFilter()
        setupAvatarSelection()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the view cache so that a recreated view is not served stale views.
        clearFindViewByIdCache()
    }

    companion object FACTORY {
        /**
         * The enum size on TV and three times it elsewhere, matching the repeated mobile list; it
         * is computed once when the companion initialises.
         */
        private val avatarCount = Avatar.values().size *  if(DeviceUtils.isTv()) 1 else 3

        fun newInstance() : AvatarSelectionFragment {
            // Picks the TV or mobile subclass from the device type.
            return if(DeviceUtils.isTv()) TvAvatarSelectionFragment()
            else  MobileAvatarSelectionFragment()
        }

        fun getAvatarCount(): Int {
            return avatarCount
        }
    }
}
