/*
 * Fills one channel row with the channel's name, its number padded to three digits, and favorite
 * and lock icons. It then loads the channel's dark-background logo with Glide. A ViewAnimator
 * shows child 0 when the logo loads and switches to child 1 if loading fails.
 */
package be.talrovex.control.mobile.channelsList.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.recyclerview.widget.RecyclerView
import app.player.controls.ViewIds
import be.talrovex.player.model.Channel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(channel: Channel) {
        val channelNameText = itemView.findViewById<TextView>(ViewIds.channel_name)
        channelNameText.text = channel.channelName

        val channelNumberText = itemView.findViewById<TextView>(ViewIds.channel_number)
        // A number of "7" gives "007"; null or non-numeric text gives "000"; "1234" stays "1234",
        // because %03d only pads.
        val number = String.format("%03d", channel.channelNumber?.toIntOrNull() ?: 0)
        channelNumberText.text = number

        val switcher = itemView.findViewById<ViewAnimator>(ViewIds.switcher)
        // Reset on every bind so that a recycled row whose earlier load failed starts on child 0
        // until the new load reports back.
        switcher.displayedChild = 0

        val imageFavorite = itemView.findViewById<ImageView>(ViewIds.channel_favorite_icon)
        imageFavorite.visibility = if (channel.isFavorite) View.VISIBLE else View.GONE

        val imageLock = itemView.findViewById<ImageView>(ViewIds.channel_lock_icon)
        imageLock.visibility = if (channel.isLocked) View.VISIBLE else View.GONE

        val glide = Glide.with(itemView.context).load(channel.logoForDarkBackground)
        // Both callbacks return false, so Glide still updates the target as it would without a
        // listener.
        glide.listener(object : RequestListener<String?, GlideDrawable?> {
                override fun onException(
                    e: Exception?,
                    url: String?,
                    target: Target<GlideDrawable?>?,
                    firstFlag: Boolean
                ): Boolean {
                    // A failed load switches to child 1.
                    itemView.findViewById<ViewAnimator>(ViewIds.switcher).displayedChild = 1
                    return false
                }

                override fun onResourceReady(
                    resource: GlideDrawable?,
                    url: String?,
                    target: Target<GlideDrawable?>?,
                    firstFlag: Boolean,
                    secondFlag: Boolean
                ): Boolean {
                    // Restores child 0 when the logo arrives, in case a failure had switched it.
                    itemView.findViewById<ViewAnimator>(ViewIds.switcher).displayedChild = 0
                    return false
                }
            })

        // The logo appears without Glide's default fade-in.
        glide.dontAnimate()
        // Loading into the same ImageView lets Glide cancel the load still pending from the row's
        // previous bind.
        glide.into(
                itemView.findViewById<ImageView>(ViewIds.icon)
            )
    }
}
