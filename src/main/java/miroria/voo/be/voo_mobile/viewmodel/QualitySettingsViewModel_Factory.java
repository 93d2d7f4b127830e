/*
 * Builds QualitySettingsViewModel objects for injection: get passes the three stored providers to
 * newInstance, which takes one value from each and hands them to the constructor. No model is
 * cached, so each get asks every provider again.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.example.atessdk.Ates;
import miroria.voo.be.voo_mobile.core.CredentialManager;
import miroria.voo.be.voo_mobile.core.ProfileStore;

/**
 * Supplies QualitySettingsViewModel instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (smartLockManager, userManager, ates).
 */
public final class QualitySettingsViewModel_Factory implements Factory<QualitySettingsViewModel> {
  private final Provider<CredentialManager> smartLockManagerProvider;

  private final Provider<ProfileStore> userManagerProvider;

  private final Provider<Ates> atesProvider;

  /**
   * Only stores the references; a null provider is accepted here and surfaces as a
   * NullPointerException once get is called.
   */
  public QualitySettingsViewModel_Factory(Provider<CredentialManager> smartLockManagerProvider, Provider<ProfileStore> userManagerProvider, Provider<Ates> atesProvider) {
    this.smartLockManagerProvider = smartLockManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.atesProvider = atesProvider;
  }

  @Override
  public QualitySettingsViewModel get() {
    return newInstance(smartLockManagerProvider, userManagerProvider, atesProvider);
  }

  /**
   * Static counterpart of the constructor; each call returns a separate factory.
   */
  public static QualitySettingsViewModel_Factory create(Provider<CredentialManager> smartLockManagerProvider, Provider<ProfileStore> userManagerProvider, Provider<Ates> atesProvider) {
    return new QualitySettingsViewModel_Factory(smartLockManagerProvider, userManagerProvider, atesProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static QualitySettingsViewModel newInstance(Provider<CredentialManager> smartLockManagerProvider, Provider<ProfileStore> userManagerProvider, Provider<Ates> atesProvider) {
    // The three get calls run left to right, so if one throws, the providers before it have been
    // called and the model is never built.
    return new QualitySettingsViewModel(smartLockManagerProvider.get(), userManagerProvider.get(), atesProvider.get());
  }
}
