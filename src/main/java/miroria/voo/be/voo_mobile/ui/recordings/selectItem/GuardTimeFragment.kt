/*
 * Lets the user pick a start or end guard time for the recording held by the inherited view model.
 * onCreate reads which of the two from the fragment arguments. setupRecycler flags the list item
 * matching the recording's current value and feeds itemsLive into the adapter. setupViews waits
 * for guardTimeState to emit, and saveGuardTime then writes the resolved value onto the recording
 * and sets the deleting flag. The observers are tied to the activity, so onViewDestroyed detaches
 * them.
 */
package miroria.voo.be.voo_mobile.ui.recordings.selectItem

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import be.vootvplus.app.R
import kotlinx.android.synthetic.main.fragment_select_item.*
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ArgsItem
import miroria.voo.be.voo_mobile.viewmodel.GuardTimeViewModel
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel

class GuardTimeFragment(): SelectItemFragment() {

    /**
     * Callers should go through newInstance so the type travels in the arguments Bundle, which the
     * framework restores when the fragment is recreated.
     */
    companion object Factory {
        fun newInstance(
                itemType: ITEM_TYPE
        ): GuardTimeFragment {
            val fragment = GuardTimeFragment()
            val args = Bundle()
            args.putSerializable("ARG_TYPE", itemType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This default applies only when no "ARG_TYPE" argument was given.
     */
    private var itemType = ITEM_TYPE.START_GUARD_TIME

    private val viewModel2: GuardTimeViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.arguments?.let {
            // The cast expects the value stored by newInstance; any other serializable under this
            // key throws ClassCastException.
            it.getSerializable("ARG_TYPE")?.let { type -> itemType = type as ITEM_TYPE }
        }
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // The observers are bound to the activity, which outlives this view, so they are removed by
        // hand.
        viewModel2.guardTimeState.removeObservers(activity as BaseActivity)
        viewModel2.itemsLive.removeObservers(activity as BaseActivity)
    }

    override fun setupViews() {
        // Saving is driven by guardTimeState rather than by a click here, so a tap on an item only
        // reaches the recording once the view model emits.
        viewModel2.guardTimeState.observeOnce(activity as BaseActivity, Observer { saveGuardTime() })
    }

    override fun setupRecycler() {
        recycler_view.layoutManager = LinearLayoutManager(context)
        val adapter = SettingsListAdapter().apply { setDarkBackground(true) }

        val recording = viewModel.selectedRecording
        // BOX and CHANNEL fall to the else branch, which compares items against a string resource
        // id instead of a recording value.
        val foundTime = when (itemType) {
            ITEM_TYPE.START_GUARD_TIME -> recording?.guardTimeStartValue
            ITEM_TYPE.END_GUARD_TIME -> recording?.guardTimeEndValue
            else -> R.string.guard_time_15_min
        }

        // Marks the radio item whose value matches the recording's current guard time.
        viewModel2.items.apply {
            forEach {
                val item = it as ArgsItem
                // A null recording or a null stored value leaves every item unflagged, so nothing
                // shows as chosen.
                item.isFlag = (foundTime != null && it.viewType == foundTime)
            }
        }

        recycler_view.adapter = adapter
        // Each emission replaces the adapter's contents through ListObserver.
        viewModel2.itemsLive.observe(activity as BaseActivity, ListObserver(adapter))
    }

    override fun setupListeners() {
        pageViewModel.setToolbarType(NavigationViewModel.ToolbarType.LEVEL_3_MODAL)
        // BOX and CHANNEL keep whatever title was already set.
        when (itemType) {
            ITEM_TYPE.START_GUARD_TIME -> pageViewModel.setTitle(getString(R.string.guard_time_start_title))
            ITEM_TYPE.END_GUARD_TIME -> pageViewModel.setTitle(getString(R.string.guard_time_end_title))
            else -> {}
        }
    }

    fun saveGuardTime() {
        val recording = viewModel.selectedRecording

        when (itemType) {
            ITEM_TYPE.START_GUARD_TIME -> {
                // The boolean picks the side: true resolves the start guard time, false the end.
                recording?.guardTimeStart = viewModel2.resolveGuardTime(true)
            }
            ITEM_TYPE.END_GUARD_TIME -> {
                recording?.guardTimeEnd = viewModel2.resolveGuardTime(false)
            }
            else -> {}
        }

        // The flag is raised even when the recording is null and nothing was written.
        viewModel.getDeleting().value = true
    }
}
