/*
 * Supplies the three pages of a remote control to a ViewPager. instantiateItem inflates the layout
 * for a position, wires its buttons through setupPage, adds it to the container and returns the
 * view itself as the page key. isViewFromObject and destroyItem depend on that key. Each button
 * sends its view tag to listener, either as a key press or as a category choice. The page at
 * position 1 also gets a one-shot layout listener that makes its control block square.
 */
package miroria.voo.be.voo_mobile.ui.remote.control

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import be.vootvplus.app.R

internal class RemotePagerAdapter(private val context: Context) : PagerAdapter() {

    companion object {
        /**
         * Must match the positions handled in instantiateItem: 0, 1 and 2.
         */
        private const val PAGE_COUNT = 3
    }

    /**
     * Looked up on each click, so a listener assigned after the pages exist still gets events;
     * when it is null, taps are ignored.
     */
    var listener: RemoteCommandListener? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layout: ViewGroup
        // Position 0, and any position not matched below, gets remote_page_1.
        when (position) {
            // Position 1 is also the page that setupPage gives the ControlsLayoutListener, so this
            // layout must contain layout_controls.
            1 -> layout = LayoutInflater.from(context).inflate(R.layout.remote_page_2, container, false) as ViewGroup
            2 -> layout = LayoutInflater.from(context).inflate(R.layout.remote_page_3, container, false) as ViewGroup
            else -> layout = LayoutInflater.from(context).inflate(R.layout.remote_page_1, container, false) as ViewGroup
        }

        setupPage(position, layout)
        // A PagerAdapter must add the page view to the container itself before returning its key.
        container.addView(layout)
        // The key is the view itself, so isViewFromObject can compare by identity.
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as View
        // obj is the key returned by instantiateItem, which is the same view that was added.
        container.removeView(view)
    }

    override fun getCount(): Int {
        return PAGE_COUNT
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    private fun setupPage(position: Int, v: View) {

        // Registered before the page is attached, so the listener first runs on a layout pass
        // where the page already has its height.
        if (position == 1) {
            val vto = v.viewTreeObserver
            val globalLayoutListener: ControlsLayoutListener = ControlsLayoutListener(v)
            vto.addOnGlobalLayoutListener(globalLayoutListener)
        }


        // Each lookup is optional: a button missing from this page's layout is skipped, which lets
        // one routine serve all three layouts. The button's tag string is the command that gets
        // sent.
        v.findViewById<View>(R.id.remote_button_0)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_button_1)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_button_2)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_button_3)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_button_4)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_button_5)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_button_6)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_button_7)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_button_8)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_button_9)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_button_pink)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_button_be_tv)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }

        // The arrow keys and OK go through onButtonPressed, like the digit and colour keys above.
        v.findViewById<View>(R.id.remote_left)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_up)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_right)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_down)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_ok)?.let { button ->
            button.setOnClickListener { view -> listener?.onButtonPressed(view.tag as String) }
        }

        // These four buttons report their tag through onCategorySelected instead of as a key
        // press.
        v.findViewById<View>(R.id.remote_recordings)?.let { button ->
            button.setOnClickListener { view -> listener?.onCategorySelected(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_per_genre)?.let { button ->
            button.setOnClickListener { view -> listener?.onCategorySelected(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_search)?.let { button ->
            button.setOnClickListener { view -> listener?.onCategorySelected(view.tag as String) }
        }
        v.findViewById<View>(R.id.remote_apps)?.let { button ->
            button.setOnClickListener { view -> listener?.onCategorySelected(view.tag as String) }
        }
    }

    // Makes the directional controls square, sized to the page height
    private class ControlsLayoutListener(private val layout: View) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Removing itself first keeps this to one run, so the relayout caused by the new size does
         * not call it again.
         */
        override fun onGlobalLayout() {
            layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // For a page 900 px tall, the controls become 900 × 900 px.
            val size = layout.height
            val layoutParams: ViewGroup.LayoutParams = layout.findViewById<ConstraintLayout>(R.id.layout_controls).layoutParams
            layoutParams.height = size
            layoutParams.width = size
            // The params must be assigned back to the view; changing their fields alone does not
            // make the view lay out again.
            layout.findViewById<ConstraintLayout>(R.id.layout_controls).layoutParams = layoutParams
        }
    }
}
