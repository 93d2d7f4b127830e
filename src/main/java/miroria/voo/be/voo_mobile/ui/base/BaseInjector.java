/*
 * Fills the dependency fields of a BaseActivity, with one static method per field, and each method
 * assigns its argument directly. The methods do not depend on one another, so they can run in any
 * order, and each field keeps its previous value until its method runs.
 */
package miroria.voo.be.voo_mobile.ui.base;

import com.example.atessdk.Ates;

import miroria.voo.be.voo_mobile.core.CredentialManager;
import miroria.voo.be.voo_mobile.core.DeepLinkNotificationHandler;
import miroria.voo.be.voo_mobile.core.ErrorReporter;
import miroria.voo.be.voo_mobile.core.ProfileStore;

public final class BaseInjector {
  public static void injectAtes(BaseActivity instance, Ates atesClient) {
    instance.atesClient = atesClient;
  }

  /**
   * Despite the method name, this writes the deepLinkManager field, which holds a DeepLinkParser.
   */
  public static void injectSettings(BaseActivity instance,
      miroria.voo.be.voo_mobile.core.DeepLinkParser deepLinkManager) {
    instance.deepLinkManager = deepLinkManager;
  }

  /**
   * This writes errorManager with an ErrorReporter, not a dialog helper.
   */
  public static void injectDialogHelper(BaseActivity instance, ErrorReporter errorManager) {
    instance.errorManager = errorManager;
  }

  public static void injectNavigator(BaseActivity instance,
      miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * This sets notificationHandler to the DeepLinkNotificationHandler.
   */
  public static void injectTracker(BaseActivity instance,
      DeepLinkNotificationHandler notificationHandler) {
    instance.notificationHandler = notificationHandler;
  }

  /**
   * This sets smartLockManager to the given CredentialManager.
   */
  public static void injectSession(BaseActivity instance, CredentialManager smartLockManager) {
    instance.smartLockManager = smartLockManager;
  }

  public static void injectProfile(BaseActivity instance, ProfileStore userManager) {
    instance.userManager = userManager;
  }
}
