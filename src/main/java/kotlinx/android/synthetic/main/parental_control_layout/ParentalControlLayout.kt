/*
 * Typed lookups into the parental control page by id, each a new search on every read. All four
 * use requireView, so they throw while the fragment has no view and when the layout lacks the id.
 */
package kotlinx.android.synthetic.main.parental_control_layout

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.widget.VooButton

// The views of parental_control_layout that ParentalControlFragment reaches by id.
val Fragment.parental_level_recycler_view: RecyclerView get() = requireView().findViewById(R.id.parental_level_recycler_view)
val Fragment.continue_button: VooButton get() = requireView().findViewById(R.id.continue_button)
val Fragment.title: TextView get() = requireView().findViewById(R.id.title)
val Fragment.ic_lock: View get() = requireView().findViewById(R.id.ic_lock)
