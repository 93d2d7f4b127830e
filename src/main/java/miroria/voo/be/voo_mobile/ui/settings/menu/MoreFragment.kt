/*
 * Abstract screen that shows the settings menu list and handles sign-out. On view creation it asks
 * the view model to publish its items. It then observes three streams: message counts are passed
 * to onBadgeCountChanged for subclasses, sign-out requests open a yes/no dialog whose yes calls
 * signOut, and sign-out completion resolves a deep link on the host. The list is fed from
 * itemsLive through a SettingsListAdapter, with the recordings row greyed when no recording box is
 * known. The host activity must be a BaseActivity, because several steps cast to it.
 */
package miroria.voo.be.voo_mobile.ui.settings.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.AppScreen
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.core.DeepLinkParser
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.dialog.safeShow
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.settings.SettingsBaseFragment
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ActionRow
import miroria.voo.be.voo_mobile.viewmodel.SettingsViewModel2

abstract class MoreFragment : SettingsBaseFragment() {

    abstract fun onBadgeCountChanged(count: Int)

    /**
     * Scoped through FragmentViewModelStoreSupplier and built with viewModelFactory on first
     * access; it is open so subclasses can supply another instance.
     */
    open val viewModel: SettingsViewModel2 by ViewModelLazy(
        SettingsViewModel2::class,
        FragmentViewModelStoreSupplier(this),
        { viewModelFactory }
    )

    private fun showSignOutDialog() {
        buildSignOutDialog()?.safeShow()
    }

    /**
     * Yields null when the fragment has no context, in which case nothing is shown. No closes the
     * dialog without any action, and the show listener gives No the initial focus.
     */
    private fun buildSignOutDialog(): AlertDialog? {
        return context?.let {
            AlertDialog.Builder(it, R.style.AlertDialogTheme)
                .apply {
                    setTitle(R.string.more_sign_out_popup_title)
                    setMessage(R.string.more_sign_out_popup_message)
                    setPositiveButton(R.string.common_yes) { _, _ ->
                        viewModel.signOut()
                    }
                    setNegativeButton(R.string.common_no, NoOpClickListener)
                }
                .create()
                .apply { setOnShowListener(ShowFocusListener(this)) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.more_fragment_layout, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume; skipped while detached.
        activity?.let { setTitleResource(R.string.more_title, it) }
    }

    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(
            DeepLinkParser.buildSectionLink(
                context,
                AppScreen.SETTINGS
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called before itemsLive is observed in setupRecyclerView; that observer then receives
        // the latest published value.
        viewModel.publishItems()
        viewModel.messages.observeOnce(viewLifecycleOwner, Observer { count ->
            onBadgeCountChanged(count)
        })
        viewModel.signOutCompleted.observeOnce(viewLifecycleOwner, Observer {
            if (it)
                (activity as BaseActivity).resolveDeepLink()
        })
        viewModel.signOutRequests.observeOnce(viewLifecycleOwner, Observer { signOut ->
            if (signOut) {
                showSignOutDialog()
            }
        })
        setupRecyclerView()
    }

    protected open fun setupRecyclerView() {
        // The adapter is created only once here; the observer below looks the view up again and
        // casts its adapter back to SettingsListAdapter.
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).run {
            layoutManager = LinearLayoutManager(this@MoreFragment.context)
            adapter = SettingsListAdapter()
        }
        viewModel.itemsLive.observe(viewLifecycleOwner, Observer {
            // Null emissions leave the current list as it is.
            if (it != null) {
                requireView().findViewById<RecyclerView>(ViewIds.recycler_view).run {
                    // The recordings entry is greyed out when no recording box (STB) is known
                    it.map { item ->
                        val reminders = R.string.more_item_recordings
                        // Matches the row whose viewType equals the recordings string id, and only
                        // when there is no recording box.
                        if (item.viewType == reminders && sharedViewModel.stbCpe == null && item is ActionRow) {
                            // Mutates the item object in place before it is submitted, so the
                            // adapter binds the greyed icon.
                            item.trailingIcon = R.color.light_grey_30
                        }
                    }
                    (adapter as SettingsListAdapter).submitItems(it)
                }
            }
        })
    }
}
