/*
 * Keeps one process-wide holder of a Context, set by init; reading instance before init throws.
 */
package app.config

import android.content.Context

open class AppContextHolder(val context: Context) {

    companion object {
        lateinit var instance: AppContextHolder

        fun init(context: Context) {
            instance = AppContextHolder(context)
        }
    }
}
