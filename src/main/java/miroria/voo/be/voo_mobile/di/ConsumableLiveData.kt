/*
 * A LiveData whose observeOnce observers get each set value at most once, through one pending flag
 * that all of them share.
 */
package miroria.voo.be.voo_mobile.di

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicBoolean

class ConsumableLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun setValue(value: T?) {
        // The flag is raised before the super call because super.setValue notifies active
        // observers at once.
        pending.set(true)
        super.setValue(value)
    }

    fun observeOnce(owner: LifecycleOwner, observer: Observer<T>) {

        hasObservers()

        super.observe(owner, { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        })
    }
}
