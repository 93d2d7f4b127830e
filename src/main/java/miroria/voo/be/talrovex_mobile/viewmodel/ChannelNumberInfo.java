package miroria.voo.be.voo_mobile.viewmodel;

import com.example.atessdk.Ates;

import miroria.voo.be.voo_mobile.core.CredentialManager;
import miroria.voo.be.voo_mobile.core.ProfileStore;

/**
 * Supplies ProductItem instances. It keeps the three sources and reads them only when an item is
 * built.
 */
public final class ChannelNumberInfo implements i.a.d_2<ProductItem> {
  private final k.a.a<CredentialManager> playerProvider;

  private final k.a.a<ProfileStore> settingsProvider;

  private final k.a.a<Ates> atesProvider;

  public ChannelNumberInfo(
      k.a.a<CredentialManager> playerProvider, k.a.a<ProfileStore> settingsProvider, k.a.a<Ates> atesProvider) {
    this.playerProvider = playerProvider;
    this.settingsProvider = settingsProvider;
    this.atesProvider = atesProvider;
  }

  @Override
  public ProductItem get() {
    // Builds a fresh ProductItem on every call, so nothing is cached between calls.
    return newInstance(playerProvider, settingsProvider, atesProvider);
  }

  public static ChannelNumberInfo create(k.a.a<CredentialManager> playerProvider,
      k.a.a<ProfileStore> settingsProvider, k.a.a<Ates> atesProvider) {
    return new ChannelNumberInfo(playerProvider, settingsProvider, atesProvider);
  }

  public static ProductItem newInstance(k.a.a<CredentialManager> playerProvider,
      k.a.a<ProfileStore> settingsProvider, k.a.a<Ates> atesProvider) {
    // Reads the sources in player, settings, ates order to match the ProductItem constructor.
    return new ProductItem(playerProvider.get(), settingsProvider.get(), atesProvider.get());
  }
}
