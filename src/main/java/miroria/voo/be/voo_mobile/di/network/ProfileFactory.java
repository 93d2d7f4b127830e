/*
 * Builds the AnalyticsApi binding by resolving an Ates and a SystemEventApi from their providers
 * and handing both to RepositoryModule.provideVooEventRepository. get() forwards the stored module
 * and providers to the static injectProviders, which resolves them and calls the static
 * provideVooEventRepository. create() is the static way to build the factory. No result is stored,
 * so each get() returns whatever the module produces for that call.
 */
package miroria.voo.be.voo_mobile.di.network;

import com.example.atessdk.Ates;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import miroria.voo.be.voo_mobile.analytics.AnalyticsApi;

public final class ProfileFactory implements Factory<AnalyticsApi> {
  private final RepositoryModule module;

  private final Provider<Ates> atesProvider;

  private final Provider<miroria.voo.be.voo_mobile.api.SystemEventApi> systemEventApiProvider;

  public ProfileFactory(RepositoryModule module, Provider<Ates> atesProvider,
      Provider<miroria.voo.be.voo_mobile.api.SystemEventApi> systemEventApiProvider) {
    this.module = module;
    this.atesProvider = atesProvider;
    this.systemEventApiProvider = systemEventApiProvider;
  }

  @Override
  public AnalyticsApi get() {
    return injectProviders(module, atesProvider, systemEventApiProvider);
  }

  public static ProfileFactory create(RepositoryModule module, Provider<Ates> atesProvider,
      Provider<miroria.voo.be.voo_mobile.api.SystemEventApi> systemEventApiProvider) {
    return new ProfileFactory(module, atesProvider, systemEventApiProvider);
  }

  public static AnalyticsApi injectProviders(RepositoryModule module, Provider<Ates> atesProvider,
      Provider<miroria.voo.be.voo_mobile.api.SystemEventApi> systemEventApiProvider) {
    // Java evaluates arguments left to right, so the Ates provider is resolved before the
    // SystemEventApi provider, and if the first throws, the second is never asked.
    return provideVooEventRepository(module, atesProvider.get(), systemEventApiProvider.get());
  }

  public static AnalyticsApi provideVooEventRepository(RepositoryModule instance, Ates ates,
      miroria.voo.be.voo_mobile.api.SystemEventApi systemEventApi) {
    // checkNotNull turns a null module result into a NullPointerException with this message, so
    // callers of get() never receive null.
    return Preconditions.checkNotNull(instance.provideVooEventRepository(ates, systemEventApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
