/*
 * Builds two int tables over VideoType, indexed by ordinal and filled once in the static
 * initializer. The first numbers LINEAR, RESTART, CATCHUP_INGESTED and CATCHUP_RECORDED as 1 to 4.
 * The second numbers VOD, TRAILER, RESTART, CATCHUP_RECORDED and CATCHUP_INGESTED as 1 to 5.
 */
package miroria.voo.be.voo_mobile.viewmodel;

import be.talrovex.player.model.VideoType;

// Ordinal lookup tables used by switch statements over VideoType.
public final class VideoTypeSwitchMap {
  public static final int[] $SwitchMap$be$voo$player$model$VideoType;

  public static final int[] $SwitchMap$be$voo$player$model$VideoType$;

  static {
    $SwitchMap$be$voo$player$model$VideoType = new int[VideoType.values().length];
    $SwitchMap$be$voo$player$model$VideoType[VideoType.LINEAR.ordinal()] = 1;
    $SwitchMap$be$voo$player$model$VideoType[VideoType.RESTART.ordinal()] = 2;
    $SwitchMap$be$voo$player$model$VideoType[VideoType.CATCHUP_INGESTED.ordinal()] = 3;
    $SwitchMap$be$voo$player$model$VideoType[VideoType.CATCHUP_RECORDED.ordinal()] = 4;
    // One constant can have a different number in each table: RESTART is 2 in the first and 3 in
    // this one, and CATCHUP_INGESTED is 3 there but 5 here. Any constant not listed reads 0.
    $SwitchMap$be$voo$player$model$VideoType$ = new int[VideoType.values().length];
    $SwitchMap$be$voo$player$model$VideoType$[VideoType.VOD.ordinal()] = 1;
    $SwitchMap$be$voo$player$model$VideoType$[VideoType.TRAILER.ordinal()] = 2;
    $SwitchMap$be$voo$player$model$VideoType$[VideoType.RESTART.ordinal()] = 3;
    $SwitchMap$be$voo$player$model$VideoType$[VideoType.CATCHUP_RECORDED.ordinal()] = 4;
    $SwitchMap$be$voo$player$model$VideoType$[VideoType.CATCHUP_INGESTED.ordinal()] = 5;
  }
}
