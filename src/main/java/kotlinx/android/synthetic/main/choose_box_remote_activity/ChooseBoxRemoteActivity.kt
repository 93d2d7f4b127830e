package kotlinx.android.synthetic.main.choose_box_remote_activity

import android.app.Activity
import android.widget.ViewAnimator
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R

// The views every box chooser layout has and ChooseBoxActivity reaches by id.
val Activity.switcher: ViewAnimator get() = findViewById(R.id.switcher)
val Activity.list_box: RecyclerView get() = findViewById(R.id.list_box)
