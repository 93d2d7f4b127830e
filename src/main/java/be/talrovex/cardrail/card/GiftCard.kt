/*
 * Overlays a tap-to-open Lottie gift animation on a card until the user has opened the gift for
 * that asset id once. showGiftAnimation checks the stored set of opened ids. A known id gets the
 * gift badge, and any other id gets an overlay whose click runs playGiftAnimation. That animation
 * plays for 860 ms, then removes the overlay, shows the badge, records the id in shared
 * preferences and can trigger the card's click.
 */
package be.talrovex.cardrail.card

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.airbnb.lottie.LottieAnimationView
import be.vootvplus.app.R.layout as LayoutResources
import app.artwork.util.setPreference
import app.extensions.setHeightWidth

abstract class GiftCard(
    context: Context,
    attributeSet: AttributeSet,
) : BaseProgressCard(context, attributeSet) {

    private var animationView: LottieAnimationView? = null

    /**
     * Preferences are fetched on first use, so the card's context is read only when a gift method
     * needs them.
     */
    private val prefsLazy = lazy(PrefsProvider(this))

    private val prefs by prefsLazy

    fun hasAnimation(): Boolean {
        return animationView != null
    }

    /**
     * This also hides the gift badge, unlike the end of playback, which shows it.
     */
    fun removeAnimation() {
        cardView?.removeView(animationView)
        animationView = null
        this.setGiftBadge(false)
    }

    fun showGiftAnimation(
        assetId: String,
        performClick: Boolean
    ) {
        // Any earlier overlay is removed first, so repeated calls do not stack overlays.
        cardView?.removeView(animationView)
        val giftContentIds = prefs.getStringSet("GIFTED_CONTENT_IDS", emptySet())
        if (giftContentIds?.contains(assetId) == true) {
            this.setGiftBadge(true)
            animationView = null
        } else {
            val inflater = LayoutInflater.from(context)
            animationView =
                inflater.inflate(LayoutResources.gift_anim_overlay, cardView, false) as LottieAnimationView
            cardView?.addView(animationView)
            animationView?.setOnClickListener {
                this.playGiftAnimation(assetId, performClick)
            }
        }
    }

    fun playGiftAnimation(
        assetId: String,
        performClick: Boolean
    ) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { animation ->
            animationView?.progress = animation.animatedValue as Float
            // Reaching the end value 1f marks completion of the opening animation.
            if (animation.animatedValue == 1f) {
                cardView?.removeView(animationView)
                animationView = null
                this.setGiftBadge(true)
                val giftContentIds = prefs.getStringSet("GIFTED_CONTENT_IDS", HashSet())
                // The id is added to a fresh copy rather than to the set that was read, and that
                // copy is then written back.
                val ids = HashSet(giftContentIds!!).apply { add(assetId) }
                prefs.setPreference("GIFTED_CONTENT_IDS", ids)
                if (performClick) this.callOnClick()
            }
        }
        animator.duration = 860
        animator.start()
    }

    override fun resizeCard(margin: Int, width: Int, height: Int) {
        super.resizeCard(margin, width, height)
        val anim = animationView
        if (anim != null) {
            // Keeps the overlay at a 4:3 width to height ratio; for example, a width of 400 gives
            // a height of 300.
            val barHeight: Int = (width / 1.333333333).toInt()
            anim.setHeightWidth((width), barHeight)
        }
    }

    private fun setGiftBadge(enabled: Boolean) {
        setBadge(type = CardBadgeRail.BadgeType.GIFT_BADGE, enabled = enabled)
    }

}
