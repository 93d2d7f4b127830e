package kotlinx.android.synthetic.main.tv_ftu_layout

import android.view.View
import androidx.fragment.app.Fragment
import be.vootvplus.app.R

// The views of tv_ftu_layout that TvFtuFragment reaches by id.
val Fragment.refresh_button: View get() = requireView().findViewById(R.id.refresh_button)
val Fragment.logout_button: View get() = requireView().findViewById(R.id.logout_button)
