/*
 * Produces a Retrofit through NetworkModule.createTraxisRetrofit from a Moshi converter factory
 * and an OkHttpClient, both resolved from providers. Four factories here take the same
 * converter-plus-client inputs and differ only in which module method they call, so the method at
 * the end of this chain decides which Retrofit this binding yields.
 */
package miroria.voo.be.voo_mobile.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class RetrofitCacheFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<MoshiConverterFactory> converterProvider;

  private final Provider<OkHttpClient> clientProvider;

  public RetrofitCacheFactory(NetworkModule module,
      Provider<MoshiConverterFactory> converterProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideFromProviders(module, converterProvider, clientProvider);
  }

  public static RetrofitCacheFactory create(NetworkModule module,
      Provider<MoshiConverterFactory> converterProvider, Provider<OkHttpClient> clientProvider) {
    return new RetrofitCacheFactory(module, converterProvider, clientProvider);
  }

  public static Retrofit provideFromProviders(NetworkModule module,
      Provider<MoshiConverterFactory> converterProvider, Provider<OkHttpClient> clientProvider) {
    // Both providers are asked on every call, converter first and then client; nothing is reused
    // between calls, and a throwing converter provider means the client is never requested.
    return provideRetrofitCache(module, converterProvider.get(), clientProvider.get());
  }

  public static Retrofit provideRetrofitCache(NetworkModule instance, MoshiConverterFactory converter,
      OkHttpClient client) {
    // A null Retrofit from createTraxisRetrofit throws here with this message.
    return Preconditions.checkNotNull(instance.createTraxisRetrofit(converter, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
