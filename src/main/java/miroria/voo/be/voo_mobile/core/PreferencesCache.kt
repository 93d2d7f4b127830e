/*
 * Keeps a settable in-memory Cpe list; preferences are opened only on first use.
 */
package miroria.voo.be.voo_mobile.core

import android.content.Context
import app.artwork.util.DefaultPreferences
import app.model.Cpe

class PreferencesCache(context: Context) {
    var items: List<Cpe>? = null
    private val preferences by lazy { DefaultPreferences.getPreferences(context) }
}
