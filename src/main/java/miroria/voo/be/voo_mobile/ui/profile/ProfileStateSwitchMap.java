/*
 * Maps each listed ProfileState to a case number from 1 to 15 by ordinal, filled once in the
 * static initializer. A switch over ProfileState reads this array at state.ordinal() and takes the
 * case with that number.
 */
package miroria.voo.be.voo_mobile.ui.profile;

// Ordinal lookup table used by switches over ProfileState.
public final class ProfileStateSwitchMap {
    /**
     * Sized by ProfileState.values().length so any constant's ordinal is a valid index; a constant
     * not written below reads 0 and matches no numbered case.
     */
    public static final int[] $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState = new int[ProfileState.values().length];

    static {
        // Case numbers follow the order of these lines, not the enum's order: SWITCH_PROFILE_STATE
        // reads 1 and FTU_STATE reads 5 whatever their ordinals are.
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.SWITCH_PROFILE_STATE.ordinal()] = 1;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.PROFILE_CREATION_VALIDATED_STATE.ordinal()] = 2;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.PROFILE_CREATION_SHORTCUT_STATE.ordinal()] = 3;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.PROFILE_EDITION_STATE.ordinal()] = 4;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.FTU_STATE.ordinal()] = 5;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.PARENTAL_CONTROL_LEVEL_EDITION_STATE.ordinal()] = 6;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.PARENTAL_CODE_EDITION_STATE.ordinal()] = 7;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.PURCHASE_CODE_EDITION_STATE.ordinal()] = 8;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.PLAYER_PARENTAL_CONTROL_STATE.ordinal()] = 9;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.KID_MODE_STATE.ordinal()] = 10;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.LOCKED_CHANNEL_STATE.ordinal()] = 11;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.PARENTAL_LOCKED_STATE.ordinal()] = 12;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.SWITCH_KID_TO_STANDARD_PROFILE.ordinal()] = 13;
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.RESET_PARENTAL_CODE_EDITION_STATE.ordinal()] = 14;
        // Last entry, so 15 is the highest case number this table produces.
        $SwitchMap$miroria$voo$be$voo_mobile$ui$profile$ProfileState[ProfileState.RESET_FORCE_PARENTAL_CODE_EDITION_STATE.ordinal()] = 15;
    }
}
