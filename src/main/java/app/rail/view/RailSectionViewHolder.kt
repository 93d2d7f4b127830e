/*
 * Binds one rail section into a row. It sizes the row from cardsRatio, reuses or creates a
 * horizontal card adapter cached by sectionId in the caller's map, and restores saved focus from
 * the shared PersistentFocusState. A scroll listener writes the wrapper's focus back whenever
 * scrolling stops, so focus survives rebinding. Card binds are forwarded to railListener with a
 * trackId matched from the section items.
 */
package app.rail.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import home.rail.BaseRailAdapter
import app.home.rail.RailCardAdapter
import app.extensions.setHeightWidth
import app.card.model.Card
import app.jaltenix.model.RailSection
import be.talrovex.cardrail.widget.PersistentFocusState
import be.talrovex.cardrail.widget.PersistentFocusWrapper
import be.talrovex.cardrail.widget.RailItemBinder

class RailSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var railListener: RailItemBinder? = null

    fun bindSection(
        section: RailSection,
        cardsRatio: Int,
        recyclerViewState: PersistentFocusState,
        mapAdapters: MutableMap<String, RailCardAdapter>
    ) {
        // Without recyclerview_player nothing is bound, not even the section name.
        val cardsRecyclerView: RecyclerView? = itemView.findViewById(R.id.recyclerview_player)
        cardsRecyclerView?.let { recyclerView ->

            val cardTranslation =
                itemView.context.resources.getDimensionPixelSize(R.dimen.home_rail_item_translation)

            // The translation is removed on both sides, so cardsRatio 300 with translation 10
            // gives 280.
            val cardVisibleWidth = cardsRatio - cardTranslation * 2

            val railPlayerLayout = itemView.findViewById<RelativeLayout>(R.id.layout_rail_player)

            // cardsRatio sets the height of both the container and the list, while widths keep
            // their current layout params.
            railPlayerLayout.setHeightWidth(cardsRatio, railPlayerLayout.layoutParams.width)

            recyclerView.setHeightWidth(cardsRatio, recyclerView.layoutParams.width)

            recyclerView.isNestedScrollingEnabled = false
            itemView.findViewById<TextView>(R.id.section_name).text =
                section.widget?.widgetParams?.sectionName

            val cardAdapter: RailCardAdapter

            // With a cached adapter, the layout manager and adapter are swapped only when this
            // recycled holder shows a different one, so an unchanged list is left as it is.
            if (mapAdapters.containsKey(section.sectionId)) {
                if (recyclerView.adapter != mapAdapters[section.sectionId]) {
                    recyclerView.layoutManager =
                        LinearLayoutManager(
                            itemView.context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                    recyclerView.adapter = mapAdapters[section.sectionId]
                }
                // The cast relies on the adapter just checked or set being the cached
                // RailCardAdapter.
                cardAdapter = recyclerView.adapter as RailCardAdapter
            } else {
                recyclerView.layoutManager =
                    LinearLayoutManager(
                        itemView.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                cardAdapter =
                    RailCardAdapter(
                        itemView.context,
                        BaseRailAdapter.CardLevel.LEVEL_2,
                        cardsRatio,
                        cardVisibleWidth,
                        cardTranslation,
                        recyclerViewState,
                    )
                // A section with a null sectionId is never cached, so it gets a new adapter on
                // each bind.
                section.sectionId?.let { mapAdapters[it] = cardAdapter }

                recyclerView.adapter = cardAdapter
            }

            // This runs on every bind, cached or new, so the adapter always shows the current
            // section.
            cardAdapter.bindSection(section)
            val focusSaved =
                recyclerViewState.getFocusState(section.sectionId)
            focusSaved?.let {
                itemView.findViewById<PersistentFocusWrapper>(R.id.recyclerview_rail_wrapper)
                    .onRestoreInstanceState(it)
            }
            // Clearing first stops listeners from earlier binds of this recycled holder from
            // piling up and saving under an old sectionId.
            recyclerView.clearOnScrollListeners()
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val recyclerViewWrapper =
                            itemView.findViewById<PersistentFocusWrapper?>(R.id.recyclerview_rail_wrapper)
                        // The wrapper must exist and return a FocusSavedState, because the cast is
                        // not nullable.
                        val saveInstanceState =
                            recyclerViewWrapper?.onSaveInstanceState() as PersistentFocusWrapper.FocusSavedState
                        recyclerViewState.saveFocusState(section.sectionId, saveInstanceState)
                    }
                }
            })
            // The listener is replaced on each bind so its closure captures the current section.
            cardAdapter.bindListener = object : BaseRailAdapter.BindListener {

                override fun onBind(item: Card, titleView: TextView?, imageView: ImageView?) {
                    // trackId stays null when no section item's jaltenix identifier appears in
                    // the card's scId.
                    val trackId = section.jaltenixSectionItems?.find {
                        // This is a substring test. With a jaltenix id of 42, a card scId
                        // containing "42" matches, and the first matching section item supplies
                        // the trackId.
                        item.scId?.contains(it?.itemIds?.jaltenix.toString()) == true
                    }?.trackId

                    railListener?.bindDetails(
                        item,
                        titleView,
                        imageView,
                        trackId
                    )
                }
            }
        }
    }
}
