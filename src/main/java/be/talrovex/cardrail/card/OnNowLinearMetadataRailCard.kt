/*
 * Shows a channel's current event in a card whose ViewSwitcher flips between an event-metadata
 * view and a centered channel logo. bindChannel takes the channel's first event if there is one,
 * binds its title, times and age, shows progress and artwork, and points logo at the metadata
 * view's channel logo. Without an event, it points logo at the centered logo instead. Badges and
 * logos are applied afterwards, so the logo image lands in whichever view that branch chose.
 */
package be.talrovex.cardrail.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ViewSwitcher
import androidx.cardview.widget.CardView
import app.ViewIds
import app.artwork.util.ArtworkHelper
import app.artwork.util.CardBadges
import app.model.ChannelData
import app.model.Event
import app.model.Title
import app.config.device.DeviceUtils
/**
 * used for the switcher, indeed we require a
 * different layout.
 */
class OnNowLinearMetadataRailCard : LinearMetadataRailCard
{
    private lateinit var switcher : ViewSwitcher
    private val onNowMetadataId = ViewIds.on_now_metadata
    private val centerChannelLogoId = ViewIds.center_channel_logo

    constructor(context : Context, attrs: AttributeSet) : super(context, attrs) 

    /**
     * shows the progress bar if required and loads the landscape picture
     */
    private fun bindProgress(channel: ChannelData, event: Event, title: Title?)
    {
        val progress = event.watchProgress
        // A progress of zero or less hides the progress bar.
        if (progress > 0)
        {
            setProgressVisible(true)
            setProgress(progress)
        }
        else
        {
            setProgressVisible(false)
        }
        // The hash of the channel id picks the placeholder, so a channel gets the same placeholder
        // every time it is bound.
        title?.getImageUrl(ArtworkHelper.ArtworkType.LANDSCAPE0)?.let{ loadImage(it, channel.channelId.hashCode()) }
    }

    /**
     * get the view in the layout, and set inth the switcher
     */
    private fun showChild(viewId : Int)
    {
        // displayedChild takes an index, so the child with the given id is found first and then
        // turned into its position.
        switcher.displayedChild = switcher.indexOfChild(switcher.findViewById<View>(viewId))
    }

    /**
     * bind the channel with EPG
     */
    fun bindChannel(channel: ChannelData)
    {
        reset()

        channel.pf?.event?.firstOrNull()?.let{ event ->
            val baseTitle = event.firstTitle
            // An event whose title has no series title is bound with an empty title.
            val title = baseTitle?.seriesTitle ?: ""
            bind(0, title, event.availabilityStart, event.availabilityEnd, baseTitle?.minimumAge, null)
            bindProgress(channel, event, baseTitle)
            logo = findViewById(ViewIds.channel_logo)
            showChild(onNowMetadataId)
        }?: run()
        {
            logo = findViewById(ViewIds.center_channel_logo)
            showChild(centerChannelLogoId)
        }
        CardBadges.channelBadges(channel).forEach { setBadge(it, true) }
        setLogos(channel.pictureUrlLarge, channel.pictureUrlSmall)
    }

    // This always looks up the metadata view's logo, even when logo points at the centered one.
    val channelLogo : ImageView
        get() = findViewById(ViewIds.channel_logo)

    override fun initViews()
    {
        super.initViews()
        switcher = findViewById(ViewIds.on_now_card_switcher)
    }

    override fun setActive(active: Boolean)
    {
        super.setActive(active)
        cardView?.setCardBackgroundColor(if (active) whiteColor else onNowBackgroundColor)
        // Selection is also copied onto the card view, but only when
        // DeviceUtils.shouldHighlightSelection returns true.
        if (DeviceUtils.shouldHighlightSelection())
            findViewById<CardView>(ViewIds.cardview).isSelected = active
    }

}
