/*
 * Supplies ExperimentalSettings instances to Dagger by calling
 * ServiceModule.provideAnalyticsTracker with a Context. get() passes the stored module and Context
 * Provider to provideWithProvider. That method resolves the Context and hands both to provide,
 * where a null result is rejected.
 */
package miroria.voo.be.voo_mobile.analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import miroria.voo.be.voo_mobile.core.ServiceModule;
import miroria.voo.be.voo_mobile.core.ExperimentalSettings;

public final class ProvideAnalyticsTrackerFactory implements Factory<ExperimentalSettings> {
    private final ServiceModule module;
    private final Provider<Context> contextProvider;

    public ProvideAnalyticsTrackerFactory(ServiceModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ProvideAnalyticsTrackerFactory create(ServiceModule module, Provider<Context> contextProvider) {
        return new ProvideAnalyticsTrackerFactory(module, contextProvider);
    }

    /**
     * The Context Provider is queried on every call and nothing is cached, so each get() produces
     * whatever the module returns for that freshly obtained Context.
     */
    public static ExperimentalSettings provideWithProvider(ServiceModule module, Provider<Context> contextProvider) {
        return provide(module, contextProvider.get());
    }

    public static ExperimentalSettings provide(ServiceModule instance, Context context) {
        ExperimentalSettings provideSessionStore = instance.provideAnalyticsTracker(context);
        // A null from the module raises a NullPointerException with this message instead of
        // reaching callers.
        Preconditions.checkNotNull(provideSessionStore, "Cannot return null from a non-@Nullable @Provides method");
        return provideSessionStore;
    }

    @Override
    public ExperimentalSettings get() {
        return provideWithProvider(this.module, this.contextProvider);
    }
}
