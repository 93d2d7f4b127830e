/*
 * Builds AnalyticsScheduler objects from a Provider of AnalyticsApi. An instance keeps the
 * provider, and each get calls the static newInstance, which reads the provider once and passes
 * the result to the scheduler constructor, so every call makes a new scheduler.
 */
package miroria.voo.be.voo_mobile.service;

import dagger.internal.Factory;
import javax.inject.Provider;
import miroria.voo.be.voo_mobile.analytics.AnalyticsApi;

public final class ServiceFactory implements Factory<AnalyticsScheduler> {
  private final Provider<AnalyticsApi> repositoryProvider;

  public ServiceFactory(Provider<AnalyticsApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AnalyticsScheduler get() {
    return newInstance(repositoryProvider);
  }

  public static ServiceFactory create(Provider<AnalyticsApi> repositoryProvider) {
    return new ServiceFactory(repositoryProvider);
  }

  public static AnalyticsScheduler newInstance(Provider<AnalyticsApi> repositoryProvider) {
    return new AnalyticsScheduler(repositoryProvider.get());
  }
}
