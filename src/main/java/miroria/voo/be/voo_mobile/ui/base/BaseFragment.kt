/*
 * Base fragment that receives viewModelFactory by injection in onAttach and exposes CpeViewModel
 * and NavigationViewModel built lazily from it. It turns lifecycle callbacks into hooks: onResume
 * calls onContentResumed, and onDestroy calls onViewDestroyed before super. errorManager is read
 * from the host BaseActivity.
 */
package miroria.voo.be.voo_mobile.ui.base

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.viewmodel.CpeViewModel
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel
import miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory

abstract class BaseFragment : Fragment() {

    lateinit var viewModelFactory: ViewModelFactory

    val sharedViewModel by ViewModelLazy(CpeViewModel::class, FragmentViewModelStoreSupplier(this), { viewModelFactory })
    val pageViewModel by ViewModelLazy(NavigationViewModel::class, FragmentViewModelStoreSupplier(this), { viewModelFactory })

    abstract fun onContentResumed()

    override fun onDestroy() {
        onViewDestroyed()
        super.onDestroy()
    }

    /**
     * Returns null when the host activity is not a BaseActivity.
     */
    fun getAppComponent() = (activity as? BaseActivity)?.errorManager
    val appComponent
        @JvmName("appComponent") get() = getAppComponent()

    open fun onViewDestroyed() {}


    override fun onResume() {
        super.onResume()
        onContentResumed()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before any lazy view
        // model can be read.
        VooApplication.component.injectBaseFragmentScreen(this)
        super.onAttach(context)
    }

    /**
     * Each fragment creation calls onChannelsUpdated on the host; in FullScreenActivity that hides
     * the progress view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as BaseActivity).onChannelsUpdated()
    }
}
