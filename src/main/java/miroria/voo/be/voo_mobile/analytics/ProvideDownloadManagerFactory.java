/*
 * Yields a CredentialManager by calling ServiceModule.provideDownloadManager with the Context
 * supplied by a Provider. Control runs from get() to provideWithProvider, which fetches the
 * Context, and then to provide, which calls the module and checks the result for null.
 */
package miroria.voo.be.voo_mobile.analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import miroria.voo.be.voo_mobile.core.ServiceModule;
import miroria.voo.be.voo_mobile.core.CredentialManager;

public final class ProvideDownloadManagerFactory implements Factory<CredentialManager> {
    private final ServiceModule module;
    private final Provider<Context> contextProvider;

    public ProvideDownloadManagerFactory(ServiceModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ProvideDownloadManagerFactory create(ServiceModule module, Provider<Context> contextProvider) {
        return new ProvideDownloadManagerFactory(module, contextProvider);
    }

    /**
     * The Context is fetched lazily here, at each request, rather than when the factory is
     * created.
     */
    public static CredentialManager provideWithProvider(ServiceModule module, Provider<Context> contextProvider) {
        return provide(module, contextProvider.get());
    }

    public static CredentialManager provide(ServiceModule instance, Context context) {
        CredentialManager provideSessionStore = instance.provideDownloadManager(context);
        // If the module returns null this throws a NullPointerException, so get() never yields
        // null.
        Preconditions.checkNotNull(provideSessionStore, "Cannot return null from a non-@Nullable @Provides method");
        return provideSessionStore;
    }

    @Override
    public CredentialManager get() {
        return provideWithProvider(this.module, this.contextProvider);
    }
}
