/*
 * Derives a File from the Android Context by calling AppModule.provideFile with the context taken
 * from its provider. CacheFactory in this package takes a Provider<File>, so this File can feed
 * Cache construction when the graph binds the two together. No result is stored between calls.
 */
package miroria.voo.be.voo_mobile.network;

import android.content.Context;

import dagger.internal.Factory;
import miroria.voo.be.voo_mobile.di.AppModule;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class FileFactory implements Factory<File> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public FileFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return provideFromProviders(module, contextProvider);
  }

  public static FileFactory create(AppModule module, Provider<Context> contextProvider) {
    return new FileFactory(module, contextProvider);
  }

  public static File provideFromProviders(AppModule module,
      Provider<Context> contextProvider) {
    return provideFile(module, contextProvider.get());
  }

  public static File provideFile(AppModule instance, Context context) {
    // The module must return a non-null File; a null is turned into an exception here.
    return Preconditions.checkNotNull(instance.provideFile(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
