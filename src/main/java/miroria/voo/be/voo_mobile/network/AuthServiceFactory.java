/*
 * Supplies a ContentApi by taking a Retrofit from its provider and passing it to
 * NetworkModule.createMediaLayerApi. The instance path (get) and the static path
 * (provideFromProviders, then provideAuthService) end in the same module call. No result is kept
 * between calls.
 */
package miroria.voo.be.voo_mobile.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import miroria.voo.be.voo_mobile.api.ContentApi;

public final class AuthServiceFactory implements Factory<ContentApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AuthServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ContentApi get() {
    return provideFromProviders(module, retrofitProvider);
  }

  public static AuthServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AuthServiceFactory(module, retrofitProvider);
  }

  public static ContentApi provideFromProviders(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return provideAuthService(module, retrofitProvider.get());
  }

  public static ContentApi provideAuthService(NetworkModule instance, Retrofit retrofit) {
    // checkNotNull turns a null from createMediaLayerApi into an immediate exception carrying this
    // message.
    return Preconditions.checkNotNull(instance.createMediaLayerApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
