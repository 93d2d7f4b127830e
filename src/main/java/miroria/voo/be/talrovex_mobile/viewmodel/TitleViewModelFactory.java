package miroria.voo.be.voo_mobile.viewmodel;

import miroria.voo.be.voo_mobile.remote.api.ContentApi;
import miroria.voo.be.voo_mobile.remote.VooRemoteApi;

/**
 * Supplies TitleViewModel instances from two sources, read only when a model is built.
 */
public final class TitleViewModelFactory implements i.a.d_2<TitleViewModel> {
  private final k.a.a<VooRemoteApi> itemProvider;

  private final k.a.a<ContentApi> contentProvider;

  public TitleViewModelFactory(k.a.a<VooRemoteApi> itemProvider, k.a.a<ContentApi> contentProvider) {
    this.itemProvider = itemProvider;
    this.contentProvider = contentProvider;
  }

  @Override
  public TitleViewModel get() {
    return newInstance(itemProvider, contentProvider);
  }

  public static TitleViewModelFactory create(k.a.a<VooRemoteApi> itemProvider,
      k.a.a<ContentApi> contentProvider) {
    return new TitleViewModelFactory(itemProvider, contentProvider);
  }

  public static TitleViewModel newInstance(k.a.a<VooRemoteApi> itemProvider,
      k.a.a<ContentApi> contentProvider) {
    // Builds a new model on every call. The item source is read before the content source,
    // matching the constructor.
    return new TitleViewModel(itemProvider.get(), contentProvider.get());
  }
}
