/*
 * Fills a table, once in the static initializer, that gives each of the four
 * NotificationActionHandler.ActionType constants listed below a case number from 1 to 4, indexed
 * by the constant's ordinal, so that a switch can look up its case by ordinal.
 */
package miroria.voo.be.voo_mobile.notification;

// Ordinal lookup table used by switch statements over the notification type.
public final class NotificationTypeSwitchMap {
  public static final int[] $SwitchMap$miroria$voo$be$voo_mobile$notification$b$a;

  static {
    // The array is sized by values().length, so every ordinal is a valid index, and any constant
    // not set below keeps the default 0.
    $SwitchMap$miroria$voo$be$voo_mobile$notification$b$a = new int[NotificationActionHandler.ActionType.values().length];
    $SwitchMap$miroria$voo$be$voo_mobile$notification$b$a[NotificationActionHandler.ActionType.DeepLink.ordinal()] = 1;
    $SwitchMap$miroria$voo$be$voo_mobile$notification$b$a[NotificationActionHandler.ActionType.FactoryReset.ordinal()] = 2;
    $SwitchMap$miroria$voo$be$voo_mobile$notification$b$a[NotificationActionHandler.ActionType.VersionCheck.ordinal()] = 3;
    $SwitchMap$miroria$voo$be$voo_mobile$notification$b$a[NotificationActionHandler.ActionType.Disconnect.ordinal()] = 4;
  }
}
