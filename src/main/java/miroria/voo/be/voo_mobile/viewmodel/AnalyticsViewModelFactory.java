/*
 * Creates AnalyticsViewModel objects from three providers: AnalyticsApi, AnalyticsScheduler and
 * Ates. The constructor and create only store the providers, and nothing is read until get, which
 * hands them to the static newInstance. That method calls each provider's get once, in catalog,
 * service and ates order, and passes the results to the view model constructor, so each get builds
 * a new view model.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.example.atessdk.Ates;

import miroria.voo.be.voo_mobile.analytics.AnalyticsApi;
import miroria.voo.be.voo_mobile.service.AnalyticsScheduler;

public final class AnalyticsViewModelFactory implements Factory<AnalyticsViewModel> {
  private final Provider<AnalyticsApi> catalogProvider;

  private final Provider<AnalyticsScheduler> serviceProvider;

  private final Provider<Ates> atesProvider;

  public AnalyticsViewModelFactory(Provider<AnalyticsApi> catalogProvider,
      Provider<AnalyticsScheduler> serviceProvider, Provider<Ates> atesProvider) {
    this.catalogProvider = catalogProvider;
    this.serviceProvider = serviceProvider;
    this.atesProvider = atesProvider;
  }

  @Override
  public AnalyticsViewModel get() {
    return newInstance(catalogProvider, serviceProvider, atesProvider);
  }

  public static AnalyticsViewModelFactory create(Provider<AnalyticsApi> catalogProvider,
      Provider<AnalyticsScheduler> serviceProvider, Provider<Ates> atesProvider) {
    return new AnalyticsViewModelFactory(catalogProvider, serviceProvider, atesProvider);
  }

  /**
   * This can be called without a factory instance when the caller already holds the three
   * providers, and a provider that throws stops the build.
   */
  public static AnalyticsViewModel newInstance(Provider<AnalyticsApi> catalogProvider,
      Provider<AnalyticsScheduler> serviceProvider, Provider<Ates> atesProvider) {
    return new AnalyticsViewModel(catalogProvider.get(), serviceProvider.get(), atesProvider.get());
  }
}
