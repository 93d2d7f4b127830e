/*
 * Binds a channel header cell, either from an EpgSlot through onItemClick or from an EpgProgram
 * through bindChannel. Both paths show the channel name first and start a Glide logo request whose
 * listener hides the name once the image is ready, so the name stays visible when there is no logo
 * or loading fails.
 */
package app.epg.holder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.epg.ItemClickListener
import be.vootvplus.app.R.drawable as ResDrawable
import app.epg.ViewIds
import app.epg.model.EpgEntry
import app.epg.model.EpgProgram
import app.epg.model.EpgSlot
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemClickListener {

    private val channelWrapper: LinearLayout = itemView.findViewById(ViewIds.channel_wrapper)
    private val channelNumber: TextView = itemView.findViewById(ViewIds.channel_number)
    private val channelName: TextView = itemView.findViewById(ViewIds.channel_name)
    private val channelLogo: ImageView = itemView.findViewById(ViewIds.channel_logo)
    private val favoriteIcon: ImageView = itemView.findViewById(ViewIds.ic_favorite)
    private val lockedIcon: ImageView = itemView.findViewById(ViewIds.ic_locked)
    private val headerRoot: ViewGroup = itemView.findViewById<FrameLayout>(ViewIds.header_root)

    override fun onItemClick(epgTile: EpgEntry, minuteWidth: Int) {
        epgTile as EpgSlot
        // Visibility is reset on every bind because a recycled holder may still have the name
        // hidden by an earlier logo load.
        channelName.visibility = View.VISIBLE
        channelName.text = epgTile.name

        val url = epgTile.logoUrl
        if (url != null) {
            val resource = Glide.with(itemView.context).load(url)
            // Hide the channel name once the logo is shown
            resource.listener(object: RequestListener<String, GlideDrawable> {
                // Returning false in both callbacks lets Glide continue its default handling, so
                // the drawable is still set into channelLogo.
                override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?,
                               isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                    channelName.visibility = View.GONE
                    return false
                }
            })
            resource.fitCenter()
            resource.into(channelLogo)
        } else {
            // Without a logo, any pending request for this reused ImageView is cancelled and the
            // old image is removed, so another channel's logo cannot show.
            Glide.clear(channelLogo)
            channelLogo.setImageDrawable(null)
        }
        // Pads to three digits, so 7 becomes "007".
        channelNumber.text = String.format("%03d", epgTile.channelNumber)
        // The slot's span in minutes times minuteWidth, minus padding on both sides: duration 30,
        // position 10, minuteWidth 4 and paddingLeft 8 give 20*4 - 16 = 64 px.
        channelWrapper.layoutParams = FrameLayout.LayoutParams((epgTile.duration - epgTile.position) * minuteWidth - headerRoot.paddingLeft * 2,
                FrameLayout.LayoutParams.MATCH_PARENT)
    }

    fun bindChannel(epgChannel: EpgProgram) {
        channelName.visibility = View.VISIBLE
        // The logo starts hidden and is shown only when description is non-null, in which case
        // that value is loaded as the image.
        channelLogo.visibility = View.GONE
        channelName.text = epgChannel.title

        val str = epgChannel.description
        if (str != null) {
            channelLogo.visibility = View.VISIBLE

            val request = Glide.with(itemView.context).load(str)
            // Hide the channel name once the logo is shown
            request.listener(object: RequestListener<String, GlideDrawable> {
                override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                    channelName.visibility = View.GONE
                    return false
                }
            })
            request.fitCenter()
            request.into(channelLogo)
        }
        channelNumber.text = String.format("%03d", epgChannel.position)

        // Same view id as channelLogo, so the title becomes the logo's accessibility text.
        val imageView = itemView.findViewById<ImageView>(ViewIds.channel_logo)
        imageView.contentDescription = epgChannel.title

        // The lock icon shows only when isLive is exactly true; both false and null hide it.
        lockedIcon.visibility = if (epgChannel.isLive == true) View.VISIBLE else View.GONE

        // The drawable is replaced on every bind, so a recycled row never keeps the previous
        // channel's favorite state.
        favoriteIcon.setImageDrawable(
                ContextCompat.getDrawable(itemView.context,
                        if (epgChannel.isNew == true) ResDrawable.favorite_checked_8
                        else ResDrawable.favorite_unchecked_8))
    }
}
