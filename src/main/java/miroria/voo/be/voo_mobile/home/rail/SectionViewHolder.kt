/*
 * Binds one home-screen section row: a header with name and action button, an optional help text,
 * and either a background image or a horizontal rail of cards. bind picks the path by view type,
 * and the subscription path shows only an image for Items sections, otherwise using the same rail
 * binding as the other view types. Rail adapters live in the caller's mapAdapters keyed by section
 * id. Focus positions live in the shared PersistentFocusState, restored on bind and saved whenever
 * scrolling stops. Card binds and action-button taps are forwarded to listener.
 */
package miroria.voo.be.voo_mobile.home.rail

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import home.rail.BaseRailAdapter
import app.home.rail.RailCardAdapter as HomeRailMobileAdapter
import app.card.model.Card
import app.card.model.HelpTextItem
import app.navigation.SourceLevel
import app.jaltenix.model.RailSection
import app.jaltenix.model.SectionType
import app.extensions.setHeightWidth
import app.extensions.setMargin
import be.talrovex.cardrail.widget.PersistentFocusState
import be.talrovex.cardrail.widget.PersistentFocusWrapper
import be.vootvplus.app.R
import com.bumptech.glide.Glide
import miroria.voo.be.voo_mobile.ViewIds

class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  /**
   * Set by the owner; while it is null, card and section callbacks are dropped.
   */
  var listener: SectionActionListener? = null

  fun bind(
      viewType: Int,
      section: RailSection,
      width: Int,
      recyclerviewSaveState: PersistentFocusState,
      mapAdapters: MutableMap<String, HomeRailMobileAdapter>
  ) {
    // ITEMS and any unknown view type both go straight to bindRail; only SUBSCRIPTION checks the
    // section type first.
    when (viewType) {
      SectionAdapter.SectionViewType.ITEMS.ordinal -> {
        bindRail(section, width, recyclerviewSaveState, mapAdapters)
      }
      SectionAdapter.SectionViewType.SUBSCRIPTION.ordinal -> {
        bindSectionType(section, width, recyclerviewSaveState, mapAdapters)
      }
      else -> {
        bindRail(section, width, recyclerviewSaveState, mapAdapters)
      }
    }
  }

  private fun bindSectionType(
      d: RailSection,
      width: Int,
      recyclerviewSaveState: PersistentFocusState,
      mapAdapters: MutableMap<String, HomeRailMobileAdapter>
  ) {
    bindHeader(d)
    val type = d.sectionType
    val widget = d.widget
    val widgetParams = widget?.widgetParams
    when (type) {
      // For Items the rail container is hidden and the method returns before bindRail, so no
      // adapter is created or cached for that section; the image is shown only when railImage is
      // non-null and non-empty.
      SectionType.Items -> {
        itemView.findViewById<RelativeLayout>(ViewIds.layout_rail_level_2).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.image).visibility = View.GONE
        if (widgetParams != null) {
          val backgroundTile = widgetParams.railImage
          if (backgroundTile != null && backgroundTile.isNotEmpty()) {
            itemView.findViewById<ImageView>(ViewIds.image).visibility = View.VISIBLE
            Glide.with(itemView.context)
                .load(backgroundTile)
                .into(itemView.findViewById<ImageView>(ViewIds.image))
          }
        }
        bindText(d)
        return
      }
      else -> {}
    }
    // Any other section type shows the rail; bindHeader runs again inside bindRail and rewrites
    // the same header views.
    itemView.findViewById<RelativeLayout>(ViewIds.layout_rail_level_2).visibility = View.VISIBLE
    itemView.findViewById<ImageView>(ViewIds.image).visibility = View.GONE
    bindRail(d, width, recyclerviewSaveState, mapAdapters)
    bindText(d)
  }

  private fun bindText(d: RailSection) {
    // Text appears only for available sections; otherwise the view is hidden so a recycled row
    // does not keep an earlier section's text.
    if (d.isAvailable) {
      itemView.findViewById<TextView>(ViewIds.text).text = d.widgetText
      itemView.findViewById<TextView>(ViewIds.text).visibility = View.VISIBLE
    } else {
      itemView.findViewById<TextView>(ViewIds.text).visibility = View.GONE
    }
  }

  private fun bindRail(
      d: RailSection,
      width: Int,
      recyclerviewSaveState: PersistentFocusState,
      mapAdapters: MutableMap<String, HomeRailMobileAdapter>
  ) {
    val translation = itemView.context.resources.getDimensionPixelSize(R.dimen.home_rail_item_translation)
    // The background is narrower than the row by one translation on each side, e.g. width 1080 and
    // translation 16 give 1080 - 32 = 1048.
    val railBackgroundWidth = width - translation * 2

    // Layouts without the level-2 list stop here, before any header or adapter work.
    val list = itemView.findViewById<RecyclerView>(ViewIds.recyclerview_level_2) ?: return
    itemView.findViewById<RelativeLayout>(ViewIds.layout_rail_level_2).setHeightWidth(width, itemView.findViewById<RelativeLayout>(ViewIds.layout_rail_level_2).layoutParams.width)
    list.setHeightWidth(width, list.layoutParams.width)
    itemView.findViewById<View>(ViewIds.rail_background_level_2).setHeightWidth(railBackgroundWidth, itemView.findViewById<View>(ViewIds.rail_background_level_2).layoutParams.width)
    itemView.findViewById<View>(ViewIds.rail_background_level_2).setMargin(0, translation * 2, 0, 0)
    list.isNestedScrollingEnabled = false

    // Runs before a new adapter is created and given the section below, so the section already
    // holds the help item at that point.
    addHeaderItem(d)
    bindHeader(d)

    // Adapters are cached per section key so that rails keep their state when rebound
    val adapter: HomeRailMobileAdapter
    // A cached adapter is reattached only when the list holds a different one, which also resets
    // the layout manager; it is not given the section again, so only newly created adapters see
    // bindSection.
    if (mapAdapters.containsKey(d.sectionId)) {
      if (list.adapter != mapAdapters[d.sectionId]) {
        list.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = mapAdapters[d.sectionId]
      }
      adapter = list.adapter as HomeRailMobileAdapter
    } else {
      list.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
      adapter = HomeRailMobileAdapter(itemView.context, BaseRailAdapter.CardLevel.LEVEL_2, width, railBackgroundWidth, translation, recyclerviewSaveState)
      // With a null sectionId the adapter is not cached, so every bind of that section builds a
      // fresh adapter.
      d.sectionId?.let { mapAdapters.put(it, adapter) }
      adapter.bindSection(d)
      list.adapter = adapter
    }

    val focusSavedState = recyclerviewSaveState.getFocusState(d.sectionId)
    // Focus is restored only when a state was saved under this section id.
    if (focusSavedState != null) {
      itemView.findViewById<PersistentFocusWrapper>(ViewIds.recyclerview_rail_wrapper).onRestoreInstanceState(focusSavedState)
    }

    // Removes listeners left from an earlier bind of this recycled holder, which would otherwise
    // save focus under a previous section's id.
    list.clearOnScrollListeners()

    // Store the focus state of the rail once scrolling stops
    list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          recyclerviewSaveState.saveFocusState(d.sectionId, itemView.findViewById<PersistentFocusWrapper>(ViewIds.recyclerview_rail_wrapper)?.onSaveInstanceState() as PersistentFocusWrapper.FocusSavedState)
        }
      }
    })

    // Replaced on every bind so the callback closes over the current section.
    adapter.bindListener = object : BaseRailAdapter.BindListener {
      override fun onBind(item: Card, title: TextView?, wrap: ImageView?) {
        // Tracking id of the first section item whose id is part of the card id
        val itemElement = d.jaltenixSectionItems?.find { item.scId?.contains("${it?.itemIds?.jaltenix}") == true }
        // When no section item matches, the click is forwarded with a null track id.
        listener?.onItemClick(item, title, wrap, itemElement?.trackId)
      }
    }
  }

  private fun bindHeader(d: RailSection) {
    d.widget?.widgetParams?.let { widgetParams ->
      widgetParams.sectionName?.let { name ->
        itemView.findViewById<TextView>(ViewIds.section_name).text = name
      }
      itemView.findViewById<TextView>(ViewIds.action_button_l2).text = widgetParams.actionButtonName

      // The button shows only with a non-empty name and either no actionButton value or one
      // containing the L1 id; a null actionButton makes the check pass.
      itemView.findViewById<TextView>(ViewIds.action_button_l2).visibility = if (!TextUtils.isEmpty(widgetParams.actionButtonName) && widgetParams.actionButton?.contains(SourceLevel.L1.id) != false) View.VISIBLE else View.GONE

      itemView.findViewById<TextView>(ViewIds.action_button_l2).setOnClickListener {
        listener?.onSectionClick(d)
      }
    }
  }

  private fun addHeaderItem(d: RailSection) {
    // Only an explicit true skips the help item. A null or false value inserts it at index 0 of
    // cards once, so a rebind adds no other, and null cards leave nothing to change.
    if (d.isSubscription == true) return
    // An empty list also takes the insert, since firstOrNull returns null there; unavailable
    // sections get no help item.
    if (d.isAvailable && d.additionalData?.firstOrNull() !is HelpTextItem) {
      val helpTextItem = HelpTextItem(d.widgetText)
      d.additionalData?.apply {
        this.add(0, helpTextItem)
      }
    }
  }
}
