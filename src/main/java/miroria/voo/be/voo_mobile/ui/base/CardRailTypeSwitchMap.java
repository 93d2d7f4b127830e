/*
 * Builds two int tables indexed by the ordinals of ItemsResponse.ContentType. Each table maps
 * VIDEO_CONTENT, VIDEO_PROGRAM and VIDEO_CANONICAL to 1, 2 and 3. Both are filled once when the
 * class initializes, and any other constant maps to 0, which is the array default.
 */
package miroria.voo.be.voo_mobile.ui.base;

import be.talrovex.cardrail.model.data.response.ItemsResponse;

// Ordinal lookup tables used by switch statements over the card rail item type.
public final class CardRailTypeSwitchMap {
  public static final int[] $SwitchMap$be$voo$cardrail$model$data$response$b$a;

  /**
   * This table holds the same values as the one above, but it is a separate array, so writing an
   * element of one leaves the other unchanged.
   */
  public static final int[] $SwitchMap$be$voo$cardrail$model$data$response$b$a$;

  static {
    $SwitchMap$be$voo$cardrail$model$data$response$b$a = new int[ItemsResponse.ContentType.values().length];
    $SwitchMap$be$voo$cardrail$model$data$response$b$a[ItemsResponse.ContentType.VIDEO_CONTENT.ordinal()] = 1;
    $SwitchMap$be$voo$cardrail$model$data$response$b$a[ItemsResponse.ContentType.VIDEO_PROGRAM.ordinal()] = 2;
    $SwitchMap$be$voo$cardrail$model$data$response$b$a[ItemsResponse.ContentType.VIDEO_CANONICAL.ordinal()] = 3;
    $SwitchMap$be$voo$cardrail$model$data$response$b$a$ = new int[ItemsResponse.ContentType.values().length];
    $SwitchMap$be$voo$cardrail$model$data$response$b$a$[ItemsResponse.ContentType.VIDEO_CONTENT.ordinal()] = 1;
    $SwitchMap$be$voo$cardrail$model$data$response$b$a$[ItemsResponse.ContentType.VIDEO_PROGRAM.ordinal()] = 2;
    $SwitchMap$be$voo$cardrail$model$data$response$b$a$[ItemsResponse.ContentType.VIDEO_CANONICAL.ordinal()] = 3;
  }
}
