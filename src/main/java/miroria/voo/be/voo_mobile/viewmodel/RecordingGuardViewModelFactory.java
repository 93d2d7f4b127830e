/*
 * Creates RecordingGuardViewModel objects from providers of CredentialManager, ProfileStore and
 * Ates. An instance keeps the providers, and each get goes through the static newInstance. That
 * method reads every provider once and passes the values to the constructor in that order, which
 * gives a new view model on each call.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.example.atessdk.Ates;

import miroria.voo.be.voo_mobile.core.CredentialManager;
import miroria.voo.be.voo_mobile.core.ProfileStore;

public final class RecordingGuardViewModelFactory implements Factory<RecordingGuardViewModel> {
  /**
   * Despite its name, this field supplies the CredentialManager, which is the first constructor
   * argument.
   */
  private final Provider<CredentialManager> playerProvider;

  private final Provider<ProfileStore> settingsProvider;

  private final Provider<Ates> atesProvider;

  public RecordingGuardViewModelFactory(Provider<CredentialManager> playerProvider,
      Provider<ProfileStore> settingsProvider, Provider<Ates> atesProvider) {
    this.playerProvider = playerProvider;
    this.settingsProvider = settingsProvider;
    this.atesProvider = atesProvider;
  }

  @Override
  public RecordingGuardViewModel get() {
    return newInstance(playerProvider, settingsProvider, atesProvider);
  }

  public static RecordingGuardViewModelFactory create(Provider<CredentialManager> playerProvider,
      Provider<ProfileStore> settingsProvider, Provider<Ates> atesProvider) {
    return new RecordingGuardViewModelFactory(playerProvider, settingsProvider, atesProvider);
  }

  /**
   * If any provider's get throws, the build stops and no view model is returned.
   */
  public static RecordingGuardViewModel newInstance(Provider<CredentialManager> playerProvider,
      Provider<ProfileStore> settingsProvider, Provider<Ates> atesProvider) {
    return new RecordingGuardViewModel(playerProvider.get(), settingsProvider.get(), atesProvider.get());
  }
}
