/*
 * Builds PageViewModel objects for Dagger from four providers. The constructor and create store
 * them, get delegates to newInstance, and newInstance resolves each once and passes the values to
 * the model constructor. Resolution runs in the order xmlBodyProvider, mediationLayerRepository,
 * userManager, traxisRepository.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import miroria.voo.be.voo_mobile.core.ProfileStore;
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi;
import miroria.voo.be.voo_mobile.remote.VooRemoteApi;
import miroria.voo.be.voo_mobile.remote.api.ContentApi;

/**
 * Supplies PageViewModel instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (xmlBodyProvider, mediationLayerRepository, userManager, traxisRepository).
 */
public final class PageViewModel_Factory implements Factory<PageViewModel> {
  /**
   * Resolved first; if it throws, the three later providers are never called for that build.
   */
  private final Provider<VooRemoteApi> xmlBodyProviderProvider;

  private final Provider<ContentApi> mediationLayerRepositoryProvider;

  private final Provider<ProfileStore> userManagerProvider;

  /**
   * Last in the constructor order here, whereas the channel factories above take traxisRepository
   * second.
   */
  private final Provider<SessionApi> traxisRepositoryProvider;

  /**
   * Stores the four providers without calling them or checking for null, so errors surface only
   * inside newInstance.
   */
  public PageViewModel_Factory(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ContentApi> mediationLayerRepositoryProvider, Provider<ProfileStore> userManagerProvider, Provider<SessionApi> traxisRepositoryProvider) {
    this.xmlBodyProviderProvider = xmlBodyProviderProvider;
    this.mediationLayerRepositoryProvider = mediationLayerRepositoryProvider;
    this.userManagerProvider = userManagerProvider;
    this.traxisRepositoryProvider = traxisRepositoryProvider;
  }

  @Override
  public PageViewModel get() {
    return newInstance(xmlBodyProviderProvider, mediationLayerRepositoryProvider, userManagerProvider, traxisRepositoryProvider);
  }

  /**
   * Because every parameter has a different Provider type, the differing order from the channel
   * factories cannot be mixed up silently; a swap fails to compile.
   */
  public static PageViewModel_Factory create(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ContentApi> mediationLayerRepositoryProvider, Provider<ProfileStore> userManagerProvider, Provider<SessionApi> traxisRepositoryProvider) {
    return new PageViewModel_Factory(xmlBodyProviderProvider, mediationLayerRepositoryProvider, userManagerProvider, traxisRepositoryProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static PageViewModel newInstance(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ContentApi> mediationLayerRepositoryProvider, Provider<ProfileStore> userManagerProvider, Provider<SessionApi> traxisRepositoryProvider) {
    // An exception from any get() call propagates and no PageViewModel is constructed.
    return new PageViewModel(xmlBodyProviderProvider.get(), mediationLayerRepositoryProvider.get(), userManagerProvider.get(), traxisRepositoryProvider.get());
  }
}
