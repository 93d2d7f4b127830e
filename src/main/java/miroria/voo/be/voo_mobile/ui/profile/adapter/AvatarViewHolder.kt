/*
 * Shows one Avatar in an item view: bindAvatar sets avatar_image_view's image from the avatar's
 * drawable resource and its accessibility description from the avatar's string resource.
 */
package miroria.voo.be.voo_mobile.ui.profile.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.data.model.Avatar

/**
 * ViewHolder for the Avatar RecyclerView.
 *
 * @param itemView The view representing the avatar item.
 */
class AvatarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindAvatar(avatar: Avatar) {
        itemView.findViewById<ImageView>(R.id.avatar_image_view).apply {
            setImageDrawable(ContextCompat.getDrawable(itemView.context, avatar.uri))
        }
        itemView.findViewById<ImageView>(R.id.avatar_image_view).apply {
            contentDescription = itemView.resources.getString(avatar.contentDesc)
        }
    }
}
