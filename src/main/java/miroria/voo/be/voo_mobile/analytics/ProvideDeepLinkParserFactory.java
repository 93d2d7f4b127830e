/*
 * Hands out DeepLinkParser objects built by ServiceModule.provideDeepLinkParser from a Context.
 * The static create and provide methods let callers build the factory, or obtain a value without
 * an instance. get() just forwards the stored fields through provideWithProvider to provide.
 */
package miroria.voo.be.voo_mobile.analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import miroria.voo.be.voo_mobile.core.ServiceModule;
import miroria.voo.be.voo_mobile.core.DeepLinkParser;

public final class ProvideDeepLinkParserFactory implements Factory<DeepLinkParser> {
    private final ServiceModule module;
    private final Provider<Context> contextProvider;

    /**
     * The fields are assigned once here and never changed, and no null checks are made, so a null
     * module or Provider only fails when get() runs.
     */
    public ProvideDeepLinkParserFactory(ServiceModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ProvideDeepLinkParserFactory create(ServiceModule module, Provider<Context> contextProvider) {
        return new ProvideDeepLinkParserFactory(module, contextProvider);
    }

    public static DeepLinkParser provideWithProvider(ServiceModule module, Provider<Context> contextProvider) {
        return provide(module, contextProvider.get());
    }

    public static DeepLinkParser provide(ServiceModule instance, Context context) {
        DeepLinkParser provideSessionStore = instance.provideDeepLinkParser(context);
        // Rejects a null parser with a NullPointerException carrying this message.
        Preconditions.checkNotNull(provideSessionStore, "Cannot return null from a non-@Nullable @Provides method");
        return provideSessionStore;
    }

    @Override
    public DeepLinkParser get() {
        return provideWithProvider(this.module, this.contextProvider);
    }
}
