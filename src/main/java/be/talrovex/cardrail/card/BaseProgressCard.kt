/*
 * Adds an optional progress bar and a badge rail to a rail card. initViews must run before any
 * other method: it looks up both views and hides the bar, and the rail is lateinit, so using it
 * before then throws.
 */
package be.talrovex.cardrail.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import app.ViewIds

abstract class BaseProgressCard(
    context: Context,
    attributeSet: AttributeSet,
) : BaseRailCard(context, attributeSet) {

    /**
     * This is nullable because the layout may have no progress bar, and every use goes through a
     * safe call.
     */
    private var progressBar: ProgressBar? = null

    private lateinit var badgeRail: CardBadgeRail

    override fun initViews() {
        super.initViews()
        progressBar = findViewById(ViewIds.progressBar)
        setProgressVisible(false)
        badgeRail = findViewById(ViewIds.badge_rail)
    }

    /**
     * The active state is mirrored onto the rail and onto the bar's selected state.
     */
    override fun setActive(active: Boolean) {
        super.setActive(active = active)
        badgeRail.setActive(active = active)
        progressBar?.isSelected = active
    }

    /**
     * Disables the bar when hashDark is true. It then reapplies the current active state so that
     * the rail and the bar's selection stay in step.
     */
    fun setHashDarkProgress(hashDark: Boolean) {
        progressBar?.isEnabled = !hashDark
        setActive(active = cardActivated)
    }

    fun setLabel(value: Int) {
        badgeRail.setLabel(value)
    }

    fun setProgress(value: Int) {
        progressBar?.progress = value
    }

    fun resetBadges() {
        badgeRail.hideAllBadges()
    }

    fun setProgressVisible(visible: Boolean) {
        progressBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows or hides a single badge type on the rail.
     */
    fun setBadge(type: CardBadgeRail.BadgeType, enabled: Boolean) {
        if (enabled) {
            badgeRail.showBadge(badgeId = type)
        } else {
            badgeRail.hideBadge(badgeId = type)
        }
    }

}
