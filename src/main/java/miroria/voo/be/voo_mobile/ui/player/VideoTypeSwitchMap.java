/*
 * Holds five independent ordinal-to-case tables for VideoType, all filled in the static
 * initializer when the class first loads. A switch reads table[type.ordinal()] and jumps to that
 * case number, so each switch must use its own table because the numbers differ: VOD reads 5 in
 * the first four tables but 4 in the last. Any constant left out of a table reads 0 and matches no
 * numbered case.
 */
package miroria.voo.be.voo_mobile.ui.player;

import be.talrovex.player.model.VideoType;

// Ordinal lookup tables, one per switch over VideoType.
public final class VideoTypeSwitchMap {
    /**
     * First table: LINEAR 1, RESTART 2, CATCHUP_INGESTED 3, CATCHUP_RECORDED 4, then VOD through
     * UNKNOWN as 5 to 8.
     */
    public static final int[] $SwitchMap$be$voo$player$model$VideoType = new int[VideoType.values().length];
    /**
     * Declared blank and assigned in the static block, where each array is created just before its
     * entries are written.
     */
    public static final int[] $SwitchMap$be$voo$player$model$VideoType$;
    public static final int[] $SwitchMap$be$voo$player$model$VideoType$$;
    public static final int[] $SwitchMap$be$voo$player$model$VideoType$$$;
    public static final int[] $SwitchMap$be$voo$player$model$VideoType$$$$;

    static {
        // Entries are keyed by ordinal() at run time, so they follow the enum's current order.
        $SwitchMap$be$voo$player$model$VideoType[VideoType.LINEAR.ordinal()] = 1;
        $SwitchMap$be$voo$player$model$VideoType[VideoType.RESTART.ordinal()] = 2;
        $SwitchMap$be$voo$player$model$VideoType[VideoType.CATCHUP_INGESTED.ordinal()] = 3;
        $SwitchMap$be$voo$player$model$VideoType[VideoType.CATCHUP_RECORDED.ordinal()] = 4;
        $SwitchMap$be$voo$player$model$VideoType[VideoType.VOD.ordinal()] = 5;
        $SwitchMap$be$voo$player$model$VideoType[VideoType.TRAILER.ordinal()] = 6;
        $SwitchMap$be$voo$player$model$VideoType[VideoType.DOWNLOAD.ordinal()] = 7;
        $SwitchMap$be$voo$player$model$VideoType[VideoType.UNKNOWN.ordinal()] = 8;
        // Second table swaps the two catchup types against the first: CATCHUP_RECORDED is 3 and
        // CATCHUP_INGESTED is 4.
        $SwitchMap$be$voo$player$model$VideoType$ = new int[VideoType.values().length];
        $SwitchMap$be$voo$player$model$VideoType$[VideoType.LINEAR.ordinal()] = 1;
        $SwitchMap$be$voo$player$model$VideoType$[VideoType.RESTART.ordinal()] = 2;
        $SwitchMap$be$voo$player$model$VideoType$[VideoType.CATCHUP_RECORDED.ordinal()] = 3;
        $SwitchMap$be$voo$player$model$VideoType$[VideoType.CATCHUP_INGESTED.ordinal()] = 4;
        $SwitchMap$be$voo$player$model$VideoType$[VideoType.VOD.ordinal()] = 5;
        $SwitchMap$be$voo$player$model$VideoType$[VideoType.TRAILER.ordinal()] = 6;
        $SwitchMap$be$voo$player$model$VideoType$[VideoType.DOWNLOAD.ordinal()] = 7;
        $SwitchMap$be$voo$player$model$VideoType$[VideoType.UNKNOWN.ordinal()] = 8;
        // Third table holds the same numbers as the second.
        $SwitchMap$be$voo$player$model$VideoType$$ = new int[VideoType.values().length];
        $SwitchMap$be$voo$player$model$VideoType$$[VideoType.LINEAR.ordinal()] = 1;
        $SwitchMap$be$voo$player$model$VideoType$$[VideoType.RESTART.ordinal()] = 2;
        $SwitchMap$be$voo$player$model$VideoType$$[VideoType.CATCHUP_RECORDED.ordinal()] = 3;
        $SwitchMap$be$voo$player$model$VideoType$$[VideoType.CATCHUP_INGESTED.ordinal()] = 4;
        $SwitchMap$be$voo$player$model$VideoType$$[VideoType.VOD.ordinal()] = 5;
        $SwitchMap$be$voo$player$model$VideoType$$[VideoType.TRAILER.ordinal()] = 6;
        $SwitchMap$be$voo$player$model$VideoType$$[VideoType.DOWNLOAD.ordinal()] = 7;
        $SwitchMap$be$voo$player$model$VideoType$$[VideoType.UNKNOWN.ordinal()] = 8;
        // Fourth table again matches the second, one entry per constant up to UNKNOWN as 8.
        $SwitchMap$be$voo$player$model$VideoType$$$ = new int[VideoType.values().length];
        $SwitchMap$be$voo$player$model$VideoType$$$[VideoType.LINEAR.ordinal()] = 1;
        $SwitchMap$be$voo$player$model$VideoType$$$[VideoType.RESTART.ordinal()] = 2;
        $SwitchMap$be$voo$player$model$VideoType$$$[VideoType.CATCHUP_RECORDED.ordinal()] = 3;
        $SwitchMap$be$voo$player$model$VideoType$$$[VideoType.CATCHUP_INGESTED.ordinal()] = 4;
        $SwitchMap$be$voo$player$model$VideoType$$$[VideoType.VOD.ordinal()] = 5;
        $SwitchMap$be$voo$player$model$VideoType$$$[VideoType.TRAILER.ordinal()] = 6;
        $SwitchMap$be$voo$player$model$VideoType$$$[VideoType.DOWNLOAD.ordinal()] = 7;
        $SwitchMap$be$voo$player$model$VideoType$$$[VideoType.UNKNOWN.ordinal()] = 8;
        // Fifth table covers only five constants, with VOD at 4 and CATCHUP_INGESTED at 5;
        // TRAILER, DOWNLOAD and UNKNOWN stay 0 and match no numbered case.
        $SwitchMap$be$voo$player$model$VideoType$$$$ = new int[VideoType.values().length];
        $SwitchMap$be$voo$player$model$VideoType$$$$[VideoType.LINEAR.ordinal()] = 1;
        $SwitchMap$be$voo$player$model$VideoType$$$$[VideoType.RESTART.ordinal()] = 2;
        $SwitchMap$be$voo$player$model$VideoType$$$$[VideoType.CATCHUP_RECORDED.ordinal()] = 3;
        $SwitchMap$be$voo$player$model$VideoType$$$$[VideoType.VOD.ordinal()] = 4;
        $SwitchMap$be$voo$player$model$VideoType$$$$[VideoType.CATCHUP_INGESTED.ordinal()] = 5;
    }
}
