package miroria.voo.be.voo_mobile.viewmodel;

import com.example.atessdk.Ates;

import miroria.voo.be.voo_mobile.analytics.AnalyticsApi;
import miroria.voo.be.voo_mobile.service.AnalyticsScheduler;

/**
 * Supplies AnalyticsViewModel instances. It keeps the three sources and reads them only when a
 * model is built.
 */
public final class AnalyticsViewModelFactory implements i.a.d_2<AnalyticsViewModel> {
  private final k.a.a<AnalyticsApi> catalogProvider;

  private final k.a.a<AnalyticsScheduler> serviceProvider;

  private final k.a.a<Ates> atesProvider;

  public AnalyticsViewModelFactory(k.a.a<AnalyticsApi> catalogProvider,
      k.a.a<AnalyticsScheduler> serviceProvider, k.a.a<Ates> atesProvider) {
    this.catalogProvider = catalogProvider;
    this.serviceProvider = serviceProvider;
    this.atesProvider = atesProvider;
  }

  @Override
  public AnalyticsViewModel get() {
    // Returns a new model on every call, so two calls never share an instance.
    return newInstance(catalogProvider, serviceProvider, atesProvider);
  }

  public static AnalyticsViewModelFactory create(k.a.a<AnalyticsApi> catalogProvider,
      k.a.a<AnalyticsScheduler> serviceProvider, k.a.a<Ates> atesProvider) {
    return new AnalyticsViewModelFactory(catalogProvider, serviceProvider, atesProvider);
  }

  public static AnalyticsViewModel newInstance(k.a.a<AnalyticsApi> catalogProvider,
      k.a.a<AnalyticsScheduler> serviceProvider, k.a.a<Ates> atesProvider) {
    // Reads the sources in catalog, service, ates order to match the AnalyticsViewModel
    // constructor.
    return new AnalyticsViewModel(catalogProvider.get(), serviceProvider.get(), atesProvider.get());
  }
}
