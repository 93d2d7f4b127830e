/*
 * Provides the NetworkInfoSource binding. Each get() fetches a NetworkInfoApi from its provider
 * and passes it to RepositoryModule.provideVooRepository, whose non-null result is returned. The
 * factory holds only the module and the provider and keeps no result between calls.
 */
package miroria.voo.be.voo_mobile.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import miroria.voo.be.voo_mobile.network2.NetworkInfoSource;

public final class RepositoryFactory implements Factory<NetworkInfoSource> {
  private final RepositoryModule module;

  private final Provider<miroria.voo.be.voo_mobile.api.NetworkInfoApi> networkInfoApiProvider;

  public RepositoryFactory(RepositoryModule module,
      Provider<miroria.voo.be.voo_mobile.api.NetworkInfoApi> networkInfoApiProvider) {
    this.module = module;
    this.networkInfoApiProvider = networkInfoApiProvider;
  }

  @Override
  public NetworkInfoSource get() {
    return injectProviders(module, networkInfoApiProvider);
  }

  public static RepositoryFactory create(RepositoryModule module,
      Provider<miroria.voo.be.voo_mobile.api.NetworkInfoApi> networkInfoApiProvider) {
    return new RepositoryFactory(module, networkInfoApiProvider);
  }

  public static NetworkInfoSource injectProviders(RepositoryModule module,
      Provider<miroria.voo.be.voo_mobile.api.NetworkInfoApi> networkInfoApiProvider) {
    // The API provider is queried on every call, so whether repeated calls see the same
    // NetworkInfoApi depends only on that provider.
    return provideVooRepository(module, networkInfoApiProvider.get());
  }

  public static NetworkInfoSource provideVooRepository(RepositoryModule instance,
      miroria.voo.be.voo_mobile.api.NetworkInfoApi networkInfoApi) {
    // A null from provideVooRepository is rejected here with a NullPointerException carrying this
    // message, rather than being returned.
    return Preconditions.checkNotNull(instance.provideVooRepository(networkInfoApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
