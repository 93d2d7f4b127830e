package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.example.atessdk.Ates;

import miroria.voo.be.voo_mobile.core.CredentialManager;
import miroria.voo.be.voo_mobile.core.ProfileStore;

/**
 * Supplies QualitySettingsViewModel instances. It keeps the three sources and reads them only when
 * a model is built.
 */
public final class ChannelNumberInfo implements Factory<QualitySettingsViewModel> {
  private final Provider<CredentialManager> playerProvider;

  private final Provider<ProfileStore> settingsProvider;

  private final Provider<Ates> atesProvider;

  public ChannelNumberInfo(
      Provider<CredentialManager> playerProvider, Provider<ProfileStore> settingsProvider, Provider<Ates> atesProvider) {
    this.playerProvider = playerProvider;
    this.settingsProvider = settingsProvider;
    this.atesProvider = atesProvider;
  }

  @Override
  public QualitySettingsViewModel get() {
    // Builds a fresh QualitySettingsViewModel on every call, so nothing is cached between calls.
    return newInstance(playerProvider, settingsProvider, atesProvider);
  }

  public static ChannelNumberInfo create(Provider<CredentialManager> playerProvider,
      Provider<ProfileStore> settingsProvider, Provider<Ates> atesProvider) {
    return new ChannelNumberInfo(playerProvider, settingsProvider, atesProvider);
  }

  public static QualitySettingsViewModel newInstance(Provider<CredentialManager> playerProvider,
      Provider<ProfileStore> settingsProvider, Provider<Ates> atesProvider) {
    // Reads the sources in player, settings, ates order to match the QualitySettingsViewModel constructor.
    return new QualitySettingsViewModel(playerProvider.get(), settingsProvider.get(), atesProvider.get());
  }
}
