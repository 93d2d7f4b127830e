/*
 * Shows the fixed list of selectable genres and keeps the user's choice in ProfileViewModel's
 * profile request builder, not in the adapter. Binding reads that builder to decide each selection
 * badge. A click adds or removes the genre's wsname there, flips the badge and notifies the
 * GenreSelectionListener. On TV, focus enlarges the genre bubble and tints its picture.
 */
package miroria.voo.be.voo_mobile.ui.profile.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.view.animation.animateProperty
import app.config.device.DeviceUtils
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.data.model.Genre
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel

/**
 * Adapter for managing a list of genres in a RecyclerView.
 *
 */
class GenreAdapter(private val viewModel: ProfileViewModel) :
    RecyclerView.Adapter<GenreViewHolder>() {
    interface GenreSelectionListener {
        fun onSelectionChanged()
    }

    private val genres: List<Genre>
    private var listener: GenreSelectionListener? = null

    init {
        genres = Genre.selectableGenre
    }

    fun setListener(listener: GenreSelectionListener) {
        this.listener = listener
    }

    /**
     * Returns false when preferredGenres is null, so a builder without genres means nothing is
     * selected.
     */
    private fun hasPreferredGenre(wsname: String): Boolean {
        return viewModel.getProfileRequestBuilder().preferredGenres?.let { genres -> genres.contains(wsname) } ?: false
    }

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
        val genre = genres[position]
        val isSelected = hasPreferredGenre(genre.wsname)
        holder.bindGenre(genre, isSelected)
        holder.itemView.setOnClickListener {
            // Both checks run before the builder changes, so the badge shows the new state: an
            // unselected genre gets the badge and is added, while a selected one loses it and is
            // removed.
            holder.setSelectedBadgeVisible(!hasPreferredGenre(genre.wsname))
            if (!hasPreferredGenre(genre.wsname)) {
                viewModel.getProfileRequestBuilder().addGenre(genre.wsname)
            } else {
                viewModel.getProfileRequestBuilder().removeGenre(genre.wsname)
            }
            // Fires after the builder is updated, so the listener sees the new selection.
            listener?.onSelectionChanged()
        }

        if (DeviceUtils.isTv(holder.itemView.context)) {
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                holder.itemView.findViewById<FrameLayout>(ViewIds.genre_bubble)?.animateProperty("scaleX", if (hasFocus) 1f else .75f, 100)
                holder.itemView.findViewById<FrameLayout>(ViewIds.genre_bubble)?.animateProperty("scaleY", if (hasFocus) 1f else .75f, 100)
                // The bubble's isSelected follows focus, not genre selection.
                holder.itemView.findViewById<FrameLayout>(ViewIds.genre_bubble)?.isSelected = hasFocus
                // SRC_IN recolors the picture's opaque pixels with either the focused color or the
                // unfocused one.
                holder.itemView.findViewById<ImageView>(ViewIds.genre_picture).setColorFilter(
                    ContextCompat.getColor(holder.itemView.context, if (hasFocus) R.color.genre_tv_focused else R.color.level_3_tab_separator),
                    PorterDuff.Mode.SRC_IN)

            }
        }
    }

    override fun getItemCount(): Int {
        return genres.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.genre_item_layout, parent, false)
        return GenreViewHolder(view)
    }
}
