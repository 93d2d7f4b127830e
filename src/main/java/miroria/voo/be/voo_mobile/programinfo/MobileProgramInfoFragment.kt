/*
 * Fills the phone and tablet variant of a program info screen. Overrides load the channel logo and
 * header wallpaper through Glide, hide the tablet and rail headers in the collapsed header, add a
 * details button that opens a URL, and bind rail sections to a vertical RecyclerView. setCollapsed
 * builds the SectionAdapter and its layout manager. bindRails binds only when that adapter exists,
 * so setCollapsed must run first or the rails stay empty. A section click resolves its action
 * button URI through the activity's deep link manager, and a card click opens the page detail
 * through the hosting activity.
 */
package miroria.voo.be.voo_mobile.programinfo

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.device.DeviceUtils
import app.model.Resource
import app.card.model.Card
import app.jaltenix.model.RailSection
import app.artwork.util.ArtworkHelper
import be.talrovex.cardrail.widget.RailButton
import be.vootvplus.app.R
import com.bumptech.glide.Glide
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.info.UrlLauncher
import miroria.voo.be.voo_mobile.home.rail.SectionActionListener
import miroria.voo.be.voo_mobile.home.rail.SectionAdapter
import miroria.voo.be.voo_mobile.navigation2.Navigator as PageHost
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.widget.ImageView169

class MobileProgramInfoFragment : SubscriptionBaseFragment() {

    private var railAdapter2: SectionAdapter? = null
    override fun setCategory(h: String?) {
        // Tablets get the tablet-styled button. Its last argument repeats the tablet check against
        // the activity and falls back to false when the fragment has no activity.
        if (DeviceUtils.isTablet()){
            requireView().findViewById<RailButton>(ViewIds.button_container)
                    .addTabletButton(R.drawable.ic_info, false, getString(R.string.subscription_full_details), activity?.let { DeviceUtils.isTablet(it) } ?: false) {
                        openUrl(h)
                    }
        }
        else {
            requireView().findViewById<RailButton>(ViewIds.button_container)
                    .addTextBelowButton(R.drawable.ic_info, false, getString(R.string.subscription_full_details)) {
                        openUrl(h)
                    }
        }
    }

    override fun showCollapsedHeader(resource: Resource) {
        super.showCollapsedHeader(resource)
        // Both headers are hidden after the base class has drawn the collapsed header, so the base
        // drawing cannot show them again.
        view?.findViewById<FrameLayout>(ViewIds.tablet_header)?.also {
            it.visibility = View.GONE
        }
        view?.findViewById<LinearLayout>(ViewIds.rail_header)?.also {
            it.visibility = View.GONE
        }
    }

    override fun setProgramLogo(url: String?) {
        url?.also {
            // The logo path is expanded with ArtworkHelper.buildImageUrl before Glide loads it,
            // and a null url leaves the view unchanged.
            Glide.with(context).load(ArtworkHelper.buildImageUrl(it)).into(requireView().findViewById<ImageView>(ViewIds.channel_logo));
        }
    }

    override fun setWallpaper(url: String?) {
        url?.also {
            Glide.with(context).load(ArtworkHelper.buildImageUrl(it)).into(requireView().findViewById<ImageView169>(ViewIds.header_image))
        }
    }

    override fun bindRails(sections: List<RailSection>, resource: Resource) {
        // Does nothing until setCollapsed has created railAdapter2.
        railAdapter2?.also { adapter ->
            adapter.setSections(sections)
            adapter.setListener(object : SectionActionListener {
                override fun onSectionClick(section: RailSection?) {
                    // Any null step in this chain stops silently: the link must parse, the
                    // activity must be a BaseActivity to resolve it and a HomeActivity to open it.
                    section?.widget?.widgetParams?.actionButton?.also {
                        Uri.parse(it)?.also { uri ->
                            (activity as? BaseActivity)?.deepLinkManager?.parse(uri)?.also { destination ->
                                (activity as? HomeActivity)?.openDeepLink(destination, section)
                            }
                        }
                    }
                }

                // A null card returns without navigating, and navigation happens only when the
                // activity implements PageHost.
                override fun onItemClick(data: Card?, title: TextView?, artwork: ImageView?, contentId: String?) {
                    (activity as? PageHost)?.openPageDetail(data ?: return, title, artwork, null, contentId)
                }
            })
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view).also {
                it.adapter = adapter
            }
        }
    }

    override fun setCollapsed(isCollapsed: Boolean) {
        // Each call builds a fresh adapter that wraps the inherited railAdapter. The rail height
        // comes from a dimen resource, truncated to whole pixels by toInt.
        railAdapter2 = SectionAdapter(resources.getDimension(R.dimen.program_info_level2_rail_height).toInt(), railAdapter)
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).also {
            it.layoutManager = linearLayoutManager
        }
    }

    /**
     * Nothing is launched when the URL is null or the fragment has no context.
     */
    fun openUrl(h: String?){
        h?.also{
            context?.also { context ->
                UrlLauncher.launch(it, context)
            }

        }
    }
}
