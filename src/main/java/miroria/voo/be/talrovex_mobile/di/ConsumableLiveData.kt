package miroria.voo.be.voo_mobile.di

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.u
import java.util.concurrent.atomic.AtomicBoolean

class ConsumableLiveData<T> : u<T>() {

    private val pending = AtomicBoolean(false)

    override fun p(value: T) {
        pending.set(true)
        super.p(value)
    }

    fun observeOnce(owner: LifecycleOwner, observer: Observer<T>) {

        h()

        // The flag is shared, so only the first wrapper to run receives each value.
        super.observe(owner, { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        })
    }
}
