/*
 * Base Moshi adapter factory in which subclasses supply an adapter for non-null values, and create
 * wraps it with nullSafe so a JSON null reads as null and a null value writes as null. The
 * companion hands out one shared ModelAdapterFactory.
 */
package miroria.voo.be.voo_mobile.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

abstract class NullableAdapterFactory : JsonAdapter.Factory {

    /** The adapter for non-null values of the type; null when this factory has none. */
    abstract fun createNonNullAdapter(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>?

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        createNonNullAdapter(type, annotations, moshi)?.nullSafe()

    companion object {

        private val INSTANCE: NullableAdapterFactory = ModelAdapterFactory()

        @JvmStatic
        fun getInstance(): NullableAdapterFactory =
                INSTANCE

        // Lets Kotlin callers write NullableAdapterFactory() for the same shared instance; JvmName
        // sets the name Java callers see.
        @JvmName("instance")
        operator fun invoke(): NullableAdapterFactory =
                getInstance()
    }
}
