/*
 * Shows the channel renumbering list and keeps the selected channel in view through a sticky row
 * that is pinned to the top or bottom edge once its real row scrolls off screen. Channel lists
 * from ChannelOrderViewModel replace the contents of SettingsListAdapter. Each new list hides the
 * sticky row and checks again whether to offer a restore action. A second view model reports
 * renumbering status, tells the hosting BaseActivity, and pushes its data back into the order view
 * model. The scroll listener and hideStickyLayout share bindState, and the sticky holder must be
 * built before either runs.
 */
package miroria.voo.be.voo_mobile.ui.settings.renumber

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.AppScreen
import be.vootvplus.app.R
import kotlinx.android.synthetic.main.renumbering_more_fragment_layout.*
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.dialog.safeShow
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.settings.SettingsBaseFragment
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.holders.RenumberingChannelViewHolder
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ChannelItem
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem
import miroria.voo.be.voo_mobile.viewmodel.ChannelOrderViewModel
import miroria.voo.be.voo_mobile.viewmodel.ChannelViewModel

class RenumberMoreFragment : SettingsBaseFragment() {
    /**
     * Scoped to this fragment. It holds the channel list, the header item, and the selected
     * channel and position that the scroll listener reads.
     */
    val channelViewModel: ChannelOrderViewModel by viewModels(
        { this },
        { viewModelFactory }
    )
    /**
     * Built with the same factory and owner. It is only observed for renumbering status.
     */
    private val restoreViewModel: ChannelViewModel by viewModels(
        { this },
        { viewModelFactory }
    )
    /**
     * Built in onViewCreated because sticky_layout exists only once the view is inflated; it is
     * rebuilt each time the view is created.
     */
    private lateinit var stickyController: RenumberingChannelViewHolder
    /**
     * Belongs to the fragment, not the view, so setupRecyclerView attaches the same instance again
     * when the view is recreated.
     */
    val adapter = SettingsListAdapter()

    /**
     * Stateless handler shared by the cancel button of every restore dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) = di.dismiss()
    }

    /**
     * The edge where the sticky row is pinned; NotBind means it is hidden or not bound yet.
     */
    private enum class ScrollEdge { Top, Bottom, NotBind }

    /**
     * Set by the scroll listener and reset by hideStickyLayout, so later scroll events skip
     * rebinding while the selection stays past the same edge.
     */
    private var bindState: ScrollEdge = ScrollEdge.NotBind

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.renumbering_more_fragment_layout, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        channelViewModel.channelListLiveData.removeObservers(this)
    }

    /**
     * Each pause asks the host's user view model to refresh profile data; the cast throws if the
     * host is not a BaseActivity.
     */
    override fun onPause() {
        (activity as BaseActivity).userViewModel.refreshProfileData()
        super.onPause()
    }

    /**
     * Publishes the renumber section link to the activity's main view model whenever the content
     * resumes.
     */
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(DeepLinkParser.buildSectionLink(context, AppScreen.CHANNEL_SETTINGS_RENUMBER))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stickyController = RenumberingChannelViewHolder(sticky_layout, false)
        // LiveData delivers only after the view lifecycle starts, which is after onViewCreated
        // returns. So the header submitted in setupRecyclerView shows first, and any cached list
        // then replaces it.
        observeChannels()
        setupRecyclerView()
        attachScrollListener()
        setupTitle()
        observeRestoreStatus()
    }

    /**
     * Reassigning layoutParams after changing gravity makes the view lay itself out again; the
     * cast assumes the parent is a FrameLayout.
     */
    fun setStickyAtTop(top: Boolean) {
        sticky_layout.apply {
            visibility = View.VISIBLE
            (layoutParams as FrameLayout.LayoutParams).apply {
                gravity = if (top) Gravity.TOP else Gravity.BOTTOM
            }.let { p ->
                layoutParams = p
            }
        }
    }

    /**
     * Example: the selection is at 3 and the visible rows are 10 to 20, so the row is bound and
     * pinned to the top with bindState Top. At 12 to 22 the Top branch returns without rebinding.
     * Back at 0 to 10, row 3 is visible and the sticky row is hidden.
     */
    private fun attachScrollListener() = recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val selectedChannel = channelViewModel.selectedChannel ?: return
            // Scroll callbacks with dy 0 also come from layout passes, so those are ignored.
            if (dy == 0) return

            val selectedPosition = channelViewModel.selectedPosition
            // Both lookups return RecyclerView.NO_POSITION, which is -1, when nothing is laid out.
            val firstVisibleItemPosition = (recycler_view.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val lastVisibleItemPosition = (recycler_view.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

            when {
                selectedPosition == null -> {
                    hideStickyLayout()
                }
                // Already pinned to this edge and still off it, so the existing binding is kept
                // instead of rebinding on every scroll frame.
                bindState == ScrollEdge.Top && selectedPosition < firstVisibleItemPosition -> {
                    // Above view
                    return
                }
                bindState == ScrollEdge.Bottom && selectedPosition > lastVisibleItemPosition -> {
                    // Below view
                    return
                }
                // The selection has just moved past an edge, so the sticky row is bound once and
                // pinned there.
                selectedPosition < firstVisibleItemPosition -> {
                    // Above view
                    stickyController.bind(selectedChannel)
                    setStickyAtTop(true)
                    bindState = ScrollEdge.Top
                }
                selectedPosition > lastVisibleItemPosition -> {
                    // Below view
                    stickyController.bind(selectedChannel)
                    setStickyAtTop(false)
                    bindState = ScrollEdge.Bottom
                }
                else -> hideStickyLayout()
            }
        }
    })

    private fun observeChannels() {
        channelViewModel.channelListLiveData.observe(viewLifecycleOwner, object : Observer<List<SettingsItem>> {
            // Positions may shift with a new list, so any pinned row is dropped before the restore
            // check.
            override fun onChanged(channels: List<SettingsItem>) {
                adapter.submitItems(channels)
                hideStickyLayout()
                showRestoreDialog()
            }
        })
    }

    private fun setupRecyclerView() {
        recycler_view.apply {
            // Must stay a LinearLayoutManager because the scroll listener casts to it.
            layoutManager = LinearLayoutManager(this@RenumberMoreFragment.context)
            adapter = this@RenumberMoreFragment.adapter
        }
        // Shows the header right away, before channelListLiveData emits.
        adapter.submitItems(listOf(channelViewModel.headerItem))
    }

    private fun setupTitle() {
        setTitle(getString(R.string.renumber_channels_title), activity as FragmentActivity)
    }

    private fun observeRestoreStatus() {
        // Success unlocks channels on the activity. Loading feeds its data into channelViewModel
        // and rechecks restore. Error does nothing in this block; the trailing lambda turns an
        // error code into an ErrorMessage whose reload action runs setupRecyclerView again.
        restoreViewModel.getRenumberingChannels().observeWithError(viewLifecycleOwner, appComponent, {
            when (it.status) {
                Status.Success -> {
                    (activity as BaseActivity).onChannelsUnlocked()
                }
                Status.Error -> {}
                Status.Loading -> {
                    channelViewModel.setChannels(it.data)
                    (activity as BaseActivity).onChannelsUpdated()
                    showRestoreDialog()
                }
            }
        }) { errorCode ->
            (activity as BaseActivity).showError(ErrorMessage(errorCode = errorCode, reloadAction = { setupRecyclerView() }))
        }
    }

    private fun hideStickyLayout() {
        // The synthetic lookup can be null when no view exists, and then bindState is left
        // unchanged.
        sticky_layout?.apply {
            visibility = View.GONE
            bindState = ScrollEdge.NotBind
        }
    }

    private fun showRestoreDialog() {
        // Passes a dialog builder with 0 when a restorable channel exists, otherwise NoOpCallback
        // with 4. Both calls use the same button label.
        if (hasRestorableChannel()) navigateToDeepLink(getString(R.string.renumber_channels_restore_button), {
            // Without an attached activity the builder yields null and safeShow is skipped.
            activity?.let {
                AlertDialog.Builder(it, R.style.AlertDialogTheme)
                    .setMessage(R.string.renumber_channels_restore_text)
                    .setPositiveButton(R.string.renumber_channels_restore_confirm) { di, _ ->
                        with(channelViewModel) {
                            (loadChannels() as LiveData<Resource<Any?>>).observeWithError(viewLifecycleOwner, appComponent, {
                                // Results arrive through the view lifecycle, not the dialog. On
                                // Loading the no-op link is sent and restore status is observed
                                // again.
                                when (it.status) {
                                    Status.Success -> (activity as BaseActivity).onChannelsUnlocked()
                                    Status.Error -> (activity as BaseActivity).onChannelsUpdated()
                                    Status.Loading -> {
                                        navigateToDeepLink(getString(R.string.renumber_channels_restore_button), NoOpCallback, 4)
                                        observeRestoreStatus()
                                    }
                                }
                            })
                        }
                        // Dismisses right after subscribing without waiting for the load result.
                        di.dismiss()
                    }
                    .setNegativeButton(R.string.common_cancel, DismissClickListener)
                    .create()
            }?.safeShow()
        }, 0) else navigateToDeepLink(getString(R.string.renumber_channels_restore_button), NoOpCallback, 4)
    }

    /**
     * True only if some ChannelItem has a non-null personalNumber. For example, [header, item with
     * null, item with 5] gives true; a header-only or null list gives false.
     */
    private fun hasRestorableChannel() = channelViewModel.channelListLiveData.value?.any { (it as? ChannelItem)?.channel?.personalNumber != null }
        ?: false

    companion object {
        /**
         * Takes no arguments; everything is loaded through the view models.
         */
        fun newInstance() = RenumberMoreFragment()
    }
}
