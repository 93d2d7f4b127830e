/*
 * Builds ReminderViewModel objects for injection: get hands the four stored providers to
 * newInstance, which takes one value from each and calls the constructor. Unlike the settings
 * factories, the VooRemoteApi provider comes first and a ReminderStore provider is added last. The
 * factory keeps no model, so each get asks every provider anew.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import miroria.voo.be.voo_mobile.core.ProfileStore;
import miroria.voo.be.voo_mobile.core.ReminderStore;
import miroria.voo.be.voo_mobile.remote.VooRemoteApi;
import miroria.voo.be.voo_mobile.remote.api.ContentApi;

/**
 * Supplies ReminderViewModel instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (xmlBodyProvider, mediationLayerRepository, userManager, reminderManager).
 */
public final class ReminderViewModel_Factory implements Factory<ReminderViewModel> {
  private final Provider<VooRemoteApi> xmlBodyProviderProvider;

  private final Provider<ContentApi> mediationLayerRepositoryProvider;

  private final Provider<ProfileStore> userManagerProvider;

  private final Provider<ReminderStore> reminderManagerProvider;

  /**
   * Stores the providers unchecked; a null one fails with NullPointerException only once get is
   * called.
   */
  public ReminderViewModel_Factory(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ContentApi> mediationLayerRepositoryProvider, Provider<ProfileStore> userManagerProvider, Provider<ReminderStore> reminderManagerProvider) {
    this.xmlBodyProviderProvider = xmlBodyProviderProvider;
    this.mediationLayerRepositoryProvider = mediationLayerRepositoryProvider;
    this.userManagerProvider = userManagerProvider;
    this.reminderManagerProvider = reminderManagerProvider;
  }

  @Override
  public ReminderViewModel get() {
    return newInstance(xmlBodyProviderProvider, mediationLayerRepositoryProvider, userManagerProvider, reminderManagerProvider);
  }

  /**
   * Static counterpart of the constructor; each call builds a separate factory over the same
   * providers.
   */
  public static ReminderViewModel_Factory create(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ContentApi> mediationLayerRepositoryProvider, Provider<ProfileStore> userManagerProvider, Provider<ReminderStore> reminderManagerProvider) {
    return new ReminderViewModel_Factory(xmlBodyProviderProvider, mediationLayerRepositoryProvider, userManagerProvider, reminderManagerProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static ReminderViewModel newInstance(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ContentApi> mediationLayerRepositoryProvider, Provider<ProfileStore> userManagerProvider, Provider<ReminderStore> reminderManagerProvider) {
    // Arguments are evaluated left to right, so a throwing provider stops the build after the ones
    // before it have already run.
    return new ReminderViewModel(xmlBodyProviderProvider.get(), mediationLayerRepositoryProvider.get(), userManagerProvider.get(), reminderManagerProvider.get());
  }
}
