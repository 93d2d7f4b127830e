/*
 * Obtains a ReminderStore from ServiceModule.provideSessionStore, given a Context resolved from a
 * Provider. provide holds the real work: the module call plus a null check. provideWithProvider
 * resolves the Context first, and get() feeds it the factory's stored fields.
 */
package miroria.voo.be.voo_mobile.analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import miroria.voo.be.voo_mobile.core.ServiceModule;
import miroria.voo.be.voo_mobile.core.ReminderStore;

public final class ProvideSessionStoreFactory implements Factory<ReminderStore> {
    private final ServiceModule module;
    private final Provider<Context> contextProvider;

    public ProvideSessionStoreFactory(ServiceModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ProvideSessionStoreFactory create(ServiceModule module, Provider<Context> contextProvider) {
        return new ProvideSessionStoreFactory(module, contextProvider);
    }

    public static ReminderStore provideWithProvider(ServiceModule module, Provider<Context> contextProvider) {
        return provide(module, contextProvider.get());
    }

    /**
     * Can be called directly with a ready Context, which skips the Provider entirely.
     */
    public static ReminderStore provide(ServiceModule instance, Context context) {
        ReminderStore provideSessionStore = instance.provideSessionStore(context);
        // A null store triggers a NullPointerException here, so no caller receives null from this
        // path.
        Preconditions.checkNotNull(provideSessionStore, "Cannot return null from a non-@Nullable @Provides method");
        return provideSessionStore;
    }

    @Override
    public ReminderStore get() {
        return provideWithProvider(this.module, this.contextProvider);
    }
}
