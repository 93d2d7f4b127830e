/*
 * Declares the callbacks a card rail raises for clicks, actions and metadata binding. Only
 * onCardActionClick, onAction and bindMetaData must be implemented; the other callbacks default to
 * doing nothing. showLoading and hideLoading swap a view's progress bar and icon, found by id, so
 * a button can show work in progress and then restore its icon.
 */
package be.talrovex.cardrail.widget

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.ViewIds
import app.card.model.Card
import app.view.animation.ViewAnimations
import app.jaltenix.model.RailSection
import be.talrovex.cardrail.card.ActionableRailCard
import be.talrovex.player.model.VideoContent

interface CardRailListener {
    fun onMySelectionClick()  {}

    fun onChannelSelectorClick()  {}

    fun onVideoClick(videoContent: VideoContent, category: String?, sectionId: String?)  {}

    fun onSwitchProfileClick() {}

    fun onCardActionClick(card: ActionableRailCard)

    fun onSearchClick()  {}

    fun onAction(section: RailSection)

    /**
     * Either child may be missing; the safe calls skip a lookup that returns null, so a view
     * holding only one of the two still works.
     */
    fun showLoading(view: View) {
        view.findViewById<ProgressBar>(ViewIds.button_loading)?.apply { ViewAnimations.fadeIn(this) }
        view.findViewById<ImageView>(ViewIds.icon)?.apply { ViewAnimations.hide(this) }
    }

    fun hideLoading(view: View) {
        view.findViewById<ProgressBar>(ViewIds.button_loading)?.apply { ViewAnimations.hide(this) }
        view.findViewById<ImageView>(ViewIds.icon)?.apply { ViewAnimations.show(this) }
    }

    fun bindMetaData(
            card: Card,
            title: TextView?,
            icon: ImageView?,
            metaData: RailMetaData?,
            category: String?
    )

    fun onRecordClick(isRecorded: Boolean, additionalData: Card, sectionId: String?)  {}

    fun onWishlistClick(titleId: String, add: Boolean, view: View)  {}

    fun onSettingsClick()  {}
}
