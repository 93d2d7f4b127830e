package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import miroria.voo.be.voo_mobile.core.UpnpDeviceRegistry;
import miroria.voo.be.voo_mobile.network.repository.dial.DialRepository;

/**
 * Supplies DialViewModel instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (upnpDeviceManager, dialRepository).
 */
public final class DialViewModel_Factory implements Factory<DialViewModel> {
  private final Provider<UpnpDeviceRegistry> upnpDeviceManagerProvider;

  private final Provider<DialRepository> dialRepositoryProvider;

  public DialViewModel_Factory(Provider<UpnpDeviceRegistry> upnpDeviceManagerProvider, Provider<DialRepository> dialRepositoryProvider) {
    this.upnpDeviceManagerProvider = upnpDeviceManagerProvider;
    this.dialRepositoryProvider = dialRepositoryProvider;
  }

  @Override
  public DialViewModel get() {
    return newInstance(upnpDeviceManagerProvider, dialRepositoryProvider);
  }

  public static DialViewModel_Factory create(Provider<UpnpDeviceRegistry> upnpDeviceManagerProvider, Provider<DialRepository> dialRepositoryProvider) {
    return new DialViewModel_Factory(upnpDeviceManagerProvider, dialRepositoryProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static DialViewModel newInstance(Provider<UpnpDeviceRegistry> upnpDeviceManagerProvider, Provider<DialRepository> dialRepositoryProvider) {
    return new DialViewModel(upnpDeviceManagerProvider.get(), dialRepositoryProvider.get());
  }
}
