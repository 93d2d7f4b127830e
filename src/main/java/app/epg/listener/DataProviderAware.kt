/*
 * Lets an object be given the EpgDataProvider it should read from.
 */
package app.epg.listener

import app.epg.data.EpgDataProvider

interface DataProviderAware {
    fun setDataProvider(provider: EpgDataProvider)
}
