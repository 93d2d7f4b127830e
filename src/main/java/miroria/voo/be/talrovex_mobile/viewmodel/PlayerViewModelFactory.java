package miroria.voo.be.voo_mobile.viewmodel;

import com.example.atessdk.Ates;

import miroria.voo.be.voo_mobile.core.ProfileStore;
import miroria.voo.be.voo_mobile.remote.api.ContentApi;
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi;
import miroria.voo.be.voo_mobile.remote.VooRemoteApi;

/**
 * Supplies PlayerViewModel instances from five sources. Each source is read only when a model is
 * built.
 */
public final class PlayerViewModelFactory implements i.a.d_2<PlayerViewModel> {
  private final k.a.a<ContentApi> contentProvider;

  private final k.a.a<SessionApi> detailsProvider;

  private final k.a.a<VooRemoteApi> itemProvider;

  private final k.a.a<Ates> atesProvider;

  private final k.a.a<ProfileStore> settingsProvider;

  /**
   * The argument order here is the same as in create() and newInstance(): content, details, item,
   * ates, settings.
   */
  public PlayerViewModelFactory(k.a.a<ContentApi> contentProvider,
      k.a.a<SessionApi> detailsProvider, k.a.a<VooRemoteApi> itemProvider,
      k.a.a<Ates> atesProvider, k.a.a<ProfileStore> settingsProvider) {
    this.contentProvider = contentProvider;
    this.detailsProvider = detailsProvider;
    this.itemProvider = itemProvider;
    this.atesProvider = atesProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Builds a new model on every call, so nothing is cached here.
    return newInstance(contentProvider, detailsProvider, itemProvider, atesProvider, settingsProvider);
  }

  public static PlayerViewModelFactory create(k.a.a<ContentApi> contentProvider,
      k.a.a<SessionApi> detailsProvider, k.a.a<VooRemoteApi> itemProvider,
      k.a.a<Ates> atesProvider, k.a.a<ProfileStore> settingsProvider) {
    return new PlayerViewModelFactory(contentProvider, detailsProvider, itemProvider, atesProvider, settingsProvider);
  }

  public static PlayerViewModel newInstance(k.a.a<ContentApi> contentProvider,
      k.a.a<SessionApi> detailsProvider, k.a.a<VooRemoteApi> itemProvider,
      k.a.a<Ates> atesProvider, k.a.a<ProfileStore> settingsProvider) {
    // Reads all five sources in parameter order, one get() each, every time a model is built.
    return new PlayerViewModel(contentProvider.get(), detailsProvider.get(), itemProvider.get(), atesProvider.get(), settingsProvider.get());
  }
}
