/*
 * Shows one page of content rails in a vertical list, loads the page's sections through a view
 * model, and keeps the wishlist, recorded and reminder flags on each card in line with data from
 * other view models. onActivityCreated registers observers and builds the adapter, either at once
 * or after the list's next layout. onResume syncs the wishlist, reloads sections when the active
 * profile changed, then loads profiles and sections again. The loaded list is kept in `sections`;
 * the sync methods change its ProgramItem cards in place and ask the adapter to rebind each
 * changed card by section id and index. Scroll and focus state is saved on pause and restored
 * after sections load.
 */
package miroria.voo.be.voo_mobile.ui.base

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import be.talrovex.cardrail.card.ActionableRailCard
import be.talrovex.cardrail.widget.CardRailListener
import be.talrovex.cardrail.widget.CenterLayoutManager
import be.talrovex.cardrail.widget.PersistentFocusState
import be.talrovex.cardrail.widget.RailMetaData
import be.talrovex.cardrail.widget.StickyHeaderDecoration
import be.talrovex.player.model.VideoContent
import be.vootvplus.app.R
import app.config.device.DeviceUtils
import home.rail.CardRailAdapter
import home.rail.BaseRailAdapter
import app.view.animation.dpToPixels
import app.extensions.getDimensPixelSize as getTotalDimensPixelSize
import app.card.model.Card
import app.card.model.ProgramItem
import app.card.model.MultiCard
import app.jaltenix.model.RailSection
import app.artwork.util.ContentUnwrapper
import app.artwork.util.RailFocusHelper
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.navigation.Destination
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.data.model.PlayerTrackingInfo
import miroria.voo.be.voo_mobile.data.model.request.ConsolidatedPageRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.AddWishlistRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.RemoveWishlistRequest
import miroria.voo.be.voo_mobile.data.model.response.Profile
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.safeShowToast
import miroria.voo.be.voo_mobile.info.AmPmChecker
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.navigation2.Navigator as HomeNavigator
import miroria.voo.be.voo_mobile.ui.profile.ProfileState
import miroria.voo.be.voo_mobile.viewmodel.CardRailViewModel
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel
import miroria.voo.be.voo_mobile.viewmodel.SortOrder
import miroria.voo.be.voo_mobile.viewmodel.TitleViewModel

/**
 * Subclasses supply pageType and setupHomeContent; all other loading, syncing and navigation is
 * handled here.
 */
abstract class HomeBaseFragment : BaseFragment() {
    /**
     * Null until setupRecyclerView builds it, and again after onDestroyView. Every caller uses a
     * safe call, so data that arrives while it is null only updates `sections`.
     */
    var railAdapter: CardRailAdapter? = null
    /**
     * Holds the focused section key, a restore-pending flag and the saved layout state. The same
     * instance is passed into the adapter factory, so the adapter and this fragment share it.
     */
    private val cardRailHelper = PersistentFocusState()
    /**
     * Profile id that sections were last loaded for in onResume. It starts null, so the first
     * resume with a non-null active profile reloads sections.
     */
    private var lastProfileId: String? = null

    /**
     * All three view models come from this fragment's own store through viewModelFactory and are
     * created on first access.
     */
    val reminderViewModel: CardRailViewModel by ViewModelLazy(CardRailViewModel::class, FragmentViewModelStoreSupplier(this), { viewModelFactory })
    val profileViewModel: ProfileViewModel by ViewModelLazy(ProfileViewModel::class, FragmentViewModelStoreSupplier(this), { viewModelFactory })
    val wishlistViewModel: TitleViewModel by ViewModelLazy(TitleViewModel::class, FragmentViewModelStoreSupplier(this), { viewModelFactory })

    /**
     * pageType.value is the page requested from loadPage, and it is also the page tag on wishlist
     * analytics, player tracking and recording requests.
     */
    abstract val pageType: ConsolidatedPageRequest.CONSOLIDATED_PAGE_TYPE
    /**
     * Called at the start of every onResume, before any data is reloaded.
     */
    abstract fun setupHomeContent()
    /**
     * Last section list from loadSections, after profile-name substitution; null until the first
     * load. loadWishlist, updateWishlist, loadVideoProgramStates and syncReminderFlags walk this
     * list and change its cards in place.
     */
    private var sections: List<RailSection>? = null


    /**
     * Fetches the active profile's wishlist and fixes the onWishList flag on every ProgramItem
     * card whose flag disagrees with it, then rebinds that card. Does nothing when there is no
     * active profile id. A failure shows a non-dialog error whose reload action calls loadHome
     * with its default argument.
     */
    private fun loadWishlist() {

        profileViewModel.getActiveProfile()?.id?.let { activeUserId ->
            wishlistViewModel.loadTitles(activeUserId).observeWithError(viewLifecycleOwner, getAppComponent(), { itemsWish ->
                when (itemsWish.status) {
                    Status.Loading -> {
                        // Null when the event carries no data; the check below then fails for
                        // every card, so no flag changes.
                        val listWishStatus = itemsWish.data?.map { it.id }

                        sections?.forEach { section ->
                            section.additionalData?.forEachIndexed { index, item ->
                                val content = ContentUnwrapper.unwrap(item)
                                // Cards are unwrapped first, so only items whose content is a
                                // ProgramItem take part.
                                if (content != null && content is ProgramItem) {
                                    val onWishList = content.onWishList
                                    // Only items whose wishlist flag is out of date get updated
                                    if (listWishStatus != null && listWishStatus.contains(content.scId) && onWishList != true
                                        || listWishStatus != null && !listWishStatus.contains(content.scId) && onWishList == true) {
                                        content.onWishList = listWishStatus?.contains(content.scId) == true
                                        val sectionId = section.sectionId
                                        if (sectionId != null) {
                                            // The index is the item's position in additionalData,
                                            // counted before unwrapping.
                                            railAdapter ?.bindTitle(sectionId, index)
                                        }
                                    }
                                }

                            }
                        }
                    }
                    Status.Error -> {
                    }
                    Status.Success -> {
                    }


                }
            }, { code: String -> (activity as BaseActivity).showError(ErrorMessage(errorCode = code, isDialog = false, reloadAction = { loadHome() })) })
        }
    }

    /**
     * Called from onWishlistClick. Shows a loading indicator on the tapped view, sends the change,
     * and then hides the indicator and updates the card. Sends an add or remove analytics request
     * through the activity's main view model, sets onWishList and rebinds the card. Without an
     * active profile id nothing happens, not even the loading indicator.
     */
    private fun updateWishlist(titleId: String, checked: Boolean, checkedView: View) {
        profileViewModel.getActiveProfile()?.id?.let { activeUserId ->
            railAdapter?.getWidget()?.showLoading(checkedView)
            wishlistViewModel.updateTitleStatus(activeUserId, titleId, checked).observeWithError(viewLifecycleOwner, getAppComponent(), { update ->

                when (update.status) {
                    Status.Loading -> {
                        railAdapter?.getWidget()?.hideLoading(checkedView)
                        // Once one card matches, `done` stops further matches in every section, so
                        // a title shown in several rails gets only its first card updated and only
                        // one analytics request.
                        var done = false
                        sections?.forEach { section ->
                            section.additionalData?.forEachIndexed { index, item ->
                                val content = ContentUnwrapper.unwrap(item)
                                if (content != null && content is ProgramItem) {
                                    if (content.scId.equals(titleId) && !done) {
                                        (activity as BaseActivity).mainViewModel.let {
                                            val profileId: String? = profileViewModel.getActiveUserId()
                                            // qAttr is the card's cwId only when the card is a
                                            // MultiCard and AmPmChecker.containsPm accepts that
                                            // id; otherwise it is null.
                                            val qAttr = if (AmPmChecker.containsPm((content as? MultiCard)?.cwId)) (content as? MultiCard)?.cwId else null

                                            if (checked == true) {
                                                // Both request builders take the same arguments:
                                                // profile id, title id, qAttr, page type, the
                                                // section's trackId and the current session id.
                                                it.addToWishlist(AddWishlistRequest
                                                    .Builder(profileId, content.scId, qAttr, pageType.value, section.trackId, (activity as BaseActivity).atesClient.session.sessionId)
                                                    .build())
                                            } else {
                                                it.removeFromWishlist(
                                                    RemoveWishlistRequest .Builder(profileId, content.scId, qAttr, pageType.value, section.trackId, (activity as BaseActivity).atesClient.session.sessionId)
                                                    .build())
                                            }
                                        }

                                        // Set after the request is sent, and then the card is
                                        // rebound with the new flag.
                                        content.onWishList = checked
                                        val sectionId = section.sectionId
                                        if (sectionId != null) {
                                            railAdapter ?.bindTitle(sectionId, index)
                                        }
                                        done = true
                                    }
                                }
                            }
                        }
                    }
                    Status.Error -> {
                        // On error the indicator is hidden and onWishList is left as it was, so
                        // the card keeps its previous state.
                        railAdapter?.getWidget()?.hideLoading(checkedView)
                    }
                    Status.Success -> {
                    }

                }
            })
        }
    }

    /**
     * When the activity's recording view model reports an update, the recorded flags on the cards
     * are reloaded.
     */
    private fun observeSubscriptionState() {
        (activity as BaseActivity).recordingViewModel.getUpdating().observeOnce(viewLifecycleOwner) {
            loadVideoProgramStates()
        }
    }

    /**
     * When the activity's settings report changed reminders, the reminder flags on the cards are
     * compared again with the settings list.
     */
    private fun observeAccountState() {
        (activity as BaseActivity).settingsViewModel.remindersUpdated.observeOnce(viewLifecycleOwner) {
            syncReminderFlags()
        }
    }

    /**
     * Returns at once when the session is not logged in. Otherwise it loads profiles, stores the
     * one whose id equals the active user id, and loads sections for it. forceRefresh becomes
     * loadSections' notifyChannelsUpdated; error reload actions use the default true, while
     * onResume and swipe refresh pass false.
     */
    private fun loadHome(forceRefresh: Boolean = true) {
        if ((activity as BaseActivity).atesClient.isLoggedIn == false) return

        profileViewModel.getProfiles().observeWithError(viewLifecycleOwner, getAppComponent(), { resource ->
            when (resource.status) {
                Status.Loading -> {
                    // With no matching id this is null; null is stored, and section titles keep
                    // their profile-name placeholder.
                    val fetchedProfile = resource.data?.filter { it.id == profileViewModel.getActiveUserId() }?.firstOrNull()
                    profileViewModel.storeProfile(fetchedProfile)
                    loadSections(fetchedProfile, forceRefresh)
                }
                Status.Error -> {
                }
                Status.Success -> {
                }
            }
        }, { code: String -> (activity as BaseActivity).showError(ErrorMessage(errorCode = code, isDialog = false, reloadAction = { loadHome() })) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated layout must contain the list and swipe container that are looked up later
        // through ViewIds.
        return inflater.inflate(R.layout.home_fragment_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter belongs to the old view; setupRecyclerView creates a new one for the next
        // view.
        railAdapter = null
    }

    override fun onPause() {
        super.onPause()
        // Saves the list's scroll and focus state; restorePending makes the next
        // restoreLayoutState call in loadSections apply it.
        cardRailHelper.saveLayoutState(requireView().findViewById<RecyclerView>(ViewIds.recycler_view))
        cardRailHelper.restorePending = true
    }

    override fun onResume() {
        super.onResume()
        // Order: content setup, wishlist sync, a reload when the profile changed, then
        // loadHome(false). When the profile changed, sections are therefore requested twice in one
        // resume.
        setupHomeContent()
        loadWishlist()

        val activeUser = profileViewModel.getActiveProfile()
        // Example: lastProfileId null and active "p1" reloads and stores "p1"; a later resume with
        // "p1" skips; no active profile with lastProfileId null also skips.
        if (activeUser?.id != lastProfileId) {
            loadSections(activeUser, true)
            lastProfileId = activeUser?.id
        }

        loadHome(false)
    }

    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(pageType.value)
    }

    /**
     * When the shared view model signals that getCpes() is ready, passes it to the adapter as
     * placeholders. If the adapter is not built yet, setupRecyclerView reads getCpes() itself when
     * it creates one.
     */
    private fun observeHomeState() {
        sharedViewModel.getCpesLoaded().observeOnce(viewLifecycleOwner) {
            railAdapter?.let {
                it.setPlaceholders(sharedViewModel.getCpes())
            }
        }
    }

    /**
     * Registered only on TV. On a profile loading event it reloads sections for the selected
     * profile. The reload is skipped only when the avatar uri equals getSelectedIndex(), the name
     * equals getTitle(), and isKid equals isExpanded().
     */
    private fun observeProfileChanges() {
        profileViewModel.loadingEvent.observeOnce(viewLifecycleOwner) {
            val selectedProfile = profileViewModel.getSelectedProfile()
            if (selectedProfile != null) {
                val isSameAvatar = selectedProfile.getAvatar().uriWithoutBackground == railAdapter?.getSelectedIndex()
                if (isSameAvatar) {
                    val isSameName = selectedProfile.name.equals(railAdapter?.getTitle())
                    val isSameBackground = selectedProfile.isKid != railAdapter?.isExpanded()
                    if (isSameName && !isSameBackground) return@observeOnce
                }
                loadSections(selectedProfile, true)
            }
        }
    }

    private fun setupSwipeRefresh() {
        val swipeRefresh = view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
        swipeRefresh?.let {
            // The refresh spinner starts 35dp below the top and ends at twice that. Example: at
            // density 2 the offset is 70px and the end is 140px.
            val offset = it.dpToPixels(35F).toInt()
            it.setProgressViewOffset(false, offset, offset * 2)
            it.setOnRefreshListener {
                // The view is looked up again on each refresh, so a replaced view is still found.
                view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)?.isRefreshing = true
                // Clears the shared focus state before the reload, so the saved position is not
                // brought back.
                cardRailHelper.reset()
                // isRefreshing is cleared again in loadSections, after a Loading event with
                // sections or an Error.
                loadHome(false)
            }
        }
    }

    /**
     * Creates the adapter, its listener and the layout manager. This happens at once when the list
     * is laid out with no layout pending, and otherwise on the next layout. Both paths install the
     * same callbacks.
     */
    private fun setupRecyclerView() {
        val cardRailView = requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
        // The adapter needs the laid-out list, so it is built now or after the next layout pass
        if (cardRailView.isLaidOut && !cardRailView.isLayoutRequested) {
            // findViewById is typed to RecyclerView, so this check always passes.
            check(cardRailView is RecyclerView)
            // Pixel size from the dimension resource. It sets the adapter's position and is also
            // passed to openDeepLink in onAction.
            val position = cardRailView.getTotalDimensPixelSize(R.dimen.home_rail_recyclerview_background_height)
            // With no context, no adapter or layout manager is set.
            context?.let {
                railAdapter = CardRailAdapter.AdapterFactory(cardRailHelper).apply {
                    setPosition(position)
                }.create().apply {
                    setPlaceholders(sharedViewModel.getCpes())
                    // Sections that loaded before the adapter existed are handed to it now.
                    this@HomeBaseFragment.sections?.let { setSections(it) }
                    // Sends card events to the activity. Callbacks that use `as` throw
                    // ClassCastException if the activity is not of that type, while those that use
                    // `as?` do nothing.
                    setWidget(object : CardRailListener {
                        override fun onVideoClick(videoContent: VideoContent, label: String?, subLabel: String?) {
                            (activity as? HomeNavigator)?.openPlayer(videoContent, PlayerTrackingInfo(pageType.value, label, subLabel))
                        }

                        override fun onMySelectionClick() {
                           (activity as HomeNavigator).openWishlist()
                        }

                        override fun onChannelSelectorClick() {
                            (activity as? HomeNavigator)?.openOnNow()
                        }

                        override fun onSettingsClick() {
                            (activity as HomeNavigator).openSettingsFor(null)
                        }

                        // A recorded card opens recording editing and other cards schedule a
                        // recording. The kid flag comes from the active profile, or false when
                        // there is none.
                        override fun onRecordClick(isRecorded: Boolean, card: Card, sectionId: String?) {
                            if (isRecorded) {
                                (activity as HomeActivity).editRecording(card, profileViewModel.getActiveProfile()?.isKid ?: false)
                            } else {
                                (activity as HomeActivity).scheduleRecording(card, sectionId, pageType.value, profileViewModel.getActiveProfile()?.isKid ?: false)
                            }
                        }

                        override fun bindMetaData(card: Card, label: TextView?, label2: ImageView?, metaData: RailMetaData?, sectionId: String?) {
                            (activity as? HomeNavigator)?.openPageDetail(card, label, label2, metaData, sectionId)
                        }

                        // The section's action button string is parsed as a Uri and mapped to a
                        // Destination. With no action button, or no destination from the deep link
                        // manager, nothing opens.
                        override fun onAction(section: RailSection) {
                            val uri = section.widget?.widgetParams?.actionButton?.let { Uri.parse(it) }
                            val dest: Destination? = uri?.let { (activity as? BaseActivity)?.deepLinkManager?.parse(it) }
                            dest?.let {
                                (activity as? HomeActivity)?.openDeepLink(dest, section, position)
                            }
                        }

                        override fun onCardActionClick(actionableRailCard: ActionableRailCard) {
                            // Unlike onAction, this parses the card's deepLink directly and opens
                            // the destination without section or position.
                            val uri = Uri.parse(actionableRailCard.deepLink)
                            val dest: Destination? = uri?.let { (activity as? BaseActivity)?.deepLinkManager?.parse(it) }
                            dest?.let { (activity as? HomeActivity)?.openDeepLink(dest) }
                        }

                        // The click goes to updateWishlist, which needs the active profile id to
                        // act.
                        override fun onWishlistClick(titleId: String, checked: Boolean, checkedView: View) {
                            updateWishlist(titleId, checked, checkedView)
                        }

                        override fun onSearchClick() {
                            (activity as HomeNavigator).openSearch()
                        }

                        override fun onSwitchProfileClick() {
                           (activity as HomeNavigator).openProfile(activity as BaseActivity, ProfileState.SWITCH_PROFILE_STATE)
                        }

                    })
                }
                // TV uses CenterLayoutManager plus a scroll listener that moves focus. Other
                // devices use a plain LinearLayoutManager without a listener.
                val layoutManager = if (DeviceUtils.isTv()) {
                    // Captured by the listener, so both values carry over from one range change to
                    // the next.
                    var centerLayout: View? = null
                    var previousEnd = 0
                    railAdapter ?.setScrollListener(object : BaseRailAdapter.ScrollListener {
                        override fun onRangeChanged(start: Int, end: Int) {
                            // moveFocus gets the previous centre view and the previous end, and
                            // returns the new centre view for the next call.
                            centerLayout = RailFocusHelper.moveFocus(cardRailView, centerLayout, start, end, previousEnd, activity)
                            previousEnd = end
                        }

                        override fun onReset() {
                            // On reset, the last centred item's content layout is dimmed to 70%
                            // opacity.
                            centerLayout?.findViewById<RelativeLayout>(R.id.content_item_layout)?.alpha = 0.7f
                        }
                    })
                    CenterLayoutManager(it)
                } else {
                    LinearLayoutManager(it)
                }
                cardRailView.layoutManager = layoutManager
                cardRailView.adapter = railAdapter
                (cardRailView.adapter as? StickyHeaderDecoration.StickyHeaderListener)?.let {
                    cardRailView.addItemDecoration(StickyHeaderDecoration(cardRailView, it))
                }
            }
        } else {
            // The list has not finished layout, so the adapter is built on its next layout
            // instead.
            cardRailView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removed first, so the adapter and layout manager are built only once per
                    // view.
                    view.removeOnLayoutChangeListener(this)
                    check(view is RecyclerView)
                    val position = cardRailView.getTotalDimensPixelSize(R.dimen.home_rail_recyclerview_background_height)
                    context?.let {
                        railAdapter = CardRailAdapter.AdapterFactory(cardRailHelper).apply {
                            setPosition(position)
                        }.create().apply {
                            // Unlike the immediate path, sections are not handed over here; the
                            // post below does that after the layout pass.
                            setPlaceholders(sharedViewModel.getCpes())
                            setWidget(object : CardRailListener {
                                override fun onVideoClick(videoContent: VideoContent, label: String?, subLabel: String?) {
                                    (activity as? HomeNavigator)?.openPlayer(videoContent, PlayerTrackingInfo(pageType.value, label, subLabel))
                                }

                                override fun onMySelectionClick() {
                                    (activity as HomeNavigator).openWishlist()
                                }

                                override fun onChannelSelectorClick() {
                                    (activity as? HomeNavigator)?.openOnNow()
                                }

                                override fun onSettingsClick() {
                                    (activity as HomeNavigator).openSettingsFor(null)
                                }

                                override fun onRecordClick(isRecorded: Boolean, card: Card, sectionId: String?) {
                                    if (isRecorded) {
                                        (activity as HomeActivity).editRecording(card, profileViewModel.getActiveProfile()?.isKid ?: false)
                                    } else {
                                        (activity as HomeActivity).scheduleRecording(card, sectionId, pageType.value, profileViewModel.getActiveProfile()?.isKid ?: false)
                                    }
                                }

                                override fun bindMetaData(card: Card, label: TextView?, label2: ImageView?, metaData: RailMetaData?, sectionId: String?) {
                                    (activity as? HomeNavigator)?.openPageDetail(card, label, label2, metaData, sectionId)
                                }

                                override fun onAction(section: RailSection) {
                                    val uri = section.widget?.widgetParams?.actionButton?.let { Uri.parse(it) }
                                    val dest: Destination? = uri?.let { (activity as? BaseActivity)?.deepLinkManager?.parse(it) }
                                    dest?.let {
                                        (activity as? HomeActivity)?.openDeepLink(dest, section, position)
                                    }
                                }

                                override fun onCardActionClick(actionableRailCard: ActionableRailCard) {
                                    val uri = Uri.parse(actionableRailCard.deepLink)
                                    val dest: Destination? = uri?.let { (activity as? BaseActivity)?.deepLinkManager?.parse(it) }
                                    dest?.let { (activity as? HomeActivity)?.openDeepLink(dest) }
                                }

                                override fun onWishlistClick(titleId: String, checked: Boolean, checkedView: View) {
                                    updateWishlist(titleId, checked, checkedView)
                                }

                                override fun onSearchClick() {
                                    (activity as HomeNavigator).openSearch()
                                }

                                override fun onSwitchProfileClick() {
                                    (activity as HomeNavigator).openProfile(activity as BaseActivity, ProfileState.SWITCH_PROFILE_STATE)
                                }
                            })
                        }
                        // Same layout manager choice as the immediate path.
                        val layoutManager = if (DeviceUtils.isTv()) {
                            var centerLayout: View? = null
                            var previousEnd = 0
                            railAdapter ?.setScrollListener(object : BaseRailAdapter.ScrollListener {
                                override fun onRangeChanged(start: Int, end: Int) {
                                    centerLayout = RailFocusHelper.moveFocus(cardRailView, centerLayout, start, end, previousEnd, activity)
                                    previousEnd = end
                                }

                                override fun onReset() {
                                    centerLayout?.findViewById<RelativeLayout>(R.id.content_item_layout)?.alpha = 0.7f
                                }
                            })
                            CenterLayoutManager(it)
                        } else {
                            LinearLayoutManager(it)
                        }
                        cardRailView.layoutManager = layoutManager
                        cardRailView.adapter = railAdapter
                        // Sections that loaded before the adapter existed are handed to it after this
                        // layout pass, which would drop the relayout they ask for.
                        cardRailView.post { sections?.let { railAdapter?.setSections(it) } }
                        (cardRailView.adapter as? StickyHeaderDecoration.StickyHeaderListener)?.let {
                            cardRailView.addItemDecoration(StickyHeaderDecoration(cardRailView, it))
                        }
                    }
                }
            })
        }

    }

    /**
     * Observers are registered before the adapter exists. Their callbacks and the adapter both use
     * safe calls on railAdapter, so either order of events works.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeHomeState()
        observeSubscriptionState()
        observeAccountState()
        setupRecyclerView()
        setupSwipeRefresh()
        (activity as BaseActivity).observeRecordingConflicts()
        if (DeviceUtils.isTv()) {
            observeProfileChanges()
        }
    }

    /**
     * Loads the page's sections, substitutes the profile name into titles, applies profile
     * settings to the adapter, and passes the sections on. It also restores the saved list state
     * and tells the activity that channels were updated. On Success with notifyChannelsUpdated it
     * also calls onChannelsUnlocked.
     */
    private fun loadSections(selectedProfile: Profile?, notifyChannelsUpdated: Boolean) {
        reminderViewModel.loadPage(pageType.value).observeWithError(viewLifecycleOwner, getAppComponent(), { resource ->
            when (resource.status) {
                Status.Loading -> {
                    // Example: the title "%PROFILENAME%'s picks" with profile name "Ann" becomes
                    // "Ann's picks"; titles are changed on the returned section objects.
                    val sections = resource.data?.sections
                    if (sections != null) {
                        // Section titles may carry a profile name placeholder
                        sections.forEach { section ->
                            selectedProfile?.name?.let { name ->
                                section.widget?.widgetParams?.sectionName = section.widget?.widgetParams?.sectionName?.replace("%PROFILENAME%", name)
                            }
                        }
                        // Only when nothing has focus yet, the first section gets focus and a
                        // restore is marked pending. With an empty list focusedKey stays null.
                        if (cardRailHelper.focusedKey == null) {
                            cardRailHelper.focusedKey = sections.firstOrNull()?.sectionId
                            cardRailHelper.restorePending = true
                        }
                        railAdapter?.let {
                            // Enabled only for a kid profile; a null profile or a null isKid gives
                            // false.
                            it.setEnabled(selectedProfile?.isKid == true)
                            it.setPosition(selectedProfile?.getAvatar()?.uriWithoutBackground)
                            it.setSelectedIndex(selectedProfile?.getAvatar()?.contentDesc)
                            it.setTitle(selectedProfile?.name)
                        }
                        // Stored before the adapter gets it, so the sync methods and the post in
                        // setupRecyclerView see the new list.
                        this.sections = sections
                        railAdapter?.setSections(sections)
                        cardRailHelper.restoreLayoutState(requireView().findViewById<RecyclerView>(ViewIds.recycler_view))
                        (activity as BaseActivity).onChannelsUpdated()
                        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)?.isRefreshing = false
                    } else {
                        // With no sections a toast is shown, and the refresh spinner is left as it
                        // is.
                        context?.let {
                            it.safeShowToast("Error")
                        }
                    }
                }
                Status.Error -> {
                    view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)?.isRefreshing = false
                }
                Status.Success -> {
                    // true from onResume when the profile changed; from loadHome it is that call's
                    // forceRefresh.
                    if (notifyChannelsUpdated) {
                        (activity as BaseActivity).onChannelsUnlocked()
                    }
                }
            }
        }, { code: String -> (activity as BaseActivity).showError(ErrorMessage(errorCode = code, isDialog = false, reloadAction = { loadHome() })) })
    }

    /**
     * Searches the active profile's recordings and compares the first event id of each with the
     * scId of every HD ProgramItem card. It then sets isRecorded to whether the id is in that list
     * and rebinds the card. Without an active profile nothing is loaded.
     */
    private fun loadVideoProgramStates() {
        profileViewModel.getActiveProfile()?.let { activeUser ->
            (activity as BaseActivity).recordingViewModel.searchRecordings(activeUser.id, SortOrder.StartTime, false).observeWithError(viewLifecycleOwner, getAppComponent(), { programs ->
                when (programs.status) {
                    Status.Loading -> {
                        // The first event id of each recording; a null or empty events list gives a
                        // null entry.
                        val videoProgramEventsId = programs.data?.map { it.events?.firstOrNull()?.id }
                        // `it` here is the section; its sectionId is used for the rebind below.
                        sections?.forEach {
                            it.additionalData?.forEachIndexed { index, item ->
                                val content = ContentUnwrapper.unwrap(item)
                                if (content != null && content is ProgramItem) {
                                    // Only HD cards are checked; other cards keep their isRecorded
                                    // flag.
                                    if (content.isHd) {
                                        when {
                                            // Example: ids ["e1"]; HD card "e1" with isRecorded
                                            // false becomes true; HD card "e2" with true becomes
                                            // false; HD card "e1" with true is set true again and
                                            // rebound; a null flag on an unlisted card stays null.
                                            videoProgramEventsId?.contains(content.scId) == true && content.isRecorded == false || content.isRecorded == true -> {
                                                content.isRecorded = videoProgramEventsId?.contains(content.scId) == true
                                                it.sectionId?.let { id -> railAdapter?.bindTitle(id, index) }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Status.Error -> {
                    }
                    Status.Success -> {
                    }
                }
            }, { code: String -> (activity as BaseActivity).showError(ErrorMessage(errorCode = code, isDialog = false, reloadAction = { loadHome() })) })
        }
    }

    /**
     * Compares each ProgramItem card's hasReminder flag with the activity's reminder list and,
     * where they disagree, sets onReminders to whether the card is listed and rebinds it.
     */
    private fun syncReminderFlags() {
        // Ids of the current reminders; an empty list counts every card as unlisted.
        val profileIdReminders = (activity as BaseActivity).settingsViewModel.reminders.map { it.id }
        // True when the hasReminder flag disagrees with reminder membership: listed with hasReminder false,
        // or unlisted with hasReminder true. A null hasReminder matches neither.
        val matchReminder = { videoProgram: ProgramItem ->
            profileIdReminders.contains(videoProgram.scId) && videoProgram.hasReminder == false ||
                    profileIdReminders.contains(videoProgram.scId) == false && videoProgram.hasReminder == true
        }
        sections?.forEach {
            // The index is counted after unwrapping, so it matches the item's position in
            // additionalData.
            it.additionalData?.map { ContentUnwrapper.unwrap(it) }?.forEachIndexed { index, item ->
                (item as? ProgramItem)?.let { video ->
                    if (matchReminder(video)) {
                        // Only onReminders is written; hasReminder, which the check reads, keeps
                        // its value.
                        video.onReminders = profileIdReminders.contains(video.scId)
                        it.sectionId?.let { id -> railAdapter?.bindTitle(id, index) }
                    }

                }
            }
        }
    }

    /**
     * Smooth-scrolls the list back to its first rail; does nothing while the fragment has no view.
     */
    fun scrollToTop() {
        view?.findViewById<RecyclerView>(ViewIds.recycler_view)?.smoothScrollToPosition(0)
    }
}
