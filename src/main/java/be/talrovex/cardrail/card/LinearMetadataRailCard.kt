/*
 * Extends the picture card with a title, a metadata row, a time line and a channel logo, and
 * recolors them when the card's selected state changes. bind and bindWithoutTime both start with
 * reset, so binding again does not stack metadata entries; only bind also sets the label and the
 * time. Two logo URLs are kept, index 0 for the inactive state and index 1 for the active state,
 * and both setActive and setLogos load the one that matches the current state.
 */
package be.talrovex.cardrail.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.AppResourceIds
import app.ViewIds
import app.artwork.util.ArtworkHelper
import app.artwork.util.TvDates
import app.model.MinimumAge
import be.talrovex.cardrail.widget.RailMetaData
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class LinearMetadataRailCard : Picture34RailCard
{
    private var infoLayout : View? = null
    lateinit var title : TextView
    private lateinit var metadata : RailMetaData
    private lateinit var timeInfo : TextView
    protected var logo : ImageView? = null

    private lateinit var logos : Array<String?>
    private var logoActive : Boolean = false

    constructor(context : Context, attrs: AttributeSet) : super(context, attrs) {}

    private fun setTimeRange(startTime: String, endTime: String)
    {
        timeInfo.text = "$startTime - $endTime"
    }

    private fun updateTimeInfo(start: Date?, end: Date?)
    {
        // If either date is null, the time text is left as it was; reset does not clear it.
        if (start != null && end != null)
        {
            // The range is written first and may then be replaced. A start tomorrow shows the
            // tomorrow string, and a future start on any other day shows its day and month. A past
            // start on another day keeps the range.
            setTimeRange(TvDates.formatTime(start), TvDates.formatTime(end))
            if (TvDates.isTomorrow(start))
                timeInfo.text = resources.getString(AppResourceIds.common_tomorrow)
            else if (!TvDates.isToday(start) && Date().time < start.time)
                timeInfo.text = SimpleDateFormat("dd MMM", Locale.getDefault()).format(start.time)
        }
    }

    fun reset()
    {
        setLabel(0)
        resetBadges()
        title.text = ""
        metadata.removeAllViews()
    }

    fun bind(labelId: Int, titleStr: String?, start: Date?, end: Date?, minimumAge: MinimumAge?, pictogram: String?)
    {
        reset()
        setLabel(labelId)
        title.text = titleStr
        // The age type is shown as an icon only when it parses as an integer; other values are
        // skipped.
        minimumAge?.type?.toIntOrNull()?.let {
            metadata.addCsaIcon(it, false)
        }
        pictogram?.let { metadata.addText(it, false) }
        updateTimeInfo(start, end)
        setHashDarkProgress(true)
    }

    fun bindWithoutTime(titleStr: String?, minimumAge: MinimumAge?, pictogram: String?)
    {
        reset()
        title.text = titleStr
        minimumAge?.type?.toIntOrNull()?.let {
            metadata.addCsaIcon(it, false)
        }
        pictogram?.let { metadata.addText(it, false) }
    }

    /**
     * keeps the logos for the inactive and active states
     */
    fun setLogos(large : String?, small : String?)
    {
        val currentLogos = logos
        // Both URLs must be non-empty; otherwise the stored logos and the displayed image stay
        // unchanged.
        if(!large.isNullOrEmpty() && !small.isNullOrEmpty() && currentLogos.size >= 2)
        {
            currentLogos[0] = large
            currentLogos[1] = small
            setLogo(if (logoActive) small else large)
        }
    }

    /**
     * set the image immediately if a context is resolved and the object is alive,
     */
    private fun setLogo(logoUrl: String?)
    {
        // With a null or empty URL, or when the context is not alive, the logo view is left as it
        // is.
        if (!logoUrl.isNullOrEmpty() && ArtworkHelper.isContextAlive(context))
        {
            val logoView = logo
            val request = Glide.with(context).load(logoUrl.toString())
            request.dontAnimate()
            request.into(logoView)
            logoView?.visibility = View.VISIBLE
        }
    }

    fun showCatchupReplay()
    {
        timeInfo.text = timeInfo.resources.getString(AppResourceIds.metadata_card_catchup_replay)
    }

    override fun initViews()
    {
        super.initViews()
        // This runs after super.initViews, which sets the value to true, so it ends as false for
        // this card.
        verticalPicture = false
        infoLayout = findViewById(ViewIds.layout_infos)
        title = findViewById(ViewIds.content_title)
        metadata = findViewById(ViewIds.meta_data)
        timeInfo = findViewById(ViewIds.time)
        val logoView = findViewById<ImageView>(ViewIds.channel_logo)
        logo = logoView
        logoView?.visibility = View.GONE
        // The array is allocated before setActive, which indexes it. setActive also needs title,
        // timeInfo and metadata to be found already, because they are lateinit.
        logos = arrayOfNulls(2)
        setActive(false)
    }

    override fun setActive(active: Boolean)
    {
        super.setActive(active)
        logoActive = active
        infoLayout?.setBackgroundColor(if (active) whiteColor else inactiveColor)
        title.setTextColor(if (active) darkColor else whiteColor)
        timeInfo.setTextColor(if (active) steelColor else whiteColor)
        metadata.recolorChildren(if (active) steelColor else whiteColor)
        // Inactive cards show the large logo and active cards the small one.
        setLogo(logos[if(active) 1 else 0])
    }
}
