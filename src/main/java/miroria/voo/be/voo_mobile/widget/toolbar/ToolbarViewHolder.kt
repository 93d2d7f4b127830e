/*
 * Common view accessors VooToolbar uses for any toolbar layout; a null result turns the matching
 * toolbar call into a no-op.
 */
package miroria.voo.be.voo_mobile.widget.toolbar

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

interface ToolbarViewHolder{
    fun getNavigationButton(): View?
    fun getCloseButton(): View?
    fun getActionButtonContainer(): LinearLayout? = null
    fun getActionButton(): TextView?
    fun getIcon(): ImageView?
    fun getTitle(): TextView?
}
