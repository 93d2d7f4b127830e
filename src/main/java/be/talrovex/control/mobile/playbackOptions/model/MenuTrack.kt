/*
 * A menu row with a title and an optional currently chosen value shown beside it.
 */
package be.talrovex.control.mobile.playbackOptions.model

class MenuTrack(private val title: String, private val selectedItem: String?) :
    Track(title) {
    override fun getTitle(): String {
        return title
    }

    fun getSelectedItem(): String? {
        return selectedItem
    }
}
