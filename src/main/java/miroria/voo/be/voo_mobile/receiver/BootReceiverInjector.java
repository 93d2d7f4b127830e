/*
 * Assigns the given ViewModelFactory to a BootReceiver's factory field directly, with no null
 * check.
 */
package miroria.voo.be.voo_mobile.receiver;

public final class BootReceiverInjector {
  public static void injectMembers(
      miroria.voo.be.voo_mobile.receiver.BootReceiver instance, miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory factory) {
    instance.factory = factory;
  }
}
