/*
 * Assembles CpeViewModel objects from three injected providers for Dagger. The constructor and
 * create only store the providers; get forwards them to newInstance, which pulls one value from
 * each and passes the three results positionally into the model constructor.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import miroria.voo.be.voo_mobile.core.PreferencesCache;
import miroria.voo.be.voo_mobile.remote.VooRemoteApi;
import miroria.voo.be.voo_mobile.remote.api.ContentApi;

/**
 * Supplies CpeViewModel instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (xmlBodyProvider, mediationLayerRepository, cpeManager).
 */
public final class CpeViewModel_Factory implements Factory<CpeViewModel> {
  /**
   * Resolved first when a model is built; if it throws, the other two providers are never asked
   * for a value.
   */
  private final Provider<VooRemoteApi> xmlBodyProviderProvider;

  private final Provider<ContentApi> mediationLayerRepositoryProvider;

  private final Provider<PreferencesCache> cpeManagerProvider;

  /**
   * No provider is called or null-checked here, so any fault in a source shows up only at the
   * first get().
   */
  public CpeViewModel_Factory(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ContentApi> mediationLayerRepositoryProvider, Provider<PreferencesCache> cpeManagerProvider) {
    this.xmlBodyProviderProvider = xmlBodyProviderProvider;
    this.mediationLayerRepositoryProvider = mediationLayerRepositoryProvider;
    this.cpeManagerProvider = cpeManagerProvider;
  }

  @Override
  public CpeViewModel get() {
    return newInstance(xmlBodyProviderProvider, mediationLayerRepositoryProvider, cpeManagerProvider);
  }

  public static CpeViewModel_Factory create(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ContentApi> mediationLayerRepositoryProvider, Provider<PreferencesCache> cpeManagerProvider) {
    return new CpeViewModel_Factory(xmlBodyProviderProvider, mediationLayerRepositoryProvider, cpeManagerProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static CpeViewModel newInstance(Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ContentApi> mediationLayerRepositoryProvider, Provider<PreferencesCache> cpeManagerProvider) {
    // Nothing is cached, so each call asks all three providers again; whether the model receives
    // shared or fresh dependencies depends on how those providers are bound.
    return new CpeViewModel(xmlBodyProviderProvider.get(), mediationLayerRepositoryProvider.get(), cpeManagerProvider.get());
  }
}
