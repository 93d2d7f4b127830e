/*
 * Holds its own copy of the contents and binds each one to a ChannelViewHolder row. It also tracks
 * which content last gained focus. A click sends that row's content straight to selectionListener.
 * Gaining focus records focusedContent and notifies itemClickListener, which ChannelListView uses
 * to restart its zapping delay. Losing focus dims the row to 0.4 alpha and hides its arrow.
 */
package be.talrovex.control.mobile.channelsList.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R.layout as LayoutIds
import app.player.controls.ViewIds
import be.talrovex.control.mobile.channelsList.listener.VideoContentListener
import be.talrovex.player.VideoContentSelectionListener
import be.talrovex.player.model.VideoContent

class ChannelListAdapter : RecyclerView.Adapter<ChannelViewHolder>() {
    private var selectionListener: VideoContentSelectionListener? = null
    private var itemClickListener: VideoContentListener? = null
    private var focusedContent: VideoContent? = null
    /**
     * Replaced as a whole by setVideoContents; the caller's list is copied, not kept.
     */
    private val videoContents = mutableListOf<VideoContent>()

    fun getFocusedContent(): VideoContent? {
        return focusedContent
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val content = videoContents[position]
        val channel = content.channel

        // Rows without a channel skip bind, but they still get the click and focus listeners
        // below.
        if (channel != null) {
            holder.bind(channel)
        }

        // Set again on every bind so that a recycled view captures the content of its current
        // position.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectionListener?.let {
                    it.onVideoContentSelected(content)
                }
            }
        })

        holder.itemView.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    v.alpha = 0.4f
                    val arrowImage = holder.itemView.findViewById<ImageView>(ViewIds.arrow)
                    arrowImage.visibility = View.INVISIBLE
                } else {
                    // Updated only when focus is gained, so after focus leaves the list this still
                    // names the last focused content.
                    focusedContent = content
                    // Despite the setter's name, this fires on focus, not on click.
                    itemClickListener?.onVideoContentPicked(content)
                    v.alpha = 1f
                    val arrowImage = holder.itemView.findViewById<ImageView>(ViewIds.arrow)
                    arrowImage.visibility = View.VISIBLE
                }
            }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChannelViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            LayoutIds.channel_list_item_layout,
            parent, false
        )
        return ChannelViewHolder(view)
    }

    fun setItemClickListener(videoContentListener: VideoContentListener?) {
        itemClickListener = videoContentListener
    }

    fun setVideoContents(videoContents: List<VideoContent>) {
        this.videoContents.clear()
        this.videoContents.addAll(videoContents)
        // focusedContent is not reset here, so it can refer to content that is no longer in the
        // list.
        notifyDataSetChanged()
    }

    fun setListener(videoContentSelectionListener: VideoContentSelectionListener?) {
        selectionListener = videoContentSelectionListener
    }

    fun setFocusedContent(videoContent: VideoContent?) {
        focusedContent = videoContent
    }

    override fun getItemCount(): Int {
        return videoContents.size
    }
}
