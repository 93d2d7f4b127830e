/*
 * Full-screen dialog that lets the user pick a recording filter and commit it. Row taps only stage
 * a pending type in FilterViewModel. The confirm button calls apply to commit that type and then
 * dismisses, while any dismissal resets the pending type to the committed one. Dependencies are
 * injected in onAttach and the views are wired in onViewCreated. On tablets the root also
 * dismisses on tap and the window gets a custom animation.
 */
package miroria.voo.be.voo_mobile.recording.filter

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import be.vootvplus.app.R

import app.config.device.DeviceUtils
import javax.inject.Inject

import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.ui.base.Dismissible
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel
import miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory
import miroria.voo.be.voo_mobile.widget.VooButton
import miroria.voo.be.voo_mobile.widget.toolbar.VooToolbar

class FilterDialog : DialogFragment(), Dismissible {

    @Inject
    lateinit var factory: ViewModelFactory

    /**
     * This delegate is lazy, so factory must already be injected the first time viewModel is read;
     * onAttach does that before any view setup.
     */
    private val viewModel: FilterViewModel by viewModels { factory }

    private var filterAdapter: FilterAdapter? = null

    companion object Factory {
        fun create() = FilterDialog()
    }

    private fun setupList() {
        filterAdapter = FilterAdapter().apply {
            setListener(object : FilterAdapter.FilterSelectListener {
                override fun onFilterSelected(filter: FilterViewModel.RecordingFilter) {
                    viewModel.setPendingType(filter.type)
                }
            })

            // The type code doubles as the row index. OWN has code 0 and is added first by
            // populate, and ALL has code 1 and comes second, so a committed ALL checks the second
            // row.
            setFilters(viewModel.filterList, viewModel.selectedType.code)
        }
        requireView().findViewById<RecyclerView>(ViewIds.filter_list).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = filterAdapter
        }
    }

    private fun setupWindow() {
        context?.run {
            // On tablets a click on the root layout closes the dialog without applying the pending
            // choice.
            if (DeviceUtils.isTablet(this)) {
                requireView().findViewById<LinearLayout>(ViewIds.root_layout).apply {
                    setOnClickListener { dismiss() }
                }
                dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
            }
        }
    }

    private fun setupConfirmButton() {
        requireView().findViewById<VooButton>(ViewIds.confirm).apply {
            setOnClickListener {
                // apply must run before dismiss, because onDismiss overwrites the pending type
                // with the committed one.
                viewModel.apply()
                dismiss()
            }
        }
    }

    private fun setupToolbar() {
        requireView().findViewById<VooToolbar>(ViewIds.toolbar_filters).apply {
            toolbarNavigator = this@FilterDialog
            setToolbarType(NavigationViewModel.ToolbarType.FILTER)
            setTitle(getString(R.string.filters_title))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogFilterStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title bar is removed before the content view is made, since window features cannot
        // be requested after that.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.recording_filters_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The window fills the screen and drops its default background, so only the inflated
        // layout is visible.
        dialog?.window?.apply {
            setLayout(MATCH_PARENT, MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each setup step looks up views through requireView, so the steps can only run once the
        // view exists.
        setupToolbar()
        setupList()
        setupWindow()
        setupConfirmButton()
    }

    override fun onDismissed() {
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Drop a choice that was not confirmed.
        viewModel.setPendingType(viewModel.selectedType)
        super.onDismiss(dialog)
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach, so factory is set before anything can read
        // viewModel.
        VooApplication.component.injectCastBinding(this)
        super.onAttach(context)
    }
}
