/*
 * Supplies a DialRepository by resolving a RemoteControlApi and a Retrofit from their providers
 * and passing them to RepositoryModule.provideDialRepository. get() goes through the static
 * injectProviders to the static provideApi. The module's result is null-checked and returned
 * without being stored, so every get() calls the module again.
 */
package miroria.voo.be.voo_mobile.di.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;
import miroria.voo.be.voo_mobile.network.repository.dial.DialRepository;
import miroria.voo.be.voo_mobile.api.RemoteControlApi;

public final class ServiceFactory implements Factory<DialRepository> {
  private final RepositoryModule module;

  /**
   * Yields the RemoteControlApi that provideApi receives as its configApi parameter.
   */
  private final Provider<RemoteControlApi> configProvider;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceFactory(
      RepositoryModule module,
      Provider<RemoteControlApi> configProvider,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DialRepository get() {
    return injectProviders(module, configProvider, retrofitProvider);
  }

  public static ServiceFactory create(
      RepositoryModule module,
      Provider<RemoteControlApi> configProvider,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceFactory(module, configProvider, retrofitProvider);
  }

  public static DialRepository injectProviders(
      RepositoryModule module,
      Provider<RemoteControlApi> configProvider,
      Provider<Retrofit> retrofitProvider) {
    // The RemoteControlApi provider is resolved before the Retrofit one because Java evaluates
    // arguments left to right.
    return provideApi(
        module,
        configProvider.get(),
        retrofitProvider.get());
  }

  public static DialRepository provideApi(RepositoryModule instance,
      RemoteControlApi configApi, Retrofit retrofit) {
    // A null from provideDialRepository is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDialRepository(configApi, retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
