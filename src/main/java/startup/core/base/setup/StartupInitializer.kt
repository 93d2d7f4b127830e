package startup.core.base.setup

import android.content.Context
import be.talrovex.player.valsafen.ValsaFenModule
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Start-up work of the process that must run once, however often the application calls it.
 */
object StartupInitializer {

    private val initialized = AtomicBoolean(false)

    /**
     * The first call hands the application context to the player module, whose singletons
     * (preferences, downloads) read it; later calls do nothing.
     */
    @JvmStatic
    fun initOnce(context: Context) {
        if (!initialized.compareAndSet(false, true)) return
        ValsaFenModule.context = context.applicationContext
    }
}
