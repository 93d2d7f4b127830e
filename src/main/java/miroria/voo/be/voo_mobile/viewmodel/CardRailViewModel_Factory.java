package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import miroria.voo.be.voo_mobile.remote.api.ContentApi;

/**
 * Supplies CardRailViewModel instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (mediationLayerRepository).
 */
public final class CardRailViewModel_Factory implements Factory<CardRailViewModel> {
  private final Provider<ContentApi> mediationLayerRepositoryProvider;

  public CardRailViewModel_Factory(Provider<ContentApi> mediationLayerRepositoryProvider) {
    this.mediationLayerRepositoryProvider = mediationLayerRepositoryProvider;
  }

  @Override
  public CardRailViewModel get() {
    return newInstance(mediationLayerRepositoryProvider);
  }

  public static CardRailViewModel_Factory create(Provider<ContentApi> mediationLayerRepositoryProvider) {
    return new CardRailViewModel_Factory(mediationLayerRepositoryProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static CardRailViewModel newInstance(Provider<ContentApi> mediationLayerRepositoryProvider) {
    return new CardRailViewModel(mediationLayerRepositoryProvider.get());
  }
}
