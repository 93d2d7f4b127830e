/*
 * Follows the shape shared by the API factories in this package: a NetworkModule and a Retrofit
 * provider go in, and a single API interface comes out through one module method. create builds
 * the instance, provideFromProviders resolves Retrofit, and provideUserService serves callers that
 * already hold a resolved Retrofit. The Retrofit it receives is whichever one the graph binds, not
 * one chosen here.
 */
package miroria.voo.be.voo_mobile.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import miroria.voo.be.voo_mobile.api.NetworkInfoApi;

/**
 * Produces the NetworkInfoApi by passing the injected Retrofit to
 * NetworkModule.createVooApi. Each get() resolves Retrofit and calls that method again.
 */
public final class UserServiceFactory implements Factory<NetworkInfoApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public UserServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NetworkInfoApi get() {
    return provideFromProviders(module, retrofitProvider);
  }

  public static UserServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new UserServiceFactory(module, retrofitProvider);
  }

  public static NetworkInfoApi provideFromProviders(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return provideUserService(module, retrofitProvider.get());
  }

  public static NetworkInfoApi provideUserService(NetworkModule instance, Retrofit retrofit) {
    // A null NetworkInfoApi from createVooApi throws here instead of being returned.
    return Preconditions.checkNotNull(instance.createVooApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
