/*
 * Observer for network info resources that takes no action on any update it receives.
 */
package miroria.voo.be.voo_mobile.ui.diagnostic

import androidx.lifecycle.Observer
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.data.model.response.NetworkInfo

internal object NetworkObserver : Observer<Resource<NetworkInfo>?> {
    override fun onChanged(result: Resource<NetworkInfo>?) {
    }
}
