/*
 * Lifecycle-aware LiveData helpers. combineWith merges two sources into one derived value,
 * observeOnce delivers a single emission, and observeWithError routes Resource emissions to a
 * callback while passing error messages to an ErrorReporter.
 */
package miroria.voo.be.voo_mobile.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.core.ErrorReporter

@Suppress("UNCHECKED_CAST")
fun <T, K, R> LiveData<T>.combineWith(
    liveData: LiveData<K>,
    block: (T?, K?) -> R,
): LiveData<R> {
    // The mediator recomputes on either emission, always reading both current values, so block
    // sees null for a source that has not emitted yet.
    val result = MediatorLiveData<R>()
    result.addSource(this) {
        result.value = block(this.value, liveData.value)
    }
    result.addSource(liveData) {
        result.value = block(this.value, liveData.value)
    }
    return result
}

fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(
        lifecycleOwner,
        object : Observer<T> {
            override fun onChanged(data: T) {
                observer.onChanged(data)
                // The wrapper detaches itself after the first delivery, so later emissions never
                // reach observer.
                removeObserver(this)
            }
        },
    )
}

fun <T> LiveData<Resource<T>>.observeWithError(
    owner: LifecycleOwner,
    errorReporter: ErrorReporter?,
    observe: (result: Resource<T>) -> Unit,
    onError: ((msg: String) -> Unit)? = null,
) {
    this.observe(
        owner,
        object : Observer<Resource<T>> {
            override fun onChanged(result: Resource<T>) {
                when (result.status) {
                    Status.Loading, Status.Success -> {
                        observe(result)
                    }
                    // Error results still reach observe so the UI can show the failed state;
                    // reporting happens only when a message exists.
                    Status.Error -> {
                        observe(result)
                        result.message?.let {
                            // reportError runs whenever a reporter is given, while postError runs
                            // only when the caller supplied no onError handler.
                            errorReporter?.reportError(it)
                            if (onError == null) {
                                errorReporter?.postError(it)
                            } else {
                                onError(it)
                            }
                        }
                    }
                }
            }
        },
    )
}
