/*
 * Card overlay that holds a text label and a horizontal row of icon badges over a gradient. Each
 * BadgeType has one Badge in a map keyed by its icon resource. showBadge, hideBadge, hideAllBadges
 * and setLabel change visibility and then call refreshBadges. refreshBadges sends the visible
 * badges to the adapter and shows the gradient whenever a badge or the label is visible.
 */
package be.talrovex.cardrail.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R.drawable as DrawableIds
import be.vootvplus.app.R.layout as LayoutResources
import be.vootvplus.app.R.string as StringIds
import app.ViewIds
import app.model.Badge
import app.view.animation.ViewAnimations
class CardBadgeRail constructor(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private lateinit var label: TextView
    private lateinit var cardGradient: View
    private lateinit var badgeRecycler: RecyclerView

    /**
     * Each badge kind carries the drawable used as its icon; that id is also its key in badges.
     */
    enum class BadgeType(val iconRes: Int) {
        GIFT_BADGE(DrawableIds.gift),
        PAY_BADGE(DrawableIds.ic_euro),
        PLAYABLE_BADGE(DrawableIds.play),
        LOCKED_BADGE(DrawableIds.ic_badge_lock),
        REMINDER_BADGE(DrawableIds.ic_reminder),
        RECORDING_BADGE(DrawableIds.ic_recording),
        BOOKMARK_BADGE(DrawableIds.ic_bookmark_fill)
    }

    /**
     * mutableMapOf keeps insertion order, so visible badges reach the adapter in this order. This
     * starts with PLAYABLE, then GIFT, then PAY, whatever order they were shown in. Each Badge
     * also holds its accessibility string. The map is built during construction, before the init
     * block below.
     */
    private val badges: MutableMap<Int, Badge> = mutableMapOf(
        BadgeType.PLAYABLE_BADGE.iconRes to Badge(BadgeType.PLAYABLE_BADGE, resources.getString(StringIds.acc_card_badge_playable)),
        BadgeType.GIFT_BADGE.iconRes to Badge(BadgeType.GIFT_BADGE, resources.getString(StringIds.acc_card_badge_gift)),
        BadgeType.PAY_BADGE.iconRes to Badge(BadgeType.PAY_BADGE, resources.getString(StringIds.acc_card_badge_purchasable)),
        BadgeType.REMINDER_BADGE.iconRes to Badge(BadgeType.REMINDER_BADGE, resources.getString(StringIds.acc_card_badge_scheduled_reminder)),
        BadgeType.RECORDING_BADGE.iconRes to Badge(BadgeType.RECORDING_BADGE, resources.getString(StringIds.acc_card_badge_scheduled_recording)),
        BadgeType.LOCKED_BADGE.iconRes to Badge(BadgeType.LOCKED_BADGE, resources.getString(StringIds.acc_card_badge_locked)),
        BadgeType.BOOKMARK_BADGE.iconRes to Badge(BadgeType.BOOKMARK_BADGE, resources.getString(StringIds.acc_card_badge_my_selection))
    )

    init {
        // Inflates card_badge_rail into this view and wires the recycler during construction, so
        // every public method can use the views.
        initViews()
    }

    private fun initViews() {
        inflate(context, LayoutResources.card_badge_rail, this)
        label = findViewById(ViewIds.label)
        cardGradient = findViewById(ViewIds.rail_card_gradient)
        badgeRecycler = findViewById(ViewIds.badge_recycler)
        setupRecycler()
    }

    private fun setupRecycler() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        badgeRecycler.layoutManager = layoutManager
        badgeRecycler.adapter = BadgeRailAdapter()
    }

    private fun refreshBadges() {
        // Example: after showBadge(LOCKED_BADGE) with the label GONE, one badge is visible, the
        // gradient is shown and the adapter gets [LOCKED].
        val visibleBadges = badges.filter { it.value.visibility == VISIBLE }
        if (visibleBadges.isNotEmpty() || label.visibility == VISIBLE) {
            ViewAnimations.show(cardGradient)
        } else {
            ViewAnimations.hide(cardGradient)
        }
        // The cast depends on setupRecycler having set a BadgeRailAdapter as the adapter.
        val adapter = badgeRecycler.adapter as BadgeRailAdapter
        adapter.setBadges(visibleBadges.values)
    }

    fun showBadge(badgeId: BadgeType) {
        badges[badgeId.iconRes]?.visibility = VISIBLE
        refreshBadges()
    }

    fun hideAllBadges() {
        // Clears every entry and refreshes once, so the gradient hides unless the label is
        // visible.
        badges.keys.forEach { badges[it]?.visibility = GONE }
        refreshBadges()
    }

    fun hideBadge(badgeId: BadgeType) {
        badges[badgeId.iconRes]?.visibility = GONE
        refreshBadges()
    }

    fun setActive(active: Boolean) {
        // Only the label background changes here; badges and the gradient are not refreshed.
        label.background = if (active) BaseRailCard.labelBackgroundGrey else BaseRailCard.labelBackgroundWhite
    }

    fun setLabel(labelRes: Int) {
        // Resource id 0 means no label. The label is set to GONE without animation, while a real
        // id shows it through ViewAnimations.
        if (labelRes == 0) {
            label.visibility = GONE
        } else {
            label.text = context.getString(labelRes)
            ViewAnimations.show(label)
        }
        refreshBadges()
    }

}
