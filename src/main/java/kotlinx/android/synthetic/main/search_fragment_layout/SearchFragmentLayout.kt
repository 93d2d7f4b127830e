/*
 * Typed lookups into the search page's view by id, repeated on every read. The getters fall into
 * two kinds: requireView ones throw when the fragment has no view, and view?. ones return null
 * then or when the id is absent. Code that may run after the view is destroyed can only use the
 * nullable ones without throwing.
 */
package kotlinx.android.synthetic.main.search_fragment_layout

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import be.vootvplus.app.R

// The views of search_fragment_layout that SearchFragment reaches by id; the nullable ones are
// looked up while the view may be gone or are used on one kind of device only.
val Fragment.root_layout: View get() = requireView().findViewById(R.id.root_layout)
val Fragment.search_toolbar: View get() = requireView().findViewById(R.id.search_toolbar)
val Fragment.search_field: EditText get() = requireView().findViewById(R.id.search_field)
val Fragment.button_speak: View? get() = view?.findViewById(R.id.button_speak)
val Fragment.auto_complete_container: View? get() = view?.findViewById(R.id.auto_complete_container)
val Fragment.auto_complete_recycler: RecyclerView? get() = view?.findViewById(R.id.auto_complete_recycler)
val Fragment.search_nested_scroll_view: NestedScrollView? get() = view?.findViewById(R.id.search_nested_scroll_view)
val Fragment.search_container: View? get() = view?.findViewById(R.id.search_container)
val Fragment.result_for: TextView? get() = view?.findViewById(R.id.result_for)
/**
 * search_info_view_animator and no_result_text_view sit among nullable getters yet are non-null,
 * so reading them needs a live view.
 */
val Fragment.search_info_view_animator: ViewAnimator get() = requireView().findViewById(R.id.search_info_view_animator)
val Fragment.no_result_text_view: TextView get() = requireView().findViewById(R.id.no_result_text_view)
val Fragment.suggestion_recycler: RecyclerView? get() = view?.findViewById(R.id.suggestion_recycler)
val Fragment.focusable_view: View? get() = view?.findViewById(R.id.focusable_view)
/**
 * search_recycler, the last entry, is non-null too; only the auto-complete and suggestion lists
 * come back as nullable RecyclerViews.
 */
val Fragment.search_recycler: RecyclerView get() = requireView().findViewById(R.id.search_recycler)
