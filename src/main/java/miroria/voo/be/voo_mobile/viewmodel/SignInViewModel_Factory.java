package miroria.voo.be.voo_mobile.viewmodel;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.example.atessdk.Ates;
import miroria.voo.be.voo_mobile.core.CredentialManager;

/**
 * Supplies SignInViewModel instances. The sources are kept and read only when a model is built, in the
 * order of the constructor (ates, context, smartLockManager).
 */
public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
  private final Provider<Ates> atesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CredentialManager> smartLockManagerProvider;

  public SignInViewModel_Factory(Provider<Ates> atesProvider, Provider<Context> contextProvider, Provider<CredentialManager> smartLockManagerProvider) {
    this.atesProvider = atesProvider;
    this.contextProvider = contextProvider;
    this.smartLockManagerProvider = smartLockManagerProvider;
  }

  @Override
  public SignInViewModel get() {
    return newInstance(atesProvider, contextProvider, smartLockManagerProvider);
  }

  public static SignInViewModel_Factory create(Provider<Ates> atesProvider, Provider<Context> contextProvider, Provider<CredentialManager> smartLockManagerProvider) {
    return new SignInViewModel_Factory(atesProvider, contextProvider, smartLockManagerProvider);
  }

  /**
   * Builds a new model on every call.
   */
  public static SignInViewModel newInstance(Provider<Ates> atesProvider, Provider<Context> contextProvider, Provider<CredentialManager> smartLockManagerProvider) {
    return new SignInViewModel(atesProvider.get(), contextProvider.get(), smartLockManagerProvider.get());
  }
}
