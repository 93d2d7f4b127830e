/*
 * Supplies ManageChannelsViewModel instances for Dagger: get() passes the three stored providers
 * to newInstance, which asks each provider for its value once and hands the credential manager,
 * profile store and Ates object to the view model constructor in that order. Every get() call
 * builds a new view model.
 */
package miroria.voo.be.voo_mobile.ui.settings.setting.model;

import com.example.atessdk.Ates;

import dagger.internal.Factory;
import javax.inject.Provider;

import miroria.voo.be.voo_mobile.core.CredentialManager;
import miroria.voo.be.voo_mobile.core.ProfileStore;

public final class SettingsFactory implements Factory<ManageChannelsViewModel> {
    private final Provider<CredentialManager> prefsProvider;
    private final Provider<ProfileStore> sessionProvider;
    private final Provider<Ates> atesProvider;

    public SettingsFactory(Provider<CredentialManager> prefsProvider, Provider<ProfileStore> sessionProvider,
                           Provider<Ates> atesProvider) {
        this.prefsProvider = prefsProvider;
        this.sessionProvider = sessionProvider;
        this.atesProvider = atesProvider;
    }

    public static SettingsFactory create(Provider<CredentialManager> prefsProvider,
                                                   Provider<ProfileStore> sessionProvider, Provider<Ates> atesProvider){
        return new SettingsFactory(prefsProvider, sessionProvider, atesProvider);
    }

    /**
     * Resolves the providers only at call time rather than when the factory is made, so nothing is
     * fetched from them until a view model is requested.
     */
    public static ManageChannelsViewModel newInstance(Provider<CredentialManager> prefsProvider,
                                                                Provider<ProfileStore> sessionProvider,
                                                                Provider<Ates> atesProvider){
        return new ManageChannelsViewModel(prefsProvider.get(), sessionProvider.get(),
                atesProvider.get());
    }

    @Override
    public ManageChannelsViewModel get() {
        return newInstance(prefsProvider, sessionProvider, atesProvider);
    }
}
