/*
 * Supplies the LocalDatabase for dependency injection by handing a Context from a provider to
 * DatabaseModule. Both get() and the static provideDatabase resolve the Context first, then
 * checkedProvideDatabase calls the module and rejects a null database.
 */
package be.talrovex.cardrail.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDatabaseFactory implements Factory<LocalDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public LocalDatabaseFactory(DatabaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static LocalDatabaseFactory create(DatabaseModule module,
      Provider<Context> contextProvider) {
    return new LocalDatabaseFactory(module, contextProvider);
  }

  /**
   * The Context is resolved from the provider on each call, before the module runs.
   */
  public static LocalDatabase provideDatabase(DatabaseModule module, Provider<Context> contextProvider) {
    return checkedProvideDatabase(module, contextProvider.get());
  }

  public static LocalDatabase checkedProvideDatabase(DatabaseModule module, Context context) {
    // A null from the module throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(module.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LocalDatabase get() {
    return provideDatabase(module, contextProvider);
  }
}
