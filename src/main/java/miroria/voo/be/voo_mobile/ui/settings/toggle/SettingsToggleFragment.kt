/*
 * Abstract settings screen base that inflates the shared list layout and, once its view exists,
 * forwards two profile view model events to subclass hooks: profile selection goes to
 * onFirstEvent, kid switching to onSecondEvent. Subclasses only supply the two hooks.
 */
package miroria.voo.be.voo_mobile.ui.settings.toggle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.ui.settings.SettingsBaseFragment
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel

abstract class SettingsToggleFragment : SettingsBaseFragment() {

    /**
     * Built lazily from viewModelFactory on first access, in the store given by
     * FragmentViewModelStoreSupplier(this).
     */
    val profileViewModel : ProfileViewModel by ViewModelLazy(ProfileViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }

    private fun observeFirstEvent() {
        // Tied to the view lifecycle, so each new view registers again.
        profileViewModel.profileSelectedEvent.observeOnce(viewLifecycleOwner, Observer { onFirstEvent() })
    }

    private fun observeSecondEvent() {
        // Bound to the fragment rather than the view, so this observer survives view recreation
        // until onViewDestroyed.
        profileViewModel.kidSwitchedEvent.observe(this, Observer { onSecondEvent() })
    }

    /**
     * Drops every kidSwitchedEvent observer owned by this fragment, ending the registration from
     * observeSecondEvent; otherwise it would stay until the fragment itself is destroyed.
     */
    override fun onViewDestroyed() {
        profileViewModel.kidSwitchedEvent.removeObservers(this)
    }

    abstract fun onFirstEvent()

    abstract fun onSecondEvent()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.more_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so viewLifecycleOwner exists for the one-shot registration.
        observeFirstEvent()
        observeSecondEvent()
    }


}
