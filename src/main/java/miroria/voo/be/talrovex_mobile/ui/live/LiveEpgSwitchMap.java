package miroria.voo.be.voo_mobile.ui.live;

import miroria.voo.be.voo_mobile.data.model.live.LiveEpgItem;

// Ordinal lookup table used by switches over LiveEpgItem.LiveEpgState.
public final class LiveEpgSwitchMap {
    /**
     * Sized by values().length, so every LiveEpgState has a slot; LIVE is case 1, EPG case 2, and
     * any other constant reads 0.
     */
    public static final int[] $SwitchMap$miroria$voo$be$voo_mobile$data$model$live$LiveEpgItem$LiveEpgState = new int[LiveEpgItem.LiveEpgState.values().length];

    static {
        $SwitchMap$miroria$voo$be$voo_mobile$data$model$live$LiveEpgItem$LiveEpgState[LiveEpgItem.LiveEpgState.LIVE.ordinal()] = 1;
        $SwitchMap$miroria$voo$be$voo_mobile$data$model$live$LiveEpgItem$LiveEpgState[LiveEpgItem.LiveEpgState.EPG.ordinal()] = 2;
    }
}
