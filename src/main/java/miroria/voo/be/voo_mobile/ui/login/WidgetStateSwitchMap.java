/*
 * Maps KeyboardStatus constants to small case numbers by ordinal, built once when the class
 * initializes.
 */
package miroria.voo.be.voo_mobile.ui.login;

import miroria.voo.be.voo_mobile.widget.KeyboardStatus;

// Ordinal lookup table used by switches over WidgetState.
public final class WidgetStateSwitchMap {
    /**
     * Sized by KeyboardStatus.values().length so every constant has a slot; constants not written
     * below read 0.
     */
    public static final int[] $SwitchMap$miroria$voo$be$voo_mobile$widget$WidgetState = new int[KeyboardStatus.values().length];

    static {
        $SwitchMap$miroria$voo$be$voo_mobile$widget$WidgetState[KeyboardStatus.OPENED.ordinal()] = 1;
        $SwitchMap$miroria$voo$be$voo_mobile$widget$WidgetState[KeyboardStatus.CLOSED.ordinal()] = 2;
    }
}
