package kotlinx.android.synthetic.main.l3_filter_fragment.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R

// The views of one l3_filter_fragment row (a facet and its options).
val View.filter_section_header: TextView get() = findViewById(R.id.filter_section_header)
val View.filter_section_list: RecyclerView get() = findViewById(R.id.filter_section_list)
