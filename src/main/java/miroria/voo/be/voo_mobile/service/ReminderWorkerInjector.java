/*
 * Writes the supplied ViewModelFactory into a ReminderWorker's factory field, and a null argument
 * is stored as it is.
 */
package miroria.voo.be.voo_mobile.service;

public final class ReminderWorkerInjector {
  public static void injectMembers(
      miroria.voo.be.voo_mobile.service.ReminderWorker instance, miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
