/*
 * Holds the outcome of a Retrofit request: the body when the response is successful, plus a map
 * from rel name to URL parsed from the Link header. One built from a Throwable has no body and an
 * empty link map.
 */
package miroria.voo.be.voo_mobile.adapters

import androidx.collection.ArrayMap
import java.io.IOException
import java.util.regex.Pattern
import retrofit2.Response

class PagedResponse<T> {
    private val links: MutableMap<String, String>
    var body: T? = null

    constructor(response: Response<T>) {
        response.code()
        // Only a 2xx response sets body; on any other code it stays null.
        if (response.isSuccessful) {
            body = response.body()
        }
        else {
            var error: String? = if (response.errorBody() != null) {
                try {
                    response.errorBody()!!.string()
                } catch (e: IOException) {
                    null
                }
            } else null

            if (error == null || error.trim { it <= ' ' }.isEmpty()) {
                error = response.message()
            }
        }

        // OkHttp header lookup ignores case, so a "Link" header is found too; with no header the
        // map stays empty.
        val linkHeader = response.headers().get("link")
        if (linkHeader == null) {
            links = ArrayMap<String, String>()
        } else {
            links = ArrayMap<String, String>()
            val matcher = LINK_PATTERN.matcher(linkHeader)

            while (matcher.find()) {
                if (2 != matcher.groupCount()) {
                    continue
                }
                // Each match maps rel to URL, e.g. <a?page=2>; rel="next" stores "next" ->
                // "a?page=2"; a repeated rel keeps the last URL.
                links[matcher.group(2)] = matcher.group(1)
            }
        }
    }
    constructor(error: Throwable){
        error.message
        links = ArrayMap<String, String>()
    }

    companion object {

        /**
         * Group 1 is the URL inside angle brackets, group 2 an alphanumeric rel in double quotes,
         * with optional whitespace around the semicolon.
         */
        private val LINK_PATTERN = Pattern
            .compile("<([^>]*)>[\\s]*;[\\s]*rel=\"([a-zA-Z0-9]+)\"")
        private val PAGE_PATTERN = Pattern.compile("page=(\\d)+")
    }
}
