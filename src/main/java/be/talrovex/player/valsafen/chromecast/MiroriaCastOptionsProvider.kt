/*
 * Supplies the Cast framework's options: sessions target the receiver application id in APP_ID,
 * and no extra session providers are added.
 */
package be.talrovex.player.valsafen.chromecast

import android.content.Context

import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

class MiroriaCastOptionsProvider : OptionsProvider {

    companion object {
        const val APP_ID = "CAST_APP_ID_PLACEHOLDER"
    }

    override fun getCastOptions(context: Context): CastOptions {
        return CastOptions.Builder()
            .setReceiverApplicationId(APP_ID)
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider>? {
        // Null tells the Cast framework there are no session providers beyond its default Cast
        // one.
        return null
    }
}
