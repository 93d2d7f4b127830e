/*
 * Dagger factory for Context: get() forwards to the static provideContext, which returns
 * AppModule.provideContext's value. A null value throws a NullPointerException with the message
 * given.
 */
package miroria.voo.be.voo_mobile.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the application Context from AppModule.provideContext; nothing is kept, so each get()
 * asks the module again.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  /**
   * create only wraps the module, like the constructor.
   */
  public static AppModule_ProvideContextFactory create(AppModule module) {
    return new AppModule_ProvideContextFactory(module);
  }

  public static Context provideContext(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
