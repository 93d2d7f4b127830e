package miroria.voo.be.voo_mobile.viewmodel;

import com.example.atessdk.Ates;

import miroria.voo.be.voo_mobile.core.CredentialManager;
import miroria.voo.be.voo_mobile.core.ProfileStore;

/**
 * Supplies RecordingGuardViewModel instances from the same three source types as
 * ChannelNumberInfo. Each source is read only when a model is built.
 */
public final class RecordingGuardViewModelFactory implements i.a.d_2<RecordingGuardViewModel> {
  private final k.a.a<CredentialManager> playerProvider;

  private final k.a.a<ProfileStore> settingsProvider;

  private final k.a.a<Ates> atesProvider;

  public RecordingGuardViewModelFactory(k.a.a<CredentialManager> playerProvider,
      k.a.a<ProfileStore> settingsProvider, k.a.a<Ates> atesProvider) {
    this.playerProvider = playerProvider;
    this.settingsProvider = settingsProvider;
    this.atesProvider = atesProvider;
  }

  @Override
  public RecordingGuardViewModel get() {
    // Builds a new model on every call, so nothing is cached here.
    return newInstance(playerProvider, settingsProvider, atesProvider);
  }

  public static RecordingGuardViewModelFactory create(k.a.a<CredentialManager> playerProvider,
      k.a.a<ProfileStore> settingsProvider, k.a.a<Ates> atesProvider) {
    return new RecordingGuardViewModelFactory(playerProvider, settingsProvider, atesProvider);
  }

  public static RecordingGuardViewModel newInstance(k.a.a<CredentialManager> playerProvider,
      k.a.a<ProfileStore> settingsProvider, k.a.a<Ates> atesProvider) {
    // Reads the sources in player, settings, ates order to match the constructor's parameters.
    return new RecordingGuardViewModel(playerProvider.get(), settingsProvider.get(), atesProvider.get());
  }
}
