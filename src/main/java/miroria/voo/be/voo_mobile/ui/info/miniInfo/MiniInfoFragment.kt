/*
 * Shows a compact program info view by extending ProgramInfoFragment and overriding its hooks.
 * newInstance stores the Card in the fragment arguments under "ADDITIONAL_DATA", and onCreateView
 * inflates the smaller mini_info_layout. displayButtons rebuilds the button row from the list the
 * base class supplies. fetchSections fills the title, synopsis, metadata row, subtitle and poster
 * from currentContent. The secondary metadata and section observer overrides have empty bodies and
 * call no super, so those features show nothing on this screen.
 */
package miroria.voo.be.voo_mobile.ui.info.miniInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.artwork.util.ArtworkHelper
import app.rail.view.RailMetaDataBinder
import app.card.model.Card
import app.card.model.ContentItem
import app.card.model.DetailedContentItem
import app.recording.model.SectionGroup
import be.talrovex.cardrail.widget.RailButton
import be.talrovex.cardrail.widget.RailMetaData
import be.vootvplus.app.R
import com.bumptech.glide.Glide
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.programinfo.FormatArgs
import miroria.voo.be.voo_mobile.ui.programinfo.MySelectionButton
import miroria.voo.be.voo_mobile.ui.programinfo.OtherWaysToWatchButton
import miroria.voo.be.voo_mobile.ui.programinfo.ProgramInfoButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchLiveButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchOnStbButton
import miroria.voo.be.voo_mobile.info.program.ProgramInfoFragment

class MiniInfoFragment : ProgramInfoFragment() {
    companion object {
        private val TAG = MiniInfoFragment::class.java.simpleName

        fun newInstance(localData: Card): MiniInfoFragment {
            val fragment = MiniInfoFragment()
            val args = Bundle()
            args.putParcelable("ADDITIONAL_DATA", localData)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.mini_info_layout, container, false)
    }

    override fun displayButtons(buttons: List<ProgramInfoButton>, personalTVEnabled: Boolean?) {
        // The wishlist state comes from the shared view model's selected item. When that value is
        // null, the method returns before touching the view, so the buttons already shown stay in
        // place.
        val card = sharedViewModel2.selectedItem.value as Card? ?: return
        val layout = requireView().findViewById<RailButton>(ViewIds.button_container)
        // The row is cleared first so that a repeated call replaces the buttons instead of adding
        // a second copy of each.
        layout.removeAllViews()

        for (button in buttons) {
            // Every button sends its clicks to the same shared buttonActionHandler.
            button.listener = buttonActionHandler

            // The star icon is used only when the selected Card is a DetailedContentItem with
            // isOnWishList set. Any other Card gets the add-to-watchlist icon.
            if (button is MySelectionButton) {
                val isOnWishList = card is DetailedContentItem && card.isOnWishList
                button.iconRes = (
                    if (isOnWishList)
                        R.drawable.ic_star_210
                    else
                        R.drawable.ic_add_watchlist_210
                )
            }
            // The four watch button types are created as primary, and every other button is
            // created as secondary.
            val primary =
                button is WatchLiveButton || button is WatchButton || button is OtherWaysToWatchButton || button is WatchOnStbButton
            val createInfoButton = createInfoButton(button, primary)
            // requestFocus runs for each button in turn, so focus ends on the last button in the
            // list that accepts it.
            createInfoButton.requestFocus()
        }
    }

    override fun displaySecondaryMetadata(secondaryMetadata: FormatArgs) {
    }

    override fun observeSections(onRelatedContent: (SectionGroup) -> Unit) {
    }

    /**
     * Nothing happens unless currentContent is a ContentItem. The title and synopsis are set
     * before the DetailedContentItem casts further down, so if those casts fail, the text views
     * are already filled.
     */
    override fun fetchSections() {
        (currentContent as? ContentItem)?.let { milestone ->
            requireView().findViewById<TextView>(ViewIds.mini_info_title).apply {
                text = milestone.name
            }
            requireView().findViewById<TextView>(ViewIds.synopsis).apply {
                text = milestone.longSynopsis
            }
            with(RailMetaDataBinder()) {
                // The flag is set before bind so that it applies to this binding of the meta view.
                suppressTitle = true
                val metaData = requireView().findViewById<RailMetaData>(ViewIds.meta)
                bind(metaData, milestone as DetailedContentItem)
            }
            requireView().findViewById<TextView>(ViewIds.subtitle).apply {
                text = (milestone as DetailedContentItem).imageUrl
            }
            Glide.with(context)
                .load(ArtworkHelper.buildImageUrl(milestone.getPicture(ArtworkHelper.ArtworkType.POSTER)))
                .into(requireView().findViewById<ImageView>(ViewIds.poster))
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
