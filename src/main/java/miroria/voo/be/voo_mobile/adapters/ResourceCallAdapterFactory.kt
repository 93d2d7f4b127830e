/*
 * Chooses ResourceCallAdapter for service methods returning LiveData<PagedResponse<T>>, passing T
 * as the body type. For example, LiveData<PagedResponse<List<Item>>> gives List<Item>.
 */
package miroria.voo.be.voo_mobile.adapters

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

@Suppress("unused")
internal class ResourceCallAdapterFactory: CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {

        // Returning null lets Retrofit ask the next registered factory.
        if (getRawType(returnType) != LiveData::class.java)
            return null

        // A raw LiveData return type is not a ParameterizedType, so this cast throws.
        val type = getParameterUpperBound(0, returnType as ParameterizedType)

        // LiveData of any other type, e.g. LiveData<String>, fails here.
        if (getRawType(type) != PagedResponse::class.java)
            throw IllegalArgumentException("type must be a resource")

        if (type !is ParameterizedType) throw IllegalArgumentException("resource must be parameterized")

        val bodyType = getParameterUpperBound(0, type)

        return ResourceCallAdapter<Any>(bodyType)
    }
}
