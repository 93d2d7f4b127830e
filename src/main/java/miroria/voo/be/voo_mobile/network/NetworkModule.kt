/*
 * Builds Retrofit instances and API interfaces for several backends. Each create*Retrofit method
 * derives a client from the injected OkHttpClient, adds a logging wrapper and pairs it with the
 * shared MoshiConverterFactory and ResourceCallAdapterFactory. The create*Api methods then turn
 * one of those Retrofit instances into an interface implementation. createMoshiConverterFactory
 * has to run first, since every Retrofit builder takes its result. createFmlRetrofit additionally
 * updates the device security provider and turns off response caching.
 */
package miroria.voo.be.voo_mobile.network

import app.config.HostSettings
import android.content.Context
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import miroria.voo.be.voo_mobile.adapters.NullableAdapterFactory
import miroria.voo.be.voo_mobile.adapters.ResourceCallAdapterFactory
import miroria.voo.be.voo_mobile.api.ContentApi
import miroria.voo.be.voo_mobile.api.NetworkInfoApi
import miroria.voo.be.voo_mobile.api.RemoteControlApi
import miroria.voo.be.voo_mobile.api.SessionApi
import miroria.voo.be.voo_mobile.api.SystemEventApi
import java.security.NoSuchAlgorithmException
import java.util.Date
import javax.net.ssl.SSLContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class NetworkModule {

    /**
     * Retrofit generates the implementation from the interface's annotations; base URL, client and
     * converters come from the Retrofit passed in.
     */
    fun createDialApi(restAdapter: Retrofit): RemoteControlApi {
        return restAdapter.create(RemoteControlApi::class.java)
    }

    fun createMediaLayerApi(restAdapter: Retrofit): ContentApi {
        return restAdapter.create(ContentApi::class.java)
    }

    fun createTraxisApi(restAdapter: Retrofit): SessionApi {
        return restAdapter.create(SessionApi::class.java)
    }

    fun createVooApi(restAdapter: Retrofit): NetworkInfoApi {
        return restAdapter.create(NetworkInfoApi::class.java)
    }

    fun createVooEventApi(restAdapter: Retrofit): SystemEventApi {
        return restAdapter.create(SystemEventApi::class.java)
    }

    /**
     * Runs installSecurityProviders before building, so the provider update where Play services
     * allows it happens before this client can make any request.
     */
    fun createFmlRetrofit(moshiConverterFactory: MoshiConverterFactory, okHttpClient: OkHttpClient, context: Context): Retrofit {

        val logging = LoggingInterceptor()
        logging.setLevel(loggingLevel)

        installSecurityProviders(context)

        // newBuilder shares the injected client's connection pool and dispatcher; cache(null)
        // turns off HTTP response caching for this derived client only.
        val fmlClient = okHttpClient
            .newBuilder()
            .cache(null)
            .addInterceptor(logging)
            .build()

        // Relative endpoint paths resolve against this base URL, which is why it ends with a
        // slash.
        return Retrofit.Builder()
            .baseUrl(HostSettings.url("https://gateway.example/fml/prod/"))
            .client(fmlClient)
            .addCallAdapterFactory(ResourceCallAdapterFactory())
            .addConverterFactory(moshiConverterFactory)
            .build()
    }

    /**
     * Same wiring as the FML client, but without the security provider step and with the injected
     * client's cache left in place.
     */
    fun createTraxisRetrofit(moshiConverterFactory: MoshiConverterFactory, okHttpClient: OkHttpClient): Retrofit {

        val logging = LoggingInterceptor()
        logging.setLevel(loggingLevel)

        val publisherClient = okHttpClient
            .newBuilder()
            .addInterceptor(logging)
            .build()

        return Retrofit.Builder()
            .baseUrl(HostSettings.url("https://publisher.example/traxis/web/"))
            .client(publisherClient)
            .addCallAdapterFactory(ResourceCallAdapterFactory())
            .addConverterFactory(moshiConverterFactory)
            .build()
    }

    /**
     * Unlike the gateway and publisher hosts, this base URL is used as written rather than passed
     * through HostSettings.url.
     */
    fun createVooRetrofit(moshiConverterFactory: MoshiConverterFactory, okHttpClient: OkHttpClient): Retrofit {

        val logging = LoggingInterceptor()
        logging.setLevel(loggingLevel)

        val publisherClient = okHttpClient
            .newBuilder()
            .addInterceptor(logging)
            .build()

        return Retrofit.Builder()
            .baseUrl("https://portal.example")
            .client(publisherClient)
            .addCallAdapterFactory(ResourceCallAdapterFactory())
            .addConverterFactory(moshiConverterFactory)
            .build()
    }

    fun createKafkaRetrofit(moshiConverterFactory: MoshiConverterFactory, okHttpClient: OkHttpClient): Retrofit {

        val logging = LoggingInterceptor()
        logging.setLevel(loggingLevel)

        // Application interceptors run in the order added, so the logging wrapper records the
        // request as it is before RequestInterceptor runs.
        val fmlClient = okHttpClient
            .newBuilder()
            .addInterceptor(logging)
            .addInterceptor(RequestInterceptor())
            .build()

        return Retrofit.Builder()
            .baseUrl(HostSettings.url("https://gateway.example/kafka/prod/"))
            .client(fmlClient)
            .addCallAdapterFactory(ResourceCallAdapterFactory())
            .addConverterFactory(moshiConverterFactory)
            .build()
    }

    /**
     * Same wiring as the Voo client, with its own base URL.
     */
    fun createFakeRetrofit(moshiConverterFactory: MoshiConverterFactory, okHttpClient: OkHttpClient): Retrofit {

        val logging = LoggingInterceptor()
        logging.setLevel(loggingLevel)

        val fakeClient = okHttpClient
            .newBuilder()
            .addInterceptor(logging)
            .build()

        return Retrofit.Builder()
            .baseUrl("https://fakeurl.com/")
            .client(fakeClient)
            .addCallAdapterFactory(ResourceCallAdapterFactory())
            .addConverterFactory(moshiConverterFactory)
            .build()
    }

    fun createMoshiConverterFactory(): MoshiConverterFactory {

        // Adapters added to the builder take priority over Moshi's built-in ones, and Date fields
        // are read and written as RFC 3339 timestamps.
        val moshi = Moshi.Builder()
            .add(NullableAdapterFactory.getInstance())
            .add(Date::class.java, Rfc3339DateJsonAdapter())
            .build()

        return MoshiConverterFactory.create(moshi)
    }

    /**
     * Every failure here is printed and swallowed, so the client is still built when Play services
     * is missing or needs repair.
     */
    private fun installSecurityProviders(context: Context) {

        try {
            SSLContext.getInstance("TLSv1.2")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        try {
            // installIfNeeded runs synchronously, so createFmlRetrofit blocks until the provider
            // check finishes.
            ProviderInstaller.installIfNeeded(context.applicationContext)
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }
    }

    /**
     * NONE makes every wrapper log nothing; changing it affects all five Retrofit clients at once,
     * since each create method reads this field.
     */
    private val loggingLevel = HttpLoggingInterceptor.Level.NONE

    /**
     * This wrapper keeps a logging failure from failing the call, because the request is retried
     * through the chain directly. A network error is the call's own and is not retried.
     */
    private class LoggingInterceptor : Interceptor {
        private val loggingInterceptor: HttpLoggingInterceptor

        init {
            loggingInterceptor = HttpLoggingInterceptor()
        }

        fun setLevel(value: HttpLoggingInterceptor.Level) {
            loggingInterceptor.level = value
        }

        override fun intercept(chain: Interceptor.Chain): Response {
            return try {
                // HttpLoggingInterceptor proceeds the chain itself, so on success its response is
                // returned unchanged.
                loggingInterceptor.intercept(chain)
            } catch (e: RuntimeException) {
                e.localizedMessage
                chain.proceed(chain.request())
            }
        }

    }

    class RequestInterceptor: Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()

            val request = original.newBuilder().build()

            return chain.proceed(request)
        }
    }
}
