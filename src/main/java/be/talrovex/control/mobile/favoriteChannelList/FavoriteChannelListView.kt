package be.talrovex.control.mobile.favoriteChannelList

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ViewAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R.layout as LayoutIds
import app.player.controls.ViewIds
import be.talrovex.control.mobile.favoriteChannelList.adapter.FavoriteChannelAdapter
import be.talrovex.control.mobile.widget.tv.TvRecyclerView
import be.talrovex.player.VideoContentSelectionListener
import be.talrovex.player.model.VideoContent

class FavoriteChannelListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var adapter: FavoriteChannelAdapter
    private var listener: VideoContentSelectionListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(LayoutIds.favorite_channel_list_layout, this)
        // Must run after inflation, because setup looks up the recycler view by id inside the
        // inflated layout.
        setupRecyclerView()
    }

    /**
     * Filter the list of videoContents to show only the favorite ones
     */
    fun showVideoContents(videoContents: List<VideoContent>, currentVideoContent: VideoContent){
        // Filtrer les vidéos pour ne garder que celles où le channel est favoris
        val filteredVideoContents = videoContents.filter { videoContent ->
            videoContent.channel?.isFavorite == true
        }

        // Vérifier si la liste filtrée n'est pas vide
        if (filteredVideoContents.isNotEmpty()) {
            adapter.setVideoContents(filteredVideoContents)
            // Switcher child 0 holds the list; child 1 is shown when no channel is a favorite.
            findViewById<ViewAnimator>(ViewIds.switcher).displayedChild = 0

            // Trouver l'index de la vidéo actuelle dans la liste filtrée
            val position = filteredVideoContents.indexOfFirst {
                // Matches by channel number, not by object. If nothing matches, indexOfFirst gives
                // -1, which is passed on unchanged.
                it.channel?.channelNumber == currentVideoContent.channel?.channelNumber
            }

            // Défiler jusqu'à la vidéo correspondante
            findViewById<TvRecyclerView>(ViewIds.recycler_view_favorite_channel).scrollToPositionCentered(position, true)

        } else {
            // Si la liste filtrée est vide, on affiche le second enfant du switcher
            findViewById<ViewAnimator>(ViewIds.switcher).displayedChild = 1
        }
    }

    fun setupRecyclerView(){
        with(findViewById<TvRecyclerView>(ViewIds.recycler_view_favorite_channel)) {
            initialize()
            setMiddleScreenRatio(0.5f)
            layoutManager = GridLayoutManager(this@FavoriteChannelListView.context, 1).apply {
                setOrientation(RecyclerView.VERTICAL)
                requestLayout()
            }
            // The same adapter instance is set on the recycler and kept in the field, so
            // setListener reaches it later.
            adapter = FavoriteChannelAdapter().also {
                this@FavoriteChannelListView.adapter = it
            }
            // During init the listener is still null; setListener pushes the real one to the
            // adapter afterwards.
            this@FavoriteChannelListView.adapter.setListener(listener)
        }
    }

    fun setListener(videoContentSelectionListener: VideoContentSelectionListener) {
        listener = videoContentSelectionListener
        adapter.setListener(listener)
    }
}
