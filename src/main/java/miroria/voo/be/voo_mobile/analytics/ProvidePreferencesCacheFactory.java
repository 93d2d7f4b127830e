/*
 * Produces a PreferencesCache through ServiceModule.providePreferencesCache, passing a Context
 * taken from the injected Provider. The instance method get() and the static provideWithProvider
 * share one path into provide. There the module's result is checked for null before being
 * returned.
 */
package miroria.voo.be.voo_mobile.analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import miroria.voo.be.voo_mobile.core.ServiceModule;
import miroria.voo.be.voo_mobile.core.PreferencesCache;

public final class ProvidePreferencesCacheFactory implements Factory<PreferencesCache> {
    private final ServiceModule module;
    private final Provider<Context> contextProvider;

    public ProvidePreferencesCacheFactory(ServiceModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Equivalent to calling the constructor; the module and Provider stay unchanged for the life
     * of the factory.
     */
    public static ProvidePreferencesCacheFactory create(ServiceModule module, Provider<Context> contextProvider) {
        return new ProvidePreferencesCacheFactory(module, contextProvider);
    }

    public static PreferencesCache provideWithProvider(ServiceModule module, Provider<Context> contextProvider) {
        return provide(module, contextProvider.get());
    }

    public static PreferencesCache provide(ServiceModule instance, Context context) {
        PreferencesCache provideSessionStore = instance.providePreferencesCache(context);
        // A null cache stops here with a NullPointerException carrying this message.
        Preconditions.checkNotNull(provideSessionStore, "Cannot return null from a non-@Nullable @Provides method");
        return provideSessionStore;
    }

    @Override
    public PreferencesCache get() {
        return provideWithProvider(this.module, this.contextProvider);
    }
}
