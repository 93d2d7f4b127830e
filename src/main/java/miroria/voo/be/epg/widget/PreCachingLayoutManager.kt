/*
 * A LinearLayoutManager that lays out extra space beyond the viewport: precacheSize pixels once it
 * is positive, otherwise 600.
 */
package miroria.voo.be.epg.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PreCachingLayoutManager(context: Context) :
    LinearLayoutManager(context) {
    private var precacheSize: Int

    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        return if (precacheSize <= 0) 600 else precacheSize
    }

    fun setPrecacheSize(pixels: Int) {
        precacheSize = pixels
    }

    init {
        // The value -1 selects the 600-pixel default until setPrecacheSize supplies a positive
        // size.
        precacheSize = -1
    }
}
