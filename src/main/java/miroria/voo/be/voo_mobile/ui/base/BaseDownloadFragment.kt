/*
 * Base for fragments that list downloads in a RecyclerView. onCreateView inflates
 * download_fragment_layout. onActivityCreated then builds a DownloadAdapter sized by the rail
 * height dimension and attaches it with a LinearLayoutManager. It also routes the adapter's
 * SelectionListener callbacks to three abstract hooks that subclasses implement.
 */
package miroria.voo.be.voo_mobile.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.download.list.DownloadAdapter
import miroria.voo.be.voo_mobile.download.list.SelectionListener
import miroria.voo.be.voo_mobile.viewmodel.CardRailViewModel
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel

abstract class BaseDownloadFragment : BaseFragment() {

    /**
     * This is set only by setupRecyclerView; reading it before onActivityCreated, or when context
     * was null there, throws UninitializedPropertyAccessException.
     */
    protected lateinit var downloadRecordAdapter: DownloadAdapter

    /**
     * Created on first access from viewModelFactory, which BaseFragment injects in onAttach, so it
     * must not be read before attach.
     */
    val downloadViewModel: ProfileViewModel by ViewModelLazy(ProfileViewModel::class, FragmentViewModelStoreSupplier(this), { viewModelFactory })
    private val cardRailViewModel: CardRailViewModel by ViewModelLazy(CardRailViewModel::class, FragmentViewModelStoreSupplier(this), { viewModelFactory })

    /**
     * requireView works here because this runs from onActivityCreated, after onCreateView has
     * returned the inflated view.
     */
    private fun setupRecyclerView() {
        this@BaseDownloadFragment.context?.let {
            val railHeight =
                resources.getDimension(R.dimen.program_info_level2_rail_height).toInt()
            downloadRecordAdapter = DownloadAdapter(it, railHeight)
            val layoutManager = LinearLayoutManager(it)
            val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
            recyclerView.layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view).adapter =
                downloadRecordAdapter

            // The names do not line up one to one: selected goes to onItemClicked, cleared goes to
            // onHeaderAction, and unselected goes to onItemLongClicked.
            downloadRecordAdapter.setListener(object : SelectionListener {
                override fun onItemSelected(item: Any) {
                    this@BaseDownloadFragment.onItemClicked(item)
                }

                override fun onSelectionCleared() {
                    this@BaseDownloadFragment.onHeaderAction()
                }

                override fun onItemUnselected(item: Any) {
                    this@BaseDownloadFragment.onItemLongClicked(item)
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.download_fragment_layout, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupRecyclerView()
    }

    protected abstract fun onItemLongClicked(item: Any)
    protected abstract fun onHeaderAction()
    protected abstract fun onItemClicked(item: Any)
}
