/*
 * Lets Dagger build UpcomingAiringsViewModel from a VooRemoteApi, a SessionApi and a ProfileStore.
 * get passes the kept providers to the static newInstance, which reads all three at that moment
 * and calls the model's constructor. create and the constructor only store the providers.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import miroria.voo.be.voo_mobile.core.ProfileStore;
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi;
import miroria.voo.be.voo_mobile.remote.VooRemoteApi;

/**
 * Supplies UpcomingAiringsViewModel instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (xmlBodyProvider, traxisRepository, userManager).
 */
public final class UpcomingAiringsViewModel_Factory implements Factory<UpcomingAiringsViewModel> {
  /**
   * Holds the VooRemoteApi source; newInstance passes its value first, where the model's parameter
   * is named xmlBodyProvider.
   */
  private final Provider<VooRemoteApi> xmlBodyProviderProvider;

  /**
   * A SessionApi source, although the constructor names it traxisRepository.
   */
  private final Provider<SessionApi> traxisRepositoryProvider;

  private final Provider<ProfileStore> userManagerProvider;

  public UpcomingAiringsViewModel_Factory(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<SessionApi> traxisRepositoryProvider, Provider<ProfileStore> userManagerProvider) {
    this.xmlBodyProviderProvider = xmlBodyProviderProvider;
    this.traxisRepositoryProvider = traxisRepositoryProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public UpcomingAiringsViewModel get() {
    // get is the only path here that reads the fields; they are final and set once in the
    // constructor.
    return newInstance(xmlBodyProviderProvider, traxisRepositoryProvider, userManagerProvider);
  }

  public static UpcomingAiringsViewModel_Factory create(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<SessionApi> traxisRepositoryProvider, Provider<ProfileStore> userManagerProvider) {
    return new UpcomingAiringsViewModel_Factory(xmlBodyProviderProvider, traxisRepositoryProvider, userManagerProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static UpcomingAiringsViewModel newInstance(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<SessionApi> traxisRepositoryProvider, Provider<ProfileStore> userManagerProvider) {
    // Argument order must match the model's constructor: remote API, session API, profile store.
    // Java evaluates them left to right.
    return new UpcomingAiringsViewModel(xmlBodyProviderProvider.get(), traxisRepositoryProvider.get(), userManagerProvider.get());
  }
}
