/*
 * Builds the Ates client for Dagger in two steps. First the VooApplication is taken from
 * applicationProvider. Then the static provideAtesClient passes it to AppModule.provideAtesClient
 * and throws a NullPointerException if the module returns null.
 */
package miroria.voo.be.voo_mobile.di;

import com.example.atessdk.Ates;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import miroria.voo.be.voo_mobile.VooApplication;

/**
 * Supplies the Ates client from AppModule.provideAtesClient; the application is resolved on every
 * get() and nothing is kept here.
 */
public final class AppModule_ProvideAtesFactory implements Factory<Ates> {
  private final AppModule module;

  private final Provider<VooApplication> applicationProvider;

  public AppModule_ProvideAtesFactory(AppModule module, Provider<VooApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Ates get() {
    // The provider runs before the module is called, so a failure while resolving the application
    // comes out before provideAtesClient is reached.
    return provideAtesClient(module, applicationProvider.get());
  }

  public static AppModule_ProvideAtesFactory create(AppModule module,
      Provider<VooApplication> applicationProvider) {
    return new AppModule_ProvideAtesFactory(module, applicationProvider);
  }

  public static Ates provideAtesClient(AppModule instance, VooApplication application) {
    return Preconditions.checkNotNull(instance.provideAtesClient(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
