/*
 * RecyclerView adapter for the TV home screen that shows a vertical list of rails, optionally led
 * by a header row. Assigning sections rebuilds the list with a header entry in front, clears the
 * shared sectionMap and refreshes every row. getItemViewType maps the two header ids to types 0
 * and 1 and all other sections to 2, and onCreateViewHolder turns these into profile header,
 * section header or item holders. onBindViewHolder hands item holders the placeholders, widget,
 * scroll listener and shared rail state, while header holders check the following section's kids
 * picto flag. showHeader and levelOne are read only when sections are assigned, so they must be
 * set first.
 */
package app.home.rail2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.R
import home.rail.BaseRailAdapter
import home.rail.BaseRailAdapter.CardLevel
import home.rail.BaseRailAdapter.ScrollListener
import home.rail.CardRailAdapter
import app.model.Cpe
import app.card.model.ButtonCard
import app.jaltenix.model.RailSection
import app.jaltenix.model.SectionIcon
import app.rail.view.RailViewHolder
import app.rail.holder.ItemViewHolder
import app.rail.holder.ProfileHeaderHolder
import app.rail.holder.SectionHeaderHolder
import be.talrovex.cardrail.widget.CardRailListener
import be.talrovex.cardrail.widget.PersistentFocusState

class HomeTvAdapter(
    recyclerViewState: PersistentFocusState,
) : CardRailAdapter(
    recyclerViewState,
) {
    private var title: String? = null

    override fun getTitle() = title

    override fun setTitle(title: String?) {
        this.title = title
    }

    /**
     * Backed by the private expanded field that setEnabled writes; the value goes to every item
     * rail when it is bound.
     */
    override fun isExpanded() = expanded

    override fun setEnabled(enabled: Boolean) {
        expanded = enabled
    }

    private var widget: CardRailListener? = null

    override fun getWidget() = widget

    override fun setWidget(widget: CardRailListener?) {
        this.widget = widget
    }

    private var selectedIndex: Int? = null

    override fun getSelectedIndex() = selectedIndex

    override fun setSelectedIndex(selectedIndex: Int?) {
        this.selectedIndex = selectedIndex
    }

    // This layout places its rails without the position
    override fun setPosition(position: Int?) {
    }
    /**
     * Passed to each item holder's bindRail together with sectionMap.
     */
    val recyclerViewState = recyclerViewState
    /**
     * Rail adapters keyed by sectionId, shared with every item holder through bindRail and emptied
     * each time sections are replaced.
     */
    val sectionMap = mutableMapOf<String, BaseRailAdapter>()

    /**
     * With no adapter under sectionId nothing happens. Otherwise firstItemIndex is position plus
     * one if any item is a ButtonCard, so position 3 with a button gives 4, and then
     * notifySelection runs.
     */
    override fun bindTitle(sectionId: String, position: Int) {
        sectionMap[sectionId]?.apply {
            // A leading button card shifts the first content item by one
            val offset = items?.any { it is ButtonCard } ?: false
            firstItemIndex = position + if (offset) 1 else 0
            notifySelection()
        }
    }

    override fun setPlaceholders(placeholders: List<Cpe>?) {
        this.placeholders = placeholders
    }

    private var placeholders: List<Cpe>? = null
        /**
         * The JvmName keeps this private setter from clashing on the JVM with the overriding
         * setPlaceholders; each assignment refreshes the whole list.
         */
        @JvmName("placeholdersChanged") set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Read only inside the sections setter, so a change shows up only after sections are assigned
     * again.
     */
    var showHeader = true

    /**
     * When set, each section header bind replaces kidModel with a URL icon built from it.
     */
    var kidTitle: String? = null
    var subtitle = ""
    /**
     * Chooses the L1 or L2 header id, and so view type 0 or 1, when sections are assigned.
     */
    var levelOne = true
    var backgroundColor: Int? = null

    private var scrollListener: ScrollListener? = null

    override fun setScrollListener(listener: ScrollListener?) {
        scrollListener = listener
    }

    // The header row, if shown, is put in front of the given sections
    override fun setSections(sections: List<RailSection>?) {
        this.sections = sections
    }

    private var sections: List<RailSection>? = null
        /**
         * Always stores a new list with the optional header entry first and then the given
         * sections, so null input leaves just the header or an empty list, and list positions
         * count the header.
         */
        @JvmName("sectionsChanged") set(value) {
            sectionMap.clear()
            val updatedSections = mutableListOf<RailSection>()
            if (showHeader) {
                updatedSections.add(RailSection(if (levelOne) "HEADER_L1_TV_ID" else "HEADER_L2_TV_ID"))
            }
            value?.let {
                updatedSections.addAll(it)
            }
            field = updatedSections
            notifyDataSetChanged()
        }

    private var expanded = false

    var spacing: Int? = null

    var level = CardLevel.LEVEL_1

    /**
     * Types 0 and 1 come from the header ids in getItemViewType; any other value inflates an item
     * row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RailViewHolder {
        return when (viewType) {
            0 ->
                ProfileHeaderHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.home_header_item_tv,
                            parent,
                            false,
                        ),
                )

            1 ->
                SectionHeaderHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.home_l2_header_item_tv,
                            parent,
                            false,
                        ),
                )

            else ->
                ItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.home_item_tv,
                            parent,
                            false,
                        ),
                )
        }
    }

    override fun onBindViewHolder(holder: RailViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                // Positions index the list built by the sections setter, so position 0 is the
                // header when one is shown.
                sections?.get(position)?.let {
                    with(holder) {
                        bindItems(placeholders)
                        bindMetaData(widget)
                        bindCallbacks(this@HomeTvAdapter.scrollListener)
                        bindRail(
                            it,
                            sectionMap,
                            recyclerViewState,
                            expanded,
                            selectedIndex,
                            position,
                            spacing,
                            level,
                        )
                    }
                }
            }

            is ProfileHeaderHolder -> {
                holder.bindMetaData(widget)
                holder.bindCallbacks(scrollListener)
                // Kids buttons are shown only when the section after the header has
                // mustDisplayKidsPicto true; a missing next section counts as false.
                holder.bindButtons(sections?.getOrNull(position + 1)?.widget?.widgetParams?.mustDisplayKidsPicto == true)
            }

            is SectionHeaderHolder -> {
                sections?.let {
                    holder.bindSection(it[position])
                    // kidModel is never cleared here, so once kidTitle has been set, later header
                    // binds keep that icon even if kidTitle becomes null.
                    kidTitle?.let { url ->
                        kidModel = SectionIcon.UrlIcon(url)
                    }
                    holder.bindHeader(subtitle, kidModel)

                    // Pull the header closer when the next rail shows the kids picto
                    if (it.getOrNull(position + 1)?.widget?.widgetParams?.mustDisplayKidsPicto == true) {
                        val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                        val margin = holder.itemView.resources.getDimension(R.dimen.home_rail_header_above_kid_margin).toInt()
                        // The top margin moves the header down and the equal negative bottom
                        // margin pulls the next row up by the same amount, so rows below keep
                        // their place.
                        lp.setMargins(lp.leftMargin, margin, lp.rightMargin, -margin)
                    } else {
                        val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                        // Margins are reset because a recycled holder may still carry the kids
                        // offset from an earlier bind.
                        lp.setMargins(lp.leftMargin, 0, lp.rightMargin, 0)
                    }
                }
            }
        }
        // Runs after the type-specific binding for every holder, giving the content layout the
        // color and full opacity.
        backgroundColor?.let {
            holder.itemView.findViewById<RelativeLayout>(R.id.content_item_layout)?.setBackgroundColor(it)
            holder.itemView.findViewById<View>(R.id.content_item_layout).setAlpha(1.0f)
        }
    }

    /**
     * Header ids map to types 0 and 1; any other section, or a null list, gives 2.
     */
    override fun getItemViewType(position: Int): Int = when {
        sections?.get(position)?.sectionId == "HEADER_L1_TV_ID" -> 0
        sections?.get(position)?.sectionId == "HEADER_L2_TV_ID" -> 1
        else -> 2
    }

    /**
     * Includes the header entry when one is shown.
     */
    override fun getItemCount(): Int = sections?.size ?: 0

    var kidModel: SectionIcon? = null
}
