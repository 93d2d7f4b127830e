/*
 * Dagger factory for the VooApplication: get() and the static provideApplication both call
 * AppModule.provideApplication. A null result throws a NullPointerException with the message below
 * instead of being returned.
 */
package miroria.voo.be.voo_mobile.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import miroria.voo.be.voo_mobile.VooApplication;

/**
 * Supplies the VooApplication the AppModule was built with, through AppModule.provideApplication.
 */
public final class AppModule_ProvideApplicationFactory implements Factory<VooApplication> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public VooApplication get() {
    return provideApplication(module);
  }

  public static AppModule_ProvideApplicationFactory create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }

  /**
   * Being static, this can be called with any AppModule instance and needs no factory object.
   */
  public static VooApplication provideApplication(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
