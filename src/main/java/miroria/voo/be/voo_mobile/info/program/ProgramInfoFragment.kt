/*
 * Displays a program's detail page for the card held in the shared view model's selectedItem:
 * header texts, artwork, a secondary metadata line and a row of action buttons. onActivityCreated
 * reads the card from the fragment arguments and stores it in selectedItem. loadProgramContent
 * then fetches the item and merges it into a MultiCard when the selection is one. buildButtons
 * turns the stored selection into metadata arguments and buttons, and displayButtons draws them. A
 * catchup item with an unresolved soft link triggers a second lookup, whose answer rewrites the
 * link and redraws the buttons. Taps reach a ProgramInfoPanel built around buttonListener, which
 * handles reminders, the wish list, box selection and deep links, and redraws the buttons after a
 * successful change.
 */
package miroria.voo.be.voo_mobile.info.program

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import be.talrovex.cardrail.widget.RailButton
import be.talrovex.cardrail.widget.RailMetaData
import app.artwork.util.ArtworkHelper
import app.artwork.util.ContentUnwrapper
import app.card.model.MultiCard as Canonical
import app.card.model.Card
import app.card.model.CatchupItem
import app.card.model.ContentItem
import app.card.model.DetailedContentItem as HeaderContentWithMetadata
import app.card.model.ProgramItem
import app.card.model.PlayableItem
import app.recording.model.SectionGroup
import be.vootvplus.app.R
import app.config.RemoteConfigValues
import app.config.device.DeviceUtils
import app.view.animation.ViewAnimations
import miroria.voo.be.voo_mobile.adapters.Status
import androidx.fragment.app.activityViewModels
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.onActiveLifecycle as runWhenActive
import miroria.voo.be.voo_mobile.dialog.requestUpnpDevice
import miroria.voo.be.voo_mobile.info.AmPmChecker
import miroria.voo.be.voo_mobile.info.MetadataFormatter
import miroria.voo.be.voo_mobile.ui.programinfo.FormatArgs
import miroria.voo.be.voo_mobile.ui.programinfo.MySelectionButton
import miroria.voo.be.voo_mobile.ui.programinfo.OtherWaysToWatchButton
import miroria.voo.be.voo_mobile.ui.programinfo.ProgramInfoButton
import miroria.voo.be.voo_mobile.ui.programinfo.ReminderButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchContentButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchGiftButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchLiveButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchOnStbButton
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseInfoFragment
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.ui.home.HomeNavigator
import miroria.voo.be.voo_mobile.ui.multiplewaystowatch.MultipleWaysToWatchActivity
import miroria.voo.be.voo_mobile.ui.remote.ChooseBoxActivity
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.viewmodel.EventsViewModel
import miroria.voo.be.voo_mobile.widget.TextViewExpandable
import miroria.voo.be.voo_mobile.data.model.request.dial.OpenSceneRequest
import miroria.voo.be.voo_mobile.data.model.request.dial.PlayRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.AddWishlistRequest
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.RemoveWishlistRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.transition.Fade

/**
 * Shows program details and action buttons for the Card held in sharedViewModel2.selectedItem.
 * The content is reloaded on every resume, and the buttons are redrawn whenever the view model
 * emits a new button list.
 */
open class ProgramInfoFragment :
    BaseInfoFragment(),
    ProgramInfoNavigator {

    companion object {
        /**
         * Stores the card under "ADDITIONAL_DATA" and the referrer under "TRACK_ID".
         * onActivityCreated reads both keys back, so the strings must match in both places.
         */
        fun newInstance(data: Card, referrer: String?) =
            ProgramInfoFragment().apply {
                // Fade transitions are set only on API 21 and above. On older devices this method
                // sets no enter or exit transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setEnterTransition(Fade())
                    setExitTransition(Fade())
                }
                arguments = Bundle().apply {
                    putParcelable("ADDITIONAL_DATA", data)
                    putString("TRACK_ID", referrer)
                }
            }
    }

    /**
     * Scoped to the hosting activity through activityViewModels, so other fragments of that
     * activity share this instance. It supplies the event list for the metadata line and the
     * refreshing flag that refresh() sets.
     */
    val viewModel: EventsViewModel by activityViewModels { viewModelFactory }

    /**
     * Comes from remote config. It is also sent with mainViewModel.updateValue and with the
     * wish-list tracking requests.
     */
    override fun getPageId(): String =
        RemoteConfigValues.UxRefs.uxrefPgInfo

    /**
     * Looks the id up in this page's view; null while the view does not exist.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findViewById(id: Int): T = view?.findViewById<View>(id) as T

    /**
     * Index of the button that last took focus while the page was scrolled to the top. It starts
     * at 0, so the first button gets focus back until another button has been focused.
     */
    private var focusIndex = 0
    /**
     * expandListener sets this to true on onTruncate and to false on onExpand. While it is true,
     * any button that gains focus clicks the synopsis view.
     */
    private var expanded = false

    /**
     * Reads and writes go straight to sharedViewModel2.selectedItem. Every write notifies that
     * LiveData's observers, including the one in observeViewModel that calls loadSections.
     */
    protected var currentContent: Card?
        get() = sharedViewModel2.selectedItem.value
        set(value) {
            sharedViewModel2.selectedItem.value = value
        }

    /**
     * A new panel is built on every read, from the current referrer, this fragment as navigator,
     * and buttonListener.
     */
    open val buttonActionHandler: ProgramInfoPanel
        get() = ProgramInfoPanel(referrer, this, buttonListener)

    /**
     * The synopsis listener is cleared before the base class tears down. If the view no longer
     * exists, the lookup yields null and nothing is cleared.
     */
    override fun onDestroy() {
        view?.findViewById<TextViewExpandable>(miroria.voo.be.voo_mobile.ViewIds.synopsis)
            ?.setOnExpandOrTruncateListener(null)
        super.onDestroy()
    }

    /**
     * A lookup starts only for a catchup item whose playback info is a SoftLinkItem with a
     * softLinkId and no availabilityEnd. Any other content, including a null selection, passes
     * through with no request.
     */
    private fun loadDeferredContent() {
        // unwrap is followed by a safe cast, so any card that does not unwrap to a CatchupItem
        // gives null here.
        val customContent = ContentUnwrapper.unwrap(currentContent) as? CatchupItem
        val playbackInfo = customContent?.playbackInfo as? PlayableItem.SoftLinkItem
        if (playbackInfo != null &&
            playbackInfo.availabilityEnd == null &&
            playbackInfo.softLinkId != null
        ) {
            loadDeferredDetails(playbackInfo)
        }
    }

    /**
     * The lookup is observed for the view's lifecycle, so its callback stops once the view is
     * destroyed.
     */
    private fun loadDeferredDetails(softLink: PlayableItem.SoftLinkItem) {
        // softLinkId is nullable, so it is checked again here; a null id returns before any
        // request is made.
        val resolvedId = softLink.softLinkId ?: return
        sharedViewModel2.resolveSoftLink(resolvedId)
            .observeWithError(
                viewLifecycleOwner,
                getAppComponent(),
                observe = {
                    if (it.status == Status.Loading) {
                        // The resolved id is written into the soft link, and the link is set back
                        // on the current catchup item. The buttons are then rebuilt from the
                        // updated content. The repository posts Traxis's answer as LOADING (its
                        // first, empty SUCCESS is ignored), as for its other calls.
                        softLink.contentId = it.data
                        // The selection is unwrapped again inside the callback, so the link goes
                        // onto whichever catchup item is selected when the answer arrives. If the
                        // selection is no longer a CatchupItem, the assignment is skipped.
                        val customContent2 = ContentUnwrapper.unwrap(currentContent) as? CatchupItem
                        customContent2?.playbackInfo = softLink
                        // This is the same build-and-draw pair as in loadProgramContent, run on
                        // the updated content.
                        currentContent?.let {
                            val (secondary, buttons) = sharedViewModel2.buildButtons(it)
                            displaySecondaryMetadata(secondary)
                            displayButtons(buttons)
                        }
                    }
                })
    }

    /**
     * Called once from onActivityCreated, before selectedItem is first set, so that first value
     * reaches loadSections. For buttonData, only the pair's second component (the button list) is
     * drawn.
     */
    private fun observeViewModel() {
        sharedViewModel2.selectedItem.observe(viewLifecycleOwner, Observer {
            loadSections()
        })
        sharedViewModel2.buttonData.observe(viewLifecycleOwner, Observer {
            displayButtons(it.second)
        })
    }

    /**
     * Loading shows the spinner, and Success or Error hides it. On failure, the activity's error
     * screen offers reload, which calls this method again, and cancel, which calls goBack.
     */
    private fun loadProgramContent() {
        showLoading()
        sharedViewModel2.getCurrentItem().observeWithError(
            viewLifecycleOwner,
            getAppComponent(),
            observe = {
                when (it.status) {
                    Status.Success -> {
                        hideLoading()
                        // A Success with null data only hides the spinner; nothing is redrawn.
                        it.data?.let { content ->
                            if (currentContent is Canonical) {
                                val currentPlayableOrMultiCard = currentContent as? Canonical
                                currentPlayableOrMultiCard?.let {
                                    content.cwId = (currentContent as Canonical).cwId
                                    currentPlayableOrMultiCard.insertOrReplace(content)
                                }
                                // LiveData does not compare values, so writing back the same
                                // object still notifies observers, and loadSections runs again.
                                currentContent = currentPlayableOrMultiCard
                            } else {
                                currentContent = content
                            }
                            // Buttons and metadata are derived from the stored selection, which
                            // may be the MultiCard, not from the raw fetched item.
                            currentContent?.let {
                                val (secondary, buttons) = sharedViewModel2.buildButtons(it)
                                displaySecondaryMetadata(secondary)
                                displayButtons(buttons)
                            }
                            // The soft link check runs after the first draw, so buttons appear
                            // before the link is resolved; the lookup's answer redraws them.
                            loadDeferredContent()
                        }
                    }
                    Status.Error -> hideLoading()
                    Status.Loading -> showLoading()
                }
            },
            onError = { error ->
                val activity = activity as BaseActivity
                activity.showError(
                    ErrorMessage(
                        errorCode = error,
                        reloadAction = { loadProgramContent() },
                        cancelAction = { goBack() }
                    )
                )
            }
        )
    }

    /**
     * The text is formatted on the main dispatcher after fetchEvents suspends. The context is
     * captured before the coroutine starts. If that context was null, or the formatter returns
     * null, the metadata view is hidden. On tablets the whole secondary_meta_data layout is shown
     * or hidden; on phones only the metadata TextView is. In both cases the text is set on that
     * TextView.
     */
    protected open fun displaySecondaryMetadata(secondaryMetadata: FormatArgs) {
        val currentContext = context
        CoroutineScope(Dispatchers.Main).launch {
            // A null event list becomes an empty one, so the formatter receives a non-null list.
            val metadataList = viewModel.fetchEvents() ?: emptyList()
            currentContext?.let { ctx ->
                MetadataFormatter.formatMetadata(
                    secondaryMetadata,
                    sharedViewModel2.selectedItem.value,
                    ctx,
                    metadataList
                )?.let { spannable ->
                    view?.findViewById<TextView>(miroria.voo.be.voo_mobile.ViewIds.metadata)?.text = spannable
                    (if (DeviceUtils.isTablet()) {
                        view?.findViewById<LinearLayout>(miroria.voo.be.voo_mobile.ViewIds.secondary_meta_data)
                    } else {
                        view?.findViewById<TextView>(miroria.voo.be.voo_mobile.ViewIds.metadata)
                    })?.also { ViewAnimations.show(it) }
                } ?: (if (DeviceUtils.isTablet()) {
                    view?.findViewById<LinearLayout>(miroria.voo.be.voo_mobile.ViewIds.secondary_meta_data)
                } else {
                    view?.findViewById<TextView>(miroria.voo.be.voo_mobile.ViewIds.metadata)
                })?.also { ViewAnimations.hide(it) }
            } ?: (if (DeviceUtils.isTablet()) {
                view?.findViewById<LinearLayout>(miroria.voo.be.voo_mobile.ViewIds.secondary_meta_data)
            } else {
                view?.findViewById<TextView>(miroria.voo.be.voo_mobile.ViewIds.metadata)
            })?.also { ViewAnimations.hide(it) }
        }
    }

    /**
     * The container is cleared and rebuilt from the list, so each call replaces the whole row.
     * Nothing happens while no item is selected. The wish-list and reminder icons are read from
     * the content flags at draw time, which is why the listener callbacks update the content
     * before calling this.
     */
    protected open fun displayButtons(
        buttons: List<ProgramInfoButton>,
        forceFocus: Boolean? = false
    ) {
        sharedViewModel2.selectedItem.value?.let {
            val content = ContentUnwrapper.unwrap(it)
            view?.findViewById<RailButton>(miroria.voo.be.voo_mobile.ViewIds.button_container)?.removeAllViews()
            // With no buttons, moving down from the synopsis goes straight to the related-content
            // list.
            if (buttons.isEmpty()) {
                view?.findViewById<TextViewExpandable>(miroria.voo.be.voo_mobile.ViewIds.synopsis)
                    ?.nextFocusDownId = requireView().findViewById<RecyclerView>(miroria.voo.be.voo_mobile.ViewIds.recycler_view).id
            }
            buttons.forEachIndexed { index, button ->
                button.listener = buttonActionHandler
                if (button is MySelectionButton) {
                    button.iconRes = (if (content is HeaderContentWithMetadata && content.isOnWishList) R.drawable.check_list_added_remove else R.drawable.ic_plus)
                }
                if (button is ReminderButton) {
                    button.iconRes = (
                        if (content is HeaderContentWithMetadata && content.hasReminder) R.drawable.ic_reminders_filled else R.drawable.ic_reminders
                    )
                }
                // The second argument is true only for the six watch-type classes listed.
                val infoButton = createInfoButton(
                    button,
                    button is WatchLiveButton ||
                            button is WatchContentButton ||
                            button is WatchGiftButton ||
                            button is WatchButton ||
                            button is OtherWaysToWatchButton ||
                            button is WatchOnStbButton
                )
                // While the content is scrolled, focus goes back to the last focused button.
                infoButton.onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus ->
                        if (hasFocus) {
                            // A missing scroll view counts as scrollY 0. Example: focusIndex is 2,
                            // the page is scrolled by 300 px, and the user lands on button 0.
                            // Focus moves to button 2, and focusIndex stays 2.
                            if ((nestedScrollView?.scrollY ?: 0) > 0) {
                                view?.findViewById<RailButton>(miroria.voo.be.voo_mobile.ViewIds.button_container)
                                    ?.getChildAt(focusIndex)?.requestFocus()
                            } else {
                                focusIndex = index
                            }
                            if (expanded) {
                                requireView().findViewById<TextViewExpandable>(
                                    miroria.voo.be.voo_mobile.ViewIds.synopsis
                                ).performClick()
                            }
                            // Scrolling back to the top means the next focus change records its
                            // own index.
                            nestedScrollView?.smoothScrollTo(0, 0)
                        }
                    }
                // Button 0 always requests focus as it is created. When forceFocus is true, which
                // both listener callbacks pass, a later MySelectionButton then takes focus over.
                if (button is MySelectionButton && forceFocus == true) {
                    infoButton.requestFocus()
                } else if (index == 0) {
                    infoButton.requestFocus()
                }
            }
            // On tablets, the content container's top margin depends on whether any buttons exist.
            // It applies only if the container uses RelativeLayout params.
            if (DeviceUtils.isTablet()) {
                val layoutParam = (view?.findViewById<View>(
                    miroria.voo.be.voo_mobile.ViewIds.content_container
                )?.layoutParams as? RelativeLayout.LayoutParams)
                layoutParam?.setMargins(
                    0,
                    resources.getDimension(
                        if (buttons.isNotEmpty()) {
                            R.dimen.program_info_level2_rail_margin_top_with_buttons
                        } else {
                            R.dimen.program_info_level2_rail_margin_top_without_buttons
                        }
                    ).toInt(),
                    0,
                    0
                )

                // When the container itself takes focus, it hands focus to the child at
                // focusIndex. getChildAt returns null for an index past the current children, and
                // then no focus is requested.
                view?.findViewById<RailButton>(miroria.voo.be.voo_mobile.ViewIds.button_container)
                    ?.apply {
                        onFocusChangeListener =
                            View.OnFocusChangeListener { _, hasFocus ->
                                if (hasFocus) {
                                    this@ProgramInfoFragment.view?.findViewById<RailButton>(
                                        miroria.voo.be.voo_mobile.ViewIds.button_container
                                    )?.getChildAt(focusIndex)?.requestFocus()
                                }
                            }
                    }
            }
        }
    }

    /**
     * Any earlier spinner is hidden first; loadProgramContent shows it again until the answer
     * arrives. The base class's videoPlayed flag is reset on every resume.
     */
    override fun onResume() {
        super.onResume()
        hideLoading()
        loadProgramContent()
        if (videoPlayed) videoPlayed = false
    }

    /**
     * Reports this page's id to the activity's mainViewModel.
     */
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(getPageId())
    }

    /**
     * The observer ignores the result. It only keeps the returned LiveData observed for the view's
     * lifecycle.
     */
    override fun play(playRequest: PlayRequest) {
        railsViewModel.play(playRequest).observe(viewLifecycleOwner, Observer {})
    }

    /**
     * The header is filled only when the selection is a HeaderContentWithMetadata. For other
     * cards, the header views keep their text, and the tablet visibility rules below still run on
     * that text.
     */
    override fun fetchSections() {
        (currentContent as? HeaderContentWithMetadata)?.let {
            showToolbarTitle(it.name.orEmpty())
            requireView().findViewById<TextView>(miroria.voo.be.voo_mobile.ViewIds.content_title).text =
                (it.name)
            requireView().findViewById<TextView>(miroria.voo.be.voo_mobile.ViewIds.season_episode).text =
                (it.subtitle)
            // A null subtitle gives the view empty text, so the line is hidden for both null and
            // empty subtitles.
            requireView().findViewById<TextView>(miroria.voo.be.voo_mobile.ViewIds.season_episode).visibility =
                if (requireView().findViewById<TextView>(miroria.voo.be.voo_mobile.ViewIds.season_episode).text.isEmpty()) View.GONE else View.VISIBLE
            // The header uses the WALLPAPAR0 artwork of the content.
            loadHeaderImage(it.getPicture(ArtworkHelper.ArtworkType.WALLPAPAR0))

            metadataViewHolder.bind(
                requireView().findViewById<RailMetaData>(miroria.voo.be.voo_mobile.ViewIds.meta_data),
                it as HeaderContentWithMetadata
            )

            // The label argument is given only when showExtendedInfo is true; otherwise null is
            // passed.
            requireView().findViewById<TextViewExpandable>(miroria.voo.be.voo_mobile.ViewIds.directors)
                .setContent(
                    it.category,
                    true,
                    if (DeviceUtils.showExtendedInfo()) getString(R.string.program_info_director) else null
                )
            requireView().findViewById<TextViewExpandable>(miroria.voo.be.voo_mobile.ViewIds.starring)
                .setContent(
                    it.synopsis,
                    true,
                    if (DeviceUtils.showExtendedInfo()) getString(R.string.program_info_starring) else null
                )
            // expandListener is attached here, and it drives the expanded flag that the button
            // focus listener reads.
            requireView().findViewById<TextViewExpandable>(miroria.voo.be.voo_mobile.ViewIds.synopsis)
                .apply {
                    setContent(it.longSynopsis, true)
                }
                .setOnExpandOrTruncateListener(expandListener)

            // The synopsis is made focusable so D-pad focus can rest on it. The empty-button case
            // relies on this when it sets nextFocusDownId on the synopsis.
            requireView().findViewById<TextViewExpandable>(miroria.voo.be.voo_mobile.ViewIds.synopsis).apply {
                isFocusable = true
            }
        }
        // On tablets, the directors layout and the casting spacer share one visibility, shown only
        // when the directors text is non-empty. The starring layout and the season/episode line
        // each follow their own text, and both titles get their label followed by a colon.
        if (DeviceUtils.isTablet()) {
            if (requireView().findViewById<TextViewExpandable>(miroria.voo.be.voo_mobile.ViewIds.directors).text.isNotEmpty()) {
                view?.findViewById<LinearLayout>(miroria.voo.be.voo_mobile.ViewIds.directors_layout)?.visibility =
                    View.VISIBLE
                view?.findViewById<View>(miroria.voo.be.voo_mobile.ViewIds.casting_space)?.visibility =
                    View.VISIBLE
            } else {
                view?.findViewById<LinearLayout>(miroria.voo.be.voo_mobile.ViewIds.directors_layout)?.visibility =
                    View.GONE
                view?.findViewById<View>(miroria.voo.be.voo_mobile.ViewIds.casting_space)?.visibility =
                    View.GONE
            }
            view?.findViewById<LinearLayout>(miroria.voo.be.voo_mobile.ViewIds.starring_layout)?.apply {
                visibility = if (requireView().findViewById<TextViewExpandable>(miroria.voo.be.voo_mobile.ViewIds.starring).text.isNotEmpty()) View.VISIBLE else View.GONE
            }
            requireView().findViewById<TextView>(miroria.voo.be.voo_mobile.ViewIds.season_episode).apply {
                visibility =
                    if (requireView().findViewById<TextView>(miroria.voo.be.voo_mobile.ViewIds.season_episode).text.isNotEmpty()) View.VISIBLE else View.GONE
            }
            view?.findViewById<TextView>(miroria.voo.be.voo_mobile.ViewIds.directors_title)?.apply {
                text = getString(R.string.program_info_director) + ":"
            }
            view?.findViewById<TextView>(miroria.voo.be.voo_mobile.ViewIds.starring_title)?.apply {
                text = getString(R.string.program_info_starring) + ":"
            }
        }
    }

    override fun openScene(openSceneRequest: OpenSceneRequest) {
        railsViewModel.openScene(openSceneRequest)
    }

    /**
     * Casts the host to HomeNavigator; a host that does not implement it throws
     * ClassCastException.
     */
    override fun openUpcomingAirings(resourceId: String) {
        (activity as HomeNavigator).openUpcomingAirings(resourceId)
    }

    /**
     * Opens the given MultiCard in MultipleWaysToWatchActivity, with the host cast to
     * BaseActivity.
     */
    override fun openEpisodes(canonical: Canonical) {
        MultipleWaysToWatchActivity.start(activity as BaseActivity, canonical)
    }

    /**
     * Only successful, non-null section groups reach the callback. Loading, Error and the error
     * callback do nothing, so a failed load leaves the related content as it was.
     */
    override fun observeSections(onRelatedContent: (sectionGroup: SectionGroup) -> Unit) {
        sharedViewModel2.pageData.observeWithError(
            viewLifecycleOwner,
            getAppComponent(),
            observe = {
                when (it.status) {
                    Status.Success -> it.data?.let { onRelatedContent(it) }
                    Status.Error -> {}
                    Status.Loading -> {}
                }
            },
            onError = {
            }
        )
    }

    /**
     * Only flips the expanded flag that the button focus listener reads; it has no other effect.
     */
    private val expandListener =
        object : TextViewExpandable.OnExpandOrTruncateListener {
            override fun onExpand() {

                expanded = false
            }

            override fun onTruncate() {

                expanded = true
            }
        }

    /**
     * Reads back the card and referrer that newInstance stored. canonicalUrl is the card's scId
     * for a MultiCard and null otherwise. Observers are registered before selectedItem is set, so
     * this first value reaches loadSections.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val definitionExtraData = arguments?.getParcelable<Card>("ADDITIONAL_DATA")
        referrer = arguments?.getString("TRACK_ID")
        canonicalUrl = (definitionExtraData as? Canonical)?.scId
        observeViewModel()
        sharedViewModel2.selectedItem.value = definitionExtraData
    }

    /**
     * The panel calls these methods for button actions. currentContent delegates to the fragment,
     * so it always reflects selectedItem.
     */
    private val buttonListener =
        object : ProgramInfoButtonListener {
            override val currentContent: Card?
                get() = this@ProgramInfoFragment.currentContent

            override fun refresh() {
                // Sets the refreshing flag on the activity-scoped EventsViewModel, where any
                // observer in that activity sees it.
                viewModel.refreshing.value = true
            }

            // Does nothing unless the host is a BaseActivity. Otherwise, a UPnP device is
            // requested through railsViewModel, and the action is passed along with the dialog
            // option.
            override fun showChooseBox(
                dialogContext: ChooseBoxActivity.ChooseBoxOption,
                action: () -> Unit
            ) {
                (activity as? BaseActivity)?.let {
                    it.requestUpnpDevice(
                        dialViewModel = railsViewModel,
                        dialogContext = dialogContext,
                        action = action
                    )
                }
            }

            // Sets or clears a reminder for id. It needs notifications enabled and an active
            // profile id. The button shows its loading state until Success or Error returns it to
            // idle.
            override fun toggleFavourite(
                id: String,
                selected: Boolean,
                buttonLayout: View
            ) {
                val notificationsEnabled =
                    NotificationManagerCompat.from(buttonLayout.context).areNotificationsEnabled()
                // When notifications are disabled, no request is made. The settings dialog is
                // handed to runWhenActive, and the method returns.
                if (notificationsEnabled.not()) {
                    activity?.let {
                        it.runWhenActive {
                            (activity as BaseActivity).showSettingsDialog(
                                title = getString(R.string.reminder_permission_alert_title),
                                text = getString(R.string.reminder_permission_alert_message)
                            )
                        }
                    }
                    return
                }
                // Without an active profile or profile id, nothing happens, not even the loading
                // state.
                profileViewModel.getActiveProfile()?.id?.let {
                    buttonActionHandler.showLoadingState(buttonLayout)
                    (activity as BaseActivity).settingsViewModel.addReminder(it, id, selected)
                        .observeWithError(
                            viewLifecycleOwner,
                            getAppComponent(),
                            observe = {
                                when (it.status) {
                                    Status.Success -> {
                                        buttonActionHandler.showIdleState(buttonLayout)
                                        // The alarms' sync starts with the back end's answer
                                        // (ReminderViewModel.addReminder), not here: the
                                        // repository posts Success before it sends the request.
                                        sharedViewModel2.selectedItem.value?.let { card ->
                                            val content = ContentUnwrapper.unwrap(card)
                                            // Only a ProgramItem gets its onReminders flag updated
                                            // and the row redrawn; other content just returns to
                                            // idle.
                                            if (content is ProgramItem) {
                                                content.onReminders = selected
                                                sharedViewModel2.buttonData.value?.let {
                                                    // The row is redrawn from the latest buttonData
                                                    // list, with forceFocus true so focus lands on the
                                                    // MySelectionButton.
                                                    displayButtons(it.second, true)
                                                }
                                            }
                                        }
                                    }

                                    Status.Error -> {
                                        buttonActionHandler.showIdleState(buttonLayout)
                                    }

                                    Status.Loading -> {
                                    }
                                }
                            }
                        )
                }
            }

            // No profile id means no request. Local wish-list state and tracking change only after
            // SUCCESS, and only for a ProgramItem.
            override fun toggleWatchlist(
                id: String,
                selected: Boolean,
                buttonLayout: View
            ) {
                profileViewModel.getActiveProfile()?.id?.let {
                    buttonActionHandler.showLoadingState(buttonLayout)
                    // The profile id, title id and new state are sent; the result is observed for
                    // the view's lifecycle.
                    titleViewModel.updateTitleStatus(it, id, selected)
                        .observeWithError(
                            viewLifecycleOwner,
                            getAppComponent(),
                            observe = {
                                when (it.status) {
                                    Status.Success -> {
                                        buttonActionHandler.showIdleState(buttonLayout)
                                        sharedViewModel2.selectedItem.value?.let { canonical ->
                                            val content = ContentUnwrapper.unwrap(canonical)
                                            if (content is ProgramItem) {
                                                // selected true sends an add tracking request, and
                                                // false sends a remove. Both carry the user id,
                                                // scId, page id, referrer and session id.
                                                if (selected) {
                                                    (activity as BaseActivity).mainViewModel.addToWishlist(
                                                        AddWishlistRequest.Builder(
                                                            profileViewModel.getActiveUserId(),
                                                            content.scId,
                                                            if (AmPmChecker.containsPm((canonical as? Canonical)?.cwId)) {
                                                                (canonical as? Canonical)?.cwId
                                                            } else {
                                                                // cwId is sent only when AmPmChecker.containsPm
                                                                // accepts it. Otherwise null is sent, including when
                                                                // the card is not a MultiCard.
                                                                null
                                                            },
                                                            getPageId(),
                                                            referrer,
                                                            (activity as BaseActivity).atesClient.session.sessionId
                                                        ).build()
                                                    )
                                                } else {
                                                    (activity as BaseActivity).mainViewModel.removeFromWishlist(
                                                        RemoveWishlistRequest.Builder(
                                                            profileViewModel.getActiveUserId(),
                                                            content.scId,
                                                            if (AmPmChecker.containsPm((canonical as? Canonical)?.cwId)) {
                                                                (canonical as? Canonical)?.cwId
                                                            } else {
                                                                null
                                                            },
                                                            getPageId(),
                                                            referrer,
                                                            (activity as BaseActivity).atesClient.session.sessionId
                                                        ).build()
                                                    )
                                                }
                                                // The local flag changes after the tracking call is
                                                // made. The redraw then reads it back for the
                                                // wish-list icon.
                                                content.onWishList = selected
                                                sharedViewModel2.buttonData.value?.let {
                                                    displayButtons(it.second, true)
                                                }
                                            }
                                        }
                                    }

                                    Status.Error -> {
                                        buttonActionHandler.showIdleState(buttonLayout)
                                    }

                                    Status.Loading -> {
                                    }
                                }
                            }
                        )
                }
            }

            // Only a non-null destination on a HomeActivity host is handled. The string is parsed
            // as a Uri and opened only if deepLinkManager returns a deep link for it; otherwise
            // nothing happens.
            override fun openTitleDetails(destination: String?) {
                destination?.let {
                    (activity as? HomeActivity)?.let {
                        val uriParsed = Uri.parse(destination)
                        it.deepLinkManager.parse(uriParsed)?.let { deeplink ->
                            it.openDeepLink(deeplink)
                        }
                    }
                }
            }
        }
}
