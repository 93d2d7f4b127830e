/*
 * Describes a scheduled reminder for a profile and channel, and can turn it into a deep link Uri.
 */
package miroria.voo.be.voo_mobile.data.model

import android.content.Context
import android.net.Uri

import java.util.Date

import miroria.voo.be.voo_mobile.core.DeepLinkParser

class Reminder(val id: String?, val title: String?, val subTitle: String?,
               val profileId: String?, val availabilityStart: Date?, val channelId: String) {

    /**
     * DeepLinkParser.buildReminderLink builds the link text from this reminder and the player
     * flag; a null result gives a null Uri instead of being parsed.
     */
    fun composeDeeplinkUri(context: Context?, isPlayerDeeplink:Boolean = false): Uri? {
        val deepLinkUrl: String? = DeepLinkParser.buildReminderLink(context, this, isPlayerDeeplink)

        deepLinkUrl?.let {
            return Uri.parse(deepLinkUrl)
        }
        return null
    }
}
