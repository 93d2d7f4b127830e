/*
 * Fills the TV variant of the program info screen with focus-driven rails. setCollapsed builds a
 * HomeTvAdapter from the inherited railAdapter, adds a scroll listener that moves focus as the
 * visible range changes, and gives a CenterLayoutManager to one of two RecyclerViews.
 * getRecyclerView chooses between the same two views through isCollapsed(). bindRails then
 * configures and attaches the adapter and restores the layout state that onPause saved, so the
 * rail position survives a pause. The details button shows a dialog naming the support homepage
 * rather than opening a link.
 */
package miroria.voo.be.voo_mobile.programinfo

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.config.RemoteConfigValues
import home.rail.BaseRailAdapter
import home.rail.CardRailAdapter
import app.home.rail2.HomeTvAdapter
import be.talrovex.cardrail.card.ActionableRailCard
import app.model.Resource
import app.card.model.Card
import app.jaltenix.model.RailSection
import app.artwork.util.ArtworkHelper
import app.artwork.util.RailFocusHelper
import be.talrovex.cardrail.widget.CardRailListener
import be.talrovex.cardrail.widget.CenterLayoutManager
import be.talrovex.cardrail.widget.RailButton
import be.talrovex.cardrail.widget.RailMetaData
import be.vootvplus.app.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bumptech.glide.Glide
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.dialog.safeShow
import miroria.voo.be.voo_mobile.info.getViewTree
import miroria.voo.be.voo_mobile.info.logCrash
import miroria.voo.be.voo_mobile.info.runSafely
import miroria.voo.be.voo_mobile.navigation2.Navigator as PageHost
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.HomeActivity
import miroria.voo.be.voo_mobile.widget.ImageView169

class TvProgramInfoFragment : SubscriptionBaseFragment() {

    /**
     * Null until setCollapsed runs with a context, and bindRails skips all adapter setup while it
     * is null.
     */
    private var tvAdapter: HomeTvAdapter? = null

    // Saves the rail layout state so that bindRails can restore it
    override fun onPause() {
        super.onPause()
        railAdapter.saveLayoutState(getRecyclerView())
        railAdapter.restorePending = true
    }

    override fun setCategory(h: String?) {
        // The button's right focus points at itself, so pressing right on the D-pad keeps focus on
        // the button.
        requireView().findViewById<RailButton>(ViewIds.button_container)
                .addTvButton(R.drawable.ic_info, getString(R.string.subscription_full_details)){
                    showNotAvailableDialog(h)
                }
                .also{ button ->
                    button.nextFocusRightId = button.id
                    // Focusing the button scrolls the page back to the top so the header is in
                    // view.
                    button.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                        if(hasFocus)
                            view?.findViewById<NestedScrollView>(ViewIds.scrollView)?.smoothScrollTo(0, 0)
                    }
                }
    }

    override fun showCollapsedHeader(resource: Resource) {
        super.showCollapsedHeader(resource)
        // A resource without a WALLPAPAR0 artwork URL skips loading entirely.
        resource.getPictureUrl(ArtworkHelper.ArtworkType.WALLPAPAR0)?.also { url ->
            try {
                // Any exception from finding the view or starting the load is caught here.
                Glide.with(context).load(ArtworkHelper.buildImageUrl(url)).into(requireView().findViewById<ImageView169>(ViewIds.background_header_image))
            } catch (e: Exception) {
                // The failing URL and the view tree go to the crash log, each wrapped in its own
                // runSafely call.
                runSafely {
                    FirebaseCrashlytics.getInstance().log("url: $url")
                }
                runSafely {
                    logCrash(getViewTree(), e)
                }
            }
        }
    }

    override fun setProgramLogo(url: String?) {
        url?.also {
            // Unlike the wallpaper, the logo URL goes to Glide as given, without buildImageUrl.
            Glide.with(context).load(it).into(requireView().findViewById<ImageView>(ViewIds.channel_logo))
        }
    }

    override fun setWallpaper(url: String?) {
        url?.also {
            Glide.with(context).load(ArtworkHelper.buildImageUrl(it)).into(requireView().findViewById<ImageView169>(ViewIds.background_header_image))
        }
    }

    override fun bindRails(sections: List<RailSection>, resource: Resource) {
        tvAdapter?.also { adapter ->

            //set focus onthe first item
            if(isCollapsed() && railAdapter.focusedKey == null ){
                railAdapter.focusedKey = sections.firstOrNull()?.sectionId
                railAdapter.restorePending = true
            }
            adapter.setWidget(object : CardRailListener {
                override fun onAction(section: RailSection) {
                    section.widget?.widgetParams?.actionButton?.also {
                        Uri.parse(it)?.also { uri ->
                            (activity as? BaseActivity)?.deepLinkManager?.parse(uri)?.also { destination ->
                                (activity as? HomeActivity)?.openDeepLink(destination,section)
                            }
                        }
                    }
                }

                // Opening a card passes null as the fourth argument of openPageDetail, the same as
                // the mobile variant.
                override fun bindMetaData(data: Card, title: TextView?, artwork: ImageView?, data1: RailMetaData?, contentId: String?) {
                    (activity as? PageHost)?.openPageDetail(data, title, artwork, null, contentId )
                }
                // Card action buttons open their deep link without a section, unlike onAction.
                override fun onCardActionClick(button: ActionableRailCard) {
                    Uri.parse(button.deepLink)?.also { uri ->
                        (activity as? BaseActivity)?.deepLinkManager?.parse(uri)?.also { destination ->
                            (activity as? HomeActivity)?.openDeepLink(destination)

                        }
                    }
                }
            })
            adapter.levelOne = false
            // The subtitle falls back to empty text when the resource has no name. For example,
            // with both a name and a PROGRAM_INFO_LOGO0 URL, kidTitle gets the URL and the
            // subtitle ends up empty.
            adapter.subtitle = resource.getName() ?: ""
            // A program logo replaces the text subtitle
            resource.getPictureUrl(ArtworkHelper.ArtworkType.PROGRAM_INFO_LOGO0)?.also { url ->
                adapter.kidTitle = url
                adapter.subtitle = ""
            }

            adapter.setSections(sections)
            // HomeTvAdapter draws its header without a position or avatar, so none is passed.
            getRecyclerView().adapter = tvAdapter

            // In the expanded layout the background is set to color 0, which is fully transparent
            // in Android ARGB.
            if (!isCollapsed())
                adapter.backgroundColor = 0
        }

        // Runs even when tvAdapter is null, restoring into whichever RecyclerView getRecyclerView
        // returns at that moment.
        railAdapter.restoreLayoutState(getRecyclerView())
    }

    fun getRecyclerView(): RecyclerView {
        // onPause and bindRails both use this method, so saving and restoring hit the same view
        // only if isCollapsed() answers the same way both times.
        return if(isCollapsed())
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
        else
            requireView().findViewById<RecyclerView>(ViewIds.recycler_view_subscription)
    }

    override fun setCollapsed(isCollapsed: Boolean) {
        context?.also {
            // Without a context no adapter is built and tvAdapter keeps its previous value. The
            // cast throws ClassCastException if the factory returns any other adapter type.
            tvAdapter = CardRailAdapter.AdapterFactory(railAdapter).also { factory ->
                factory.setPosition(factory.getPosition())
            }.create() as HomeTvAdapter
        }

        // These locals are captured by the listener and outlive this call. focusedView holds the
        // last focused view and previousIndex the end of the last range, and both feed back into
        // moveFocus on the next range change.
        var focusedView: View? = null
        var previousIndex = 0

        tvAdapter?.setScrollListener(object : BaseRailAdapter.ScrollListener {
            override fun onRangeChanged(start: Int, end: Int) {
                focusedView = RailFocusHelper.moveFocus(getRecyclerView(), focusedView, start, end, previousIndex, activity)
                previousIndex = end
            }

            override fun onReset(){
                // On reset, the last focused card's content layout is dimmed to 70% opacity.
                focusedView?.findViewById<RelativeLayout>(R.id.content_item_layout)?.also {layout ->
                    layout.alpha = 0.7f
                }
            }
        })

        val layoutManager = CenterLayoutManager(context)
        // The parameter picks which RecyclerView gets the layout manager, and the expanded choice
        // also hides the adapter header.
        if(isCollapsed) {
            view?.findViewById<RecyclerView>(ViewIds.recycler_view)?.also {
                it.layoutManager = layoutManager
            }
        } else {
            tvAdapter?.showHeader = false
            view?.findViewById<RecyclerView>(ViewIds.recycler_view_subscription)?.also {
                it.layoutManager = layoutManager
            }
        }
    }

    fun showNotAvailableDialog(h: String?) {
        // No dialog is shown when the fragment has no activity.
        activity?.also { context ->
            AlertDialog.Builder(context, R.style.AlertDialogTheme)
                    .setTitle(getString(R.string.subscription_details_not_available_tv_title))
                    .setMessage(getString(R.string.subscription_details_not_available_tv_subtitle, Regex("https?://").replace(RemoteConfigValues.SupportUrls.homepageUrl, "")))
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_ok, DialogDismissListener).create().let { it.safeShow() }
        }
    }

    /**
     * A single stateless listener shared by every dialog; pressing OK cancels the dialog it
     * belongs to.
     */
    private object DialogDismissListener : DialogInterface.OnClickListener{
        override fun onClick(di: DialogInterface, i: Int) {
            di.cancel()
        }
    }
}
