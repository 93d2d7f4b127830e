/*
 * Wires a Retrofit into the SystemEventApi binding through three layers. create builds a factory
 * instance, provideFromProviders resolves the Retrofit provider, and provideDeviceService calls
 * the module with a Retrofit that is already resolved. A caller that already holds a Retrofit can
 * use the last one directly and skip the provider. The graph decides which of this package's
 * Retrofit bindings it receives, not this class.
 */
package miroria.voo.be.voo_mobile.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import miroria.voo.be.voo_mobile.api.SystemEventApi;

/**
 * Produces the SystemEventApi by passing the injected Retrofit to
 * NetworkModule.createVooEventApi. Each get() resolves Retrofit and calls that method again,
 * keeping nothing.
 */
public final class DeviceServiceFactory implements Factory<SystemEventApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DeviceServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SystemEventApi get() {
    return provideFromProviders(module, retrofitProvider);
  }

  public static DeviceServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DeviceServiceFactory(module, retrofitProvider);
  }

  public static SystemEventApi provideFromProviders(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return provideDeviceService(module, retrofitProvider.get());
  }

  public static SystemEventApi provideDeviceService(NetworkModule instance, Retrofit retrofit) {
    // A null from createVooEventApi throws here with this message instead of being returned.
    return Preconditions.checkNotNull(instance.createVooEventApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
