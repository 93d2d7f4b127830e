/*
 * Creates a UpnpDeviceRegistry by delegating to ServiceModule.provideProfileStore with a Context.
 * get() routes the stored module and Context Provider through provideWithProvider to provide,
 * which makes the module call and refuses a null result.
 */
package miroria.voo.be.voo_mobile.analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import miroria.voo.be.voo_mobile.core.ServiceModule;
import miroria.voo.be.voo_mobile.core.UpnpDeviceRegistry;

public final class ProvideProfileStoreFactory implements Factory<UpnpDeviceRegistry> {
    private final ServiceModule module;
    private final Provider<Context> contextProvider;

    public ProvideProfileStoreFactory(ServiceModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ProvideProfileStoreFactory create(ServiceModule module, Provider<Context> contextProvider) {
        return new ProvideProfileStoreFactory(module, contextProvider);
    }

    /**
     * Each call asks the Provider for a Context again. The factory keeps no copy of the Context or
     * the registry, so repeated get() calls repeat the module call.
     */
    public static UpnpDeviceRegistry provideWithProvider(ServiceModule module, Provider<Context> contextProvider) {
        return provide(module, contextProvider.get());
    }

    public static UpnpDeviceRegistry provide(ServiceModule instance, Context context) {
        UpnpDeviceRegistry provideSessionStore = instance.provideProfileStore(context);
        // Throws a NullPointerException with this message when the module returns null.
        Preconditions.checkNotNull(provideSessionStore, "Cannot return null from a non-@Nullable @Provides method");
        return provideSessionStore;
    }

    @Override
    public UpnpDeviceRegistry get() {
        return provideWithProvider(this.module, this.contextProvider);
    }
}
