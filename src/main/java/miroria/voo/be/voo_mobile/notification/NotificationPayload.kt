/*
 * Title, body, image link and data map of one push message.
 */
package miroria.voo.be.voo_mobile.notification

data class NotificationPayload(
    val title: String?,
    val message: String?,
    val imageUrl: String?,
    val data: Map<String, String>
)
