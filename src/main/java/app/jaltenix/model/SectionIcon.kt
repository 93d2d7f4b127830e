package app.jaltenix.model

import android.os.Parcelable
import android.view.ViewGroup
import android.widget.ImageView
import app.view.animation.ViewAnimations
import kotlinx.android.parcel.Parcelize

/**
 * Trailing let makes this when an expression, so every subclass must be handled.
 */
sealed class SectionIcon : Parcelable {

    internal fun loadInto(imageView: ImageView) {
        when (this) {
            is SectionIcon.SectionIconUrl -> {
                // Width is reset to wrap content for URL icons; the drawable branch leaves width
                // untouched.
                imageView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                imageView.requestLayout()
                h.a.a.e_2.r(imageView.context).t(url).o(imageView)
                ViewAnimations.show(imageView)
            }
            is SectionIcon.SectionIconDrawable -> {
                imageView.setImageResource(resource)
                ViewAnimations.show(imageView)
            }
            is SectionIcon.EmptyIcon -> {
                ViewAnimations.hide(imageView)
            }
        }.let { }
    }

    @Parcelize
    internal data class SectionIconDrawable(val resource: Int) : SectionIcon()

    @Parcelize
    internal data class SectionIconUrl(internal val url: String) : SectionIcon()

    @Parcelize
    internal object EmptyIcon : SectionIcon()
}
