/*
 * Binds one horizontal card rail inside a home row, reusing a cached rail adapter for each section
 * id so that rebinding a recycled row does not rebuild the rail. The caller hands over the
 * listener, the scroll callbacks and the section through the bind methods, then calls bindRail
 * with the shared adapter map and a focus-state store. bindRail wires the RecyclerView to the
 * holder's CenterLayoutManager, restores the saved focus, saves it again when scrolling stops, and
 * drives the kids logo and the rail title from scroll-range events. The rest of bindRail applies
 * the widget parameters: margins, background image, icon and name.
 */
package app.rail.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.card.model.LinkCard
import app.view.animation.animateProperty
import app.home.rail2.CardRailAdapter
import app.model.Cpe
import app.rail.view.RailViewHolder
import app.jaltenix.model.RailSection
import app.jaltenix.model.SectionIcon
import app.jaltenix.model.SectionType
import home.rail.BaseRailAdapter
import be.talrovex.cardrail.widget.CardRailListener
import be.talrovex.cardrail.widget.CenterLayoutManager
import be.talrovex.cardrail.widget.PersistentFocusWrapper
import be.talrovex.cardrail.widget.PersistentFocusState
import com.bumptech.glide.Glide
import app.view.animation.ViewAnimations
import kotlin.random.Random

class ItemViewHolder(itemView: View) : RailViewHolder(itemView) {

    lateinit var adapter: BaseRailAdapter

    /**
     * Finds the cached adapter for the current section and uses its columns value as the position
     * to look up in the layout manager. It returns null until bindRail has set the adapter map,
     * when the section has no cached adapter, or when that position has no laid-out child.
     */
    fun getFocusedView(): View? {
        val adapter = adapters?.get(section?.sectionId)?.let {
            val childViewIndex = it.columns
            layoutManager.findViewByPosition(childViewIndex)?.apply {
                // Give the focused child a new id
                id = Random.nextInt()
            }
        }
        return adapter
    }

    /**
     * Each holder owns a single horizontal, non-reversed layout manager, and bindRail attaches it
     * to the rail on every bind.
     */
    private val layoutManager: CenterLayoutManager =
        CenterLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)

    var section: RailSection? = null
    var scrollListener: BaseRailAdapter.ScrollListener? = null
    var recyclerState: CardRailListener? = null
    /**
     * Shared with the caller through bindRail, which stores the map itself rather than a copy, so
     * adapters cached here are visible to every holder using the same map.
     */
    private var adapters: MutableMap<String, BaseRailAdapter>? = null
    /**
     * Records whether the scrolled state is applied, meaning the logo is shifted and the rail name
     * shown, so each transition runs once per threshold crossing.
     */
    var kidLogoVisible: Boolean = false
    /**
     * Stays false until the first range change, which makes the first downward shift of the logo
     * instant, with 0 ms duration instead of 150 ms.
     */
    var railAnimating = false


    override fun bindMetaData(listener: CardRailListener?) {
        // The listener must be stored before bindRail runs, because a newly built adapter copies
        // it into its widget field at construction.
        recyclerState = listener
    }

    override fun bindCallbacks(listener: BaseRailAdapter.ScrollListener?) {
        scrollListener = listener
    }

    override fun bindSection(section: RailSection?) {
        this.section = section
    }

    override fun bindItems(items: List<Cpe>?) {
        // Not used by this holder
    }

    fun bindRail(
        section: RailSection,
        mapAdapters: MutableMap<String, BaseRailAdapter>,
        recyclerViewState: PersistentFocusState,
        isKid: Boolean,
        kidsPictoRes: Int?,
        widgetIndex: Int,
        kidsPictoDescRes: Int?,
        railType: BaseRailAdapter.CardLevel
    ) {
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerview_rail)
        val wrapper = itemView.findViewById<PersistentFocusWrapper>(R.id.recyclerview_rail_wrapper)
        val kidLogo = itemView.findViewById<ImageView>(R.id.kid_logo)
        val railNameLayout = itemView.findViewById<LinearLayout>(R.id.rail_name_layout)
        val backgroundImage = itemView.findViewById<ImageView>(R.id.background_image)
        val railIcon = itemView.findViewById<ImageView>(R.id.rail_icon)
        val railName = itemView.findViewById<TextView>(R.id.rail_name)

        bindSection(section)

        this.adapters = mapAdapters
        recyclerView.layoutManager = layoutManager
        // The adapter map acts as a cache keyed by section id, so a section seen before reuses its
        // adapter together with that adapter's items.
        val containsSection = mapAdapters.containsKey(section.sectionId)

        if (!containsSection) {
            adapter = CardRailAdapter(
                itemView.context,
                railType,
                recyclerViewState,
                widgetIndex
            )
            adapter.widget = recyclerState
            // Prepend a link card when the widget defines an action item
            val sectionStyle = if (section.widget?.widgetParams?.actionItemName.isNullOrEmpty()) {
                null
            } else {
                LinkCard(
                    title = section.widget?.widgetParams?.actionItemName,
                    description = section.widget?.widgetParams?.actionItemDesc,
                    icon = section.widget?.widgetParams?.actionItemIcon,
                    deepLink = section.widget?.widgetParams?.actionItem,
                )
            }
            // Index 0 makes the link card the first item. Nothing is added when additionalData is
            // null or already starts with a link card.
            sectionStyle?.let {
                if (section.additionalData?.firstOrNull() !is LinkCard) {
                    section.additionalData?.add(0, it)
                }
            }
            adapter.bindSection(section)
            recyclerView.adapter = adapter
            // With a null sectionId the adapter is not cached, so every bind of such a section
            // builds a new adapter over the same items.
            section.sectionId?.let {
                mapAdapters[it] = adapter
            }
        } else {
            // The adapter is reassigned only when it differs from the cached one, because setting
            // the same adapter again would make the RecyclerView drop and recreate its views.
            if (recyclerView.adapter != mapAdapters[section.sectionId]) {
                recyclerView.adapter = mapAdapters[section.sectionId]
            }
            adapter = recyclerView.adapter as BaseRailAdapter
        }

        // Focus is restored only when a state was saved for this section id, which happens when an
        // earlier scroll reached idle.
        recyclerViewState.getFocusState(section.sectionId)?.let {
            wrapper.onRestoreInstanceState(it)
        }

        // Replaced on every bind so the callback captures this bind's views. It reads the holder's
        // scrollListener when each event arrives, so a later bindCallbacks call still takes
        // effect.
        adapter.scrollListener = object : BaseRailAdapter.ScrollListener {

            override fun onRangeChanged(position: Int, itemCount: Int) {
                // The threshold is position 2. For example, a range starting at 3 with the flag
                // false shifts the logo down by the dimension plus its height and shows the name.
                // A later range starting at 2 or below moves the logo back and hides the name.
                if (!kidLogoVisible && position > 2) {
                    if (kidLogo.isVisible) {
                        kidLogo.animateProperty(
                            "translationY",
                            itemView.resources.getDimension(R.dimen.kid_profile_home_translation_y) + kidLogo.height,
                            if (railAnimating) {
                                // Once any range event has run, the downward shift animates over
                                // 150 ms.
                                150L
                            } else {
                                0L
                            }
                        )
                    }
                    railNameLayout.isVisible = true
                    kidLogoVisible = true
                } else if (kidLogoVisible && position <= 2) {
                    if (kidLogo.isVisible) {
                        kidLogo.animateProperty(
                            "translationY",
                            itemView.resources.getDimension(R.dimen.kid_profile_home_reverse_translation_y),
                            150L
                        )
                    }
                    railNameLayout.isGone = true
                    kidLogoVisible = false
                }
                railAnimating = true
                scrollListener?.onRangeChanged(position, itemCount)
            }

            override fun onReset() {
                scrollListener?.onReset()
            }
        }
        // A recycled holder still holds the listener from its previous bind, and without this call
        // each bind would add another listener saving under an older section id.
        recyclerView.clearOnScrollListeners()

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // Focus is saved only when scrolling settles, so intermediate positions during a
                // fling are never stored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerViewState.saveFocusState(
                        section.sectionId,
                        wrapper?.onSaveInstanceState() as PersistentFocusWrapper.FocusSavedState
                    )
                }
            }
        })
        // When the widget has no parameters, the logo, the margins, the background, the icon and
        // the name all keep whatever the previous bind set on this recycled row.
        section.widget?.widgetParams?.let {
            // The picto shows only when the widget asks for it and the caller supplied a drawable.
            // The rail and the background then use the margins that leave room for the logo, and
            // the else branch uses the tighter margins.
            if (it.mustDisplayKidsPicto == true &&
                kidsPictoRes != null
            ) {
                kidLogo.isVisible = true
                kidLogo.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        kidsPictoRes
                    )
                )
                // With a null description resource, the content description is cleared rather than
                // kept from an earlier bind.
                kidLogo.contentDescription = kidsPictoDescRes?.let {
                    itemView.resources.getString(it)
                }
                val layoutRecyclerView =
                    wrapper
                        .layoutParams as RelativeLayout.LayoutParams
                layoutRecyclerView.setMargins(
                    0,
                    itemView.resources.getDimension(R.dimen.home_rail_recyclerview_margin_top).toInt(),
                    0,
                    0)
                val layoutBackground =
                    backgroundImage.layoutParams as RelativeLayout.LayoutParams
                layoutBackground.setMargins(
                    0,
                    itemView.resources.getDimension(R.dimen.home_rail_background_image_margin_top).toInt(),
                    0,
                    0)
            } else {
                kidLogo.isVisible = false
                val layoutRecyclerView =
                    wrapper
                        .layoutParams as RelativeLayout.LayoutParams
                layoutRecyclerView.setMargins(
                    0,
                    itemView.resources.getDimension(R.dimen.home_rail_recyclerview_margin_top_without_kid_logo)
                        .toInt(),
                    0,
                    0)
                val layoutBackground =
                    backgroundImage.layoutParams as RelativeLayout.LayoutParams
                layoutBackground.setMargins(
                    0,
                    itemView.resources.getDimension(R.dimen.home_rail_background_image_margin_top_without_kid_logo)
                        .toInt(),
                    0,
                    0)
            }
            // The background image is loaded only for subscription sections of type Items that
            // carry a rail image.
            if (section.isSubscription == true && section.sectionType == SectionType.Items) {
                it.railImage?.let { railImage ->
                    backgroundImage.isVisible = true
                    Glide.with(itemView.context).load(railImage).into(backgroundImage)
                }
            }
            val nbCpe = section.additionalData?.size ?: 0
            // The count includes any link card prepended above. For example, three content items
            // plus one link card give 4, which hides the background.
            if (nbCpe < 5) {
                ViewAnimations.hide(backgroundImage)
            }
            // Icons that are neither a resource nor a URL leave railIcon unchanged.
            when (val sectionIcon = it.toSectionIcon()) {
                is SectionIcon.ResourceIcon -> {
                    railIcon.setImageResource(sectionIcon.resource)
                }
                is SectionIcon.UrlIcon -> {
                    Glide.with(itemView.context).load(sectionIcon.url).into(railIcon)
                }
                else -> {}
            }
            railName.text = it.sectionName
        }
    }
}
