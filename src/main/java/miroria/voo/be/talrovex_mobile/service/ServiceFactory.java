package miroria.voo.be.voo_mobile.service;

import miroria.voo.be.voo_mobile.analytics.AnalyticsApi;

/**
 * Supplies AnalyticsScheduler instances. The repository source is read only when one is built.
 */
public final class ServiceFactory implements i.a.d_2<AnalyticsScheduler> {
  private final k.a.a<AnalyticsApi> repositoryProvider;

  public ServiceFactory(k.a.a<AnalyticsApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AnalyticsScheduler get() {
    return newInstance(repositoryProvider);
  }

  public static ServiceFactory create(k.a.a<AnalyticsApi> repositoryProvider) {
    return new ServiceFactory(repositoryProvider);
  }

  public static AnalyticsScheduler newInstance(k.a.a<AnalyticsApi> repositoryProvider) {
    // Builds a new scheduler on every call, so callers never share an instance.
    return new AnalyticsScheduler(repositoryProvider.get());
  }
}
