/*
 * Callback that is passed a single boolean whenever a flag changes.
 */
package app.epg.listener

interface SelectionListener {
    fun onFlagChanged(flag: Boolean)
}
