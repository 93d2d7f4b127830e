/*
 * Stores the given ViewModelFactory in a BaseFragment's viewModelFactory field and replaces any
 * earlier value.
 */
package miroria.voo.be.voo_mobile.ui.base;

import miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory;

public final class BaseFragmentInjector {
  public static void injectComponent(BaseFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
