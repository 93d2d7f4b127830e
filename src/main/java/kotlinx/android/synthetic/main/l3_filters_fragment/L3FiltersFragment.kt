/*
 * Typed lookups into the filter dialog's view by id. All five go through requireView, so reading
 * any of them before the view is created or after it is destroyed throws IllegalStateException,
 * and an id missing from the layout also makes the read throw.
 */
package kotlinx.android.synthetic.main.l3_filters_fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.widget.toolbar.VooToolbar

// The views of l3_filters_fragment that the filter dialog reaches by id.
val Fragment.root_layout: View get() = requireView().findViewById(R.id.root_layout)
val Fragment.toolbar_filters: VooToolbar get() = requireView().findViewById(R.id.toolbar_filters)
val Fragment.filter_main_list: RecyclerView get() = requireView().findViewById(R.id.filter_main_list)
val Fragment.reset: View get() = requireView().findViewById(R.id.reset)
val Fragment.confirm: View get() = requireView().findViewById(R.id.confirm)
