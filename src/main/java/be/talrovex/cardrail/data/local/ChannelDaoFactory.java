/*
 * Supplies a ChannelDao for dependency injection by asking DatabaseModule to build one from the
 * LocalDatabase taken from a provider. Both get() and the static provideChannelDao fetch the
 * database first, then checkedProvideChannelDao calls the module and rejects a null result.
 */
package be.talrovex.cardrail.data.local;

import be.talrovex.cardrail.data.local.dao.ChannelDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChannelDaoFactory implements Factory<ChannelDao> {
  private final DatabaseModule module;

  private final Provider<LocalDatabase> databaseProvider;

  public ChannelDaoFactory(DatabaseModule module, Provider<LocalDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static ChannelDaoFactory create(DatabaseModule module, Provider<LocalDatabase> databaseProvider) {
    return new ChannelDaoFactory(module, databaseProvider);
  }

  /**
   * The provider is asked for the database on each call, so each DAO request goes through it
   * again.
   */
  public static ChannelDao provideChannelDao(DatabaseModule module, Provider<LocalDatabase> databaseProvider) {
    return checkedProvideChannelDao(module, databaseProvider.get());
  }

  public static ChannelDao checkedProvideChannelDao(DatabaseModule module,
      LocalDatabase database) {
    // A null from the module throws NullPointerException with this message, so callers never
    // receive a null DAO.
    return Preconditions.checkNotNull(module.provideChannelDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ChannelDao get() {
    return provideChannelDao(module, databaseProvider);
  }
}
