package miroria.voo.be.epg.widget

import android.view.View

/**
 * Click listener that does nothing; it only makes the view it is set on consume clicks.
 */
internal class NoOpClickListener : View.OnClickListener {
    /**
     * The view argument may be null and is never read.
     */
    override fun onClick(view: View?) {
    }
}
