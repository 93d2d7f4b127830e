/*
 * Supplies a Retrofit made by NetworkModule.createKafkaRetrofit from a Moshi converter factory and
 * an OkHttpClient taken from providers. Its inputs and call chain match RetrofitCacheFactory,
 * RetrofitFactory and RetrofitLegacyFactory; only the module method differs. get() delegates to
 * the static provideFromProviders, which resolves both inputs and passes them to
 * provideRetrofitSecure.
 */
package miroria.voo.be.voo_mobile.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class RetrofitSecureFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<MoshiConverterFactory> converterProvider;

  private final Provider<OkHttpClient> clientProvider;

  public RetrofitSecureFactory(NetworkModule module,
      Provider<MoshiConverterFactory> converterProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideFromProviders(module, converterProvider, clientProvider);
  }

  public static RetrofitSecureFactory create(NetworkModule module,
      Provider<MoshiConverterFactory> converterProvider, Provider<OkHttpClient> clientProvider) {
    return new RetrofitSecureFactory(module, converterProvider, clientProvider);
  }

  public static Retrofit provideFromProviders(NetworkModule module,
      Provider<MoshiConverterFactory> converterProvider, Provider<OkHttpClient> clientProvider) {
    // Both providers are resolved on every call, converter first; no built Retrofit is kept here.
    return provideRetrofitSecure(module, converterProvider.get(), clientProvider.get());
  }

  public static Retrofit provideRetrofitSecure(NetworkModule instance, MoshiConverterFactory converter,
      OkHttpClient client) {
    // A null from createKafkaRetrofit throws here rather than entering the graph.
    return Preconditions.checkNotNull(instance.createKafkaRetrofit(converter, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
