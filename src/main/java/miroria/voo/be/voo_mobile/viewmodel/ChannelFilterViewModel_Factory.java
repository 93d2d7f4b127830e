package miroria.voo.be.voo_mobile.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import miroria.voo.be.voo_mobile.core.ProfileStore;

/**
 * Supplies ChannelFilterViewModel instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (userManager).
 */
public final class ChannelFilterViewModel_Factory implements Factory<ChannelFilterViewModel> {
  private final Provider<ProfileStore> userManagerProvider;

  public ChannelFilterViewModel_Factory(Provider<ProfileStore> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ChannelFilterViewModel get() {
    return newInstance(userManagerProvider);
  }

  public static ChannelFilterViewModel_Factory create(Provider<ProfileStore> userManagerProvider) {
    return new ChannelFilterViewModel_Factory(userManagerProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static ChannelFilterViewModel newInstance(Provider<ProfileStore> userManagerProvider) {
    return new ChannelFilterViewModel(userManagerProvider.get());
  }
}
