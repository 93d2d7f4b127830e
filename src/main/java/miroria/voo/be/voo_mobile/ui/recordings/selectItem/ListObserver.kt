/*
 * Pushes each non-null list emitted by a LiveData into the settings adapter; null emissions are
 * skipped and leave the current items unchanged.
 */
package miroria.voo.be.voo_mobile.ui.recordings.selectItem

import androidx.lifecycle.Observer
import miroria.voo.be.voo_mobile.ui.settings.SettingsListAdapter
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsItem

class ListObserver(private val adapter: SettingsListAdapter): Observer<List<SettingsItem>> {
    override fun onChanged(list: List<SettingsItem>?) {
        list?.let { adapter.submitItems(it) }
    }
}
