/*
 * Fills one row of the ways-to-watch list from a Card. The card's contentType decides the title,
 * the metadata line, the channel logo and which ProgramInfoButton to show. That button's icon goes
 * into the RailButton container: with a label on phones, icon only elsewhere, and with a
 * focus-driven background on TV. Tapping it passes the bound card to clickHandler, which the
 * adapter assigns before every bind.
 */
package miroria.voo.be.voo_mobile.ui.multiplewaystowatch.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.artwork.util.TvDates
import app.card.model.Card
import app.card.model.ProgramItem
import app.config.device.DeviceUtils
import com.bumptech.glide.Glide
import be.talrovex.cardrail.widget.RailButton
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.programinfo.ProgramInfoButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchContentButton
import miroria.voo.be.voo_mobile.ui.programinfo.WatchLiveButton

/**
 * View holder for multiple ways to watch actions
 */
internal class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Defaults to doing nothing, so a tap reaches no one unless a handler was assigned before
     * bind.
     */
    internal var clickHandler: (Card) -> Unit = NoOpItemClickHandler

    @SuppressLint("SetTextI18n")
    fun bind(additionalData: Card) {

        // contentType picks both the text and the button. The casts assume "VIDEO_CONTENT" cards
        // are ProgramItem and "VIDEO_PROGRAM" cards are ProgramItem; any other pairing throws
        // ClassCastException.
        val programButton: ProgramInfoButton = when (additionalData.contentType) {
            "VIDEO_CONTENT" -> {
                // "VIDEO_CONTENT" rows get the rented title, a date from firstVariantLabel and the
                // language, and then a WatchContentButton.
                val mediaItem = (additionalData as ProgramItem)

                itemView.run {
                    findViewById<TextView>(ViewIds.asset_type).text = context.getString(R.string.ways_to_watch_rented_title)

                    val formattedDate = TvDates.formatCalendarString(mediaItem.firstVariantLabel, "dd MMM")
                    // Example: with date "05 Mar" and language "FR", the text is the rented
                    // subtitle with "05 Mar" filled in, followed by " | FR".
                    findViewById<TextView>(ViewIds.metadata).text = String.format(context.getString(R.string.ways_to_watch_rented_subtitle), formattedDate) + " | " + mediaItem.language
                    // The logo is loaded only when it is marked visible and the value is non-null;
                    // otherwise no load is started for this row.
                    if (mediaItem.isLogoVisible && mediaItem.logoText != null) {
                        Glide.with(context).load(mediaItem.logoText).into(findViewById<ImageView>(ViewIds.channel_logo))
                    }
                }
                WatchContentButton()
            }

            "VIDEO_PROGRAM" -> {
                val programItem = additionalData as ProgramItem
                itemView.run {

                    findViewById<TextView>(ViewIds.asset_type).text = context.getString(R.string.ways_to_watch_on_now_title)

                    val startDateString = TvDates.formatCalendarString(programItem.availabilityStart, "HH:mm")
                    val endDateString = TvDates.formatCalendarString(programItem.availabilityEnd, "HH:mm")
                    // Example: a window from 20:00 to 21:30 in "NL" shows "20:00 - 21:30 | NL".
                    findViewById<TextView>(ViewIds.metadata).text = "$startDateString - $endDateString | ${programItem.language}"
                    Glide.with(context).load(programItem.getChannelImage()).into(findViewById<ImageView>(ViewIds.channel_logo))
                }
                // "VIDEO_PROGRAM" rows are shown as on-now items and get the live button.
                WatchLiveButton()
            }
            else -> {
                // Other content types set no text or logo and only get the default watch button.
                WatchContentButton()
            }
        }

        itemView.run {
            if (DeviceUtils.isPhone(context)) {
                // On phones the button gets both the icon and the label text; every other device
                // gets the icon only.
                findViewById<RailButton>(ViewIds.button_container).addTabletButton(
                    programButton.iconRes, false,
                    context.getString(programButton.labelRes)
                ) {
                    // Both branches pass the card bound here, not the row position, to the
                    // handler.
                    clickHandler(additionalData)
                }
            } else {
                findViewById<RailButton>(ViewIds.button_container).addIconButton(
                    programButton.iconRes,
                    false
                ) {
                    clickHandler(additionalData)
                }.also { railButton ->
                    if (DeviceUtils.isTv()) {
                        // Only TV devices get the focus listener, since focus navigation is what
                        // moves between buttons there.
                        railButton.onFocusChangeListener = FocusBackgroundListener
                    }
                }
            }
        }
    }

    /**
     * A single shared instance that ignores every card.
     */
    object NoOpItemClickHandler : (Card) -> Unit {
        override fun invoke(item: Card) = Unit
    }

    private object FocusBackgroundListener : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            // A focused button gets circle_pink and an unfocused one circle_empty_grey; the
            // drawable is fetched again on each focus change.
            view.background = ContextCompat.getDrawable(
                view.context,
                if (hasFocus) R.drawable.circle_pink
                else R.drawable.circle_empty_grey
            )
        }
    }
}
