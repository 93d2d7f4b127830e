/*
 * Provides the shared base for program and detail pages: it inflates one common layout, wires the
 * header image, toolbar, back button, related-content rails and info buttons, and forwards player
 * callbacks to the hosting activity. Subclasses supply the view lookup, the page id, and how
 * sections are fetched and observed. loadSections registers the observer and then triggers the
 * fetch, so each emitted SectionGroup rebuilds the rails through setupRails. Rail scroll state
 * lives in railSnapHelper: it is saved in onPause and restored after each rebuild. The device type
 * (TV, tablet or phone) decides the layout manager, the adapter and the button style.
 */
package miroria.voo.be.voo_mobile.ui.base

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.device.DeviceUtils
import app.view.animation.ViewAnimations
import home.rail.BaseRailAdapter
import home.rail.CardRailAdapter
import app.home.rail2.HomeTvAdapter
import be.talrovex.cardrail.card.ActionableRailCard
import app.rail.view.RailMetaDataBinder
import app.card.model.Card
import app.recording.model.SectionGroup
import app.jaltenix.model.RailSection
import app.artwork.util.ArtworkHelper
import app.artwork.util.RailFocusHelper
import be.talrovex.cardrail.widget.CardRailListener
import be.talrovex.cardrail.widget.CenterLayoutManager
import be.talrovex.cardrail.widget.PersistentFocusState
import be.talrovex.cardrail.widget.RailButton
import be.talrovex.cardrail.widget.RailMetaData
import be.talrovex.player.model.VideoContent
import be.vootvplus.app.R
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bumptech.glide.Glide
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.data.model.PlayerTrackingInfo
import miroria.voo.be.voo_mobile.home.rail.SectionActionListener
import miroria.voo.be.voo_mobile.home.rail.SectionAdapter
import miroria.voo.be.voo_mobile.navigation2.Navigator
import miroria.voo.be.voo_mobile.ui.programinfo.ProgramInfoButton
import miroria.voo.be.voo_mobile.ui.programinfo.ProgramInfoPlayerCallbacks
import miroria.voo.be.voo_mobile.info.getViewTree
import miroria.voo.be.voo_mobile.info.logCrash
import miroria.voo.be.voo_mobile.info.runSafely
import miroria.voo.be.voo_mobile.di.FragmentViewModelStoreSupplier
import miroria.voo.be.voo_mobile.ui.recordings.CreateManualRecordingActivity
import miroria.voo.be.voo_mobile.ui.recordings.EditRecordingActivity
import miroria.voo.be.voo_mobile.ui.recordings.ScheduleRecordingActivity
import miroria.voo.be.voo_mobile.ui.remote.RemoteActivity
import miroria.voo.be.voo_mobile.viewmodel.DialViewModel
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel
import miroria.voo.be.voo_mobile.viewmodel.PageViewModel
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel
import miroria.voo.be.voo_mobile.viewmodel.TitleViewModel
import miroria.voo.be.voo_mobile.widget.ImageView169

/**
 * BaseInfoFragment sets up all the stuff that is common in a program or detail page
 */
abstract class BaseInfoFragment : SwipeGestureFragment(), ProgramInfoPlayerCallbacks {

    /**
     * Each view model is created on first access from the store given by
     * FragmentViewModelStoreSupplier(this). The factory lambda runs only at that moment, so
     * viewModelFactory must be ready before any of these properties is first read.
     */
    val sharedViewModel2 by ViewModelLazy(PageViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }
    val railsViewModel by ViewModelLazy(DialViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }
    val profileViewModel by ViewModelLazy(ProfileViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }
    val titleViewModel by ViewModelLazy(TitleViewModel::class, FragmentViewModelStoreSupplier(this)) { viewModelFactory }

    /**
     * adapter is used on phone and tablet, tvAdapter on TV. setupRails assigns only the one for the
     * current device.
     */
    private var adapter: SectionAdapter? = null
    private var tvAdapter: CardRailAdapter? = null

    /**
     * Every view lookup in this class goes through this method, so the subclass decides which root
     * is searched. Callers that ask for a nullable T use safe calls and tolerate a missing view;
     * the others require the view to exist.
     */
    abstract fun <T : View?> findViewById(id: Int): T

    protected lateinit var metadataViewHolder: RailMetaDataBinder
    /**
     * Shared by both adapter types. onPause saves the RecyclerView layout state into it and
     * setupRails restores it, so the rail position survives a pause or a reload of sections.
     */
    private val railSnapHelper = PersistentFocusState()
    /**
     * referrer and canonicalUrl go into PlayerTrackingInfo in openPlayer; canonicalUrl is also
     * written to the crash log when a header image fails. Both may stay null.
     */
    var referrer: String? = null
    var canonicalUrl: String? = null

    /**
     * Set to true in openPlayer and never reset in this class.
     */
    protected var videoPlayed: Boolean = false

    // header stuff
    override val appBarLayout: AppBarLayout? get() = findViewById<AppBarLayout?>(ViewIds.app_bar_layout)
    /**
     * These getters repeat the lookup on every access, so they return null until the view exists
     * and after it is gone.
     */
    override val overlayView: View? get() = findViewById<CoordinatorLayout?>(ViewIds.root_view)
    override val nestedScrollView: NestedScrollView? get() = findViewById<NestedScrollView?>(ViewIds.scroll_view)

    /**
     * Called from onActivityCreated; if the layout has no back button, nothing is wired.
     */
    private fun setupBackButton() {
        findViewById<ImageView?>(ViewIds.back_button)?.setOnClickListener { goBack() }
    }

    /**
     * A null id loads nothing. The same built URL feeds the header image and, on TV only, the
     * background image. On failure the URL and canonicalUrl are logged, followed by the view tree
     * and the exception, each wrapped in runSafely.
     */
    protected fun loadHeaderImage(s: String?) {
        if (s != null) {
            try {
                Glide.with(context)
                        .load(ArtworkHelper.buildImageUrl(s))
                        .into(findViewById<ImageView169>(ViewIds.header_image))
            } catch (e: Exception) {
                runSafely { FirebaseCrashlytics.getInstance().log("url: $s / cannonical: $canonicalUrl") }
                runSafely { logCrash(getViewTree(), e) }
            }

            // A separate try, so the TV background load is still attempted after the first load
            // has thrown.
            try {
                if (DeviceUtils.isTv()) {
                    Glide.with(context)
                            .load(ArtworkHelper.buildImageUrl(s))
                            .into(findViewById<ImageView169>(ViewIds.background_header_image))
                }
            } catch (e: Exception) {
                runSafely { FirebaseCrashlytics.getInstance().log("url: $s / cannonical: $canonicalUrl") }
                runSafely { logCrash(getViewTree(), e) }
            }
        }
    }

    /**
     * Every subclass shares this layout; the fragment framework attaches it, hence attachToRoot is
     * false.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.info_fragment_layout, container, false)
    }

    abstract fun getPageId(): String

    /**
     * Builds a new layout manager and adapter on each call, replacing whatever the RecyclerView
     * held before.
     */
    private fun setupRails(it: List<RailSection>) {
        // Both locals are captured by the scroll listener and live as long as that adapter. i
        // holds the lastVisible value from the previous callback: the first onRangeChanged(0, 3)
        // passes 0 and stores 3, and a following (1, 4) passes 3.
        var firstItemView: View? = null
        var i = 0
        val layoutManager: LinearLayoutManager
        if (DeviceUtils.isTv()) {
            layoutManager = CenterLayoutManager(context)
            val helper = CardRailAdapter.AdapterFactory(railSnapHelper)
            // The rail height dimension is truncated to whole pixels; the phone adapter receives
            // the same value.
            helper.setPosition(resources.getDimension(R.dimen.program_info_level2_rail_height).toInt())
            tvAdapter = helper.create()
            (tvAdapter as HomeTvAdapter).level = BaseRailAdapter.CardLevel.RELATED_CONTENT

            tvAdapter?.setScrollListener(object : BaseRailAdapter.ScrollListener {
                override fun onRangeChanged(firstVisible: Int, lastVisible: Int) {
                    firstItemView = RailFocusHelper.moveFocus(findViewById<RecyclerView>(ViewIds.recycler_view), firstItemView, firstVisible, lastVisible, i, activity)
                    i = lastVisible
                }

                // Dims the remembered first item's content layout to 70% opacity.
                override fun onReset() {
                    firstItemView?.let { itemView ->
                        val layout = itemView.findViewById<RelativeLayout>(R.id.content_item_layout)
                        layout?.alpha = 0.7f
                    }
                }

            })

            // Passes the active profile's avatar URI, or null when there is no profile or no
            // avatar.
            tvAdapter?.setPosition(profileViewModel.getActiveProfile()?.getAvatar()?.uriWithoutBackground)
        } else {
            layoutManager = LinearLayoutManager(context)
            adapter = SectionAdapter(resources.getDimension(R.dimen.program_info_level2_rail_height).toInt(), railSnapHelper)
        }

        // Looked up as non-null, so the layout must contain recycler_view.
        val recyclerView = findViewById<RecyclerView>(ViewIds.recycler_view)
        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = if (!DeviceUtils.isTv()) {
            adapter?.setSections(it)
            adapter
        } else {
            (tvAdapter as HomeTvAdapter).showHeader = false
            tvAdapter?.setSections(it)
            tvAdapter
        }

        // Runs after the adapter and its sections are set, so the restored state applies to a
        // populated list.
        railSnapHelper.restoreLayoutState(recyclerView)

        // adapter stays null on TV, so this listener is only wired on phone and tablet. The
        // tvAdapter listener below is only wired on TV.
        adapter?.setListener(object : SectionActionListener {
            // Any null step (no widget params, no action button, no destination, or an activity
            // that is not HomeActivity) ends silently without navigation. The phone path also
            // passes the section name.
            override fun onSectionClick(section: RailSection?) {
                // open the deeplink
                val widgetParams = section?.widget?.widgetParams
                widgetParams?.actionButton?.let { it ->
                    val uri = Uri.parse(it)
                    uri?.let {
                        val destination = (activity as? BaseActivity)?.deepLinkManager?.parse(uri)
                        destination?.let {
                            (activity as? HomeActivity)?.openDeepLink(it, section, null, section?.widget?.widgetParams?.sectionName)
                        }
                    }
                }
            }

            // A null card returns before any navigation.
            override fun onItemClick(data: Card?, titleView: TextView?, metaView: ImageView?, sectionTitle: String?) {
                (activity as? HomeActivity)?.openPageDetail(data ?: return, titleView, metaView, null, sectionTitle)
            }
        })

        tvAdapter?.setWidget(object : CardRailListener {
            // Same deep-link chain as the phone listener, but without the section name.
            override fun onAction(section: RailSection) {
                // open the deeplink
                section.widget?.widgetParams?.let { widgetParams ->
                    widgetParams.actionButton?.let { it ->
                        val uri = Uri.parse(it)
                        uri?.let {
                            val destination = (activity as? BaseActivity)?.deepLinkManager?.parse(uri)
                            destination?.let {
                                (activity as? HomeActivity)?.openDeepLink(it, section)
                            }
                        }
                    }
                }
            }

            // Opens the detail page through any Navigator activity, passing sectionId where the
            // phone path passes the section title.
            override fun bindMetaData(data: Card, titleView: TextView?, metaView: ImageView?, sectionTitle: RailMetaData?, sectionId: String?) {
                (activity as? Navigator)?.openPageDetail(data, titleView, metaView, null, sectionId)
            }

            // Opens the card's own deep link, with no section context.
            override fun onCardActionClick(actionableRailCard: ActionableRailCard) {
                val uri = Uri.parse(actionableRailCard.deepLink)
                uri?.let {
                    val destination = (activity as? BaseActivity)?.deepLinkManager?.parse(uri)
                    destination?.let {
                        (activity as? HomeActivity)?.openDeepLink(it)
                    }
                }
            }

            // Channel selection has no effect on this page.
            override fun onChannelSelectorClick() {}
        })
    }

    /**
     * The observer is registered before fetchSections runs, so the fetched result reaches
     * setupRails; every later emission rebuilds the rails again.
     */
    fun loadSections() {
        // reload our own sections
        observeSections { sections ->
            // update the views
            setupRails(sections.sections)
        }
        fetchSections()
    }

    abstract fun fetchSections()

    /**
     * Implementations must call observeFun with each SectionGroup they produce.
     */
    abstract fun observeSections(observeFun: (SectionGroup) -> Unit)

    /**
     * Hides the title and loads the image into toolbar_icon, which must exist. Neither this method
     * nor showToolbarTitle re-shows the view the other hid.
     */
    fun showToolbarIcon(image: Uri) {
        findViewById<TextView?>(ViewIds.toolbar_title)?.let { ViewAnimations.hide(it) }
        Glide.with(context)
.load(image)
                .into(findViewById<ImageView>(ViewIds.toolbar_icon))
    }

    fun showToolbarTitle(title: String) {
        findViewById<ImageView?>(ViewIds.toolbar_icon)?.let { ViewAnimations.hide(it) }
        findViewById<TextView?>(ViewIds.toolbar_title)?.text = title
    }

    /**
     * Clears the metadata view and drops both adapters before the view is destroyed; a later
     * setupRails creates new ones.
     */
    override fun onDestroyView() {
        findViewById<RailMetaData?>(ViewIds.meta_data)?.clear()
        adapter = null
        tvAdapter = null
        super.onDestroyView()
    }

    fun showLoading() {
        findViewById<View?>(ViewIds.loading)?.let { ViewAnimations.show(it) }
    }

    /**
     * Saves the rail state each time the page pauses; setupRails reads it back when it restores
     * the list.
     */
    override fun onPause() {
        super.onPause()
        findViewById<RecyclerView?>(ViewIds.recycler_view)?.let { railSnapHelper.saveLayoutState(it) }
    }

    /**
     * metadataViewHolder is lateinit and assigned only here, so reading it earlier throws. This
     * method also turns off the inherited gesturesEnabled flag.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The buttons that need the account's set-top box (record) are offered when it has one.
        // Live content is included only when at least one device is known.
        sharedViewModel2.setForceRefresh(sharedViewModel.stbCpe != null)
        sharedViewModel2.setIncludeLive(!railsViewModel.getDevices().isEmpty())
        metadataViewHolder = RailMetaDataBinder()

        // attach the toolbar
        (activity as? BaseActivity)?.setupToolbar()

        gesturesEnabled = false

        setupBackButton()
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so the toolbar is hidden again after returning to this page.
        pageViewModel.setToolbarType(NavigationViewModel.ToolbarType.HIDE)
    }

    fun hideLoading() {
        findViewById<View?>(ViewIds.loading)?.let { ViewAnimations.hide(it) }
    }

    fun goBack() {
        activity?.onBackPressed()
    }

    override fun closePlayer() {
        RemoteActivity.launch((activity as BaseActivity))
    }

    /**
     * Tablet is checked first, then any non-TV device, and TV last; the TV branch ignores visible.
     * Whichever button is built, contentDescription is set only when accessibilityRes is non-null,
     * and the new view is returned.
     */
    fun createInfoButton(infoButton: ProgramInfoButton, visible: Boolean): View {
        return if (DeviceUtils.isTablet()) {
            (findViewById<RailButton>(ViewIds.button_container)).addTabletButton(infoButton.iconRes, visible, getString(infoButton.labelRes), true) { view -> infoButton.onClick(view) }
        } else if (!DeviceUtils.isTv()) {
            (findViewById<RailButton>(ViewIds.button_container)).addTextBelowButton(infoButton.iconRes, visible, getString(infoButton.labelRes)) { view -> infoButton.onClick(view) }
        } else {
            (findViewById<RailButton>(ViewIds.button_container)).addTvButton(infoButton.iconRes, getString(infoButton.labelRes)) { view -> infoButton.onClick(view) }.also {
                // When a TV button gains focus, the page scrolls back to the top so the header
                // stays in view.
                it.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        nestedScrollView?.smoothScrollTo(0, 0)
                    }
                }
            }
        }.also { view ->
            infoButton.accessibilityRes?.let {
                view.contentDescription = getString(it)
            }
        }
    }

    /**
     * A null channel id does nothing. The method is open so subclasses can change it.
     */
    open fun openCreateManualRecording(channelId: String?) {
        channelId?.let { CreateManualRecordingActivity.startForChannel(activity as BaseActivity, it) }
    }

    /**
     * Marks the video as played, then hands the content, this page's tracking info and i to a
     * Navigator activity.
     */
    override fun openPlayer(videoContent: VideoContent, i: Int) {
        videoPlayed = true
        val trackingInfo = PlayerTrackingInfo(getPageId(), referrer, canonicalUrl)
        (activity as? Navigator)?.openPlayer(videoContent, trackingInfo, i)
    }

    /**
     * Both recording callbacks start their activity with the host cast to BaseActivity.
     */
    override fun showPlayerInfo(additionalData: Card, live: Boolean) {
        EditRecordingActivity.launch(activity as BaseActivity, additionalData, live)
    }

    override fun showPlayerPrompt(additionalData: Card, title: String, minFifteenOrRecording: Boolean) {
        ScheduleRecordingActivity.start(activity as BaseActivity,
                additionalData, title, null, minFifteenOrRecording)
    }
}
