/*
 * Supplies a SessionApi by passing a Retrofit from its provider to NetworkModule.createTraxisApi.
 * get() forwards to provideFromProviders, which resolves the provider and hands off to
 * providePlayService. The factory keeps only the module and the provider, so every call builds the
 * API anew.
 */
package miroria.voo.be.voo_mobile.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import miroria.voo.be.voo_mobile.api.SessionApi;

public final class PlayServiceFactory implements Factory<SessionApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PlayServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SessionApi get() {
    return provideFromProviders(module, retrofitProvider);
  }

  public static PlayServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new PlayServiceFactory(module, retrofitProvider);
  }

  public static SessionApi provideFromProviders(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return providePlayService(module, retrofitProvider.get());
  }

  public static SessionApi providePlayService(NetworkModule instance, Retrofit retrofit) {
    // checkNotNull throws with this message if createTraxisApi returns null.
    return Preconditions.checkNotNull(instance.createTraxisApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
