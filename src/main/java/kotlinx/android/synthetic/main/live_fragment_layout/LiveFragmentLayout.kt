package kotlinx.android.synthetic.main.live_fragment_layout

import android.widget.ViewAnimator
import androidx.fragment.app.Fragment
import be.vootvplus.app.R
import miroria.voo.be.epg.widget.EpgView

// The views of live_fragment_layout that EpgFragment reaches by id.
val Fragment.epg_view: EpgView get() = requireView().findViewById(R.id.epg_view)
val Fragment.epg_switcher: ViewAnimator? get() = view?.findViewById(R.id.epg_switcher)
