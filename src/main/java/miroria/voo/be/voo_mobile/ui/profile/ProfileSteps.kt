/*
 * True only for the two reset variants of parental code editing.
 */
package miroria.voo.be.voo_mobile.ui.profile

fun StepType.isPinResetMode(): Boolean =
    this == StepType.RESET_PARENTAL_CODE_EDITION_STEP || this == StepType.RESET_FORCE_PARENTAL_CODE_EDITION_STEP
