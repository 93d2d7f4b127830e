package miroria.voo.be.voo_mobile.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * The store is read on every call rather than at construction, so the supplier may be created
 * early.
 */
class FragmentViewModelStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.viewModelStore
}
