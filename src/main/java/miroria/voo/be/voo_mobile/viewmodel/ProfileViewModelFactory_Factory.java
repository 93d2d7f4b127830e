/*
 * Builds ProfileViewModelFactory objects for injection: get forwards the four stored providers to
 * newInstance, which takes one value from each and passes them to the constructor. The factory
 * holds no built object, so repeated get calls ask every provider anew.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import miroria.voo.be.voo_mobile.core.ProfileStore;
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi;
import miroria.voo.be.voo_mobile.remote.VooRemoteApi;
import miroria.voo.be.voo_mobile.remote.api.ContentApi;

/**
 * Supplies ProfileViewModelFactory instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (mediationLayerRepository, traxisRepository, xmlBodyProvider, userManager).
 */
public final class ProfileViewModelFactory_Factory implements Factory<ProfileViewModelFactory> {
  private final Provider<ContentApi> mediationLayerRepositoryProvider;

  private final Provider<SessionApi> traxisRepositoryProvider;

  private final Provider<VooRemoteApi> xmlBodyProviderProvider;

  private final Provider<ProfileStore> userManagerProvider;

  /**
   * Takes four of the five dependency types that ProfileViewModel's constructor uses, without
   * LocalRepository; nothing is called or null-checked here, so a null provider only fails with
   * NullPointerException inside get.
   */
  public ProfileViewModelFactory_Factory(Provider<ContentApi> mediationLayerRepositoryProvider, Provider<SessionApi> traxisRepositoryProvider, Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ProfileStore> userManagerProvider) {
    this.mediationLayerRepositoryProvider = mediationLayerRepositoryProvider;
    this.traxisRepositoryProvider = traxisRepositoryProvider;
    this.xmlBodyProviderProvider = xmlBodyProviderProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ProfileViewModelFactory get() {
    return newInstance(mediationLayerRepositoryProvider, traxisRepositoryProvider, xmlBodyProviderProvider, userManagerProvider);
  }

  /**
   * Static counterpart of the constructor; every call creates a distinct factory around the same
   * provider references.
   */
  public static ProfileViewModelFactory_Factory create(Provider<ContentApi> mediationLayerRepositoryProvider, Provider<SessionApi> traxisRepositoryProvider, Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ProfileStore> userManagerProvider) {
    return new ProfileViewModelFactory_Factory(mediationLayerRepositoryProvider, traxisRepositoryProvider, xmlBodyProviderProvider, userManagerProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static ProfileViewModelFactory newInstance(Provider<ContentApi> mediationLayerRepositoryProvider, Provider<SessionApi> traxisRepositoryProvider, Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ProfileStore> userManagerProvider) {
    // Java evaluates these get calls left to right, so a provider that throws leaves the ones
    // after it uncalled and no object is returned.
    return new ProfileViewModelFactory(mediationLayerRepositoryProvider.get(), traxisRepositoryProvider.get(), xmlBodyProviderProvider.get(), userManagerProvider.get());
  }
}
