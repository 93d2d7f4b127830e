package kotlinx.android.synthetic.main.level_3_fragment

import android.view.View
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ui.level3.TvFocusLinearLayout

// The views of level_3_fragment that Level3Fragment reaches by id; the filter panels exist in the
// TV layout only, so they are nullable.
val Fragment.swipe_refresh: SwipeRefreshLayout? get() = view?.findViewById(R.id.swipe_refresh)
val Fragment.content_switcher: ViewAnimator get() = requireView().findViewById(R.id.content_switcher)
// recycler_view is also read once the view is gone (onDestroy): null then, of a platform type as
// the synthetic accessors give, so that both its plain and its safe calls stay.
val Fragment.recycler_view get() = java.util.Optional.ofNullable(view?.findViewById<View>(R.id.recycler_view)).orElse(null)
val Fragment.page_title: TextView? get() = view?.findViewById(R.id.page_title)
val Fragment.previous_page_title: TextView? get() = view?.findViewById(R.id.previous_page_title)
val Fragment.focus_layout: TvFocusLinearLayout? get() = view?.findViewById(R.id.focus_layout)
val Fragment.left_panel: View? get() = view?.findViewById(R.id.left_panel)
val Fragment.filters_recycler: RecyclerView? get() = view?.findViewById(R.id.filters_recycler)
val Fragment.selected_filters_recycler: RecyclerView? get() = view?.findViewById(R.id.selected_filters_recycler)
val Fragment.filters_shadow: View? get() = view?.findViewById(R.id.filters_shadow)
val Fragment.array_facet_layout: View? get() = view?.findViewById(R.id.array_facet_layout)
val Fragment.filter_type_title: TextView? get() = view?.findViewById(R.id.filter_type_title)
val Fragment.array_facet_recycler: RecyclerView? get() = view?.findViewById(R.id.array_facet_recycler)
