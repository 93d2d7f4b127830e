/*
 * Callbacks for when a program or one of its timed events is selected.
 */
package app.epg.listener

import app.epg.model.EpgEvent
import app.epg.model.EpgProgram

interface BlockListener {
    fun onProgramSelected(program: EpgProgram)

    fun onBlockSelected(event: EpgEvent)
}
