/*
 * Fills one list row from a Track, looking up its child views by id on each bind. Menu rows show a
 * title and the current choice, while language rows show a title and a radio button checked from
 * isSelected.
 */
package be.talrovex.control.mobile.playbackOptions.adapter

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.player.controls.ViewIds
import be.talrovex.control.mobile.playbackOptions.model.LanguageTrack
import be.talrovex.control.mobile.playbackOptions.model.MenuTrack
import be.talrovex.control.mobile.playbackOptions.model.Track

class TrackViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    fun bind(track: Track) {
        if (track is MenuTrack) {
            val menu = itemView.findViewById<TextView>(ViewIds.menu)
            menu.text = track.getTitle()
            // getSelectedItem may return null, which leaves this TextView empty.
            val itemSelected = itemView.findViewById<TextView>(ViewIds.item_selected)
            itemSelected.text = track.getSelectedItem()
        } else if (track is LanguageTrack) {
            val language = itemView.findViewById<TextView>(ViewIds.language)
            language.text = track.getTitle()

            // The check state only mirrors the model; a tap on the row does not change isSelected
            // here.
            val radio = itemView.findViewById<RadioButton>(ViewIds.radio)
            radio.isChecked = track.isSelected
        }
    }
}
