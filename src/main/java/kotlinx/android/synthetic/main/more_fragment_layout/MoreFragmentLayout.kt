package kotlinx.android.synthetic.main.more_fragment_layout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R

// The views of more_fragment_layout that the settings screens reach by id.
val Fragment.recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)
