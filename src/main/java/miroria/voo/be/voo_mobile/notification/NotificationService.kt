/*
 * Receives Firebase messages and hands each one to the NotificationActionHandler kept in the
 * shared companion field, on the main thread. A message with a notification part goes to
 * showNotification. A data-only message goes to handleDataPayload.
 */
package miroria.voo.be.voo_mobile.notification

import android.os.Handler
import android.os.Looper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class NotificationService : FirebaseMessagingService() {
    companion object {
        /**
         * Read when each posted task runs, not when the message arrives, so a task that runs while
         * this is null drops its message.
         */
        var handler: NotificationActionHandler? = null
    }

    /**
     * Called when a new message is received.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if the message contains a notification payload.
        remoteMessage.notification?.let {
            val payload = RemoteMessageMapper.toPayload(remoteMessage)
            Handler(Looper.getMainLooper()).post(DeliverNotificationTask(payload))
        }

        // Check if the message contains a data payload.
        remoteMessage.data.takeIf { it.isNotEmpty() && remoteMessage.notification == null }?.let {
            Handler(Looper.getMainLooper()).post(DeliverDataPayloadTask(it))
        }
    }

    private class DeliverNotificationTask(private val payload: NotificationPayload) :
        Runnable {
        override fun run() {
            handler?.showNotification(payload)
        }
    }

    private class DeliverDataPayloadTask(private val payload: Map<String, String>) :
        Runnable {
        override fun run() {
            handler?.handleDataPayload(payload)
        }
    }
}
