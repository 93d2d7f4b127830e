/*
 * Supplies the card a program info screen shows and carries out its side actions, such as
 * refreshing, choosing a box before acting, and toggling saved state.
 */
package miroria.voo.be.voo_mobile.info.program

import android.view.View
import app.card.model.Card
import miroria.voo.be.voo_mobile.ui.remote.ChooseBoxActivity

interface ProgramInfoButtonListener {
    val currentContent: Card?

    fun refresh()
    fun openTitleDetails(id: String?)
    fun showChooseBox(dialogContext: ChooseBoxActivity.ChooseBoxOption, action: () -> Unit)

    fun toggleFavourite(titleId: String, isFavorite: Boolean, view: View)
    fun toggleWatchlist(titleId: String, isNew: Boolean, view: View)
}
