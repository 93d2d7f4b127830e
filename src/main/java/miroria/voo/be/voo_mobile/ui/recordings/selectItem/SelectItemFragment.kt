/*
 * Base for the select-item pages, with a factory that picks the subclass for each ITEM_TYPE. Every
 * page inflates one shared layout. onViewCreated then calls setupViews, setupRecycler and
 * setupListeners in that order, onResume runs the clearViewCache hook, and teardown drops the
 * activity-owned observers on two RecordingsViewModel LiveData.
 */
package miroria.voo.be.voo_mobile.ui.recordings.selectItem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelLazy
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.viewmodel.RecordingsViewModel

abstract class SelectItemFragment : BaseFragment() {
	companion object Factory {

		fun create(itemType: ITEM_TYPE): SelectItemFragment {
			// The when has no else branch, so each ITEM_TYPE needs a branch here; both guard-time
			// types share one fragment.
			return when (itemType) {
				ITEM_TYPE.START_GUARD_TIME,
				ITEM_TYPE.END_GUARD_TIME -> GuardTimeFragment.newInstance(itemType)
				ITEM_TYPE.BOX -> SelectNewBoxFragment.newInstance()
				ITEM_TYPE.CHANNEL -> SelectChannelFragment.

				newInstance()
			}
		}
	}

	val viewModel: RecordingsViewModel by ViewModelLazy(RecordingsViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.select_item_fragment_layout, container,false)
	}

	override fun onViewDestroyed() {
		// Removes every observer that the host activity owns on these two LiveData, not only those
		// added by this fragment.
		viewModel.getCancelled().removeObservers(activity as BaseActivity)
		viewModel.getDeleting().removeObservers(activity as BaseActivity)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupViews()
		setupRecycler()
		setupListeners()
	}

	override fun onResume() {
		super.onResume()
		clearViewCache()
	}

	override fun onContentResumed() {
	}

	open fun clearViewCache() {}

	abstract fun setupRecycler()

	open fun setupViews() {}

	abstract fun setupListeners()

}
