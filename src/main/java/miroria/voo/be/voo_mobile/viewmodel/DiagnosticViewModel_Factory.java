/*
 * Creates DiagnosticViewModel objects for Dagger from five injected providers. Control goes from
 * get, or from a direct call, into the static newInstance. That method resolves each provider once
 * and hands the five values to the model constructor in the same order as the fields. The factory
 * holds no other state.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.example.atessdk.Ates;
import miroria.voo.be.voo_mobile.core.ExperimentalSettings;
import miroria.voo.be.voo_mobile.core.PreferencesCache;
import miroria.voo.be.voo_mobile.core.UpnpDeviceRegistry;
import miroria.voo.be.voo_mobile.network2.NetworkInfoSource;

/**
 * Supplies DiagnosticViewModel instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (upnpDeviceManager, ates, vooRepository, playerSettingsManager, cpeManager).
 */
public final class DiagnosticViewModel_Factory implements Factory<DiagnosticViewModel> {
  private final Provider<UpnpDeviceRegistry> upnpDeviceManagerProvider;

  /**
   * Its value becomes the second constructor argument; it is requested only after
   * upnpDeviceManagerProvider has returned.
   */
  private final Provider<Ates> atesProvider;

  private final Provider<NetworkInfoSource> vooRepositoryProvider;

  private final Provider<ExperimentalSettings> playerSettingsManagerProvider;

  private final Provider<PreferencesCache> cpeManagerProvider;

  /**
   * The five providers are stored as given, with no null check and no call to get(), so errors in
   * any source stay deferred until a model is requested.
   */
  public DiagnosticViewModel_Factory(Provider<UpnpDeviceRegistry> upnpDeviceManagerProvider, Provider<Ates> atesProvider, Provider<NetworkInfoSource> vooRepositoryProvider, Provider<ExperimentalSettings> playerSettingsManagerProvider, Provider<PreferencesCache> cpeManagerProvider) {
    this.upnpDeviceManagerProvider = upnpDeviceManagerProvider;
    this.atesProvider = atesProvider;
    this.vooRepositoryProvider = vooRepositoryProvider;
    this.playerSettingsManagerProvider = playerSettingsManagerProvider;
    this.cpeManagerProvider = cpeManagerProvider;
  }

  @Override
  public DiagnosticViewModel get() {
    // Passes the providers rather than their values, so resolution happens inside newInstance on
    // each request instead of once at factory creation.
    return newInstance(upnpDeviceManagerProvider, atesProvider, vooRepositoryProvider, playerSettingsManagerProvider, cpeManagerProvider);
  }

  /**
   * All five parameter types differ, so passing providers in the wrong order is rejected by the
   * compiler.
   */
  public static DiagnosticViewModel_Factory create(Provider<UpnpDeviceRegistry> upnpDeviceManagerProvider, Provider<Ates> atesProvider, Provider<NetworkInfoSource> vooRepositoryProvider, Provider<ExperimentalSettings> playerSettingsManagerProvider, Provider<PreferencesCache> cpeManagerProvider) {
    return new DiagnosticViewModel_Factory(upnpDeviceManagerProvider, atesProvider, vooRepositoryProvider, playerSettingsManagerProvider, cpeManagerProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static DiagnosticViewModel newInstance(Provider<UpnpDeviceRegistry> upnpDeviceManagerProvider, Provider<Ates> atesProvider, Provider<NetworkInfoSource> vooRepositoryProvider, Provider<ExperimentalSettings> playerSettingsManagerProvider, Provider<PreferencesCache> cpeManagerProvider) {
    // A failure from any provider aborts the whole call, and the model constructor is not reached.
    return new DiagnosticViewModel(upnpDeviceManagerProvider.get(), atesProvider.get(), vooRepositoryProvider.get(), playerSettingsManagerProvider.get(), cpeManagerProvider.get());
  }
}
