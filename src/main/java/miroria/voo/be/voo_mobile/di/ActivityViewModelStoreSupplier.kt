/*
 * Hands the activity's own ViewModelStore to code that asks for one as a function.
 */
package miroria.voo.be.voo_mobile.di

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreSupplier(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
