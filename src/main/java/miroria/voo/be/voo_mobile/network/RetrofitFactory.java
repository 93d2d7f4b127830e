/*
 * Builds a Retrofit by handing a resolved Moshi converter factory and OkHttpClient to
 * NetworkModule.createFakeRetrofit. get(), provideFromProviders and provideRetrofit form one chain
 * from providers to that module call. Its shape matches the other Retrofit factories here, so
 * changing the module method named at the end changes what every consumer of this binding
 * receives.
 */
package miroria.voo.be.voo_mobile.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<MoshiConverterFactory> converterProvider;

  private final Provider<OkHttpClient> clientProvider;

  public RetrofitFactory(NetworkModule module, Provider<MoshiConverterFactory> converterProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideFromProviders(module, converterProvider, clientProvider);
  }

  public static RetrofitFactory create(NetworkModule module,
      Provider<MoshiConverterFactory> converterProvider, Provider<OkHttpClient> clientProvider) {
    return new RetrofitFactory(module, converterProvider, clientProvider);
  }

  public static Retrofit provideFromProviders(NetworkModule module,
      Provider<MoshiConverterFactory> converterProvider, Provider<OkHttpClient> clientProvider) {
    // The converter is resolved before the client; if the converter provider throws, the client
    // provider is never asked.
    return provideRetrofit(module, converterProvider.get(), clientProvider.get());
  }

  public static Retrofit provideRetrofit(NetworkModule instance, MoshiConverterFactory converter,
      OkHttpClient client) {
    // A null from createFakeRetrofit throws here instead of reaching consumers.
    return Preconditions.checkNotNull(instance.createFakeRetrofit(converter, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
