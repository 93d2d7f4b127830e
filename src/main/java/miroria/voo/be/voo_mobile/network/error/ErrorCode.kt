/*
 * Turns a server error string into one of these enum cases by running it through an ordered chain
 * of case-insensitive checks in fromErrorCode. Each check accepts a server code, an app-side alias
 * string, or both, and the first check that matches decides the result. Strings that match no
 * check fall through to NotAuthorizedToView, so the function always returns a value and never
 * throws.
 */
package miroria.voo.be.voo_mobile.network.error

/**
 * Maps raw server error strings to the cases the app handles differently.
 */
enum class ErrorCode {
    ENotAuthorized,
    EPaymentType,
    EInvalidPin,
    EPolicyDeniedLocation,
    EPolicyDeniedView,
    EPolicyDeniedConcurreny,
    EInvalidEntitlementState,
    NotLoggedIn,
    NotAuthorizedToView,
    EExpenditureExceeded;

    /**
     * Placing fromErrorCode in the companion lets callers write ErrorCode.fromErrorCode(code)
     * without having an instance.
     */
    companion object {
        /**
         * Comparisons ignore case and the first matching check wins, so order matters when adding
         * new mappings.
         */
        fun fromErrorCode(errorCode: String): ErrorCode {
            // An authentication failure is reported as "not logged in" rather than as an
            // authorization error.
            if (errorCode.equals("EAuthenticationFailed", ignoreCase = true)) {
                return NotLoggedIn
            }
            // Both the server code and the alias "notauthorizedtoview_error" return
            // NotAuthorizedToView here; for example, "enotauthorized" matches this check because
            // case is ignored.
            if (errorCode.equals("ENotAuthorized", ignoreCase = true) || errorCode.equals(
                    "notauthorizedtoview_error",
                    ignoreCase = true
                )
            ) {
                return NotAuthorizedToView
            }
            if (errorCode.equals("ENotAuthorized", ignoreCase = true) && (errorCode.equals(
                    "EPolicyDenied.ELocation",
                    ignoreCase = true
                ) || errorCode.contains("ENotEntitled"))
            ) {
                return ENotAuthorized;
            }
            // The alias "error_user_prohibited" is treated the same as the server code
            // "EPaymentType".
            if (errorCode.equals("EPaymentType", ignoreCase = true) || errorCode.equals(
                    "error_user_prohibited", ignoreCase = true
                )
            ) {
                return EPaymentType;
            }
            // The alias "no_pin_error_message" also maps to EInvalidPin.
            if (errorCode.equals("EInvalidPin", ignoreCase = true) || errorCode.equals(
                    "no_pin_error_message", ignoreCase = true
                )
            ) {
                return EInvalidPin;
            }
            // For example, "epolicydenied.elocation" or "error_session_location_restriction"
            // returns EPolicyDeniedLocation.
            if (errorCode.equals(
                    "EPolicyDenied.ELocation", ignoreCase = true
                ) || errorCode.equals(
                    "error_session_location_restriction",
                    ignoreCase = true
                )
            ) {
                return EPolicyDeniedLocation;
            }
            // "EPolicyDenied.EView" returns EPolicyDeniedView.
            if (errorCode.equals("ENotAuthorized", ignoreCase = true) || errorCode.equals(
                    "EPolicyDenied.EView",
                    ignoreCase = true
                )
            ) {
                return EPolicyDeniedView;
            }
            // "EPolicyDenied.EConcurreny" is returned from this check, so
            // "error_session_too_many_sessions" is the string that reaches the next check.
            if (errorCode.equals("ENotAuthorized", ignoreCase = true) || errorCode.equals(
                    "EPolicyDenied.EConcurreny", ignoreCase = true
                )
            ) {
                return EPolicyDeniedConcurreny;
            }
            if (errorCode.equals(
                    "EPolicyDenied.EConcurreny", ignoreCase = true
                ) || errorCode.equals(
                    "error_session_too_many_sessions",
                    ignoreCase = true
                )
            ) {
                return EPolicyDeniedConcurreny;
            }
            // "error_expenditure_exceeded" is the alias for the server code
            // "EExpenditureExceeded".
            if (errorCode.equals(
                    "EExpenditureExceeded",
                    ignoreCase = true
                ) || errorCode.equals("error_expenditure_exceeded", ignoreCase = true)
            ) {
                return EExpenditureExceeded;
            }
            // Only an exact, case-insensitive match maps to the entitlement-state case.
            if (errorCode.equals("EInvalidEntitlementState", ignoreCase = true)) return EInvalidEntitlementState
            // Any code not matched above, including an empty string, falls back to
            // NotAuthorizedToView.
            return NotAuthorizedToView
        }
    }
}
