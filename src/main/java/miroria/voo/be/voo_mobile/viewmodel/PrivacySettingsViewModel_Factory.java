/*
 * Builds PrivacySettingsViewModel objects for injection: get passes the three stored providers to
 * newInstance, which takes one value from each and hands them to the constructor. The factory
 * caches no model, so every get asks each provider again.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.example.atessdk.Ates;
import miroria.voo.be.voo_mobile.core.CredentialManager;
import miroria.voo.be.voo_mobile.core.ProfileStore;

/**
 * Supplies PrivacySettingsViewModel instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (smartLockManager, userManager, ates).
 */
public final class PrivacySettingsViewModel_Factory implements Factory<PrivacySettingsViewModel> {
  private final Provider<CredentialManager> smartLockManagerProvider;

  private final Provider<ProfileStore> userManagerProvider;

  private final Provider<Ates> atesProvider;

  /**
   * Stores the providers without calling or null-checking them; a null one fails with
   * NullPointerException only when get runs.
   */
  public PrivacySettingsViewModel_Factory(Provider<CredentialManager> smartLockManagerProvider, Provider<ProfileStore> userManagerProvider, Provider<Ates> atesProvider) {
    this.smartLockManagerProvider = smartLockManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.atesProvider = atesProvider;
  }

  @Override
  public PrivacySettingsViewModel get() {
    return newInstance(smartLockManagerProvider, userManagerProvider, atesProvider);
  }

  /**
   * Static alternative to the constructor; each call yields a separate factory around the same
   * provider references.
   */
  public static PrivacySettingsViewModel_Factory create(Provider<CredentialManager> smartLockManagerProvider, Provider<ProfileStore> userManagerProvider, Provider<Ates> atesProvider) {
    return new PrivacySettingsViewModel_Factory(smartLockManagerProvider, userManagerProvider, atesProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static PrivacySettingsViewModel newInstance(Provider<CredentialManager> smartLockManagerProvider, Provider<ProfileStore> userManagerProvider, Provider<Ates> atesProvider) {
    // Arguments are evaluated left to right, so if one provider throws, the earlier ones have
    // already been called and no model is built.
    return new PrivacySettingsViewModel(smartLockManagerProvider.get(), userManagerProvider.get(), atesProvider.get());
  }
}
