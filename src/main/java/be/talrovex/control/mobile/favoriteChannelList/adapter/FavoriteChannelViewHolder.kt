/*
 * Binds one VideoContent into a row: title text, channel logo and picture loaded through Glide,
 * and a progress bar showing how far the current time lies between the content's start and end
 * dates. The picture's placeholder is chosen from the content's hash, so equal items get the same
 * placeholder on every rebind.
 */
package be.talrovex.control.mobile.favoriteChannelList.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.player.controls.ViewIds
import app.artwork.util.ArtworkHelper
import be.talrovex.player.model.VideoContent
import com.bumptech.glide.Glide
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

internal class FavoriteChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(videoContent: VideoContent) {
        with(itemView) {
            with(findViewById<TextView>(ViewIds.title)) {
                text = videoContent.title
            }

            val red = Glide.with(context).load(videoContent.channel?.logoForDarkBackground).apply {
                this.dontAnimate()
            }
            red.into(itemView.findViewById<ImageView>(ViewIds.channel_logo))

            Glide.with(context).load(videoContent.picture).apply {
                // abs(hashCode) % 6 + 1 yields a value from 1 to 6. For example, hashCode -14
                // gives 14 % 6 + 1 = 3.
                placeholder(ArtworkHelper.getPlaceholderResId(false, abs(videoContent.hashCode()) % 6 + 1))
            }.into(itemView.findViewById<ImageView>(ViewIds.image))

            val startMillis = videoContent.startDate?.let{start ->
                Calendar.getInstance().let{cal ->
                    cal.time = start
                    cal?.timeInMillis
                }
            }
            val endMillis = videoContent.endDate?.let{ end ->
                Calendar.getInstance().let{cal ->
                    cal.time = end
                    cal?.timeInMillis
                }

            }
            val nowMillis = Calendar.getInstance().let{
                it.time = Date()
                it.timeInMillis
            }
            // This is the share of elapsed time as a percent. With start 0, end 100 and now 25, it
            // computes (1 - 75/100) * 100 = 25. If either date is missing, the progress is 0.
            findViewById<ProgressBar>(ViewIds.progressBar).progress = if (startMillis!=null && endMillis!=null) { ( (1 - (endMillis-nowMillis).toFloat()/(endMillis-startMillis)) * 100 ).toInt() } else 0
        }
    }
}
