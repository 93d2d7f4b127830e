/*
 * Builds a Retrofit through NetworkModule.createFmlRetrofit. It is the only Retrofit factory here
 * that also passes an Android Context alongside the converter and client. get() runs the static
 * chain: provideFromProviders resolves converter, client and context, then
 * provideRetrofitWithContext calls the module. Only the module and the three providers are kept,
 * so each call resolves all inputs again.
 */
package miroria.voo.be.voo_mobile.network;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class RetrofitWithContextFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<MoshiConverterFactory> converterProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Context> contextProvider;

  public RetrofitWithContextFactory(NetworkModule module,
      Provider<MoshiConverterFactory> converterProvider, Provider<OkHttpClient> clientProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.clientProvider = clientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Retrofit get() {
    return provideFromProviders(module, converterProvider, clientProvider, contextProvider);
  }

  public static RetrofitWithContextFactory create(NetworkModule module,
      Provider<MoshiConverterFactory> converterProvider, Provider<OkHttpClient> clientProvider,
      Provider<Context> contextProvider) {
    return new RetrofitWithContextFactory(module, converterProvider, clientProvider, contextProvider);
  }

  public static Retrofit provideFromProviders(NetworkModule module,
      Provider<MoshiConverterFactory> converterProvider, Provider<OkHttpClient> clientProvider,
      Provider<Context> contextProvider) {
    // Arguments are evaluated left to right, so the converter, client and context providers are
    // asked in that order; if one throws, the later ones are not asked and the module is not
    // called.
    return provideRetrofitWithContext(module, converterProvider.get(), clientProvider.get(), contextProvider.get());
  }

  public static Retrofit provideRetrofitWithContext(NetworkModule instance,
      MoshiConverterFactory converter, OkHttpClient client, Context context) {
    // A null from createFmlRetrofit throws here with this message.
    return Preconditions.checkNotNull(instance.createFmlRetrofit(converter, client, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
