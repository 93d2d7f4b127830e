/*
 * Builds ChannelOrderViewModel objects for Dagger from four injected providers. Construction runs
 * through one path: get passes the stored providers to the static newInstance, which calls get()
 * on each exactly once and feeds the results straight into the model constructor. The factory
 * itself keeps nothing but those four final references.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import miroria.voo.be.voo_mobile.core.ProfileStore;
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi;
import miroria.voo.be.voo_mobile.remote.VooRemoteApi;
import miroria.voo.be.voo_mobile.remote.api.ContentApi;

/**
 * Supplies ChannelOrderViewModel instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (xmlBodyProvider, traxisRepository, mediationLayerRepository, userManager).
 */
public final class ChannelOrderViewModel_Factory implements Factory<ChannelOrderViewModel> {
  private final Provider<VooRemoteApi> xmlBodyProviderProvider;

  private final Provider<SessionApi> traxisRepositoryProvider;

  private final Provider<ContentApi> mediationLayerRepositoryProvider;

  /**
   * Read last in newInstance, so if an earlier provider throws, this one is never called for that
   * build.
   */
  private final Provider<ProfileStore> userManagerProvider;

  public ChannelOrderViewModel_Factory(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<SessionApi> traxisRepositoryProvider, Provider<ContentApi> mediationLayerRepositoryProvider, Provider<ProfileStore> userManagerProvider) {
    this.xmlBodyProviderProvider = xmlBodyProviderProvider;
    this.traxisRepositoryProvider = traxisRepositoryProvider;
    this.mediationLayerRepositoryProvider = mediationLayerRepositoryProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ChannelOrderViewModel get() {
    return newInstance(xmlBodyProviderProvider, traxisRepositoryProvider, mediationLayerRepositoryProvider, userManagerProvider);
  }

  /**
   * Each parameter has a distinct Provider type, so a mix-up in argument order here fails to
   * compile rather than wiring the wrong source.
   */
  public static ChannelOrderViewModel_Factory create(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<SessionApi> traxisRepositoryProvider, Provider<ContentApi> mediationLayerRepositoryProvider, Provider<ProfileStore> userManagerProvider) {
    // Static twin of the constructor; it does no caching, so two create calls with the same
    // providers yield two independent factories.
    return new ChannelOrderViewModel_Factory(xmlBodyProviderProvider, traxisRepositoryProvider, mediationLayerRepositoryProvider, userManagerProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static ChannelOrderViewModel newInstance(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<SessionApi> traxisRepositoryProvider, Provider<ContentApi> mediationLayerRepositoryProvider, Provider<ProfileStore> userManagerProvider) {
    // If any of the four get() calls throws, the exception reaches the caller and no
    // ChannelOrderViewModel is constructed.
    return new ChannelOrderViewModel(xmlBodyProviderProvider.get(), traxisRepositoryProvider.get(), mediationLayerRepositoryProvider.get(), userManagerProvider.get());
  }
}
