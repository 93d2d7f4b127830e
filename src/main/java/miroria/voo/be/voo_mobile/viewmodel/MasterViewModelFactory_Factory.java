package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import miroria.voo.be.voo_mobile.remote.VooRemoteApi;
import miroria.voo.be.voo_mobile.remote.api.ContentApi;

/**
 * Supplies MasterViewModelFactory instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (xmlBodyProvider, mediationLayerRepository).
 */
public final class MasterViewModelFactory_Factory implements Factory<MasterViewModelFactory> {
  private final Provider<VooRemoteApi> xmlBodyProviderProvider;

  private final Provider<ContentApi> mediationLayerRepositoryProvider;

  public MasterViewModelFactory_Factory(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ContentApi> mediationLayerRepositoryProvider) {
    this.xmlBodyProviderProvider = xmlBodyProviderProvider;
    this.mediationLayerRepositoryProvider = mediationLayerRepositoryProvider;
  }

  @Override
  public MasterViewModelFactory get() {
    return newInstance(xmlBodyProviderProvider, mediationLayerRepositoryProvider);
  }

  public static MasterViewModelFactory_Factory create(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ContentApi> mediationLayerRepositoryProvider) {
    return new MasterViewModelFactory_Factory(xmlBodyProviderProvider, mediationLayerRepositoryProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static MasterViewModelFactory newInstance(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ContentApi> mediationLayerRepositoryProvider) {
    return new MasterViewModelFactory(xmlBodyProviderProvider.get(), mediationLayerRepositoryProvider.get());
  }
}
