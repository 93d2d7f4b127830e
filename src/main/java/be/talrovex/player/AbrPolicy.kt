/*
 * Adaptive bitrate policies, with fromString matching names case-insensitively. For example,
 * "quality" gives QUALITY, and any unrecognised string falls back to PERFORMANCE.
 */
package be.talrovex.player

enum class AbrPolicy {
    PERFORMANCE, QUALITY,BANDWIDTH;

    companion object {
        fun fromString(policy: String): AbrPolicy {
            return when {
                policy.equals("PERFORMANCE", ignoreCase = true) -> PERFORMANCE
                policy.equals("QUALITY", ignoreCase = true) -> QUALITY
                policy.equals("BANDWIDTH", ignoreCase = true) -> BANDWIDTH
                else -> PERFORMANCE // default fallback
            }
        }
    }
}
