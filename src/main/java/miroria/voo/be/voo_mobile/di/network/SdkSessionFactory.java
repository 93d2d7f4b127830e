/*
 * Builds a data.repository.traxis.SessionApi for the dependency graph by pulling five dependencies
 * from providers and handing them to RepositoryModule.provideTraxisRepository. Control runs from
 * get() to injectProviders, which resolves each provider, then to provideTraxisRepository, which
 * calls the module and rejects a null result. The constructor and create only store the module and
 * providers. The fields are final and set once, so one instance can serve many get() calls, each
 * of which asks the module again.
 */
package miroria.voo.be.voo_mobile.di.network;

import be.talrovex.cardrail.data.local.repository.LocalRepository;
import com.example.atessdk.Ates;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;
import miroria.voo.be.voo_mobile.core.ProfileStore;

/**
 * Supplies the Traxis repository (data.repository.traxis.SessionApi), built through RepositoryModule on every get(). This class keeps no
 * instance.
 */
public final class SdkSessionFactory implements Factory<miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi> {
  /**
   * Supplies the provideTraxisRepository method that builds the result; it is used directly as the
   * receiver, not obtained from a provider.
   */
  private final RepositoryModule module;

  private final Provider<Ates> atesProvider;

  /**
   * Yields the api.SessionApi type, which differs from the data.repository.traxis.SessionApi this
   * factory returns despite the shared simple name.
   */
  private final Provider<miroria.voo.be.voo_mobile.api.SessionApi> sessionApiProvider;

  private final Provider<ProfileStore> profileStoreProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<LocalRepository> localRepositoryProvider;

  /**
   * Only stores the providers. Nothing is resolved or built until get() is called.
   */
  public SdkSessionFactory(
      RepositoryModule module,
      Provider<Ates> atesProvider,
      Provider<miroria.voo.be.voo_mobile.api.SessionApi> sessionApiProvider,
      Provider<ProfileStore> profileStoreProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<LocalRepository> localRepositoryProvider) {
    this.module = module;
    this.atesProvider = atesProvider;
    this.sessionApiProvider = sessionApiProvider;
    this.profileStoreProvider = profileStoreProvider;
    this.retrofitProvider = retrofitProvider;
    this.localRepositoryProvider = localRepositoryProvider;
  }

  @Override
  public miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi get() {
    // Passes the stored fields through unchanged, so every call asks all five providers again
    // instead of reusing values from an earlier call.
    return injectProviders(module, atesProvider, sessionApiProvider, profileStoreProvider, retrofitProvider, localRepositoryProvider);
  }

  public static SdkSessionFactory create(
      RepositoryModule module,
      Provider<Ates> atesProvider,
      Provider<miroria.voo.be.voo_mobile.api.SessionApi> sessionApiProvider,
      Provider<ProfileStore> profileStoreProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<LocalRepository> localRepositoryProvider) {
    // Does the same as the constructor, and no argument is checked here, so a null provider
    // surfaces as an exception only once get() runs.
    return new SdkSessionFactory(module, atesProvider, sessionApiProvider, profileStoreProvider, retrofitProvider, localRepositoryProvider);
  }

  public static miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi injectProviders(RepositoryModule module, Provider<Ates> atesProvider,
      Provider<miroria.voo.be.voo_mobile.api.SessionApi> sessionApiProvider,
      Provider<ProfileStore> profileStoreProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<LocalRepository> localRepositoryProvider) {
    // Arguments resolve left to right: ates, sessionApi, profileStore, retrofit, then
    // localRepository. If an earlier provider throws, the later ones are never asked.
    return provideTraxisRepository(module, atesProvider.get(), sessionApiProvider.get(), profileStoreProvider.get(), retrofitProvider.get(), localRepositoryProvider.get());
  }

  /**
   * Being static, it can be called with already resolved values and no providers at all.
   */
  public static miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi provideTraxisRepository(RepositoryModule instance, Ates ates,
      miroria.voo.be.voo_mobile.api.SessionApi sessionApi, ProfileStore profileStore, Retrofit retrofit,
      LocalRepository localRepository) {
    // A null from provideTraxisRepository becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideTraxisRepository(ates, sessionApi, profileStore, retrofit, localRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
