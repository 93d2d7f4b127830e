/*
 * Builds RecordingsViewModel objects for injection: get passes the five stored providers to
 * newInstance, which draws one value from each and hands them to the constructor. The first three
 * (CredentialManager, ProfileStore, Ates) match the settings and details factories, with
 * VooRemoteApi and ContentApi added at the end. No model is kept, so every get calls each provider
 * again.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.example.atessdk.Ates;
import miroria.voo.be.voo_mobile.core.CredentialManager;
import miroria.voo.be.voo_mobile.core.ProfileStore;
import miroria.voo.be.voo_mobile.remote.VooRemoteApi;
import miroria.voo.be.voo_mobile.remote.api.ContentApi;

/**
 * Supplies RecordingsViewModel instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (smartLockManager, userManager, ates, xmlBodyProvider, mediationLayerRepository).
 */
public final class RecordingsViewModel_Factory implements Factory<RecordingsViewModel> {
  private final Provider<CredentialManager> smartLockManagerProvider;

  private final Provider<ProfileStore> userManagerProvider;

  private final Provider<Ates> atesProvider;

  private final Provider<VooRemoteApi> xmlBodyProviderProvider;

  private final Provider<ContentApi> mediationLayerRepositoryProvider;

  /**
   * Only stores the references; a null provider is accepted here and surfaces as a
   * NullPointerException when get runs.
   */
  public RecordingsViewModel_Factory(Provider<CredentialManager> smartLockManagerProvider, Provider<ProfileStore> userManagerProvider, Provider<Ates> atesProvider, Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ContentApi> mediationLayerRepositoryProvider) {
    this.smartLockManagerProvider = smartLockManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.atesProvider = atesProvider;
    this.xmlBodyProviderProvider = xmlBodyProviderProvider;
    this.mediationLayerRepositoryProvider = mediationLayerRepositoryProvider;
  }

  @Override
  public RecordingsViewModel get() {
    return newInstance(smartLockManagerProvider, userManagerProvider, atesProvider, xmlBodyProviderProvider, mediationLayerRepositoryProvider);
  }

  /**
   * Static counterpart of the constructor; each call creates a new factory around the same
   * provider references.
   */
  public static RecordingsViewModel_Factory create(Provider<CredentialManager> smartLockManagerProvider, Provider<ProfileStore> userManagerProvider, Provider<Ates> atesProvider, Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ContentApi> mediationLayerRepositoryProvider) {
    return new RecordingsViewModel_Factory(smartLockManagerProvider, userManagerProvider, atesProvider, xmlBodyProviderProvider, mediationLayerRepositoryProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static RecordingsViewModel newInstance(Provider<CredentialManager> smartLockManagerProvider, Provider<ProfileStore> userManagerProvider, Provider<Ates> atesProvider, Provider<VooRemoteApi> xmlBodyProviderProvider, Provider<ContentApi> mediationLayerRepositoryProvider) {
    // The five get calls run left to right, so if one throws, the providers before it have been
    // called and the ones after it have not.
    return new RecordingsViewModel(smartLockManagerProvider.get(), userManagerProvider.get(), atesProvider.get(), xmlBodyProviderProvider.get(), mediationLayerRepositoryProvider.get());
  }
}
