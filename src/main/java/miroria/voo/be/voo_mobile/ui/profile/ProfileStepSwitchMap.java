/*
 * Maps each listed StepType to a case number from 1 to 23 by ordinal, filled once when the class
 * initializes. A switch reads this array at step.ordinal() and branches on the number it finds, so
 * the lookup costs one array read whatever the enum's size.
 */
package miroria.voo.be.voo_mobile.ui.profile;

// Ordinal lookup table used by switches over ProfileStep.
public final class ProfileStepSwitchMap {
    /**
     * Length comes from StepType.values().length, so every constant has an index; constants not
     * assigned below read 0 and match no numbered case.
     */
    public static final int[] $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep = new int[StepType.values().length];

    static {
        // Numbers follow the order of these assignments rather than the constants' ordinals:
        // SWITCH_PROFILE_STEP is 1 and AVATAR_SELECTION_STEP, the third line, is 3.
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.SWITCH_PROFILE_STEP.ordinal()] = 1;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.KID_SELECTION_STEP.ordinal()] = 2;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.AVATAR_SELECTION_STEP.ordinal()] = 3;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.GENRE_SELECTION_STEP.ordinal()] = 4;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.CREATION_VALIDATION_STEP.ordinal()] = 5;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.TV_FTU_STEP.ordinal()] = 6;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.FTU_ON_BOARDING_STEP.ordinal()] = 7;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.EDIT_NAME_AVATAR_STEP.ordinal()] = 8;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.PARENTAL_LOCKED_STEP.ordinal()] = 9;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.FTU_PARENTAL_CONTROL_LEVEL_STEP.ordinal()] = 10;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.EDIT_PARENTAL_CONTROL_LEVEL_STEP.ordinal()] = 11;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.PIN_EDIT_PARENTAL_CONTROL_LEVEL_STEP.ordinal()] = 12;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.FTU_CREATE_PARENTAL_CODE_STEP.ordinal()] = 13;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.EDIT_PARENTAL_CODE_STEP.ordinal()] = 14;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.EDIT_PURCHASE_CODE_STEP.ordinal()] = 15;
        // PIN_UNLOCK_PLAYER_STEP reads 16; the PIN_ entries are spread across 12, 16 and 18 to 21
        // rather than grouped.
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.PIN_UNLOCK_PLAYER_STEP.ordinal()] = 16;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.SWITCH_KID_TO_STANDARD_PROFILE.ordinal()] = 17;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.PIN_EDIT_LOCKED_CHANNEL_STEP.ordinal()] = 18;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.PIN_DISABLE_KID_MODE_STEP.ordinal()] = 19;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.PIN_EDIT_PARENTAL_CODE_STEP.ordinal()] = 20;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.PIN_EDIT_PURCHASE_CODE_STEP.ordinal()] = 21;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.RESET_PARENTAL_CODE_EDITION_STEP.ordinal()] = 22;
        // Last entry, so 23 is the largest value the table holds and the array's other slots stay
        // 0 unless assigned above.
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileStep[StepType.RESET_FORCE_PARENTAL_CODE_EDITION_STEP.ordinal()] = 23;
    }
}
