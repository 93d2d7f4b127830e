/*
 * Typed lookups into the detail page's view, one findViewById per read. Getters that use
 * requireView throw IllegalStateException while the fragment has no view, before its view is
 * created or after it is destroyed; those that use view?. give null then instead, and also when
 * the id is absent.
 */
package kotlinx.android.synthetic.main.fragment_program_info

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import be.talrovex.cardrail.widget.RailButton
import be.vootvplus.app.R

// The views of the detail page (info_fragment_layout) that ChannelDetailFragment reaches by id;
// the decoration views are nullable as the page shows them only when the layout has them.
val Fragment.button_container: RailButton get() = requireView().findViewById(R.id.button_container)
val Fragment.content_container: View get() = requireView().findViewById(R.id.content_container)
val Fragment.content_title: TextView get() = requireView().findViewById(R.id.content_title)
val Fragment.header_image: View get() = requireView().findViewById(R.id.header_image)
val Fragment.gradient: View? get() = view?.findViewById(R.id.gradient)
val Fragment.gradient_bottom: View? get() = view?.findViewById(R.id.gradient_bottom)
val Fragment.program_info_banner_overlay: View? get() = view?.findViewById(R.id.program_info_banner_overlay)
val Fragment.directors: View get() = requireView().findViewById(R.id.directors)
val Fragment.starring: View get() = requireView().findViewById(R.id.starring)
val Fragment.synopsis: View get() = requireView().findViewById(R.id.synopsis)
val Fragment.metadata: View get() = requireView().findViewById(R.id.metadata)
val Fragment.season_episode: View get() = requireView().findViewById(R.id.season_episode)
/**
 * channel_metadata, like the gradients above, can be read after the view is destroyed without
 * throwing; the non-null getters around it cannot.
 */
val Fragment.channel_metadata: View? get() = view?.findViewById(R.id.channel_metadata)
val Fragment.lock: View get() = requireView().findViewById(R.id.lock)
