/*
 * Combines two Resource LiveData sources into one Resource holding both values as a pair. Each
 * source's observer stores its latest value and then calls merge(), which works out the combined
 * status. Sources can only be added in the constructor, because the public add and remove calls
 * throw.
 */
package miroria.voo.be.voo_mobile.text

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import miroria.voo.be.voo_mobile.adapters.Resource
import miroria.voo.be.voo_mobile.adapters.Status
class MergedLiveData<T, K>(source1 : LiveData<Resource<T>>, source2 : LiveData<Resource<K>>) : MediatorLiveData<Resource<Pair<T?, K?>>>() {
    private var first : Resource<T>? = null
    private var second : Resource<K>? = null
    /**
     * Starts as Success with two nulls. It is kept as-is when no merge case applies, for example
     * when one source is Loading and the other has not yet emitted.
     */
    private var merged : Resource<Pair<T?, K?>> = Resource(Status.Success, Pair(null, null), null)

    init {
        super.addSource(source1, Observer<Resource<T>> {
            first = it
            merge()
        })
        super.addSource(source2, Observer<Resource<K>> {
            second = it
            merge()
        })
    }

    override fun <S : Any?> addSource(source: LiveData<S>, onChanged: Observer<in S>) {
        throw UnsupportedOperationException()
    }

    override fun <S : Any?> removeSource(toRemote: LiveData<S>) {
        throw UnsupportedOperationException()
    }

    private fun merge() {
        // Error has the highest priority: the data is cleared and the message comes from whichever
        // side failed, checking first before second.
        if (first?.status == Status.Error || second?.status == Status.Error) {
            val error = first.takeIf { it?.status == Status.Error }?.message ?: second?.message
            merged = Resource(Status.Error, Pair(null, null), error)
        } else if (first?.status == Status.Loading && second?.status == Status.Loading) {
            val m = Resource(Status.Loading, Pair(first?.data, second?.data), null)
            merged = m
        } else if (first?.status == Status.Success || second?.status == Status.Success) {
            val m = Resource(Status.Success, Pair(first?.data, second?.data), null)
            merged = m
        }
        // Set even when merged did not change, so observers are notified on every source update.
        value = merged


    }

}
