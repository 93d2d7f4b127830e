package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import miroria.voo.be.voo_mobile.remote.api.ContentApi;

/**
 * Supplies SearchViewModel instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (repository).
 */
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<ContentApi> repositoryProvider;

  public SearchViewModel_Factory(Provider<ContentApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    return newInstance(repositoryProvider);
  }

  public static SearchViewModel_Factory create(Provider<ContentApi> repositoryProvider) {
    return new SearchViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static SearchViewModel newInstance(Provider<ContentApi> repositoryProvider) {
    return new SearchViewModel(repositoryProvider.get());
  }
}
