/*
 * Builds the OkHttp Cache by resolving a File from its provider and passing it to
 * AppModule.provideCache. The static provideCache lets a caller that already holds a File skip the
 * provider. Each get() resolves the File again and calls the module anew.
 */
package miroria.voo.be.voo_mobile.network;

import dagger.internal.Factory;
import miroria.voo.be.voo_mobile.di.AppModule;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Cache;

public final class CacheFactory implements Factory<Cache> {
  private final AppModule module;

  private final Provider<File> fileProvider;

  public CacheFactory(AppModule module, Provider<File> fileProvider) {
    this.module = module;
    this.fileProvider = fileProvider;
  }

  @Override
  public Cache get() {
    return provideFromProviders(module, fileProvider);
  }

  public static CacheFactory create(AppModule module, Provider<File> fileProvider) {
    return new CacheFactory(module, fileProvider);
  }

  public static Cache provideFromProviders(AppModule module,
      Provider<File> fileProvider) {
    return provideCache(module, fileProvider.get());
  }

  public static Cache provideCache(AppModule instance, File file) {
    // A null Cache from the module is rejected here with an exception rather than handed to its
    // consumers.
    return Preconditions.checkNotNull(instance.provideCache(file), "Cannot return null from a non-@Nullable @Provides method");
  }
}
