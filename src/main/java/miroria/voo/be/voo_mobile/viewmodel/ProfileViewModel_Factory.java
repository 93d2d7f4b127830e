/*
 * Builds ProfileViewModel objects for injection: get forwards the five stored providers to
 * newInstance, which pulls one value from each and calls the constructor. ProfileViewModel creates
 * its request builders, lastRefreshTime, selected profile and search query in its own fields, so
 * each get yields a model with none of those carried over. Only what the providers hand back can
 * be shared between models.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import be.talrovex.cardrail.data.local.repository.LocalRepository;
import miroria.voo.be.voo_mobile.core.ProfileStore;
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi;
import miroria.voo.be.voo_mobile.remote.VooRemoteApi;
import miroria.voo.be.voo_mobile.remote.api.ContentApi;

/**
 * Supplies ProfileViewModel instances. The sources are kept and read only when a model is built, in the
 * order of the constructor.
 */
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ContentApi> mediationLayerRepositoryProvider;

  /**
   * The built model calls init on this repository from an IO coroutine on every refreshProfileData
   * call.
   */
  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<SessionApi> traxisRepositoryProvider;

  private final Provider<VooRemoteApi> xmlBodyProviderProvider;

  private final Provider<ProfileStore> userManagerProvider;

  /**
   * Keeps the provider references as given; none is invoked or null-checked until get, where a
   * null one throws NullPointerException.
   */
  public ProfileViewModel_Factory(Provider<ContentApi> mediationLayerRepositoryProvider, Provider<LocalRepository> localRepositoryProvider, Provider<SessionApi> traxisRepositoryProvider, Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ProfileStore> userManagerProvider) {
    this.mediationLayerRepositoryProvider = mediationLayerRepositoryProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.traxisRepositoryProvider = traxisRepositoryProvider;
    this.xmlBodyProviderProvider = xmlBodyProviderProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ProfileViewModel get() {
    return newInstance(mediationLayerRepositoryProvider, localRepositoryProvider, traxisRepositoryProvider, xmlBodyProviderProvider, userManagerProvider);
  }

  /**
   * Static counterpart of the constructor; each call makes a new factory.
   */
  public static ProfileViewModel_Factory create(Provider<ContentApi> mediationLayerRepositoryProvider, Provider<LocalRepository> localRepositoryProvider, Provider<SessionApi> traxisRepositoryProvider, Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ProfileStore> userManagerProvider) {
    return new ProfileViewModel_Factory(mediationLayerRepositoryProvider, localRepositoryProvider, traxisRepositoryProvider, xmlBodyProviderProvider, userManagerProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static ProfileViewModel newInstance(Provider<ContentApi> mediationLayerRepositoryProvider, Provider<LocalRepository> localRepositoryProvider, Provider<SessionApi> traxisRepositoryProvider, Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ProfileStore> userManagerProvider) {
    // Evaluated left to right, so if a provider throws, the ones before it have already run and no
    // model is created.
    return new ProfileViewModel(mediationLayerRepositoryProvider.get(), localRepositoryProvider.get(), traxisRepositoryProvider.get(), xmlBodyProviderProvider.get(), userManagerProvider.get());
  }
}
