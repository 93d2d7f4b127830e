/*
 * Loads a subscription page and draws it in one of two header styles, leaving logo, wallpaper,
 * category and rails to a subclass. onActivityCreated reads the page reference from the "UX_REF"
 * argument and starts observeContent. When a Loading result carries data, bindSections stores the
 * section group, flags each section as a subscription and shows the collapsed header if the
 * resource is entitled, otherwise the expanded one. The expanded header adds an app bar offset
 * listener that fades the title and recolours the back button near full collapse. The Factory
 * picks the TV or mobile subclass.
 */
package miroria.voo.be.voo_mobile.programinfo

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import be.talrovex.cardrail.widget.PersistentFocusState
import be.talrovex.cardrail.widget.RailButton
import com.google.android.material.appbar.AppBarLayout
import app.view.animation.animateProperty
import app.view.animation.animateValueWithListener
import app.artwork.util.ArtworkHelper.ArtworkType
import app.model.Resource
import app.recording.model.SectionGroup
import app.jaltenix.model.RailSection
import app.config.device.DeviceUtils
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.adapters.Status
import miroria.voo.be.voo_mobile.dialog.observeWithError
import miroria.voo.be.voo_mobile.network.error.ErrorMessage
import miroria.voo.be.voo_mobile.ui.base.BaseActivity
import miroria.voo.be.voo_mobile.ui.base.BaseFragment
import miroria.voo.be.voo_mobile.viewmodel.CardRailViewModel
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel
import miroria.voo.be.voo_mobile.widget.ImageView169

/**
 * Base fragment of a subscription page.
 * The page reference is passed in the "UX_REF" argument. Once the page is loaded, its header is shown
 * either collapsed or expanded and its rails are bound by the subclass.
 */
abstract class SubscriptionBaseFragment : BaseFragment() {

    /**
     * Built through viewModelFactory on first access and scoped to this fragment, so a reload
     * reuses the same instance.
     */
    val viewModel by viewModels<CardRailViewModel> { viewModelFactory }

    /**
     * Subclasses can reach this as a JVM field or through getRailAdapter(); each fragment gets its
     * own instance.
     */
    @JvmField protected var railAdapter = PersistentFocusState()
    /**
     * Stays false until the first bind, then mirrors resource.isEntitled.
     */
    private var collapsed = false
    /**
     * Set from the "UX_REF" argument; while null, observeContent loads nothing and
     * onContentResumed reports an empty string.
     */
    private var pageRef: String? = null
    /**
     * Kept so a later expanded bind can remove the previous listener before adding a new one, so
     * listeners never stack up.
     */
    private var headerOffsetListener: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * Assigned only in observeContent just before bindSections; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var consolidatedSections: SectionGroup

    // ________________________________________________________________________________________________________________________________
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(be.vootvplus.app.R.layout.subscription_fragment_layout, container, false)
    }

    // ________________________________________________________________________________________________________________________________
    override fun onContentResumed() {
        (activity as BaseActivity).mainViewModel.updateValue(pageRef ?: "")
    }

    // ________________________________________________________________________________________________________________________________
    private fun bindSections() {
        val channels = getSections()
        // With a null resource nothing is drawn: no header, no rails, and the sections keep their
        // flag unchanged.
        consolidatedSections.resource?.let { resource ->
            view?.findViewById<Toolbar>(ViewIds.toolbar)?.setBackgroundColor(Color.TRANSPARENT)
            for (section in channels) {
                // Sections are flagged in place before the subclass sees them in bindRails.
                section.isSubscription = true
            }
            // An entitled resource gets the compact header; a non-entitled one gets the full
            // header with synopsis, artwork and commercial link.
            collapsed = resource.isEntitled
            // The subclass hears the mode before either header is drawn.
            setCollapsed(collapsed)
            if (collapsed) {
                showCollapsedHeader(resource)
            } else {
                showExpandedHeader(resource)
            }
            // Rails are bound last, so the subclass can already rely on isCollapsed().
            bindRails(channels, resource)
        }
    }

    /**
     * Shows switcher child 0, tints the back button dark, makes the title fully opaque and hides
     * the header image, shadow and content block.
     */
    protected open fun showCollapsedHeader(resource: Resource) {
        view?.findViewById<ViewAnimator>(ViewIds.switcher)?.displayedChild = 0
        context?.let { context ->
            val darkColor = ContextCompat.getColor(context, be.vootvplus.app.R.color.dark)
            view?.findViewById<ImageView>(ViewIds.back_button)?.setColorFilter(darkColor)
        }
        view?.findViewById<TextView>(ViewIds.subscription_title)?.alpha = 1F
        view?.findViewById<ImageView169>(ViewIds.header_image)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.shadow)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(ViewIds.content_layout)?.visibility = View.GONE
        view?.findViewById<TextView>(ViewIds.subscription_title)?.text = resource.getName()
    }

    /**
     * Shows switcher child 1 and fills the large header, then tracks app bar scrolling to switch
     * between a light back button with a hidden title and a dark back button with a visible title.
     */
    private fun showExpandedHeader(resource: Resource) {
        view?.findViewById<ViewAnimator>(ViewIds.switcher)?.displayedChild = 1
        view?.findViewById<View>(ViewIds.toolbar_layout)?.setBackgroundColor(Color.TRANSPARENT)
        // requireView() throws if the view is gone, unlike the null-safe lookups around it.
        val synopsis = requireView().findViewById<TextView>(ViewIds.synopsis)
        synopsis.text = resource.getShortSynopsis()
        view?.findViewById<TextView>(ViewIds.subscription_title)?.text = resource.getName()
        setWallpaper(resource.getPictureUrl(ArtworkType.WALLPAPAR0))
        setProgramLogo(resource.getPictureUrl(ArtworkType.PROGRAM_INFO_LOGO0))
        requireView().findViewById<TextView>(ViewIds.channels_genre).text = resource.getPackageGenres()
        setCategory(resource.getCommercialLink())
        // Gives focus to the button container once the header content is set.
        requireView().findViewById<RailButton>(ViewIds.button_container).requestFocus()
        // Both values are captured by the listener below and persist between its callbacks; each
        // call of this method starts a fresh pair.
        var scrollRange = -1
        var isShow = false
        val appBar = view?.findViewById<AppBarLayout>(ViewIds.app_bar_layout)
        // Without this removal, each re-bind would add another listener and fire the animations
        // several times.
        headerOffsetListener?.let { appBar?.removeOnOffsetChangedListener(it) }
        val listener = object : AppBarLayout.OnOffsetChangedListener {
            // ________________________________________________________________________________
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // -1 marks the range as unread; it is read once on the first callback and never
                // refreshed.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                val lightColor = ContextCompat.getColor(appBarLayout.context, be.vootvplus.app.R.color.light_grey)
                val darkColor = ContextCompat.getColor(appBarLayout.context, be.vootvplus.app.R.color.dark)
                // verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed), so the
                // sum is the distance left to full collapse; with a range of 600 and offset -520
                // it is 80, below 90, so the title fades in.
                if (scrollRange + verticalOffset < 90 && !isShow) {
                    view?.findViewById<TextView>(ViewIds.subscription_title)?.animateProperty("alpha", 1F, 500)
                    view?.findViewById<ImageView>(ViewIds.back_button)?.animateValueWithListener(ValueAnimator.ofArgb(lightColor, darkColor), 300) { animation ->
                        view?.findViewById<ImageView>(ViewIds.back_button)?.setColorFilter(animation.animatedValue as Int)
                    }
                    // isShow makes each animation run once per crossing of the threshold rather
                    // than on every offset event.
                    isShow = true
                } else if (scrollRange + verticalOffset >= 90 && isShow) {
                    view?.findViewById<TextView>(ViewIds.subscription_title)?.animateProperty("alpha", 0F, 500)
                    view?.findViewById<ImageView>(ViewIds.back_button)?.animateValueWithListener(ValueAnimator.ofArgb(darkColor, lightColor), 300) { animation ->
                        view?.findViewById<ImageView>(ViewIds.back_button)?.setColorFilter(animation.animatedValue as Int)
                    }
                    // Reset so the next drop below the threshold shows the title again.
                    isShow = false
                }
            }
        }
        headerOffsetListener = listener
        appBar?.addOnOffsetChangedListener(listener)
        // On tablets the scroll view gets an extra top margin from the rail padding dimension.
        if (DeviceUtils.isTablet()) {
            val scrollView = requireView().findViewById<NestedScrollView>(ViewIds.scrollView)
            // The cast assumes the scroll view's parent is a CoordinatorLayout; any other parent
            // throws ClassCastException.
            val layout = scrollView.layoutParams as CoordinatorLayout.LayoutParams
            layout.topMargin = scrollView.resources.getDimension(be.vootvplus.app.R.dimen.subscription_page_rail_padding).toInt()
            scrollView.layoutParams = layout
        }
    }

    // ________________________________________________________________________________________________________________________________
    private fun getSections(): List<RailSection> {
        return consolidatedSections.sections
    }

    // ________________________________________________________________________________________________________________________________
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must be read before observeContent, which does nothing while pageRef is null.
        pageRef = arguments?.getString("UX_REF")
        observeContent()
        view?.findViewById<ImageView>(ViewIds.back_button)?.setOnClickListener {
            activity?.onBackPressed()
        }

        // This page draws its own back button and title, so the shared toolbar is hidden.
        pageViewModel.toolbarType.setValue(NavigationViewModel.ToolbarType.HIDE)
    }

    // ________________________________________________________________________________________________________________________________
    protected fun getRailAdapter(): PersistentFocusState {
        return railAdapter
    }

    // ________________________________________________________________________________________________________________________________
    protected fun isCollapsed(): Boolean {
        return collapsed
    }

    // ________________________________________________________________________________________________________________________________
    /**
     * Loads the page for [pageRef] and binds it once it is available.
     * A failed load shows an error that retries the load.
     */
    private fun observeContent() {
        // A null reference starts no load and shows no error; the retry action calls this method
        // again, which starts a new load and a new observation.
        pageRef?.let { reference ->
            viewModel.loadPage(reference).observeWithError(viewLifecycleOwner, getAppComponent(), {
                when (it.status) {
                    Status.Loading -> {
                        // Only a Loading result that carries data binds the page; Success and
                        // Error only notify the activity.
                        it.data?.let { data ->
                            (activity as BaseActivity).onChannelsUpdated()
                            // Must be assigned before bindSections, which reads this lateinit
                            // field.
                            consolidatedSections = data
                            bindSections()
                        }
                    }
                    Status.Error -> {
                        (activity as BaseActivity).onChannelsUpdated()
                    }
                    Status.Success -> {
                        (activity as BaseActivity).onChannelsUnlocked()
                    }
                }
            }, {
                (activity as BaseActivity).showError(ErrorMessage(errorCode = it, reloadAction = { observeContent() }))
            })
        }
    }

    // ------------------------------------------------------------------------------------------------
    companion object Factory {

        /**
         * TV devices get TvProgramInfoFragment and all other devices get
         * MobileProgramInfoFragment; uxRef is stored under "UX_REF", the key onActivityCreated
         * reads back.
         */
        fun create(uxRef: String): BaseFragment {
            val fragment = if (DeviceUtils.isTv()) {
                TvProgramInfoFragment()
            } else {
                MobileProgramInfoFragment()
            }
            val arguments = Bundle()
            arguments.putString("UX_REF", uxRef)
            fragment.arguments = arguments
            return fragment
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------------------
    // region abstract functions
    // ------------------------------------------------------------------------------------------------------------------------------------

    abstract fun setCategory(category: String?)

    /**
     * Receives the PROGRAM_INFO_LOGO0 picture URL, which may be null; called only for the expanded
     * header.
     */
    abstract fun setProgramLogo(sectionApplePicturesResource: String?)

    /**
     * Receives the WALLPAPAR0 picture URL, which may be null; called only for the expanded header.
     */
    abstract fun setWallpaper(sectionBrandHeader: String?)

    /**
     * Called after the header is drawn, with every section already flagged as a subscription.
     */
    abstract fun bindRails(sections: List<RailSection>, resource: Resource)

    /**
     * Called with resource.isEntitled before either header is shown.
     */
    abstract fun setCollapsed(collapsed: Boolean)

}
