/*
 * Callback that receives the whole loaded program list and can be given a data provider.
 */
package app.epg.listener

import app.epg.model.EpgProgram

interface ProgramListener : DataProviderAware {
    fun onProgramsLoaded(programs: List<EpgProgram>)
}
