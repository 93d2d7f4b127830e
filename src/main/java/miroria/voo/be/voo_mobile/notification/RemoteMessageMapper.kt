/*
 * Builds a NotificationPayload from a Firebase message. Title, body and image are null when there
 * is no notification part.
 */
package miroria.voo.be.voo_mobile.notification

import com.google.firebase.messaging.RemoteMessage

object RemoteMessageMapper {
    fun toPayload(remoteMessage: RemoteMessage): NotificationPayload = NotificationPayload(
        remoteMessage.notification?.title,
        remoteMessage.notification?.body,
        remoteMessage.notification?.imageUrl?.toString(),
        remoteMessage.data
    )
}
