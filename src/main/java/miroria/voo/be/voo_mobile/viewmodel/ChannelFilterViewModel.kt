/*
 * Filters a channel list for display and reports whether the current profile is a kid profile. ALL
 * hands back the same input list, while FAVORITE builds a new filtered list.
 */
package miroria.voo.be.voo_mobile.viewmodel

import androidx.lifecycle.ViewModel
import app.model.ChannelData
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.recording.filters.FilterViewModel

class ChannelFilterViewModel(
    private val userManager: ProfileStore
) : ViewModel() {

    fun filterChannels( channels: List<ChannelData>, filterType: FilterViewModel.FilterType): List<ChannelData> {
        var result = channels
        when (filterType) {
            FilterViewModel.FilterType.ALL -> {
                // return all channels without filtering
            }
            FilterViewModel.FilterType.FAVORITE -> {
                // Comparing with true keeps only channels whose onFavorites is set; a null flag
                // counts as not favorite.
                result = channels.filter { channel -> channel.onFavorites == true }
            }
        }
        return result
    }

    fun isKidProfile() : Boolean{
        // With no current profile this gives false.
        return userManager.currentProfile?.isKid == true
    }
}
