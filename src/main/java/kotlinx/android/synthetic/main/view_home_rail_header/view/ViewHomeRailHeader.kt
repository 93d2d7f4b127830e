package kotlinx.android.synthetic.main.view_home_rail_header.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import be.vootvplus.app.R

// The views of the rail header that HomeRailViewHolder reaches by id; voo_logo is in the tablet
// layout only.
val View.header_title: TextView get() = findViewById(R.id.header_title)
val View.header_icon: ImageView get() = findViewById(R.id.header_icon)
val View.action_button: TextView get() = findViewById(R.id.action_button)
val View.voo_logo: ImageView? get() = findViewById(R.id.voo_logo)
