/*
 * Models a section's icon as a parcelable sealed type with three cases: an image URL, a drawable
 * resource, or no icon. loadInto applies the case to an ImageView.
 */
package app.jaltenix.model

import android.os.Parcelable
import android.view.ViewGroup
import android.widget.ImageView
import app.view.animation.ViewAnimations
import com.bumptech.glide.Glide
import kotlinx.android.parcel.Parcelize

sealed class SectionIcon : Parcelable {

    internal fun loadInto(imageView: ImageView) {
        // The trailing let makes this when an expression, so the compiler requires every subclass
        // to be handled.
        when (this) {
            is SectionIcon.UrlIcon -> {
                // The width is switched to wrap content so the loaded image sizes the view, and
                // the resource branch leaves the width untouched.
                imageView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                imageView.requestLayout()
                Glide.with(imageView.context).load(url).into(imageView)
                ViewAnimations.show(imageView)
            }
            is SectionIcon.ResourceIcon -> {
                imageView.setImageResource(resource)
                ViewAnimations.show(imageView)
            }
            is SectionIcon.EmptyIcon -> {
                ViewAnimations.hide(imageView)
            }
        }.let { }
    }

    @Parcelize
    internal data class ResourceIcon(val resource: Int) : SectionIcon()

    @Parcelize
    internal data class UrlIcon(internal val url: String) : SectionIcon()

    @Parcelize
    internal object EmptyIcon : SectionIcon()
}
