/*
 * Wraps the search toolbar's text field and relays its input to every registered SearchListener:
 * each text change goes out as onQueryChanged, and the keyboard's done action goes out as
 * onQuerySubmitted. On phones the watcher also swaps the field's icons, showing a close icon at
 * the end only while text is present. A release over that icon clears the text, which in turn
 * notifies listeners of an empty query. Callers register in searchListeners and may push text in
 * with setQuery.
 */
package miroria.voo.be.voo_mobile.widget.toolbar

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.config.device.DeviceUtils
import be.vootvplus.app.R
import miroria.voo.be.voo_mobile.ViewIds
import miroria.voo.be.voo_mobile.ui.search.SearchListener

class SearchToolbarViewHolder(itemView: View) : ToolbarViewHolder {
    val rootView = itemView

    private var navigationButton: View? = null
    private var icon: ImageView? = null
    private var title: TextView? = null
    private var actionButton: TextView? = null
    private var closeButton: View? = null

    override fun getNavigationButton(): View? = navigationButton
    override fun getCloseButton(): View? = closeButton
    override fun getActionButton(): TextView? = actionButton
    override fun getIcon(): ImageView? = icon
    override fun getTitle(): TextView? = title

    /**
     * Listeners are read only when a callback fires, so ones added after construction still
     * receive every later event.
     */
    val searchListeners = mutableListOf<SearchListener>()

    private val searchIconDrawable : Drawable? by lazy {
        ContextCompat.getDrawable(rootView.context, R.drawable.ic_search_field)
    }

    private val closeIconDrawable : Drawable? by lazy {
        ContextCompat.getDrawable(rootView.context, R.drawable.ic_close_search_field)
    }

    private val closeIconWidth : Float by lazy {
        rootView.context.resources.getDimension(R.dimen.search_field_icon_close_width)
    }

    /**
     * Must stay above init, because property initializers and init blocks run in declaration order
     * and the setup calls dereference this field.
     */
    private val searchField = rootView.findViewById<EditText>(ViewIds.search_field)

    init {
        setupTextWatcher()
        setupTouchListener()
        setupEditorAction()
    }

    /**
     * When the field already holds text, clearing then appending notifies listeners twice, first
     * with an empty query and then with the new one.
     */
    fun setQuery(hit: String) {
        searchField.text.clear()
        searchField.append(hit)
    }

    private fun setupEditorAction() {
        searchField.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                searchListeners.forEach {
                    it.onQuerySubmitted(searchField.text.toString())
                }
                // Returning true consumes done; any other action returns false and keeps the
                // field's default handling.
                true
            } else {
                false
            }
        }
    }

    private fun setupTextWatcher() {
        searchField.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchListeners.forEach {
                    it.onQueryChanged(s.toString())
                }


                // Tablets skip the icon swap and keep whatever drawables the layout sets.
                if(!DeviceUtils.isTablet() && s!= null) {
                    if (s.isEmpty()) {
                        searchField.setCompoundDrawablesWithIntrinsicBounds(searchIconDrawable,
                            null, null, null
                        )
                    } else {
                        searchField.setCompoundDrawablesWithIntrinsicBounds(searchIconDrawable,
                            null, closeIconDrawable, null
                        )
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun setupTouchListener() {
        searchField.setOnTouchListener { v, event ->
            // A release over the trailing close icon clears the field
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 is the end drawable, compared by reference with the cached instance the
                // watcher installs; for example, a 400 px wide field with a 48 px icon clears for
                // any x of 352 or more.
                if (searchField.compoundDrawables[2] == closeIconDrawable && event.x >= (v.width - closeIconWidth)){
                    clearText()
                }
            }
            // Returning false leaves the event to the field's own touch handling.
            return@setOnTouchListener false
        }
    }

    private fun clearText() {
        searchField.text.clear()
    }
}
