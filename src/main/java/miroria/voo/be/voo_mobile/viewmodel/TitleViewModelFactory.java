/*
 * Creates TitleViewModel objects from a VooRemoteApi provider and a ContentApi provider. get
 * passes both to the static newInstance, which reads each provider once and passes the remote API
 * first and the content API second, so each call returns a new view model.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import miroria.voo.be.voo_mobile.remote.api.ContentApi;
import miroria.voo.be.voo_mobile.remote.VooRemoteApi;

public final class TitleViewModelFactory implements Factory<TitleViewModel> {
  private final Provider<VooRemoteApi> itemProvider;

  private final Provider<ContentApi> contentProvider;

  public TitleViewModelFactory(Provider<VooRemoteApi> itemProvider, Provider<ContentApi> contentProvider) {
    this.itemProvider = itemProvider;
    this.contentProvider = contentProvider;
  }

  @Override
  public TitleViewModel get() {
    return newInstance(itemProvider, contentProvider);
  }

  /**
   * Returns a new factory that holds the given providers.
   */
  public static TitleViewModelFactory create(Provider<VooRemoteApi> itemProvider,
      Provider<ContentApi> contentProvider) {
    return new TitleViewModelFactory(itemProvider, contentProvider);
  }

  public static TitleViewModel newInstance(Provider<VooRemoteApi> itemProvider,
      Provider<ContentApi> contentProvider) {
    return new TitleViewModel(itemProvider.get(), contentProvider.get());
  }
}
