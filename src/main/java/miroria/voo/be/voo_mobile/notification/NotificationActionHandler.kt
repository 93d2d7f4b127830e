/*
 * Turns push data into app actions: handleDataPayload reads each map key as an action name and
 * calls the matching abstract callback. Subclasses decide how a notification is shown and how each
 * action is carried out.
 */
package miroria.voo.be.voo_mobile.notification

abstract class NotificationActionHandler {

    /**
     * Entries are handled in the map's iteration order, so a map with both deeplink and Disconnect
     * keys fires both callbacks. A null map does nothing.
     */
    fun handleDataPayload(data: Map<String, String?>?) {
        data?.forEach { entry: Map.Entry<String, String?> ->
            when(ActionType.fromActionName(entry.key)) {
                // Only a deep link uses the entry's value, and a null value skips the callback.
                ActionType.DeepLink -> entry.value?.let { onDeepLink(it) }
                ActionType.FactoryReset -> onFactoryReset()
                ActionType.VersionCheck -> onVersionCheck()
                ActionType.Disconnect -> onDisconnect()
                null -> {}
            }
        }
    }

    abstract fun showNotification(payload: NotificationPayload)
    abstract fun onDeepLink(deepLink: String)
    abstract fun onFactoryReset()
    abstract fun onVersionCheck()
    abstract fun onDisconnect()

    enum class ActionType(val actionName: String) {
        DeepLink("deeplink"),
        FactoryReset("FactoryReset"),
        VersionCheck("VersionCheck"),
        Disconnect("Disconnect"),;

        companion object {
            /**
             * Matching ignores case, so DEEPLINK or disconnect still resolve. Unknown keys return
             * null, and the caller skips them.
             */
            fun fromActionName(actionName: String): ActionType? {
                for (type in values()) {
                    if (type.actionName.equals(actionName, ignoreCase = true)) {
                        return type;
                    }
                }

                return null
            }
        }
    }
}
