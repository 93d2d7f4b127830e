/*
 * Static setters that write a view model factory, a UPnP device registry and a deep-link
 * notification handler straight into the matching fields of a given VooApplication; each call
 * overwrites whatever that field held before.
 */
package miroria.voo.be.voo_mobile;

import miroria.voo.be.voo_mobile.core.DeepLinkNotificationHandler;
import miroria.voo.be.voo_mobile.core.UpnpDeviceRegistry;
import miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory;

// Assigns injected dependencies to the application's fields.
public final class VooApplicationInjector {
    /**
     * The instance must be non-null, and because the fields are assigned directly, VooApplication
     * must keep them visible within this package.
     */
    public static void setViewModelFactory(final VooApplication instance, final ViewModelFactory viewModelFactory) { instance.factory = viewModelFactory; }
    public static void setUpnpDeviceManager(final VooApplication instance, final UpnpDeviceRegistry upnpDeviceManager) { instance.upnpDeviceManager = upnpDeviceManager; }
    public static void setNotificationHandler(final VooApplication instance, final DeepLinkNotificationHandler notificationHandler) { instance.notificationHandler = notificationHandler; }
}
