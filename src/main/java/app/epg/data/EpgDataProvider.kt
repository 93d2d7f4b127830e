package app.epg.data

import app.epg.listener.DataProviderAware
import java.util.ArrayList
import java.util.Calendar

/**
 * Abstract base for EPG data source implementations.
 *
 * @see DataProviderAware for the components that consume the provider's data
 */
abstract class EpgDataProvider {

    /** Components that consume data from this provider. */
    val listeners: MutableList<DataProviderAware> = ArrayList()

    /** Whether the provider is ready. */
    abstract val isReady: Boolean

    /**
     * Updates the provider for the given date.
     *
     * @param focusDate         The date currently in focus.
     */
    abstract fun update(focusDate: Calendar, loadingRows: Int, loadingColumns: Int, preserveFocus: Boolean)

    /**
     * Activate or deactivate the provider.
     */
    abstract fun setActive(isActive: Boolean)
}
