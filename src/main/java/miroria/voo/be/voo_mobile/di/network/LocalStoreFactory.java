/*
 * Supplies a LocalRepository for Dagger. get() passes the stored module and ChannelDao provider to
 * the static injectProviders, which resolves the DAO and calls the static provideLocalStore, where
 * RepositoryModule.provideLocalChannelRepository builds the result. Nothing is cached, so each
 * get() reaches the module again.
 */
package miroria.voo.be.voo_mobile.di.network;

import be.talrovex.cardrail.data.local.dao.ChannelDao;
import be.talrovex.cardrail.data.local.repository.LocalRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalStoreFactory implements Factory<LocalRepository> {
  private final RepositoryModule module;

  private final Provider<ChannelDao> localDbProvider;

  public LocalStoreFactory(RepositoryModule module, Provider<ChannelDao> localDbProvider) {
    this.module = module;
    this.localDbProvider = localDbProvider;
  }

  @Override
  public LocalRepository get() {
    return injectProviders(module, localDbProvider);
  }

  public static LocalStoreFactory create(RepositoryModule module,
      Provider<ChannelDao> localDbProvider) {
    return new LocalStoreFactory(module, localDbProvider);
  }

  public static LocalRepository injectProviders(RepositoryModule module,
      Provider<ChannelDao> localDbProvider) {
    return provideLocalStore(module, localDbProvider.get());
  }

  public static LocalRepository provideLocalStore(RepositoryModule instance,
      ChannelDao localDb) {
    // A null from the module raises a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideLocalChannelRepository(localDb), "Cannot return null from a non-@Nullable @Provides method");
  }
}
