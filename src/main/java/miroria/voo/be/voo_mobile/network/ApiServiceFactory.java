/*
 * Supplies a RemoteControlApi to the injection graph by resolving Retrofit from its provider and
 * handing it to NetworkModule.createDialApi. get() delegates to the static helpers, which can also
 * be called without an instance. Nothing is cached, so each call asks the provider again and runs
 * the module method anew.
 */
package miroria.voo.be.voo_mobile.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import miroria.voo.be.voo_mobile.api.RemoteControlApi;

public final class ApiServiceFactory implements Factory<RemoteControlApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteControlApi get() {
    return provideFromProviders(module, retrofitProvider);
  }

  public static ApiServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }

  public static RemoteControlApi provideFromProviders(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return provideApiService(module, retrofitProvider.get());
  }

  public static RemoteControlApi provideApiService(NetworkModule instance, Retrofit retrofit) {
    // A null from createDialApi throws here with this message instead of entering the graph.
    return Preconditions.checkNotNull(instance.createDialApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
