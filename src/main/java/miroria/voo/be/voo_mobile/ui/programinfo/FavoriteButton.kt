/*
 * Favorite action button whose icon reflects the favorite state given at construction; clicks go
 * to the listener's favorite callback with the view.
 */
package miroria.voo.be.voo_mobile.ui.programinfo

import android.view.View
import be.vootvplus.app.R

class FavoriteButton(
    isFavorite: Boolean,
    listener: ProgramInfoListener?
) : ProgramInfoButton(
    R.string.program_info_favorite_button,
    if (isFavorite) R.drawable.favorite_checked else R.drawable.favorite_unchecked,
    listener,
    R.string.acc_channel_page_favorite_button
) {
    override fun onClick(view: View) {
        listener?.onFavoriteClick(view)
    }
}
