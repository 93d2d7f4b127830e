package miroria.voo.be.voo_mobile.adapters

import com.squareup.moshi.JsonAdapter

abstract class NullableAdapterFactory : JsonAdapter.Factory {

    companion object {

        /**
         * A single shared ModelAdapterFactory is returned by both accessors below.
         */
        private val INSTANCE: NullableAdapterFactory = ModelAdapterFactory()

        @JvmStatic
        fun getInstance(): NullableAdapterFactory =
                INSTANCE

        /**
         * Lets Kotlin callers write NullableAdapterFactory() and get the shared instance rather
         * than a new one.
         */
        @JvmName("instance")
        operator fun invoke(): NullableAdapterFactory =
                getInstance()
    }
}
