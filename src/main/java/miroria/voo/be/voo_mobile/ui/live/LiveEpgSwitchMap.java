package miroria.voo.be.voo_mobile.ui.live;

import miroria.voo.be.voo_mobile.recording.filters.FilterViewModel;

// Ordinal lookup table used by switches over FilterViewModel.Tab (the live and EPG tabs).
public final class LiveEpgSwitchMap {
    /**
     * Sized by values().length, so every Tab has a slot; LIVE is case 1, EPG case 2, and
     * any other constant reads 0.
     */
    public static final int[] $SwitchMap$miroria$voo$be$voo_mobile$data$model$live$LiveEpgItem$LiveEpgState = new int[FilterViewModel.Tab.values().length];

    static {
        $SwitchMap$miroria$voo$be$voo_mobile$data$model$live$LiveEpgItem$LiveEpgState[FilterViewModel.Tab.LIVE.ordinal()] = 1;
        $SwitchMap$miroria$voo$be$voo_mobile$data$model$live$LiveEpgItem$LiveEpgState[FilterViewModel.Tab.EPG.ordinal()] = 2;
    }
}
