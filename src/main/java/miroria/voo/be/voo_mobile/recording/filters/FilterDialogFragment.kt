/*
 * Hosts the sort filter as a full-screen dialog backed by FilterViewModel. Taps in the list only
 * store a pending type in the view model. The confirm button writes that type to the preferences
 * and dismisses. Every dismissal resets the pending type from the stored preference, so a choice
 * that was never confirmed is dropped. The list's starting row comes from the stored preference of
 * the view model's current tab.
 */
package miroria.voo.be.voo_mobile.recording.filters

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import javax.inject.Inject
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.ui.base.Dismissible
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel
import miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory
import miroria.voo.be.voo_mobile.widget.VooButton
import miroria.voo.be.voo_mobile.widget.toolbar.VooToolbar
import app.config.device.DeviceUtils
class FilterDialogFragment : DialogFragment(), Dismissible {
    @Inject
    lateinit var factory: ViewModelFactory
    /**
     * The view model is created on first use with the injected factory, so it must not be read
     * before onAttach has run the injection.
     */
    private val viewModel: FilterViewModel by ViewModelLazy(
        FilterViewModel::class,
        FragmentViewModelStoreSupplier(this),
        { factory })

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so factory is set before anything can reach
        // viewModel.
        VooApplication.component.injectBinding(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogFilterStyle);
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window features must be requested before the dialog's content is set, and that happens
        // after this view is returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.recording_filters_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Stretching the window and clearing its background lets the inflated layout fill the
        // screen with its own look.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each setup step looks up views through requireView(), so these steps must run here, once
        // the view exists.
        setupToolbar()
        setupFilterList()
        setupDialogWindow()
        setupConfirmButton()
    }
    override fun close() {
        super.close()
    }
    private fun setupFilterList() {
        val adapter = FilterAdapter()
        adapter.setListener(object : FilterAdapter.OnFilterSelectedListener {
            override fun onFilterSelected(filter: FilterViewModel.FilterOption) {
                viewModel.selectFilterType(filter.type)
            }
        })
        // The stored preference's value doubles as the start index. The list itself is whatever
        // the view model has already built.
        adapter.setFilters(viewModel.getFilters(),viewModel.loadSortType(requireContext()).value)
        val recycler = requireView().findViewById<RecyclerView>(ViewIds.filter_list)
        recycler.layoutManager = LinearLayoutManager(getContext())
        requireView().findViewById<RecyclerView>(ViewIds.filter_list).adapter = adapter
    }
    private fun setupDialogWindow() {
        val ctx = context ?: return
        // Only tablets get tap-on-root dismissal and the custom window animation; phones keep the
        // defaults.
        if (!DeviceUtils.isTablet(ctx)) return
        requireView().findViewById<LinearLayout>(ViewIds.root_layout).setOnClickListener { dismiss() }
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }
    private fun setupConfirmButton() {
        requireView().findViewById<VooButton>(ViewIds.confirm).setOnClickListener {
            // The preference is written before dismiss(), so the stored type that onDismiss
            // reloads matches the confirmed choice.
            viewModel.applySortPreference(requireContext())
            dismiss()
        }
    }


    private fun setupToolbar() {
        requireView()
            .findViewById<VooToolbar>(ViewIds.toolbar_filters)
            .toolbarNavigator = this
        requireView().findViewById<VooToolbar>(ViewIds.toolbar_filters)
            .setToolbarType(NavigationViewModel.ToolbarType.FILTER)
        requireView().findViewById<VooToolbar>(ViewIds.toolbar_filters)
            .setTitle(getString(R.string.filters_title))
    }

    companion object {
        fun newInstance(): FilterDialogFragment {
            return FilterDialogFragment()
        }
    }

    override fun onDismissed() {
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Resets the pending type to the stored one, so any dismissal without confirm discards the
        // unconfirmed selection.
        viewModel.selectFilterType(viewModel.loadSortType(requireContext()))
        super.onDismiss(dialog)
    }

}
