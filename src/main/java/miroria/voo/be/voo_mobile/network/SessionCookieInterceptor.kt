/*
 * Inspects the Cookie header of each request before passing the request on to the chain.
 */
package miroria.voo.be.voo_mobile.network

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response

class SessionCookieInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val cookie = request.header("Cookie")

        // Trims the header and strips every "null" or "NULL" substring, so "JSESSIONID=null"
        // becomes "JSESSIONID="; without a Cookie header the block is skipped.
        cookie?.trim()?.replace(Regex("null|NULL"),"")?.also { trimmedCookie ->

            if (trimmedCookie == "JSESSIONID=") {

                Response.Builder().apply {
                    code(401)
                    protocol(Protocol.HTTP_2)
                    message("Empty JSESSION")
                    request(request)
                }.build()
            }
        }
        return chain.proceed(request)
    }
}
