/*
 * Hosts a modal screen that picks one item of an ITEM_TYPE. A launcher stores the type under
 * ARG_TYPE. onCreate inflates the modal layout, opens the fragment that SelectItemFragment.create
 * builds for that type, and binds the toolbar to NavigationViewModel LiveData. The channel
 * callbacks swap between the progress view and the list.
 */
package miroria.voo.be.voo_mobile.ui.recordings.selectItem

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.di.ActivityViewModelStoreSupplier
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.Dismissible
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel
import miroria.voo.be.voo_mobile.widget.toolbar.VooToolbar

class SelectItemActivity : BaseActivity(), Dismissible {

    companion object Launcher {
        fun start(activity: Activity, type: ITEM_TYPE) {
            val intent = Intent(activity, SelectItemActivity::class.java)
            intent.putExtra("ARG_TYPE", type)
            activity.startActivity(intent, null)
        }

        /**
         * Same as start, but the caller receives the result under request code 5416; close sets
         * result code 1.
         */
        fun startForResult(activity: Activity, type: ITEM_TYPE) {
            val intent = Intent(activity, SelectItemActivity::class.java)
            intent.putExtra("ARG_TYPE", type)
            activity.startActivityForResult(intent, 5416, null)
        }
    }

    val viewModel: NavigationViewModel by ViewModelLazy(NavigationViewModel::class, ActivityViewModelStoreSupplier(this)) { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // observeViewModel looks up the toolbar in this layout, so the layout must be set first.
        setContentView(R.layout.modal_view_activity_layout)
        showSelectionFragment()
        observeViewModel()
    }

    override fun isFullscreen(): Boolean = false

    override fun onChannelsUpdated() {
        // Safe calls let a layout that lacks one of these views skip it; the tablet branch shows
        // the title and container, while the phone branch shows only the recycler.
        findViewById<View>(ViewIds.progress)?.visibility = View.GONE
        if (DeviceUtils.isTablet()) {
            findViewById<TextView>(ViewIds.select_list_title)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.recycler_view_container)?.visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(ViewIds.recycler_view)?.visibility = View.VISIBLE
        }
    }

    override fun onChannelsUnlocked() {
        // Reverse of onChannelsUpdated: the progress view comes back and the list views are
        // hidden.
        findViewById<View>(ViewIds.progress)?.visibility = View.VISIBLE
        if (DeviceUtils.isTablet()) {
            findViewById<TextView>(ViewIds.select_list_title)?.visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.recycler_view_container)?.visibility = View.GONE
        } else {
            findViewById<RecyclerView>(ViewIds.recycler_view)?.visibility = View.GONE
        }
    }

    override fun onDismissed() {
        finish()
    }

    override fun close() {
        setResult(1)
        finish()
    }

    fun showSelectionFragment() {
        // The cast fails if the extra is missing, so launch only through the Launcher methods,
        // which always set it.
        val itemType: ITEM_TYPE = intent.getSerializableExtra("ARG_TYPE") as ITEM_TYPE
        openPage(SelectItemFragment.create(itemType))
    }

    private fun observeViewModel() {
        // The toolbar is looked up without a safe call, so it must exist in the modal layout.
        findViewById<VooToolbar>(ViewIds.toolbar).toolbarNavigator = this

        // Set the pagetype
        viewModel.toolbarType.observe(this, Observer {
            findViewById<VooToolbar>(ViewIds.toolbar).setToolbarType(it)
        })

        // Set the title
        viewModel.title.observe(this, Observer {
            findViewById<VooToolbar>(ViewIds.toolbar).setTitle(it)
        })

        viewModel.badgeCount.observe(this, Observer {
            findViewById<VooToolbar>(ViewIds.toolbar).setIcon(it)
        })

        // Each snackbar value is a triple, passed as the action button's three arguments.
        viewModel.snackbar.observe(this, Observer {
            findViewById<VooToolbar>(ViewIds.toolbar).showActionButton(it.first, it.second, it.third)
        })
    }

}
