/*
 * Callback that receives programs with a start and end index and can be given a data provider.
 */
package app.epg.listener

import app.epg.model.EpgProgram

interface RangeListener : DataProviderAware {
    fun onRangeChanged(programs: List<EpgProgram>, startIndex: Int, endIndex: Int)
}
