/*
 * Creates PlayerViewModel objects from five providers: ContentApi, SessionApi, VooRemoteApi, Ates
 * and ProfileStore. An instance stores the providers, and on each get it passes them to the static
 * newInstance, which reads each provider once and hands the values to the constructor. No view
 * model is cached, so every call returns a new one.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.example.atessdk.Ates;

import miroria.voo.be.voo_mobile.core.ProfileStore;
import miroria.voo.be.voo_mobile.remote.api.ContentApi;
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi;
import miroria.voo.be.voo_mobile.remote.VooRemoteApi;

public final class PlayerViewModelFactory implements Factory<PlayerViewModel> {
  private final Provider<ContentApi> contentProvider;

  private final Provider<SessionApi> detailsProvider;

  private final Provider<VooRemoteApi> itemProvider;

  private final Provider<Ates> atesProvider;

  private final Provider<ProfileStore> settingsProvider;

  public PlayerViewModelFactory(Provider<ContentApi> contentProvider,
      Provider<SessionApi> detailsProvider, Provider<VooRemoteApi> itemProvider,
      Provider<Ates> atesProvider, Provider<ProfileStore> settingsProvider) {
    this.contentProvider = contentProvider;
    this.detailsProvider = detailsProvider;
    this.itemProvider = itemProvider;
    this.atesProvider = atesProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public PlayerViewModel get() {
    return newInstance(contentProvider, detailsProvider, itemProvider, atesProvider, settingsProvider);
  }

  /**
   * This is a static alternative to the constructor, and it takes the same arguments in the same
   * order.
   */
  public static PlayerViewModelFactory create(Provider<ContentApi> contentProvider,
      Provider<SessionApi> detailsProvider, Provider<VooRemoteApi> itemProvider,
      Provider<Ates> atesProvider, Provider<ProfileStore> settingsProvider) {
    return new PlayerViewModelFactory(contentProvider, detailsProvider, itemProvider, atesProvider, settingsProvider);
  }

  public static PlayerViewModel newInstance(Provider<ContentApi> contentProvider,
      Provider<SessionApi> detailsProvider, Provider<VooRemoteApi> itemProvider,
      Provider<Ates> atesProvider, Provider<ProfileStore> settingsProvider) {
    // Each provider is read exactly once per call, in content, details, item, ates and settings
    // order. Note that detailsProvider yields the SessionApi and itemProvider yields the
    // VooRemoteApi.
    return new PlayerViewModel(contentProvider.get(), detailsProvider.get(), itemProvider.get(), atesProvider.get(), settingsProvider.get());
  }
}
