/*
 * Provides the VooRemoteApi binding from an Android Context. get() calls injectProviders, which
 * resolves the Context provider and passes the result to
 * RepositoryModule.provideContextRepository, and the non-null result is returned without being
 * cached.
 */
package miroria.voo.be.voo_mobile.di.network;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import miroria.voo.be.voo_mobile.remote.VooRemoteApi;

public final class StorageFactory implements Factory<VooRemoteApi> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public StorageFactory(RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public VooRemoteApi get() {
    return injectProviders(module, contextProvider);
  }

  public static StorageFactory create(RepositoryModule module,
      Provider<Context> contextProvider) {
    return new StorageFactory(module, contextProvider);
  }

  public static VooRemoteApi injectProviders(RepositoryModule module,
      Provider<Context> contextProvider) {
    // The Context is fetched on each call, so which Context instance the module sees is set by the
    // provider, not by this factory.
    return provideContextRepository(module, contextProvider.get());
  }

  public static VooRemoteApi provideContextRepository(RepositoryModule instance,
      Context context) {
    // checkNotNull makes a null module result fail with a NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideContextRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
