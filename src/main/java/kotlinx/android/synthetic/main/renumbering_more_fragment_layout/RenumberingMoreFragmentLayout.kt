package kotlinx.android.synthetic.main.renumbering_more_fragment_layout

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R

// The views of renumbering_more_fragment_layout that RenumberMoreFragment reaches by id.
val Fragment.recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)
val Fragment.sticky_layout: View get() = requireView().findViewById(R.id.sticky_layout)
