/*
 * A frame that inflates a progress layout holding a bar and an image, and on every progress update
 * sets the bar value and shows a close icon with its accessibility text.
 */
package miroria.voo.be.voo_mobile.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import be.vootvplus.app.R

class DownloadProgress(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private lateinit var progressBar: ProgressBar
    private lateinit var image: ImageView
    init {
        // Children are inflated and bound only when attrs is non-null; otherwise both lateinit
        // fields stay unset and setProgress throws on its first access.
        attrs?.let {
            inflate(getContext(), R.layout.download_progress_layout, this)
            progressBar = findViewById(R.id.progress)
            image = findViewById(be.talrovex.player.R.id.image)
        }
    }

    fun setProgress(progressValue: Int) {
        progressBar.progress = progressValue
        image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_close))
        image.contentDescription = context.getString(R.string.AL_close_button)
        image.contentDescription = context.getString(R.string.AL_close_button)
    }

}
