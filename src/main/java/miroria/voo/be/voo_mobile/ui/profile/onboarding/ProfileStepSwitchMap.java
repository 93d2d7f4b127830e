/*
 * Builds seven int tables when the class is initialized, each sized to the number of constants of
 * one enum and indexed by a constant's ordinal(), that turn an enum constant into a small number
 * starting at 1. The first table covers PinCreationFragment.PinMode and the other six cover
 * StepType, each listing its own subset of step constants in its own order. Constants a table does
 * not list keep Java's default int value 0. Because every index comes from ordinal() at run time,
 * the numbers stay correct if enum constants are reordered, but a newly added constant reads 0 in
 * every table until it is listed here.
 */
package miroria.voo.be.voo_mobile.ui.profile.onboarding;

import miroria.voo.be.voo_mobile.ui.profile.StepType;

// Ordinal lookup tables used by switch statements over CodeInput.Stage and ProfileStep.
public final class ProfileStepSwitchMap {
  /**
   * Sized and indexed by PinCreationFragment.PinMode constants, and created in its field
   * initializer, which runs before the static block, so that block can write into it.
   */
  public static final int[] $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$onboarding$CodeInput$Stage = new int[PinCreationFragment.PinMode.values().length];
  /**
   * The six StepType tables are declared without an initializer and assigned exactly once in the
   * static block, as a blank final static field requires.
   */
  public static final int[] $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep;
  public static final int[] $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$;
  public static final int[] $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$;
  public static final int[] $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$;
  public static final int[] $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$;
  public static final int[] $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$$;

  static {
    // CREATION, VALIDATION and CONFIRMATION map to 1, 2 and 3, and any other PinMode constant
    // reads 0.
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$onboarding$CodeInput$Stage[PinCreationFragment.PinMode.CREATION.ordinal()] = 1;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$onboarding$CodeInput$Stage[PinCreationFragment.PinMode.VALIDATION.ordinal()] = 2;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$onboarding$CodeInput$Stage[PinCreationFragment.PinMode.CONFIRMATION.ordinal()] = 3;
    // Seven step constants, the PIN steps plus SWITCH_KID_TO_STANDARD_PROFILE, get 1 to 7, and
    // every other StepType ordinal reads 0.
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep = new int[StepType.values().length];
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.PIN_UNLOCK_PLAYER_STEP.ordinal()] = 1;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.SWITCH_KID_TO_STANDARD_PROFILE.ordinal()] = 2;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.PIN_DISABLE_KID_MODE_STEP.ordinal()] = 3;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.PIN_EDIT_LOCKED_CHANNEL_STEP.ordinal()] = 4;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.PIN_EDIT_PARENTAL_CONTROL_LEVEL_STEP.ordinal()] = 5;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.PIN_EDIT_PURCHASE_CODE_STEP.ordinal()] = 6;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.PIN_EDIT_PARENTAL_CODE_STEP.ordinal()] = 7;
    // Uses the same numbers as the previous table for its first seven constants, then numbers the
    // two reset steps and the two edit steps 8 to 11, so the two tables agree on every constant
    // they share.
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$ = new int[StepType.values().length];
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$[StepType.PIN_UNLOCK_PLAYER_STEP.ordinal()] = 1;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$[StepType.SWITCH_KID_TO_STANDARD_PROFILE.ordinal()] = 2;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$[StepType.PIN_DISABLE_KID_MODE_STEP.ordinal()] = 3;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$[StepType.PIN_EDIT_LOCKED_CHANNEL_STEP.ordinal()] = 4;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$[StepType.PIN_EDIT_PARENTAL_CONTROL_LEVEL_STEP.ordinal()] = 5;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$[StepType.PIN_EDIT_PURCHASE_CODE_STEP.ordinal()] = 6;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$[StepType.PIN_EDIT_PARENTAL_CODE_STEP.ordinal()] = 7;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$[StepType.RESET_PARENTAL_CODE_EDITION_STEP.ordinal()] = 8;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$[StepType.RESET_FORCE_PARENTAL_CODE_EDITION_STEP.ordinal()] = 9;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$[StepType.EDIT_PURCHASE_CODE_STEP.ordinal()] = 10;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$[StepType.EDIT_PARENTAL_CODE_STEP.ordinal()] = 11;
    // Covers only the code creation, reset and editing steps. FTU_CREATE_PARENTAL_CODE_STEP
    // appears in no other table here, and every PIN_ step reads 0.
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$ = new int[StepType.values().length];
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$[StepType.FTU_CREATE_PARENTAL_CODE_STEP.ordinal()] = 1;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$[StepType.EDIT_PARENTAL_CODE_STEP.ordinal()] = 2;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$[StepType.RESET_PARENTAL_CODE_EDITION_STEP.ordinal()] = 3;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$[StepType.RESET_FORCE_PARENTAL_CODE_EDITION_STEP.ordinal()] = 4;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$[StepType.EDIT_PURCHASE_CODE_STEP.ordinal()] = 5;
    // Holds the same seven constants as the first StepType table but numbers them in a different
    // order. For example, 1 means SWITCH_KID_TO_STANDARD_PROFILE here but PIN_UNLOCK_PLAYER_STEP
    // there, so a number only has meaning together with the table it came from.
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$ = new int[StepType.values().length];
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$[StepType.SWITCH_KID_TO_STANDARD_PROFILE.ordinal()] = 1;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$[StepType.PIN_UNLOCK_PLAYER_STEP.ordinal()] = 2;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$[StepType.PIN_DISABLE_KID_MODE_STEP.ordinal()] = 3;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$[StepType.PIN_EDIT_LOCKED_CHANNEL_STEP.ordinal()] = 4;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$[StepType.PIN_EDIT_PURCHASE_CODE_STEP.ordinal()] = 5;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$[StepType.PIN_EDIT_PARENTAL_CONTROL_LEVEL_STEP.ordinal()] = 6;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$[StepType.PIN_EDIT_PARENTAL_CODE_STEP.ordinal()] = 7;
    // Holds the same eleven steps as the second table in another order. For example,
    // PIN_EDIT_PARENTAL_CODE_STEP reads 7 there but 5 here, and 7 here is
    // SWITCH_KID_TO_STANDARD_PROFILE.
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$ = new int[StepType.values().length];
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$[StepType.RESET_PARENTAL_CODE_EDITION_STEP.ordinal()] = 1;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$[StepType.RESET_FORCE_PARENTAL_CODE_EDITION_STEP.ordinal()] = 2;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$[StepType.EDIT_PURCHASE_CODE_STEP.ordinal()] = 3;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$[StepType.EDIT_PARENTAL_CODE_STEP.ordinal()] = 4;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$[StepType.PIN_EDIT_PARENTAL_CODE_STEP.ordinal()] = 5;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$[StepType.PIN_EDIT_PURCHASE_CODE_STEP.ordinal()] = 6;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$[StepType.SWITCH_KID_TO_STANDARD_PROFILE.ordinal()] = 7;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$[StepType.PIN_UNLOCK_PLAYER_STEP.ordinal()] = 8;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$[StepType.PIN_EDIT_PARENTAL_CONTROL_LEVEL_STEP.ordinal()] = 9;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$[StepType.PIN_DISABLE_KID_MODE_STEP.ordinal()] = 10;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$[StepType.PIN_EDIT_LOCKED_CHANNEL_STEP.ordinal()] = 11;
    // Numbers only the PIN_EDIT steps for the parental code, purchase code and parental control
    // level, as 1 to 3. PIN_EDIT_LOCKED_CHANNEL_STEP and every other step read 0.
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$$ = new int[StepType.values().length];
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$$[StepType.PIN_EDIT_PARENTAL_CODE_STEP.ordinal()] = 1;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$$[StepType.PIN_EDIT_PURCHASE_CODE_STEP.ordinal()] = 2;
    $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep$$$$$[StepType.PIN_EDIT_PARENTAL_CONTROL_LEVEL_STEP.ordinal()] = 3;
  }
}
