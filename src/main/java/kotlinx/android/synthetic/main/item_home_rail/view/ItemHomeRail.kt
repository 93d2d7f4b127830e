/*
 * Typed lookups below the View they are called on, which for these ids is the rail item. Each read
 * repeats the search and nothing is cached, so every read walks the item's subtree again. Every
 * type is non-null, so an id missing from the item's layout throws at the read.
 */
package kotlinx.android.synthetic.main.item_home_rail.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.talrovex.cardrail.widget.PersistentFocusWrapper
import be.talrovex.cardrail.widget.RailButton
import be.talrovex.cardrail.widget.RailMetaData
import be.vootvplus.app.R

// The views of the home rail item that HomeRailViewHolder reaches by id.
val View.layout_rail: RelativeLayout get() = findViewById(R.id.layout_rail)
val View.recyclerview_rail: RecyclerView get() = findViewById(R.id.recyclerview_rail)
val View.recyclerview_rail_wrapper: PersistentFocusWrapper get() = findViewById(R.id.recyclerview_rail_wrapper)
val View.rail_background: View get() = findViewById(R.id.rail_background)
val View.kid_logo_anchor: View get() = findViewById(R.id.kid_logo_anchor)
val View.kid_logo: ImageView get() = findViewById(R.id.kid_logo)
val View.header: View get() = findViewById(R.id.header)
val View.title: TextView get() = findViewById(R.id.title)
/**
 * season_episode, title and synopsis are resolved only within this View, so views with the same
 * ids elsewhere on screen are never returned.
 */
val View.season_episode: TextView get() = findViewById(R.id.season_episode)
val View.synopsis: TextView get() = findViewById(R.id.synopsis)
val View.meta_data: RailMetaData get() = findViewById(R.id.meta_data)
val View.banner: ImageView get() = findViewById(R.id.banner)
val View.rail_buttons: RailButton get() = findViewById(R.id.rail_buttons)
