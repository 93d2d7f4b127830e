/*
 * Shows a channel detail page: a header filled from the channel, related sections, and a rail of
 * action buttons (watch live, favourite, record). The channel comes from the fragment arguments,
 * either as a full EpgProgram or as a LinkItem whose id is looked up in the EPG channel list;
 * either path then loads the sections and builds the rail. The shared reminderSet flag is set from
 * the channel in fetchSections, from the locked-channel list on each resume, and after a
 * successful favourite toggle. Each change goes through setReminderState, which rebuilds the rail.
 * Rail clicks reach railListener, which calls sharedViewModel2 and observes the LiveData results
 * with viewLifecycleOwner.
 */
package miroria.voo.be.voo_mobile.channel.detail

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelLazy
import be.talrovex.player.model.VideoContent
import be.vootvplus.app.R
import app.config.RemoteConfigValues as FeatureFlags
import app.config.RemoteConfigValues
import app.config.device.DeviceUtils
import app.view.animation.ViewAnimations
import app.card.model.LinkItem
import app.recording.model.SectionGroup
import kotlinx.android.synthetic.main.fragment_program_info.*
import app.epg.model.EpgProgram
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.safeShowToast
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.ui.programinfo.FavoriteButton
import miroria.voo.be.voo_mobile.ui.programinfo.ProgramInfoButton
import miroria.voo.be.voo_mobile.ui.programinfo.ProgramInfoListener
import miroria.voo.be.voo_mobile.ui.programinfo.RecordButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchLiveButton
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseInfoFragment
import miroria.voo.be.voo_mobile.viewmodel.ChannelViewModel
import miroria.voo.be.voo_mobile.viewmodel.EventsViewModel

class ChannelDetailFragment : BaseInfoFragment() {

    companion object Factory {
        /**
         * Stores the whole channel under "CHANNEL", so onActivityCreated can use it at once
         * without looking anything up.
         */
        fun newInstance(epgChannel: EpgProgram): ChannelDetailFragment {
            return ChannelDetailFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("CHANNEL", epgChannel)
                arguments = bundle
            }
        }

        /**
         * Stores only a link under "CHANNEL_ID"; onActivityCreated falls back to this key when
         * "CHANNEL" is absent and resolves the channel through loadChannelById.
         */
        fun newInstanceFromChannelContent(channelContent: LinkItem): ChannelDetailFragment {
            return ChannelDetailFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("CHANNEL_ID", channelContent)
                arguments = bundle
            }
        }
    }

    /**
     * Stays null until onActivityCreated or loadChannelById resolves it; most actions that need an
     * id return early while it is null.
     */
    private var channel: EpgProgram? = null
    /**
     * Changed only through setReminderState, so the favourite button always matches it after a
     * rebuild.
     */
    private var reminderSet = false

    val isReminderSet get() = reminderSet

    val viewModel: EventsViewModel by ViewModelLazy(EventsViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }
    val epgViewModel: ChannelViewModel by ViewModelLazy(ChannelViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }

    /**
     * Used as the player content when the live-stream request succeeds without data. Nullable
     * channel fields pass through as null, isLive defaults to false, and a null channel turns the
     * position into the string "null".
     */
    private fun buildVideoContent(): VideoContent {
        return VideoContent.getEmptyLinearVideoContent(
            channel?.channelId,
            channel?.title,
            channel?.position.toString(),
            isReminderSet,
            channel?.isLive ?: false,
            channel?.description,
            channel?.episode
        )
    }

    /**
     * Click handlers for the rail buttons; several only flag the events view model as refreshing,
     * and the handlers with empty bodies do nothing.
     */
    val railListener: ProgramInfoListener = object : ProgramInfoListener() {

        override fun onMySelectionClick(view: View) {
            viewModel.refreshing.value = true
        }

        override fun onReminderClick(view: View) { viewModel.refreshing.value = true }
        override fun onWatchLiveClick(view: View) {
            // With no channel id no request is made and the button keeps its idle state.
            val channelId = channel?.channelId ?: return

            showLoadingState(view)
            // Loading shows the page spinner; Success hides it, resets the button and opens the
            // player; Error only resets the button.
            sharedViewModel2.getChannelVideoContent(channelId).observeWithError(
                viewLifecycleOwner, getAppComponent(),
                observe = {
                    hideLoading()

                    if (it.status == Status.Success) {
                        showIdleState(view)

                        openPlayer(it.data ?: buildVideoContent(), 1)
                    } else if (it.status == Status.Error) {
                        showIdleState(view)
                    } else if (it.status == Status.Loading) {
                        showLoading()
                    }
                }
            )
        }

        // Requests the opposite of the current flag, e.g. with the flag false it asks for
        // favourite true; the flag only flips after the server succeeds.
        override fun onFavoriteClick(view: View) {
            viewModel.refreshing.value = true

            // Update Property
            updateReminder(!isReminderSet, view)
        }

        // The id may be null when the channel has not been resolved yet.
        override fun onRecordClick() { openCreateManualRecording(channel?.channelId) }
        override fun onRecordModifyClick(hasConflicts: Boolean, deleteRecordings: Boolean, view: View) {
            viewModel.refreshing.value = true
        }

        override fun onSubscriptionClick(view: View) { }
        override fun onOtherWaysClick() { }
        override fun onWatchClick() { }
        override fun onWatchTrailerClick() { }
        override fun onWatchProgramClick() { }
        override fun onWatchOnStbClick() { }
        override fun onUpcomingAiringClick(view: View) { }
    }

    /**
     * Buttons take their state when they are built, so the whole rail is rebuilt on every call,
     * even when the value has not changed.
     */
    fun setReminderState(reminder: Boolean) {
        reminderSet = reminder

        buildRail()
    }

    /**
     * The button shows a loading state until Success or Error. Only Success stores the new value,
     * so a failed request leaves the flag and the rail unchanged.
     */
    private fun updateReminder(reminder: Boolean, view: View) {
        val channelId = channel?.channelId ?: return
        railListener.showLoadingState(view)

        sharedViewModel2.updateChannelFavorite(channelId, reminder).observeWithError(
            viewLifecycleOwner,
            getAppComponent(),
            observe = {
                if (it.status == Status.Success) {
                    railListener.showIdleState(view)
                    setReminderState(reminder)
                } else if (it.status == Status.Error) {
                    railListener.showIdleState(view)
                } else if (it.status == Status.Loading) {
                }
            }
        )
    }

    private fun buildRail() {
        // Cleared first because this runs again on every setReminderState; without it, the buttons
        // would pile up.
        button_container.removeAllViews()

        // Create Buttons
        val buttons = arrayListOf<ProgramInfoButton>()

        // Check State
        if (channel?.isPlayableNow() == true) {
            buttons.add(WatchLiveButton(railListener, true))
        }

        // Favourite Button
        buttons.add(FavoriteButton(isReminderSet, railListener))

        // Recording Button
        if (channel?.canPlay() == true && sharedViewModel.stbCpe != null &&
                FeatureFlags.isRecordingsEnabled) {
            val profile = profileViewModel.getActiveProfile()

            if (profile?.isKid != true) {
                buttons.add(RecordButton(railListener))
            }
        }

        // Add Buttons to the rail
        for (e in buttons) {
            // Buttons are drawn in list order, and only WatchLiveButton gets the hero style.
            val isHero = e is WatchLiveButton
            createInfoButton(e, isHero)
        }

        // Adjust the content margin on tablets
        if (DeviceUtils.isTablet()) {
            // On tablets the content's top margin depends on whether the rail has any buttons.
            val layoutParams = content_container.layoutParams as RelativeLayout.LayoutParams
            val margin = if (buttons.isNotEmpty()) {
                resources.getDimension(R.dimen.program_info_level2_rail_margin_top_with_buttons)
            } else resources.getDimension(R.dimen.program_info_level2_rail_margin_top_without_buttons)

            layoutParams.setMargins(0, margin.toInt(), 0, 0)
        }
    }

    private fun loadChannelById(channelLink: LinkItem?) {
        // A missing link loads nothing, so the page stays empty.
        if (channelLink == null) return

        epgViewModel.getEpgChannels().observeWithError(
            viewLifecycleOwner, getAppComponent(),
            observe = {
                if (it.status == Status.Success) {
                    // Takes the first channel whose id matches. With no match the channel stays
                    // null, but refreshContent still runs, so the rail holds only the favourite
                    // button.
                    channel = it.data?.firstOrNull { channel ->
                        channel.channelId == channelLink.id }
                    refreshContent()
                } else if (it.status == Status.Error) {
                } else if (it.status == Status.Loading) { }
            }
        )
    }

    private fun refreshContent() {
        // Sections are loaded before the rail is built.
        loadSections()
        buildRail()
    }

    // Reminder Status Requests
    private fun checkReminderStatus() {
        // Needs a resolved channel, so on a first resume before an id lookup finishes this does
        // nothing.
        val channelId = channel?.channelId ?: return

        epgViewModel.getLockedChannels().observeWithError(
            viewLifecycleOwner, getAppComponent(),
            observe = {
                if (it.status == Status.Success) {
                    // The flag becomes true if any locked-channel entry's channelId contains this
                    // channel's id; with null data the flag is left as it is.
                    it.data?.let { data ->
                        setReminderState(data.any { item ->
                            item.channelId?.contains(channelId) == true })
                    }
                } else if (it.status == Status.Error) {
                } else if (it.status == Status.Loading) { }
            }
        )
    }

    /**
     * Reports the page id to the main view model. If the page id is empty, it reports the channel
     * deep link, and an empty string when there is also no channel.
     */
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(
            if (getPageId().isNotEmpty()) getPageId() else {
                channel?.let { v ->
                    DeepLinkParser.buildChannelLink(
                        context,
                        v
                    ).toString()
                } ?: ""
            }
        )
    }

    override fun observeSections(onRelatedContent: (SectionGroup) -> Unit) {
        val channelId = channel?.channelId ?: return

        // The reload action in the error dialog repeats both the section request and the reminder
        // check.
        sharedViewModel2.loadChannelPage(channelId).observeWithError(
            viewLifecycleOwner, getAppComponent(),
            observe = {
                if (it.status == Status.Loading) {
                    // The loaded page (Loading, as the repository posts it) with no data shows a toast. Loading is hidden in both cases.
                    if (it.data != null) onRelatedContent(it.data)
                    else context?.let { ctx -> ctx.safeShowToast("Error") }
                    hideLoading()
                } else if (it.status == Status.Error) {
                    hideLoading()
                } else if (it.status == Status.Success) { showLoading() }
            },
            onError = { errorCode ->
                (activity as BaseActivity).showError(
                    ErrorMessage(errorCode = errorCode, reloadAction = {
                        observeSections(onRelatedContent)
                        checkReminderStatus()
                    })
                )
            }
        )
    }


    /**
     * Runs on every resume so the flag follows changes made on other screens; its result replaces
     * the value that fetchSections set.
     */
    override fun onResume() {
        super.onResume()

        checkReminderStatus()
    }

    override fun fetchSections() {
        // Without a channel the header stays as it is.
        channel?.let {
            val episodeLink = it.episode
            if (episodeLink != null) {
                // The toolbar icon appears only when the channel has an episode link, which is
                // parsed as a Uri.
                showToolbarIcon(Uri.parse(episodeLink))
            }
            // Set Content Title
            content_title.text = it.title

            ViewAnimations.show(header_image)
            ViewAnimations.show(gradient)
            ViewAnimations.show(gradient_bottom)
            ViewAnimations.show(program_info_banner_overlay)

            ViewAnimations.show(directors)
            ViewAnimations.show(starring)
            ViewAnimations.show(synopsis)
            ViewAnimations.show(metadata)
            ViewAnimations.show(season_episode)
            ViewAnimations.show(channel_metadata)

            // The lock is visible only when isLive is exactly true; null hides it.
            lock.visibility = if (it.isLive == true) View.VISIBLE else View.GONE

            // Sets the flag from isNew, which also rebuilds the rail.
            setReminderState(it.isNew == true)
        }
    }

    /**
     * A non-empty value here makes onContentResumed report it instead of the channel deep link.
     */
    override fun getPageId(): String =
        RemoteConfigValues.UxRefs.uxrefChannelPage

    /**
     * Looks the id up in this page's view; null while the view does not exist.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findViewById(id: Int): T = view?.findViewById<View>(id) as T

    /**
     * Runs once the view exists, so the synthetic view references used by refreshContent are
     * available.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Load Channel
        channel = arguments?.getParcelable("CHANNEL")

        // A full channel is used directly; otherwise the page waits for the asynchronous id
        // lookup.
        if (channel == null) loadChannelById(arguments?.getParcelable("CHANNEL_ID"))
        else refreshContent()
    }

    override fun onDestroyView() {
        // Only delegates to the base class.
        super.onDestroyView()
    }
}
