/*
 * Keeps its own set of owner and observer pairs, and each observe call leaves one LiveData wrapper
 * for that owner that fans a new value out to every tracked pair. setValue raises the pending
 * flag. Whichever wrapper runs first clears the flag and notifies all tracked observers, including
 * those of other owners, and the wrappers that run later find the flag cleared and do nothing.
 */
package miroria.voo.be.voo_mobile.di

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 *
 * Observers are only notified if a value was set since the last notification; all registered
 * observers are notified then.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)
    private val observers = Collections.synchronizedSet(LinkedHashSet<Pair<LifecycleOwner, Observer<in T>>>())

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        observers.add(owner to observer)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) observers.removeAll { it.first == owner }
        })
        // Drops this owner's earlier wrappers so that each owner has a single wrapper after its
        // latest observe call.
        super.removeObservers(owner)
        super.observe(owner, { t ->
            if (pending.compareAndSet(true, false)) {
                // Copies the set under its lock because iterating a synchronized set needs manual
                // locking, and a callback may remove observers while the loop runs.
                synchronized(observers) { observers.toList() }.forEach {
                    it.second.onChanged(t)
                }
            }
        })
    }

    override fun removeObserver(observer: Observer<in T>) {
        observers.removeAll { it.second == observer }
        super.removeObserver(observer)
    }

    override fun removeObservers(owner: LifecycleOwner) {
        observers.removeAll { it.first == owner }
        super.removeObservers(owner)
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
