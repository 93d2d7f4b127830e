/*
 * AbstractPlayer calls this on each progress tick with the fraction, position and duration.
 */
package be.talrovex.player.player

interface OnProgressChangedListener {
    /**
     * @param percentage 0f - 1f
     */
    fun onProgressChanged(
        percentage: Float,
        currentProgress: Long,
        duration: Long
    )
}
