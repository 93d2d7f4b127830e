/*
 * Builds two int tables over ProfileState when the class is initialized, mapping five states by
 * ordinal to 1 through 5 and leaving any other state at 0. Both tables hold identical entries, so
 * either one gives the same number for a given state.
 */
package miroria.voo.be.voo_mobile.ui.profile.setup;

import miroria.voo.be.voo_mobile.ui.profile.ProfileState;

// Ordinal lookup tables used by switch statements over ProfileState.
public final class ProfileStateSwitchMap {
  /**
   * Created in its field initializer, ahead of the static block that fills it. Its length equals
   * the ProfileState count, so every ordinal is a valid index.
   */
  public static final int[] $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState = new int[ProfileState.values().length];
  public static final int[] $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState$;

  static {
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.PROFILE_CREATION_VALIDATED_STATE.ordinal()] = 1;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.SWITCH_PROFILE_STATE.ordinal()] = 2;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.PROFILE_CREATION_SHORTCUT_STATE.ordinal()] = 3;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.FTU_STATE.ordinal()] = 4;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.PROFILE_EDITION_STATE.ordinal()] = 5;
    // Assigned once here as a blank final, then filled with the same five state-to-number pairs as
    // the first table.
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState$ = new int[ProfileState.values().length];
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState$[ProfileState.PROFILE_CREATION_VALIDATED_STATE.ordinal()] = 1;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState$[ProfileState.SWITCH_PROFILE_STATE.ordinal()] = 2;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState$[ProfileState.PROFILE_CREATION_SHORTCUT_STATE.ordinal()] = 3;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState$[ProfileState.FTU_STATE.ordinal()] = 4;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState$[ProfileState.PROFILE_EDITION_STATE.ordinal()] = 5;
  }
}
