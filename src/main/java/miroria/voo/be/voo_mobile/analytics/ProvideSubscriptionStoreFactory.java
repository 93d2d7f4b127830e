/*
 * Supplies a ProfileStore built by ServiceModule.provideSubscriptionStore from a Context. Each
 * get() passes the stored module and Context Provider to provideWithProvider. That method resolves
 * the Context and calls provide, where a null from the module is rejected.
 */
package miroria.voo.be.voo_mobile.analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import miroria.voo.be.voo_mobile.core.ServiceModule;
import miroria.voo.be.voo_mobile.core.ProfileStore;

public final class ProvideSubscriptionStoreFactory implements Factory<ProfileStore> {
    private final ServiceModule module;
    private final Provider<Context> contextProvider;

    public ProvideSubscriptionStoreFactory(ServiceModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ProvideSubscriptionStoreFactory create(ServiceModule module, Provider<Context> contextProvider) {
        return new ProvideSubscriptionStoreFactory(module, contextProvider);
    }

    /**
     * The Context is looked up at request time and no result is kept, so every call makes a new
     * module call.
     */
    public static ProfileStore provideWithProvider(ServiceModule module, Provider<Context> contextProvider) {
        return provide(module, contextProvider.get());
    }

    public static ProfileStore provide(ServiceModule instance, Context context) {
        ProfileStore provideSessionStore = instance.provideSubscriptionStore(context);
        // A null return from the module throws a NullPointerException with this message.
        Preconditions.checkNotNull(provideSessionStore, "Cannot return null from a non-@Nullable @Provides method");
        return provideSessionStore;
    }

    @Override
    public ProfileStore get() {
        return provideWithProvider(this.module, this.contextProvider);
    }
}
