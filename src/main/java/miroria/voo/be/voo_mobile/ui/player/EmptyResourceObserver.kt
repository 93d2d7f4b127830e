/*
 * Observer of play-response resources that ignores every change and is shared through one
 * instance.
 */
package miroria.voo.be.voo_mobile.ui.player

import androidx.lifecycle.Observer
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.data.model.response.dial.PlayResponse

class EmptyResourceObserver<T> private constructor() : Observer<Resource<PlayResponse>> {

    /**
     * Null or not, the resource is discarded.
     */
    override fun onChanged(resource: Resource<PlayResponse>?) {}

    companion object {
        /**
         * JvmField exposes INSTANCE to Java callers as a plain static field.
         */
        @JvmField
        val INSTANCE: EmptyResourceObserver<*> = EmptyResourceObserver<Any>()
    }
}
