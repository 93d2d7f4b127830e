/*
 * Supplies a do-nothing callback for profile resources, used where the result of a profile update
 * needs no handling.
 */
package miroria.voo.be.voo_mobile.ui.login

import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.data.model.response.Profile

internal object EmptyProfileObserver: (Resource<Profile>) -> Unit {
    override fun invoke(resource: Resource<Profile>) {
        // do nothing
    }
}
