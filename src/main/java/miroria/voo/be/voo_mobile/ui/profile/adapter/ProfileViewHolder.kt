/*
 * Fills a profile item's picture, name, kid marker and selection badge from a Profile, or turns
 * the same views into an add-profile button. ProfileAdapter chooses which of the two to do on each
 * bind.
 */
package miroria.voo.be.voo_mobile.ui.profile.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.data.model.response.Profile

/**
 * ViewHolder for the Profile RecyclerView.
 *
 * @param itemView The view representing the profile item.
 */
class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindProfile(profile: Profile) {
        itemView.findViewById<ImageView>(ViewIds.profile_picture).apply {
            // The avatar's uri is used as a drawable resource id, and its contentDesc as a string
            // resource id.
            setImageDrawable(ContextCompat.getDrawable(itemView.context, profile.getAvatar().uri))
        }
        itemView.findViewById<ImageView>(ViewIds.profile_picture).apply {
            contentDescription = itemView.resources.getString(profile.getAvatar().contentDesc)
        }
        itemView.findViewById<TextView>(ViewIds.profile_name).apply {
            // The kid icon shows only when isKid is true, not when it is null or false; passing 0
            // otherwise removes any icon left on a recycled view.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, if (profile.isKid == true) R.drawable.ic_kids_14dp else 0, 0)
        }
        itemView.findViewById<TextView>(ViewIds.profile_name).text = profile.name
    }

    fun bindAddButton(@StringRes titleRes: Int) {
        // Uses the same picture and name views as a profile, with the fixed add-profile icon and a
        // title taken from the caller's string resource.
        itemView.findViewById<ImageView>(ViewIds.profile_picture).apply {
            setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_add_profile_default))
        }
        itemView.findViewById<TextView>(ViewIds.profile_name).apply {
            text = itemView.context.getString(titleRes)
        }
    }

    /**
     * GONE removes the hidden badge from layout. ProfileAdapter calls this only when an active
     * user id exists.
     */
    fun setSelectedBadgeVisible(visible: Boolean) {
        itemView.findViewById<ImageView>(ViewIds.selected_badge).apply {
            visibility = if (visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
