/*
 * Full-screen dialog where the user picks filter options, backed by a FilterViewModel that keeps
 * pending and applied choices. Picks go to the view model as pending. Confirm commits them and
 * closes the dialog, reset clears the pending ones, and every dismissal copies the applied choices
 * back into pending. The view model is created lazily from this fragment's store and the injected
 * factory, so factory must be set before viewModel is first read.
 */
package miroria.voo.be.voo_mobile.filter2

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.Facet
import app.model.FacetFilter
import be.vootvplus.app.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.l3_filters_fragment.*
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.ui.base.Dismissible
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel
import miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory

/**
 * Filter page
 */
class FilterDialogFragment : DialogFragment(), Dismissible {

    companion object {

        fun newInstance(): FilterDialogFragment {
            return FilterDialogFragment()
        }
    }

    @Inject
    lateinit var factory: ViewModelFactory
    var adapter: FilterAdapter? = null
        private set
    private val viewModel: FilterViewModel by ViewModelLazy(FilterViewModel::class, FragmentViewModelStoreSupplier(this), { factory })

    private fun setupList() {
        adapter =  FilterAdapter()
        // The adapter copies viewModel.facets now, so facets loaded into the view model later only
        // show after submitSections is called again.
        adapter?.submitSections(viewModel.facets,object :FilterOptionAdapter.OptionSelectionListener{
            override fun onOptionSelected(facet: FacetFilter?, option: Facet?) {
                viewModel.selectOption(facet, option)
            }
        })
        filter_main_list.layoutManager = LinearLayoutManager(requireContext())
        filter_main_list.adapter = adapter
    }

    private fun setupWindow() {
        context?.let {
            if (DeviceUtils.isTablet(it)) {
                // Only on tablets does a tap on the root layout dismiss the dialog and the window
                // get the DialogAnimation style.
                root_layout.setOnClickListener {
                    this.dismiss()
                }
                dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
            }
        }
    }

    private fun setupConfirm() {
        confirm.setOnClickListener {
            // Commit runs before dismiss, so the syncPending in onDismiss copies the just-applied
            // choices back into pending.
            viewModel.commitSelections()
            dismiss()
        }
    }

    private fun setupReset() {
        reset.setOnClickListener {
            // clearPending does not touch the applied choices. They only become empty if confirm
            // is pressed next. The rebind redraws the options against the reset selectedPosition
            // values.
            viewModel.clearPending()
            adapter?.notifyDataSetChanged()
        }
    }

    private fun setupToolbar() {
        toolbar_filters.toolbarNavigator = this
        toolbar_filters.setToolbarType(NavigationViewModel.ToolbarType.FILTER)
        toolbar_filters.setTitle(getString(R.string.filters_title))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Android only accepts a window feature request before the dialog's content is set, which
        // is why this comes before the layout is returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.l3_filters_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFilterStyle)
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart, once the dialog window exists. The window then fills the
        // screen, and the transparent background leaves the drawing to the layout.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupList()
        setupWindow()
        setupConfirm()
        setupReset()
    }

    override fun close() {
        dismiss()
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so factory is set before anything can reach the
        // view model.
        VooApplication.component.injectCastScreen(this)
        super.onAttach(context)

    }

    override fun onDismiss(dialog: DialogInterface) {
        // Every way of closing, confirm included, resets pending to applied, so picks made without
        // confirm are dropped.
        viewModel.syncPending()
        adapter?.notifyDataSetChanged()
        super.onDismiss(dialog)
    }

    override fun onDismissed() {
        dismiss()
    }
}
