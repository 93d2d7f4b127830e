package kotlinx.android.synthetic.main.filter_item.view

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import be.vootvplus.app.R

// The views of one filter_item row (an option and its radio button).
val View.text: TextView get() = findViewById(R.id.text)
val View.radio: CompoundButton get() = findViewById(R.id.radio)
