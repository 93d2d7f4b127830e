/*
 * Typed lookups into the remote control activity's views, one findViewById per read. switcher
 * alone is nullable: Activity.findViewById returns null for an absent id, and the nullable type
 * passes that on. Every other getter is non-null, so a button missing from the layout throws when
 * read.
 */
package kotlinx.android.synthetic.main.remote_activity

import android.app.Activity
import android.view.View
import android.widget.ViewAnimator
import androidx.viewpager.widget.ViewPager
import be.vootvplus.app.R

// The views of the remote control layout that RemoteActivity reaches by id.
val Activity.switcher: ViewAnimator? get() = findViewById(R.id.switcher)
val Activity.remote_pager: ViewPager get() = findViewById(R.id.remote_pager)
/**
 * The three selectors are separate ids, each looked up on its own; nothing in these getters links
 * them to pages of remote_pager.
 */
val Activity.selector_1: View get() = findViewById(R.id.selector_1)
val Activity.selector_2: View get() = findViewById(R.id.selector_2)
val Activity.selector_3: View get() = findViewById(R.id.selector_3)
val Activity.back_button: View get() = findViewById(R.id.back_button)
val Activity.remote_previous: View get() = findViewById(R.id.remote_previous)
val Activity.remote_play: View get() = findViewById(R.id.remote_play)
val Activity.remote_next: View get() = findViewById(R.id.remote_next)
val Activity.remote_stop: View get() = findViewById(R.id.remote_stop)
val Activity.remote_record: View get() = findViewById(R.id.remote_record)
val Activity.remote_tv: View get() = findViewById(R.id.remote_tv)
val Activity.remote_vod: View get() = findViewById(R.id.remote_vod)
val Activity.remote_guide: View get() = findViewById(R.id.remote_guide)
val Activity.remote_info: View get() = findViewById(R.id.remote_info)
val Activity.remote_back: View get() = findViewById(R.id.remote_back)
val Activity.remote_home: View get() = findViewById(R.id.remote_home)
val Activity.remote_vol_down: View get() = findViewById(R.id.remote_vol_down)
val Activity.remote_mute: View get() = findViewById(R.id.remote_mute)
val Activity.remote_vol_up: View get() = findViewById(R.id.remote_vol_up)
/**
 * remote_power and remote_box, like each remote_ key above, are typed as plain View, so only View
 * members such as click listeners are reachable without a cast.
 */
val Activity.remote_power: View get() = findViewById(R.id.remote_power)
val Activity.remote_box: View get() = findViewById(R.id.remote_box)
