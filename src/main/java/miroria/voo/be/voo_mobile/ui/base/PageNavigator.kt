/*
 * Navigation contract for two actions. One reacts to a selected rail item's ContentAccess. The
 * other opens a Card's detail page with an optional source view, focused image, rail metadata and
 * transition name, all of which default to null.
 */
package miroria.voo.be.voo_mobile.ui.base

import android.view.View
import android.widget.ImageView
import app.card.model.Card
import be.talrovex.cardrail.widget.RailMetaData
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel

interface PageNavigator {
    fun onRailItemSelected(data: NavigationViewModel.ContentAccess)
    fun openPageDetail(
        card: Card,
        contextView: View? = null,
        focusedImage: ImageView? = null,
        metaData: RailMetaData? = null,
        imageTransitionName: String? = null
    )
}
