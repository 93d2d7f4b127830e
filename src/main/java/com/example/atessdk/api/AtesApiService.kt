package com.example.atessdk.api

import com.example.atessdk.data.model.AuthenticateUserDeviceResponse
import com.example.atessdk.data.model.StartStreamingResponse
import com.squareup.moshi.r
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
import l.c0
import l.f0
import retrofit2.adapter.rxjava2.g_2
import retrofit2.s
import retrofit2.t
import retrofit2.z.h_2
import retrofit2.z.l_2
import retrofit2.z.q

interface AtesApiService {

    @l_2("/mobicents?op=LoginPersistUserDeviceRequest")
    fun loginPersistUserDevice(
        @retrofit2.z.a authenticatePayload: f0,
        @q(value = "env_route", encoded = true) envRoute: String
    ): j.a.l_2<s<AuthenticateUserDeviceResponse>>

    @l_2("/mobicents?op=AuthenticateUserDeviceRequest")
    fun authenticateUserDevice(
        @retrofit2.z.a token: f0,
        @q(value = "env_route", encoded = true) envRoute: String
    ): j.a.l_2<s<AuthenticateUserDeviceResponse>>

    @l_2("/mobicents?op=StartStreamRequest")
    fun startStreamRequest(
        @retrofit2.z.a payload: f0,
        @h_2("Cookie") cookie: String,
        @q(value = "env_route", encoded = true) envRoute: String?
    ): j.a.l_2<s<StartStreamingResponse>>

    companion object ServiceFactory {

        // When unsafeClient is false the client comes from the default builder, and host is
        // applied last as the base for every request.
        fun createService(host: String, unsafeClient: Boolean): AtesApiService {
            val moshiBuilder = r.a()
            moshiBuilder.b(Date::class.java, com.squareup.moshi.s().nullSafe())
            val moshi = moshiBuilder.c()

            val loggingInterceptor = l.l0.a()
            loggingInterceptor.c(l.l0.a.a_2.NONE)

            val httpClient = if (unsafeClient) createUnsafeClientBuilder() else c0.a()
            httpClient.a(loggingInterceptor)
            // 10000 milliseconds is a 10 second limit.
            httpClient.d(10000, TimeUnit.MILLISECONDS)

            val client = httpClient.b()

            val retrofitBuilder = t.b()
            retrofitBuilder.g(client)
            retrofitBuilder.a(g_2.d())
            retrofitBuilder.b(retrofit2.y.b.a.f())
            retrofitBuilder.b(retrofit2.y.a.a.f(moshi))
            retrofitBuilder.c(host)

            return retrofitBuilder.e().b(AtesApiService::class.java)
        }

        // Any failure while building the TLS setup is rethrown as an unchecked RuntimeException,
        // so createService fails rather than falling back to another client.
        private fun createUnsafeClientBuilder(): c0.a {
            try {
                // initialize TrustAllManager
                val trustManagers = arrayOf<TrustManager>(TrustAllManager())

                // install the TrustAllManager
                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(null, trustManagers, SecureRandom())
                val sslSocketFactory = sslContext.socketFactory

                // initialize and return the client builder
                val builder = c0.a()
                builder.M(sslSocketFactory, trustManagers[0] as X509TrustManager)
                builder.K(TrustAllHostnames)
                return builder
            } catch (e: Exception) {
                throw RuntimeException(e)
            }

        }

        // Every check is passed to the platform's default X509 trust manager, so chains the
        // platform rejects still throw.
        class TrustAllManager
        internal constructor() : X509TrustManager {

            // Built once per instance. A null KeyStore makes the factory use the platform's
            // default trust store. first() throws if the factory offers no X509 manager.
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
                defaultTrustManager.checkClientTrusted(chain, authType)
            }

            @Throws(CertificateException::class)
            override fun checkServerTrusted(
                chain: Array<java.security.cert.X509Certificate>,
                authType: String
            ) {
                defaultTrustManager.checkServerTrusted(chain, authType)
            }

            // Returns a copy so callers changing the array cannot alter the delegate's issuer
            // list.
            override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate?> {
                val issuers = defaultTrustManager.acceptedIssuers
                return issuers.copyOf(issuers.size)
            }
        }

        object TrustAllHostnames : HostnameVerifier {

            // checks the host name with the platform's default verifier
            override fun verify(hostname: String?, session: SSLSession?): Boolean {
                // The default verifier is read on every call, so a later change to the
                // process-wide default takes effect here.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
            }
        }
    }
}
