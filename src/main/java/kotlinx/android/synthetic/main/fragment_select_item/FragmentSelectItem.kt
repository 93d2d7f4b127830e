/*
 * Typed lookups into the selection page's view by id, repeated on every read. recycler_view goes
 * through requireView and throws while the fragment has no view; the title, toolbar and buttons
 * give null then.
 */
package kotlinx.android.synthetic.main.fragment_select_item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R

// The views of the item selection page (select_item_fragment_layout) that its fragments reach by id.
val Fragment.recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)
val Fragment.select_list_title: TextView? get() = view?.findViewById(R.id.select_list_title)
val Fragment.toolbar: View? get() = view?.findViewById(R.id.toolbar)
val Fragment.back_button: ImageView? get() = view?.findViewById(R.id.back_button)
val Fragment.close_button: ImageView? get() = view?.findViewById(R.id.close_button)
