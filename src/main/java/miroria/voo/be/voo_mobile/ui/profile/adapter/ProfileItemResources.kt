/*
 * Supplies the layout and title string for ProfileAdapter's add-profile item, and the layout for
 * profile items in creation states. Default points to profile_item_layout and the new-profile
 * button string.
 */
package miroria.voo.be.voo_mobile.ui.profile.adapter

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import be.vootvplus.app.R

/**
 * Profile Item Resources.
 *
 */
interface ProfileItemResources {

    @get:LayoutRes
    val layoutResource: Int

    @get:StringRes
    val titleResource: Int

    companion object {
        val Default: ProfileItemResources = object : ProfileItemResources {
            override val layoutResource: Int
                get() = R.layout.profile_item_layout
            override val titleResource: Int
                get() = R.string.profile_selector_new_profile_button
        }
    }
}
