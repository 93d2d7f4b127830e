/*
 * Wires the remote.api.ContentApi binding, with RepositoryModule.provideMediationRepository doing
 * the actual construction. Control runs from get() through the static injectProviders, which
 * resolves every provider, to the static provideMediationRepository, which calls the module and
 * null-checks its result. The static entry points take each dependency explicitly, so they can be
 * called without a factory instance. Input and output share the simple name ContentApi, so at most
 * one could be imported, and the code spells both out in full.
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
 * Supplies the mediation repository (remote.api.ContentApi) built from five dependencies. Every get() builds it through
 * RepositoryModule again, and this class caches nothing.
 */
public final class SdkClientFactory implements Factory<miroria.voo.be.voo_mobile.remote.api.ContentApi> {
  private final RepositoryModule module;

  private final Provider<Ates> atesProvider;

  /**
   * Input of type api.ContentApi, distinct from the remote.api.ContentApi this factory returns.
   */
  private final Provider<miroria.voo.be.voo_mobile.api.ContentApi> contentApiProvider;

  private final Provider<ProfileStore> profileStoreProvider;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * LocalStoreFactory in this package is a Factory of LocalRepository, but which provider lands
   * here is decided by whoever calls the constructor or create.
   */
  private final Provider<LocalRepository> localRepositoryProvider;

  public SdkClientFactory(
      RepositoryModule module,
      Provider<Ates> atesProvider,
      Provider<miroria.voo.be.voo_mobile.api.ContentApi> contentApiProvider,
      Provider<ProfileStore> profileStoreProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<LocalRepository> localRepositoryProvider) {
    this.module = module;
    this.atesProvider = atesProvider;
    this.contentApiProvider = contentApiProvider;
    this.profileStoreProvider = profileStoreProvider;
    this.retrofitProvider = retrofitProvider;
    this.localRepositoryProvider = localRepositoryProvider;
  }

  @Override
  public miroria.voo.be.voo_mobile.remote.api.ContentApi get() {
    return injectProviders(module, atesProvider, contentApiProvider, profileStoreProvider, retrofitProvider, localRepositoryProvider);
  }

  public static SdkClientFactory create(
      RepositoryModule module,
      Provider<Ates> atesProvider,
      Provider<miroria.voo.be.voo_mobile.api.ContentApi> contentApiProvider,
      Provider<ProfileStore> profileStoreProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<LocalRepository> localRepositoryProvider) {
    return new SdkClientFactory(module, atesProvider, contentApiProvider, profileStoreProvider, retrofitProvider, localRepositoryProvider);
  }

  public static miroria.voo.be.voo_mobile.remote.api.ContentApi injectProviders(RepositoryModule module, Provider<Ates> atesProvider,
      Provider<miroria.voo.be.voo_mobile.api.ContentApi> contentApiProvider,
      Provider<ProfileStore> profileStoreProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<LocalRepository> localRepositoryProvider) {
    // Arguments are evaluated left to right, so the providers are resolved in the order ates,
    // contentApi, profileStore, retrofit, localRepository, and an exception from one stops the
    // later ones from being called.
    return provideMediationRepository(module, atesProvider.get(), contentApiProvider.get(), profileStoreProvider.get(), retrofitProvider.get(), localRepositoryProvider.get());
  }

  public static miroria.voo.be.voo_mobile.remote.api.ContentApi provideMediationRepository(RepositoryModule instance, Ates ates,
      miroria.voo.be.voo_mobile.api.ContentApi contentApi, ProfileStore profileStore, Retrofit retrofit,
      LocalRepository localRepository) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideMediationRepository(ates, contentApi, profileStore, retrofit, localRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
