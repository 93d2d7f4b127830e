/*
 * Binds one horizontal card rail on a home screen: its header, its scrolling card list and a
 * detail area showing the selected card's title, synopsis, banner, metadata and action buttons.
 * bindSection sizes the views, takes this section's adapter from a shared map or builds and stores
 * a new one, and restores and saves the rail's focus state in PersistentFocusState under the
 * sectionId. Each selection from the adapter reaches bindItem, which rebuilds the detail area and
 * buttons for the unwrapped card. Button clicks go to CardRailListener, with a trackId looked up
 * from the section's jaltenixSectionItems. bindMetaData, bindItems and bindCallbacks should run
 * before bindSection, because it reads railListener, badges and adapterConfig while building the
 * adapter and its listeners.
 */
package app.ui.railcard

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.R
import home.rail.BaseRailAdapter
import app.home.rail.RailCardAdapter
import app.extensions.setHeightWidth
import app.extensions.setMargin
import app.model.Cpe
import app.card.model.Card
import app.card.model.ContentItem
import app.card.model.DetailedContentItem
import app.card.model.LinkCard
import app.card.model.ProgramItem
import app.card.model.MultiCard
import app.model.card.SectionNameCard
import app.card.model.SubscriptionItem
import app.jaltenix.model.RailSection
import app.rail.view.RailMetaDataBinder
import app.rail.view.RailViewHolder
import app.artwork.util.ContentUnwrapper
import app.artwork.util.TvDates
import be.talrovex.cardrail.widget.CardRailListener
import be.talrovex.cardrail.widget.CenterZoomLayoutManager
import be.talrovex.cardrail.widget.PersistentFocusState
import be.talrovex.cardrail.widget.PersistentFocusWrapper
import be.talrovex.cardrail.widget.RailMetaData
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat
import app.config.RemoteConfigValues
import app.config.device.DeviceUtils
import app.view.animation.ViewAnimations
import kotlinx.android.synthetic.main.item_home_rail.view.*
import kotlinx.android.synthetic.main.view_home_rail_header.view.*

class HomeRailViewHolder(itemView: View) : RailViewHolder(itemView) {
    companion object {

        /**
         * Fills a rail header from the section's widgetParams and does nothing at all when those
         * params are null; bindSection calls it with this holder's own header view.
         */
        fun bind(section: RailSection, header: View, railListener: CardRailListener?, hideVooLogo: Int) {
            section.widget?.widgetParams?.let { params ->
                params.sectionName?.let {
                    // A null sectionName leaves whatever title the header already shows.
                    header.header_title.text = it
                }

                params.toSectionIcon().loadInto(header.header_icon)

                header.action_button.text = params.actionButtonName
                // The button shows only when both the label and the action value are non-empty, so
                // a label with no action stays hidden.
                header.action_button.visibility = if (params.actionButtonName.isNullOrEmpty() || params.actionButton.isNullOrEmpty()) View.GONE else View.VISIBLE
                // A new listener is set on every bind, so the click always reports the section
                // from the latest bind.
                header.action_button.setOnClickListener(HeaderClickListener(header, railListener, section, hideVooLogo))
                if (DeviceUtils.isTablet(header.context)) {
                    // The logo is shown only when hideVooLogo equals View.VISIBLE; any other value
                    // hides it, and on non-tablets it is left untouched.
                    header.voo_logo?.visibility = if(hideVooLogo != View.VISIBLE) View.GONE else View.VISIBLE
                }
            }
        }

        private class HeaderClickListener(
                val header: View,
                val railListener: CardRailListener?,
                val section: RailSection,
                val hideVooLogo: Int) : View.OnClickListener {

            override fun onClick(view: View) {
                // The click reports only the section; the other fields are not read here.
                railListener?.onAction(section)
            }

        }
    }

    // Set through bindMetaData and read by the adapter setup and by every button click handler.
    var railListener: CardRailListener? = null
    // Handed to the adapter in bindSection, so it must be set before that call to take effect.
    var adapterConfig: BaseRailAdapter.ScrollListener? = null
    var section: RailSection? = null
    // Cpe entries from bindItems; hasStbKowBadge reads them to decide on the section-name card and
    // the record button.
    var badges: List<Cpe>? = null

    override fun bindMetaData(railListener: CardRailListener?) {
        this.railListener = railListener
    }

    override fun bindItems(items: List<Cpe>?) {
        badges = items
    }

    override fun bindCallbacks(listener: BaseRailAdapter.ScrollListener?) {
        adapterConfig = listener
    }

    override fun bindSection(section: RailSection?) {
        this.section = section
    }

    // The first selection reported to this holder does not save the focus state
    private var restoring = true

    // railWidth drives every size below, mapAdapters keeps one adapter per sectionId across
    // recycling, and recyclerViewState holds each rail's saved focus, keyed by the same id.
    fun bindSection(section: RailSection, railWidth: Int, mapAdapters: MutableMap<String, BaseRailAdapter>, recyclerViewState: PersistentFocusState, isLast: Boolean, @DrawableRes kidLogoRes: Int?, @StringRes kidLogoDescRes: Int?, hideVooLogo: Int) {
        this.section = section

        val itemTranslationZ = itemView.context.resources.getDimensionPixelSize(R.dimen.home_rail_item_translation)
        // The background is inset by twice the item translation; for example, a translation of 10
        // px and a railWidth of 300 give padding 20 and widthBackground 280.
        val paddingBackground = itemTranslationZ * 2
        val widthBackground = railWidth - paddingBackground

        val railLayoutContainer = itemView.findViewById<RelativeLayout>(R.id.layout_rail)
        railLayoutContainer.setHeightWidth(railWidth, itemView.layout_rail.layoutParams.width)

        itemView.recyclerview_rail.setHeightWidth(railWidth, itemView.recyclerview_rail.layoutParams.width)

        itemView.rail_background.setHeightWidth(widthBackground, itemView.rail_background.layoutParams.width)

        // The kid logo anchor is the background size less its top-margin dimension, so it stays
        // within the background area.
        itemView.kid_logo_anchor.setHeightWidth(widthBackground - itemView.context.resources.getDimensionPixelSize(R.dimen.home_rail_kid_logo_margin_top), itemView.kid_logo_anchor.layoutParams.width)
        // The top margin equals the padding subtracted above, so the background's reduced size
        // starts below the raised cards.
        itemView.rail_background.setMargin(0, paddingBackground, 0, 0)

        val adapter: BaseRailAdapter

        // A missing sectionId means a new adapter is built; with a null id it is never stored in
        // the map, so it is rebuilt on every bind.
        if (!mapAdapters.containsKey(section.sectionId)) {
            // Rail was never opened, create new adapter
            itemView.recyclerview_rail.layoutManager = CenterZoomLayoutManager(itemView.context, RecyclerView.HORIZONTAL)
            (itemView.recyclerview_rail.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // The adapter gets recyclerViewState so it can work with the same saved focus this
            // holder restores below.
            adapter = RailCardAdapter(itemView.context, BaseRailAdapter.CardLevel.LEVEL_1, railWidth, widthBackground, itemTranslationZ, recyclerViewState)
            adapter.widget = railListener
            adapter.setSelectionListener(object : BaseRailAdapter.SelectionListener {
                override fun onSelected(item: Card?) {
                    // Only the first selection this holder sees skips saving; every later one
                    // stores the wrapper state under section.sectionId. The flag is never set back to
                    // true, so it covers only the first adapter built by this holder.
                    if(!restoring) {
                        // The cast requires the wrapper's saved state to be a FocusSavedState.
                        recyclerViewState.saveFocusState(section.sectionId, (itemView.recyclerview_rail_wrapper?.onSaveInstanceState()) as PersistentFocusWrapper.FocusSavedState)
                    }
                    restoring = false
                    this@HomeRailViewHolder.bindItem(item)
                }
            })

            // The action card is added at the front only when an action name exists and no
            // LinkCard is already there, so the same section data never gets two.
            if(!section.widget?.widgetParams?.actionItemName.isNullOrEmpty() && section.additionalData?.any { it is LinkCard } != true) {
                section.additionalData?.add(0, LinkCard(section.widget?.widgetParams?.actionItemName, section.widget?.widgetParams?.actionItemDesc, section.widget?.widgetParams?.actionItemIcon, section.widget?.widgetParams?.actionItem))
            }

            if (hasStbKowBadge()) {
                // Inserted at index 0 after the action card, so a section-name card ends up first
                // and the action card second.
                section.additionalData?.add(0, SectionNameCard(section.sectionName))
            }

            adapter.bindSection(section)

            // The adapter gets its section before it is attached to the RecyclerView.
            itemView.recyclerview_rail.adapter = adapter

            section.sectionId?.let {
                // Stored so later binds of the same section reuse this adapter and its cards
                // instead of building them again.
                mapAdapters.put(it, adapter)
            }
        } else {
            // The adapter is swapped only when it differs, so rebinding the same rail keeps the
            // current attachment.
            if (itemView.recyclerview_rail.adapter != mapAdapters[section.sectionId]) {
                itemView.recyclerview_rail.adapter = mapAdapters[section.sectionId]
            }
            // This cast requires every adapter in the map for this id to be a RailCardAdapter.
            adapter = itemView.recyclerview_rail.adapter as RailCardAdapter
            // The listener is replaced because the stored adapter may still point at the holder
            // that built it; this one does not save focus, leaving that to the scroll listener.
            adapter.setSelectionListener(object : BaseRailAdapter.SelectionListener {
                override fun onSelected(item: Card?) {
                    this@HomeRailViewHolder.bindItem(item)
                }
            })
            // Runs after the new listener is attached, so a selection the adapter reports here
            // reaches this holder's bindItem.
            adapter.notifySelection()
        }

        // Restoring after the adapter is attached lets the wrapper apply the saved focus to this
        // rail's own items.
        recyclerViewState.getFocusState(section.sectionId)?.let {
            itemView.recyclerview_rail_wrapper.onRestoreInstanceState(it)
        }

        // Holders are recycled across sections, so old scroll listeners are cleared; otherwise
        // they would keep saving focus under an earlier section's id.
        itemView.recyclerview_rail.clearOnScrollListeners()

        itemView.recyclerview_rail.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Focus is saved only when scrolling stops, not on every scroll frame.
                    recyclerViewState.saveFocusState(section.sectionId, (itemView.recyclerview_rail_wrapper?.onSaveInstanceState()) as PersistentFocusWrapper.FocusSavedState)
                }
            }
        })

        bind(section, itemView.header, railListener, hideVooLogo)

        section.widget?.widgetParams?.let { params ->
            if(params.mustDisplayKidsPicto == true) {
                itemView.kid_logo.visibility = View.VISIBLE
                // With a null kidLogoRes the logo is shown with whatever drawable it already had.
                kidLogoRes?.let {
                    itemView.kid_logo.setImageDrawable(ContextCompat.getDrawable(itemView.context, it))
                    itemView.kid_logo.contentDescription = kidLogoDescRes?.let { desc ->
                        itemView.resources.getString(desc)
                    }
                }

            }
            else itemView.kid_logo.visibility = View.GONE
        }

        adapter.scrollListener = adapterConfig

        adapter.bindListener = object : BaseRailAdapter.BindListener {
            override fun onBind(item: Card, title: TextView?, banner: ImageView?) {
                // Matching is by prefix: the card's scId must start with the item's jaltenix id as
                // text, and the first matching item gives the trackId, or null if none match.
                val trackId = section.jaltenixSectionItems?.firstOrNull { sectionItem ->
                    item.scId?.startsWith(sectionItem?.itemIds?.jaltenix.toString()) == true
                }?.trackId

                this@HomeRailViewHolder.railListener?.bindMetaData(item, itemView.title, itemView.banner, itemView.meta_data, trackId)

            }
        }
    }

    // Rebuilds the detail area for one card; a null card hides every detail view and returns
    // before anything else runs.
    fun bindItem(item: Card?) {
        if (!setContentVisible(item != null)) return

        // All checks below use the unwrapped content, while the click handlers still get the
        // original card.
        val unwrappedItem = ContentUnwrapper.unwrap(item)

        if(unwrappedItem is DetailedContentItem) {
            RailMetaDataBinder().bind(itemView.meta_data, unwrappedItem)

            // Buttons are rebuilt from nothing on each selection and added in order: play, record,
            // wishlist, then info.
            itemView.rail_buttons.removeAllViews()
            if (unwrappedItem.isRestricted) {
                val iconRes = R.drawable.play
                // "Continue" appears only for a ProgramItem with a nonzero duration; anything else
                // gets "watch".
                val title = itemView.context.getString(if (unwrappedItem.duration == 0 || unwrappedItem !is ProgramItem) R.string.level1_watch_button else R.string.level1_continue_watch_button)

                val button = createRailButton(iconRes, true, title)
                button.contentDescription = button.resources.getString(R.string.acc_l1_hero_play_button)
                // item is non-null here because setContentVisible returned false for null.
                bindPlayButton(button, item!!)
            }

            if (unwrappedItem.isHd && RemoteConfigValues.isRecordingsEnabled) {
                val trailerUrl = unwrappedItem.trailerUrl
                // The record button needs every condition here at once: a non-empty trailerUrl for
                // which TvDates.isBeforeNow is true, an STB_KOW badge, entitlement and a
                // ProgramItem.
                if (!trailerUrl.isNullOrEmpty() && TvDates.isBeforeNow(trailerUrl) && hasStbKowBadge() && unwrappedItem.isEntitled && unwrappedItem is ProgramItem) {
                    val iconRes: Int
                    val title: String

                    // A null isRecorded counts as not recorded, giving the plain record icon and
                    // label.
                    if (unwrappedItem.isRecorded == true) {
                        iconRes = R.drawable.ic_recording_filled
                        title = itemView.context.getString(R.string.program_info_record_modify_button)
                    } else {
                        iconRes = R.drawable.ic_recording
                        title = itemView.context.getString(R.string.level1_record_button)
                    }

                    val button = createRailButton(iconRes, false, title)

                    button.contentDescription = if (unwrappedItem.isRecorded == true) button.resources.getString(R.string.acc_l1_hero_modify_record_button) else button.resources.getString(R.string.acc_l1_hero_record_button)

                    bindRecordButton(button, unwrappedItem)
                }
            }

            if (unwrappedItem.isAdult && unwrappedItem is ProgramItem) {
                // The icon shows the current wishlist state, while the label stays the same.
                val iconRes: Int = if(unwrappedItem.isOnWishList) R.drawable.ic_bookmark_fill else R.drawable.ic_bookmark
                val title = itemView.context.getString(R.string.level1_wishlist_button)

                val button = createRailButton(iconRes, false, title)
                button.contentDescription = button.resources.getString(R.string.acc_l1_hero_my_selection_button)

                bindWishlistButton(button, unwrappedItem)
            }
        }

        if(unwrappedItem is ContentItem) {
            itemView.title.text = unwrappedItem.name
            // The season/episode line shows only for live content, and its subtitle text is set
            // only then.
            itemView.season_episode.visibility = if (unwrappedItem.isLive) View.VISIBLE else View.GONE
            if(DeviceUtils.isTv()) {
                val lp = itemView.title.layoutParams as ConstraintLayout.LayoutParams
                val topMargin = itemView.context.resources.getDimensionPixelSize(R.dimen.home_rail_title_size) + (itemView.season_episode.layoutParams as ConstraintLayout.LayoutParams).topMargin
                // On TV the title is raised for live content by the title size plus the subtitle's
                // top margin; for example, margin 40, size 20 and top margin 8 give a top margin
                // of 12, and 40 when not live.
                itemView.title.setMargin(lp.leftMargin, itemView.context.resources.getDimensionPixelSize(R.dimen.home_rail_title_margin_top) - if (unwrappedItem.isLive) topMargin else 0, lp.rightMargin, lp.bottomMargin)
            }
            if (unwrappedItem.isLive) itemView.season_episode.text = unwrappedItem.subtitle
            itemView.synopsis.text = unwrappedItem.shortSynopsis
            loadBanner(unwrappedItem.wallpaper)

            if(unwrappedItem.isPlayable) {
                // A playable SubscriptionItem drops any buttons added above, so only the info
                // button remains.
                if (unwrappedItem is SubscriptionItem) itemView.rail_buttons.removeAllViews()

                val iconRes: Int = R.drawable.ic_info
                val title = itemView.context.getString(R.string.level1_info_button)

                val button = createRailButton(iconRes, false, title)
                button.contentDescription = button.resources.getString(R.string.acc_l1_hero_info_button)
                bindInfoButton(button, item!!, itemView.title, itemView.banner, itemView.meta_data)
            }
        }

        // Runs last, so on phones the synopsis stays hidden even after setContentVisible showed
        // it.
        if(DeviceUtils.isPhone(itemView.context)) {
            ViewAnimations.hide(itemView.synopsis)
        }
    }

    private fun createRailButton(@DrawableRes iconRes: Int, isHd: Boolean, title: String): View {
        // Non-tablets get an icon-only button; tablets get a titled button whose own callback does
        // nothing, so each caller sets the click listener itself.
        return if (!DeviceUtils.isTablet(itemView.rail_buttons.context)) {
            itemView.rail_buttons.addIconButton(iconRes, isHd)
        } else {
            itemView.rail_buttons.addTabletButton(iconRes, isHd, title) { _ -> }
        }
    }

    // True only when at least one badge has cpeType exactly "STB_KOW"; null or empty badges give
    // false.
    private fun hasStbKowBadge(): Boolean {
        if (badges.isNullOrEmpty()) return false
        return badges?.any { it.cpeType != null && it.cpeType == "STB_KOW" } == true
    }

    private fun loadBanner(url: String?) {
        // A null url skips loading, so the banner keeps the previous card's image.
        url?.let {
            val requestBuilder = Glide.with(itemView.context).load(url)
            requestBuilder.centerCrop()
            requestBuilder.into(itemView.banner)
        }
    }

    private fun bindWishlistButton(button: View, item: ProgramItem) {
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                item.scId?.let {
                    // The second argument is true only when onWishList is exactly false; a null
                    // scId sends nothing.
                    railListener?.onWishlistClick(it, item.onWishList == false, button)
                }
            }

        })
    }

    private fun bindInfoButton(button: View, item: Card, title: TextView, banner: ImageView, meta: RailMetaData?) {
        // Unlike the prefix match used for play, this needs an exact scId match, and the trackId
        // is fixed when the button is bound.
        val trackId = section?.jaltenixSectionItems?.firstOrNull { sectionItem ->
            item.scId.equals(sectionItem?.itemIds?.jaltenix)
        }?.trackId

        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                railListener?.bindMetaData(item, title, banner, meta, trackId)
            }
        })
    }

    private fun bindPlayButton(button: View, item: Card) {
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Looked up at click time from the holder's current section, using the same prefix
                // rule as bindSection's bind listener.
                val trackId = section?.jaltenixSectionItems?.firstOrNull { sectionItem ->
                    item.scId?.startsWith(sectionItem?.itemIds?.jaltenix.toString()) ?: false
                }?.trackId
                val unwrappedItem = ContentUnwrapper.unwrap(item)

                when(unwrappedItem) {
                    is ProgramItem -> {
                        railListener?.onVideoClick(unwrappedItem.toVideoContent().also {
                            // Only a MultiCard wrapper adds the cwId to the video content and
                            // passes its own scId; otherwise that scId is null.
                            if(item is MultiCard) it.cwIdentifier = unwrappedItem.cwId
                        }, trackId, (item as? MultiCard)?.scId)
                    }
                    is ProgramItem -> {
                        railListener?.onVideoClick(unwrappedItem.toVideoContent(), trackId, (item as? MultiCard)?.scId)
                    }
                }}
        })
    }

    private fun bindRecordButton(button: View, item: ProgramItem) {
        val trackId = section?.jaltenixSectionItems?.firstOrNull { sectionItem ->
            item.scId.equals(sectionItem?.itemIds?.jaltenix)
        }?.trackId

        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A null isRecorded is sent as false.
                railListener?.onRecordClick(item.isRecorded == true, item, trackId)
            }
        })
    }

    // Shows or hides every detail view together and returns its argument, so bindItem can stop
    // early when there is no card.
    private fun setContentVisible(isVisible: Boolean) : Boolean {
        if(isVisible) {
            ViewAnimations.show(itemView.title)
            ViewAnimations.show(itemView.meta_data)
            ViewAnimations.show(itemView.synopsis)
            ViewAnimations.show(itemView.rail_buttons)
            ViewAnimations.show(itemView.banner)
            ViewAnimations.show(itemView.season_episode)
        } else {
            ViewAnimations.hide(itemView.title)
            ViewAnimations.hide(itemView.meta_data)
            ViewAnimations.hide(itemView.synopsis)
            ViewAnimations.hide(itemView.rail_buttons)
            ViewAnimations.hide(itemView.banner)
            ViewAnimations.hide(itemView.season_episode)
        }
        return isVisible
    }
}
