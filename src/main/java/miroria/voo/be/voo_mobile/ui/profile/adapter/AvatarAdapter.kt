/*
 * Feeds avatar items to a RecyclerView by cycling through every Avatar enum value, while the item
 * count comes from AvatarSelectionFragment.FACTORY rather than from the enum. Each bind fills the
 * holder through AvatarViewHolder, sets tablet-only edge margins and wires a click to onItemClick.
 * On TV it also scales the item on focus and reports the focus change to the
 * AvatarSelectionListener given to setListener.
 */
package miroria.voo.be.voo_mobile.ui.profile.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.animation.animateProperty
import app.config.device.DeviceUtils
import app.extensions.getScreenWidthInPixel
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.data.model.Avatar
import miroria.voo.be.voo_mobile.ui.profile.setup.AvatarSelectionFragment

/**
 * Adapter for managing a list of avatars in a RecyclerView.
 */
class AvatarAdapter(context: Context) :
    RecyclerView.Adapter<AvatarViewHolder>() {

    /** Callback interface to forward certain item events (needed for tv-ui) */
    interface AvatarSelectionListener {
        fun onAvatarFocusChanged(hasFocus: Boolean, position: Int, view: View)
    }

    /**
     * Holds all enum values in declaration order, and positions index into it modulo its size.
     */
    private val avatars: Array<Avatar> = Avatar.values()
    private var listener: AvatarSelectionListener? = null
    /**
     * Defaults to a handler that does nothing, so a click before a caller assigns one is dropped
     * and no null check is needed.
     */
    var onItemClick: (position: Int) -> Unit = NoOpItemClickHandler

    fun setListener(listener: AvatarSelectionListener) {
        this.listener = listener
    }

    /**
     * Margins change only on tablets, and elsewhere the layout's own margins stay untouched.
     */
    private fun applyMargins(index: Int, view: View) {
        if (!DeviceUtils.isTablet()) {
            return
        }
        // Half the screen width minus half the item size, so the first and last items can sit
        // centered on screen; e.g. a 1200 px screen and a 200 px item give 500.
        val padding = view.getScreenWidthInPixel() / 2 - view.context.resources.getDimension(R.dimen.switch_profile_item_size) / 2
        // The cast requires the RecyclerView to use a GridLayoutManager.
        val layoutParam = view.layoutParams as GridLayoutManager.LayoutParams
        // The else branch resets margins because a recycled view may still carry an edge margin
        // from an earlier position; with a single item only the left margin is set.
        when (index) {
            0 -> layoutParam.setMargins(padding.toInt(), 0, 0, 0)
            itemCount - 1 -> layoutParam.setMargins(0, 0, padding.toInt(), 0)
            else -> layoutParam.setMargins(0, 0, 0, 0)
        }
        view.layoutParams = layoutParam
    }

    override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
        // The modulo lets the item count exceed the number of avatars; with 10 avatars, position
        // 23 shows the avatar at index 3.
        val avatar = avatars[position % avatars.size]
        holder.bindAvatar(avatar)
        applyMargins(position, holder.itemView)
        // The lambda captures the position as it was at bind time.
        holder.itemView.setOnClickListener { onItemClick(position) }

        if (DeviceUtils.isTv(holder.itemView.context)) {
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                holder.itemView.animateProperty("scaleX", if (hasFocus) 1f else .75f, 100)
                holder.itemView.animateProperty("scaleY", if (hasFocus) 1f else .75f, 100)
                listener?.onAvatarFocusChanged(hasFocus, position, holder.itemView)
            }
        }
    }

    private object NoOpItemClickHandler : (Int) -> Unit {
        override fun invoke(p1: Int) {
        }
    }

    override fun getItemCount(): Int {
        return AvatarSelectionFragment.FACTORY.getAvatarCount()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.avatar_item_layout, parent, false)
        return AvatarViewHolder(view)
    }
}
