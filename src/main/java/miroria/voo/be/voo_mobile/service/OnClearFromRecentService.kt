/*
 * Service that records in shared preferences whether the app's task was swiped away. Removing the
 * task sets the MIGRATION_PROGRESS flag to true and stops the service, and binding sets the flag
 * back to false. The service is not recreated after its process is killed.
 */
package miroria.voo.be.voo_mobile.service

import android.app.Service
import android.content.Intent
import android.content.SharedPreferences
import android.os.IBinder
import app.artwork.util.DefaultPreferences
import app.artwork.util.setPreference

class OnClearFromRecentService: Service() {

    val preferences: SharedPreferences by lazy {
        DefaultPreferences.getPreferences(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return Service.START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        preferences.setPreference("MIGRATION_PROGRESS", false)
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        preferences.setPreference("MIGRATION_PROGRESS", true)
        stopSelf()
    }
}
