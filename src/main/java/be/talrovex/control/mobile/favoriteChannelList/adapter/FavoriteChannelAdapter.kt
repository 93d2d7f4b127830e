/*
 * Feeds a list of VideoContent into FavoriteChannelViewHolder rows and wires each row's clicks and
 * focus changes. setVideoContents replaces the backing list and triggers a full rebind.
 * onBindViewHolder then binds the item at that position, forwards clicks to the current listener
 * and restyles the row when its focus changes. The listener field is read when a click happens, so
 * a listener set after binding still receives later clicks.
 */
package be.talrovex.control.mobile.favoriteChannelList.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R.layout as LayoutIds
import app.player.controls.ViewIds
import app.view.animation.animateProperty
import app.view.animation.dpToPixels
import be.talrovex.player.VideoContentSelectionListener
import be.talrovex.player.model.VideoContent

/**
 * A [RecyclerView.Adapter] to show list of favorite Channel
 */
internal class FavoriteChannelAdapter: RecyclerView.Adapter<FavoriteChannelViewHolder>() {

    private var listener: VideoContentSelectionListener? = null

    private var selectedVideoContent: VideoContent?= null

    /**
     * The adapter keeps its own list. setVideoContents clears and refills it, so later changes to
     * the caller's list do not change what the adapter holds.
     */
    private val videoContents = mutableListOf<VideoContent>()

    override fun onBindViewHolder(holder: FavoriteChannelViewHolder, position: Int) {
        val videoContent = videoContents[position]

        holder.bind(videoContent)

        holder.itemView.setOnClickListener {
            listener?.onVideoContentSelected(videoContent)
        }

        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            with(holder.itemView){
                // The target offset is -15dp when the row gains focus and 15dp when it loses
                // focus, with 350 passed as the third argument.
                animateProperty("translationX", dpToPixels(if (hasFocus) -15f else 15f), 350)
                if(!hasFocus){
                    view.findViewById<ImageView>(ViewIds.image).alpha = 0.4f
                    findViewById<TextView>(ViewIds.title).visibility = View.INVISIBLE
                }else{
                    // Only the gain-focus branch updates the selection, so it keeps the last
                    // focused item after focus moves away.
                    setSelectedVideoContent(videoContent)

                    view.findViewById<ImageView>(ViewIds.image).alpha = 1f
                    findViewById<TextView>(ViewIds.title).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteChannelViewHolder = FavoriteChannelViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(LayoutIds.favorite_channel_list_item_layout, parent, false)
    )

    fun setListener(listener: VideoContentSelectionListener?) {
        this.listener = listener
    }

    fun setVideoContents(videoContents: List<VideoContent>) {
        this.videoContents.clear()
        this.videoContents.addAll(videoContents)
        // The whole list may differ from the previous one, so every row is rebound rather than
        // computing per-item changes.
        notifyDataSetChanged()
    }

    fun setSelectedVideoContent(videoContent: VideoContent){
        selectedVideoContent = videoContent
    }

    override fun getItemCount(): Int = videoContents.size
}
