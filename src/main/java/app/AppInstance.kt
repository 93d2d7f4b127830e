/*
 * Holds one default AppInstance wrapping a Context in a companion registry.
 */
package app

import android.content.Context

open class AppInstance(val context: Context)
{
    companion object Registry {

        private val instances = mutableMapOf<String, AppInstance>()

        /**
         * Throws if install has not run first.
         */
        fun getDefault(): AppInstance = instances["[DEFAULT]"]!!

        fun install(context: Context) { instances["[DEFAULT]"] = AppInstance(context) }
    }
}
