/*
 * Produces the OkHttpClient by passing three injected inputs to AppModule.provideClient: a Cache,
 * an Android Context and an Ates instance. get() runs the static chain, so the three providers are
 * resolved before the module method runs. Nothing here holds the client, so each get() calls the
 * module again.
 */
package miroria.voo.be.voo_mobile.network;

import android.content.Context;

import com.example.atessdk.Ates;

import dagger.internal.Factory;
import miroria.voo.be.voo_mobile.di.AppModule;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class ClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Ates> atesProvider;

  public ClientFactory(AppModule module, Provider<Cache> cacheProvider,
      Provider<Context> contextProvider, Provider<Ates> atesProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.contextProvider = contextProvider;
    this.atesProvider = atesProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideFromProviders(module, cacheProvider, contextProvider, atesProvider);
  }

  public static ClientFactory create(AppModule module, Provider<Cache> cacheProvider,
      Provider<Context> contextProvider, Provider<Ates> atesProvider) {
    return new ClientFactory(module, cacheProvider, contextProvider, atesProvider);
  }

  public static OkHttpClient provideFromProviders(AppModule module,
      Provider<Cache> cacheProvider, Provider<Context> contextProvider,
      Provider<Ates> atesProvider) {
    // Arguments are evaluated left to right, so the cache, context and ates providers are asked in
    // that order; if one throws, the later ones are never asked and no client is built.
    return provideClient(module, cacheProvider.get(), contextProvider.get(), atesProvider.get());
  }

  public static OkHttpClient provideClient(AppModule instance, Cache cache, Context context,
      Ates ates) {
    // A null client from the module throws here with this message.
    return Preconditions.checkNotNull(instance.provideClient(cache, context, ates), "Cannot return null from a non-@Nullable @Provides method");
  }
}
