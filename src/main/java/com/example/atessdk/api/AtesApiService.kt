/*
 * Declares three POST calls to one path that differ only in the op query value, and a factory that
 * builds their Retrofit implementation. Each call returns an RxJava Single of the full Response,
 * so callers can read the status and headers as well as the parsed body. createService sets up
 * Moshi with an RFC 3339 date adapter, an OkHttp client with a 10-second connect timeout, and both
 * XML and JSON converters. When unsafeClient is true, the client builder comes from
 * createUnsafeClientBuilder, which installs TrustAllManager and TrustAllHostnames; both of these
 * hand every check to the platform defaults.
 */
package com.example.atessdk.api

import com.example.atessdk.data.model.AuthenticateUserDeviceResponse
import com.example.atessdk.data.model.StartStreamingResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.Rfc3339DateJsonAdapter
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import javax.security.cert.CertificateException
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface AtesApiService {

    /**
     * With encoded = true, the env_route value goes into the URL as given, without
     * percent-encoding, so callers must pass it already encoded.
     */
    @POST("/mobicents?op=LoginPersistUserDeviceRequest")
    fun loginPersistUserDevice(
        @Body authenticatePayload: RequestBody,
        @Query(value = "env_route", encoded = true) envRoute: String
    ): Single<Response<AuthenticateUserDeviceResponse>>

    @POST("/mobicents?op=AuthenticateUserDeviceRequest")
    fun authenticateUserDevice(
        @Body token: RequestBody,
        @Query(value = "env_route", encoded = true) envRoute: String
    ): Single<Response<AuthenticateUserDeviceResponse>>

    /**
     * This is the only call that takes a Cookie header per request; envRoute is nullable here, and
     * Retrofit leaves out a query parameter whose value is null.
     */
    @POST("/mobicents?op=StartStreamRequest")
    fun startStreamRequest(
        @Body payload: RequestBody,
        @Header("Cookie") cookie: String,
        @Query(value = "env_route", encoded = true) envRoute: String?
    ): Single<Response<StartStreamingResponse>>

    companion object ServiceFactory {

        fun createService(host: String, unsafeClient: Boolean): AtesApiService {
            val moshiBuilder = Moshi.Builder()
            // nullSafe lets a JSON null date map to a null Date instead of making the adapter
            // throw.
            moshiBuilder.add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            val moshi = moshiBuilder.build()

            val loggingInterceptor = HttpLoggingInterceptor()
            // The interceptor is attached, but at level NONE it logs nothing.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)

            val httpClient = if (unsafeClient) createUnsafeClientBuilder() else OkHttpClient.Builder()
            httpClient.addInterceptor(loggingInterceptor)
            // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
            httpClient.connectTimeout(10000, TimeUnit.MILLISECONDS)

            val client = httpClient.build()

            val retrofitBuilder = Retrofit.Builder()
            retrofitBuilder.client(client)
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            // Retrofit asks converter factories in the order they were added, so the XML converter
            // gets the first chance at each type before Moshi.
            retrofitBuilder.addConverterFactory(SimpleXmlConverterFactory.create())
            retrofitBuilder.addConverterFactory(MoshiConverterFactory.create(moshi))
            // Retrofit rejects a host that is not a valid HTTP URL; because the endpoint paths
            // start with a slash, they replace any path in the host URL.
            retrofitBuilder.baseUrl(host)

            return retrofitBuilder.build().create(AtesApiService::class.java)
        }

        private fun createUnsafeClientBuilder(): OkHttpClient.Builder {
            try {
                // initialize TrustAllManager
                val trustManagers = arrayOf<TrustManager>(TrustAllManager())

                // install the TrustAllManager
                val sslContext = SSLContext.getInstance("SSL")
                // Null key managers mean no client certificate is offered; server trust decisions
                // go to the TrustAllManager in the array.
                sslContext.init(null, trustManagers, SecureRandom())
                val sslSocketFactory = sslContext.socketFactory

                // initialize and return the client builder
                val builder = OkHttpClient.Builder()
                // The cast holds because the array's only element is a TrustAllManager, which
                // implements X509TrustManager.
                builder.sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
                builder.hostnameVerifier(TrustAllHostnames)
                return builder
            } catch (e: Exception) {
                // Any checked failure while building the SSL context comes back out as an
                // unchecked RuntimeException, so createService throws.
                throw RuntimeException(e)
            }

        }

        // Trust manager that passes every check to the first X509TrustManager of the platform's
        // default TrustManagerFactory.
        class TrustAllManager
        internal constructor() : X509TrustManager {

            // Initialising the factory with a null KeyStore loads the system default trust store;
            // first() throws if the factory yields no X509TrustManager.
            private val defaultTrustManager: X509TrustManager =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    .apply { init(null as KeyStore?) }
                    .trustManagers
                    .filterIsInstance<X509TrustManager>()
                    .first()

            @Throws(CertificateException::class)
            override fun checkClientTrusted(
                chain: Array<java.security.cert.X509Certificate>,
                authType: String
            ) {
                // Rejection comes from the delegate throwing; returning normally means the chain
                // is accepted.
                defaultTrustManager.checkClientTrusted(chain, authType)
            }

            @Throws(CertificateException::class)
            override fun checkServerTrusted(
                chain: Array<java.security.cert.X509Certificate>,
                authType: String
            ) {
                // Server chains are validated exactly as the default trust manager would validate
                // them.
                defaultTrustManager.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate?> {
                val issuers = defaultTrustManager.acceptedIssuers
                // Returns a copy of the same length, with the element type widened to nullable to
                // match the declared return type.
                return issuers.copyOf(issuers.size)
            }
        }

        // Stateless singleton shared by every client built through createUnsafeClientBuilder.
        object TrustAllHostnames : HostnameVerifier {

            // checks the host name with the platform's default verifier
            override fun verify(hostname: String?, session: SSLSession?): Boolean {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
            }
        }
    }
}
